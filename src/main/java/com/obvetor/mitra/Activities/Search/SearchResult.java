/*
 * Pages through the personnel who match a Search_Model passed in by the caller, ten rows per
 * request. _firstPage resets the offset, the list and the adapter state, then requests the first
 * page. The adapter's load-more callback appends a null loading row, advances offset and requests
 * the next page. _searchPersonnel writes offset into the model and merges each reply into the one
 * list the adapter shows. A query typed in the search bar overwrites SHORT on the same model, so
 * the other criteria remain, and the search starts again from the first page.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Adapters.Search_Result_Adapter;
import com.obvetor.mitra.Models.Profile_Model;
import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.OnLoadMoreListener;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Personnel matching the criteria of the "data" extra (Search_Model from Search), 10 a page. The
 * search bar narrows the same criteria by name.
 */
public class SearchResult extends AppCompatActivity {
    /**
     * Must equal the server's page size: offset advances by it, and a reply with fewer rows is
     * taken as the last page.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.search_view)
    MaterialSearchView searchView;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_not_found)
    LinearLayout ll_not_found;
    @BindView(R.id.tv_not_fount_msg)
    TextView tv_not_fount_msg;

    private SearchResult context;
    private SharedPreferences sharedPreferences;
    private String token;
    private RecyclerView recyclerView;
    private Search_Result_Adapter search_result_adapter;
    /**
     * Shown by the adapter. A trailing null stands for the loading row while a later page is being
     * requested.
     */
    private ArrayList<Profile_Model> profile_modelArrayList = new ArrayList<>();
    /**
     * The criteria from the "data" extra. They are sent with every request, and their SHORT and
     * OFFSET are changed in place.
     */
    private Search_Model search_model;
    /**
     * Start of the page last requested: 0, then 10, 20 and so on.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        context = this;
        // Fills the @BindView fields. It must run after setContentView so that the views exist.
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
        search_model = (Search_Model) getIntent().getSerializableExtra("data");
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_search_result);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Search Result");
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }

        recyclerView = findViewById(R.id.rv_search_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        search_result_adapter = new Search_Result_Adapter(profile_modelArrayList, this, recyclerView);
        search_result_adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posted: the adapter calls this from its scroll callback, where the list may not change.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing to page after while the first page is still on its way.
                        if (profile_modelArrayList.isEmpty() || profile_modelArrayList.contains(null)) {
                            return;
                        }
                        // The null row is the loading placeholder; the reply removes it.
                        profile_modelArrayList.add(null);
                        search_result_adapter.notifyItemInserted(profile_modelArrayList.size() - 1);
                        // Example: after a first page of 10 rows, offset goes from 0 to 10, so the
                        // next request starts at row 10.
                        offset += PAGE_SIZE;
                        _searchPersonnel();
                    }
                });
            }
        });
        recyclerView.setAdapter(search_result_adapter);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only SHORT is replaced, so the rank, unit and station lists from the extra still
                // apply. An empty query clears the name filter.
                search_model.setSHORT(query.trim());
                _firstPage();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        _firstPage();
    }

    /**
     * Resets paging for a new search. Offset goes back to 0, the adapter is allowed to ask for
     * more again, the list is emptied and redrawn, and the spinner is shown before the request.
     */
    private void _firstPage() {
        offset = 0;
        search_result_adapter.setLoadMoreStatus(false);
        profile_modelArrayList.clear();
        search_result_adapter.notifyDataSetChanged();
        ll_not_found.setVisibility(View.GONE);
        ll_progress.setVisibility(View.VISIBLE);
        _searchPersonnel();
    }

    private void _searchPersonnel() {
        // OFFSET must be written before the call is made, because the model is the request body.
        search_model.setOFFSET(offset);
        RetroMitra._getRetrofitObject(context).create(Mitra_API_Endpoints.class)
                .searchPersonnel(token, search_model)
                .enqueue(new Callback<ApiResponse<Profile_Model>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Profile_Model>> call, Response<ApiResponse<Profile_Model>> response) {
                        ll_progress.setVisibility(View.GONE);
                        // Drops the loading row of a later page.
                        if (profile_modelArrayList.size() > 0 && profile_modelArrayList.get(profile_modelArrayList.size() - 1) == null) {
                            profile_modelArrayList.remove(profile_modelArrayList.size() - 1);
                        }
                        if (response.isSuccessful()) {
                            CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                            ArrayList<Profile_Model> data = response.body().getData();
                            if (data != null) {
                                profile_modelArrayList.addAll(data);
                            }
                            search_result_adapter.notifyDataSetChanged();
                            // A short page is the last one: the adapter then asks no more.
                            if (data != null && data.size() >= PAGE_SIZE) {
                                search_result_adapter.setLoaded();
                            } else {
                                search_result_adapter.setLoadMoreStatus(true);
                            }
                            // The not-found message shows only when nothing at all is listed, so
                            // an empty later page leaves the earlier rows in place.
                            if (profile_modelArrayList.isEmpty()) {
                                tv_not_fount_msg.setText("No personnel found");
                                ll_not_found.setVisibility(View.VISIBLE);
                            }
                        } else if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                            Toast.makeText(context, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, Login.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            // Redraws because the loading row may have been removed above.
                            search_result_adapter.notifyDataSetChanged();
                            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Profile_Model>> call, Throwable t) {
                        ll_progress.setVisibility(View.GONE);
                        // Earlier pages stay listed; the not-found view appears only when the list
                        // is empty.
                        if (profile_modelArrayList.isEmpty()) {
                            ll_not_found.setVisibility(View.VISIBLE);
                        }
                        Log.d("Search-ERROR", "" + t.getMessage());
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search menu is inflated first so that action_search exists for setMenuItem; the home
        // button is appended.
        getMenuInflater().inflate(R.menu.menu_search_by_name, menu);
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tb_home) {
            // Home is opened with the task cleared, which leaves it as the only screen.
            Intent intent = new Intent(context, Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
