/*
 * Shows the server's list of roles in a scrolling list and lets the user jump home or open
 * Edit_Role to add a role. onCreate reads the saved token and sets up the toolbar and list, but
 * leaves loading to onResume. The list is therefore fetched again each time the screen comes back
 * into view while the device is online, including after returning from Edit_Role. Each fetch shows
 * a progress panel, then the list, a not-found panel, or, on the bad-request code, a fresh Login
 * task.
 */
package com.obvetor.mitra.Activities.ManageRoles;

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

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Adapters.ManageRole_Adapter;
import com.obvetor.mitra.Models.Role_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Network;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Manage_Role extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private String token;
    /**
     * Holds this activity so the anonymous Retrofit callback and the menu handlers can build
     * intents and toasts from it.
     */
    private Manage_Role context;
    /**
     * Both panels are filled in by ButterKnife.bind in onCreate, so they are null until then.
     */
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_not_found)
    LinearLayout ll_not_found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage__role);
        context = this;
        // Binding must follow setContentView because the binding looks the panels up in the
        // window's view tree and fails if an id is missing.
        ButterKnife.bind(this);
        // The token is read once here, and every request from this
        // activity instance sends this value.
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
        // A missing toolbar or action bar raises NullPointerException, which is only logged, so
        // the screen still opens without a title bar.
        try {
            toolbar = findViewById(R.id.toolbar_manage_role);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Manage Role");
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }
        initViews();
    }

    private void initViews() {
        try {
            recyclerView = findViewById(R.id.rv_manage_role);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Tells the RecyclerView that changes to the adapter's contents do not change its own
            // size, so it can skip a relayout.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the list and the not-found panel and shows progress until the call returns. The request
     * body carries operation code 4.
     */
    private void _getAllRoles() {
        recyclerView.setVisibility(View.GONE);
        ll_progress.setVisibility(View.VISIBLE);
        ll_not_found.setVisibility(View.GONE);
        Role_Model role_model = new Role_Model();
        role_model.setTypeofOperation(4);
        Mitra_API_Endpoints endpoints = RetroMitra._getRetrofitObject(Manage_Role.this).create(Mitra_API_Endpoints.class);
        Call<ApiResponse<Role_Model>> roleListCall = endpoints.getAllRoles(token, role_model);
        // Retrofit on Android delivers this callback on the main thread, which is why the views
        // can be changed directly inside it.
        roleListCall.enqueue(new Callback<ApiResponse<Role_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Role_Model>> call, Response<ApiResponse<Role_Model>> response) {
                ll_progress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // On success the NewToken response header is handed to
                    // CustomAppData.updateToken with the preferences; the token field read in
                    // onCreate is left as it was.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    ArrayList<Role_Model> list = response.body().getData();
                    // A null or empty list counts as no data: the not-found panel and a toast
                    // appear, and the list stays hidden as it has been since the start of the
                    // call.
                    if (list != null && list.size() > 0) {
                        try {
                            recyclerView.setVisibility(View.VISIBLE);
                            ManageRole_Adapter manageRole_adapter = new ManageRole_Adapter(list, Manage_Role.this);
                            recyclerView.setAdapter(manageRole_adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ll_not_found.setVisibility(View.VISIBLE);
                        Toast.makeText(Manage_Role.this, "No Data", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // BAD_REQUEST_CODE is treated as an expired session; CLEAR_TASK with NEW_TASK
                    // makes Login the only activity left, so Back cannot return here.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(Manage_Role.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent lgInt = new Intent(context, Login.class);
                        lgInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(lgInt);
                    } else {
                        ll_not_found.setVisibility(View.VISIBLE);
                        Toast.makeText(Manage_Role.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Role_Model>> call, Throwable t) {
                ll_progress.setVisibility(View.GONE);
                // A transport failure shows the same not-found panel as an empty result, with the
                // cause only in the debug log.
                ll_not_found.setVisibility(View.VISIBLE);
                Log.d("Search-ERROR", "" + t.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen; when offline, only a toast
        // appears and the views keep their previous state.
        if (UED_Network.isInternetAvailable(context)) {
            _getAllRoles();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /*
     * Home Menu
     * */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_nav_to_home, menu);
        // Both menu resources are inflated into the same menu, giving the toolbar the home item
        // and the add-role item handled below.
        menuInflater.inflate(R.menu.menu_add_role, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tb_home: {
                Intent homeInt = new Intent(context, Home.class);
                homeInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeInt);
                return true;
            }
            case R.id.tb_add_role: {
                // No clearing flags are set here, so Back from Edit_Role returns to this activity
                // and onResume reloads the list.
                Intent addInt = new Intent(context, Edit_Role.class);
                addInt.putExtra("title", "Add Role");
                addInt.putExtra("type", "add");
                startActivity(addInt);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this activity instead of navigating to a declared parent.
        finish();
        return super.onSupportNavigateUp();
    }

}
