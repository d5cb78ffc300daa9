/*
 * Lists all nodes in a searchable RecyclerView. onCreate binds views, reads the stored token from
 * the user-info preferences and sets up the toolbar, while initViews prepares the list and the
 * search listeners. Every onResume closes the search and requests the node list again. The
 * Retrofit callback switches between a progress panel, the list and a not-found panel, and sends
 * the user to Login on a bad-request response, while typed search text goes to the current
 * adapter's filter.
 */
package com.obvetor.mitra.Activities.ManageNode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Adapters.ShowAllNode_Adapter;
import com.obvetor.mitra.Models.Node_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ShowAllNodes extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ShowAllNode_Adapter showAllNode_adapter;
    private Toolbar toolbar;
    private SharedPreferences sharedPreferences;
    private String token;
    /**
     * Same object as this; used as the Context when building the Login intent.
     */
    private ShowAllNodes context;
    @BindView(R.id.search_view)
    MaterialSearchView searchView;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_not_found)
    LinearLayout ll_not_found;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_nodes);
        context = ShowAllNodes.this;
        // Must follow setContentView, since the bound ids are looked up in that layout.
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        // Read once here; every later request made by this activity sends this value.
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
        // getSupportActionBar can return null; the catch logs that case and lets the screen open
        // without finishing the toolbar setup.
        try {
            toolbar = findViewById(R.id.toolbar_all_nodes);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Initiate/Reset Notifier");
        } catch (NullPointerException ex) {
            Log.e("TOOLBAR ERROR", " " + ex.getMessage());
        }
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_all_nodes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The adapter only exists once nodes have been loaded
                if (showAllNode_adapter != null) {
                    showAllNode_adapter.getFilter().filter(query);
                }
                // Returning false leaves the event to the search view's own handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; text typed before the first successful load has no
                // adapter to reach and is not applied.
                if (showAllNode_adapter != null) {
                    showAllNode_adapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_search_by_name, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Ties the toolbar's search action to the search view, so selecting that action opens the
        // search.
        searchView.setMenuItem(item);
        return true;
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Finishes this activity before the default up handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

    private void _getAllNodes() {
        // Resets all three panels on every call, because onResume may run this while a list from
        // an earlier load is still visible. Only the progress panel shows until the callback
        // decides what comes next.
        ll_progress.setVisibility(View.VISIBLE);
        ll_not_found.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        Node_Model node_model=new Node_Model();
        // Operation type 4 is sent as it stands; no other node field is set here.
        node_model.setTypeofOperation(4);
        Retrofit retrofit = RetroMitra._getRetrofitObject(this);
        Mitra_API_Endpoints api = retrofit.create(Mitra_API_Endpoints.class);
        Call<ApiResponse<Node_Model>> call = api.getAllNodes(token,node_model);
        // The call runs in the background, and Retrofit on Android delivers both callbacks on the
        // main thread, which is why they change views directly.
        call.enqueue(new Callback<ApiResponse<Node_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Node_Model>> call, Response<ApiResponse<Node_Model>> response) {
                // Progress is hidden for every HTTP response, whatever its code.
                ll_progress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The NewToken header is handed to updateToken before the body is inspected.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    // Only a case-insensitive "Success" message continues; any other message
                    // leaves all three panels hidden.
                    if (response.body().getMessage().equalsIgnoreCase("Success")) {
                        ArrayList<Node_Model> datum = response.body().getData();
                        // For example, an empty list shows the not-found panel. Three nodes show
                        // the list with a fresh adapter that replaces any earlier one, so later
                        // search filtering acts on this newest data.
                        if (datum.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            showAllNode_adapter = new ShowAllNode_Adapter(datum, ShowAllNodes.this);
                            recyclerView.setAdapter(showAllNode_adapter);
                        }else {
                            ll_not_found.setVisibility(View.VISIBLE);
                        }

                    }

                }else if(response.code()==AppConstants.BAD_REQUEST_CODE)
                {
                    Toast.makeText(ShowAllNodes.this, ""+AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                    Intent mIntent = new Intent(context, Login.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);

                }else {
                    // Any other failing code only shows a toast and leaves all panels hidden.
                    Toast.makeText(ShowAllNodes.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Node_Model>> call, Throwable t) {
                // On network failure the progress panel gives way to the not-found panel, and the
                // cause is only logged.
                ll_progress.setVisibility(View.GONE);
                ll_not_found.setVisibility(View.VISIBLE);
                UED_Log.printLogE("Assign_Role", "" + t.getMessage());
            }
        });


    }

    @Override
    protected void onResume() {
        // Closing the search first keeps an old query from showing over the list, which the reload
        // below rebuilds with an unfiltered adapter.
        if(searchView!=null)
        {
            searchView.closeSearch();
        }
        // Runs on every resume, including the first one after onCreate, so returning from another
        // screen reloads the nodes.
        _getAllNodes();
        super.onResume();
    }
}
