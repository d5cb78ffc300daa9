/*
 * Lets a user send a feedback title and message to the server, shows support contact details
 * fetched from the server, and opens mail compose or the phone dialler from those details.
 * onCreate reads the saved token and role-feature string from shared preferences, sets up the
 * toolbar, shows or hides the feedback-list button, and requests contact details when a network is
 * available. Submitting runs validateFileds first and only then _sendFeedback. Both requests send
 * the stored token, pass any NewToken response header to CustomAppData.updateToken, and on the
 * BAD_REQUEST_CODE status send the user to Login with the task cleared.
 */
package com.obvetor.mitra.Activities.Feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Account;
import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Home_Details;
import com.obvetor.mitra.Activities.K9EmailLoginPage;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Models.ContactDetails_Model;
import com.obvetor.mitra.Models.Feedback_Model;
import com.obvetor.mitra.Preferences;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;
import com.obvetor.mitra.Utils.UED_Functions.UED_Network;
import com.obvetor.mitra.activity.compose.MessageActions;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Feedback extends AppCompatActivity{


    /**
     * Both are read once in onCreate; the token goes with both server requests made from this
     * screen.
     */
    private String token, featureString;
    /**
     * Holds this activity, used as the Context for toasts, progress dialogs and intents.
     */
    private Feedback context;
    /**
     * Both requests assign this field, so the dialog a callback dismisses is whichever one was
     * shown last.
     */
    private ProgressDialog loader;
    /**
     * The user-info store; it is also handed to CustomAppData.updateToken so a refreshed token
     * from a response header can be saved.
     */
    private SharedPreferences sharedPreferences;
    private Toolbar toolbar;
    /**
     * Bound views are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.et_feedback_title) EditText et_feedback_title;
    @BindView(R.id.et_feedback) EditText et_feedback;
    @BindView(R.id.lb_contact_details) LinearLayout lb_contact_details;
    @BindView(R.id.tv_email) TextView tv_email;
    @BindView(R.id.tv_mobile_no) TextView tv_mobile_no;
    @BindView(R.id.tv_landline_no) TextView tv_landline_no;
    @BindView(R.id.btn_show_feedbacks) Button btn_show_feedbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        context = this;
        // Binding must follow setContentView so the ids resolve in the inflated layout, and must
        // precede any use of the bound fields below.
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);

        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
        // With no stored features the default gives five '0' flags, so the check below hides the
        // feedback-list button; only a '1' at index 2 shows it.
        featureString = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "00000");
        char[] FEATURE_LIST = featureString.toCharArray();
        // If getSupportActionBar returns null, the NullPointerException is logged instead of
        // crashing, and the rest of onCreate still runs.
        try{
            toolbar = findViewById(R.id.toolbar_feedback);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Feedback/Support");
        }catch (NullPointerException e){
            Log.e("TOOLBAR ERROR", " "+e.getMessage());
        }
        // The third role feature flag allows viewing submitted feedbacks
        if(FEATURE_LIST[2]=='1'){
            btn_show_feedbacks.setVisibility(View.VISIBLE);
        }else{
            btn_show_feedbacks.setVisibility(View.GONE);
        }
        // Without a network no request is made; a toast appears and the contact block stays as the
        // layout defines it.
        if(UED_Network.isInternetAvailable(context)){
            _getContactSupportDetails();
        }else {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        // With a default Account in Preferences, mail compose opens for the address shown; without
        // one, K9EmailLoginPage opens with type "home".
        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Account account =
                        Preferences.getPreferences(Feedback.this).getDefaultAccount();
                if (account != null) {
                    MessageActions.actionComposeWithMail(
                            Feedback.this, account, tv_email.getText().toString());
                } else {
                    Intent intent1 = new Intent(Feedback.this, K9EmailLoginPage.class);
                    intent1.putExtra("type","home");
                    startActivity(intent1);
                }
            }
        });

    }

    /**
     * Nothing is sent unless both fields pass validation.
     */
    @OnClick(R.id.btn_submit)
    public void onClickSubmit(){
        if(validateFileds()){
            _sendFeedback();
        }
    }

    /**
     * Checks the title before the message and stops at the first empty one, showing a toast for
     * that field. For example, a title of "   " trims to length 0, so "Please write feedback
     * title" is shown, false is returned, and the message is never checked.
     */
    public boolean validateFileds() {
        if (et_feedback_title.getText().toString().trim().length() == 0) {
            Toast.makeText(context,"Please write feedback title", Toast.LENGTH_SHORT).show();
            return false;
        }if (et_feedback.getText().toString().trim().length() == 0) {
            Toast.makeText(context,"Please write feedback message", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Opens Home_Details with title "Feedback" and parent "home_nav", but only when a network is
     * available.
     */
    @OnClick(R.id.btn_show_feedbacks)
    public void onClickShowFeedback(){
        if(UED_Network.isInternetAvailable(context)){
            Intent intent = new Intent(this, Home_Details.class);
            intent.putExtra("title","Feedback");
            intent.putExtra("parent","home_nav");
            startActivity(intent);
        }else {
            Toast.makeText(context,""+getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both number views share this handler, and the switch picks the branch by view id. The mobile
     * text is dialled whole; for the landline a text of "1234 5678" dials only "1234".
     */
    @OnClick({R.id.tv_mobile_no,R.id.tv_landline_no})
    public void onClickMobileLandline(TextView textView) {
        switch (textView.getId()) {
            case R.id.tv_mobile_no:
                // ACTION_DIAL opens the dialler with the number filled in; it places no call and
                // needs no call permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",""+textView.getText().toString(), null)));
                break;
            case R.id.tv_landline_no:
                // Only the first space-separated part is dialled
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",""+textView.getText().toString().split(" ")[0], null)));
                  break;
        }
    }


    /**
     * Builds a Feedback_Model from the two fields, sends it to sendFeedback with the token, and
     * shows a loader until a callback runs.
     */
    private void _sendFeedback(){
        loader = UED_Loader.showProgressDialog(context, "Sending...");
        Feedback_Model feedback_model =new Feedback_Model();
        feedback_model.setTITLE(""+et_feedback_title.getText().toString());
        feedback_model.setMSG(""+et_feedback.getText().toString());
        // Operation type 1 is used for a new feedback; replies sent from Show_Feedback_Details use
        // type 4 on the same endpoint.
        feedback_model.setTypeofOperation(1);

        Mitra_API_Endpoints endpoints = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class);
        Call<ApiResponse<Feedback_Model>> call = endpoints.sendFeedback(token,feedback_model);

        // The request runs asynchronously; on Android, Retrofit delivers these callbacks on the
        // main thread, so views and toasts can be used in them.
        call.enqueue(new Callback<ApiResponse<Feedback_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Feedback_Model>> call, Response<ApiResponse<Feedback_Model>> response) {
                // The dialog is dismissed first so that it closes whichever branch follows.
                loader.dismiss();
                if(response.isSuccessful()) {
                    // Any NewToken header is passed on to CustomAppData for storage.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    if(response.body().getMessage()!=null){
                        // Only a "Success" message, in any letter case, closes the screen; any
                        // other message is shown as a toast and the form stays filled.
                        if(response.body().getMessage().equalsIgnoreCase("Success")){
                            Toast.makeText(Feedback.this, "Submitted Successfully", Toast.LENGTH_SHORT).show();
                            et_feedback.setText("");
                            finish();
                        }
                        else {
                            Toast.makeText(Feedback.this, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(Feedback.this, "Empty Server Response", Toast.LENGTH_SHORT).show();
                    }
                }else if(response.code()== AppConstants.BAD_REQUEST_CODE){
                    Toast.makeText(Feedback.this, ""+AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, Login.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot
                    // return here after the session expires.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Feedback_Model>> call, Throwable t) {
                // A network failure closes the loader and tells the user; the form stays filled.
                loader.dismiss();
                Toast.makeText(Feedback.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                Log.d("feedback-ERROR",""+t.getMessage());
            }
        });
    }

    /**
     * Fetches the support contact list and fills the email, mobile and landline views from its
     * first entry, then makes the contact block visible.
     */
    private void _getContactSupportDetails(){
        loader = UED_Loader.showProgressDialog(context, "Please Wait...");

        Mitra_API_Endpoints endpoints = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class);
        Call<ApiResponse<ContactDetails_Model>> call = endpoints.getContactSupportDetails(token);

        call.enqueue(new Callback<ApiResponse<ContactDetails_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<ContactDetails_Model>> call, Response<ApiResponse<ContactDetails_Model>> response) {
                loader.dismiss();
                if(response.isSuccessful()) {
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    if(response.body().getMessage().equalsIgnoreCase("Success")){
                        ArrayList<ContactDetails_Model> contact_details = response.body().getData();
                        // An empty list leaves the block as it was; entries after index 0 are
                        // ignored.
                        if(contact_details.size()>0){
                            lb_contact_details.setVisibility(View.VISIBLE);
                            tv_email.setText(contact_details.get(0).getEMAIL_ID());
                            tv_mobile_no.setText(contact_details.get(0).getMOBILE());
                            tv_landline_no.setText(contact_details.get(0).getLANDLINE());
                        }
                    }
                }else if(response.code()== AppConstants.BAD_REQUEST_CODE){
                    Toast.makeText(Feedback.this, ""+AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ContactDetails_Model>> call, Throwable t) {
                loader.dismiss();
                Log.d("feedback-ERROR",""+t.getMessage());
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event){
        try
        {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(Feedback.this
                    .getCurrentFocus().getWindowToken(),
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the tb_home item handled below.
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item opens Home in a cleared task, dropping this screen and everything beneath
        // it.
        if (item.getItemId() == R.id.tb_home) {
            Intent intent = new Intent(context, Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish closes this screen, so Up returns to the activity below it in the stack.
        finish();
        return super.onSupportNavigateUp();
    }

}
