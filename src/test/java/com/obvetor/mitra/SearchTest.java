/*
 * Exercises the Search screen and the screens it opens under Robolectric, with the stub
 * MitraServer behind them. It covers search by name through to a profile, local refusal of an
 * empty query, station criteria giving a paged result list, and the criteria pickers (filtering,
 * refusing an empty choice, reopening with the current selection, clearing one criterion).
 * Criteria are chosen through pick, which plays the picker and hands its result back to Search as
 * the system would. Tests check that a search adds exactly one to today's SEARCH count in the
 * store. They also check that the Search_Model sent to the results screen carries the chosen
 * lists.
 */
package com.obvetor.mitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvetor.mitra.Activities.Profile;
import com.obvetor.mitra.Activities.Search.Search;
import com.obvetor.mitra.Activities.Search.SearchByName;
import com.obvetor.mitra.Activities.Search.SearchResult;
import com.obvetor.mitra.Activities.Search.SelectFromRecyclerView;
import com.obvetor.mitra.Models.Search_Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

import stubserver.MitraServer;
import stubserver.Store;

public class SearchTest extends AppTest {
    /**
     * Today's search counter from the stub server's per-day counts, read before and after a search
     * to see that it was recorded once.
     */
    private static long searches() {
        return MitraServer.store().day(LocalDate.now())[Store.SEARCH];
    }

