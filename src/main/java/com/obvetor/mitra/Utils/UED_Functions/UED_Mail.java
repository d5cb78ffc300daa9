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
 * Sends a plain text mail over SMTP (AppConstants.MAIL_HOST:MAIL_PORT) on a background thread.
 */
public class UED_Mail {

    public void sendGovNicInMail(Context context, final UED_Mail_Model model) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    send(model);
                    UED_Log.printLogE("UED_Mail", "sent to " + model.getSendTo());
                } catch (Exception e) {
                    UED_Log.printLogE("UED_Mail", "" + e);
                }
            }
        });
        thread.start();
    }

    private void send(UED_Mail_Model model) throws Exception {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", AppConstants.MAIL_HOST);
        properties.put("mail.smtp.port", "" + AppConstants.MAIL_PORT);
        boolean auth = model.getUsername() != null && model.getPassword() != null;
        properties.put("mail.smtp.auth", "" + auth);
        Session session = Session.getInstance(properties);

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

        Transport transport = session.getTransport("smtp");
        try {
            if (auth) {
                transport.connect(AppConstants.MAIL_HOST, AppConstants.MAIL_PORT, model.getUsername(), model.getPassword());
            } else {
                transport.connect();
            }
            transport.sendMessage(message, message.getAllRecipients());
        } finally {
            transport.close();
        }
    }
}
