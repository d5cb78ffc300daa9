/*
 * Runs the dashboard screens as a signed-in user against the test server: Home's header, drawer,
 * badge and tiles, the update check and download, logout, profiles, settings cards by role, the
 * app version and password change. Before each test, a fresh folder under target becomes the
 * device's external storage with a Download folder, the file provider's cached roots are cleared,
 * and the user signs in. Helpers hold the waits: home() starts Home with its first frames before
 * any reply, dialog() waits for a dialog holding a given view, and update() follows the installer
 * intent back to the file it names.
 */
package com.obvetor.mitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obvetor.mitra.Activities.Analytics;
import com.obvetor.mitra.Activities.Feedback.Feedback;
import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Home_Details;
import com.obvetor.mitra.Activities.K9EmailLoginPage;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Activities.Misc;
import com.obvetor.mitra.Activities.Nomination;
import com.obvetor.mitra.Activities.Notification.Manage_Notification;
import com.obvetor.mitra.Activities.PayAndAllowances.PayAndAllowance;
import com.obvetor.mitra.Activities.Profile;
import com.obvetor.mitra.Activities.Search.Search;
import com.obvetor.mitra.Activities.Settings.App_Version;
import com.obvetor.mitra.Activities.Settings.Change_Password;
import com.obvetor.mitra.Activities.Settings.Settings;
import com.obvetor.mitra.Activities.Splash;
import com.obvetor.mitra.activity.Accounts;
import com.obvetor.mitra.activity.compose.MessageActions;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.MitraServer;

public class DashboardTest extends AppTest {
    @Before
    public void phone() throws Exception { // as on a phone: one external storage, Download on it
        Field roots = FileProvider.class.getDeclaredField("sCache"); // the file provider keeps the files folder of the test that
        roots.setAccessible(true);                                   // first used it; each test has its own
        ((Map<?, ?>) roots.get(null)).clear();
        File root = new File("target/sdcard").getAbsoluteFile();
        // The same folder serves as external storage and as its public directory, so Download
        // resolves to target/sdcard/Download.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        new File(root, Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // Every test starts signed in as this user; signIn stores the bearer token and login stage
        // 3 in the user-info preferences.
        signIn("01001-K", "pass123");
    }

    private static SharedPreferences prefs() {
        // The same preferences file the app reads the token, role and login stage from, so edits
        // here change what the screens see.
        return context().getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Home as Login opens it; its first frames (the toolbar menu) come before the server's answers, as on a phone. */
    private static Home home() {
        Home home;
        // Home is started, and 100 ms of main-looper work runs, while this lock on the server's
        // store is held. The lock is released before the caller waits for replies.
        synchronized (MitraServer.store()) {
            home = start(Home.class, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return home;
    }

    /** The dialog showing with the given view (once the server has answered). */
    private static Dialog dialog(int withView) throws Exception {
        // The latest dialog must be showing and must contain the view, so a dismissed dialog or
        // another kind of dialog doesn't end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(withView) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps Update in the version dialog; answers what the installer is handed, read through the file provider. */
    private static String update(Activity a) throws Exception {
        // Clicks through the latest dialog, so the version dialog must be the last one shown when
        // this is called.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        Intent install = opened();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The installer can only open the content URI if the intent grants it read permission.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider's cursor gives the display name. The file is then read directly from the
        // app's files folder, so it must sit at the top of getFilesDir, not in Download.
        try (Cursor c = context().getContentResolver().query(install.getData(), null, null, null, null)) {
            c.moveToFirst();
            String name = c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name).exists()); // not where other apps write
            // ISO-8859-1 maps each byte to exactly one char, so comparing these strings compares
            // the bytes.
            return new String(Files.readAllBytes(new File(context().getFilesDir(), name).toPath()), "ISO-8859-1");
        }
    }

    private static String served() throws Exception {
        // Decoded the same way as update(), so equal strings mean the installer got the served
        // file byte for byte.
        return new String(MitraServer.store().files.get("mitra_v4.apk").get(), "ISO-8859-1");
    }

    @Test
    public void homeShowsHeaderFeatureDrawerAndBadge() throws Exception {
        prefs().edit().putString(SharedPreferences_Keys.USER_ROLE_ID, "RID2") // the role switched to last time
                .putString(SharedPreferences_Keys.LAST_LOGIN_DATE_TIME, "17 Dec 2026 10:15").commit();
        // With role RID2 stored, Home is expected to show (NOTIFIER) as the role, hide Analytics
        // and show Manage Notification.
        Home home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        ImageView photo = nav.getHeaderView(0).findViewById(R.id.iv_nav_profile_pic);
        // The photo and the last-login text arrive separately, so the wait needs both: a bitmap
        // 280 pixels wide and non-empty text.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 280
                && text(home, R.id.tv_last_login).length() > 0);
        assertEquals("Rajesh Kumar Sharma", text(home, R.id.tv_nav_name));
        assertEquals("rk.sharma@mitra.local", text(home, R.id.tv_nav_email));
        assertEquals("(NOTIFIER)", text(home, R.id.tv_current_role));
        assertEquals("Last Login : 17 Dec 2026 10:15", text(home, R.id.tv_last_login));
        assertFalse(nav.getMenu().findItem(R.id.nav_analytics).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.nav_manage_noti).isVisible());
        Toolbar bar = home.findViewById(R.id.dashboard_toolbar);
        // getCreatedFromResId shows which drawable the toolbar icon was built from; here it must
        // be the badged notification icon.
        assertEquals(R.drawable.ic_noti_with_badge, shadowOf(bar.getMenu().findItem(R.id.tb_noti).getIcon()).getCreatedFromResId());
    }

