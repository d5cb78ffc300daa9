/*
 * Shows the sign-in screen. It fades the form in and pre-fills the username. It asks for storage,
 * network-state, wake-lock and vibrate permissions. When the login button is pressed, it sends the
 * username and a processed password to the token endpoint through Retrofit. A returned access
 * token is saved in the user-info shared preferences with a "bearer " prefix and the login time,
 * and Home is then opened with a scene transition. isPermissionGranted is set by onCreate or
 * onRequestPermissionsResult, and it gates onClickLogin. The forgot-password link hands off to
 * OTP_Screen and closes this screen.
 */
package com.obvetor.mitra.Activities;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Models.TokenModel;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Encription;
import com.obvetor.mitra.Utils.UED_Functions.UED_GetDate;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;
import com.obvetor.mitra.Utils.UED_Functions.UED_Network;
import com.obvetor.mitra.Utils.UED_Functions.UED_Permissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Login extends AppCompatActivity {

    //declarations
    private Login context;
    private SharedPreferences sharedPreferences;
    /**
     * Assigned each time _login runs and dismissed in both Retrofit callbacks, so it only holds a
     * dialog after _login has been called.
     */
    private ProgressDialog loader;
    /**
     * app_version comes from the shared preferences; username comes from the intent extra or,
     * failing that, the stored "username" value.
     */
    private String app_version, username;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.main_content)
    RelativeLayout main_content;
    @BindView(R.id.et_login_username)
    EditText et_login_username;
    @BindView(R.id.et_login_password)
    EditText et_login_password;
    @BindView(R.id.tv_forgot_password)
    TextView tv_forgot_password;
    @BindView(R.id.copyright_text)
    TextView copyright_text;
    /**
     * Stays false until the check in onCreate passes or onRequestPermissionsResult accepts every
     * result; onClickLogin refuses to log in while it is false.
     */
    private boolean isPermissionGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setAllowEnterTransitionOverlap(true);
        // The 1500 ms fade is the same Transition object fetched below, whose end is what reveals
        // the login form.
        getWindow().setEnterTransition(new Fade().setDuration(1500));
        setContentView(R.layout.activity_login);

        context = this;

        //ButterKnife
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        app_version = sharedPreferences.getString(SharedPreferences_Keys.APP_VERSION, null);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Records stage 2 under the shared login-stage key; commit writes it synchronously before
        // the screen continues.
        editor.putInt(SharedPreferences_Keys.SHARED_KEY_LOGIN_STAGE, 2);
        editor.commit();

        //setting copyright text
        copyright_text.setText(getResources().getString(R.string.login_copyright_msg) + app_version);

        // An intent extra wins over the saved value. With no extra, the stored "username" is used,
        // or an empty string if none was ever saved.
        try {
            username = getIntent().getStringExtra("username");
            if (username != null) {
                et_login_username.setText("" + username);
            }else {
                username = sharedPreferences.getString("username","");
                et_login_username.setText(""+username);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Animation
        ll_login.setAlpha(0);
        // The form starts fully transparent. It is faded to opaque over 2500 ms only when the
        // enter transition ends. The listener then removes itself, so the fade-in is triggered
        // once.
        Transition fade = getWindow().getEnterTransition();
        fade.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                UED_Log.printLogE("anim","1");
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                UED_Log.printLogE("animLogin","2");
                ll_login.animate()
                        .alpha(1f)
                        .setDuration(2500)
                        .setStartDelay(0)
                        .setInterpolator(new DecelerateInterpolator());
                fade.removeListener(this);
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                UED_Log.printLogE("anim","3");
            }

            @Override
            public void onTransitionPause(Transition transition) {
                UED_Log.printLogE("anim","4");
            }

            @Override
            public void onTransitionResume(Transition transition) {
                UED_Log.printLogE("anim","5");

            }
        });

        // Request code 1001 here is the code onRequestPermissionsResult checks. When the call
        // returns true, all five permissions are treated as granted at once.
        if (UED_Permissions.checkPermission(context, 1001,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.VIBRATE)) {
            UED_Log.printLogE("Permission", "Permission Granted");
            isPermissionGranted = true;
        }

    }

    @OnClick(R.id.tv_forgot_password)
    public void onClickForgotPass() {
        //forgot password click
        Intent intent = new Intent(context, OTP_Screen.class);
        intent.putExtra("parent", "forgot");
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1001 is handled. If the result array is empty or its first entry is
        // denied, the else branch shows an indefinite Snackbar whose RETRY action asks again.
        if (requestCode == 1001) {

            // Check if the permission has been granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted only if every requested permission was granted.
                isPermissionGranted = true;
                // The flag is first set true from the first entry, and then any denied entry flips
                // it back to false. Example: [granted, denied, granted, granted, granted] ends
                // with false and no Snackbar, because only the first entry picks the branch.
                for (int i=0 ; i<grantResults.length ; i++){
                    if (grantResults[i]!=PackageManager.PERMISSION_GRANTED){

                        isPermissionGranted = false;
                    }
                }
            } else {
                // Permission request was denied.
                Snackbar.make(main_content, "Permission request was denied.", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            // RETRY repeats the request with code 1001, so its answer comes back
                            // into this same method.
                            @Override
                            public void onClick(View view) {
                                //Request the permission
                                UED_Permissions.checkPermission(context, 1001,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_NETWORK_STATE,
                                        Manifest.permission.WAKE_LOCK,
                                        Manifest.permission.VIBRATE);
                            }
                        })
                        .show();
            }
        }
    }

    //login button clicked
    @OnClick(R.id.btn_login)
    public void onClickLogin() {

        // Checks run in order: permission flag, then a non-blank password, then network
        // availability. _login is called only when all three pass.
        if (isPermissionGranted) {

            // trim is used only for this emptiness test, so a password of spaces is refused.
            // _login, however, processes the untrimmed text.
            if (et_login_password.getText().toString().trim().length() > 0) {

                if (UED_Network.isInternetAvailable(context)) {

                    _login();
                } else {
                    Toast.makeText(context, "" + getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Password cannot be empty", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Reached both after a refused request and after a first-granted but later-denied
            // result, since both leave isPermissionGranted false.
            Snackbar.make(main_content, "Permission request was denied.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //Request the permission
                            UED_Permissions.checkPermission(context, 1001, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE);
                        }
                    })
                    .show();
        }

    }

    //login service
    private void _login() {

        // The dialog is shown before the request is queued and stays up until onResponse or
        // onFailure dismisses it.
        loader = UED_Loader.showProgressDialog(context, "Please Wait...");
        String password = et_login_password.getText().toString();

        // The password is passed through two UED_Encription functions, and the results are joined
        // with a comma, SHA result first, into the single password field sent below.
        String SHA_pass = UED_Encription.get_SHA_512_SecurePassword_no_salt(
                password);
        String md5_pass = UED_Encription.get_md5_SecurePassword(
                password);

        String loginPassword = SHA_pass+","+md5_pass;
        Retrofit mitraLoginApi = RetroMitra._getRetrofitObject(this);
        Mitra_API_Endpoints mitra_api_endpoints = mitraLoginApi.create(Mitra_API_Endpoints.class);
        // The third argument fixes the grant type to "password". The username is sent exactly as
        // typed, without trimming.
        Call<TokenModel> login = mitra_api_endpoints.login(et_login_username.getText().toString(), loginPassword, "password");
        // Retrofit runs the call off the main thread and delivers onResponse or onFailure back on
        // it, so the views and Toasts below are touched directly.
        login.enqueue(new Callback<TokenModel>() {
            @Override
            public void onResponse(Call<TokenModel> call, Response<TokenModel> response) {
                loader.dismiss();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        TokenModel tokenModel = response.body();
                        if (tokenModel != null) {
                            try {
                                // A 2xx body with no access_token is treated as a refusal, and the
                                // body's error and error_description fields are shown together.
                                if (tokenModel.access_token != null) {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // The token is stored with "bearer " already attached, and
                                    // Misc reads this key and passes the value on as it is.
                                    editor.putString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "bearer " + tokenModel.access_token);
                                    editor.putString(SharedPreferences_Keys.LAST_LOGIN_DATE_TIME, UED_GetDate.getCurrentDate_MonthString());
                                    editor.commit();

                                    Log.e("login","clicked");
                                    Intent intent = new Intent(Login.this, Home.class);
                                    // The transition bundle is built from this activity. Login is
                                    // finished 2000 ms after Home starts rather than at once, so
                                    // it stays in place while the transition runs.
                                    final Bundle bndlAnimation = ActivityOptions.makeSceneTransitionAnimation(Login.this.context).toBundle();
                                    startActivity(intent, bndlAnimation);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 2000);

                                } else {
                                    Toast.makeText(Login.this, tokenModel.error + "\n" + tokenModel.error_description, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(Login.this, "Empty Resonse From Server", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Login.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A 400 status is reported as bad credentials; every other non-2xx status gets
                    // the generic Server Error message.
                    if (response.code()==400){
                        Toast.makeText(Login.this, "Wrong Username or Password", Toast.LENGTH_SHORT).show();
                    }else {
                    Toast.makeText(Login.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenModel> call, Throwable t) {
                // Reached on a transport or conversion failure rather than on an HTTP error
                // status. The dialog is closed and only t's message is logged.
                loader.dismiss();
                Toast.makeText(Login.this, "Server Login Exception", Toast.LENGTH_SHORT).show();
                Log.d(context.getLocalClassName(), "" + t.getMessage());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the form is still transparent when the activity resumes, it fades in over 500 ms
        // instead of waiting only on the enter transition's end.
        if (ll_login.getAlpha() == 0) {
            ll_login.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setStartDelay(0)
                    .setInterpolator(new DecelerateInterpolator());
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this activity explicitly, then lets the default back handling run.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //Hide keyboard
        try {
            // Any touch that reaches the activity hides the soft keyboard. getCurrentFocus is null
            // when nothing has focus, and the resulting exception is caught. Returning true marks
            // every such touch as consumed.
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
