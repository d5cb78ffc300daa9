package com.obvetor.mitra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvetor.mitra.Activities.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The start of the program: launches the launcher screen under Robolectric with the replacement server up,
 *  lets Splash route, and prints the screen reached and its visible texts. */
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        System.out.println("Visible texts: " + visibleTexts(screen.getWindow().getDecorView()));
    }
}
