/*
 * Drives the notification screens through Robolectric against the stub server, signing in as
 * different personnel and checking both what the screens show and what the server's store holds
 * afterwards. Where a test starts from the Manage_Notification hub, a card tap is read back as a
 * started intent and then launched by hand. Results passed between screens are handed back with
 * receiveResult, not by the framework. After a tap, the main looper is idled or a condition is
 * awaited before asserting, because dialogs, popups and server replies arrive on later looper
 * turns. Notifications are looked up in the store by their message text.
 */
package com.obvetor.mitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvetor.mitra.Activities.Home_Details;
import com.obvetor.mitra.Activities.Notification.Compose_Notification;
import com.obvetor.mitra.Activities.Notification.Make_Group;
import com.obvetor.mitra.Activities.Notification.Manage_Notification;
import com.obvetor.mitra.Activities.Notification.NotificationSentTo;
import com.obvetor.mitra.Activities.Notification.SelectNotiNodes;
import com.obvetor.mitra.Activities.Notification.SelectPersonnelNoti;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

import stubserver.MitraServer;
import stubserver.Store;

public class NotificationTest extends AppTest {
    /**
     * Message of a notification the store already holds; the delete tests expect it under id "3",
     * both in the store's notis and in the inbox keyed "10007".
     */
    private static final String SENT_TO_ALL = "Submit the quarterly returns by the end of the month.";

    /**
     * Advances the paused main looper's clock by ms and runs whatever falls due, so posted and
     * delayed UI work such as dialogs gets done; with zero it only runs what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The hub, once its groups have arrived, after a tap on the card; answers what it started. */
    private static Intent fromHub(int card) throws Exception {
        // A null intent starts the hub with no extras.
        Manage_Notification hub = start(Manage_Notification.class, null);
        // The hub's latest dialog is its loader; waiting for it to close means the groups have
        // arrived, and the compose card's choice depends on them.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(hub, card);
        // Null when the tap started nothing, as when compose is refused for want of a group.
        return shadowOf(hub).getNextStartedActivity();
    }

    private static <T extends Activity> T startFromHub(Class<T> screen, int card) throws Exception {
        Intent next = fromHub(card);
        // The class is checked before launching, and the very intent the hub built is reused so
        // its extras reach the screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    private static void pickGroup(Compose_Notification c, String name) throws Exception {
        click(c, R.id.et_select_gp);
        // The group list opens as a dialog with a ListView that fills asynchronously, so the loop
        // below must wait for a non-empty adapter.
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        // Items are compared with equals against the name, so the adapter's items must be plain
        // group-name strings; every match is clicked, with no break after the first.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (name.equals(lv.getAdapter().getItem(i))) shadowOf(lv).performItemClick(i);
    }

    /** Taps the row's card, then the item of the popup menu it shows. */
    private static void popup(Activity a, String rowText, int card, int item) throws Exception {
        // row finds the list row by its text, and the card inside that row is tapped to open its
        // popup menu.
        row(a, R.id.rv_home_details, rowText).findViewById(card).performClick();
        popupItem(a, item);
        // Runs the work posted by the menu item before the caller asserts.
        idle(0);
    }

    private static JsonObject noti(String msg) {
        // Linear scan of the store; returns the first notification whose MSG equals msg, or null
        // when none does.
        for (JsonObject n : MitraServer.store().notis.values()) if (msg.equals(Store.str(n, "MSG"))) return n;
        return null;
    }

    /**
     * Extras for a Home_Details list; "data" goes in as an int here, while other callers pass
     * strings.
     */
    private static Intent list(String title, String parent, int data) {
        return new Intent().putExtra("title", title).putExtra("parent", parent).putExtra("data", data);
    }

    @Test
    public void composeIsRefusedWithoutGroup() throws Exception {
        // This person has no group, so compose is refused with a toast and nothing is started.
        signIn("01004-P", "pass123");
        assertNull(fromHub(R.id.cv_compose_noti));
        assertEquals("Create group to compose notification", ShadowToast.getTextOfLatestToast());
        signIn("01001-K", "pass123");
        assertEquals(Compose_Notification.class.getName(), fromHub(R.id.cv_compose_noti).getComponent().getClassName());
    }

