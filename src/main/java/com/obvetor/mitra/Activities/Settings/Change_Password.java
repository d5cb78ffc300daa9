/*
 * Lets a signed-in user change their password. A button click validates the three fields and
 * checks connectivity, then sends hashed old and new passwords, with the stored phone number and
 * token, to the changePassword endpoint. The mobile number and token are read from shared
 * preferences in onCreate, and the request later uses those cached values. On a Success message
 * the screen closes. A bad-request status sends the user to Login with a cleared task.
 */
package com.obvetor.mitra.Activities.Settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Models.ChangePass_Model;
import com.obvetor.mitra.Models.TokenModel;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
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

public class Change_Password extends AppCompatActivity {

    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_confirm_new_password)
    EditText et_confirm_new_password;


    private SharedPreferences sharedPreferences;
    private Change_Password context;
    private Toolbar toolbar;
    private ProgressDialog loader;

    private String mobile;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__password);
        context = this;
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        mobile = sharedPreferences.getString(SharedPreferences_Keys.USER_MOBILE, null);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, null);


        //---------  toolbar
        try {
            // Toolbar setup failures are caught as NullPointerException and only logged, so the
            // screen still opens without the toolbar_nomination action bar.
            toolbar = findViewById(R.id.toolbar_nomination);
            setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setTitle("Change Password");
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }

    }

    @OnClick(R.id.btn_change)
    public void onClickChange(){
        // Checks run in this order: all three fields non-empty, new differs from old, new equals
        // the confirmation, network available. Each failed check shows one toast and stops.
        if (et_old_password.getText().length()>0 &&
                et_new_password.getText().length()>0 && et_confirm_new_password.getText().length()>0){
            // This comparison ignores case, so an old "Secret1" and a new "secret1" are rejected
            // as the same, while the confirmation check below is case-sensitive.
            if (et_old_password.getText().toString().equalsIgnoreCase(et_new_password.getText().toString())){
                Toast.makeText(context, "New password cannot be same as Old password", Toast.LENGTH_SHORT).show();
            }else {
                if (et_new_password.getText().toString().equals(et_confirm_new_password.getText().toString())){
                    if (UED_Network.isInternetAvailable(context)) {
                        _changePassword();
                    }
                    else {
                        Toast.makeText(context, "" + getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context, "New Password and confirm password are not same!", Toast.LENGTH_SHORT).show();
                }

            }
        }else {
            Toast.makeText(context, "Enter All Fields", Toast.LENGTH_SHORT).show();
        }
    }



    private void _changePassword() {
        // The dialog is dismissed in both onResponse and onFailure, so each completed call closes
        // it.
        loader = UED_Loader.showProgressDialog(context, "Please Wait...");

        ChangePass_Model changePass_model = new ChangePass_Model();
        // The old password goes into the model twice, as an unsalted SHA-512 digest and as an MD5
        // digest, while the new one goes in only as MD5. The model receives only digests and the
        // phone number, never the typed text.
        changePass_model.setOldPassword1(""+ UED_Encription.get_SHA_512_SecurePassword_no_salt(et_old_password.getText().toString()));
        changePass_model.setOldPassword2(""+ UED_Encription.get_md5_SecurePassword(et_old_password.getText().toString()));
        changePass_model.setNewPassword(""+ UED_Encription.get_md5_SecurePassword(et_new_password.getText().toString()));
        // Concatenating with "" turns a null mobile into the text "null" rather than leaving the
        // field null.
        changePass_model.setPhoneNumber(""+mobile);

        // The cached token and the model are passed to changePassword, and the result arrives
        // asynchronously in one of the two callbacks below.
        RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class).changePassword(token, changePass_model).enqueue(new Callback<ApiResponse<TokenModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<TokenModel>> call, Response<ApiResponse<TokenModel>> response) {
                loader.dismiss();
                if (response.isSuccessful()) {
                    // The NewToken header is handed to updateToken on any successful status,
                    // before the body is examined, so even a non-Success message still refreshes
                    // the stored token.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));

                    if (response.body() != null && response.body().getMessage() != null) {
                        // Only a message equal to "Success", in any case, closes the screen. Any
                        // other message is shown verbatim and the form stays open.
                        if (response.body().getMessage().equalsIgnoreCase("Success")) {
                            Toast.makeText(Change_Password.this, "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(Change_Password.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Change_Password.this, "Empty Server Response", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    // BAD_REQUEST_CODE is treated as an expired session. Login starts in a fresh
                    // task that replaces this activity and everything beneath it.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE){
                        Toast.makeText(Change_Password.this, ""+AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, Login.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }else {
                        Toast.makeText(Change_Password.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TokenModel>> call, Throwable t) {
                loader.dismiss();
                // Network and conversion failures end up here. The user sees a generic toast and
                // the detail goes only to the debug log.
                Toast.makeText(Change_Password.this, "Server Exception", Toast.LENGTH_SHORT).show();
                Log.d(context.getLocalClassName(), ""+t.getMessage());
            }
        });

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen with finish() instead of navigating to a declared parent.
        finish();
        return super.onSupportNavigateUp();
    }
}
