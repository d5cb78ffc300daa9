/*
 * Serves as the notification hub, where six cards open the compose, sent, make-group, drafts,
 * scheduled and group-list screens. Each time the activity resumes, _getMyGroupsList fetches the
 * user's notification groups with the token read in onCreate and keeps the first returned entry's
 * group list in groupModelArrayList. onClickCard reads that field, so composing is allowed only
 * after a response with a non-empty group list has arrived. A response with
 * AppConstants.BAD_REQUEST_CODE sends the user to Login in a fresh task. The toolbar offers up
 * navigation and a home shortcut.
 */
package com.obvetor.mitra.Activities.Notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Home_Details;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Models.GroupModel;
import com.obvetor.mitra.Models.NotificationGroupModel;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Manage_Notification extends AppCompatActivity {
 /**
  * Holds this activity for building intents and showing the loader inside callbacks.
  */
 private Manage_Notification context;
 private SharedPreferences sharedPreferences;
 private String token;
 private ProgressDialog loader;

 private Toolbar toolbar;
/**
 * Null until the first successful group fetch. It is replaced only when the server answers with
 * message Success and at least one data entry.
 */
private ArrayList<GroupModel> groupModelArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage__notification);
        context = this;
        ButterKnife.bind(this);
        sharedPreferences=getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME,Context.MODE_PRIVATE);
        // The token is read once here and is reused by the group request on every resume.
        token=sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN,"");
        // The NullPointerException catch covers a missing action bar. The screen then opens
        // without a title or up arrow, and only a log entry records it.
        try {
            toolbar = findViewById(R.id.toolbar_notification);
            setSupportActionBar(toolbar);
            getSupportActionBar ().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Notification");
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR"," "+e.getMessage());
        }
    }

    /**
     * ButterKnife routes taps on all six cards here through the generated binding. Each case
     * builds at most one Intent, and the shared null check below starts it.
     */
    @OnClick({R.id.cv_compose_noti, R.id.cv_sent_noti, R.id.cv_make_noti_gp, R.id.cv_drafts_noti, R.id.cv_outbox_noti, R.id.cv_show_noti_gp})
    public void onClickCard(final CardView cardView) {
        Intent intent = null;
        switch (cardView.getId()) {
            case R.id.cv_compose_noti:
                // groupModelArrayList is filled asynchronously by _getMyGroupsList. A tap before
                // the first response, or after a response with an empty list, shows the toast and
                // opens nothing.
                if(groupModelArrayList!=null && groupModelArrayList.size() > 0) {
                    intent = new Intent(this, Compose_Notification.class);
                } else {
                    Toast.makeText(Manage_Notification.this, "Create group to compose notification", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cv_sent_noti:
                // The Home_Details screens differ only by their title, parent and data extras. The
                // data numbers are passed unchanged for Home_Details to interpret.
                intent=new Intent(this, Home_Details.class);
                intent.putExtra("title","Sent Notification");
                intent.putExtra("parent","noti");
                intent.putExtra("data",7);
                break;
            case R.id.cv_make_noti_gp:
                intent=new Intent(this, Make_Group.class);
                break;
            case R.id.cv_drafts_noti:
                intent=new Intent(this, Home_Details.class);
                intent.putExtra("title","Drafts");
                intent.putExtra("parent","noti");
                intent.putExtra("data",9);
                break;
            case R.id.cv_outbox_noti:
                intent=new Intent(this, Home_Details.class);
                intent.putExtra("title","Scheduled");
                intent.putExtra("parent","noti");
                intent.putExtra("data",8);
                break;
            case R.id.cv_show_noti_gp:
                intent=new Intent(this, Home_Details.class);
                intent.putExtra("title","Groups");
                intent.putExtra("parent","noti_groups");
                intent.putExtra("data",9);
                break;
        }
        // intent stays null in the compose case without groups, so nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * _getMyGroupsList. Get list of My notification groups
     */
    private void _getMyGroupsList() {
        // The dialog is dismissed first thing in both callbacks, so it does not outlive the call.
        loader=UED_Loader.showProgressDialog(context,"Please Wait");
        NotificationGroupModel notificationGroupModel = new NotificationGroupModel();
        notificationGroupModel.setTypeofOperation(2);/*call server for typeofOperation 2*/
        // A Retrofit service is built for each call and the call is enqueued. The callbacks
        // therefore run later, and onResume finishes without waiting for them.
        Call<ApiResponse<NotificationGroupModel>> getMyGroupsListcall = RetroMitra._getRetrofitObject(Manage_Notification.this).create(Mitra_API_Endpoints.class).getMyGroupsList(token,notificationGroupModel);
        getMyGroupsListcall.enqueue(new Callback<ApiResponse<NotificationGroupModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<NotificationGroupModel>> call, Response<ApiResponse<NotificationGroupModel>> response) {
                loader.dismiss();
                if (response.isSuccessful()) {
                    // Any exception here, such as a null body or get(0) on an empty data list, is
                    // printed and leaves groupModelArrayList as it was.
                    try{
                       CustomAppData.updateToken(sharedPreferences,response.headers().get(SharedPreferences_Keys.KEY_NEW_TOKEN));
                        if (response.body().getMessage().equalsIgnoreCase("Success")) {
                            ArrayList<NotificationGroupModel> data = response.body().getData();
                            // Only the first data entry's GROUP_LIST is kept, and any further
                            // entries are ignored.
                            groupModelArrayList = data.get(0).getGROUP_LIST();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    // BAD_REQUEST_CODE is treated as an expired session. CLEAR_TASK with NEW_TASK
                    // makes Login the only activity in a new task, so Back cannot return here.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(Manage_Notification.this, ""+AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, Login.class);
                        i.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {

                        Toast.makeText(Manage_Notification.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ApiResponse<NotificationGroupModel>> call, Throwable t) {
                loader.dismiss();
                // A network failure is only logged. groupModelArrayList keeps its earlier value,
                // and no message is shown.
                Log.d("Search-ERROR", "" + t.getMessage());
            }
        });

    }

    @Override
    protected void onResume() {
        // Fetching on every resume, not only in onCreate, refreshes the groups after the user
        // returns from Make_Group or another screen.
        _getMyGroupsList();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_nav_to_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tb_home:
                Intent i = new Intent(context, Home.class);
                // Clearing the task leaves Home as the only activity on the back stack.
                i.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish closes this screen directly instead of relying on a declared parent activity.
        finish();
        return super.onSupportNavigateUp();
    }
}
