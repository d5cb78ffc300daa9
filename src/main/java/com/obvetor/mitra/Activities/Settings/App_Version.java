/*
 * Shows the app version saved in the user-info shared preferences as one text view's text,
 * prefixed with "v", once ButterKnife has bound the layout.
 */
package com.obvetor.mitra.Activities.Settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

public class App_Version extends AppCompatActivity {

    @BindView(R.id.tv_app_version)
    TextView tv_app_version;

    private SharedPreferences sharedPreferences;
    private String app_version;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_version);
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);

        // The value is read once per creation, so the text reflects whatever was saved under
        // APP_VERSION before this screen opened.
        app_version = sharedPreferences.getString(SharedPreferences_Keys.APP_VERSION, null);

        tv_app_version.setText("v" + app_version);
    }
}
