/*
 * Shows the miscellaneous-preferences screen. On create it reads the saved bearer token, sets up
 * the toolbar and requests the LAPTOP entries through Retrofit. The reply decides which panel is
 * visible: the progress panel while loading, the list panel when data came back, or the not-found
 * panel. A BAD_REQUEST_CODE status sends the user back to Login. The laptop card opens
 * Home_Details, while the toolbar's home item and up arrow leave the screen.
 */
package com.obvetor.mitra.Activities;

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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Models.Nomination_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Misc extends AppCompatActivity {
    private Misc context;
    private Toolbar toolbar;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate and sent with the request. It carries the "bearer " prefix Login
     * stores, or "" when nothing was saved.
     */
    private String token;

    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.ll_not_found)
    LinearLayout ll_not_found;
    @BindView(R.id.cv_laptop)
    CardView cv_laptop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_misc);
        context=this;
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        // If the toolbar lookup fails, the action bar calls below can throw NullPointerException,
        // which is only logged so the screen still opens.
        try {
            toolbar = findViewById(R.id.toolbar_payandallowance);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.miscellaneous_preferences));
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }

        //service
        _getMiscellaneous();
    }


    /**
     * Opens Home_Details with parent "misc" and title "Laptop", whatever the request returned or
     * whether it has finished.
     */
    @OnClick({R.id.cv_laptop})
    public void onClickCard(CardView cardView){

        Intent intent = new Intent(Misc.this,Home_Details.class);
        intent.putExtra("parent","misc");
        intent.putExtra("title","Laptop");
        startActivity(intent);
    }

    private void _getMiscellaneous() {
        ll_progress.setVisibility(View.VISIBLE);
        Nomination_Model nomination_model = new Nomination_Model();
        // The request body carries hitFrom LAPTOP and offset -1; the same model type is used both
        // to send the query and to read the results.
        nomination_model.setHitFrom("LAPTOP");
        nomination_model.setOffSet(-1);

        Retrofit retrofit = RetroMitra._getRetrofitObject(this);
        Mitra_API_Endpoints endpoints = retrofit.create(Mitra_API_Endpoints.class);

        Call<ApiResponse<Nomination_Model>> getMiscellaneous = endpoints.getMiscellaneous(token, nomination_model);
        getMiscellaneous.enqueue(new Callback<ApiResponse<Nomination_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Nomination_Model>> call, Response<ApiResponse<Nomination_Model>> response) {

                ll_progress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Every successful reply passes its NewToken header to
                    // CustomAppData.updateToken before the body is read.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    // The body's message must equal "Success", ignoring case. Anything else shows
                    // the not-found panel and a Server Error toast.
                    if (response.body().getMessage().equalsIgnoreCase("Success")){
                        ArrayList<Nomination_Model> nomination_models = response.body().getData();
                        // A null or empty list shows the not-found panel. One or more items only
                        // makes ll_list visible; no item is drawn here.
                        if (nomination_models != null && nomination_models.size() > 0) {
                            try {
                                ll_list.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            UED_Log.printLogE("Misc","Size = 0");
                            ll_not_found.setVisibility(View.VISIBLE);
                        }
                    }else {
                        ll_not_found.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The BAD_REQUEST_CODE status counts as an expired session. Login starts in a
                    // new task with the old task cleared, so back does not return here.
                    if (response.code()==AppConstants.BAD_REQUEST_CODE){
                        Toast.makeText(context, ""+ AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Nomination_Model>> call, Throwable t) {
                // On a transport failure only the progress panel is hidden and the message logged,
                // so neither the list nor the not-found panel appears.
                ll_progress.setVisibility(View.GONE);
                Log.d("Search-ERROR", "" + t.getMessage());
            }
        });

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
                // Home starts with the task cleared, so every screen below it, this one included,
                // is removed.
                Intent intent = new Intent(context,Home.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;

            default:
                //If we got here, the user's action was not recognized.
                //Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes this activity before the default up handling runs.
        finish();
        return super.onSupportNavigateUp();
    }
}
