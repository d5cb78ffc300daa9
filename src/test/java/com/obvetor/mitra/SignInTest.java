/*
 * Drives the sign-in screens under Robolectric against the stub MitraServer: OTP request and
 * verification, forgotten-password reset, login, refused input and an expired session. install
 * grants the normal permissions before each test. Each screen is then passed through accept, which
 * answers its delayed runtime permission request as a user would. OTPs are read from the server
 * store and reach the app either typed or as a simulated SMS broadcast, built as a raw SMS-DELIVER
 * PDU by deliverSms and septets. Results are checked through toasts, field contents, started
 * intents and the token the server stored.
 */
package com.obvetor.mitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvetor.mitra.Activities.Create_New_Password;
import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Activities.OTP_Screen;
import com.obvetor.mitra.Activities.Profile;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.MitraServer;

public class SignInTest extends AppTest {
    @Before
    public void install() { // normal permissions come with the install; the others when a screen asks (accept)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE);
    }

    /** The user accepts the permissions the screen asks for (after its delay). */
    private static <T extends Activity> T accept(T a) {
        // The screen asks for permissions after a delay, so the looper is advanced one second
        // before looking for the request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (r == null) return a;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is reported granted, matching the grant just made.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        return a;
    }

    /** OTP_Screen as its caller opens it, with the OTP requested for mobile (answers the screen once the OTP has come). */
    private OTP_Screen otpFor(Intent caller, String mobile) throws Exception {
        // Starts the screen from the caller's intent, so extras such as "parent" reach it as in
        // the app.
        OTP_Screen s = accept(start(OTP_Screen.class, caller));
        type(s, R.id.et_mobile_no, mobile);
        click(s, R.id.btn_get_otp);
        return s;
    }

    @Test
    public void forgotPasswordThroughSmsOtpThenLoginTakesTheNewOne() throws Exception {
        Login login = start(Login.class, null);
        click(login, R.id.tv_forgot_password);
        Intent next = nextStarted();
        assertEquals("forgot", next.getStringExtra("parent"));
        OTP_Screen s = otpFor(next, "9876500006");
        waitFor(() -> s.findViewById(R.id.ll_otp).isShown());
        // The OTP is read from the server's store; element 0 of the entry for this mobile is the
        // code.
        String otp = MitraServer.store().otps.get("9876500006")[0];
        deliverSms("AD-DEMOSMS", "Your Mitra OTP is " + otp + ". Do not share it.");
        // The SMS listener fills the OTP field and verifies on its own, which is why the next
        // screen has started without a tap.
        assertEquals(otp, ((TextView) s.findViewById(R.id.et_otp)).getText().toString());
        next = nextStarted();
        assertEquals(Create_New_Password.class.getName(), next.getComponent().getClassName());
        // The reset screen gets the username that belongs to the mobile number, 01006-D.
        assertEquals("01006-D", next.getStringExtra("username"));
        Create_New_Password c = (Create_New_Password) startFrom(next);
        type(c, R.id.et_new_password, "newpass9");
        type(c, R.id.et_confirm_new_password, "newpass9");
        click(c, R.id.btn_submit);
        login = accept((Login) startFrom(opened()));
        // After the reset, Login opens with the username already filled in, so only the new
        // password is typed.
        assertEquals("01006-D", ((TextView) login.findViewById(R.id.et_login_username)).getText().toString());
        type(login, R.id.et_login_password, "newpass9");
        click(login, R.id.btn_login);
        assertEquals(Home.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void otpTypedOpensLoginWithUsername() throws Exception {
        OTP_Screen s = otpFor(new Intent().putExtra("parent", "splash"), "9876500001");
        waitFor(() -> s.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        String otp = MitraServer.store().otps.get("9876500001")[0];
        // The toast names the number only, not the code.
        assertEquals("OTP sent to 9876500001", ShadowToast.getTextOfLatestToast()); // the code only by SMS
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_countdown).getVisibility());
        type(s, R.id.et_otp, otp);
        click(s, R.id.btn_verify);
        Intent next = nextStarted();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals("01001-K", next.getStringExtra("username"));
        Login later = start(Login.class, null); // Splash at stage 2, or a session ended: the username kept from the OTP
        assertEquals("01001-K", ((TextView) later.findViewById(R.id.et_login_username)).getText().toString());
    }

    @Test
    public void loginStoresTokenAndOpensHome() throws Exception {
        Login l = accept(start(Login.class, new Intent().putExtra("username", "01001-K")));
        type(l, R.id.et_login_password, "pass123");
        click(l, R.id.btn_login);
        assertEquals(Home.class.getName(), opened().getComponent().getClassName());
        String token = prefs().getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
        // The stored token carries a "bearer " prefix; stripped, it is the key under which the
        // server recorded PID 10001.
        assertEquals("10001", MitraServer.store().tokens.get(token.replace("bearer ", "")));
    }

    @Test
    public void signInRefusals() throws Exception {
        // "98765" is too short, so the field shows an error and no request is made.
        OTP_Screen s = otpFor(new Intent().putExtra("parent", "splash"), "98765");
        assertEquals("Invalid Number", ((TextView) s.findViewById(R.id.et_mobile_no)).getError().toString());
        type(s, R.id.et_mobile_no, "9000000000");
        click(s, R.id.btn_get_otp);
        waitForToast("Mobile Number Not Registered");
        type(s, R.id.et_mobile_no, "9876500002");
        click(s, R.id.btn_get_otp);
        waitFor(() -> s.findViewById(R.id.ll_otp).isShown());
        String otp = MitraServer.store().otps.get("9876500002")[0];
        deliverSms("VK-OTHERS", "Your Mitra OTP is " + otp); // not the provider's
        // The field stays empty, so the SMS from the other sender was ignored.
        assertEquals("", ((TextView) s.findViewById(R.id.et_otp)).getText().toString());
        // Changes only the last digit so the code is wrong but the right length: "123456" becomes
        // "123450", "123450" becomes "123451". Needs at least six characters.
        type(s, R.id.et_otp, otp.substring(0, 5) + (otp.charAt(5) == '0' ? 1 : 0));
        click(s, R.id.btn_verify);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());

        Login l = accept(start(Login.class, new Intent().putExtra("username", "01002-M")));
        // An empty password is refused locally; the wrong one is refused by the server, and
        // neither starts a screen.
        click(l, R.id.btn_login);
        assertEquals("Password cannot be empty", ShadowToast.getTextOfLatestToast());
        type(l, R.id.et_login_password, "pass124");
        click(l, R.id.btn_login);
        waitForToast("Wrong Username or Password");
        assertNull(nextStarted());

        prefs().edit().putString(SharedPreferences_Keys.USER_MOBILE, "9876500006").commit(); // no OTP asked for this number
        Create_New_Password c = start(Create_New_Password.class, new Intent().putExtra("username", "01006-D"));
        click(c, R.id.btn_submit);
        assertEquals("Enter All Fields", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_new_password, "newpass1");
        type(c, R.id.et_confirm_new_password, "newpass2");
        click(c, R.id.btn_submit);
        assertEquals("New Password and confirm password are not same!", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_confirm_new_password, "newpass1");
        click(c, R.id.btn_submit);
        // The server refuses the reset because no OTP was requested for this number.
        waitForToast("OTP expired or not requested, request a new OTP");
        assertNull(nextStarted());
    }

