/*
 * Drives the feedback screen, the past-feedback list and the feedback detail screen under
 * Robolectric against a stub server. Each test signs in, gives the user a role with a feature
 * string, starts an activity and works its views by id. It then checks toasts, started intents,
 * dialogs and the stub store's feedback records. The feature string decides whether the
 * past-feedback button shows: with "10111" it is tapped, and with "01011" it is asserted hidden.
 * Screens launched by another screen are started by hand from the intent taken with nextStarted,
 * and results go back with receiveResult, so that order of calls matters.
 */
package com.obvetor.mitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvetor.mitra.Activities.Feedback.Feedback;
import com.obvetor.mitra.Activities.Feedback.Show_Feedback_Details;
import com.obvetor.mitra.Activities.Home_Details;
import com.obvetor.mitra.Activities.K9EmailLoginPage;
import com.obvetor.mitra.Models.Feedback_Model;
import com.obvetor.mitra.activity.compose.MessageActions;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.MitraServer;
import stubserver.Store;

public class FeedbackTest extends AppTest {
    /**
     * Signs in and gives the user the admin role with the given feature string before the screen
     * starts, so Feedback reads that role when it is created; no intent extras are passed.
     */
    private static Feedback open(String features) throws Exception {
        signIn("01001-K", "pass123");
        setRole("RID1", "ADMIN", features);
        return start(Feedback.class, null);
    }

