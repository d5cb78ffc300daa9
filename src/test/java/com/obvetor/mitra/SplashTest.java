package com.obvetor.mitra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Activities.OTP_Screen;
import com.obvetor.mitra.Activities.Splash;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashTest extends AppTest {
    private String routeAtStage(int stage) {
        context().getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE).edit()
                .putInt(SharedPreferences_Keys.SHARED_KEY_LOGIN_STAGE, stage).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("splash", next.getStringExtra("parent"));
        return next.getComponent().getClassName();
    }

    @Test
    public void routesByLoginStage() {
        assertEquals(OTP_Screen.class.getName(), routeAtStage(1));
        assertEquals(Login.class.getName(), routeAtStage(2));
        assertEquals(Home.class.getName(), routeAtStage(3));
    }
}
