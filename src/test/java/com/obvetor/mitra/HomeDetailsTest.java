/*
 * Checks Home_Details, the list screen opened both by the dashboard tiles and by the nomination
 * cards, which it tells apart by its title and parent extras. Each test signs in, starts the
 * screen from the intent that a tile or card click produced, and waits on the recycler's row
 * count, because records load asynchronously and come in pages of ten. It also checks that an
 * expired token sends the user back to Login.
 */
package com.obvetor.mitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Home_Details;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Activities.Nomination;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

import org.junit.Test;

import java.util.Arrays;

/** Home_Details in the modes of the dashboard tiles and the nomination cards. */
public class HomeDetailsTest extends AppTest {

    /**
     * Returns the item count of the screen's main recycler; tests poll it with waitFor because
     * rows arrive after the screen starts.
     */
    static int rows(Home_Details d) {
        RecyclerView.Adapter a = ((RecyclerView) d.findViewById(R.id.rv_home_details)).getAdapter();
        return a.getItemCount();
    }

    @Test
    public void homeTileShowsTheRecordsAndPages() throws Exception {
        signIn("01001-K", "pass123");
        Home home = start(Home.class, null);
        click(home, R.id.ll_home_training);
        Intent tile = nextStarted();
        assertEquals("Training", tile.getStringExtra("title"));
        assertEquals("home", tile.getStringExtra("parent"));
        Home_Details d = start(Home_Details.class, tile);
        // The first page holds ten rows; scrolling to the tenth loads the next page, and the
        // training list ends at twelve.
        waitFor(() -> rows(d) == 10);
        assertTrue(visibleTexts(d.getWindow().getDecorView()).containsAll(Arrays.asList("Course", "Basic Navigation", "Naval Academy")));
        RecyclerView rv = d.findViewById(R.id.rv_home_details);
        rv.scrollToPosition(9);
        waitFor(() -> rows(d) == 12);
        rv.scrollToPosition(11);
        // Idles the main looper so the scroll to the twelfth row lays that row out before its text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleTexts(rv).contains("Higher Command"));
    }

    @Test
    public void noRecordsShowsNotFoundAndAnExpiredSessionReturnsToLogin() throws Exception {
        signIn("10001", "pass123");
        Nomination n = start(Nomination.class, null);
        click(n, R.id.cv_will);
        Home_Details d = start(Home_Details.class, nextStarted());
        waitFor(() -> d.findViewById(R.id.ll_not_found).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(d));

        // Replacing the saved token with an expired one makes the next request fail as an expired
        // session, which the screen answers with the session toast and a start of Login.
        context().getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE).edit()
                .putString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "bearer expired").commit();
        start(Home_Details.class, new Intent().putExtra("title", "Transfer").putExtra("parent", "home"));
        waitForToast(AppConstants.SESSION_EXPIRED);
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }
}
