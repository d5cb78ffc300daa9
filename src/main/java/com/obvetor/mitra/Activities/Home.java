/*
 * Runs the post-login dashboard. On creation it records login stage 3 in the user-info
 * preferences, sets up the toolbar and navigation drawer and, when online, starts two asynchronous
 * Retrofit calls: a version check that also reports a notification count, and a profile fetch.
 * Dashboard tiles and drawer items start other activities with extras. The profile reply stores
 * email, PID and role data in the shared preferences, then refreshes the drawer header and hides
 * menu items from those stored values. If the version reply flags an update, a dialog starts
 * DownloadFromURL, which streams the APK into the app's files directory while driving a progress
 * dialog, then hands it to the package installer.
 */
package com.obvetor.mitra.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Explode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Feedback.Feedback;
import com.obvetor.mitra.Activities.Notification.Manage_Notification;
import com.obvetor.mitra.Activities.PayAndAllowances.PayAndAllowance;
import com.obvetor.mitra.Activities.Search.Search;
import com.obvetor.mitra.Activities.Settings.Settings;
import com.obvetor.mitra.Models.Profile_Model;
import com.obvetor.mitra.Models.RoleAssign_Model;
import com.obvetor.mitra.Models.Version_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Mail;
import com.obvetor.mitra.Utils.UED_Functions.UED_Models.UED_Mail_Model;
import com.obvetor.mitra.Utils.UED_Functions.UED_Network;
import com.obvetor.mitra.Utils.UED_Functions.Views.CircleTransformation;
import com.obvetor.mitra.activity.Accounts;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home extends AppCompatActivity implements  NavigationView.OnNavigationItemSelectedListener {


    private Toolbar toolbar;
    /**
     * Sent as the pid both to Profile from the header click and to fetchProfile. It is not
     * reassigned anywhere in this class.
     */
    private String PID="1";
    String apkName="";
    private DrawerLayout mDrawerLayout;
    /**
     * Holds the activity itself, set in onCreate, so anonymous listeners and the inner task can
     * use it as a Context.
     */
    private Home context;
    /**
     * User-info store that holds the session token, the login stage, the role data and the feature
     * strings that later steps read back.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate and passed to all three server calls. CustomAppData.updateToken writes
     * refreshed tokens to preferences, but this field keeps the value read at creation.
     */
    private String token;

    private ImageView iv_nav_profile_pic;
    private TextView tv_nav_name, tv_nav_email;
    private ProgressBar progress_bar_nav_profile;
    /**
     * Reused by setProfileDetails. onCreate and _logout declare local editors with the same name
     * that shadow it.
     */
    private SharedPreferences.Editor editor;
    /**
     * Set from the notification count in the version reply and cleared when the notification
     * toolbar item is tapped. It decides whether that tap resets the icon.
     */
    private boolean isNewNoti=false;
    /**
     * Null until onCreateOptionsMenu runs. The version reply can arrive earlier, so its icon
     * updates are guarded; in that case only isNewNoti is set.
     */
    private Menu actionBarMenu;
    File outputFile = null;

    String destination; // the app's own storage (set in onCreate): no other app can replace the update before it is installed
    /**
     * Fixed name that DownloadFromURL both writes and installs, so each download overwrites the
     * previous file at destination + fileName.
     */
    String fileName = "mitra117.apk";
    Uri downloadedFileUuri = null;

    /**
     * Kept as a field so the asynchronous profile reply can reach the header views and menu long
     * after onCreate returns.
     */
    private NavigationView navigationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getFilesDir needs the attached base context, so it is resolved here and not in the field
        // initializer. DownloadFromURL later reads this value.
        destination = getFilesDir() + "/";

        // Uses an 800 ms explode transition when the activity enters, lets it overlap the previous
        // screen's exit, and sets no exit transition.
        getWindow().setAllowEnterTransitionOverlap(true);
        getWindow().setEnterTransition(new Explode().setDuration(800));
        getWindow().setExitTransition(null);
        context=this;
        // The layout must be set before ButterKnife.bind, which finds the tile views by id to
        // attach the @OnClick handlers.
        setContentView(R.layout.activity_home2);
        ButterKnife.bind(this);


        // Login stage 3 is committed synchronously each time the dashboard is created. The local
        // editor here shadows the field.
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN,"");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SharedPreferences_Keys.SHARED_KEY_LOGIN_STAGE, 3);
        editor.commit();
        // getSupportActionBar can return null, so the resulting NullPointerException is caught and
        // logged. The toolbar found here is still handed to the drawer toggle.
        try {
            toolbar = findViewById(R.id.dashboard_toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Dashboard");
        }catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR"," "+e.getMessage());
        }
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation icon to the drawer. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener( actionBarDrawerToggle );
        actionBarDrawerToggle.syncState();

        navigationView =  findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Index 0 is the first header view of the NavigationView. Its children are looked up once
        // here so the profile reply can fill them.
        View headerView = navigationView.getHeaderView(0);
        iv_nav_profile_pic = headerView.findViewById(R.id.iv_nav_profile_pic);
        tv_nav_name = headerView.findViewById(R.id.tv_nav_name);
        tv_nav_email = headerView.findViewById(R.id.tv_nav_email);
        progress_bar_nav_profile = headerView.findViewById(R.id.progress_bar_nav_profile);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(context, Profile.class);
                intent.putExtra("pid", PID);
                startActivity(intent);
            }
        });
        // Both calls run only when connected. Offline, the header keeps its layout defaults and no
        // update check happens until the activity is created again.
        if (UED_Network.isInternetAvailable(context)) {
            _checkForUpdate();
            _fetchProfile();
        } else  {
            Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * This handler and the six that follow all start Home_Details. They differ only in the title
     * extra, and each passes parent "home".
     */
    @OnClick(R.id.ll_home_transfer)
    public void onClickTransfer() {
        Intent intent = new Intent(this, Home_Details.class);
        intent.putExtra("title", "Transfer");
        intent.putExtra("parent","home");
        startActivity(intent);
    }
    @OnClick(R.id.ll_home_training)
    public void onClickTraining() {
        Intent intent = new Intent(this, Home_Details.class);
        intent.putExtra("title", "Training");
        intent.putExtra("parent","home");
        startActivity(intent);
    }
    @OnClick(R.id.ll_home_leaves)
    public void onClickLeaves() {
        Intent intent = new Intent(this, Home_Details.class);
        intent.putExtra("title", "Leaves");
        intent.putExtra("parent","home");
        startActivity(intent);
    }
    @OnClick(R.id.ll_home_promotion)
    public void onClickPromotion() {
        Intent intent = new Intent(this, Home_Details.class);
        intent.putExtra("title", "Promotion");
        intent.putExtra("parent","home");
        startActivity(intent);
    }
    @OnClick(R.id.ll_home_medical)
    public  void onClickMedical() {
        Intent intent = new Intent(this, Home_Details.class);
        intent.putExtra("title", "Medical");
        intent.putExtra("parent","home");
        startActivity(intent);
    }
    @OnClick(R.id.ll_home_awards)
    public void onClickAwards() {
        Intent intent = new Intent(this, Home_Details.class);
        intent.putExtra("title", "Awards");
        intent.putExtra("parent","home");
        startActivity(intent);
    }
    @OnClick(R.id.ll_home_acr)
    public void onClickACR() {
        Intent intent = new Intent(this, Home_Details.class);
        intent.putExtra("title", "ACR");
        intent.putExtra("parent","home");
        startActivity(intent);
    }
    /**
     * Pay and allowance opens its own activity and, unlike the other tiles, sends no parent extra.
     */
    @OnClick(R.id.ll_home_payandallowance)
    public void onClickPayAndAllowance() {
        Intent intent = new Intent(this, PayAndAllowance.class);
        intent.putExtra("title", "Pay And Allowance");
        startActivity(intent);
    }
    /**
     * Nomination has its own activity but still passes the same title and parent pair as the
     * Home_Details tiles.
     */
    @OnClick(R.id.ll_home_nomination)
    public void onClickNomination() {
        Intent intent = new Intent(this, Nomination.class);
        intent.putExtra("title", "Nomination");
        intent.putExtra("parent","home");
        startActivity(intent);
    }
    /**
     * Bound only to ll_home_misc. ButterKnife passes the clicked view as a LinearLayout. Because
     * of the id check and the null guard, any other view does nothing. Exceptions from
     * startActivity are printed and swallowed.
     */
    @OnClick(R.id.ll_home_misc)
    public void onClickDashboardTiles(LinearLayout linearLayout) {
        Intent intent = null;
        try {

            if (linearLayout.getId() == R.id.ll_home_misc) {
                intent = new Intent(this, Misc.class);
            }

            if (intent != null) {
                startActivity(intent);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Dispatches drawer items by id. Unknown ids fall through to the common tail, which closes the
     * drawer and returns true so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.nav_profile) {
            Intent intent = new Intent(this, Profile.class);
            // Passes the literal "1", the same value PID starts with.
            intent.putExtra("pid", "1");
            startActivity(intent);
        } else if (id==R.id.nav_manage_noti) {
            startActivity(new Intent(this,Manage_Notification.class));
        }
        else if (id == R.id.nav_analytics) {
            startActivity(new Intent(this, Analytics.class));
        }
        else if (id == R.id.nav_search) {
            startActivity(new Intent(this, Search.class));
        }
        else if (id == R.id.nav_feedback) {
            startActivity(new Intent(this, Feedback.class));
        }
        else if (id == R.id.nav_mail) {
            // Both flags default to false, so on a fresh install the email login page opens.
            // Accounts opens only once both flags have been stored as true.
            Boolean isMailLoginSetupDone = sharedPreferences.getBoolean(SharedPreferences_Keys.CHECK_IS_EMAIL_LOGIN_STARTED, false);
            Boolean isMailLoginSetupCompleted = sharedPreferences.getBoolean(SharedPreferences_Keys.CHECK_IS_EMAIL_LOGIN_FINISHED, false);

            if (isMailLoginSetupDone && isMailLoginSetupCompleted) {
                startActivity(new Intent(this, Accounts.class));
            }else {
                Intent intent = new Intent(this, K9EmailLoginPage.class);
                intent.putExtra("type","home");
                startActivity(intent);
            }

        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, Settings.class));
        } else if (id == R.id.nav_logout) {
            // Builds a confirmation dialog that cannot be cancelled, so only its two buttons act.
            // The yes button does not dismiss it; when logout succeeds, the Login start with a
            // cleared task removes this activity along with it.
            View logout_layout = LayoutInflater.from(this).inflate(R.layout.dialog_logout_confirmation,null);
            final Button btn_logout = logout_layout.findViewById(R.id.btn_yes);
            final TextView tv_cancel_logout = logout_layout.findViewById(R.id.tv_no);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(logout_layout);
            final AlertDialog alertDialog = alertDialogBuilder.create();
            btn_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (UED_Network.isInternetAvailable(context)) {
                        _logout();
                    } else  {
                        Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            tv_cancel_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();

        }
        // Runs for every item, including logout, so the drawer closes behind the confirmation
        // dialog.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    public void sendMail() {
        UED_Mail_Model ued_mail_model = new UED_Mail_Model();
        ued_mail_model.setName("sender@mail.example");
        ued_mail_model.setUsername("sender@mail.example");
        ued_mail_model.setPassword("PASSWORD_PLACEHOLDER");
        ued_mail_model.setSendTo("recipient@mail.example");
        ued_mail_model.setReceipentsCC(new ArrayList<String>(Arrays.asList("cc.recipient@mail.example", "")));
        ued_mail_model.setSubject("My Subject");
        ued_mail_model.setMessage("My Message");

        UED_Mail ued_mail = new UED_Mail();
        ued_mail.sendGovNicInMail(context, ued_mail_model);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is saved so the version callback can later swap the notification icon for the
        // badge version.
        getMenuInflater().inflate(R.menu.menu_home,menu);
        actionBarMenu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.tb_search:
                startActivity(new Intent(this, Search.class));
                return true;

            // Tapping resets the badge locally before opening Home_Details, with parent
            // "home_noti" and an int data extra of 11.
            case R.id.tb_noti:
                if (isNewNoti) {
                    isNewNoti=false;
                    item.setIcon(R.drawable.ic_notification);
                }
                Intent i = new Intent(this, Home_Details.class);
                i.putExtra("title", "Notification");
                i.putExtra("parent","home_noti");
                i.putExtra("data",11);

                startActivity(i);
                return true;

        }

        // Items not handled above, such as the home toggle, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends AppConstants.APP_VERSION with the token. Only the first element of the reply is read,
     * for both the notification count and the update flags.
     */
    private void _checkForUpdate() {
        Version_Model version_model = new Version_Model();
        version_model.setVersion(AppConstants.APP_VERSION);
        Call<ApiResponse<Version_Model>> checkForUpdateApi = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class).checkForUpdate(token, version_model);

        checkForUpdateApi.enqueue(new Callback<ApiResponse<Version_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Version_Model>> call, Response<ApiResponse<Version_Model>> response) {
                if (response.isSuccessful()) {
                    // Passes the "NewToken" response header to CustomAppData.updateToken so the
                    // stored session token can be refreshed.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    final ArrayList<Version_Model> versions = response.body().getData();
                    // A null or empty list changes nothing: no icon swap and no dialog.
                    if (versions!=null && versions.size()>0) {
                        // For example, a count of 3 sets isNewNoti and shows the badge icon, while
                        // 0 clears the flag and restores the plain icon.
                        if (versions.get(0).getNOTI_COUNT()>0) {
                            isNewNoti=true;
                            if (actionBarMenu!=null)
                                actionBarMenu.findItem(R.id.tb_noti).setIcon(R.drawable.ic_noti_with_badge);
                        }
                        else{
                            isNewNoti=false;
                            if (actionBarMenu!=null)
                                actionBarMenu.findItem(R.id.tb_noti).setIcon(R.drawable.ic_notification);
                        }
                        // Wraps the dialog setup so that a failed inflation or view lookup is
                        // printed instead of crashing the callback.
                        try {
                            if (versions.get(0).isUpdatableIndicator()) {
                                View updateLayout = LayoutInflater.from(Home.this).inflate(R.layout.dialog_version_control, null);
                                final Button btn_update = updateLayout.findViewById(R.id.btn_update);
                                final TextView tv_close = updateLayout.findViewById(R.id.tv_close);
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this);

                                alertDialogBuilder.setView(updateLayout);

                                final AlertDialog alertDialog = alertDialogBuilder.create();

                                // Each tap builds a new task, because an AsyncTask instance can
                                // execute only once. The first version's link is passed as the
                                // download URL.
                                btn_update.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A fresh random name is built on each tap, for example 42
                                        // gives "mitra42.apk".
                                        apkName="mitra"  + generateRand()+".apk";

                                        DownloadFromURL downloadFromURL = new DownloadFromURL();
                                        String[] strURL = {versions.get(0).getApplicationLink()};
                                        downloadFromURL.execute(strURL);

                                        alertDialog.dismiss();
                                    }
                                });
                                // For a compulsory update, closing finishes Home itself instead of
                                // only the dialog.
                                tv_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (versions.get(0).isCompulsaryIndicator()) {
                                            finish();
                                        } else  {
                                            alertDialog.dismiss();
                                        }

                                    }
                                });
                                // A compulsory dialog ignores back presses and outside touches, so
                                // the user can only update or leave the dashboard.
                                if (versions.get(0).isCompulsaryIndicator()) {
                                    alertDialog.setCancelable(false);
                                } else  {
                                    alertDialog.setCancelable(true);
                                }

                                alertDialog.show();
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // A bad-request code is treated as an expired session. NEW_TASK with
                    // CLEAR_TASK drops the whole back stack, including this activity, before Login
                    // shows.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE)
                    {
                        Toast.makeText(Home.this, ""+ AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Home.this.context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    else
                        Toast.makeText(Home.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures are only logged. The icon and dialog stay untouched and the user
            // sees nothing.
            @Override
            public void onFailure(Call<ApiResponse<Version_Model>> call, Throwable t) {
                Log.d("Search-ERROR", ""+t.getMessage());
            }
        });
    }
    /**
     * Requests the profile for PID with the token. The first record of the reply is passed to
     * setProfileDetails, and any exception thrown there, such as a null field reaching trim, is
     * caught and printed.
     */
    private void _fetchProfile() {

        Call<ApiResponse<Profile_Model>> profileApi = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class).fetchProfile(token,PID);
        profileApi.enqueue(new Callback<ApiResponse<Profile_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Profile_Model>> call, Response<ApiResponse<Profile_Model>> response) {
                if (response.isSuccessful()) {
                    CustomAppData.updateToken(sharedPreferences, response.headers().get(AppConstants.KEY_NEW_TOKEN_HEADER));

                    ArrayList<Profile_Model> profileModels = response.body().getData();
                    if (profileModels!=null && profileModels.size()>0) {
                        try {
                            setProfileDetails(profileModels.get(0));
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        // A successful reply with no records only shows a toast; the header keeps
                        // its defaults.
                        Toast.makeText(Home.this, "Unable to fetch Profile", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (response.code() == AppConstants.BAD_REQUEST_CODE)
                    {
                        Toast.makeText(Home.this, ""+ AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Home.this.context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    else
                        Toast.makeText(Home.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Profile_Model>> call, Throwable t) {
                Log.d("Search-ERROR", ""+t.getMessage());
            }
        });

    }
    /**
     * Logout counts as done only when the body message equals "Success", ignoring case. Any other
     * message is shown in a toast, and a null message gives "Empty Server Response".
     */
    private void _logout() {

        Call<ApiResponse<Profile_Model>> logoutApi = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class).logout(token);
        logoutApi.enqueue(new Callback<ApiResponse<Profile_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Profile_Model>> call, Response<ApiResponse<Profile_Model>> response) {
                if (response.isSuccessful()) {

                    if (response.body().getMessage()!=null) {
                        if (response.body().getMessage().equalsIgnoreCase("Success")) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The stage drops from the 3 written in onCreate to 2. commit is
                            // synchronous, so the value is on disk before Login starts.
                            editor.putInt(SharedPreferences_Keys.SHARED_KEY_LOGIN_STAGE, 2);
                            editor.commit();
                            Intent intent = new Intent(context, Login.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(Home.this, "Server Error\n"+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(Home.this, "Empty Server Response", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    // Only the bad-request code is handled on failure. Other error codes leave the
                    // confirmation dialog open with no message.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE)
                    {
                        Toast.makeText(Home.this, ""+ AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Home.this.context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Profile_Model>> call, Throwable t) {
                Log.d("logout-ERROR", ""+t.getMessage());
            }
        });

    }

    /**
     * Fills the drawer header from the profile and stores identity and role data in the
     * preferences. The role outcome is then read back to set the header text and the visible menu
     * items, so the order of the steps matters.
     */
    private void setProfileDetails(final Profile_Model profileModel) {
        // The length check skips short values. For example, "" or the 4-character "null" load
        // nothing, so the layout's image and progress bar stay as they are.
        if (profileModel.getPIC_URL() != null && profileModel.getPIC_URL().length() > 4) {
            // The first attempt reads only Picasso's cache, with NetworkPolicy.OFFLINE. The image
            // is resized to 280 by 280, centre-cropped and circled.
            Picasso.with(context).load(profileModel.getPIC_URL())
                    .networkPolicy(NetworkPolicy.OFFLINE).resize(280, 280)
                    .centerCrop().transform(new CircleTransformation()).placeholder(R.drawable.ic_profile)
                    .error(R.drawable.ic_profile).
                    into(iv_nav_profile_pic, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            UED_Log.printLogE("Success1", "1 Picasso");
                            iv_nav_profile_pic.setVisibility(View.VISIBLE);
                            progress_bar_nav_profile.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError() {
                            //Try again online if cache failed
                            Picasso.with(Home.this.context)
                                    .load(profileModel.getPIC_URL())
                                    .placeholder(R.drawable.ic_profile)
                                    .resize(280, 280)
                                    .centerCrop()
                                    .error(R.drawable.ic_profile)
                                    .transform(new CircleTransformation())
                                    .into(iv_nav_profile_pic, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            UED_Log.printLogE("Success2", "2 Picasso");
                                            iv_nav_profile_pic.setVisibility(View.VISIBLE);
                                            progress_bar_nav_profile.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void onError() {
                                            UED_Log.printLogE("Picasso", "Could not fetch image");

                                            // Whether the load succeeds or fails, the callbacks
                                            // end with the image visible and the progress bar
                                            // hidden, so after a failure the placeholder shows.
                                            iv_nav_profile_pic.setVisibility(View.VISIBLE);
                                            progress_bar_nav_profile.setVisibility(View.INVISIBLE);
                                        }
                                    });
                        }
                    });
        }

        // trim on a null name or email throws. The caller's try block catches it, which also skips
        // every preference write below.
        tv_nav_name.setText(""+profileModel.getNAME_DESCR().trim());
        tv_nav_email.setText(""+profileModel.getOFF_EMAIL().trim());

        editor = sharedPreferences.edit();
        // The stored profile user name is a single space, not the fetched name. Email and PID are
        // stored trimmed.
        editor.putString(SharedPreferences_Keys.KEY_USERNAME_PROFILE, " ");
        editor.putString(SharedPreferences_Keys.KEY_USER_EMAIL, profileModel.getOFF_EMAIL().trim());
        editor.putString(SharedPreferences_Keys.USER_PID, profileModel.getPID().trim());
        editor.commit();


        // A non-empty role list enables both role configuration and switching before the stored
        // role is checked against the list.
        if (profileModel.getMmRoleAssignModelList().size()>0) {
            editor = sharedPreferences.edit();
            editor.putBoolean(SharedPreferences_Keys.USER_ROLE_ID_CONFIGURE_ENABLED, true);
            editor.putBoolean(SharedPreferences_Keys.USER_ROLE_SWITCH_IS_ENABLED, true);
            editor.commit();


            boolean isCurrentRoleNotActive=true;
            for(RoleAssign_Model element : profileModel.getMmRoleAssignModelList()) {
                // getString returns null when no role id is stored. equalsIgnoreCase(null) is
                // false, so no element matches and the Viewer fallback below runs.
                if (element.getRID().equalsIgnoreCase(sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_ID,null))) {
                    isCurrentRoleNotActive=false;
                    editor = sharedPreferences.edit();
                    // On a match, the role's name and both feature strings are refreshed from the
                    // server, and the loop stops at the first matching element.
                    editor.putString(SharedPreferences_Keys.USER_ROLE_ID, element.getRID());
                    editor.putString(SharedPreferences_Keys.USER_ROLE_NAME, element.getDESCR());
                    editor.putString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING,element.getUSER_FEATURE());
                    editor.putString(SharedPreferences_Keys.USER_ROLE_ASSIGNED_FEATURES_STRING,element.getASSIGNED_FEATURE());
                    editor.commit();


                    break;
                }
            }
            // The stored role is not among the assigned roles: fall back to RID0 "Viewer" with
            // "00000" features. Configuration is disabled, but switching stays enabled because
            // roles exist.
            if (isCurrentRoleNotActive) {
                editor = sharedPreferences.edit();
                editor.putString(SharedPreferences_Keys.USER_ROLE_ID, "RID0");
                editor.putString(SharedPreferences_Keys.USER_ROLE_NAME, "Viewer");
                editor.putString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING,"00000");
                editor.putString(SharedPreferences_Keys.USER_ROLE_ASSIGNED_FEATURES_STRING,"00000");
                editor.putBoolean(SharedPreferences_Keys.USER_ROLE_ID_CONFIGURE_ENABLED, false);
                editor.putBoolean(SharedPreferences_Keys.USER_ROLE_SWITCH_IS_ENABLED, true);
                editor.commit();

            }
        } else {
            // With no roles at all, the same Viewer fallback is stored and both configuration and
            // switching are disabled.
            editor = sharedPreferences.edit();
            editor.putString(SharedPreferences_Keys.USER_ROLE_ID, "RID0");
            editor.putString(SharedPreferences_Keys.USER_ROLE_NAME, "Viewer");
            editor.putString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING,"00000");
            editor.putString(SharedPreferences_Keys.USER_ROLE_ASSIGNED_FEATURES_STRING,"00000");
            editor.putBoolean(SharedPreferences_Keys.USER_ROLE_ID_CONFIGURE_ENABLED, false);
            editor.putBoolean(SharedPreferences_Keys.USER_ROLE_SWITCH_IS_ENABLED, false);
            editor.commit();
        }


        // The header is filled from the preferences just written, so it shows either the matched
        // role's name or "Viewer". The last-login text is empty if no date was ever stored.
        View header=navigationView.getHeaderView(0);
        TextView tv_last_login = header.findViewById(R.id.tv_last_login);
        TextView tv_current_role= header.findViewById(R.id.tv_current_role);
        tv_current_role.setText("("+sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_NAME,"Viewer")+")");
        tv_last_login.setText("Last Login : "+sharedPreferences.getString(SharedPreferences_Keys.LAST_LOGIN_DATE_TIME,""));

        // Must run after the role writes above, because it reads the feature string they store.
        setUserFeaturesInUI();

    }

    /**
     * Walks the stored feature string one character per slot. For example, "01000" hides analytics
     * (slot 0) and keeps manage notifications (slot 1). Only setVisible(false) is called, so a
     * later '1' never makes a hidden item visible again while this menu exists.
     */
    private void setUserFeaturesInUI() {

        Menu navMenu = navigationView.getMenu();

        // A '0' at position i of the feature string hides the menu item at position i (0 = no item)
        int[] menu_item_ids  = {R.id.nav_analytics,R.id.nav_manage_noti,0,0,0};
        // With nothing stored, the default "00000" hides both mapped items.
        String userFeaturesString = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "00000");
        UED_Log.printLogE("MyFeatures",userFeaturesString+"");
        // The string is expected to have at most five characters, one for each slot of
        // menu_item_ids.
        char[] feature_array = userFeaturesString.toCharArray();
        for (int i = 0;i<feature_array.length;i++) {
            if (feature_array[i]=='0')  {

                if (menu_item_ids[i]!=0) {
                    navMenu.findItem(menu_item_ids[i]).setVisible(false);
                }
            }
        }
    }

    /**
     * Returns a number from 0 to 999 as text, used only to build the apkName suffix.
     */
    public String generateRand() {
        Random r = new Random();
        int n = r.nextInt(1000);
        return ""+n;
    }

    public void Update(String APK_URL, String APK_NAME) {
    }
    /**
     * Dialog id shared by showDialog, onCreateDialog and dismissDialog for the download progress
     * dialog.
     */
    public static final int progressType = 0;
    /**
     * Managed dialogs are cached by id, so this runs only on the first showDialog(progressType).
     * Later downloads reuse the same ProgressDialog, which the field keeps for onProgressUpdate.
     * The range is 0 to 100 percent.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progressType:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("File is Downloading. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }
    private ProgressDialog progressDialog;
    /**
     * Non-static inner task, so it reads the activity's destination, fileName, progressDialog and
     * context directly. A null result means success and any other string means failure.
     */
    class DownloadFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the progress dialog is showing
            // before any bytes arrive.
            showDialog(progressType);
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                Log.e("URL", "" + f_url[0]);
                // The first connection is used only to read the content length, which is -1 when
                // unknown. The data is then read through a second stream opened with openStream.
                URL u = new URL(f_url[0]);
                URLConnection c = u.openConnection();
                c.connect();
                int lenghtOfFile = c.getContentLength();

                InputStream in = new BufferedInputStream(u.openStream(), 8192);
                // FileOutputStream truncates any earlier file of the same name in the app's own
                // storage.
                OutputStream out = new FileOutputStream(destination + fileName);


                 downloadedFileUuri = Uri.parse("file://" + destination +fileName+ "");
                byte[] buffer = new byte[1024];
                int len1 = 0;
                long total = 0;

                while ((len1 = in.read(buffer)) != -1) {
                    total += len1;

                    // The percentage uses long arithmetic, so large files do not overflow. For
                    // example, 512000 of 2048000 bytes gives 25. An unknown length reports 0
                    // throughout.
                    publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0));
                    this.publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0));
                    out.write(buffer, 0, len1);
                }

                // Flushing and closing happen only on the normal path. An exception goes straight
                // to the catch block.
                out.flush();
                out.close();
                in.close();

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                return "" + e; // nothing to install
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
            // Receives the percentage text published from doInBackground and parses it back into
            // an int for the bar.
            progressDialog.setProgress(Integer.parseInt(progress[0]));

        }
        @Override
        protected void onPostExecute(String error) {
            // dismissDialog hides the managed dialog but keeps it cached for the next download.
            dismissDialog(progressType);
            if (error != null) {
                Toast.makeText(context, "Update error!", Toast.LENGTH_LONG).show();
                return;
            }
            try {

                Log.e("apk_path_name",downloadedFileUuri.toString());

                File apkFile = new File(destination + fileName);
                // The authority is the package name plus ".my.package.name.provider".
                // getUriForFile throws if no matching provider covers this path, and the catch
                // block then tries the alternatives.
                Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".my.package.name.provider", apkFile);

                // setFlags replaces all flags with CLEAR_TOP, so the grant below has to be added
                // after it.
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // give the installer temporary read access to the FileProvider uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                startActivity(intent);
            } catch (Exception e) {
                try {
                    String apkFilePath = destination + fileName + "";
                    File apkFile = new File(apkFilePath);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri apkUri = FileProvider.getUriForFile(context, "com.obvetor.mitra.provider", apkFile);
                        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        intent.setData(apkUri);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }else {
                        Uri apkUri = Uri.fromFile(apkFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }catch (Exception ex) {
                    Toast.makeText(context, "Update error!", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }


                // The first exception is printed only after the fallback has been tried.
                e.printStackTrace();
            }

        }
    }

    public class CallUpdate extends AsyncTask<String, String, String> {

        String PATH = "";
        @Override
        protected String doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(true);
                c.connect();

                PATH = Environment.getExternalStorageDirectory() + "/";

                File file = new File(PATH);
                file.mkdirs();
                outputFile = new File(file, apkName);

                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = c.getInputStream();

                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                is.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return urls[0];

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("apk_path_name", PATH + apkName);

            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(
                            Uri.parse(outputFile.getAbsolutePath()),
                            "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }


}
