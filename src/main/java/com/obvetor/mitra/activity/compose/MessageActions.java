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
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Compose screen of the in-app mail client: to, subject and body, sent over SMTP (AppConstants
 * MAIL_HOST/MAIL_PORT) as the account, with its password. Extras: "account" (uuid), "to".
 */
public class MessageActions extends AppCompatActivity {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TO = "to";

    private Account account;
    private EditText et_mail_to, et_mail_subject, et_mail_body;
    private ProgressDialog loader;

    public static void actionComposeWithMail(Context context, Account account, String to) {
        Intent intent = new Intent(context, MessageActions.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_TO, to);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static Session smtpSession() {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", AppConstants.MAIL_HOST);
        properties.put("mail.smtp.port", "" + AppConstants.MAIL_PORT);
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.connectiontimeout", "15000");
        properties.put("mail.smtp.timeout", "15000");
        return Session.getInstance(properties);
    }

    /** Signs in to the mail server with SMTP AUTH; throws AuthenticationFailedException on a wrong password. */
    public static void checkLogin(String email, String password) throws MessagingException {
        Transport transport = smtpSession().getTransport("smtp");
        transport.connect(AppConstants.MAIL_HOST, AppConstants.MAIL_PORT, email, password);
        transport.close();
    }

    public static void send(Account account, String to, String subject, String body) throws MessagingException {
        MimeMessage message = new MimeMessage(smtpSession());
        message.setFrom(new InternetAddress(account.getEmail()));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject);
        message.setText(body);
        Transport.send(message, account.getEmail(), account.getPassword());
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
        if (account == null) {
            Toast.makeText(this, "No mail account", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_compose_mail);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Compose");
            getSupportActionBar().setSubtitle(account.getEmail());
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }
        et_mail_to = (EditText) findViewById(R.id.et_mail_to);
        et_mail_subject = (EditText) findViewById(R.id.et_mail_subject);
        et_mail_body = (EditText) findViewById(R.id.et_mail_body);
        String to = getIntent().getStringExtra(EXTRA_TO);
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
        final String to = et_mail_to.getText().toString().trim();
        final String subject = et_mail_subject.getText().toString();
        final String body = et_mail_body.getText().toString();
        if (!to.contains("@")) {
            Toast.makeText(this, "Enter a valid recipient", Toast.LENGTH_SHORT).show();
            return;
        }
        loader = UED_Loader.showProgressDialog(this, "Sending...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    send(account, to, subject, body);
                } catch (Exception e) {
                    Log.e("Mail-ERROR", "" + e.getMessage());
                    error = "Unable to send mail";
                }
                final String result = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader.dismiss();
                        if (result == null) {
                            Toast.makeText(MessageActions.this, "Mail Sent", Toast.LENGTH_SHORT).show();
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
