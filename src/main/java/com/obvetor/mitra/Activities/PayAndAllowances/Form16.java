/*
 * Lets the user choose a year and open that year's Form 16 file. onCreate reads the session token,
 * sets up the toolbar and, when online, calls _getYearsForm16 to fill the years field. Tapping the
 * year field lists those years in a dialog and copies the chosen one into et_year. The download
 * button sends that text to _getform16URL, which opens the returned file URL. Both requests share
 * one progress dialog and the same response rules: save a NewToken header, send the user to Login
 * on BAD_REQUEST_CODE, otherwise show "Server Error".
 */
package com.obvetor.mitra.Activities.PayAndAllowances;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Login;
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
import retrofit2.Retrofit;

public class Form16 extends AppCompatActivity {


    private Toolbar toolbar;
    private Form16 context;
    /**
     * Created by the first request and reused by later ones; each response or failure dismisses
     * it.
     */
    private ProgressDialog loader;
    /**
     * Read once in onCreate and sent with both requests.
     */
    private String token;
    private SharedPreferences sharedPreferences;
    /**
     * Stays null until a year request returns a non-empty list; onClickETYear treats null as no
     * data.
     */
    private List<String> years;
    @BindView(R.id.et_year)
    EditText et_year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form16);

        context = this;

        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        //TOOL-BAR SETUP
        try {
            toolbar = findViewById(R.id.toolbar_soe);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            //Setting toolbar title
            getSupportActionBar().setTitle("FORM 16");
        } catch (NullPointerException ne) {
            Log.e("TOOLBAR ERROR", " " + ne.getMessage());
        }

        // CHECK & FETCH-
        if (UED_Network.isInternetAvailable(context)) {
            _getYearsForm16();
        } else {
            Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.et_year)
    public void onClickETYear() {
        // years is filled asynchronously, so a tap before the response arrives, or after a failed
        // request, shows the toast instead of the dialog.
        if (years != null) {
            setYearData(years);
        } else {
            Toast.makeText(context, "No Details", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_download)
    public void onClickDownload() {
        // Empty text means no year was picked yet; the request is sent only with a non-empty year.
        if (et_year.getText().length() != 0) {
            _getform16URL(et_year.getText().toString());
        } else {
            Toast.makeText(context, "Select Year !!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Inflates a layout that holds a list, fills the list with the given years and shows it in a
     * dialog. Picking row i writes years.get(i) into et_year and closes the dialog; for example,
     * with the list [A, B], tapping the second row sets the field to B.
     */
    private void setYearData(final List<String> years) {

        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.custom, null);

        final ListView listView = alertLayout.findViewById(R.id.listView1);

        ArrayAdapter<String> arrayadapter = new ArrayAdapter<>(context, R.layout.list_item, years);
        listView.setAdapter(arrayadapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Year");
        alert.setView(alertLayout);
        // The dialog is created before the item listener is set so the listener can dismiss this
        // exact instance.
        final AlertDialog alertdialog1 = alert.create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_year.setText(years.get(position));
                alertdialog1.dismiss();
            }
        });

        alertdialog1.show();
    }

    public void _getYearsForm16() {

        // SHOW LOADER-
        if (loader != null) {
            loader.show();
        } else {
            loader = UED_Loader.showProgressDialog(context, "Please Wait...");
        }

        Retrofit retrofit = RetroMitra._getRetrofitObject(this);
        Mitra_API_Endpoints client = retrofit.create(Mitra_API_Endpoints.class);
        Call<ApiResponse<SOE_YearMonth_Model>> call = client.getYearsForm16(token);

        // The request runs in the background; Retrofit on Android delivers these callbacks on the
        // main thread, so they can touch views directly.
        call.enqueue(new Callback<ApiResponse<SOE_YearMonth_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<SOE_YearMonth_Model>> call, Response<ApiResponse<SOE_YearMonth_Model>> response) {

                // HIDE LOADER-
                loader.dismiss();

                // The loader is dismissed before branching, so it closes on every HTTP response
                // whatever the status.
                if (response.isSuccessful()) {

                    //METHOD IF TOKEN IS NEW
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    // The NewToken header is handed to updateToken before the body is read, so a
                    // refreshed token is saved even if reading the data fails below. Only the
                    // first element of data is used.
                    ArrayList<SOE_YearMonth_Model> myArrayList = response.body().getData();

                    // A null or empty list leaves years unchanged and is only logged.
                    if (myArrayList != null && myArrayList.size() > 0) {
                        try {
                            SOE_YearMonth_Model form16Data = myArrayList.get(0);

                            // Its YEARS list becomes the choices shown by setYearData.
                            years = form16Data.getYEARS();

                        } catch (Exception ex) {
                            // Any error while reading the model is printed and leaves years as it
                            // was.
                            ex.printStackTrace();
                        }

                    } else {
                        UED_Log.printLogE("NominationArrarList", "Size = " + 0);

                    }
                } else if (response.code() == AppConstants.BAD_REQUEST_CODE) {

                    // BAD_REQUEST_CODE is treated as an expired session: the user is told and sent
                    // to Login.
                    Toast.makeText(Form16.this, ""
                            + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT)
                            .show();

                    Intent intent = new Intent(context, Login.class);
                    // CLEAR_TASK with NEW_TASK empties the task first, so Back cannot return to
                    // this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else {
                    // Any other non-success status ends here.
                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<SOE_YearMonth_Model>> call, Throwable t) {
                // Network or conversion failures are only logged; the user sees the loader close
                // with no message.
                loader.dismiss();
                Log.d("Search-ERROR", t.getMessage() + "");
            }
        });

    }

    /**
     * Sends the chosen year as the YEAR of a SOE_YearMonth_Model body. On success it opens the
     * FILE_URL of the first returned element with a view intent. Status and token handling match
     * _getYearsForm16.
     */
    public void _getform16URL(String Year) {

        // SHOW LOADER-
        if (loader != null) {
            loader.show();
        } else {
            loader = UED_Loader.showProgressDialog(context, "Please Wait...");
        }

        SOE_YearMonth_Model soe_yearMonthModel = new SOE_YearMonth_Model();
        // Only YEAR is set; the other fields of the request model stay at their defaults.
        soe_yearMonthModel.setYEAR(Year);

        Retrofit retrofit = RetroMitra._getRetrofitObject(this);
        Mitra_API_Endpoints client = retrofit.create(Mitra_API_Endpoints.class);
        Call<ApiResponse<SOE_YearMonth_Model>> call = client.getform16URL(token, soe_yearMonthModel);

        call.enqueue(new Callback<ApiResponse<SOE_YearMonth_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<SOE_YearMonth_Model>> call, Response<ApiResponse<SOE_YearMonth_Model>> response) {

                // HIDE LOADER-
                loader.dismiss();

                if (response.isSuccessful()) {

                    //METHOD IF TOKEN IS NEW
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    ArrayList<SOE_YearMonth_Model> myArrayList = response.body().getData();

                    if (myArrayList != null && myArrayList.size() > 0) {
                        try {
                            SOE_YearMonth_Model form16Data = myArrayList.get(0);

                            // A null URL is only logged, so nothing visible happens for that year.
                            if (form16Data.getFILE_URL() != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(form16Data.getFILE_URL()));
                                startActivity(intent);
                            } else {
                                UED_Log.printLogE("SOE-URL", "Not Found");
                            }
                        } catch (Exception ex) {
                            // The catch also covers startActivity failing when no installed app
                            // can open the URL, which is why the toast speaks of opening the file.
                            Toast.makeText(context, "No app found to open the file", Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }

                    } else {
                        UED_Log.printLogE("NominationArrarList", "Size = " + 0);

                    }
                } else if (response.code() == AppConstants.BAD_REQUEST_CODE) {

                    Toast.makeText(Form16.this, ""
                            + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT)
                            .show();

                    Intent intent = new Intent(context, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else {
                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<SOE_YearMonth_Model>> call, Throwable t) {
                loader.dismiss();
                Log.d("Search-ERROR", t.getMessage() + "");
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        // The inflated menu provides the tb_home item handled below.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tb_home:

                // The clear-task flags replace the whole back stack with Home.
                Intent intent = new Intent(context, Home.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Closes this screen on up navigation and returns the default result.
        finish();
        return super.onSupportNavigateUp();
    }
}
