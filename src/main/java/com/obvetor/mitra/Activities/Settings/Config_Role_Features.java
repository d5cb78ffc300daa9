/*
 * Edits which of five features the signed-in user's role has enabled, stored as strings of '0' and
 * '1' characters in shared preferences. In onCreate, setRoleFeatures shows a switch row only where
 * the assigned-features string is not '0' and checks switches from the feature string. On submit,
 * getRoleFeatures rebuilds the string from the switches. If it differs from the loaded one,
 * _updateRoleFeatures sends it to assignRole, and a Success message restarts at Home. Character
 * position i, switchesList.get(i) and ll_switchesList.get(i) all refer to the same feature.
 */
package com.obvetor.mitra.Activities.Settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Models.RoleAssign_Model;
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

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Config_Role_Features extends AppCompatActivity {


    private SharedPreferences sharedPreferences;

    private Config_Role_Features context;
    private Toolbar toolbar;
    private ProgressDialog loader;


    private String token;
    /**
     * rid and pid default to empty strings when absent and are sent unchanged as the update's RID
     * and PID.
     */
    private String rid, pid;
    private String featureString;  // role features
    private String assignedFeatureString;  // role assigned features
    private char[] featureChars; // role features (0/1)
    private char[] assignedFeatureChars; // role assigned features (0/1)
    private char[] editedFeatureChars; // edited role features (0/1)


    @BindView(R.id.et_role_name)
    EditText et_role_name;

    /**
     * The id order fixes which character each switch controls, so this list and the row list below
     * must keep the same order as the feature strings.
     */
    @BindViews(
            {R.id.switch_analytics, R.id.switch_noti, R.id.switch_sms, R.id.switch_search, R.id.switch_role}
    )
    List<SwitchCompat> switchesList;

    @BindViews(
            {R.id.ll_switch_analytics, R.id.ll_switch_noti, R.id.ll_switch_sms, R.id.ll_switch_search, R.id.ll_switch_role}
    )
    List<LinearLayout> ll_switchesList;

    private String edited_Features;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_role_features);
        context = this;
        ButterKnife.bind(this);

        sharedPreferences =  getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);


        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN,"");
        rid = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_ID, "");
        pid = sharedPreferences.getString(SharedPreferences_Keys.USER_PID, "");

        //---------  toolbar
        try {
            toolbar = findViewById(R.id.toolbar_config_features);
            setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setTitle("Role Configuration");
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }


        setRoleFeatures();

    }




    @OnClick(R.id.btn_submit)
    public void onClickSubmit(){
        edited_Features = getRoleFeatures();
        if (featureString!=null && edited_Features!=null){
            // The comparison uses the String loaded in onCreate, not the array that
            // getRoleFeatures overwrites. Example: stored "10110" with analytics switched off
            // gives "00110", which differs, so the update is sent.
            if (featureString.equalsIgnoreCase(edited_Features)){
                Toast.makeText(context, "No Features Altered", Toast.LENGTH_SHORT).show();
            }else {
                _updateRoleFeatures();
            }
        }
    }


    private String getRoleFeatures(){
        // editedFeatureChars is the same array as featureChars, so the loop writes the new state
        // into both and the result is built from that shared array. featureString is a separate
        // String and keeps the loaded value.
        editedFeatureChars = featureChars;
        // 1st - analytics, 2nd - noti, 3rd- sms, 4th- search, 5th- role assign
        for (int i=0; i<switchesList.size(); i++){
            if (switchesList.get(i).isChecked()){
                featureChars[i] = '1';
            }else {
                featureChars[i] = '0';
            }
        }
        return new String(editedFeatureChars);
    }



    private void setRoleFeatures() {
        // The "00000" defaults mean that with nothing stored, every row is hidden and no switch is
        // checked by this method.
        featureString = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "00000");
        assignedFeatureString = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_ASSIGNED_FEATURES_STRING, "00000");  // assignedFeatures string
        et_role_name.setText(sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_NAME, "No Name"));

        featureChars = featureString.toCharArray();
        assignedFeatureChars = assignedFeatureString.toCharArray();

        // The loop length comes from the feature string, and each index also reads
        // assignedFeatureChars and both view lists, so all four need at least that many entries.
        for (int i=0; i<featureChars.length; i++){
            if (assignedFeatureChars[i] == '0'){
                ll_switchesList.get(i).setVisibility(View.GONE);
            }else {
                ll_switchesList.get(i).setVisibility(View.VISIBLE);
            }

            // Any character other than '0' counts as enabled. A '0' leaves the switch in whatever
            // state the layout gave it.
            if (featureChars[i] != '0'){
                switchesList.get(i).setChecked(true);
            }

        }


    }


    private void _updateRoleFeatures() {
        loader = UED_Loader.showProgressDialog(context, "Updating...");

        RoleAssign_Model roleAssign_model = new RoleAssign_Model();
        roleAssign_model.setPID(pid);
        roleAssign_model.setUSER_FEATURE(edited_Features);
        // The feature string goes in USER_FEATURE, together with the role and user ids read in
        // onCreate and operation type 3.
        roleAssign_model.setTypeofOperation(3);
        roleAssign_model.setRID(rid);

        RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class).assignRole(token, roleAssign_model).enqueue(new Callback<ApiResponse<Search_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Search_Model>> call, Response<ApiResponse<Search_Model>> response) {
                loader.dismiss();
                if (response.isSuccessful()){
                    // The NewToken header is stored on any successful status, before the message
                    // is checked.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    if (response.body().getMessage().equalsIgnoreCase("Success")){
                        Toast.makeText(context, "Updated Successfully", Toast.LENGTH_SHORT).show();

                        // Home starts in a new task that clears this screen and all activities
                        // beneath it.
                        Intent i = new Intent(context, Home.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);

                    }
                }
                else{
                    // A bad-request status is handled as an expired session and sends the user to
                    // Login in a cleared task.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE){
                        Toast.makeText(context, ""+AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, Login.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }else {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Search_Model>> call, Throwable t) {
                // A failed call only dismisses the dialog and logs an error through UED_Log. No
                // message reaches the user.
                loader.dismiss();
                UED_Log.printLogE("Assign_Role", ""+t.getMessage());
            }
        });



    }








    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