    @Test
    public void expiredSessionReturnsToLogin() throws Exception {
        signIn("01001-K", "pass123");
        MitraServer.store().logoutAll("10001");
        Profile p = start(Profile.class, new Intent().putExtra("pid", "1"));
        waitForToast(AppConstants.SESSION_EXPIRED);
        Intent next = nextStarted();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    private static Activity startFrom(Intent i) throws Exception {
        // Loads the activity class the intent names and starts it; the cast cannot be checked at
        // compile time, hence the suppression.
        return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
    }

    /** An SMS as the phone delivers it (to apps holding RECEIVE_SMS): one SMS-DELIVER PDU from an alphanumeric sender. */
    private static void deliverSms(String sender, String text) {
        // Without RECEIVE_SMS the message is dropped, as the phone would do; permission comes only
        // through accept.
        if (context().checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) return;
        byte[] from = septets(sender), body = septets(text);
        // Four header bytes, the packed sender, then ten bytes (PID, DCS, seven timestamp bytes
        // and the length byte) before the packed text. For "AD-DEMOSMS" the sender packs into 9
        // bytes, so the text starts at index 23.
        byte[] pdu = new byte[4 + from.length + 10 + body.length];
        pdu[1] = 0x04;
        // The address length counts semi-octets of packed 7-bit data: 10 characters are 70 bits,
        // and (70 + 3) / 4 gives 18.
        pdu[2] = (byte) ((sender.length() * 7 + 3) / 4);
        pdu[3] = (byte) 0xD0;
        System.arraycopy(from, 0, pdu, 4, from.length);
        pdu[4 + from.length + 2] = 0x52; // after PID and DCS (0): sent 2025-01-01
        pdu[4 + from.length + 3] = pdu[4 + from.length + 4] = 0x10;
        // For 7-bit text the length byte counts characters (septets), not packed bytes.
        pdu[4 + from.length + 9] = (byte) text.length();
        System.arraycopy(body, 0, pdu, 4 + from.length + 10, body.length);
        // The PDUs go in an Object array under "pdus"; idling the main looper lets the receiver
        // run before this returns.
        context().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] septets(String s) {
        // Bytes needed for 7 bits per character, rounded up: 8 characters are 56 bits, so (56 + 7)
        // / 8 gives 7.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0, bit = 0; i < s.length(); i++, bit += 7) {
            // Puts the character's low bits at the current bit offset; the byte cast drops
            // whatever does not fit.
            out[bit / 8] |= (byte) (s.charAt(i) << (bit % 8));
            // Seven bits fit in the current byte only at offsets 0 and 1; beyond that the rest
            // spills over. At offset 6 (the third character, bit 14) two bits go into byte 1, and
            // the remaining five, shifted right by 2, go into byte 2.
            if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (s.charAt(i) >> (8 - bit % 8));
        }
        return out;
    }
}
