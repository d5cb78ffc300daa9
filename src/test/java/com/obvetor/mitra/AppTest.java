package com.obvetor.mitra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.obvetor.mitra.Models.TokenModel;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Encription;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.MitraServer;

/** Base of the app's tests: the replacement server runs in this JVM, from its seeded state for each test, and the
 *  helpers drive screens as a user would. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
    static { MitraServer.ensureStarted(); }

    /** Loads the server (and the libraries its answers are read with) once for all sandboxes. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError { super(testClass); }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("stubserver")
                    .doNotAcquirePackage("com.google.gson").doNotAcquirePackage("com.icegreen").doNotAcquirePackage("jakarta.")
                    .doNotAcquirePackage("org.apache.pdfbox").doNotAcquirePackage("org.apache.fontbox").build();
        }
    }

    @Before
    public void resetServer() throws Exception {
        MitraServer.reset();
        AppConstants.SERVER_URL = MitraServer.ensureStarted();
    }

    /** Until the test ends the server can't be reached, as with no network: calls fail. */
    protected static void networkDown() { AppConstants.SERVER_URL = "http://127.0.0.1:1/"; }

    /** Lets the calls a test's screens still have running end, so their replies don't reach the next test. */
    @After
    public void finishCalls() throws Exception {
        Dispatcher calls = ((OkHttpClient) RetroMitra._getRetrofitObject(context()).callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
    }

    protected static Context context() { return RuntimeEnvironment.getApplication(); }

    /** Runs the main looper until the condition holds (server replies arrive on other threads), at most 30 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in through the server as Login does, and stores what Login stores. */
    protected static void signIn(String username, String password) throws Exception {
        String pw = UED_Encription.get_SHA_512_SecurePassword_no_salt(password) + "," + UED_Encription.get_md5_SecurePassword(password);
        HttpURLConnection c = (HttpURLConnection) new URL(AppConstants.SERVER_URL + "token").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(pw, "UTF-8")
                + "&grant_type=password").getBytes("UTF-8"));
        String token = new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), TokenModel.class).access_token;
        context().getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE).edit()
                .putString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "bearer " + token)
                .putInt(SharedPreferences_Keys.SHARED_KEY_LOGIN_STAGE, 3).commit();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent(context(), screen) : intent.setClass(context(), screen)).setup().get();
    }

    /** The next screen the app started, or null; the system's permission dialogs, queued when the looper gets to them, are
     *  passed over. */
    protected static Intent nextStarted() {
        Intent i;
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    /** The next screen started, waiting for the server's reply that starts it. */
    protected static Intent opened() throws Exception {
        Intent[] i = {null};
        waitFor(() -> (i[0] = nextStarted()) != null);
        return i[0];
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(visibleTexts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Sets the signed-in person's current role as Home and Switch_Role store it (assigned = the role's features). */
    protected static void setRole(String rid, String name, String features) {
        context().getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE).edit()
                .putString(SharedPreferences_Keys.USER_ROLE_ID, rid).putString(SharedPreferences_Keys.USER_ROLE_NAME, name)
                .putString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, features)
                .putString(SharedPreferences_Keys.USER_ROLE_ASSIGNED_FEATURES_STRING, features)
                .putBoolean(SharedPreferences_Keys.USER_ROLE_SWITCH_IS_ENABLED, true).commit();
    }

    /** Taps the list row (the nearest clickable view) showing the text. */
    protected static void tapText(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Types the query into the screen's MaterialSearchView and submits it. */
    protected static void search(Activity a, String query) {
        View bar = ((ViewGroup) a.findViewById(R.id.search_view)).getChildAt(0);
        TextView field = (TextView) ((ViewGroup) bar).getChildAt(0);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the dialog on screen; answers the dialog's message. */
    protected static String confirm() {
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        String msg = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return msg;
    }

    /** The row (a RecyclerView child) showing the text, scrolled into view. */
    protected static View row(Activity a, int rv, String text) throws Exception {
        RecyclerView list = a.findViewById(rv);
        int[] next = {0};
        waitFor(() -> {
            if (shown(list, text) != null) return true;
            int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            if (n > 0) list.scrollToPosition(next[0]++ % n);
            return false;
        });
        return shown(list, text);
    }

    private static View shown(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    protected static List<String> rows(Activity a, int rv) {
        return visibleTexts(a.findViewById(rv));
    }

    protected static void typeSearch(Activity a, String q) {
        MaterialSearchView sv = a.findViewById(R.id.search_view);
        sv.showSearch();
        ((EditText) ((ViewGroup) sv.getChildAt(0)).getChildAt(0)).setText(q);
    }

    /** Picks the item of the popup menu on screen. */
    protected static void popupItem(Activity a, int item) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        ListView lv = listIn(windows.get(windows.size() - 1));
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (((MenuItem) lv.getAdapter().getItem(i)).getItemId() == item) lv.performItemClick(null, i, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (listIn(((ViewGroup) v).getChildAt(i)) != null) return listIn(((ViewGroup) v).getChildAt(i));
        return null;
    }
}
