/*
 * Shows the CGBA page of Pay And Allowance. onCreate inflates the layout, attaches the card click
 * handlers through ButterKnife, reads the stored session token and sets up the toolbar with an up
 * arrow and a title. One card opens the PDF at the fixed CGBA URL in whatever app handles a view
 * intent. The other opens Home_Details with parent and title extras.
 */
package com.obvetor.mitra.Activities.PayAndAllowances;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Home_Details;
import com.obvetor.mitra.Activities.ParentAppCompatActivity;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

public class CGBAActivity extends ParentAppCompatActivity {

    private Toolbar toolbar;
    private CGBAActivity context;
    private String token;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgba);

        context = this;

        // Binding has to come after setContentView so the cards exist when their click handlers
        // are attached.
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        // An empty string is used when no token has been stored.
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        try {
            toolbar = findViewById(R.id.toolbar_payandallowance);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            //Setting toolbar title
            getSupportActionBar().setTitle("CGBA");
        } catch (NullPointerException ne) {
            // If the toolbar or action bar is missing, the error is logged and the screen still
            // opens without a title.
            Log.e("TOOLBAR ERROR", " " + ne.getMessage());
        }
    }

    @OnClick(R.id.cv_agm2017)
    public void onClickCGBA() {

        // ACTION_VIEW with the PDF address lets the system choose an app to show it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AppConstants.CGBA_PDF_URL));
        startActivity(intent);
    }

    @OnClick(R.id.cv_application_status)
    public void onClickCardViews() {
        // Passes the same "parent" and "title" extra keys that PayAndAllowance passes to
        // Home_Details.
        Intent intent = new Intent(CGBAActivity.this, Home_Details.class);
        intent.putExtra("parent", "Pay And Allowance");
        intent.putExtra("title", "CGBA");
        startActivity(intent);
    }
}
