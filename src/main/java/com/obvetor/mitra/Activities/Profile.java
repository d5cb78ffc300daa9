/*
 * Shows one person's profile. On creation it reads the saved token and role-feature flags and
 * works out which profile id to request. When a connection is found, it asks the server for that
 * profile through an asynchronous call. The first record of the reply fills the name, mobile and
 * email views, loads the picture from cache and then from the network, and rebuilds the detail
 * table row by row. Which rows appear depends on whether the viewer has the search flag or is
 * viewing their own profile (id "1"). Tapping another person's mobile or email opens the dialer or
 * a mail compose screen.
 */
package com.obvetor.mitra.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Account;
import com.obvetor.mitra.Models.Profile_Model;
import com.obvetor.mitra.Preferences;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.DimenConvertor;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Network;
import com.obvetor.mitra.Utils.UED_Functions.Views.CircleTransformation;
import com.obvetor.mitra.activity.compose.MessageActions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * View's personal information like Name, mobile, email, rank, station, etc
 */

public class Profile extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous callbacks below can pass it where a Context is needed;
     * it is set in onCreate before any fetch starts.
     */
    private Profile context; //reference

    // --- Bind Layout Views --- //

    @BindView(R.id.iv_profile_pic)
    ImageView iv_profile_pic;
    @BindView(R.id.progress_bar_my_profile)
    ProgressBar progress_bar_my_profile;
    /**
     * Bound in the order name, mobile, email; setProfileDetails writes to indexes 0, 1 and 2 by
     * that order, so reordering the ids changes which text lands in which view.
     */
    @BindViews({R.id.tv_profile_name, R.id.tv_profile_mobile, R.id.tv_profile_email})
    List<TextView> tv_personal_details;

    /**
     * Filled only at runtime from the key and value lists of the fetched profile, and emptied
     * before each fill.
     */
    @BindView(R.id.table_profile_details)
    TableLayout table_profile_details;

    // --- Others --//

    private Toolbar toolbar;

    /**
     * Sent as the profile id in the fetch request, and compared with "1" in several places to tell
     * the viewer's own profile from someone else's.
     */
    private String PID = "1";// "1" means the logged in user's own profile
    /**
     * When true, every row that has a value is shown, even on another person's profile.
     */
    private boolean isSearch = false; //to display all data of other users

    private SharedPreferences sharedPreferences;
    /**
     * Session token sent with the fetch; it is an empty string when none is stored.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        context = this;
        ButterKnife.bind(this);
        // The same store is handed to CustomAppData.updateToken in the fetch callback.
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
        try {
            //To know which profile is to be fetched
            if (getIntent().getStringExtra("pid") != null) {
                // Only a non-null "pid" extra replaces the default, so an intent without it opens
                // the viewer's own profile.
                PID = getIntent().getStringExtra("pid");
            }
            toolbar = findViewById(R.id.toolbar_home_details);
            setSupportActionBar(toolbar);
            // If no action bar is available this throws NullPointerException; the catch below logs
            // it and the screen still goes on to load.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Profile");
        } catch (NullPointerException ex) {
            Log.e("TOOLBAR ERROR", " " + ex.getMessage());
        }
        // The role features string is read as a row of '0'/'1' flags, and the fourth character
        // (index 3) grants search; with the default "00000" that character is '0' and isSearch
        // stays false.
        if (sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "00000").toCharArray()[3] == '1') {
            isSearch = true; //Search Permission Active, show all details
            UED_Log.printLogE("IsSearch", " -- true");
        }
        // The fetch starts only when a connection is found; otherwise the screen keeps its layout
        // defaults and shows only the toast.
        if (UED_Network.isInternetAvailable(context)) {
            _fetchProfile();
        } else {
            Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick({R.id.tv_profile_mobile, R.id.tv_profile_email})
    public void onClickMobileOrEmail(TextView tv) {
        // Taps do nothing on the viewer's own profile (PID "1"); only another person's number or
        // address is acted on.
        if (!PID.equalsIgnoreCase("1")) { //Not Itself
            switch (tv.getId()) {
                case R.id.tv_profile_mobile:
                    // Text shorter than ten characters is skipped, so the four-character text
                    // "null" that setProfileDetails writes for a missing number never reaches the
                    // dialer.
                    if (tv.getText().length() >= 10) {
                        // ACTION_DIAL only fills in the number in the dialer; the user still has
                        // to place the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "" + tv.getText().toString(), null)));
                    }
                    break;
                case R.id.tv_profile_email:
                    // More than four characters are required, which rules out the text "null"
                    // (exactly four characters) written when the profile has no email.
                    if (tv.getText().length() > 4) {
                        // With a default mail account, the compose screen opens addressed to the
                        // tapped email; without one, the user is sent to the mail login page with
                        // the extra type "home".
                        Account account = Preferences.getPreferences(this).getDefaultAccount();
                        if (account != null) {
                            MessageActions.actionComposeWithMail(this, account, tv.getText().toString());
                        } else {
                            // No account configured
                            Intent intent = new Intent(this, K9EmailLoginPage.class);
                            intent.putExtra("type", "home");

                            //Redirects to login page with "type" as extra
                            this.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }

    /*Fetches Profile Details of PID*/
    private void _fetchProfile() {
        // Builds the API client and enqueues the request, so onCreate returns at once and the
        // callbacks below run later on the main thread.
        RetroMitra
                ._getRetrofitObject(this)
                .create(Mitra_API_Endpoints.class)
                .fetchProfile(token, PID)
                .enqueue(new retrofit2.Callback<ApiResponse<Profile_Model>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Profile_Model>> call, Response<ApiResponse<Profile_Model>> response) {
                        if (response.isSuccessful()) {
                            // Saves the NewToken header through CustomAppData before the body is
                            // read, so that later calls can use it.
                            CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                            ArrayList<Profile_Model> profileArrayList = response.body().getData();
                            // Only the first record is displayed; an empty or missing list shows
                            // No Data and closes the screen.
                            if (profileArrayList != null && profileArrayList.size() > 0) {
                                try {
                                    // Exceptions thrown while filling views are printed and
                                    // swallowed, so the screen may stay partly filled instead of
                                    // crashing.
                                    setProfileDetails(profileArrayList.get(0));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(Profile.this, "No Data", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                            // A BAD_REQUEST_CODE reply is treated as an expired session: the flags
                            // below clear the task, leaving the login screen as its only activity.
                            Toast.makeText(Profile.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(context, Login.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        } else {
                            // Any other unsuccessful code only shows a toast, and the screen stays
                            // as it is.
                            Toast.makeText(Profile.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Profile_Model>> call, Throwable t) {
                        // On a network failure the spinner is removed from the layout and the
                        // views keep their defaults.
                        progress_bar_my_profile.setVisibility(View.GONE);
                        Toast.makeText(Profile.this, "Server Error", Toast.LENGTH_SHORT).show();
                        Log.d("Search-ERROR", "" + t.getMessage());
                    }
                });
    }

    /**
     * Sets details in layout
     *
     * @param p : Personal details
     */
    private void setProfileDetails(Profile_Model p) {
        //Image Part starts
        if (p.getPIC_URL() != null && p.getPIC_URL().length() > 4) { //Image available to load
            // The picture is loaded only for a URL longer than four characters. The first attempt
            // uses NetworkPolicy.OFFLINE, so it succeeds only from the cache. If it fails, its
            // onError repeats the same 280x280 centre-cropped circular request without that
            // policy.
            Picasso.with(context)
                    .load(p.getPIC_URL()) // thumbnail url goes here
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .resize(280, 280)
                    .centerCrop()
                    .transform(new CircleTransformation())
                    .placeholder(R.drawable.ic_profile)
                    .error(R.drawable.ic_profile)
                    .into(iv_profile_pic, new Callback() {
                        @Override
                        public void onSuccess() {
                            UED_Log.printLogE("Success1", "1 Picasso");
                            // A loaded image makes the picture visible and hides the spinner,
                            // keeping its space in the layout.
                            iv_profile_pic.setVisibility(View.VISIBLE);
                            progress_bar_my_profile.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError() { //not available offline, fetch from network
                            Picasso.with(context)
                                    .load(p.getPIC_URL())
                                    .placeholder(R.drawable.ic_profile)
                                    .resize(280, 280)
                                    .centerCrop()
                                    .error(R.drawable.ic_profile)
                                    .transform(new CircleTransformation())
                                    .into(iv_profile_pic, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            UED_Log.printLogE("Success2", "2 Picasso");
                                            iv_profile_pic.setVisibility(View.VISIBLE);
                                            progress_bar_my_profile.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void onError() {
                                            UED_Log.printLogE("Picasso", "Could not fetch image");
                                            iv_profile_pic.setVisibility(View.VISIBLE);
                                            // After both attempts fail, the error drawable stays
                                            // visible and the spinner is set to GONE, which,
                                            // unlike INVISIBLE, frees its space.
                                            progress_bar_my_profile.setVisibility(View.GONE);
                                        }
                                    });
                        }
                    });
        }
        //Image part ends

        //Binding Personal Details
        tv_personal_details.get(0).setText("" + p.getNAME_DESCR());
        // Each value is concatenated with "", so a null value shows as the text "null"; the length
        // checks in onClickMobileOrEmail reject that text.
        tv_personal_details.get(1).setText("" + p.getMOBILE_NO());
        tv_personal_details.get(2).setText("" + p.getOFF_EMAIL());


        // Keys and values are paired by index: the key at index i is shown beside the value at the
        // same index.
        List<String> keysTableList = p.getResponseKeysList();
        List<String> valuesTableList = p.getResponseValuesList();

        // Clears rows from any earlier fill, so the table holds only this profile's rows.
        table_profile_details.removeAllViews();
        //List is present
        if (keysTableList != null) {
            for (int index = 0; index < keysTableList.size(); index++) {
                TableRow tbrow = new TableRow(context);
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT); //Full row
                tbrow.setPadding(8, 8, 8, 8);
                tbrow.setLayoutParams(layoutParams);
                TextView t1v = new TextView(context);
                t1v.setPadding(8, 8, 8, 8);
                // The key column is capped at 120 dp converted to pixels, so long labels wrap
                // instead of pushing the value off the screen.
                t1v.setMaxWidth(Math.round(DimenConvertor.convertDpToPixel(120.f)));
                t1v.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                t1v.setTypeface(null, Typeface.BOLD);
                t1v.setText(keysTableList.get(index));
                TextView t2v = new TextView(context);
                t2v.setPadding(8, 8, 0, 8);
                t2v.setText(valuesTableList.get(index));
                t2v.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                tbrow.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                // Striping counts the rows already added, not the loop index, so skipped entries
                // do not break the alternation: the first added row (count 0) stays white and the
                // second (count 1) gets table_row_2.
                if (table_profile_details.getChildCount() % 2 != 0) {
                    tbrow.setBackgroundColor(context.getResources().getColor(R.color.table_row_2));
                }
                // Rows keyed "dor" or "new unit", in any case, override the striping with an
                // orange background and a bold value.
                if (keysTableList.get(index).equalsIgnoreCase("dor")|| keysTableList.get(index).equalsIgnoreCase("new unit")) {
                    t1v.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    t2v.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    t2v.setTypeface(null,Typeface.BOLD);
                    tbrow.setBackgroundColor(context.getResources().getColor(android.R.color.holo_orange_light));
                }

                tbrow.addView(t1v);
                tbrow.addView(t2v);
                // Entries whose value is null or empty are built but never added to the table.
                if (valuesTableList.get(index) != null && !valuesTableList.get(index).equalsIgnoreCase("")) { //Want only valid ones
                    // On another person's profile viewed without the search flag, only rows keyed
                    // rank, present unit, station, new unit, dor or pno are added; for example,
                    // with isSearch false and PID "42" any other key is hidden, while PID "1"
                    // shows every key.
                    if (!(isSearch || PID.equalsIgnoreCase("1"))) { // Not perm and other PIDs
                        if (keysTableList.get(index).equalsIgnoreCase("rank") || keysTableList.get(index).equalsIgnoreCase("present unit") || keysTableList.get(index).equalsIgnoreCase("station") || keysTableList.get(index).equalsIgnoreCase("new unit") || keysTableList.get(index).equalsIgnoreCase("dor") || keysTableList.get(index).equalsIgnoreCase("pno")) {
                            table_profile_details.addView(tbrow);
                        }
                    } else if (valuesTableList.get(index) != null && !valuesTableList.get(index).equals("")) {
                        //If Permission to SEARCH (means ADMIN) or Self profile
                        table_profile_details.addView(tbrow);

                    }
                }

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the home action that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.tb_home:
                // The home action clears the task and starts Home fresh, so Back cannot return to
                // this screen.
                Intent i = new Intent(context, Home.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to whatever launched it.
        finish();
        return super.onSupportNavigateUp();
    }

}
