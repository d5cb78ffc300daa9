/*
 * Searches personnel by name and lists them. onCreate reads the token and role features from
 * shared preferences, works out the admin flag, wires the list and the search bar, and runs a
 * search at once when a "name" extra is given. Every search, from the extra or from the bar, goes
 * through _searchByName. It posts one request and refills the shared result list in its callback.
 * The options menu adds the search bar's toggle and a home button.
 */
package com.obvetor.mitra.Activities.Search;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Adapters.SearchByName_Result_Adapter;
import com.obvetor.mitra.Models.Node_Model;
import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Personnel found by name ("name" extra, or typed in the search bar). A tap acts by "parent":
 * "role_details" returns the person, "transfer_node" (with "nodeModel", "isInchargeOrSubIn") starts
 * the node transfer, anything else opens the profile.
 */
public class SearchByName extends AppCompatActivity {
    /**
     * The activity itself, kept as the Context for Toasts, Intents and the Retrofit builder inside
     * the anonymous callbacks.
     */
    private SearchByName context;
    private SharedPreferences sharedPreferences;
    private String token, parent;
    private boolean isAdmin;
    private MaterialSearchView searchView;
    private LinearLayout ll_progress, ll_not_found;
    private RecyclerView recyclerView;
    private SearchByName_Result_Adapter searchByName_result_adapter;
    /**
     * Passed to the adapter, which is told to redraw after each reply. The list is refilled in
     * place rather than replaced.
     */
    private ArrayList<Search_Model> search_modelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_name);
        context = this;
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        // Holds an empty string when no token is stored. Values written by
        // CustomAppData.updateToken carry the "bearer " prefix.
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
        parent = getIntent().getStringExtra("parent");
        // Picking a person for a role or a node is an admin's search; a plain search follows the
        // role's search feature, as in SelectFromRecyclerView.
        String roles = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "00000");
        // Example: parent "search" with features "00010" has '1' at index 3, so true; with the
        // default "00000" it is false. Any other parent gives true without reading the features.
        // The length check keeps charAt within a short string.
        isAdmin = !parent.equalsIgnoreCase("search") || (roles.length() > 3 && roles.charAt(3) == '1');

        // getSupportActionBar() can return null. The resulting NullPointerException is caught, so
        // the screen still opens, only without the title and up arrow.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_search_by_name);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Search By Name");
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }

        searchView = findViewById(R.id.search_view);
        ll_progress = findViewById(R.id.ll_progress);
        ll_not_found = findViewById(R.id.ll_not_found);
        recyclerView = findViewById(R.id.rv_search_by_name);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchByName_result_adapter = new SearchByName_Result_Adapter(search_modelArrayList, this, parent);
        // The node goes to the adapter only for a node transfer; for other parents this extra is
        // not used.
        Node_Model node_model = (Node_Model) getIntent().getSerializableExtra("nodeModel");
        if (parent.equalsIgnoreCase("transfer_node") && node_model != null) {
            // When the "isInchargeOrSubIn" extra is missing, 5 is passed.
            searchByName_result_adapter.setExtraData(node_model, getIntent().getIntExtra("isInchargeOrSubIn", 5));
        }
        recyclerView.setAdapter(searchByName_result_adapter);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A blank or all-space query is not searched. Returning false leaves the submit to
                // the search view's own handling, while true marks it handled.
                if (query.trim().length() > 0) {
                    _searchByName(query.trim());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Searches at once when the caller supplied a name, trimmed the same way as typed queries.
        String name = getIntent().getStringExtra("name");
        if (name != null && name.trim().length() > 0) {
            _searchByName(name.trim());
        }
    }

    /**
     * Shows the spinner, hides the empty message and puts the name in the toolbar subtitle before
     * posting. The request body carries the name in SHORT, an empty SHORT_LIST, type 1 and the
     * admin flag worked out in onCreate.
     */
    private void _searchByName(String name) {
        ll_progress.setVisibility(View.VISIBLE);
        ll_not_found.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(name);
        }
        Search_Model search_model = new Search_Model();
        search_model.setSHORT(name);
        search_model.setSHORT_LIST(new ArrayList<String>());
        search_model.setType(1);
        search_model.setIS_ADMIN(isAdmin);

        RetroMitra._getRetrofitObject(context).create(Mitra_API_Endpoints.class)
                .searchByName(token, search_model)
                .enqueue(new Callback<ApiResponse<Search_Model>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Search_Model>> call, Response<ApiResponse<Search_Model>> response) {
                        ll_progress.setVisibility(View.GONE);
                        // Old results are cleared only once a reply arrives, so they stay on
                        // screen while the request runs. After any reply the adapter is redrawn
                        // below.
                        search_modelArrayList.clear();
                        if (response.isSuccessful()) {
                            // Saves a renewed token if the reply has a NewToken header; a null
                            // header leaves the stored one.
                            CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                            if (response.body().getData() != null) {
                                search_modelArrayList.addAll(response.body().getData());
                            }
                            if (search_modelArrayList.isEmpty()) {
                                ll_not_found.setVisibility(View.VISIBLE);
                            }
                        } else if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                            Toast.makeText(context, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, Login.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            ll_not_found.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                        searchByName_result_adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Search_Model>> call, Throwable t) {
                        // On a network failure the list is neither cleared nor redrawn, so the
                        // results of an earlier search stay listed.
                        ll_progress.setVisibility(View.GONE);
                        ll_not_found.setVisibility(View.VISIBLE);
                        Log.d("Search-ERROR", "" + t.getMessage());
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search menu is inflated first so that setMenuItem can find action_search; the home
        // menu is appended to the same menu.
        getMenuInflater().inflate(R.menu.menu_search_by_name, menu);
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tb_home) {
            // Clearing the task leaves Home as the only screen.
            Intent intent = new Intent(context, Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen and returns to the caller.
        finish();
        return super.onSupportNavigateUp();
    }
}