    @Test
    public void updateDownloadsTheServersFileForTheInstaller() throws Exception {
        // Raising the server's latest version to 5 makes Home's start-up check offer the update
        // dialog.
        MitraServer.store().version.addProperty("latest", 5);
        Home home = home();
        dialog(R.id.btn_update);
        // The bytes handed to the installer must equal the file the server holds.
        assertEquals(served(), update(home));
    }

    @Test
    public void updateCheckBranches() throws Exception {
        Settings s = start(Settings.class, null);
        click(s, R.id.cv_chk_update);
        // With the server's version as seeded, the manual check only reports that nothing is
        // newer.
        waitForToast("Everything is Up To Date");
        MitraServer.store().version.addProperty("latest", 5);
        click(s, R.id.cv_chk_update);
        dialog(R.id.btn_update);
        assertEquals(served(), update(s));
        // A second offer after a completed download. The server's file is removed before Update is
        // tapped, to cover a failed download.
        click(s, R.id.cv_chk_update);
        Dialog offer = dialog(R.id.btn_update);
        MitraServer.store().files.remove("mitra_v4.apk"); // the link serves nothing: no installer, the user is told
        offer.findViewById(R.id.btn_update).performClick();
        waitForToast("Update error!");
        // After the failed download, no installer or other screen was started.
        assertNull(nextStarted());
        // A fresh Home shows the optional update dialog. Closing it must dismiss it and leave Home
        // running.
        Home home = home();
        Dialog d = dialog(R.id.tv_close);
        d.findViewById(R.id.tv_close).performClick();
        assertFalse(d.isShowing() || home.isFinishing());
        // Once minSupported is 5, the dialog can't be cancelled, and closing it finishes Home.
        MitraServer.store().version.addProperty("minSupported", 5);
        Home old = home();
        d = dialog(R.id.tv_close);
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.tv_close).performClick();
        assertTrue(old.isFinishing());
    }

    @Test
    public void logoutThroughItsDialogEndsTheToken() throws Exception {
        // substring(7) drops the "bearer " prefix that signIn stored, leaving the raw token the
        // server keys by.
        String token = prefs().getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "").substring(7);
        Home home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Dialog d = dialog(R.id.tv_no);
        // Declining must only close the dialog; the second attempt below confirms.
        d.findViewById(R.id.tv_no).performClick();
        assertFalse(d.isShowing());
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        dialog(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();
        Intent next = opened();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // The server no longer holds the token, and the stored login stage drops from 3 to 2.
        assertNull(MitraServer.store().tokens.get(token));
        assertEquals(2, prefs().getInt(SharedPreferences_Keys.SHARED_KEY_LOGIN_STAGE, 0));
    }

    private static Intent opened(Home home, int id) {
        // The id is tried first as a view on Home, then as a drawer item, then as a toolbar item;
        // performIdentifierAction returns false when the drawer has no item with that id.
        if (home.findViewById(id) != null) click(home, id);
        else if (!((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0))
            ((Toolbar) home.findViewById(R.id.dashboard_toolbar)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // nextStarted gives null if the tap started nothing, and the caller's assert then fails on
        // it.
        return nextStarted();
    }

    @Test
    public void everyTileAndDrawerItemOpensItsScreen() throws Exception {
        Home home = home();
        // All these tiles and the notification icon open Home_Details, told apart only by the
        // title extra.
        Object[][] taps = {{R.id.ll_home_transfer, "Transfer"}, {R.id.ll_home_training, "Training"}, {R.id.ll_home_leaves, "Leaves"},
                {R.id.ll_home_promotion, "Promotion"}, {R.id.ll_home_medical, "Medical"}, {R.id.ll_home_awards, "Awards"},
                {R.id.ll_home_acr, "ACR"}, {R.id.tb_noti, "Notification"}};
        for (Object[] t : taps) {
            Intent i = opened(home, (Integer) t[0]);
            assertEquals(Home_Details.class.getName(), i.getComponent().getClassName());
            assertEquals(t[1], i.getStringExtra("title"));
        }
        Object[][] screens = {{R.id.ll_home_payandallowance, PayAndAllowance.class}, {R.id.ll_home_nomination, Nomination.class},
                {R.id.ll_home_misc, Misc.class}, {R.id.nav_profile, Profile.class}, {R.id.nav_manage_noti, Manage_Notification.class},
                {R.id.nav_analytics, Analytics.class}, {R.id.nav_search, Search.class}, {R.id.nav_feedback, Feedback.class},
                {R.id.nav_mail, K9EmailLoginPage.class}, {R.id.nav_settings, Settings.class}, {R.id.tb_search, Search.class}};
        // Tiles, drawer items and the toolbar search each open their own screen; mail opens the
        // login page while no mail login is recorded.
        for (Object[] t : screens) assertEquals(((Class<?>) t[1]).getName(), opened(home, (Integer) t[0]).getComponent().getClassName());
        // With the mail login marked both started and finished, the same drawer item opens the
        // account list instead.
        prefs().edit().putBoolean(SharedPreferences_Keys.CHECK_IS_EMAIL_LOGIN_STARTED, true)
                .putBoolean(SharedPreferences_Keys.CHECK_IS_EMAIL_LOGIN_FINISHED, true).commit();
        assertEquals(Accounts.class.getName(), opened(home, R.id.nav_mail).getComponent().getClassName());
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        Intent own = nextStarted();
        // The header opens Profile for pid 1. Joining the class name and the pid lets one assert
        // check both.
        assertEquals(Profile.class.getName() + "1", own.getComponent().getClassName() + own.getStringExtra("pid"));
    }

    private static List<String> rows(Profile p) throws Exception {
        TableLayout t = p.findViewById(R.id.table_profile_details);
        // Waits until the server's reply has filled the table, then collects each row's first
        // cell, the field label.
        waitFor(() -> t.getChildCount() > 0);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < t.getChildCount(); i++) keys.add(((TextView) ((TableRow) t.getChildAt(i)).getChildAt(0)).getText().toString());
        return keys;
    }

    @Test
    public void profileOwnAndAnothersWithDialAndMail() throws Exception {
        Profile own = start(Profile.class, new Intent().putExtra("pid", "1"));
        // The user's own profile lists these ten labels in this order.
        assertEquals(Arrays.asList("PNO", "Rank", "Present Unit", "Station", "Cadre", "Seniority", "Last Unit", "Date of Birth", "DOR",
                "Blood Group"), rows(own));
        assertEquals("Rajesh Kumar Sharma", text(own, R.id.tv_profile_name));
        click(own, R.id.tv_profile_mobile);
        // Tapping one's own mobile number starts nothing.
        assertNull(nextStarted());
        Profile other = start(Profile.class, new Intent().putExtra("pid", "10002")); // from search, without the search feature
        // Another person's profile, without the search feature, shows only six labels.
        assertEquals(Arrays.asList("PNO", "Rank", "Present Unit", "Station", "New Unit", "DOR"), rows(other));
        click(other, R.id.tv_profile_mobile);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500002", dial.getDataString());
        click(other, R.id.tv_profile_email);
        // With no saved mail account, the email opens the mail login page; once an account is
        // saved, it opens compose with the address filled in.
        assertEquals(K9EmailLoginPage.class.getName(), nextStarted().getComponent().getClassName());
        Preferences.getPreferences(context()).saveAccount(new Account("rk.sharma@mitra.local", "pass123"));
        click(other, R.id.tv_profile_email);
        Intent compose = nextStarted();
        assertEquals(MessageActions.class.getName(), compose.getComponent().getClassName());
        assertEquals("a.menon@mitra.local", text(start(MessageActions.class, compose), R.id.et_mail_to));
        prefs().edit().putString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "10111").commit();
        // With the features string set to 10111, the same profile shows 12 rows.
        assertEquals(12, rows(start(Profile.class, new Intent().putExtra("pid", "10002"))).size());
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void settingsCardsByRole() {
        prefs().edit().putString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "10111") // as Home leaves them for ADMIN
                .putBoolean(SharedPreferences_Keys.USER_ROLE_SWITCH_IS_ENABLED, true).commit();
        Settings s = start(Settings.class, null);
        assertTrue(shown(s, R.id.cv_manage_Role) && shown(s, R.id.cv_role_switch) && shown(s, R.id.tv_role_title));
        assertFalse(shown(s, R.id.cv_transfer_node));
        // With 01100, Settings shows the transfer card but not role management.
        prefs().edit().putString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "01100").commit();
        s = start(Settings.class, null);
        assertTrue(shown(s, R.id.cv_transfer_node));
        assertFalse(shown(s, R.id.cv_manage_Role));
        // With no features and role switching off, every role-related card, the role title and the
        // transfer card are hidden.
        prefs().edit().putString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "00000") // a Viewer with no roles
                .putBoolean(SharedPreferences_Keys.USER_ROLE_SWITCH_IS_ENABLED, false).commit();
        s = start(Settings.class, null);
        assertFalse(shown(s, R.id.cv_manage_Role) || shown(s, R.id.cv_role_switch) || shown(s, R.id.cv_role_config) || shown(s, R.id.tv_role_title)
                || shown(s, R.id.cv_transfer_node));
    }

    @Test
    public void appVersionShowsTheInstalledVersion() {
        Robolectric.buildActivity(Splash.class).setup();
        Settings s = start(Settings.class, null);
        click(s, R.id.cv_app_version);
        // Settings' version card opens App_Version, which must show the installed version string.
        assertEquals("v1.0.003", text(start(App_Version.class, nextStarted()), R.id.tv_app_version));
    }

    @Test
    public void changePasswordRefusalsThenTheServerTakesTheNewOne() throws Exception {
        // signIn replaces the token stored in phone(), so the change below is made for this user.
        signIn("01007-J", "pass123");
        Settings s = start(Settings.class, null);
        click(s, R.id.cv_changePass);
        Change_Password c = start(Change_Password.class, nextStarted());
        click(c, R.id.btn_change);
        // Empty fields are refused on the device, so the toast is there at once without waiting
        // for the server.
        assertEquals("Enter All Fields", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_old_password, "pass123");
        type(c, R.id.et_new_password, "PASS123");
        type(c, R.id.et_confirm_new_password, "PASS123");
        click(c, R.id.btn_change);
        // PASS123 is refused as equal to pass123, so the old/new comparison ignores case.
        assertEquals("New password cannot be same as Old password", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_new_password, "newpass7");
        click(c, R.id.btn_change);
        // The new password differs from its confirmation, which is still PASS123.
        assertEquals("New Password and confirm password are not same!", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_old_password, "pass124");
        type(c, R.id.et_confirm_new_password, "newpass7");
        click(c, R.id.btn_change);
        // The wrong old password passes the local checks and is refused only by the server, hence
        // the wait for its toast.
        waitForToast("Old Password is incorrect");
        type(c, R.id.et_old_password, "pass123");
        click(c, R.id.btn_change);
        waitForToast("Password Changed Successfully");
        assertTrue(c.isFinishing());
        // signIn throws if the server refuses the new password, so this call checks that the
        // change was stored.
        signIn("01007-J", "newpass7"); // as Login signs in
    }
}
