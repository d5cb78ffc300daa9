/*
 * Shows the user's current role, read from preferences, and lists the other roles the user can
 * switch to. onCreate reads the token and role name and sets up the toolbar. initViews then fills
 * the current-role text, configures the list and sends one request, so the list loads once per
 * creation rather than on every resume. A successful reply is filtered against the current role
 * and gets a locally built Viewer entry; a bad-request code sends the user to a fresh Login task.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Adapters.Roles_Adapter;
import com.obvetor.mitra.Models.RoleAssign_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Switch_Role extends AppCompatActivity {

    /**
     * role_name is read once in onCreate; once it is put into tv_current_role, that text, not this
     * field, is what the response handler compares role descriptions against.
     */
    private String token, role_name;
    private SharedPreferences sharedPreferences;
    private Switch_Role context;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    @BindView(R.id.tv_current_role)
    TextView tv_current_role;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_not_found)
    LinearLayout ll_not_found;

    /**
     * Created in _getMyRoles and dismissed in both callbacks, so every finished request closes the
     * dialog.
     */
    private ProgressDialog loader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_role);
        context = this;
        // Binding has to follow setContentView, since tv_current_role is used in initViews right
        // after.
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
        role_name = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_NAME, "");
        try {
            toolbar = findViewById(R.id.toolbar_switch_role);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Switch Role");
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }
        initViews();
    }

    private void initViews() {
        tv_current_role.setText("" + role_name);
        recyclerView = findViewById(R.id.rv_switch_role);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        // Fetching from here rather than from onResume means that coming back to this screen does
        // not reload the list.
        _getMyRoles();
    }

    private void _getMyRoles() {
        loader = UED_Loader.showProgressDialog(context, "" + getResources().getString(R.string.please_wait));
        RoleAssign_Model roleAssign_model = new RoleAssign_Model();
        roleAssign_model.setTypeofOperation(2);
        Mitra_API_Endpoints endpoints = RetroMitra._getRetrofitObject(Switch_Role.this).create(Mitra_API_Endpoints.class);
        Call<ApiResponse<RoleAssign_Model>> assignRolecall = endpoints.getMyRoles(token, roleAssign_model);
        assignRolecall.enqueue(new Callback<ApiResponse<RoleAssign_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<RoleAssign_Model>> call, Response<ApiResponse<RoleAssign_Model>> response) {
                loader.dismiss();
                if (response.isSuccessful()) {
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    // Only a body whose message equals "Success", ignoring case, fills the list;
                    // any other message ends handling with nothing shown.
                    if (response.body().getMessage().equalsIgnoreCase("Success")) {
                        ArrayList<RoleAssign_Model> myRoleList = response.body().getData();
                        // The Viewer entry and the adapter are only set when the server returned
                        // at least one role; an empty list leaves the screen as it was.
                        if (myRoleList.size() > 0) {
                            // Offer the default viewer role unless it is the current one
                            if (!tv_current_role.getText().toString().equalsIgnoreCase("Viewer")) {
                                // This entry is built locally with fixed id and feature strings,
                                // and inserting it at index 0 puts it at the top of the list.
                                RoleAssign_Model model = new RoleAssign_Model();
                                model.setRID("RID0");
                                model.setDESCR("Viewer");
                                model.setUSER_FEATURE("00000");
                                model.setASSIGNED_FEATURE("00000");
                                myRoleList.add(0, model);
                            }
                            // Drop the role the user currently has
                            for (int f = 0; f < myRoleList.size(); f++) {
                                if (tv_current_role.getText().toString().equalsIgnoreCase(myRoleList.get(f).getDESCR())) {
                                    myRoleList.remove(f);
                                    f--;
                                }
                            }
                            // The list handed to the adapter may be empty, for example when the
                            // current role is Viewer and the server returned only that role.
                            Roles_Adapter rolesAdapter = new Roles_Adapter(myRoleList, Switch_Role.this);
                            recyclerView.setAdapter(rolesAdapter);
                        }
                    }
                } else {
                    // BAD_REQUEST_CODE is treated as an expired session; the clearing flags make
                    // Login the only remaining activity.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(Switch_Role.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent lgInt = new Intent(context, Login.class);
                        lgInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(lgInt);
                    } else {
                        Toast.makeText(Switch_Role.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<RoleAssign_Model>> call, Throwable t) {
                loader.dismiss();
                // Only a transport failure shows the not-found panel here; server errors show just
                // a toast.
                ll_not_found.setVisibility(View.VISIBLE);
                UED_Log.printLogE("Assign_Role", "" + t.getMessage());
            }
        });
    }




    /*
     * Home Menu
     * */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Only the home item is offered; unlike the role list screen, this one has no add action.
        menuInflater.inflate(R.menu.menu_nav_to_home, menu);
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen instead of navigating to a declared parent.
        finish();
        return super.onSupportNavigateUp();
    }

}
