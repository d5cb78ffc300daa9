/*
 * Lets the user pick a from/to date range, then either opens a detailed report screen or fetches a
 * summary report and shows its figures. Tapping either date field opens a date picker, and its
 * listener writes the chosen date into the field that is_toORfrom selects. The view button packs
 * both dates and the detailed flag into analytics_Model. On the summary path, that model is posted
 * with the stored token through Retrofit, and the text views are filled from the first returned
 * record. The from date must be picked first, because the to picker uses it as its minimum.
 */
package com.obvetor.mitra.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Models.Analytics_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_GetDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Analytics extends AppCompatActivity {

    /**
     * Same object as this, used as the Context for toasts, logging and intents inside the
     * anonymous callbacks.
     */
    private Analytics context;
    private Toolbar toolbar;

    @BindView(R.id.et_from)
    EditText et_from;

    // 0 while picking the "from" date, 1 while picking the "to" date
    private int is_toORfrom = 0;

    @BindView(R.id.cb_detailed_report)
    AppCompatCheckBox cb_detailed_report;

    @BindView(R.id.et_to)
    EditText et_to;

    @BindView(R.id.tv_users_reg)
    TextView tv_users_reg;
    @BindView(R.id.tv_login_count)
    TextView tv_login_count;
    @BindView(R.id.tv_sms_count)
    TextView tv_sms_count;
    @BindView(R.id.tv_search_count)
    TextView tv_search_count;
    @BindView(R.id.tv_crash_count)
    TextView tv_crash_count;
    @BindView(R.id.tv_total_user_reg)
    TextView tv_total_user_reg;
    @BindView(R.id.tv_average)
    TextView tv_average;
    @BindView(R.id.tv_minimum)
    TextView tv_minimum;
    @BindView(R.id.tv_noti_count)
    TextView tv_noti_count;
    @BindView(R.id.tv_maximum)
    TextView tv_maximum;
    @BindView(R.id.ll_analytics_data)
    LinearLayout ll_analytics_data;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;

    /**
     * Date the pickers open on. It is set to today in onCreate and not changed afterwards, so each
     * dialog starts on today rather than on the last pick.
     */
    private int year, month, day;
    /**
     * Built fresh in onClickView. _getAnalyticsReport sends whatever this holds, so it must be set
     * before that call.
     */
    private Analytics_Model analytics_Model;
    /**
     * Read once in onCreate, and an empty string when nothing is stored. It is not re-read before
     * each request.
     */
    private String token;

    private SharedPreferences sharedPreferences;

    /**
     * Writes the picked date as day-month-year and zero-pads only the day. The picker's month is
     * zero-based, so 1 is added: day 5 with month index 2 becomes 05-3-<year>.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            if (is_toORfrom == 0) {

                // Integer division gives more than zero only for days 10 and up, so single-digit
                // days take the padded branch.
                if (selectedDay/10 > 0) {
                    et_from.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                } else {
                    et_from.setText("0" + selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                }
            } else if (is_toORfrom == 1) {

                if (selectedDay/10 > 0) {
                    et_to.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                } else {
                    et_to.setText("0" + selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics);
        context = this;

        ButterKnife.bind(this);

        //Initialize shared preferences
        sharedPreferences = context.getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        //Setting the toolbar
        try {
            // getSupportActionBar can return null, and the catch below absorbs the resulting
            // exception so the screen still opens.
            toolbar = findViewById(R.id.toolbar_analytics);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Analytics");
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }

        // Today's date seeds both pickers.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @OnClick(R.id.btn_view)
    public void onClickView() {

        // Both fields must hold more than two characters. Otherwise a toast asks for dates and
        // nothing else happens.
        if (et_from.getText().length() > 2 && et_to.getText().length() > 2) {

            analytics_Model = new Analytics_Model();
            analytics_Model.setFM_DT(et_from.getText().toString());
            analytics_Model.setTO_DT(et_to.getText().toString());
            analytics_Model.setDetailed(cb_detailed_report.isChecked());

            // Home_Details shows detailed reports and receives the model under the key
            // analytisModel. The summary panel here stays hidden.
            if (cb_detailed_report.isChecked()) {
                ll_analytics_data.setVisibility(View.GONE);

                Intent viewAnalyticsDetails = new Intent(Analytics.this, Home_Details.class);
                viewAnalyticsDetails.putExtra("title", "Analytics");
                viewAnalyticsDetails.putExtra("parent", "analytics");
                viewAnalyticsDetails.putExtra("analytisModel", analytics_Model);
                startActivity(viewAnalyticsDetails);

            } else {

                _getAnalyticsReport();

            }
        } else {
            Toast.makeText(context, "Select Dates First", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One click handler serves both date fields, and the view id decides which field the listener
     * will fill.
     */
    @OnClick({R.id.et_from, R.id.et_to})
    public void onClickETFrom(EditText v) {

        DatePickerDialog dialog = new DatePickerDialog(this, datePickerListener, year, month, day);

        switch (v.getId()) {

            case R.id.et_from:
                is_toORfrom = 0;
                // The from date cannot be later than today.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.show();
                break;

            case R.id.et_to:
                // The to picker needs the from date as its lower bound, so it will not open until
                // from is filled.
                if (et_from.getText().length() > 0) {
                    is_toORfrom = 1;
                    // stringDateToMillis parses the from field's text, so the allowed to range
                    // runs from that date to today.
                    dialog.getDatePicker().setMinDate(UED_GetDate.stringDateToMillis(et_from.getText().toString()));
                    dialog.getDatePicker().setMaxDate(new Date().getTime());
                    dialog.show();
                } else {
                    Toast.makeText(context, "Select starting date first", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows the spinner, hides the panel, and posts analytics_Model with the token asynchronously.
     * Retrofit on Android delivers the callbacks on the main thread, so they can update views
     * directly.
     */
    private void _getAnalyticsReport() {
        ll_progress.setVisibility(View.VISIBLE);
        ll_analytics_data.setVisibility(View.GONE);
        Retrofit retroObj = RetroMitra._getRetrofitObject(Analytics.this);
        Mitra_API_Endpoints endPoints = retroObj.create(Mitra_API_Endpoints.class);

        Call<ApiResponse<Analytics_Model>> getData = endPoints.getAnalyticsReport(token, analytics_Model);

        getData.enqueue(new Callback<ApiResponse<Analytics_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Analytics_Model>> call, Response<ApiResponse<Analytics_Model>> response) {

                // The data panel is shown again for any HTTP response, success or error code
                // alike.
                ll_progress.setVisibility(View.GONE);
                ll_analytics_data.setVisibility(View.VISIBLE);

                if (response.isSuccessful()) {

                    // The value of the NewToken header is handed to updateToken together with the
                    // preferences. OkHttp returns null for a missing header.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));

                    ArrayList<Analytics_Model> modelArrayList = response.body().getData();

                    // Only the first record is displayed. A null or empty list closes this screen
                    // after a toast.
                    if (modelArrayList != null && modelArrayList.size() > 0) {
                        try {
                            setSingleAnalyticsData(modelArrayList.get(0));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Analytics.this, "No Data", Toast.LENGTH_SHORT).show();

                        finish();
                    }

                } else {
                    // BAD_REQUEST_CODE is treated as an expired session: the task is cleared and
                    // Login becomes its only activity.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(Analytics.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Analytics.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<Analytics_Model>> call, Throwable t) {
                // On network failure only the spinner is hidden. The data panel stays gone and no
                // toast is shown.
                ll_progress.setVisibility(View.GONE);
                Log.d(context.getLocalClassName(), "" + t.getMessage());
            }
        });
    }

    /**
     * Concatenating with an empty string turns each getter value into text, so a null value
     * appears as the word null.
     */
    private void setSingleAnalyticsData(Analytics_Model object) {

        tv_users_reg.setText("" + object.getDATEWISE_USER_REGISTER());
        tv_login_count.setText("" + object.getLOGIN_COUNT());
        tv_sms_count.setText("" + object.getSMS_COUNT());
        tv_search_count.setText("" + object.getSEARCH_COUNT());
        tv_noti_count.setText("" + object.getNOTIFICATION_COUNT());
        tv_crash_count.setText("" + object.getCRASH_COUNT());
        tv_total_user_reg.setText("" + object.getTOTAL_USER_REGISTER());
        tv_average.setText("" + object.getAVG_RESPONSE_TIME());
        tv_minimum.setText("" + object.getMIN_RESPONSE_TIME());
        tv_maximum.setText("" + object.getMAX_RESPONSE_TIME());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.tb_home:

                // Clearing the task makes Home the new root, which drops this screen and
                // everything beneath it.
                Intent intent = new Intent(context, Home.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation simply closes this activity.
        finish();
        return super.onSupportNavigateUp();
    }
}
