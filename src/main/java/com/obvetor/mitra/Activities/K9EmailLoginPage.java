/*
 * Checks mail credentials off the main thread and stores them only after a successful sign-in.
 * onClickLogin validates the two fields, shows a progress dialog and starts a worker thread; the
 * thread reports back on the UI thread, where either a toast appears or onLoginChecked saves the
 * account, writes the setup flags and moves on.
 */
package com.obvetor.mitra.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obvetor.mitra.Account;
import com.obvetor.mitra.Preferences;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;
import com.obvetor.mitra.Utils.UED_Functions.UED_Mail;
import com.obvetor.mitra.Utils.UED_Functions.UED_Models.UED_Mail_Model;
import com.obvetor.mitra.activity.Accounts;

import javax.mail.AuthenticationFailedException;

/**
 * Mail account setup: the address and password are checked by signing in to the mail server
 * (SMTP AUTH, through UED_Mail), then saved as the default account; the mail setup flags Home reads are set and
 * Accounts opens (for "type" "home", the only caller's type, or none).
 */
public class K9EmailLoginPage extends AppCompatActivity {
    private EditText et_mail_email, et_mail_password;
    private ProgressDialog loader;
    /**
     * The "type" extra, read once in onCreate and consulted only after a successful check.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_k9_email_login_page);
        type = getIntent().getStringExtra("type");
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_mail_login);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Mail Login");
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }
        et_mail_email = findViewById(R.id.et_mail_email);
        et_mail_password = findViewById(R.id.et_mail_password);
        findViewById(R.id.btn_mail_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLogin();
            }
        });
    }

    private void onClickLogin() {
        // The address is trimmed but the password is kept exactly as typed, so leading or trailing
        // spaces stay part of it.
        final String email = et_mail_email.getText().toString().trim();
        final String password = et_mail_password.getText().toString();
        // The only address check is the presence of "@", so "a@" passes and the server decides the
        // rest.
        if (!email.contains("@")) {
            Toast.makeText(this, "Enter a valid email address", Toast.LENGTH_SHORT).show();
            return;
        }
        // A password of only spaces is refused, though spaces around a real password are still
        // sent.
        if (password.trim().isEmpty()) {
            Toast.makeText(this, "Password cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        loader = UED_Loader.showProgressDialog(this, "Please Wait...");
        // Android does not allow network work on the main thread, so the server check runs on a
        // plain thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    UED_Mail_Model model = new UED_Mail_Model();
                    model.setUsername(email);
                    model.setPassword(password);
                    // Success is simply the absence of an exception from this call.
                    UED_Mail.send(model);
                } catch (AuthenticationFailedException e) {
                    // Wrong credentials get their own message; this catch must come before the
                    // general Exception catch, which would otherwise take it.
                    error = "Wrong Email or Password";
                } catch (Exception e) {
                    Log.e("Mail-ERROR", "" + e.getMessage());
                    error = "Unable to reach the mail server";
                }
                // A final copy is needed for the inner Runnable to read the outcome; null means
                // the sign-in worked.
                final String result = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed on the UI thread whichever way the check ended.
                        loader.dismiss();
                        if (result == null) {
                            onLoginChecked(email, password);
                        } else {
                            Toast.makeText(K9EmailLoginPage.this, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void onLoginChecked(String email, String password) {
        Preferences preferences = Preferences.getPreferences(this);
        // The account returned by saveAccount is the one made default; the two-argument
        // constructor gives it a random UUID and uses the address as its description.
        preferences.setDefaultAccount(preferences.saveAccount(new Account(email, password)));
        // commit writes synchronously, so both flags are stored before the next screen starts.
        getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(SharedPreferences_Keys.CHECK_IS_EMAIL_LOGIN_STARTED, true)
                .putBoolean(SharedPreferences_Keys.CHECK_IS_EMAIL_LOGIN_FINISHED, true)
                .commit();
        Toast.makeText(this, "Mail account added", Toast.LENGTH_SHORT).show();
        // Any other non-null type, compared ignoring case, just closes this page.
        if (type == null || "home".equalsIgnoreCase(type)) {
            startActivity(new Intent(this, Accounts.class));
        }
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
