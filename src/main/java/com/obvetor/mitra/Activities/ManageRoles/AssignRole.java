/*
 * Lets an admin pick personnel for one role and send the picks to the server. onCreate reads the
 * saved session token and the "role_id" and "isSMSorNoti" extras, then initViews loads the role's
 * current personnel through _getSelectedPID, which builds the adapter and seeds selectedList. A
 * submitted search query goes through _searchByQuery, which pushes fresh results into that same
 * adapter. The submit button turns selectedList into PIDs and _assignRole posts them. Every
 * response may carry a "NewToken" header that replaces the stored token, and a BAD_REQUEST_CODE
 * reply sends the user back to Login.
 */
package com.obvetor.mitra.Activities.ManageRoles;

import android.app.ProgressDialog;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Adapters.Assign_Role_Adapter;
import com.obvetor.mitra.Models.RoleAssign_Model;
import com.obvetor.mitra.Models.Role_Model;
import com.obvetor.mitra.Models.Search_Model;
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignRole extends AppCompatActivity {


    @BindView(R.id.search_view)
    MaterialSearchView searchView;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_not_found)
    LinearLayout ll_not_found;
    private Toolbar toolbar;
    private SharedPreferences sharedPreferences;
    private String token;
    /**
     * Created only in _getSelectedPID, so it stays null until that load succeeds; onClickSubmit
     * checks for null and _searchByQuery relies on it existing.
     */
    private Assign_Role_Adapter assign_Role_Adapter;
    /**
     * Role whose personnel are loaded and assigned; null when the launching intent has no
     * "role_id", and then no initial load runs.
     */
    private String role_id;
    private AssignRole context;
    private RecyclerView recyclerView;
    private List<Role_Model> newSelectedList;
    /**
     * Handed to the adapter when it is built. It starts with everyone the server reports for the
     * role, and onClickSubmit reads the PIDs from it.
     */
    private List<Search_Model> selectedList = new ArrayList<>();
    /**
     * Holds the latest list returned by either the initial load or a search.
     */
    private ArrayList<Search_Model> search_modelArrayList;
    /**
     * Rebuilt on each submit and read by _assignRole for the request body.
     */
    private ArrayList<String> listOfSelectedPIDs;
    private ProgressDialog loader;
    /**
     * Passed through to the adapter; false when the extra is absent.
     */
    private boolean isSMSorNoti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_role);
        context = this;
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        // Empty string when no token has been saved; it is sent unchanged with every request.
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        // The catch covers a null action bar; a NullPointerException there is only logged, and the
        // screen still goes on to initViews.
        try {
            role_id = getIntent().getStringExtra("role_id");
            isSMSorNoti = getIntent().getBooleanExtra("isSMSorNoti", false);

            toolbar = findViewById(R.id.toolbar_assign_role);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Assign Role");

        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }

        initViews();
    }

    @OnClick(R.id.btn_submit)
    public void onClickSubmit() {
        if (assign_Role_Adapter != null && assign_Role_Adapter.selectedItems.size() > 0) {
            listOfSelectedPIDs = new ArrayList<>();
            for (Search_Model obj : selectedList) {
                listOfSelectedPIDs.add(obj.getPID());
            }
            _assignRole();
        } else {
            Toast.makeText(context, "Select personnel frst", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {

        recyclerView = findViewById(R.id.rv_assign_role);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // An empty query returns false and sends nothing; any non-empty query starts a
                // request.
                if (query.length() > 0) {
                    _searchByQuery(query);
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends no request; only a submitted query does.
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

        // Without a role id the list is never loaded and no adapter is created.
        if (role_id != null)
            _getSelectedPID();
    }

    private void _searchByQuery(String s) {

        // Only the spinner is visible while the request runs; the callbacks then reveal either the
        // list or the not-found panel.
        ll_progress.setVisibility(View.VISIBLE);
        ll_not_found.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        // Search body: the query goes in SHORT, with an empty SHORT_LIST, type 1 and the admin
        // flag set.
        Search_Model search_model = new Search_Model();
        search_model.setSHORT("" + s);
        search_model.setSHORT_LIST(new ArrayList<String>());
        search_model.setType(1);
        search_model.setIS_ADMIN(true);

        RetroMitra._getRetrofitObject(AssignRole.this).create(Mitra_API_Endpoints.class)
                .searchByName(token, search_model)
                .enqueue(new Callback<ApiResponse<Search_Model>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Search_Model>> call, Response<ApiResponse<Search_Model>> response) {

                        ll_progress.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            // Stores the replacement token from the "NewToken" header.
                            CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                            // Empties the previous list object in place before the field is
                            // pointed at the new data.
                            if (search_modelArrayList != null)
                                search_modelArrayList.clear();
                            search_modelArrayList = response.body().getData();

                            if (search_modelArrayList != null && search_modelArrayList.size() > 0) {

                                recyclerView.setVisibility(View.VISIBLE);

                                try {
                                    // Reuses the adapter built by _getSelectedPID; any exception
                                    // here is printed and swallowed.
                                    assign_Role_Adapter.updateData(search_modelArrayList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ll_not_found.setVisibility(View.VISIBLE);
                            }
                        }

                        else {
                            // BAD_REQUEST_CODE is treated as an expired session. Login starts in a
                            // new task that clears this one, so Back cannot return here.
                            if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                                Toast.makeText(AssignRole.this, ""+AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, Login.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                // Any other HTTP error shows the not-found panel and a toast.
                                ll_not_found.setVisibility(View.VISIBLE);
                                Toast.makeText(AssignRole.this, "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Search_Model>> call, Throwable t) {
                        ll_progress.setVisibility(View.GONE);
                        ll_not_found.setVisibility(View.VISIBLE);
                        Log.d("Search-ERROR", "" + t.getMessage());
                    }
                });
    }

    private void _getSelectedPID() {

        ll_progress.setVisibility(View.VISIBLE);
        ll_not_found.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        // The request body carries only the role id as RID.
        Role_Model role_model = new Role_Model();

        if (role_id != null)
            role_model.setRID(role_id);

        RetroMitra._getRetrofitObject(AssignRole.this).create(Mitra_API_Endpoints.class)
                .getSelectedPID(token, role_model)
                .enqueue(new Callback<ApiResponse<Search_Model>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Search_Model>> call, Response<ApiResponse<Search_Model>> response) {

                        ll_progress.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));

                            search_modelArrayList = response.body().getData();

                            // A null data list shows not-found. An empty list still builds the
                            // adapter and then hides the list.
                            if (search_modelArrayList != null) {

                                recyclerView.setVisibility(View.VISIBLE);

                                try {

                                    // People the server returns for the role start out in
                                    // selectedList.
                                    selectedList.addAll(search_modelArrayList);
                                    // The adapter and the activity share selectedList, and the
                                    // adapter also gets isSMSorNoti.
                                    assign_Role_Adapter = new Assign_Role_Adapter(search_modelArrayList ,
                                            selectedList ,AssignRole.this ,isSMSorNoti);
                                    recyclerView.setAdapter(assign_Role_Adapter);

                                    // Even with an empty result the adapter is set, so later
                                    // searches have one to update.
                                    if (search_modelArrayList.size() == 0){
                                        recyclerView.setVisibility(View.GONE);
                                        ll_not_found.setVisibility(View.VISIBLE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ll_not_found.setVisibility(View.VISIBLE);
                            }
                        }

                        else {
                            if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                                Toast.makeText(AssignRole.this, ""+AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, Login.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                ll_not_found.setVisibility(View.VISIBLE);
                                Toast.makeText(AssignRole.this, "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Search_Model>> call, Throwable t) {
                        ll_progress.setVisibility(View.GONE);
                        ll_not_found.setVisibility(View.VISIBLE);
                        Log.d("Search-ERROR", "" + t.getMessage());
                    }
                });
    }

    private void _assignRole() {
        // The modal loader stays up until one of the callbacks dismisses it.
        loader = UED_Loader.showProgressDialog(context, "Please Wait");
        RoleAssign_Model roleAssign_model = new RoleAssign_Model();
        // Operation type 1, with the role id and the gathered PIDs.
        roleAssign_model.setList_PID(listOfSelectedPIDs);
        roleAssign_model.setTypeofOperation(1);
        roleAssign_model.setRID(role_id);

        RetroMitra._getRetrofitObject(AssignRole.this).create(Mitra_API_Endpoints.class)
                .assignRole(token, roleAssign_model)
                .enqueue(new Callback<ApiResponse<Search_Model>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Search_Model>> call, Response<ApiResponse<Search_Model>> response) {

                        loader.dismiss();

                        if (response.isSuccessful()) {
                            CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));

                            // Only a body message equal to "Success", in any case, confirms and
                            // closes the screen. Any other message on a successful HTTP reply
                            // leaves the screen open with no toast.
                            if (response.body().getMessage().equalsIgnoreCase("Success")){
                                Toast.makeText(AssignRole.this, "Assigned Successfully", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        else {
                            if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                                Toast.makeText(AssignRole.this, ""+AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, Login.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Toast.makeText(AssignRole.this, "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Search_Model>> call, Throwable t) {
                        loader.dismiss();
                        ll_not_found.setVisibility(View.VISIBLE);
                        Toast.makeText(AssignRole.this, "Server Error", Toast.LENGTH_SHORT).show();
                        UED_Log.printLogE("Assign_Role", "" + t.getMessage());
                    }
                });
    }

    /**
     * Links the inflated search menu item to the MaterialSearchView, so tapping the item opens the
     * search bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_by_name, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

}
