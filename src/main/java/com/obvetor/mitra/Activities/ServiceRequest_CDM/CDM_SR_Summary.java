/*
 * Opens the service-request summary screen. onCreate inflates its layout, binds annotated views,
 * reads the saved token from the private user-info preferences and sets up a toolbar with an up
 * arrow and a fixed title.
 */
package com.obvetor.mitra.Activities.ServiceRequest_CDM;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import butterknife.ButterKnife;

import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

public class CDM_SR_Summary extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private CDM_SR_Summary context;
    private String token;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdm__sr__summary);

        context = this;

        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        // The empty-string default means token is never null, even before any login data has been
        // saved.
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        // If the toolbar view or the support action bar is missing, the NullPointerException is
        // caught and logged, so the screen still opens.
        try {
            toolbar = findViewById(R.id.toolbar_cdm_sr_summary);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Service Requests");

        } catch (NullPointerException npe) {
            Log.e("SR_CDM_ERROR", " " + npe.getMessage());
        }
    }
}
