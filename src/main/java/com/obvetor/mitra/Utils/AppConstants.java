/*
 * Holds server, mail and message constants; the server and SMTP values are read from system
 * properties once, when the class loads.
 */
package com.obvetor.mitra.Utils;

import com.obvetor.mitra.BuildConfig;

public class AppConstants {
    public static final int BAD_REQUEST_CODE = 401;
    public static final String SESSION_EXPIRED = "Session expired, please login again";
    public static final int APP_VERSION = BuildConfig.VERSION_CODE;
    /**
     * Same header name as SharedPreferences_Keys.KEY_NEW_TOKEN.
     */
    public static final String KEY_NEW_TOKEN_HEADER = "NewToken";

    // server address setting: the system property "mitra.server" points the app at a server
    public static String SERVER_URL = System.getProperty("mitra.server", "http://127.0.0.1:8080/");
    /**
     * Built from SERVER_URL at class load; assigning SERVER_URL later does not change it.
     */
    public static String CGBA_PDF_URL = SERVER_URL + "files/cgba_agm2017.pdf";

    public static String MAIL_HOST = System.getProperty("mitra.smtp.host", "127.0.0.1");
    /**
     * A non-numeric mitra.smtp.port makes parseInt throw while the class initializes.
     */
    public static int MAIL_PORT = Integer.parseInt(System.getProperty("mitra.smtp.port", "3025"));

    public static final String NODE_TRANSFER_SUBJECT = "Mitra: Main Notifier transfer";
    public static final String TICKET_SENDER_NAME = "Mitra";
    public static final String TICKET_SENDER_EMAIL_ID = "noreply@mitra.local";
    public static final String TICKET_SENDER_EMAIL_ID_PASS = "noreply";
}
