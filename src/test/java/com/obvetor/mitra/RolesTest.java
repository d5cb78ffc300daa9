/*
 * Drives the role-management screens under Robolectric against the stub MitraServer: reaching them
 * from Settings and Manage_Role, assigning holders, adding, editing and deleting roles, switching
 * the active role, configuring a role's features, refused input and a lost network. Each test
 * signs in first. It then re-launches every intent a screen starts, so that it can walk the flow
 * screen by screen. Outcomes are checked in two places: on screen (visible texts, toasts, checked
 * switches, started intents) and in the server's store, where assignments and roles show what was
 * saved. holders and assignAdmins are shared setup, and the store is read only after the screen
 * has confirmed with a toast or by finishing.
 */
package com.obvetor.mitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.ManageNode.ShowAllNodes;
import com.obvetor.mitra.Activities.ManageRoles.AssignRole;
import com.obvetor.mitra.Activities.ManageRoles.Edit_Role;
import com.obvetor.mitra.Activities.ManageRoles.Manage_Role;
import com.obvetor.mitra.Activities.ManageRoles.Switch_Role;
import com.obvetor.mitra.Activities.Settings.Config_Role_Features;
import com.obvetor.mitra.Activities.Settings.Settings;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.MitraServer;

public class RolesTest extends AppTest {
    /**
     * All visible strings under the activity's decor view, so tests can wait on whatever text is
     * currently shown, wherever it is drawn.
     */
    private static List<String> texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    /**
     * Casts the view to CompoundButton, so the id must belong to a switch or checkbox or the cast
     * throws.
     */
    private static boolean on(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /**
     * PIDs holding role rid, read straight from the server store's assignment records in store
     * order, so assertions can compare exact lists such as ["10001", "10002"].
     */
    private static List<String> holders(String rid) {
        List<String> l = new ArrayList<>();
        for (JsonObject a : MitraServer.store().assigns) if (rid.equals(a.get("RID").getAsString())) l.add(a.get("PID").getAsString());
        return l;
    }

    /**
     * Opens AssignRole with the same extras Manage_Role sends for the admin role (checked in the
     * first test), then waits for the existing holder R K Sharma to appear so the list has loaded
     * before the caller acts.
     */
    private static AssignRole assignAdmins() throws Exception {
        AssignRole a = start(AssignRole.class, new Intent().putExtra("role_id", "RID1").putExtra("isSMSorNoti", true));
        waitFor(() -> texts(a).contains("R K Sharma"));
        return a;
    }

    /**
     * Manage_Role shows the admin and notifier entries plus the ANALYST role, and each entry
     * starts a different screen.
     */
    @Test
    public void manageRoleListsRolesAndOpensTheirScreens() throws Exception {
        signIn("01001-K", "pass123");
        // Gives the signed-in user the ADMIN role with this feature string before Settings is
        // built, so the Manage Role card is offered.
        setRole("RID1", "ADMIN", "10111");
        Settings s = start(Settings.class, null);
        assertTrue(s.findViewById(R.id.cv_manage_Role).isShown());
        click(s, R.id.cv_manage_Role);
        Manage_Role m = start(Manage_Role.class, nextStarted());
        waitFor(() -> texts(m).containsAll(Arrays.asList("View/Manage Admin Role", "Initiate/Reset Notifier Roles", "ANALYST")));
        tapText(m, "View/Manage Admin Role");
        Intent admin = nextStarted();
        assertEquals(AssignRole.class.getName(), admin.getComponent().getClassName());
        assertEquals("RID1", admin.getStringExtra("role_id"));
        assertTrue(admin.getBooleanExtra("isSMSorNoti", false));
        // The notifier entry leads to the node list rather than AssignRole.
        tapText(m, "Initiate/Reset Notifier Roles");
        assertEquals(ShowAllNodes.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The first row is the current holder and is pre-ticked; a person found by search is ticked
     * and submitted, and the store then lists both PIDs, in that order.
     */
    @Test
    public void assignsRoleToHoldersAndFoundPeople() throws Exception {
        signIn("01001-K", "pass123");
        AssignRole a = assignAdmins();
        RecyclerView rows = a.findViewById(R.id.rv_assign_role);
        assertTrue(((CompoundButton) rows.getChildAt(0).findViewById(R.id.cb_check)).isChecked());
        search(a, "Menon");
        waitFor(() -> texts(a).contains("A Menon"));
        tapText(a, "A Menon");
        click(a, R.id.btn_submit);
        // The screen closes itself only after the server accepts, so isFinishing confirms the
        // round trip.
        waitForToast("Assigned Successfully");
        assertTrue(a.isFinishing());
        assertEquals(Arrays.asList("10001", "10002"), holders("RID1"));
        // A fresh AssignRole reloads from the server, so seeing A Menon again shows the assignment
        // persisted.
        AssignRole again = assignAdmins();
        assertTrue(texts(again).contains("A Menon"));
    }

    @Test
    public void addsEditsAndDeletesRolesFromManageRole() throws Exception {
        signIn("01001-K", "pass123");
        // Built through a controller and kept open so that the pause and resume later make the
        // list reload after the Edit_Role screens close.
        ActivityController<Manage_Role> mc = Robolectric.buildActivity(Manage_Role.class).setup();
        Manage_Role m = mc.get();
        waitFor(() -> texts(m).contains("ANALYST"));
        shadowOf(m).clickMenuItem(R.id.tb_add_role);
        Edit_Role add = start(Edit_Role.class, nextStarted());
        type(add, R.id.et_role_name, "AUDITOR");
        // Turns on one feature; the refusal test shows a name alone is rejected.
        click(add, R.id.switch_search);
        click(add, R.id.btn_submit);
        waitFor(add::isFinishing);
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        tapText(m, "ANALYST");
        popupItem(m, R.id.edit_role);
        Edit_Role edit = start(Edit_Role.class, nextStarted());
        assertEquals("ANALYST", ((TextView) edit.findViewById(R.id.et_role_name)).getText().toString());
        // The edit screen opens pre-filled from the tapped role: name and switch states come from
        // the server record.
        assertTrue(on(edit, R.id.switch_analytics) && on(edit, R.id.switch_search) && !on(edit, R.id.switch_sms));
        type(edit, R.id.et_role_name, "ANALYSTS");
        click(edit, R.id.switch_sms);
        click(edit, R.id.btn_submit);
        waitFor(edit::isFinishing);
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        // Resuming Manage_Role refetches the list, which is how the added and renamed roles
        // appear.
        mc.pause().resume();
        waitFor(() -> texts(m).containsAll(Arrays.asList("AUDITOR", "ANALYSTS")));
        // The renamed role is checked in the store under RID3, where SMS became 1 after its switch
        // was toggled on.
        assertEquals(1, MitraServer.store().roles.get("RID3").get("SMS").getAsInt());
        tapText(m, "AUDITOR");
        popupItem(m, R.id.delete);
        waitFor(() -> texts(m).contains("ANALYSTS") && !texts(m).contains("AUDITOR"));
        // After one add and one delete the role count is back to 3, the same count the refusal
        // test expects when nothing changed.
        assertEquals(3, MitraServer.store().roles.size());
    }

    /**
     * The switch list shows the user's roles other than the current one: ADMIN and NOTIFIER while
     * on Viewer, then Viewer and ADMIN after switching to NOTIFIER, two entries each time.
     */
    @Test
    public void switchesRoleAndHomeShowsIt() throws Exception {
        signIn("01001-K", "pass123");
        Home home = start(Home.class, null);
        waitFor(() -> "(Viewer)".equals(currentRole(home)));
        Settings s = start(Settings.class, null);
        assertTrue(s.findViewById(R.id.cv_role_switch).isShown());
        click(s, R.id.cv_role_switch);
        Switch_Role sw = start(Switch_Role.class, nextStarted());
        waitFor(() -> texts(sw).containsAll(Arrays.asList("ADMIN", "NOTIFIER")));
        assertEquals(2, ((RecyclerView) sw.findViewById(R.id.rv_switch_role)).getAdapter().getItemCount());
        tapText(sw, "NOTIFIER");
        // Accepts the dialog that asks to confirm the switch; only then is Home restarted.
        confirm();
        Home after = start(Home.class, nextStarted());
        waitFor(() -> "(NOTIFIER)".equals(currentRole(after)));
        NavigationView nav = after.findViewById(R.id.nav_view);
        // The NOTIFIER role hides the analytics menu item and shows notification management.
        assertFalse(nav.getMenu().findItem(R.id.nav_analytics).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.nav_manage_noti).isVisible());
        Switch_Role again = start(Switch_Role.class, null);
        waitFor(() -> texts(again).containsAll(Arrays.asList("Viewer", "ADMIN")));
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rv_switch_role)).getAdapter().getItemCount());
    }

    /**
     * Reads the role label from the navigation drawer header, which Home shows in brackets, e.g.
     * "(NOTIFIER)".
     */
    private static String currentRole(Home home) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_current_role)).getText().toString();
    }

    /**
     * Turning SMS off for the NOTIFIER role changes the user's own USER_FEATURE for RID2 from
     * "01100" to "01000" and sends the user back to Home.
     */
    @Test
    public void configuresRoleFeatures() throws Exception {
        signIn("01001-K", "pass123");
        setRole("RID2", "NOTIFIER", "01100");
        context().getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, 0).edit()
                .putString(SharedPreferences_Keys.USER_PID, "10001")
                .putBoolean(SharedPreferences_Keys.USER_ROLE_ID_CONFIGURE_ENABLED, true).commit(); // as Home leaves them
        Settings s = start(Settings.class, null);
        click(s, R.id.cv_role_config);
        Config_Role_Features c = start(Config_Role_Features.class, nextStarted());
        // Analytics is not among this role's features, so its switch is not shown at all.
        assertFalse(c.findViewById(R.id.switch_analytics).isShown());
        assertTrue(c.findViewById(R.id.switch_sms).isShown() && on(c, R.id.switch_noti) && on(c, R.id.switch_sms));
        click(c, R.id.switch_sms);
        click(c, R.id.btn_submit);
        waitForToast("Updated Successfully");
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
        // Finds the user's assignment record for RID2 among all records for PID 10001; get()
        // throws if none was saved.
        JsonObject mine = MitraServer.store().assignsOf("10001").stream().filter(a -> a.get("RID").getAsString().equals("RID2")).findFirst().get();
        assertEquals("01000", mine.get("USER_FEATURE").getAsString());
    }

    @Test
    public void roleScreensRefuseIncompleteChanges() throws Exception {
        signIn("01001-K", "pass123");
        setRole("RID2", "NOTIFIER", "01100");
        Config_Role_Features c = start(Config_Role_Features.class, null);
        // Submitting with no switch touched is refused locally.
        click(c, R.id.btn_submit);
        assertEquals("No Features Altered", ShadowToast.getTextOfLatestToast());

        Edit_Role add = start(Edit_Role.class, new Intent().putExtra("title", "Add Role").putExtra("type", "add"));
        // A feature switched on but no name: refused.
        click(add, R.id.switch_role);
        click(add, R.id.btn_submit);
        assertEquals("Please Fill Missing Fields", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts so the next assertion sees a new toast, not the same text
        // left from the first refusal.
        ShadowToast.reset();
        type(add, R.id.et_role_name, "AUDITOR");
        // Toggled a second time, the switch is off again, so a name with no feature is refused
        // too.
        click(add, R.id.switch_role);
        click(add, R.id.btn_submit);
        assertEquals("Please Fill Missing Fields", ShadowToast.getTextOfLatestToast());

        AssignRole a = assignAdmins();
        search(a, "Joshi");
        waitFor(() -> texts(a).contains("K Joshi"));
        tapText(a, "K Joshi");
        // A person with no node cannot be ticked: the tap is refused with a toast and the first
        // row stays unticked.
        assertEquals("Please assign any NODE to this personel before assigning ROLE.", ShadowToast.getTextOfLatestToast());
        assertFalse(((CompoundButton) ((RecyclerView) a.findViewById(R.id.rv_assign_role)).getChildAt(0).findViewById(R.id.cb_check)).isChecked());
        AssignRole b = assignAdmins();
        // Unticking the only holder leaves nobody selected, which submit refuses.
        tapText(b, "R K Sharma");
        click(b, R.id.btn_submit);
        assertEquals("Select personnel frst", ShadowToast.getTextOfLatestToast());
        // Nothing refused above reached the server: still 3 roles and the single holder 10001.
        assertEquals(3, MitraServer.store().roles.size());
        assertEquals(Arrays.asList("10001"), holders("RID1"));
    }

    /**
     * With the network down, a submit shows "Server Error" and closes its progress dialog, and
     * Manage_Role shows its not-found view; once the server URL is restored, a resume reloads the
     * list and hides that view.
     */
    @Test
    public void roleScreensComeBackFromALostNetwork() throws Exception {
        signIn("01001-K", "pass123");
        AssignRole a = assignAdmins();
        networkDown();
        click(a, R.id.btn_submit);
        waitForToast("Server Error");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ActivityController<Manage_Role> mc = Robolectric.buildActivity(Manage_Role.class).setup();
        waitFor(() -> mc.get().findViewById(R.id.ll_not_found).isShown());
        // Points the app back at the running stub server, using the URL ensureStarted returns.
        AppConstants.SERVER_URL = MitraServer.ensureStarted();
        mc.pause().resume();
        waitFor(() -> texts(mc.get()).contains("ANALYST"));
        assertFalse(mc.get().findViewById(R.id.ll_not_found).isShown());
    }
}
