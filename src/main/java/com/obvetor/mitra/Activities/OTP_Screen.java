/*
 * Runs a phone-number check by one-time code, and then sends the user on to Login or
 * Create_New_Password. After the window fades in, a delayed permission check sets
 * isPermissionGranted, which gates the request button. A 10-digit number is posted to the server
 * by _getOTP. A successful reply stores otp and username, saves them to shared preferences, swaps
 * the number form for the code form, starts a 30-second resend countdown and binds an SMS
 * listener. The code can be matched by typing it or from an incoming SMS. Either path picks the
 * next screen from the "parent" extra, passes username and finishes this activity a second later.
 */
package com.obvetor.mitra.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Models.OTP_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.SmsListener;
import com.obvetor.mitra.SmsReceiver;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.DebugTools.UED_Toast;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;
import com.obvetor.mitra.Utils.UED_Functions.UED_Network;
import com.obvetor.mitra.Utils.UED_Functions.UED_Permissions;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTP_Screen extends AppCompatActivity
{

    /**
     * Holds this activity for use inside anonymous callbacks, where `this` would be the callback
     * object.
     */
    private OTP_Screen context;

    /**
     * Null until a successful _getOTP reply sets it. Both the typed code and SMS text are compared
     * against it.
     */
    private String otp;
    private String username;
    /**
     * Read once from the launching intent. "splash" leads to Login, and "forgot" leads to
     * Create_New_Password, matched case-insensitively. Any other value means a matching code
     * starts no activity.
     */
    private String parent;
    private ProgressDialog loader;

    @BindView(R.id.ll_resend)
    LinearLayout ll_resend;

    @BindView(R.id.ll_mobile_no)
    LinearLayout ll_mobile_no;

    @BindView(R.id.ll_otp)
    LinearLayout ll_otp;

    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;

    @BindView(R.id.tv_copyright_version)
    TextView tv_copyright_version;

    @BindView(R.id.tv_countdown)
    TextView tv_countdown;

    @BindView(R.id.btn_verify)
    Button btn_verify;

    @BindView(R.id.et_mobile_no)
    EditText et_mobile_no;

    @BindView(R.id.et_otp)
    EditText et_otp;

    @BindView(R.id.fl_otp)
    FrameLayout fl_otp;

    @BindView(R.id.main_content)
    RelativeLayout main_content;

    @BindView(R.id.btn_get_otp)
    Button btn_get_otp;

    private SharedPreferences sharedPreferences;
    private String app_version;

    /**
     * Set true by the delayed check in onCreate or by onRequestPermissionsResult. Until then
     * onClickGetOTP shows only the denial snackbar.
     */
    private boolean isPermissionGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The Fade set here lasts 1000 ms. It is the same object fetched below to attach the
        // listener.
        getWindow().setAllowEnterTransitionOverlap(true);
        getWindow().setEnterTransition(new Fade().setDuration(1000));
        setContentView(R.layout.activity_otp__screen);
        context = this;
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        app_version   = sharedPreferences.getString(SharedPreferences_Keys.APP_VERSION, null);
        // If no version was stored, getString returns null and string concatenation appends the
        // text "null".
        tv_copyright_version.setText(getResources().getString(R.string.login_copyright_msg)+app_version);

        parent = getIntent().getStringExtra("parent");

        // Form stays hidden until the enter transition finishes
        fl_otp.setAlpha(0f);
        // getEnterTransition returns the Fade just assigned, so the listener fires for this
        // activity's own entry.
        final Transition fade = getWindow().getEnterTransition();
        fade.addListener(new Transition.TransitionListener()
        {
            @Override
            public void onTransitionStart(Transition p0)
            {
                UED_Log.printLogE("anim", "1");
            }

            @Override
            public void onTransitionEnd(Transition p0)
            {
                UED_Log.printLogE("animLogin", "2");
                // Fades the form from alpha 0 to 1 over 1000 ms, starting only after the window's
                // own fade has ended.
                fl_otp.animate().alpha(1.0f).setDuration(1000).setStartDelay(0).setInterpolator(new DecelerateInterpolator());

                // The listener removes itself so a later run of the same transition does not
                // animate the form again.
                fade.removeListener(this);
            }

            @Override
            public void onTransitionCancel(Transition p0)
            {
                UED_Log.printLogE("anim", "3");
            }

            @Override
            public void onTransitionPause(Transition p0)
            {
                UED_Log.printLogE("anim", "4");
            }

            @Override
            public void onTransitionResume(Transition p0)
            {
                UED_Log.printLogE("anim", "5");
            }
        });

        // Waits 700 ms before checking permissions. Request code 1001 is the one matched in
        // onRequestPermissionsResult.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (UED_Permissions.checkPermission(context, 1001, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE))
                {
                    UED_Log.printLogE("Permission","Permission Granted");
                    isPermissionGranted = true;
                }
            }
        }, 700);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode == 1001)
        {
            // The flag ends true only if every result is granted. For results [GRANTED, DENIED]
            // the first test passes, then the loop sets the flag false. In that case no snackbar
            // is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                isPermissionGranted = true;
                for (int i:grantResults)
                {
                    if (i!=PackageManager.PERMISSION_GRANTED)
                    {
                        isPermissionGranted = false;
                    }
                }
            } else
            {
                // An indefinite snackbar stays until the user acts on it or dismisses it. RETRY
                // runs the check again under code 1001.
                Snackbar.make(main_content, "Permission request was denied.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        UED_Permissions.checkPermission(context, 1001, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE);
                    }
                }).show();
            }

        }
    }

    @OnClick({R.id.btn_get_otp, R.id.ll_resend})
    public void onClickGetOTP()
    {
        // The checks run in order: permission flag, then exactly 10 characters in the number
        // field, then network. Only when all three pass is a request sent.
        if (isPermissionGranted)
        {
            if (et_mobile_no.getText().length()==10)
            {
                if (UED_Network.isInternetAvailable(context))
                {
                    _getOTP();
                }
                else
                {
                    Toast.makeText(context, ""+getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                et_mobile_no.setError("Invalid Number");
            }
        }
        else
        {
            Snackbar.make(main_content, "Permission request was denied.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UED_Permissions.checkPermission(context, 1001, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE);
                }
            }).show();
        }
    }

    @OnClick(R.id.btn_verify)
    public void onClickVerify()
    {
        // The typed code must be 6 characters long and equal to otp, ignoring case.
        if (et_otp.getText().length()==6 && otp.equalsIgnoreCase(et_otp.getText().toString()))
        {
            Intent intent = null;
            if (parent.equalsIgnoreCase("splash"))
            {
                intent = new Intent(context, Login.class);
            }
            else if (parent.equalsIgnoreCase("forgot"))
            {
                intent = new Intent(context, Create_New_Password.class);
            }
            // intent stays null when parent is neither value, and then nothing is launched.
            if (intent != null)
            {
                intent.putExtra("username", username);
                // The logo is shared under the name "logo_transition", so the next screen's logo
                // must carry the same transition name to animate between screens.
                Pair<View, String> imagePair = Pair.create(iv_logo, "logo_transition");
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context, imagePair).toBundle());
                // Keeps this activity for 1000 ms after launching the next one, while the scene
                // transition plays.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }
        else
        {
        Toast.makeText(context, "Invalid OTP", Toast.LENGTH_SHORT).show();
        }
    }

    public void startSMSListner()
    {
        // The callback passed here receives each message text that SmsReceiver hands to it.
        SmsReceiver.bindListener(new SmsListener()
        {
            @Override
            public void messageReceived(String messageText)
            {
                UED_Log.printLogE("Text", messageText);
                // The OTP is taken as the second group of digits in the message
                String[] array =  messageText.split("\\D+");
                // Exact, case-sensitive match against otp. On a match the code is shown in the
                // field, and navigation follows the same rules as onClickVerify.
                if (otp.equals(array[1]))
                {
                    et_otp.setText(array[1]);
                    Intent intent = null;
                    if (parent.equalsIgnoreCase("splash"))
                    {
                        intent = new Intent(context, Login.class);
                    }
                    else if (parent.equalsIgnoreCase("forgot"))
                    {
                        intent = new Intent(context, Create_New_Password.class);
                    }
                    if (intent != null)
                    {
                        intent.putExtra("username", username);
                        Pair<View, String> imagePair = Pair.create(iv_logo, "logo_transition");
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, imagePair);
                        startActivity(intent, activityOptionsCompat.toBundle());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    public void startCountDown()
    {
        tv_countdown.setVisibility(View.VISIBLE);
        ll_resend.setVisibility(View.GONE);
        // Runs 30000 ms in total, with a tick each 1000 ms. When it ends, the resend link comes
        // back and the timer text is hidden.
        new CountDownTimer(30000, 1000)
        {
            public void onTick(long millisUntilFinished)
            {
                // Shows whole minutes and the leftover seconds without zero padding. For example,
                // 29400 ms gives 0 minutes and 29 seconds, which reads "0 : 29 ". A value of 5400
                // ms reads "0 : 5 ".
                tv_countdown.setText(""+String.format("%d : %d ",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish()
            {
                ll_resend.setVisibility(View.VISIBLE);
                tv_countdown.setVisibility(View.GONE);
            }
        }.start();
    }

    private void _getOTP()
    {
        // Shows the dialog and the inline progress view, and hides both resend controls while the
        // request is in flight.
        loader = UED_Loader.showProgressDialog(context,"Please Wait...");
        ll_progress.setVisibility(View.VISIBLE);
        ll_resend.setVisibility(View.GONE);
        tv_countdown.setVisibility(View.GONE);

        // The request model carries the entered number as its ID.
        OTP_Model model = new OTP_Model();
        model.setID(""+et_mobile_no.getText().toString());
        model.setOTP("007");

        Mitra_API_Endpoints serviceCall = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class);
        Call<ApiResponse<OTP_Model>> call = serviceCall.getOTP(model);
        // enqueue sends the request asynchronously. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so the views can be touched directly.
        call.enqueue(new Callback<ApiResponse<OTP_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<OTP_Model>> call, Response<ApiResponse<OTP_Model>> response) {
                loader.dismiss();
                ll_progress.setVisibility(View.GONE);
                // Success needs an HTTP 2xx status, the message "Success" in any case, and at
                // least one data item. Any other message from the server is shown as a toast.
                if (response.isSuccessful())
                {
                    if (response.body().getMessage().equalsIgnoreCase("Success"))
                    {
                       ArrayList<OTP_Model> data = response.body().getData();
                       if (data!=null && data.size()>0)
                       {
                           // Any exception in this block is printed, and the steps after the
                           // failing line are skipped.
                           try {
                               startCountDown();
                               // Only the first data item supplies otp and username.
                               otp = data.get(0).getOTP();
                               username = data.get(0).getUSER_NAME();
                               // Writes into the same preferences file read in onCreate. commit
                               // writes synchronously before the screen changes.
                               SharedPreferences.Editor editor = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE).edit();
                               editor.putString(SharedPreferences_Keys.LOGIN_USERNAME,username);
                               editor.putString(SharedPreferences_Keys.USER_MOBILE,et_mobile_no.getText().toString());
                               editor.commit();

                               // The SMS listener is bound only after otp has been set, so
                               // incoming messages have a value to match against.
                               startSMSListner();
                               ll_mobile_no.setVisibility(View.GONE);
                               ll_otp.setVisibility(View.VISIBLE);
                               UED_Toast.showShortToast(OTP_Screen.this, "OTP sent to " + et_mobile_no.getText().toString()); // the code itself only by SMS
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                       }
                       else
                       {
                           Toast.makeText(OTP_Screen.this, "Empty Resonse From Server", Toast.LENGTH_SHORT).show();
                       }
                    }
                    else
                    {
                        Toast.makeText(OTP_Screen.this, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(OTP_Screen.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OTP_Model>> call, Throwable t) {
                // Only hides the progress and logs the message. No form is swapped, and the user
                // is not told.
                loader.dismiss();
                ll_progress.setVisibility(View.GONE);
                Log.d(context.getLocalClassName(), "" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try
        {
            InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onResume()
    {
        // Fades the form in if it is still fully transparent on resume. This covers cases where
        // the enter-transition listener never reached its end.
        if (fl_otp!=null && fl_otp.getAlpha()==0.0f)
        {
            fl_otp.animate().alpha(1.0f).setDuration(1000).setStartDelay(0).setInterpolator(new DecelerateInterpolator());
        }
        super.onResume();
    }
}
