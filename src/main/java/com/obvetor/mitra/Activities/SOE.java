/*
 * Lets a signed-in user pick a year and a month from lists the server supplies, then opens a file
 * for that pair. On start the activity fetches the year list with the saved token. Picking a year
 * clears the month field and fetches that year's months through the same request, and _getYM_Hit
 * tells the shared callback which list to keep. The download button sends the chosen year and
 * month and hands the returned file URL to any app that can view it. Successful responses pass the
 * NewToken header to updateToken, and a bad-request code sends the user back to login with the
 * task cleared.
 */
package com.obvetor.mitra.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Models.SOE_YearMonth_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;
import com.obvetor.mitra.Utils.UED_Functions.UED_Network;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SOE extends AppCompatActivity {

    private SOE context;
    /**
     * Assigned only in onCreate from the user-info preferences, an empty string when nothing is
     * stored, and sent with every request made from this screen.
     */
    private String token;
    private SharedPreferences sharedPreferences;
    private Toolbar toolbar;
    /**
     * Created by the first request and reused afterwards, so each later request only re-shows the
     * same dialog.
     */
    private ProgressDialog loader;
    @BindView(R.id.et_year)
    EditText et_year;
    @BindView(R.id.et_month)
    EditText et_month;
    /**
     * Null until the matching response arrives; while null, the click handlers show "No Details"
     * instead of a dialog.
     */
    private List<String> years;
    private List<String> months;
    // 0 while loading the year list, 1 once a year is picked and months are loaded
    int _getYM_Hit =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soe);

        context = this;

        // Must follow setContentView, because binding looks up et_year, et_month and the download
        // button in the inflated layout and wires their click handlers.
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        // A null support action bar makes the calls below throw NullPointerException; catching it
        // lets the screen open without the title.
        try {
            toolbar = findViewById(R.id.toolbar_soe);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("SOE");
        } catch (NullPointerException ex) {
            Log.e("TOOLBAR ERROR", " " + ex.getMessage());
        }

        if (UED_Network.isInternetAvailable(context)) {
            // The argument travels as tab_id, and because _getYM_Hit is still 0 the reply is
            // stored as the year list.
            _getYearsMonths("1");
        } else {
            // With no connection no request is made, years stays null, and both fields answer "No
            // Details".
            Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.et_year)
    public void onClickETYear(){

        if(years!=null){
            setYearData(years);
        }else{
            Toast.makeText(context, "No Details", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.et_month)
    public void onClickETMonth(){

        if(months!=null){
            setMONTHData(months);
        }else{
            Toast.makeText(context, "No Details", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_download)
    public void onClickDownload(){
        // Both fields must hold text before a request is sent, so the download needs a year and a
        // month picked first.
        if(et_year.getText().length()==0 || et_month.getText().length()==0){
            Toast.makeText(context, "Select Year and Month !!", Toast.LENGTH_SHORT).show();
        }else{
            _getSOEDownloadUrl();
        }
    }

    /**
     * Fetches a list whose first model carries YEARS or MONTHS. Which one is kept depends on
     * _getYM_Hit when the response arrives, not when the call was made. For example, the call from
     * onCreate runs with 0 and fills years, and a call after a year pick runs with 1 and fills
     * months.
     */
    public void _getYearsMonths(String tab_id) {
        if (loader != null) {
            loader.show();
        } else {
            loader = UED_Loader.showProgressDialog(context, "Please Wait...");
        }

        final Mitra_API_Endpoints apiService =
                RetroMitra._getRetrofitObject(SOE.this).create(Mitra_API_Endpoints.class);

        Call<ApiResponse<SOE_YearMonth_Model>> call = apiService.getYearsMonths(token, tab_id);
        call.enqueue(new Callback<ApiResponse<SOE_YearMonth_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<SOE_YearMonth_Model>> call, Response<ApiResponse<SOE_YearMonth_Model>> response) {
                // Dismissed first so the dialog closes on every path below, including errors.
                loader.dismiss();
                if (response.isSuccessful()) {
                    // Successful responses may carry a refreshed token in the NewToken header,
                    // which is passed with the preferences to updateToken.
                    String new_token = response.headers().get("NewToken");
                    CustomAppData.updateToken(sharedPreferences, new_token);
                    ArrayList<SOE_YearMonth_Model> soeArrayList = response.body().getData();
                    if (soeArrayList != null && soeArrayList.size() > 0) {
                        try {

                            // Only the first element is read. With 0 the year list replaces years,
                            // with 1 the month list replaces months, and any other value stores
                            // nothing.
                            if(_getYM_Hit ==0)
                                years = soeArrayList.get(0).getYEARS();
                            else if(_getYM_Hit ==1)
                                months = soeArrayList.get(0).getMONTHS();

                        } catch (Exception ex) {
                            // A failure while reading the model is only printed, so the lists keep
                            // their previous values.
                            ex.printStackTrace();
                        }
                    } else {
                        UED_Log.printLogE("SOE", "Size = 0");
                    }
                } else {
                    // A bad-request code is treated as an expired session: login starts in a new
                    // task, and the clear-task flag removes this activity and the rest of the back
                    // stack.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(SOE.this, ""+ AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<SOE_YearMonth_Model>> call, Throwable t) {
                // Network failures are only logged, and the lists stay as they were.
                loader.dismiss();
                Log.d("Search-ERROR", "" + t.getMessage());
            }
        });

    }

    /**
     * Sends the selected year and month and opens the FILE_URL of the first model returned.
     */
    public void _getSOEDownloadUrl() {
        if (loader != null) {
            loader.show();
        } else {
            loader = UED_Loader.showProgressDialog(context, "Please Wait...");
        }

        final Mitra_API_Endpoints apiService =
                RetroMitra._getRetrofitObject(SOE.this).create(Mitra_API_Endpoints.class);

        // Only MONTH and YEAR are set on the request body.
        SOE_YearMonth_Model soe_model = new SOE_YearMonth_Model();
        soe_model.setMONTH(et_month.getText().toString());
        soe_model.setYEAR(et_year.getText().toString());

        Call<ApiResponse<SOE_YearMonth_Model>> call = apiService.getSOEDownloadUrl(token, soe_model);
        call.enqueue(new Callback<ApiResponse<SOE_YearMonth_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<SOE_YearMonth_Model>> call, Response<ApiResponse<SOE_YearMonth_Model>> response) {
                loader.dismiss();
                if (response.isSuccessful()) {
                    String new_token = response.headers().get("NewToken");
                    CustomAppData.updateToken(sharedPreferences, new_token);
                    ArrayList<SOE_YearMonth_Model> soeArrayList = response.body().getData();
                    if (soeArrayList != null && soeArrayList.size() > 0) {
                        try {
                            SOE_YearMonth_Model model = soeArrayList.get(0);
                            // A null FILE_URL is only logged, and nothing opens.
                            if(model.getFILE_URL()!=null) {
                                // If no app can view the URL, startActivity throws, and the
                                // surrounding catch tells the user.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getFILE_URL()));
                                startActivity(browserIntent);
                            }
                            else{
                                UED_Log.printLogE("SOE-URL", "Not Found");
                            }
                        } catch (Exception ex) {
                            Toast.makeText(context, "No app found to open the file", Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    } else {
                        UED_Log.printLogE("NominationArrarList", "Size = 0");
                    }
                } else {
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(SOE.this, ""+ AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<SOE_YearMonth_Model>> call, Throwable t) {
                loader.dismiss();
                Log.d("Search-ERROR", "" + t.getMessage());
            }
        });
    }


    /**
     * Shows the years in a dialog list. A pick fills et_year, switches _getYM_Hit to 1 and
     * requests that year's months, passing the year string as tab_id; picking the third entry, for
     * instance, sends years.get(2).
     */
    private void setYearData(final List<String> years) {
        View layout = getLayoutInflater().inflate(R.layout.custom, null);
        ListView lv = layout.findViewById(R.id.listView1);
        ArrayAdapter<String>adapter =new ArrayAdapter<String>(context, R.layout.list_item,years);
        lv.setAdapter(adapter);
        // The dialog is created before the listener is set so that the listener can dismiss it.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("Select Year").setView(layout).create();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_year.setText(years.get(position));
                _getYM_Hit = 1;
                // Cleared so that a month chosen for another year is not sent with the new year.
                et_month.setText("");
                months = null; // nor a month list of the previous year picked
                // Runs after _getYM_Hit becomes 1, so the callback stores this reply as months.
                _getYearsMonths(years.get(position));
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Same dialog pattern as setYearData, but a pick only fills et_month and makes no request.
     */
    private void setMONTHData(final List<String> months) {
        View layout = getLayoutInflater().inflate(R.layout.custom, null);
        ListView lv = layout.findViewById(R.id.listView1);
        ArrayAdapter<String>adapter =new ArrayAdapter<String>(context, R.layout.list_item,months);
        lv.setAdapter(adapter);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("Select Month").setView(layout).create();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_month.setText(months.get(position));
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home opens with the clear-task flag, which removes this screen and every activity
        // beneath it.
        if (id == R.id.tb_home) {
            Intent intent = new Intent(context, Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish closes the screen, and the super call still supplies the returned result.
        finish();
        return super.onSupportNavigateUp();
    }
}