    @Test
    public void makeGroupFromUnitsAndPersonnel() throws Exception {
        signIn("01001-K", "pass123");
        Make_Group mg = startFromHub(Make_Group.class, R.id.cv_make_noti_gp);
        type(mg, R.id.et_group_name, "West Team");
        click(mg, R.id.cv_select_units);
        // The request intent is kept because receiveResult below must be given the same intent
        // that was started for a result.
        Intent ni = shadowOf(mg).getNextStartedActivityForResult().intent;
        SelectNotiNodes nodes = start(SelectNotiNodes.class, ni);
        row(nodes, R.id.rv_all_nodes, "Region West (L-2)").performClick();
        // The dialog opened by the row tap offers how far to tick; tv_following ticks the unit
        // together with the ones after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_following).performClick();
        // Gives the dialog's delayed tick work time to run.
        idle(200);
        row(nodes, R.id.rv_all_nodes, "Station Mumbai (L-3)").performClick();
        click(nodes, R.id.btn_submit);
        // Lets the screen reply and set its result; the result intent is then passed back to
        // Make_Group by hand.
        idle(2000);
        shadowOf(mg).receiveResult(ni, Activity.RESULT_OK, shadowOf(nodes).getResultIntent());
        // The count of 3 follows from the units ticked above, as the stub server's tree provides
        // them.
        assertEquals("3", text(mg, R.id.tv_units_count));

        click(mg, R.id.cv_select_personnel);
        Intent pi = shadowOf(mg).getNextStartedActivityForResult().intent;
        SelectPersonnelNoti ppl = start(SelectPersonnelNoti.class, pi);
        // The returned row is discarded; the call only makes sure the search results are listed
        // before "select all" is used.
        row(ppl, R.id.rv_search_results, "M Verma");
        shadowOf(ppl).clickMenuItem(R.id.action_all);
        click(ppl, R.id.btn_submit);
        idle(2000);
        shadowOf(mg).receiveResult(pi, Activity.RESULT_OK, shadowOf(ppl).getResultIntent());
        assertEquals("3", text(mg, R.id.tv_personnel_count));
        click(mg, R.id.btn_create_group);
        // Creating the group needs a name, units and personnel, all set above; the screen then
        // finishes.
        waitForToast("Group Created Successfully");
        assertTrue(mg.isFinishing());

        Home_Details groups = startFromHub(Home_Details.class, R.id.cv_show_noti_gp);
        // The new group is listed with its member count in brackets.
        row(groups, R.id.rv_home_details, "West Team (3)");
        Compose_Notification c = startFromHub(Compose_Notification.class, R.id.cv_compose_noti);
        pickGroup(c, "West Team");
        assertEquals("3", text(c, R.id.tv_personnel_count));
    }

