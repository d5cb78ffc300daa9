/*
 * Shows a logo briefly, then routes the user by a saved login stage. onCreate starts Crashlytics
 * reporting through Fabric and records the installed version name in the user-info preferences. It
 * then schedules two delayed tasks on the main thread. After one second the next screen opens with
 * the logo shared as a scene transition, and after two seconds this activity finishes.
 */
package com.obvetor.mitra.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

import io.fabric.sdk.android.Fabric;

public class Splash extends AppCompatActivity {

    private Splash context;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    /**
     * Defaults to 1 when nothing is stored, and that value routes to OTP_Screen.
     */
    private int login_stage = 1;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context = this;

        ButterKnife.bind(this);

        Fabric.with(this, new Crashlytics());

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        login_stage = sharedPreferences.getInt(SharedPreferences_Keys.SHARED_KEY_LOGIN_STAGE, 1);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            UED_Log.printLogE("Version", "" + version);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(SharedPreferences_Keys.APP_VERSION, version);
            // commit writes synchronously, so the version is stored before the delays are
            // scheduled.
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the error is only printed and no version is written.
            e.printStackTrace();
        }

        // Stage 3 goes home, stage 2 to login, anything else to OTP
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if (login_stage == 3) {
                    intent = new Intent(context, Home.class);
                } else if (login_stage == 2) {
                    intent = new Intent(context, Login.class);
                } else {
                    intent = new Intent(context, OTP_Screen.class);
                }

                // Each target screen receives parent=splash as an extra.
                intent.putExtra("parent", "splash");

                // For the logo to animate across, the target layout needs a view with the
                // transition name logo_transition.
                Pair<View, String> p1 = Pair.create(iv_logo, "logo_transition");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(context, p1);
                startActivity(intent, options.toBundle());

            }
        }, 1000);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after the next screen starts, so Back from that screen does not
                // return here.
                finish();
            }
        }, 2000);

    }
}
