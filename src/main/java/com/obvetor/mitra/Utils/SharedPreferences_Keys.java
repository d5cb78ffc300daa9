/*
 * Names the user-info preferences file and the keys stored in it. Saved data is found by these
 * string values, so changing a value leaves data written under the old one unread.
 */
package com.obvetor.mitra.Utils;

/**
 * Keys of the user-info SharedPreferences file (each value distinct).
 */
public class SharedPreferences_Keys {
    /**
     * The file name, not a key.
     */
    public static final String SHAREDPREFS_USER_INFO_NAME = "mitra_user_info";
    public static final String SHARED_KEY_LOGIN_STAGE = "login_stage";
    /**
     * A key string, unlike the int AppConstants.APP_VERSION.
     */
    public static final String APP_VERSION = "app_version";
    /**
     * CustomAppData.updateToken stores the value with a "bearer " prefix, the form sent as the
     * Authorization header.
     */
    public static final String SHARED_KEY_TOKEN = "token";
    public static final String LAST_LOGIN_DATE_TIME = "last_login_date_time";
    // Login reads the literal "username"
    public static final String LOGIN_USERNAME = "username";
    public static final String USER_MOBILE = "user_mobile";
    public static final String CHECK_IS_EMAIL_LOGIN_STARTED = "is_email_login_started";
    public static final String CHECK_IS_EMAIL_LOGIN_FINISHED = "is_email_login_finished";
    public static final String KEY_USERNAME_PROFILE = "username_profile";
    public static final String KEY_USER_EMAIL = "user_email";
    public static final String USER_PID = "user_pid";
    public static final String USER_ROLE_ID = "user_role_id";
    public static final String USER_ROLE_NAME = "user_role_name";
    public static final String USER_ROLE_FEATURES_STRING = "user_role_features";
    public static final String USER_ROLE_ASSIGNED_FEATURES_STRING = "user_role_assigned_features";
    public static final String USER_ROLE_ID_CONFIGURE_ENABLED = "user_role_configure_enabled";
    public static final String USER_ROLE_SWITCH_IS_ENABLED = "user_role_switch_enabled";
    // name of the reply header carrying a fresh token
    public static final String KEY_NEW_TOKEN = "NewToken";
}
