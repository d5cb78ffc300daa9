/*
 * Opens several screens declared in the app and checks what they show, without signing in first.
 * The screens are service request tabs, the desk and type pickers, field checks on submit, toolbar
 * titles, the mail and SMS role layouts, and the navigation drawer fragment inside a host activity
 * built here. Choices in dialogs are made by clicking the list of the latest AlertDialog. The main
 * looper is idled after selections and after opening the drawer so that fragment views and drawer
 * rows exist before they are read.
 */
package com.obvetor.mitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.mitra.Activities.Mail;
import com.obvetor.mitra.Activities.ManageRoles.SMS_Role_Details;
import com.obvetor.mitra.Activities.Notification.Manage_Notification;
import com.obvetor.mitra.Activities.Profile;
import com.obvetor.mitra.Activities.ServiceRequest_CDM.CDM_SR_Summary;
import com.obvetor.mitra.Activities.ServiceRequest_USER.Frag_Archived_Servies_USR;
import com.obvetor.mitra.Activities.ServiceRequest_USER.Frag_Closed_Servies_USR;
import com.obvetor.mitra.Activities.ServiceRequest_USER.Frag_Opened_Servies_USR;
import com.obvetor.mitra.Activities.ServiceRequest_USER.SR_Show_User;
import com.obvetor.mitra.Activities.ServiceRequest_USER.Service_Request_Details;
import com.obvetor.mitra.Activities.ServiceRequest_USER.Service_Request_Submit;
import com.obvetor.mitra.Fragments.NavigationDrawerFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ManifestScreensTest extends AppTest {
    /**
     * Reads the title of the toolbar with the given id; the view must be a Toolbar or the cast
     * fails.
     */
    private static String toolbarTitle(Activity a, int id) {
        return ((Toolbar) a.findViewById(id)).getTitle().toString();
    }

    @Test
    public void srShowUserShowsThreeTabsWithTheirLists() {
        SR_Show_User sr = start(SR_Show_User.class, null);
        TabLayout tabs = sr.findViewById(R.id.tabs);
        ViewPager pager = sr.findViewById(R.id.viewpager);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"ACTIVE", "CLOSED", "ARCHIVED"};
        Class<?>[] fragments = {Frag_Opened_Servies_USR.class, Frag_Closed_Servies_USR.class, Frag_Archived_Servies_USR.class};
        // For each tab the title must match, and selecting the tab then idling the looper must
        // yield a fragment of the expected class whose shown view holds a RecyclerView with id
        // rv_frag.
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(fragments[i], tab.getClass());
            View page = tab.getView();
            assertTrue(page.isShown() && page.findViewById(R.id.rv_frag) instanceof RecyclerView);
        }
        assertEquals("Service Request", toolbarTitle(sr, R.id.toolbar_service_req));
    }

    /**
     * Opens the card's dialog and clicks the given list position as a tap would; the latest dialog
     * must be an AlertDialog with a list.
     */
    private static void pick(Activity a, int card, int item) {
        click(a, card);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    @Test
    public void serviceRequestPicksDeskAndTypeFromDialogs() {
        Service_Request_Submit sr = start(Service_Request_Submit.class, null);
        click(sr, R.id.cv_select_service_desk);
        // The desk dialog shows a title and four levels, each padded with spaces, and the chosen
        // text keeps that padding.
        assertEquals(Arrays.asList("Select Desk", " Easy ", " Medium ", " Hard ", " Very Hard "),
                visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Position 2 of the desk dialog is " Hard " and position 0 of the type dialog is " Easy ",
        // as the asserts below show.
        pick(sr, R.id.cv_select_service_desk, 2);
        pick(sr, R.id.cv_select_service_type, 0);
        assertEquals(" Hard ", ((TextView) sr.findViewById(R.id.tv_desk_selected)).getText().toString());
        assertEquals(" Easy ", ((TextView) sr.findViewById(R.id.tv_service_type_selected)).getText().toString());
        // A pick closes its dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serviceRequestChecksFieldsInOrderAndNetwork() {
        Service_Request_Submit sr = start(Service_Request_Submit.class, null);
        int[] fields = {R.id.tv_desk_selected, R.id.tv_service_type_selected, R.id.et_asset_id, R.id.et_query};
        String[] errors = {"Select Service Desk", "Select Service Type", "Enter Asset ID", "Enter Query"};
        // Each submit stops at the first field that is still empty and sets its error. The loop
        // then fills that field and submits again, so the errors come in the order desk, type,
        // asset ID, query.
        for (int i = 0; i < 4; i++) {
            click(sr, R.id.btn_submit);
            assertEquals(errors[i], ((TextView) sr.findViewById(fields[i])).getError().toString());
            if (i == 0) pick(sr, R.id.cv_select_service_desk, 1);
            if (i == 1) pick(sr, R.id.cv_select_service_type, 3);
            // For the last two fields the id is an edit text, so typing fills it directly.
            if (i >= 2) type(sr, fields[i], "A-17");
        }
        click(sr, R.id.btn_submit);
        // With every field set and the network up, submit shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Clearing the active network makes the next submit show the no-internet toast.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(sr, R.id.btn_submit);
        assertEquals(sr.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceDetailsAndCdmSummaryShowTheirToolbars() {
        assertEquals("Service Details", toolbarTitle(start(Service_Request_Details.class, null), R.id.toolbar_sr_details));
        assertEquals("Service Requests", toolbarTitle(start(CDM_SR_Summary.class, null), R.id.toolbar_cdm_sr_summary));
    }

    @Test
    public void mailAndSmsRoleDetailsShowTheirLayouts() {
        assertEquals(Arrays.asList("Mail"), visibleTexts(start(Mail.class, null).getWindow().getDecorView()));
        assertEquals(Arrays.asList("SMS Role Details"), visibleTexts(start(SMS_Role_Details.class, null).getWindow().getDecorView()));
    }

    /** A host as the drawer fragment expects: a DrawerLayout with the content (a toolbar) and the drawer's frame. */
    public static class DrawerHost extends AppCompatActivity {
        /**
         * A fixed id given to the drawer's frame, so the fragment can be added into it and the
         * test can reach the DrawerLayout as that frame's parent.
         */
        static final int DRAWER_ID = 0x7f0affff;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            DrawerLayout drawerLayout = new DrawerLayout(this);
            Toolbar toolbar = new Toolbar(this);
            drawerLayout.addView(toolbar, new DrawerLayout.LayoutParams(-1, -1));
            FrameLayout frame = new FrameLayout(this);
            frame.setId(DRAWER_ID);
            drawerLayout.addView(frame, new DrawerLayout.LayoutParams(-1, -1, Gravity.START));
            setContentView(drawerLayout);
            setSupportActionBar(toolbar);
            NavigationDrawerFragment drawer = new NavigationDrawerFragment();
            getSupportFragmentManager().beginTransaction().add(DRAWER_ID, drawer).commitNow();
            drawer.setup(DRAWER_ID, drawerLayout, toolbar);
        }
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void navigationDrawerShowsNineRowsAndOpensProfileAndManageNotification() {
        DrawerHost host = start(DrawerHost.class, null);
        ((DrawerLayout) host.findViewById(DrawerHost.DRAWER_ID).getParent()).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = host.findViewById(R.id.rvnavigationdrawer);
        assertEquals(Arrays.asList("Profile", "Tag A Buddy", "Manage Notification", "Friend List", "Invite", "App Intro", "FAQ",
                "Terms & Condition", "Logout"), visibleTexts(rv));
        // Every row uses the home icon except Manage Notification at position 2, which has the
        // notification icon.
        for (int i = 0; i < 9; i++)
            assertEquals(i == 2 ? R.drawable.ic_notification : R.drawable.ic_home_nav,
                    shadowOf(((ImageView) rv.getChildAt(i).findViewById(R.id.iv_nav_item)).getDrawable()).getCreatedFromResId());
        // Row 0 opens Profile and row 2 opens Manage_Notification, each checked through the next
        // started intent.
        rv.getChildAt(0).performClick();
        assertEquals(Profile.class.getName(), nextStarted().getComponent().getClassName());
        rv.getChildAt(2).performClick();
        assertEquals(Manage_Notification.class.getName(), nextStarted().getComponent().getClassName());
    }
}