    @Test
    public void makeGroupRefusesMissingPartsAndPicksOnlyTheUnit() throws Exception {
        signIn("01001-K", "pass123");
        Make_Group mg = start(Make_Group.class, null);
        // The order of the refusals is checked: name first, then personnel, and the personnel
        // picker itself needs units.
        click(mg, R.id.btn_create_group);
        assertEquals("Enter Group Name", ShadowToast.getTextOfLatestToast());
        type(mg, R.id.et_group_name, "East");
        click(mg, R.id.btn_create_group);
        assertEquals("Select Personnel First", ShadowToast.getTextOfLatestToast());
        click(mg, R.id.cv_select_personnel);
        assertEquals("Select Units First", ShadowToast.getTextOfLatestToast());

        click(mg, R.id.cv_select_units);
        Intent ni = shadowOf(mg).getNextStartedActivityForResult().intent;
        SelectNotiNodes nodes = start(SelectNotiNodes.class, ni);
        // Waits for the tree to load; nothing is ticked yet, so submit is refused.
        row(nodes, R.id.rv_all_nodes, "Region East (L-2)");
        click(nodes, R.id.btn_submit);
        idle(2000);
        assertEquals("Select Nodes First", ShadowToast.getTextOfLatestToast());
        row(nodes, R.id.rv_all_nodes, "Region East (L-2)").performClick();
        // "Only this" ticks the region's staff unit but not its stations, as the two checks below
        // show.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_only_this).performClick();
        idle(200);
        assertTrue(((CheckBox) row(nodes, R.id.rv_all_nodes, "Region East Staff (L-3)").findViewById(R.id.cb_check)).isChecked());
        assertFalse(((CheckBox) row(nodes, R.id.rv_all_nodes, "Station Chennai (L-3)").findViewById(R.id.cb_check)).isChecked());
        click(nodes, R.id.btn_submit);
        idle(2000);
        shadowOf(mg).receiveResult(ni, Activity.RESULT_OK, shadowOf(nodes).getResultIntent());

        click(mg, R.id.cv_select_personnel);
        Intent pi = shadowOf(mg).getNextStartedActivityForResult().intent;
        SelectPersonnelNoti ppl = start(SelectPersonnelNoti.class, pi);
        row(ppl, R.id.rv_search_results, "M Iyer");
        // Only these two people belong to the single unit picked.
        assertEquals("[M Iyer, P Nair]", rows(ppl, R.id.rv_search_results).toString());
        typeSearch(ppl, "nair");
        // Filtering by search ticks nothing, so submit is still refused and the screen stays open.
        waitFor(() -> rows(ppl, R.id.rv_search_results).size() == 1);
        click(ppl, R.id.btn_submit);
        idle(2000);
        assertEquals("Select Personnel First", ShadowToast.getTextOfLatestToast());
        assertFalse(ppl.isFinishing());

        // The same request intent is reused under a person who holds no node, and the picker then
        // shows its not-found view.
        signIn("01007-J", "pass123"); // holds no node
        SelectNotiNodes none = start(SelectNotiNodes.class, ni);
        waitFor(() -> none.findViewById(R.id.ll_not_found).isShown());
        click(none, R.id.btn_submit);
        assertEquals("Select Nodes First", ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());

        // With the network down, the personnel picker finds nobody and refuses an empty submit in
        // the same way.
        networkDown();
        SelectPersonnelNoti down = start(SelectPersonnelNoti.class, pi);
        waitFor(() -> down.findViewById(R.id.ll_not_found).isShown());
        click(down, R.id.btn_submit);
        assertEquals("Select Personnel First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendNowListsRecipientsAndReachesThem() throws Exception {
        signIn("01001-K", "pass123");
        Compose_Notification c = startFromHub(Compose_Notification.class, R.id.cv_compose_noti);
        // The debug box appears only once the signed-in person's roles have come back, so typing
        // waits for it.
        waitFor(() -> c.findViewById(R.id.cb_is_debug).isShown());
        type(c, R.id.et_noti_msg, "Drill at 0600 tomorrow");
        pickGroup(c, "All Personnel");
        click(c, R.id.cb_is_sms);
        click(c, R.id.cb_is_debug);
        click(c, R.id.btn_send_now);
        // confirm answers the dialog's message; 12 is the size of All Personnel.
        assertEquals("Are you sure to notify 12 ICG personnel?", confirm());
        waitForToast("Sent Successfully");
        JsonObject sent = noti("Drill at 0600 tomorrow");
        assertEquals("SENT", Store.str(sent, "STS"));
        // The ticked SMS and debug boxes reach the stored notification as flags.
        assertTrue(Store.flag(sent, "SMS") && Store.flag(sent, "DEBUG"));

        // After sending, compose opens the recipients screen titled "Sent To", which shows the
        // message again.
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals("Sent To", next.getStringExtra("title"));
        NotificationSentTo to = start(NotificationSentTo.class, next);
        assertEquals("Drill at 0600 tomorrow", text(to, R.id.et_noti_msg));
        row(to, R.id.rv_home_details, "I Yusuf"); // the 12th, on the second page

        // One recipient signs in and finds the new notification at index 2 of the bell list.
        signIn("01012-Y", "pass123");
        Home_Details bell = start(Home_Details.class, list("Notification", "home_noti", 11));
        assertEquals("Drill at 0600 tomorrow", rows(bell, R.id.rv_home_details).get(2));
    }

    @Test
    public void sendLaterSchedulesAndRefusesPastTime() throws Exception {
        signIn("01001-K", "pass123");
        Compose_Notification c = start(Compose_Notification.class, null);
        type(c, R.id.et_noti_msg, "Inspection on Monday");
        pickGroup(c, "HQ Staff");
        // March 5 of the next year is always in the future, whatever the current date.
        LocalDate today = LocalDate.now(), march = LocalDate.of(today.getYear() + 1, 3, 5);
        // Midnight today has already passed, so the time is refused.
        schedule(c, today, 0, 0);
        assertEquals("Invalid Time", ShadowToast.getTextOfLatestToast());
        schedule(c, march, 10, 30);
        assertEquals("Are you sure to notify 3 ICG personnel?", confirm());
        waitForToast("Scheduled Successfully");
        JsonObject n = noti("Inspection on Monday");
        assertEquals("SCHEDULED", Store.str(n, "STS"));
        // The store keeps DT as ISO local date-time with seconds: a march value of Y-03-05 becomes
        // "Y-03-05T10:30:00"; the screen below shows it with a space in place of the T.
        assertEquals(march + "T10:30:00", Store.str(n, "DT"));
        NotificationSentTo to = start(NotificationSentTo.class, shadowOf(c).getNextStartedActivity());
        assertEquals(march + " 10:30:00", text(to, R.id.tv_scheduled_datetime));
        row(to, R.id.rv_home_details, "K Joshi");
    }

    private static void schedule(Compose_Notification c, LocalDate day, int hour, int minute) {
        click(c, R.id.btn_send_later);
        // send later opens a date picker first.
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so March (3) is passed as 2.
        dp.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0); // the button's message, then the time picker 300 ms later
        idle(300);
        TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
        tp.updateTime(hour, minute);
        tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the time picker's callback, which checks the time and either toasts or asks for
        // confirmation.
        idle(0);
    }