    /**
     * Gathers every visible string under the activity's window, so assertions can look for a row
     * or label without knowing which view holds it.
     */
    private static List<String> texts(android.app.Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    @Test
    public void showsSupportContactsThatDialAndMail() throws Exception {
        Feedback f = open("00000");
        // The contact label shows once the contacts have loaded, and the number and email views
        // are only tapped after that.
        waitFor(() -> f.findViewById(R.id.lb_contact_details).isShown());
        click(f, R.id.tv_mobile_no);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9811000100", dial.getData().toString());
        click(f, R.id.tv_landline_no);
        assertEquals("tel:01123456789", nextStarted().getData().toString());
        // With no mail account saved, tapping the email opens the mail login page; saving an
        // account for the user then makes the same tap open the composer, addressed to support.
        click(f, R.id.tv_email);
        assertEquals(K9EmailLoginPage.class.getName(), nextStarted().getComponent().getClassName());
        Preferences.getPreferences(f).saveAccount(new Account("rk.sharma@mitra.local", "pass123"));
        click(f, R.id.tv_email);
        Intent compose = nextStarted();
        assertEquals(MessageActions.class.getName(), compose.getComponent().getClassName());
        assertEquals("support@mitra.local", compose.getStringExtra("to"));
    }

    @Test
    public void sendsFeedback() throws Exception {
        Feedback f = open("00000");
        type(f, R.id.et_feedback_title, "Leave records");
        type(f, R.id.et_feedback, "The leave of May is missing.");
        click(f, R.id.btn_submit);
        // A successful submit finishes the screen, so waiting for isFinishing also waits for the
        // server to accept the post.
        waitFor(f::isFinishing);
        assertEquals("Submitted Successfully", ShadowToast.getTextOfLatestToast());
        List<JsonObject> all = MitraServer.store().feedback;
        // The newest record is the last one appended to the store; PID, title and message are
        // joined with spaces so one assertion checks all three.
        JsonObject sent = all.get(all.size() - 1);
        assertEquals("10001 Leave records The leave of May is missing.",
                sent.get("PID").getAsString() + " " + sent.get("TITLE").getAsString() + " " + sent.get("MSG").getAsString());
    }

    @Test
    public void aFailedSendIsToldAndKeepsTheScreen() throws Exception {
        // The steps of open are repeated by hand so the network can be taken down before the
        // screen starts and loads its contacts.
        signIn("01001-K", "pass123");
        setRole("RID1", "ADMIN", "00000");
        networkDown();
        Feedback f = start(Feedback.class, null);
        // With the network down the contacts' loader also fails; waiting for its dialog to close
        // keeps it from being mistaken for the send's dialog below.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the contacts' loader
        type(f, R.id.et_feedback_title, "Leave records");
        type(f, R.id.et_feedback, "The leave of May is missing.");
        click(f, R.id.btn_submit);
        waitForToast(f.getString(R.string.no_internet));
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || f.isFinishing());
        // A model holding only an id and a date is enough for the details screen to start and try
        // a reply.
        Feedback_Model model = new Feedback_Model();
        model.FID = "1002";
        model.DT = "01/01/2026 10:00";
        Show_Feedback_Details details = start(Show_Feedback_Details.class, new Intent().putExtra("data", model));
        // The feedback send left a toast with the same no-internet text, so it is cleared first;
        // otherwise waitForToast could match the old one and not the reply's.
        ShadowToast.reset();
        type(details, R.id.et_reply, "Still slow.");
        click(details, R.id.btn_reply);
        waitForToast(f.getString(R.string.no_internet));
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || details.isFinishing());
    }

    @Test
    public void repliesToPastFeedback() throws Exception {
        Feedback f = open("10111");
        click(f, R.id.btn_show_feedbacks);
        // The button's intent is started by hand; it opens Home_Details as the list of past
        // feedback.
        Home_Details list = start(Home_Details.class, nextStarted());
        waitFor(() -> texts(list).contains("Profile photo"));
        List<String> rows = texts(list);
        // indexOf gives -1 for a missing row, so the first check makes sure the row exists and the
        // second that it sits above the other row.
        assertTrue(0 <= rows.indexOf("SOE download") && rows.indexOf("SOE download") < rows.indexOf("Profile photo"));
        tapText(list, "Profile photo");
        Intent open = nextStarted();
        Show_Feedback_Details details = start(Show_Feedback_Details.class, open);
        assertTrue(texts(details).contains("Please send the new photo to the support mail."));
        assertEquals(2131296394, R.id.btn_reply);
        type(details, R.id.et_reply, "Sent it today.");
        click(details, R.id.btn_reply);
        waitFor(details::isFinishing);
        // Passes the details screen's result to the list together with the intent that opened it,
        // as if the list had started it for a result; the list then reloads and shows the new
        // reply count.
        shadowOf(list).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // After one more reply, feedback 1001 shows two replies, so the store must already hold
        // one reply for it.
        waitFor(() -> texts(list).contains("Feedback ID : 1001   Replies : 2"));
        tapText(list, "Profile photo");
        assertTrue(texts(start(Show_Feedback_Details.class, nextStarted())).contains("Sent it today."));
    }

    @Test
    public void pastFeedbackPagesAndEmptyShowsNotFound() throws Exception {
        // Adds eleven records for PID 10001 on top of the store's own records, so the first page
        // of ten is full and scrolling must fetch another.
        for (int i = 0; i < 11; i++)
            MitraServer.store().feedback.add(Store.obj("FID", "" + (2000 + i), "PID", "10001", "TITLE", "Old " + i, "MSG", "m",
                    "AT", "2020-01-01T10:00:00", "replies", new JsonArray()));
        signIn("01001-K", "pass123");
        Intent intent = new Intent().putExtra("title", "Feedback").putExtra("parent", "home_nav");
        Home_Details list = start(Home_Details.class, intent);
        RecyclerView rows = list.findViewById(R.id.rv_home_details);
        // The first page holds ten rows; scrolling to the tenth (position 9) loads the next page,
        // and a count of 13 shows that it added three rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 13);
        // Signing in as a user with no feedback records turns the same screen into the not-found
        // layout.
        signIn("01007-J", "pass123");
        Home_Details none = start(Home_Details.class, intent);
        waitFor(() -> none.findViewById(R.id.ll_not_found).isShown());
    }

    @Test
    public void refusesEmptyFeedbackAndReplyAndHidesPastFeedbackWithoutTheFeature() throws Exception {
        // The "01011" features hide the past-feedback button.
        Feedback f = open("01011");
        assertFalse(f.findViewById(R.id.btn_show_feedbacks).isShown());
        // The title is checked before the message: a message with no title is refused with the
        // title toast.
        type(f, R.id.et_feedback, "No title");
        click(f, R.id.btn_submit);
        assertEquals("Please write feedback title", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_feedback_title, "A title");
        // A message of only spaces counts as empty, so the check trims before testing.
        type(f, R.id.et_feedback, "   ");
        click(f, R.id.btn_submit);
        assertEquals("Please write feedback message", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
        Feedback_Model model = new Feedback_Model();
        model.FID = "1002";
        model.DT = "01/01/2026 10:00";
        Show_Feedback_Details details = start(Show_Feedback_Details.class, new Intent().putExtra("data", model));
        // An empty reply is refused on the device before any request.
        click(details, R.id.btn_reply);
        assertEquals("You cannot send empty reply", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(details, R.id.et_reply, "   "); // goes to the server, which refuses it
        click(details, R.id.btn_reply);
        // The server's refusal uses the same text as the local one, so the reset above is what
        // lets this wait see the new toast.
        waitForToast("You cannot send empty reply");
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || details.isFinishing());
        // Neither refusal changed the store: it still holds three feedback records, and the second
        // one has no replies until a real reply is sent.
        assertEquals(3, MitraServer.store().feedback.size());
        assertEquals(0, MitraServer.store().feedback.get(1).getAsJsonArray("replies").size());
        type(details, R.id.et_reply, "Still slow.");
        click(details, R.id.btn_reply);
        waitFor(details::isFinishing);
        assertEquals(1, MitraServer.store().feedback.get(1).getAsJsonArray("replies").size());
    }
}
