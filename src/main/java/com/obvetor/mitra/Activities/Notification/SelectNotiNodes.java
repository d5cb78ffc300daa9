/*
 * Lets the user pick one or more units from a server list and hands the picks back to the calling
 * activity. Every resume reloads the list through getMyNodes with the stored token. A successful,
 * non-empty reply builds the adapter from the fetched list plus any selection the caller passed as
 * "selectedList". Submit waits two seconds, then collects the adapter's items whose selected flag
 * is set. It finishes with RESULT_OK and those items under "list"; if nothing is picked, the
 * screen stays open. A reply with the app's bad-request code sends the user to Login in a cleared
 * task.
 */
package com.obvetor.mitra.Activities.Notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Activities.ParentAppCompatActivity;
import com.obvetor.mitra.Adapters.Node_Select_Adapter;
import com.obvetor.mitra.Models.NotificationNodeModel;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectNotiNodes extends ParentAppCompatActivity {
    @BindView(R.id.ll_not_found)
    LinearLayout ll_not_found;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.search_view)
    MaterialSearchView searchView;
    /**
     * Looked up by hand in initViews rather than bound, so it is only usable after onCreate has
     * run initViews.
     */
    private RecyclerView recyclerView;
    private String token;
    private ArrayList<NotificationNodeModel> notificationNodeModelArrayList;
    /**
     * Starts empty, so the list is never null even when the caller sends no selection. The same
     * instance goes to the adapter and is cleared and refilled on submit.
     */
    private ArrayList<NotificationNodeModel> selectedNotificationNodeModelArrayList = new ArrayList<>();
    private Node_Select_Adapter node_select_adapter;
    private SharedPreferences sharedPreferences;
    private SelectNotiNodes context;
    private ProgressDialog loader;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_noti_nodes);
        context = SelectNotiNodes.this;
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        // An empty string is used when no token is stored, and it is sent to the server unchanged.
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        try {
            // The extra is read twice; the null check keeps the empty default when the caller
            // passes no "selectedList".
            ArrayList<NotificationNodeModel> nodeModels = (ArrayList<NotificationNodeModel>) getIntent().getSerializableExtra("selectedList");
            if (nodeModels != null) {
                selectedNotificationNodeModelArrayList = (ArrayList<NotificationNodeModel>) getIntent().getSerializableExtra("selectedList");
            }
            toolbar = findViewById(R.id.toolbar_noti_nodes);
            setSupportActionBar(toolbar);
            // If there is no action bar, this throws NullPointerException, which the catch only
            // logs, so initViews still runs.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Select Unit");
        } catch (NullPointerException e) {
            Log.e("All_noti_ERROR", " " + e.getMessage());
        }
        // Only prepares the list view; onResume, which follows onCreate, does the first load.
        initViews();
    }

    /* initialize all views and functions */
    private void initViews() {
        recyclerView = findViewById(R.id.rv_all_nodes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);

    }

    /* (on click) : To Select Nodes and Submit */
    @OnClick(R.id.btn_submit)
    public void onClickSubmit() {

        // The selection is read only after a 2000 ms delay while the dialog shows. Before a
        // successful, non-empty load there is no adapter and nothing to select.
        if (node_select_adapter == null) {
            Toast.makeText(context, "Select Nodes First", Toast.LENGTH_SHORT).show();
            return;
        }
        // The helper may already show the dialog, so show is called only when it is not yet
        // visible.
        loader = UED_Loader.showProgressDialog(context, "Please Wait...");
        if (loader.isShowing()) {
            UED_Log.printLogE("Loader", "showing");
        } else {
            loader.show();
        }
        node_select_adapter.notifyDataSetChanged();

        // The Handler is created on the UI thread, so after 2000 ms the runnable runs there and
        // can touch views and finish the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                node_select_adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // Clearing first stops picks from being added twice. Example: the caller passed A
                // and the user now has A and B selected; without the clear the result would be A,
                // A, B instead of A, B.
                selectedNotificationNodeModelArrayList.clear();
                // Reads the adapter's own list field, so the result reflects the selected flags as
                // the adapter holds them.
                for (NotificationNodeModel notificationNodeModel : node_select_adapter.notificationNodeModelList) {
                    if (notificationNodeModel.isSelected()) {
                        selectedNotificationNodeModelArrayList.add(notificationNodeModel);
                    }
                }

                intent.putExtra("list", selectedNotificationNodeModelArrayList);

                // With no picks, the dialog is dismissed and the activity stays open for another
                // try.
                if (selectedNotificationNodeModelArrayList.size() > 0) {
                    loader.dismiss();
                    context.setResult(RESULT_OK, intent);
                    context.finish();
                } else {
                    loader.dismiss();
                    Toast.makeText(context, "Select Nodes First", Toast.LENGTH_SHORT).show();
                }

            }
        }, 2000);
    }

    /**
     * Fetches the user's units, switching among the progress, list and not-found panels as the
     * reply arrives.
     */
    private void _getAllNodes() {

        ll_progress.setVisibility(View.VISIBLE);
        ll_not_found.setVisibility(View.GONE);
        // The list and not-found panels stay hidden until the callback decides which one to show.
        recyclerView.setVisibility(View.GONE);

        RetroMitra._getRetrofitObject(SelectNotiNodes.this).create(Mitra_API_Endpoints.class).getMyNodes(token).enqueue(new Callback<ApiResponse<NotificationNodeModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<NotificationNodeModel>> call, Response<ApiResponse<NotificationNodeModel>> response) {

                ll_progress.setVisibility(View.GONE);

                if (response.isSuccessful()) {

                    // Every successful reply stores the NewToken header through CustomAppData, so
                    // later calls use the refreshed token.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));

                    // Only a message equal to "Success", in any case, counts; any other message
                    // shows the no-internet text, and the list stays hidden.
                    if (response.body().getMessage().equalsIgnoreCase("Success")) {

                        notificationNodeModelArrayList = response.body().getData();


                        // A new adapter is built on each non-empty load, so the submit null check
                        // blocks submission until data has arrived. An empty list shows only the
                        // not-found panel.
                        if (notificationNodeModelArrayList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            node_select_adapter = new Node_Select_Adapter(notificationNodeModelArrayList, selectedNotificationNodeModelArrayList, SelectNotiNodes.this);
                            recyclerView.setAdapter(node_select_adapter);
                        } else {
                            ll_not_found.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Toast.makeText(SelectNotiNodes.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The bad-request code is treated as an expired session. NEW_TASK with
                    // CLEAR_TASK starts Login as the only activity in a fresh task.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {

                        Toast.makeText(SelectNotiNodes.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);


                    } else {
                        Toast.makeText(SelectNotiNodes.this, "Server Error", Toast.LENGTH_SHORT).show();

                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<NotificationNodeModel>> call, Throwable t) {
                // A network failure swaps the progress panel for not-found; the list stays hidden.
                ll_not_found.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.GONE);
                UED_Log.printLogE("Assign_Role", "" + t.getMessage());

            }
        });

    }

    /**
     * Touches that no view consumes hide the soft keyboard. When nothing has focus, the null from
     * getCurrentFocus raises an exception that the catch logs. Returning true marks the event as
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onResume() {

        // Any open search is closed before the list is reloaded.
        if (searchView != null) {
            searchView.closeSearch();
        }
        // Runs on every resume, including the first one after onCreate, so returning to this
        // screen always refetches and rebuilds the adapter.
        _getAllNodes();
        super.onResume();
    }
}