    @Test
    public void draftIsSavedAndContinued() throws Exception {
        signIn("01001-K", "pass123");
        Compose_Notification c = start(Compose_Notification.class, null);
        type(c, R.id.et_noti_msg, "Canteen timings changed");
        // A draft may be saved without picking a group.
        click(c, R.id.btn_save_noti);
        waitForToast("Saved Successfully");
        assertEquals("DRAFT", Store.str(noti("Canteen timings changed"), "STS"));

        Home_Details drafts = startFromHub(Home_Details.class, R.id.cv_drafts_noti);
        row(drafts, R.id.rv_home_details, "Canteen timings changed");
        // Continue on a seeded draft opens compose with the draft's group filled in; its member
        // count loads later, hence the wait.
        popup(drafts, "Draft: revised leave policy for HQ staff.", R.id.cv_noti, R.id.continue_noti);
        Compose_Notification again = start(Compose_Notification.class, shadowOf(drafts).getNextStartedActivity());
        assertEquals("HQ Staff", text(again, R.id.et_select_gp));
        waitFor(() -> text(again, R.id.tv_personnel_count).equals("3"));
        type(again, R.id.et_noti_msg, "Revised leave policy for HQ staff.");
        click(again, R.id.btn_send_now);
        confirm();
        waitForToast("Sent Successfully");
        // The continued draft keeps its id "5": the send updates that record's MSG and STS rather
        // than adding a new one.
        JsonObject n = MitraServer.store().notis.get("5");
        assertEquals("SENT", Store.str(n, "STS"));
        assertEquals("Revised leave policy for HQ staff.", Store.str(n, "MSG"));
    }

