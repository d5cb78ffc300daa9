/*
 * Mail compose screen. actionComposeWithMail puts an account uuid and an optional recipient into
 * the intent, and onCreate looks the account up again, falling back to the default account. If
 * neither is found, it closes with a toast before any view is wired. Send checks the recipient,
 * shows a progress dialog, and on a background thread fills a mail model with the account's name,
 * address and password plus the three fields, then hands it to UED_Mail. The outcome returns to
 * the UI thread, where the dialog is dismissed. Success closes the screen; failure keeps the
 * fields for another try.
 */
package com.obvetor.mitra.activity.compose;

import android.app.Activity;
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
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;
import com.obvetor.mitra.Utils.UED_Functions.UED_Mail;
import com.obvetor.mitra.Utils.UED_Functions.UED_Models.UED_Mail_Model;

/**
 * Compose screen of the in-app mail client: to, subject and body, sent through UED_Mail as the account,
 * with its password. Extras: "account" (uuid), "to".
 */
public class MessageActions extends AppCompatActivity {
    /**
     * Extra keys shared by actionComposeWithMail, which writes them, and onCreate, which reads
     * them.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TO = "to";

    private Account account;
    private EditText et_mail_to, et_mail_subject, et_mail_body;
    private ProgressDialog loader;

    public static void actionComposeWithMail(Context context, Account account, String to) {
        Intent intent = new Intent(context, MessageActions.class);
        // Only the uuid travels in the intent. onCreate fetches the full account, with its
        // password, from Preferences.
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_TO, to);
        // Android refuses to start an activity from a non-activity context, such as the
        // application, unless NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_compose);
        Preferences preferences = Preferences.getPreferences(this);
        account = preferences.getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        if (account == null) {
            account = preferences.getDefaultAccount();
        }
        // With no account from either lookup there is no sender. The return stops onCreate before
        // the views and the Send button are set up.
        if (account == null) {
            Toast.makeText(this, "No mail account", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_compose_mail);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Compose");
            getSupportActionBar().setSubtitle(account.getEmail());
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }
        et_mail_to = findViewById(R.id.et_mail_to);
        et_mail_subject = findViewById(R.id.et_mail_subject);
        et_mail_body = findViewById(R.id.et_mail_body);
        String to = getIntent().getStringExtra(EXTRA_TO);
        // A recipient is prefilled only when one was passed; Accounts passes null, which leaves
        // the field untouched.
        if (to != null) {
            et_mail_to.setText(to);
        }
        findViewById(R.id.btn_mail_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSend();
            }
        });
    }

    private void onClickSend() {
        // Only the recipient is trimmed; subject and body are sent exactly as typed, empty ones
        // included.
        final String to = et_mail_to.getText().toString().trim();
        final String subject = et_mail_subject.getText().toString();
        final String body = et_mail_body.getText().toString();
        // The sole check is for an '@': "a.menon" is refused with a toast, while "x@" passes.
        if (!to.contains("@")) {
            Toast.makeText(this, "Enter a valid recipient", Toast.LENGTH_SHORT).show();
            return;
        }
        loader = UED_Loader.showProgressDialog(this, "Sending...");
        // Sending is network I/O, which Android does not allow on the main thread, so it runs on
        // its own thread while the dialog shows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // error stays null unless building or sending the mail throws. Every exception
                // gives the same user message, and the detail goes only to the log.
                String error = null;
                try {
                    UED_Mail_Model model = new UED_Mail_Model();
                    model.setName(account.getDescription());
                    model.setUsername(account.getEmail());
                    model.setPassword(account.getPassword());
                    model.setSendTo(to);
                    model.setSubject(subject);
                    model.setMessage(body);
                    UED_Mail.send(model);
                } catch (Exception e) {
                    Log.e("Mail-ERROR", "" + e.getMessage());
                    error = "Unable to send mail";
                }
                // A final copy is needed so the UI-thread Runnable can read the result.
                final String result = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader.dismiss();
                        if (result == null) {
                            Toast.makeText(MessageActions.this, "Mail Sent", Toast.LENGTH_SHORT).show();
                            // Only a successful send closes the screen; on failure the typed
                            // fields stay for a retry.
                            finish();
                        } else {
                            Toast.makeText(MessageActions.this, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
