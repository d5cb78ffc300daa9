/*
 * Sets a new password after the forgot-password OTP step: the phone number comes from the
 * user-info SharedPreferences and the username from the launching Intent. The submit button runs
 * onClickSubmit, which checks the two fields and connectivity before _createNewPassword posts the
 * hashed password through the Retrofit endpoint. A "Success" message sends the person to Login in
 * a fresh task; any other outcome leaves this screen open with a toast.
 */
package com.obvetor.mitra.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.mitra.Models.ChangePass_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Encription;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;
import com.obvetor.mitra.Utils.UED_Functions.UED_Network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forgot password, after the OTP check (extra "username"): sets a new password for the mobile
 * number the OTP went to, then opens Login with the username.
 */
public class Create_New_Password extends AppCompatActivity {

    /**
     * The activity itself, kept so the anonymous listeners and Retrofit callbacks can use it as
     * their Context.
     */
    private Create_New_Password context;
    private EditText et_new_password, et_confirm_new_password;
    private ProgressDialog loader;
    private String username, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_password);
        context = this;
        SharedPreferences sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        // Falls back to an empty string when no mobile number was saved, and that empty value is
        // still sent as the phone number.
        mobile = sharedPreferences.getString(SharedPreferences_Keys.USER_MOBILE, "");
        // The username is only shown and passed on to Login; the request names the account by
        // phone number alone. Concatenating with an empty string below shows the text "null"
        // instead of failing when the extra is missing.
        username = getIntent().getStringExtra("username");
        ((TextView) findViewById(R.id.tv_username)).setText("" + username);
        et_new_password = findViewById(R.id.et_new_password);
        et_confirm_new_password = findViewById(R.id.et_confirm_new_password);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSubmit();
            }
        });
    }

    private void onClickSubmit() {
        // Checks run in order: both fields non-empty, then an exact, case-sensitive match, then
        // connectivity; the first that fails shows its toast and nothing is sent. Whitespace is
        // not trimmed, so a single space counts as input.
        if (et_new_password.getText().length() > 0 && et_confirm_new_password.getText().length() > 0) {
            if (et_new_password.getText().toString().equals(et_confirm_new_password.getText().toString())) {
                if (UED_Network.isInternetAvailable(context)) {
                    _createNewPassword();
                } else {
                    Toast.makeText(context, "" + getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "New Password and confirm password are not same!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Enter All Fields", Toast.LENGTH_SHORT).show();
        }
    }

    private void _createNewPassword() {
        // Every way out of the request, success, server error or failure, dismisses this dialog.
        loader = UED_Loader.showProgressDialog(context, "Please Wait...");
        String password = et_new_password.getText().toString();
        ChangePass_Model changePass_model = new ChangePass_Model();
        changePass_model.setPhoneNumber(mobile);
        // Same form as the login password, so the server can store both hashes.
        changePass_model.setNewPassword(UED_Encription.get_SHA_512_SecurePassword_no_salt(password) + "," + UED_Encription.get_md5_SecurePassword(password));
        Mitra_API_Endpoints endpoints = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class);
        endpoints.createNewPassword(changePass_model).enqueue(new Callback<ApiResponse<ChangePass_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<ChangePass_Model>> call, Response<ApiResponse<ChangePass_Model>> response) {
                loader.dismiss();
                // A failed HTTP status, an empty body or a missing message all end as "Server
                // Error"; only past this check is the message compared, ignoring case.
                if (response.isSuccessful() && response.body() != null && response.body().getMessage() != null) {
                    if (response.body().getMessage().equalsIgnoreCase("Success")) {
                        Toast.makeText(context, "Password Created Successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.putExtra("username", username);
                        // Clearing the task drops the forgot-password screens, so Back from Login
                        // does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other server message is shown as is and the screen stays open for
                        // another try.
                        Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ChangePass_Model>> call, Throwable t) {
                loader.dismiss();
                // Network or conversion failure: the toast is generic and the cause reaches only
                // the debug log.
                Toast.makeText(context, "Server Exception", Toast.LENGTH_SHORT).show();
                Log.d("CreatePassword-ERROR", "" + t.getMessage());
            }
        });
    }
}
