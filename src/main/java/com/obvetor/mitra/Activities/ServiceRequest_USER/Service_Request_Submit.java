/*
 * Form for raising a service request. The user picks a desk and a service type from single-choice
 * dialogs, which fill two TextViews, and types an asset ID and a query. The submit button runs
 * validateFields, which checks those four inputs in order, and then checks network access. Views
 * and click handlers are wired by the companion ViewBinding class through ButterKnife.bind.
 */
package com.obvetor.mitra.Activities.ServiceRequest_USER;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Network;

public class Service_Request_Submit extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private Service_Request_Submit context;

    /**
     * These fields are assigned by the binding class, so they must be non-private; they are null
     * after unbind.
     */
    @BindView(R.id.tv_desk_selected) TextView tv_desk_selected;
    @BindView(R.id.tv_service_type_selected) TextView tv_service_type_selected;
    @BindView(R.id.et_asset_id) EditText et_asset_id;
    @BindView(R.id.et_query) EditText et_query;

    private String token;

    private ProgressDialog loader;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service__request);

        context = this;

        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        try {
            toolbar = findViewById(R.id.toolbar_sr_submit);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Service Request");

        } catch (NullPointerException npe) {
            Log.e("TOOLBAR ERROR", " " + npe.getMessage());
        }
    }


    /**
     * Handles both selection cards. The binding casts the clicked view to CardView, and its id
     * chooses which dialog title and which target TextView are used.
     */
    @OnClick({R.id.cv_select_service_desk, R.id.cv_select_service_type}) public void onClickSelectServiceDesk(CardView cardView) {
        // Both dialogs offer the same four options, and the chosen label is copied as it stands,
        // including its surrounding spaces.
        final CharSequence items[] = {" Easy ", " Medium ", " Hard ", " Very Hard "};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (cardView.getId()) {
            case R.id.cv_select_service_desk:
                builder.setTitle("Select Desk");
                // A checked index of -1 opens the dialog with nothing preselected.
                builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped row; for example, tapping the second
                        // row gives 1, so " Medium " is shown.
                        tv_desk_selected.setText(items[which]);
                        tv_desk_selected.setVisibility(View.VISIBLE);

                        // Dismissing on the first tap makes the dialog act as a one-tap picker
                        // instead of waiting for a confirm button.
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.cv_select_service_type:
                builder.setTitle("Select Service Type");
                builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_service_type_selected.setText(items[which]);
                        tv_service_type_selected.setVisibility(View.VISIBLE);

                        dialog.dismiss();
                    }
                });
                break;

            // An unknown id leaves the builder without items, so only an empty dialog would
            // appear.
            default: break;
        }

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Validation runs first; when validation passes and no internet connection is found, the user
     * sees the no_internet message.
     */
    @OnClick (R.id.btn_submit) public void onClickSubmit() {

        if (validateFields()) {
            if(!UED_Network.isInternetAvailable(context)) Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first empty one, so only one error is shown
     * at a time; for example, with no desk chosen, only the desk field gets an error, even if the
     * query is also empty.
     */
    private boolean validateFields() {
        // The desk TextView is empty until a dialog choice writes into it, so its length is 0
        // exactly when nothing has been picked.
        if (tv_desk_selected.getText().length() == 0) {
            tv_desk_selected.setError("Select Service Desk");
            return false;
        }

        if (tv_service_type_selected.getText().length() == 0) {
            tv_service_type_selected.setError("Select Service Type");
            return false;
        }

        if (et_asset_id.getText().length() == 0) {
            et_asset_id.setError("Enter Asset ID");
            return false;
        }

        if (et_query.getText().length() == 0) {
            et_query.setError("Enter Query");
            return false;
        }

        return true;
    }

}