    /** Opens the picker Search started, ticks the given items and returns the selection to Search. */
    private static SelectFromRecyclerView pick(Search search, int card, String... items) throws Exception {
        // The card starts the picker for a result, so its intent is taken from the
        // next-started-for-result record, and the same intent is reused when the result is handed
        // back.
        click(search, card);
        Intent next = shadowOf(search).getNextStartedActivityForResult().intent;
        SelectFromRecyclerView picker = start(SelectFromRecyclerView.class, next);
        for (String item : items) row(picker, R.id.rv_search_results, item).performClick();
        click(picker, R.id.btn_submit);
        // Lets the picker's delayed finish run; three seconds of main-looper time cover it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A picker that refused the selection stays open and returns nothing, so a result is
        // delivered to Search only when the picker is finishing.
        if (picker.isFinishing()) shadowOf(search).receiveResult(next, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void searchByNameOpensProfile() throws Exception {
        signIn("01001-K", "pass123");
        // Read before any screen opens so the later check sees exactly one added search.
        long before = searches();
        Search search = start(Search.class, null);
        type(search, R.id.et_name, "menon");
        click(search, R.id.cv_name);
        SearchByName byName = start(SearchByName.class, shadowOf(search).getNextStartedActivity());
        // The row is found by the service number "01002-M"; its card opens Profile with that
        // person's pid, 10002.
        row(byName, R.id.rv_search_by_name, "01002-M").findViewById(R.id.cv_search_result).performClick();
        Intent profile = shadowOf(byName).getNextStartedActivity();
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("pid"));
        assertEquals(before + 1, searches());
    }

    /**
     * A name of only spaces counts as empty, and with no criteria picked Search refuses before any
     * request, so no sign-in is needed.
     */
    @Test
    public void emptyNameWithoutCriteriaIsRefused() {
        Search search = start(Search.class, null);
        type(search, R.id.et_name, "  ");
        click(search, R.id.cv_name);
        assertEquals("Enter name or select criteria", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void searchByStationShowsPagedResults() throws Exception {
        signIn("01001-K", "pass123");
        MitraServer.store().persons.get("10002").addProperty("NAME_DESCR", ""); // a record without a name: its row is hidden
        long before = searches();
        Search search = start(Search.class, null);
        // Four stations picked make the count 4 and travel as the STATION_LIST of the Search_Model
        // passed to SearchResult.
        pick(search, R.id.cv_station, "New Delhi", "Mumbai", "Goa", "Chennai");
        assertEquals("4", ((TextView) search.findViewById(R.id.tv_station_count)).getText().toString());
        click(search, R.id.cv_name);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(4, ((Search_Model) next.getSerializableExtra("data")).getSTATION_LIST().size());
        SearchResult result = start(SearchResult.class, next);
        // Waits on a known row so the first page has loaded before it is counted.
        row(result, R.id.rv_search_result, "Rajesh Kumar Sharma");
        RecyclerView list = result.findViewById(R.id.rv_search_result);
        // The first page holds 10 rows; scrolling to the last one loads the next page, which
        // brings the count to 12.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(visibleTexts(list.findViewHolderForAdapterPosition(9).itemView).contains("Rohit Gupta"));
        list.scrollToPosition(11);
        // Imran Yusuf is on the second page, so opening his profile (pid 10012) shows the paged
        // rows stay usable.
        row(result, R.id.rv_search_result, "Imran Yusuf").findViewById(R.id.cv_search_result).performClick();
        assertEquals("10012", shadowOf(result).getNextStartedActivity().getStringExtra("pid"));
        // Still one search: loading further pages does not count again.
        assertEquals(before + 1, searches());
    }

    @Test
    public void pickerFiltersRefusesNoneKeepsAndClearsSelection() throws Exception {
        signIn("01001-K", "pass123");
        Search search = start(Search.class, null);
        click(search, R.id.cv_rank);
        SelectFromRecyclerView picker = start(SelectFromRecyclerView.class, shadowOf(search).getNextStartedActivityForResult().intent);
        // Waits for the full rank list before filtering it.
        row(picker, R.id.rv_search_results, "Commandant");
        // The filter is case-insensitive here: "navik" keeps exactly Navik and Uttam Navik, in
        // that order.
        typeSearch(picker, "navik");
        waitFor(() -> rows(picker, R.id.rv_search_results).size() == 2);
        assertEquals("[Navik, Uttam Navik]", rows(picker, R.id.rv_search_results).toString());
        // Nothing ticked: submit shows "Select First" and the picker does not finish.
        click(picker, R.id.btn_submit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Select First", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        pick(search, R.id.cv_unit, "Station Goa", "HQ Staff");
        pick(search, R.id.cv_rank, "Navik");
        assertEquals("1", ((TextView) search.findViewById(R.id.tv_rank_count)).getText().toString());
        assertEquals("2", ((TextView) search.findViewById(R.id.tv_unit_count)).getText().toString());
        // the picker opens with the current selection ticked
        click(search, R.id.cv_unit);
        Intent again = shadowOf(search).getNextStartedActivityForResult().intent;
        // Search sends its current unit selection as "selectedList", two items, so the reopened
        // picker ticks Station Goa and leaves Station Mumbai unticked.
        assertEquals(2, ((ArrayList<?>) again.getSerializableExtra("selectedList")).size());
        SelectFromRecyclerView reopened = start(SelectFromRecyclerView.class, again);
        assertTrue(((CheckBox) row(reopened, R.id.rv_search_results, "Station Goa").findViewById(R.id.cb_check)).isChecked());
        assertFalse(((CheckBox) row(reopened, R.id.rv_search_results, "Station Mumbai").findViewById(R.id.cb_check)).isChecked());

        // Clearing units resets only their count to 0; the rank selection and its count 1 stay.
        click(search, R.id.cv_clear_unit_selection);
        assertEquals("0", ((TextView) search.findViewById(R.id.tv_unit_count)).getText().toString());
        assertEquals("1", ((TextView) search.findViewById(R.id.tv_rank_count)).getText().toString());
        click(search, R.id.cv_name);
        // The criteria sent on search reflect the clear: ranks still [Navik], units empty.
        Search_Model criteria = (Search_Model) shadowOf(search).getNextStartedActivity().getSerializableExtra("data");
        assertEquals("[Navik]", criteria.getRANK_LIST().toString());
        assertTrue(criteria.getUNIT_LIST().isEmpty());
    }
}