    @Test
    public void composeRefusalsAndGroupMembers() throws Exception {
        signIn("01001-K", "pass123");
        Compose_Notification c = start(Compose_Notification.class, null);
        click(c, R.id.btn_send_now);
        // Checks run in order: the message first, then the group.
        assertEquals("Notification message cannot be empty", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_noti_msg, "Hello");
        click(c, R.id.btn_send_now);
        assertEquals("Select group to send notification", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next check can only pass if send later shows a toast of its own.
        ShadowToast.reset();
        click(c, R.id.btn_send_later);
        assertEquals("Select group to send notification", ShadowToast.getTextOfLatestToast());
        click(c, R.id.cv_personnel_in_gp);
        assertEquals("Select Group First", ShadowToast.getTextOfLatestToast());

        pickGroup(c, "All Personnel");
        click(c, R.id.cv_personnel_in_gp);
        Intent next = shadowOf(c).getNextStartedActivity();
        // The members screen gets the group's id as a string extra.
        assertEquals("G3", next.getStringExtra("data"));
        Home_Details members = start(Home_Details.class, next);
        row(members, R.id.rv_home_details, "I Yusuf"); // the 12th, on the second page

        // With no active network, compose skips asking for groups.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Compose_Notification offline = start(Compose_Notification.class, null); // asks no groups; its roles still come
        waitFor(() -> offline.findViewById(R.id.cb_is_debug).isShown());
    }

    @Test
    public void listsShowWhatTheServerHoldsAndDelete() throws Exception {
        Store s = MitraServer.store();
        // An old sent notice nine days back, with SMS set and no groups, so its row has no group
        // text.
        JsonObject old = Store.obj("NOTI_ID", s.nextId(), "FROM", "10001", "MSG", "Old notice", "STS", "SENT", "SMS", true,
                "DT", LocalDateTime.now().minusDays(9).format(Store.ISO), "GROUPS", Store.array(Arrays.asList()));
        s.notis.put(Store.str(old, "NOTI_ID"), old);
        signIn("01001-K", "pass123");
        Home_Details sent = startFromHub(Home_Details.class, R.id.cv_sent_noti);
        row(sent, R.id.rv_home_details, "Monthly review meeting on Friday at 1000 hrs in the conference hall.");
        List<String> shown = rows(sent, R.id.rv_home_details);
        // The notice to everyone is listed above the one for HQ Staff.
        assertTrue(shown.indexOf(SENT_TO_ALL) < shown.indexOf("HQ Staff"));
        // Deleting from the sent list only flags the record HIDDEN in the store, and its row
        // leaves the list.
        popup(sent, SENT_TO_ALL, R.id.cv_noti, R.id.delete);
        waitForToast("Deleted Successfully");
        assertTrue(Store.flag(MitraServer.store().notis.get("3"), "HIDDEN"));
        assertFalse(rows(sent, R.id.rv_home_details).contains(SENT_TO_ALL));
        List<String> moved = visibleTexts(row(sent, R.id.rv_home_details, "Old notice")); // bound where HQ Staff's was
        // The first visible text is skipped; what remains must be just the message and the SMS
        // label, so nothing left over from the earlier row stays in the reused view.
        assertEquals("[Old notice, SMS]", moved.subList(1, moved.size()).toString());

        Home_Details scheduled = startFromHub(Home_Details.class, R.id.cv_outbox_noti);
        popup(scheduled, "Reminder: annual inspection of all stations next week.", R.id.cv_noti, R.id.delete);
        // Deleting a scheduled notice removes the record from the store outright, and the screen
        // finishes.
        waitFor(scheduled::isFinishing);
        assertNull(MitraServer.store().notis.get("4"));

        Home_Details groups = startFromHub(Home_Details.class, R.id.cv_show_noti_gp);
        row(groups, R.id.rv_home_details, "All Personnel (12)");
        // Groups are listed in this order, each with its member count.
        assertEquals("[HQ Staff (3), All Stations (6), All Personnel (12)]", rows(groups, R.id.rv_home_details).toString());

        signIn("01004-P", "pass123");
        Home_Details none = startFromHub(Home_Details.class, R.id.cv_sent_noti);
        waitFor(() -> none.findViewById(R.id.ll_not_found).isShown());
    }

    @Test
    public void networkFailuresAreToldAndKeepTheScreens() throws Exception {
        signIn("01001-K", "pass123");
        // Opens the members of group G3 directly; the first page holds 10 rows.
        NotificationSentTo to = start(NotificationSentTo.class, new Intent().putExtra("typeOfOperation", "4").putExtra("data", "G3"));
        RecyclerView rv = to.findViewById(R.id.rv_home_details);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        Compose_Notification c = start(Compose_Notification.class, null);
        type(c, R.id.et_noti_msg, "Drill at 0600 tomorrow");
        pickGroup(c, "All Personnel");
        networkDown();
        click(c, R.id.btn_send_now);
        confirm();
        // A failed send shows "Server Error" and leaves compose open.
        waitForToast("Server Error");
        assertFalse(c.isFinishing());
        ShadowToast.reset();
        // Scrolling to the last loaded row asks for the next page; that request fails, so the
        // count stays at 10.
        rv.scrollToPosition(9);
        waitForToast("Server Error");
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void bellPagesReceivedNotificationsAndDeletes() throws Exception {
        Store s = MitraServer.store();
        for (int i = 1; i <= 11; i++) {
            // Each notice is one minute later than the one before, so "Notice 1" is the oldest of
            // the eleven.
            JsonObject n = Store.obj("NOTI_ID", s.nextId(), "FROM", "10001", "MSG", "Notice " + i, "STS", "SENT",
                    "DT", LocalDateTime.now().minusDays(9).plusMinutes(i).format(Store.ISO), "GROUPS", Store.array(Arrays.asList("G1")));
            s.notis.put(Store.str(n, "NOTI_ID"), n);
            // Puts each notice into the recipients' inboxes so that the bell shows it.
            s.deliver(n, false);
        }
        signIn("01007-J", "pass123");
        Home_Details bell = start(Home_Details.class, list("Notification", "home_noti", 11));
        row(bell, R.id.rv_home_details, "Notice 1"); // the 13th, on the second page
        RecyclerView rv = bell.findViewById(R.id.rv_home_details);
        // Bell rows carry cv_feedback rather than cv_noti, and the popup hangs from that card.
        popup(bell, SENT_TO_ALL, R.id.cv_feedback, R.id.delete);
        waitForToast("Deleted Successfully");
        assertFalse(s.inboxOf("10007").containsKey("3"));
        // Thirteen rows before the delete leave twelve after it.
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    private static boolean ticked(Activity a, String unit) throws Exception {
        return ((CheckBox) row(a, R.id.rv_all_nodes, unit).findViewById(R.id.cb_check)).isChecked();
    }

    /** Leaves the screen and comes back to it: the units are fetched again and ticked from the selection kept. */
    private static void resume(ActivityController<SelectNotiNodes> c) throws Exception {
        // The old adapter is kept so that a new adapter instance can show that the units were
        // fetched again after resume.
        RecyclerView rv = c.get().findViewById(R.id.rv_all_nodes);
        RecyclerView.Adapter before = rv.getAdapter();
        c.pause().resume();
        waitFor(() -> rv.getAdapter() != before);
    }

    @Test
    public void unitsPickedKeepTheirTicksOverAResume() throws Exception {
        signIn("01001-K", "pass123");
        // Renaming N4 gives two units the same name at different levels, so ticks must follow each
        // unit, not its name.
        MitraServer.store().nodes.get("N4").addProperty("NODE_NAME", "HQ Staff"); // two units of one name
        // Built through a controller so that the test can pause and resume it; setup runs without
        // any intent.
        ActivityController<SelectNotiNodes> c = Robolectric.buildActivity(SelectNotiNodes.class).setup();
        SelectNotiNodes nodes = c.get();
        row(nodes, R.id.rv_all_nodes, "HQ Staff (L-3)").performClick();
        row(nodes, R.id.rv_all_nodes, "HQ Staff (L-2)").performClick();
        resume(c);
        assertTrue(ticked(nodes, "HQ Staff (L-3)") && ticked(nodes, "HQ Staff (L-2)"));
        // Unticks just the L-2 unit; after resume the L-3 unit with the same name must stay
        // ticked.
        row(nodes, R.id.rv_all_nodes, "HQ Staff (L-2)").performClick();
        resume(c);
        assertTrue(ticked(nodes, "HQ Staff (L-3)") && !ticked(nodes, "HQ Staff (L-2)"));
        // the whole tree, most of it off screen
        row(nodes, R.id.rv_all_nodes, "Headquarters (L-1)").performClick();
        // Ticks the root and the units after it, most of which are off screen; a unit far down
        // must still be ticked after resume.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_following).performClick();
        idle(200);
        resume(c);
        assertTrue(ticked(nodes, "Station Chennai (L-3)"));
    }
}
