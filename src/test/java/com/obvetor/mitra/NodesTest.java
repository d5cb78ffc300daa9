/*
 * Covers node management: listing and filtering nodes, changing and removing a node's incharge and
 * sub-incharge, and handing a notifier's node to another person after an OTP check. Tests drive
 * the screens and pass results between activities by hand with receiveResult. They then check the
 * stub store's node records, the OTPs it recorded per mobile number and the mails its mail server
 * received. SearchByName is the shared person picker: it is started from the intent a screen
 * launched, searched, tapped and confirmed, and its result is returned to the caller.
 */
package com.obvetor.mitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Home_Details;
import com.obvetor.mitra.Activities.ManageNode.Node_Details;
import com.obvetor.mitra.Activities.ManageNode.ShowAllNodes;
import com.obvetor.mitra.Activities.Search.SearchByName;
import com.obvetor.mitra.Activities.Settings.Node_Transfer_OTP;
import com.obvetor.mitra.Activities.Settings.Settings;
import com.obvetor.mitra.Models.Node_Model;
import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jakarta.mail.internet.MimeMessage;
import stubserver.MitraServer;
import stubserver.Store;

public class NodesTest extends AppTest {
    private static List<String> texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    /**
     * Returns the store's node record itself, so reads see the server's changes and adding a
     * property seeds data before a test.
     */
    private static JsonObject node(String id) {
        return MitraServer.store().nodes.get(id);
    }

    /** Picks the person in SearchByName as the screen's caller opened it, and confirms. */
    private static SearchByName pick(Intent opened, String name, String shown) throws Exception {
        // Returns the picker so the caller can check that it finished and pass its result back.
        SearchByName s = start(SearchByName.class, opened);
        search(s, name);
        waitFor(() -> texts(s).contains(shown));
        tapText(s, shown);
        confirm();
        return s;
    }

    @Test
    public void listsFiltersAndManagesNodeIncharges() throws Exception {
        signIn("01001-K", "pass123");
        ShowAllNodes all = start(ShowAllNodes.class, null);
        waitFor(() -> texts(all).contains("Headquarters"));
        RecyclerView rows = all.findViewById(R.id.rv_all_nodes);
        // The list holds nine nodes and shows each node's name with its incharge.
        assertEquals(9, rows.getAdapter().getItemCount());
        assertTrue(texts(all).containsAll(Arrays.asList("R K Sharma", "HQ Staff", "Region West", "A Menon")));
        // Searching "goa" narrows the list to the one node whose name contains it in another case,
        // so the filter ignores case.
        search(all, "goa");
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(all).containsAll(Arrays.asList("Station Goa", "S Pillai")));
        tapText(all, "Station Goa");
        Node_Details d = start(Node_Details.class, nextStarted());
        assertEquals("S Pillai", ((TextView) d.findViewById(R.id.tv_incharge_name)).getText().toString());

        click(d, R.id.btn_change_subincharge);
        Intent picker = nextStarted();
        // The picker is opened with the parent role_details.
        assertEquals("role_details", picker.getStringExtra("parent"));
        SearchByName s = pick(picker, "Joshi", "Kavita Joshi");
        assertTrue(s.isFinishing());
        // Hands the picker's result to the details screen, which assigns the sub-incharge and then
        // shows the chosen person.
        shadowOf(d).receiveResult(picker, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        waitFor(() -> texts(d).contains("K Joshi"));
        // The server keeps the sub-incharge's personnel id under RECOVER_PID.
        assertEquals("10007", node("N6").get("RECOVER_PID").getAsString());

        // Each deletion needs a confirmation: removing the incharge clears PID and removing the
        // sub-incharge clears RECOVER_PID.
        click(d, R.id.btn_delete_incharge);
        confirm();
        waitFor(() -> !texts(d).contains("S Pillai"));
        assertNull(node("N6").get("PID"));
        click(d, R.id.btn_delete_subincharge);
        confirm();
        waitFor(() -> !texts(d).contains("K Joshi"));
        assertNull(node("N6").get("RECOVER_PID"));
    }

    @Test
    public void transfersNotifierNodeByOtp() throws Exception {
        signIn("01001-K", "pass123");
        // With the NOTIFIER role and "01100" the transfer-node card shows in Settings; the saved
        // email is one of the addresses the transfer mails must reach.
        setRole("RID2", "NOTIFIER", "01100");
        context().getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE).edit()
                .putString(SharedPreferences_Keys.KEY_USER_EMAIL, "rk.sharma@mitra.local").commit();
        Settings settings = start(Settings.class, null);
        assertTrue(settings.findViewById(R.id.cv_transfer_node).isShown());
        click(settings, R.id.cv_transfer_node);
        Home_Details mine = start(Home_Details.class, nextStarted());
        waitFor(() -> texts(mine).contains("Headquarters"));
        tapText(mine, "Headquarters");
        // Tapping a node in the user's own list opens the picker; after the pick the OTP screen is
        // started from the next intent.
        pick(nextStarted(), "Joshi", "Kavita Joshi");
        Node_Transfer_OTP otp = start(Node_Transfer_OTP.class, nextStarted());
        String code = otpSentTo("10007");

