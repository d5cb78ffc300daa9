/*
 * Creates a new role or edits an existing one, depending on the "type" extra ("add" or "edit"). In
 * edit mode onCreate takes the serialized Role_Model from the "data" extra, and setRoleFeatures
 * copies its name and five 0/1 flags into the text field and switches. On submit the name must be
 * non-empty and at least one switch must be on. The switches are then written back as 1 or 0 into
 * role_model, with operation 1 for add or 2 for edit, and _editCreateRole posts it. A "Success"
 * reply closes the screen, and an expired session sends the user to Login.
 */
package com.obvetor.mitra.Activities.ManageRoles;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Models.Role_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Edit_Role extends AppCompatActivity {

    private Toolbar toolbar;
    private String title;

    @BindView(R.id.et_role_name)
    EditText et_role_name;
    /**
     * The list order fixes the index used everywhere: 0 analytics, 1 notification, 2 SMS, 3
     * search, 4 role.
     */
    @BindViews({R.id.switch_analytics,
            R.id.switch_noti,
            R.id.switch_sms,
            R.id.switch_search,
            R.id.switch_role})
    List<SwitchCompat> switchFeatures;

    /**
     * Holds "add" or "edit". It is matched exactly in onClickSubmit and without regard to case
     * elsewhere.
     */
    private String type;
    /**
     * Taken from the intent in edit mode; replaced by a new model when an add is submitted.
     */
    private Role_Model role_model;
    private Edit_Role context;
    private String token;
    private ProgressDialog loader;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit__role);
        context = this;
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        // If "type" is missing, equalsIgnoreCase throws, the catch logs it, and the toolbar setup
        // below is skipped as well.
        try {
            title = getIntent().getStringExtra("title");
            type = getIntent().getStringExtra("type");

            if (type.equalsIgnoreCase("edit")) {
                role_model = (Role_Model) getIntent().getSerializableExtra("data");

                if (role_model != null) {
                    setRoleFeatures();
                }
            }

            toolbar = findViewById(R.id.toolbar_edit_role);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Without a "title" extra the action bar keeps its default title.
            if (title != null)
                getSupportActionBar().setTitle(title);

        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }


    }


    private void setRoleFeatures() {

        // A switch turns on only for a flag equal to 1; any other value leaves it as the layout
        // set it.
        if (role_model.getDESCR() != null)
            et_role_name.setText("" + role_model.getDESCR());

        if (role_model.getANALYTICS() == 1)
            switchFeatures.get(0).setChecked(true);

        if (role_model.getNOTIFICATION() == 1)
            switchFeatures.get(1).setChecked(true);

        if (role_model.getSMS() == 1)
            switchFeatures.get(2).setChecked(true);

        if (role_model.getSEARCH() == 1)
            switchFeatures.get(3).setChecked(true);

        if (role_model.getROLE() == 1)
            switchFeatures.get(4).setChecked(true);
    }

    @OnClick(R.id.btn_submit)
    public void onClickSubmit() {
        // Only the exact strings pick a branch. The edit case reuses the loaded model, so whatever
        // the server sent with it goes back unchanged apart from the fields set below.
        switch (type) {
            case "edit":
                role_model.setTypeofOperation(2);
                break;
            case "add":
                role_model = new Role_Model();
                role_model.setTypeofOperation(1);
                break;
        }

        // Both checks show the same toast: a blank name, or a name with every switch off.
        if (et_role_name.getText().length() > 0) {
            if (isSwitchChecked()) {
                role_model.setDESCR(et_role_name.getText().toString());

                // Each switch becomes 1 or 0. For example, with only analytics and SMS on, the
                // flags are 1, 0, 1, 0, 0.
                if (switchFeatures.get(0).isChecked())
                    role_model.setANALYTICS(1);
                else
                    role_model.setANALYTICS(0);

                if (switchFeatures.get(1).isChecked())
                    role_model.setNOTIFICATION(1);
                else
                    role_model.setNOTIFICATION(0);

                if (switchFeatures.get(2).isChecked())
                    role_model.setSMS(1);
                else
                    role_model.setSMS(0);

                if (switchFeatures.get(3).isChecked())
                    role_model.setSEARCH(1);
                else
                    role_model.setSEARCH(0);

                if (switchFeatures.get(4).isChecked())
                    role_model.setROLE(1);
                else
                    role_model.setROLE(0);

                _editCreateRole();

            } else {
                Toast.makeText(context, "Please Fill Missing Fields", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Please Fill Missing Fields", Toast.LENGTH_SHORT).show();
        }
    }

    private void _editCreateRole() {
        loader = UED_Loader.showProgressDialog(context, "Please Wait...");

        // The getAllRoles endpoint handles both add and edit; typeofOperation in the body tells
        // them apart.
        RetroMitra._getRetrofitObject(context).create(Mitra_API_Endpoints.class)
                .getAllRoles(token, role_model).enqueue(new Callback<ApiResponse<Role_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Role_Model>> call, Response<ApiResponse<Role_Model>> response) {

                loader.dismiss();
                if (response.isSuccessful()) {
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));

                    // A "Success" message in any case shows a toast for the current type and
                    // closes the screen. "Error" shows a generic toast. Any other text is shown as
                    // is, and the screen stays open.
                    if (response.body().getMessage().equalsIgnoreCase("Success")) {
                        if (type.equalsIgnoreCase("add"))
                            Toast.makeText(context, "Added Successfully", Toast.LENGTH_SHORT).show();
                        else if (type.equalsIgnoreCase("edit"))
                            Toast.makeText(context, "Updated Successfully", Toast.LENGTH_SHORT).show();

                        finish();
                    } else if (response.body().getMessage().equalsIgnoreCase("Error")) {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Edit_Role.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // BAD_REQUEST_CODE means the session has expired; Login opens in a new task
                    // that clears this one.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(Edit_Role.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Role_Model>> call, Throwable t) {
                loader.dismiss();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                Log.d("Search-ERROR", "" + t.getMessage());
            }
        });
    }

    /**
     * Returns true as soon as one of the five switches is on, and false only when all are off.
     */
    public boolean isSwitchChecked() {
        boolean isChecked = false;

        for (SwitchCompat sw : switchFeatures) {
            if (sw.isChecked()) {
                isChecked = true;
                break;
            }
        }

        return isChecked;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home opens in a new task, which clears this screen and any screen behind it.
            case R.id.tb_home:
                Intent intent = new Intent(context, Home.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception exp) {
            exp.printStackTrace();

        }
        return true;
    }

}
