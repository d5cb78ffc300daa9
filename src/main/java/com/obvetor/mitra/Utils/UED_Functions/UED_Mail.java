package com.obvetor.mitra.Utils.UED_Functions;

import android.content.Context;

import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.UED_Functions.UED_Models.UED_Mail_Model;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Plain text mail over SMTP (AppConstants.MAIL_HOST:MAIL_PORT), signed in as the model's username with its
 * password. The app's one SMTP path: the mail client's login check and compose send through send().
 */
public class UED_Mail {

    /** Sends on a background thread; the outcome is only logged. */
    public void sendGovNicInMail(Context context, final UED_Mail_Model model) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    send(model);
                    UED_Log.printLogE("UED_Mail", "sent to " + model.getSendTo());
                } catch (Exception e) {
                    UED_Log.printLogE("UED_Mail", "" + e);
                }
            }
        }).start();
    }

    /** On the caller's thread: signs in (a wrong password throws AuthenticationFailedException), then sends the
     *  mail when the model has a recipient. */
    public static void send(UED_Mail_Model model) throws Exception {
        Properties properties = new Properties();
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.connectiontimeout", "15000");
        properties.put("mail.smtp.timeout", "15000");
        Session session = Session.getInstance(properties);
        Transport transport = session.getTransport("smtp");
        transport.connect(AppConstants.MAIL_HOST, AppConstants.MAIL_PORT, model.getUsername(), model.getPassword());
        try {
            if (model.getSendTo() == null) return;
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(model.getUsername(), model.getName()));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(model.getSendTo()));
            if (model.getReceipentsCC() != null) {
                for (String cc : model.getReceipentsCC()) {
                    if (cc != null && cc.trim().length() > 0) {
                        message.addRecipient(Message.RecipientType.CC, new InternetAddress(cc.trim()));
                    }
                }
            }
            message.setSubject(model.getSubject());
            message.setText(model.getMessage());
            transport.sendMessage(message, message.getAllRecipients());
        } finally {
            transport.close();
        }
    }
}
