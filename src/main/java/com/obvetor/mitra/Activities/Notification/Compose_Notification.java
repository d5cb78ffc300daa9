/*
 * Lets the user write a notification message, pick one group from a list fetched from the server,
 * and then send it at once, schedule it through a date picker followed by a time picker, or save
 * it as a draft. The group list and its display names (groupModelArrayList, arrayListGroups) are
 * filled by _getMyGroupsList, and the chosen group's short name in et_select_gp is matched
 * case-insensitively against that list wherever a group ID or member count is needed. A scheduled
 * send depends on the call order onDateSet, then onTimeSet, then _sendNoti(5), because each step
 * reads the string the one before it stored. An intent extra can pre-fill the form from a saved
 * draft, whose ID goes back with every request. Each server call passes the token from shared
 * preferences and stores any replacement token found in the response headers.
 */
package com.obvetor.mitra.Activities.Notification;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Home_Details;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Models.GroupModel;
import com.obvetor.mitra.Models.NotificationGroupModel;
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
import com.obvetor.mitra.Utils.UED_Functions.UED_Network;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own date and time listener: getDateTime passes this to the date dialog,
 * onDateSet opens the time dialog with this, and onTimeSet ends the scheduling chain.
 */
public class Compose_Notification extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Message body. Every button handled by onClickSendNow does nothing but show a toast unless
     * this text is non-blank after trimming.
     */
    @BindView(R.id.et_noti_msg)
    EditText et_noti_msg;

    /**
     * Shows the COUNT of the group whose short name matches et_select_gp, and is quoted in both
     * confirmation dialogs.
     */
    @BindView(R.id.tv_personnel_count)
    TextView tv_personnel_count;

    @BindView(R.id.cb_is_sms)
    CheckBox cb_is_sms;

    @BindView(R.id.cb_is_debug)
    CheckBox cb_is_debug;

    /**
     * Holds the chosen group's short name, which is the only link to the group. Its ID is found by
     * a case-insensitive name match against groupModelArrayList in the member screen, in the
     * request and in the result intent.
     */
    @BindView(R.id.et_select_gp)
    EditText et_select_gp;

    @BindView(R.id.cv_personnel_in_gp)
    CardView cv_personnel_in_gp;
    /**
     * Progress dialog shared by _sendNoti, _getMyGroupsList and _getMyRoles; whichever call shows
     * it last owns the reference the callbacks dismiss.
     */
    private ProgressDialog loader;

    private Compose_Notification context;
    private Toolbar toolbar;
    private SharedPreferences sharedPreferences;
    private String token;
    /**
     * Operation code for the send-now path. It is reset to 4 before that confirmation; 5 and 6 are
     * passed to _sendNoti directly for scheduling and saving.
     */
    private int notiType = 4;
    /**
     * Display names for the picker dialog, appended in the same order as groupModelArrayList when
     * the group reply arrives. They are never cleared.
     */
    private ArrayList<String> arrayListGroups = new ArrayList<>();
    /**
     * Replaced wholesale by the server's group list, so it may become null if the reply carries
     * none; the screen then finishes.
     */
    private ArrayList<GroupModel> groupModelArrayList = new ArrayList<>();
    private String role_id;
    /**
     * Set by onDateSet as day, month and year joined by dashes, with the day padded to two digits
     * and the month left unpadded. The time is set by onTimeSet as unpadded hour and minute plus
     * ":00". Both are read only on the scheduled path.
     */
    private String sendLaterDate = null;
    private String sendLaterTime = null;
    /**
     * Non-null only when the screen was opened with a draft; it is then copied into every request
     * _sendNoti builds.
     */
    private String notiID = null;
    private String featureString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife binds the views, and the preferences must be
        // read before any request because each call sends the token.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose__notification);
        context = this;
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        // A missing token gives an empty string, which is still sent as-is.
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
        featureString = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "00000");
        role_id = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_ID, "RID0");

        // getSupportActionBar can return null, so the toolbar setup is wrapped and a failure is
        // only logged.
        try {
            toolbar = findViewById(R.id.toolbar_compose_notification);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Compose");

        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }
        // Runs before the group request so that, when the list arrives, the count lookup finds the
        // draft's group name already in et_select_gp.
        continueDraft();

        // Without a connection the group list is never requested, so the picker dialog opens with
        // no entries.
        if (UED_Network.isInternetAvailable(context))
            _getMyGroupsList();

        // The roles request is made whether or not the network check passed; a transport failure
        // only reaches its onFailure log.
        try {
            _getMyRoles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the serializable "notificationGroupModel" extra. When the extra is absent nothing
     * changes, and any exception while filling the form is swallowed so the screen still opens.
     */
    private void continueDraft() {
        try {
            NotificationGroupModel notificationGroup = (NotificationGroupModel) getIntent().getSerializableExtra("notificationGroupModel");
            if (null != notificationGroup) {
                notiID = notificationGroup.getNOTI_ID();
                et_noti_msg.setText(notificationGroup.getMSG());
                // Only the first group of the draft is shown, because the form holds a single
                // group name. A null or empty short name leaves the field blank.
                if (notificationGroup.getGROUP_LIST() != null && notificationGroup.getGROUP_LIST().size() > 0) {
                    if (notificationGroup.getGROUP_LIST().get(0).getSHORT() != null && notificationGroup.getGROUP_LIST().get(0).getSHORT().length() > 0)
                        et_select_gp.setText("" + notificationGroup.getGROUP_LIST().get(0).getSHORT());
                }
                cb_is_sms.setChecked(notificationGroup.isSMSINDICATOR());
                cb_is_debug.setChecked(notificationGroup.isDEBUGINDICATOR());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves all three buttons. Saving needs only a message, while both send buttons
     * also need a selected group.
     */
    @OnClick({R.id.btn_save_noti, R.id.btn_send_now, R.id.btn_send_later})
    public void onClickSendNow(Button button) {
        if (et_noti_msg.getText().toString().trim().length() > 0) {
            switch (button.getId()) {
                case R.id.btn_send_now:
                    if (et_select_gp.getText().length() > 0) {
                        notiType = 4;
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // The count shown here is whatever tv_personnel_count holds, so it is only
                        // meaningful after a group was picked and its count found.
                        builder.setMessage("Are you sure to notify " + tv_personnel_count.getText().toString() + " ICG personnel?");
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The screen closes once the reply has come, as for a schedule,
                                // so a failed send keeps the message here.
                                _sendNoti(notiType);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        Toast.makeText(context, "Select group to send notification", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.btn_send_later:
                    if (et_select_gp.getText().length() > 0) {
                        // Starts the scheduling chain: date dialog, then time dialog, then a
                        // confirmation that calls _sendNoti(5).
                        getDateTime();
                    } else
                        Toast.makeText(context, "Select group to send notification", Toast.LENGTH_SHORT).show();

                    break;

                case R.id.btn_save_noti:
                    // Saving asks for no confirmation and needs no group; _sendNoti then sends an
                    // empty GROUP_LIST.
                    _sendNoti(6);
                    break;
            }
        } else {
            Toast.makeText(context, "Notification message cannot be empty", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.cv_personnel_in_gp)
    public void onClickPersonnelInGroup() {
        // The "data" extra is the ID of the matching group. The loop does not stop at a match, so
        // the last match wins, and with no match (for example when the list never loaded) the
        // extra is left out.
        if (et_select_gp.getText().length() > 0) {
            Intent intent = new Intent(this, Home_Details.class);
            intent.putExtra("title", "Group Members");
            intent.putExtra("parent", "compose_noti");
            for (int i = 0; i < groupModelArrayList.size(); i++) {
                if (groupModelArrayList.get(i).getSHORT().equalsIgnoreCase(et_select_gp.getText().toString()))
                    intent.putExtra("data", groupModelArrayList.get(i).getGROUP_ID());
            }
            startActivity(intent);
        } else {
            Toast.makeText(context, "Select Group First", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.et_select_gp)
    public void onClickSelectGroup() {
        // prepare the custom alert dialog view
        LayoutInflater li = getLayoutInflater();
        // The dialog view is inflated fresh on each click, and the adapter reads arrayListGroups
        // directly, so the entries reflect the list as it stands at that moment.
        View dialogView = li.inflate(R.layout.custom, null);
        // get reference to the listview
        ListView listView = dialogView.findViewById(R.id.listView1);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_item, arrayListGroups);
        listView.setAdapter(arrayAdapter);

        // prepare the alert dialog builder
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context).setTitle("Select Group").setView(dialogView);
        // create and show the dialog
        final AlertDialog dialog = dialogBuilder.create();
        // handle the listview click event

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The picked name is written first, and the count is then found by matching that
                // text rather than by position.
                et_select_gp.setText(arrayListGroups.get(position));
                for (int i = 0; i < groupModelArrayList.size(); i++) {
                    if (groupModelArrayList.get(i).getSHORT().equalsIgnoreCase(et_select_gp.getText().toString())) {
                        tv_personnel_count.setText("" + groupModelArrayList.get(i).getCOUNT());
                    }
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the request from the current form state and posts it through the same endpoint used
     * to fetch groups, with the typeofOperation set to the requested operation. On a "Success"
     * reply it opens NotificationSentTo (not for a draft) and finishes the screen one second
     * later.
     */
    private void _sendNoti(int typeOfOperation) {
        try {
            loader = UED_Loader.showProgressDialog(context, "Please Wait");
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationGroupModel notificationGroupModel = new NotificationGroupModel();
        notificationGroupModel.setSMSINDICATOR(cb_is_sms.isChecked());
        notificationGroupModel.setDEBUGINDICATOR(cb_is_debug.isChecked());

        // The request's group entry carries only the GROUP_ID. If no loaded group matches the
        // typed name, GROUP_LIST is never set on this branch.
        if (et_select_gp.getText().length() > 0) {
            for (int i = 0; i < groupModelArrayList.size(); i++) {
                if (groupModelArrayList.get(i).getSHORT().equalsIgnoreCase(et_select_gp.getText().toString())) {
                    GroupModel groupModel = new GroupModel();
                    groupModel.setGROUP_ID(groupModelArrayList.get(i).getGROUP_ID());
                    ArrayList<GroupModel> arrayList = new ArrayList<>();
                    arrayList.add(groupModel);
                    notificationGroupModel.setGROUP_LIST(arrayList);


                }
            }
        } else {
            // With no group chosen, which only the save path allows, an empty list is sent.
            ArrayList<GroupModel> arrayList = new ArrayList<>();
            notificationGroupModel.setGROUP_LIST(arrayList);
        }
        if (notiID != null) {
            notificationGroupModel.setNOTI_ID(notiID);
        }
        notificationGroupModel.setTypeofOperation(typeOfOperation);
        notificationGroupModel.setMSG(et_noti_msg.getText().toString());
        // Scheduling relies on both picker strings being set. The date is rebuilt year first with
        // a two-digit month, and the hour and minute are padded, so a picked 9:5 becomes
        // "09:05:00".
        if (typeOfOperation == 5) {
            // dd-MM-yyyy -> yyyy-MM-dd
            String[] separatedDate = sendLaterDate.split("-");
            // The order is reversed and the month padded to two digits. The day part is already
            // two digits, padded in onDateSet.
            if (separatedDate[1].length() == 1)
                separatedDate[1] = "0" + separatedDate[1];
            String formattedDate = separatedDate[2] + "-" + separatedDate[1] + "-" + separatedDate[0];

            String[] separatedTime = sendLaterTime.split(":");
            if (separatedTime[1].length() == 1)
                separatedTime[1] = "0" + separatedTime[1];

            if (separatedTime[0].length() == 1)
                separatedTime[0] = "0" + separatedTime[0];

            String formattedTime = separatedTime[0] + ":" + separatedTime[1] + ":" + separatedTime[2];
            // The date and time are joined with a "T" into one local date-time string with no
            // zone.
            notificationGroupModel.setDT(formattedDate + "T" + formattedTime);
        }

        // The variable name comes from the group fetch, but the call here carries the send,
        // schedule or save request.
        Call<ApiResponse<NotificationGroupModel>> getMyGroupsList = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class).getMyGroupsList(token, notificationGroupModel);

        getMyGroupsList.enqueue(new Callback<ApiResponse<NotificationGroupModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<NotificationGroupModel>> call, Response<ApiResponse<NotificationGroupModel>> response) {

                // The loader may be missing if showing it failed above, so it is checked before
                // dismissing.
                if (loader != null && loader.isShowing())
                    loader.dismiss();

                if (response.isSuccessful()) {
                    try {
                        // The token is refreshed before the body is read, so a later failure in
                        // this block still keeps the new token.
                        CustomAppData.updateToken(sharedPreferences, response.headers().get(SharedPreferences_Keys.KEY_NEW_TOKEN));
                        // Only a message equal to "Success", ignoring case, counts as done. Any
                        // other message shows the server error string and leaves the form open.
                        if (response.body().getMessage().equalsIgnoreCase("Success")) {
                            Intent intent = new Intent(context, NotificationSentTo.class);
                            intent.putExtra("msg", et_noti_msg.getText().toString());
                            // The operation code travels as a string, and the request model itself
                            // goes along as "notidata".
                            intent.putExtra("typeOfOperation", typeOfOperation + "");
                            intent.putExtra("notidata", notificationGroupModel);
                            boolean isFullDraft = false;
                            for (int i = 0; i < groupModelArrayList.size(); i++) {
                                if (groupModelArrayList.get(i).getSHORT().equalsIgnoreCase(et_select_gp.getText().toString()))
                                    intent.putExtra("data", groupModelArrayList.get(i).getGROUP_ID());
                            }
                            switch (typeOfOperation) {
                                case 4:
                                    intent.putExtra("title", "Sent To");
                                    Toast.makeText(Compose_Notification.this, "Sent Successfully", Toast.LENGTH_SHORT).show();
                                    break;
                                case 5:
                                    intent.putExtra("title", "Scheduled For");
                                    Toast.makeText(Compose_Notification.this, "Scheduled Successfully", Toast.LENGTH_SHORT).show();
                                    break;
                                case 6:
                                    isFullDraft = true;
                                    Toast.makeText(Compose_Notification.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    break;
                            }
                            // A draft save skips the result screen but still reaches the delayed
                            // finish below.
                            if (!isFullDraft)
                                startActivity(intent);

                            // finish runs one second after the toast in every success case,
                            // including a saved draft.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        } else {
                            Toast.makeText(Compose_Notification.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A bad-request code is handled as an expired session: the task is cleared and
                    // Login opened, so back navigation cannot return here.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(Compose_Notification.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Compose_Notification.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<NotificationGroupModel>> call, Throwable t) {

                // A transport failure leaves the form as typed, so the user can retry.
                if (loader != null && loader.isShowing())
                    loader.dismiss();

                Toast.makeText(Compose_Notification.this, "Server Error", Toast.LENGTH_SHORT).show();
                Log.d("Search-ERROR", "" + t.getMessage());
            }
        });
    }

    /**
     * Requests operation 2 on the group endpoint. The groups are read from the first element of
     * the reply's data list.
     */
    private void _getMyGroupsList() {
        loader = UED_Loader.showProgressDialog(context, "Please Wait");

        NotificationGroupModel notificationGroupModel = new NotificationGroupModel();
        notificationGroupModel.setTypeofOperation(2);

        Call<ApiResponse<NotificationGroupModel>> getMyGroupsList = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class).getMyGroupsList(token, notificationGroupModel);

        getMyGroupsList.enqueue(new Callback<ApiResponse<NotificationGroupModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<NotificationGroupModel>> call, Response<ApiResponse<NotificationGroupModel>> response) {
                loader.dismiss();
                if (response.isSuccessful()) {
                    try {
                        CustomAppData.updateToken(sharedPreferences, response.headers().get(SharedPreferences_Keys.KEY_NEW_TOKEN));
                        if (response.body().getMessage().equalsIgnoreCase("Success")) {
                            ArrayList<NotificationGroupModel> data = response.body().getData();
                            // Each successful reply appends its names to arrayListGroups again,
                            // because that list is never cleared.
                            groupModelArrayList = data.get(0).getGROUP_LIST();
                            if (groupModelArrayList != null && groupModelArrayList.size() > 0) {

                                for (GroupModel gpModel : groupModelArrayList) {
                                    arrayListGroups.add(gpModel.getSHORT());
                                }
                                // Refreshes the count for a group name already filled in by
                                // continueDraft.
                                for (int i = 0; i < groupModelArrayList.size(); i++) {
                                    if (groupModelArrayList.get(i).getSHORT().equalsIgnoreCase(et_select_gp.getText().toString())) {
                                        tv_personnel_count.setText("" + groupModelArrayList.get(i).getCOUNT());
                                    }
                                }
                            } else {
                                // A null or empty group list closes the screen, because no group
                                // could be selected.
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(Compose_Notification.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Compose_Notification.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<NotificationGroupModel>> call, Throwable t) {
                // On failure only a log line is written, and the group list stays empty.
                loader.dismiss();
                Log.d("Search-ERROR", "" + t.getMessage());
            }
        });
    }

    /**
     * Asks for operation 2 on the roles endpoint and uses only the number of entries returned to
     * decide whether the debug checkbox is shown.
     */
    private void _getMyRoles() {
        RoleAssign_Model roleAssign_model = new RoleAssign_Model();
        roleAssign_model.setTypeofOperation(2);
        Call<ApiResponse<RoleAssign_Model>> call = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class).getMyRoles(token, roleAssign_model);
        call.enqueue(new Callback<ApiResponse<RoleAssign_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<RoleAssign_Model>> call, Response<ApiResponse<RoleAssign_Model>> response) {
                // Reuses the loader shown by _getMyGroupsList, which is not shown when offline.
                if (loader != null)
                    loader.dismiss();
                if (response.isSuccessful()) {
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    if (response.body().getMessage().equalsIgnoreCase("Success")) {
                        // Exactly two entries show the checkbox and any other count hides it. If
                        // the request fails, the layout's default visibility stays.
                        if (response.body().getData().size() == 2) {
                            cb_is_debug.setVisibility(View.VISIBLE);
                        } else {
                            cb_is_debug.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(Compose_Notification.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Compose_Notification.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<RoleAssign_Model>> call, Throwable t) {
                UED_Log.printLogE("Assign_Role", "" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * The date dialog opens on today's date with earlier days disabled. A time already past on
     * today's date is rejected later in onTimeSet.
     */
    public void getDateTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so it is
        // passed unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, this, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // day / 10 > 0 means day >= 10, so only single-digit days get a leading zero; day 7 gives
        // "07". The month is zero-based, hence + 1; _sendNoti pads it.
        if (day / 10 > 0) {
            sendLaterDate = day + "-" + (month + 1) + "-" + year;
        } else {
            sendLaterDate = 0 + "" + day + "-" + (month + 1) + "-" + year;
        }

        // The time dialog opens at the current hour and minute and follows the device's 24-hour
        // setting.
        final Calendar c = Calendar.getInstance();
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);

        // The time dialog is posted 300 ms later rather than opened inside the date callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new TimePickerDialog(context, Compose_Notification.this, hour, minute, DateFormat.is24HourFormat(context)).show();
            }
        }, 300);
    }

    /**
     * Rebuilds the chosen moment from the stored date parts plus the picked hour and minute;
     * seconds and milliseconds keep the current clock. Because this Calendar is created just
     * before today, picking the current minute yields a difference of zero or less and is
     * rejected. The next minute passes.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Stored unpadded, for example "9:5:00"; _sendNoti pads it before sending.
        sendLaterTime = hourOfDay + ":" + minute + ":" + "00";
        String[] separated = sendLaterDate.split("-");

        Calendar myDateTime = Calendar.getInstance();
        // The padded day parses normally, so "07" gives 7.
        myDateTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(separated[0]));
        // The stored month is one-based, so 1 is subtracted to return to Calendar's zero-based
        // months.
        myDateTime.set(Calendar.MONTH, Integer.parseInt(separated[1]) - 1);
        myDateTime.set(Calendar.YEAR, Integer.parseInt(separated[2]));
        myDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        myDateTime.set(Calendar.MINUTE, minute);

        Calendar today = Calendar.getInstance(Locale.getDefault());

        long diff = myDateTime.getTimeInMillis() - today.getTimeInMillis();
        if (diff > 0) {
            if (sendLaterDate != null && sendLaterTime != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure to notify " + tv_personnel_count.getText().toString() + " ICG personnel?");
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The confirmed schedule reads the same sendLaterDate and sendLaterTime
                        // strings.
                        _sendNoti(5);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Invalid Time", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Going home clears the whole task, so this screen and the screens behind it are
            // dropped.
            case R.id.tb_home:
                Intent intent = new Intent(context, Home.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return true;


            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
