/*
 * Shows the personnel of units chosen on an earlier screen and returns the ones the user ticks.
 * onCreate reads "nodesList" and "selectedList" from the intent. initViews connects the search box
 * to the adapter's filter and, when a node list came with the intent and the network is up, posts
 * it with operation type 13 to getPersonnelByNodesSelected. A non-empty reply becomes the
 * adapter's data, together with the earlier picks. Submit clears the filter, waits two seconds,
 * then finishes with RESULT_OK, the selected entries under "list" and their PIDs under
 * "stringList". The menu offers search and a select-all action.
 */
package com.obvetor.mitra.Activities.Notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Adapters.Search_Result_Select_Adapter;
import com.obvetor.mitra.Models.NotificationGroupModel;
import com.obvetor.mitra.Models.NotificationNodeModel;
import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.ServiceGenerator;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;
import com.obvetor.mitra.Utils.UED_Functions.UED_Network;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectPersonnelNoti extends AppCompatActivity {

    @BindView(R.id.ll_not_found)
    LinearLayout ll_not_found;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    private String parent;
    private SharedPreferences sharedPreferences;
    private String token;
    private ArrayList<Search_Model> pSearch_modelArrayList;
    /**
     * Replaced in onCreate by the caller's "selectedList" extra and handed to the adapter together
     * with the fetched entries.
     */
    private ArrayList<Search_Model> pSelectedList = new ArrayList<>();
    /**
     * Replaced by the "nodesList" extra; when the caller sends none, it becomes null and initViews
     * skips the load.
     */
    private ArrayList<NotificationNodeModel> selectedNotificationNodeModelArrayList = new ArrayList<>();
    private Search_Result_Select_Adapter search_result_select_adapter;
    private SelectPersonnelNoti context;
    private RecyclerView recyclerView;
    /**
     * The request body, rebuilt from the node list on each load.
     */
    private NotificationGroupModel notificationGroupModel;
    /**
     * Receives the PID of each selected entry and is returned under "stringList" next to the full
     * entries.
     */
    private ArrayList<String> stringArrayList = new ArrayList<>();
    private ProgressDialog loader;
    private Toolbar toolbar;
    @BindView(R.id.search_view)
    MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_from_recycler_view);
        context = SelectPersonnelNoti.this;
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        try {
            selectedNotificationNodeModelArrayList = (ArrayList<NotificationNodeModel>) getIntent().getSerializableExtra("nodesList");


            pSelectedList = (ArrayList<Search_Model>) getIntent().getSerializableExtra("selectedList");
            toolbar = findViewById(R.id.toolbar_select);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Select Personnel");
        } catch (NullPointerException ne) {
            // Only logged, so initViews still runs without an action bar.
            Log.e("TOOLBAR ERROR", " " + ne.getMessage());
        }

        // The load starts once from here; unlike the unit screen, this activity does not reload on
        // resume.
        initViews();

    }

    /* (on click) : To Select Personnel and Submit */
    @OnClick(R.id.btn_submit)
    public void onClickSubmit() {
        // Before a successful, non-empty load there is no adapter and nothing to select.
        if (search_result_select_adapter == null) {
            Toast.makeText(context, "Select Personnel First", Toast.LENGTH_SHORT).show();
            return;
        }
        loader = UED_Loader.showProgressDialog(context, "Please Wait...");
        if (loader.isShowing()) {
            UED_Log.printLogE("Loader", "showing");
        } else {
            loader.show();
        }
        // The empty filter brings every entry back into view before the delayed collection starts.
        search_result_select_adapter.getFilter().filter("");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();
                pSelectedList.clear();
                // Scans the full fetched list rather than the filtered view, so selected entries
                // hidden by a search are still returned.
                for (Search_Model pSearch_model : pSearch_modelArrayList) {
                    if (pSearch_model.isSelected()) {
                        pSelectedList.add(pSearch_model);
                        // Each selected entry also adds its PID to the parallel list that goes
                        // back as "stringList".
                        stringArrayList.add(pSearch_model.getPID());
                    }
                }

                intent.putExtra("list", pSelectedList); // Send this list
                intent.putExtra("stringList", stringArrayList);

                // When nothing is ticked, the dialog closes with a message and the activity stays
                // open.
                if (pSelectedList.size() > 0) {
                    loader.dismiss();
                    context.setResult(RESULT_OK, intent);
                    context.finish();
                } else {
                    loader.dismiss();
                    Toast.makeText(context, "Select Personnel First", Toast.LENGTH_SHORT).show();
                }

            }
        }, 2000);
    }

    /* initialize all views and functions */
    private void initViews() {
        recyclerView = findViewById(R.id.rv_search_results);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        // Focus goes to the search view as the screen opens.
        searchView.requestFocus();
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Before the first successful load there is no adapter, so queries typed then are
                // ignored.
                if (search_result_select_adapter != null) {
                    search_result_select_adapter.getFilter().filter(query);
                }
                // Returning false leaves the search view's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if (search_result_select_adapter != null) {
                    search_result_select_adapter.getFilter().filter(newText);
                }

                return false;
            }
        });

        // Both callbacks are empty, so showing or closing the search view changes nothing here.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }
        });

        // Without a node list nothing is fetched, and only the empty layout remains.
        if (selectedNotificationNodeModelArrayList != null) {
            if (UED_Network.isInternetAvailable(context)) {
                _getPersonnelByNodesSelected();
            } else {
                Toast.makeText(context, "" + getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // ---------------- Load Personnel of the Selected Nodes ----------------------
    private void _getPersonnelByNodesSelected() {
        // Shows progress and hides both result panels until the callback picks one.
        ll_progress.setVisibility(View.VISIBLE);
        ll_not_found.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);


        // The fixed operation type 13 is sent with the selected nodes in the request body; it is
        // passed as is.
        notificationGroupModel = new NotificationGroupModel();
        notificationGroupModel.setNOTIFICATION_NODE_LIST(selectedNotificationNodeModelArrayList);
        notificationGroupModel.setTypeofOperation(13);

        ServiceGenerator.createService(Mitra_API_Endpoints.class).getPersonnelByNodesSelected(token, notificationGroupModel).enqueue(new Callback<ApiResponse<Search_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Search_Model>> call, Response<ApiResponse<Search_Model>> response) {
                ll_progress.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    // Each successful reply stores the NewToken header, so the next request uses
                    // the refreshed token.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));

                    // The message field is not checked here; a null or empty data list leads to
                    // the not-found panel.
                    pSearch_modelArrayList = response.body().getData();


                    if (pSearch_modelArrayList != null && pSearch_modelArrayList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // An exception while building the adapter is only printed, which leaves
                        // the list visible but without an adapter.
                        try {
                            search_result_select_adapter = new Search_Result_Select_Adapter(pSearch_modelArrayList, pSelectedList, SelectPersonnelNoti.this);
                            recyclerView.setAdapter(search_result_select_adapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ll_not_found.setVisibility(View.VISIBLE);
                    }

                } else {

                    // The bad-request code means an expired session, and Login starts in a cleared
                    // task.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {

                        Toast.makeText(SelectPersonnelNoti.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    } else {
                        // Any other error shows not-found as well as the server-error toast.
                        ll_not_found.setVisibility(View.VISIBLE);
                        Toast.makeText(SelectPersonnelNoti.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Search_Model>> call, Throwable t) {

                // On network failure the progress gives way to the not-found panel, and the
                // message is logged.
                ll_progress.setVisibility(View.GONE);
                ll_not_found.setVisibility(View.VISIBLE);

                Log.d("Search-ERROR", "" + t.getMessage());

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_by_name_or_all, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Linking the menu item lets the action bar button open and close the search view.
        searchView.setMenuItem(item);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Select-all clears the filter first so every row is visible, then asks the adapter to
        // select all its items. Before a non-empty load it does nothing but still consumes the
        // click.
        if (id == R.id.action_all) {
            if (search_result_select_adapter != null) {
                if (pSearch_modelArrayList.size() > 0) {
                    search_result_select_adapter.getFilter().filter("");
                    search_result_select_adapter.selectedAllItems();
                }
            }

            return true;

        }

        // Any other item, such as Home, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard on touches that no view consumes. A missing focus raises an
     * exception that the catch logs.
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
    public boolean onSupportNavigateUp() {
        // Finishing without setResult returns RESULT_CANCELED to the caller, so no selection is
        // passed back.
        finish();
        return super.onSupportNavigateUp();
    }
}