        click(otp, R.id.btn_verify);
        assertEquals("Enter OTP", ShadowToast.getTextOfLatestToast());
        // The wrong code is whichever of two fixed six-digit codes differs from the real one, so
        // it can never match.
        type(otp, R.id.et_otp_node_verify, code.equals("123456") ? "654321" : "123456");
        click(otp, R.id.btn_verify);
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the node with its old holder.
        assertEquals("10001", node("N1").get("PID").getAsString());

        type(otp, R.id.et_otp_node_verify, code);
        click(otp, R.id.btn_verify);
        waitForToast("Assigned Successfully");
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("10007", node("N1").get("PID").getAsString());
        // A good code moves the node and sends two mails, one to the new holder and one to the
        // saved email.
        assertTrue(MitraServer.mail().waitForIncomingEmail(10000, 2));
        List<String> to = new ArrayList<>();
        for (MimeMessage m : MitraServer.mail().getReceivedMessages()) to.add(m.getAllRecipients()[0].toString());
        assertTrue(to.containsAll(Arrays.asList("k.joshi@mitra.local", "rk.sharma@mitra.local")));
    }

    @Test
    public void transfersTheSendersOwnSlotOfASharedNode() throws Exception {
        node("N1").addProperty("PID1", "10009"); // P Nair shares Headquarters with R K Sharma
        signIn("01009-N", "pass123");
        // Signed in as the second holder of the shared node, the user hands over only their own
        // slot.
        Node_Transfer_OTP otp = transferTo("10007");
        type(otp, R.id.et_otp_node_verify, otpSentTo("10007"));
        click(otp, R.id.btn_verify);
        waitForToast("Assigned Successfully");
        // Only PID1, the signed-in user's slot, changes; PID keeps its holder.
        assertEquals(Arrays.asList("10001", "10007"), Arrays.asList(node("N1").get("PID").getAsString(), node("N1").get("PID1").getAsString()));
    }

    /** The code sent to the personnel's mobile (the screen itself shows no code). */
    private static String otpSentTo(String pid) throws Exception {
        // Waits for the sent toast first so the store already holds the code, then takes the first
        // entry stored for that person's mobile number.
        waitForToast("OTP sent to the registered mobile number of this personnel");
        return MitraServer.store().otps.get(Store.str(MitraServer.store().persons.get(pid), "MOBILE_NO"))[0];
    }

    /**
     * Starts the OTP screen straight away for node N1 with a person model holding only the PID and
     * isInchargeOrSubIn set to 5, skipping the list and picker.
     */
    private static Node_Transfer_OTP transferTo(String pid) {
        Node_Model hq = new Node_Model();
        hq.setNODE_ID("N1");
        hq.setNODE_NAME("Headquarters");
        Search_Model person = new Search_Model();
        person.setPID(pid);
        return start(Node_Transfer_OTP.class, new Intent().putExtra("nodeModel", hq).putExtra("data", person).putExtra("isInchargeOrSubIn", 5));
    }

    @Test
    public void refusesNodesToHoldersOfAnotherAndTransfersWithoutMobile() throws Exception {
        signIn("01001-K", "pass123");
        setRole("RID1", "ADMIN", "10111");
        Node_Model goa = new Node_Model();
        goa.setNODE_ID("N6");
        Node_Details d = start(Node_Details.class, new Intent().putExtra("data", goa));
        click(d, R.id.btn_change_incharge);
        Intent picker = nextStarted();
        Search_Model rathore = new Search_Model();
        rathore.setPID("10003");
        // Returns a person who already holds another node; the screen refuses with a toast naming
        // that node and N6 keeps incharge 10004.
        shadowOf(d).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", rathore));
        waitForToast("This personnel is already assigned to another node (Region West)");
        assertEquals("10004", node("N6").get("PID").getAsString());

        // A transfer to someone who holds another node passes the OTP check but ends in an
        // AlertDialog whose message ends with that node's name, and N1 stays unchanged.
        Node_Transfer_OTP otp = transferTo("10002");
        type(otp, R.id.et_otp_node_verify, otpSentTo("10002"));
        click(otp, R.id.btn_verify);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        TextView note = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(note.getText().toString().endsWith("(Region West)"));
        assertEquals("10001", node("N1").get("PID").getAsString());

        // For a person with no mobile number the screen toasts and finishes; no mail is sent.
        Node_Transfer_OTP none = transferTo("10012");
        waitForToast("No Mobile number registered by this personnel");
        assertTrue(none.isFinishing());
        assertEquals(0, MitraServer.mail().getReceivedMessages().length);

        // A user with no nodes sees the not-found layout in the transfer-node mode.
        signIn("01007-J", "pass123");
        Home_Details noNodes = start(Home_Details.class, new Intent().putExtra("title", "Manage Notifier").putExtra("parent", "transfer_node"));
        waitFor(() -> noNodes.findViewById(R.id.ll_not_found).isShown());

        Node_Transfer_OTP down = transferTo("10002");
        type(down, R.id.et_otp_node_verify, otpSentTo("10002"));
        networkDown(); // a failed call frees the screen and says so
        click(down, R.id.btn_verify);
        waitForToast("Server Error");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        // With the network still down, the first call of a new OTP screen fails too; it shows
        // Server Error and closes its dialog.
        transferTo("10002");
        waitForToast("Server Error");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
