/*
 * Shows one feedback passed in the launching intent, lists its replies, and lets the user post a
 * reply. onCreate reads the token, sets up the toolbar, and fills the title, message, date and ID
 * from the Feedback_Model under the "data" extra; initViews then shows the replies in a
 * RecyclerView or hides the replies label. A reply reuses that same model: its message is replaced
 * by the typed text, the operation type is set, and it is sent to sendFeedback. On a Success
 * message the screen returns RESULT_OK with reply=sent and closes; a BAD_REQUEST_CODE status leads
 * to Login with the task cleared.
 */
package com.obvetor.mitra.Activities.Feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Adapters.Feedback_Replies_Adapter;
import com.obvetor.mitra.Models.Feedback_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Show_Feedback_Details extends AppCompatActivity{

    /**
     * The token is read once in onCreate and sent with the reply request.
     */
    private String token, featureString;
    private Show_Feedback_Details context;
    /**
     * Only _sendFeedbackReply assigns this loader, and its callbacks dismiss it.
     */
    private ProgressDialog loader;
    private SharedPreferences sharedPreferences;
    private Toolbar toolbar;
    @BindView(R.id.tv_feedback_date) TextView tv_feedback_date;
    @BindView(R.id.tv_feedback_name) TextView tv_feedback_name;
    @BindView(R.id.tv_feedback_msg) TextView tv_feedback_msg;
    @BindView(R.id.tv_replies) TextView tv_replies;
    @BindView(R.id.et_reply) EditText et_reply;
    @BindView(R.id.rv_replies) RecyclerView recyclerView;
    /**
     * Comes from the "data" extra and is null when that extra is absent; sending a reply changes
     * its message and operation type in place.
     */
    Feedback_Model feedback_model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_feedback_details);
        context = this;
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);

        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
        featureString = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "00000");
        // Reading the extra sits inside this try, so any NullPointerException, from a missing
        // action bar or a null date, skips the remaining steps in the block and is logged.
        try{
            toolbar = findViewById(R.id.toolbar_feedback_details);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Feedback Details");
            feedback_model = (Feedback_Model) getIntent().getSerializableExtra("data");
            if(feedback_model!=null){
                tv_feedback_name.setText(feedback_model.getSHORT());
                tv_feedback_msg.setText(feedback_model.getMSG());
                // Slashes become dashes, so a date shown as dd/mm/yyyy appears as dd-mm-yyyy.
                tv_feedback_date.setText(""+feedback_model.getDT().replace("/","-"));
                getSupportActionBar().setSubtitle("Feedback ID : "+feedback_model.getFID());
            }
        }catch (NullPointerException e){
            Log.e("TOOLBAR ERROR", " "+e.getMessage());
        }
        initViews();
    }

    /**
     * Sets up a vertical list whose height follows its content. With a non-empty reply list the
     * adapter is set; with a null or empty list the replies label is hidden. When no model was
     * passed, neither happens.
     */
    private void initViews(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        if(feedback_model!=null) {
            if(feedback_model.getMmFeedbackReplies()!=null && feedback_model.getMmFeedbackReplies().size()>0) {
                recyclerView.setAdapter(new Feedback_Replies_Adapter(feedback_model.getMmFeedbackReplies(), this, ""));
            }else{
                tv_replies.setVisibility(View.GONE);
            }
        }
    }


    @OnClick(R.id.btn_reply)
    public void onClickSubmit(){
        // The length is taken without trimming, so a reply of only spaces is sent; only a truly
        // empty field is refused.
        if(et_reply.getText().length()>0){
            _sendFeedbackReply();
        }else {
            Toast.makeText(context,"You cannot send empty reply", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the message on the passed-in model with the reply text and sends that whole model,
     * so its ID and other fields from the intent go with the reply.
     */
    private void _sendFeedbackReply(){
        loader = UED_Loader.showProgressDialog(context, "Sending...");
        feedback_model.setMSG(""+et_reply.getText().toString());
        // Operation type 4 marks the request as a reply to an existing feedback
        feedback_model.setTypeofOperation(4);

        Mitra_API_Endpoints endpoints = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class);
        Call<ApiResponse<Feedback_Model>> call = endpoints.sendFeedback(token,feedback_model);

        call.enqueue(new Callback<ApiResponse<Feedback_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Feedback_Model>> call, Response<ApiResponse<Feedback_Model>> response) {
                // The dialog is dismissed first so that it closes whichever branch follows.
                loader.dismiss();
                if(response.isSuccessful()) {
                    // Any NewToken header is passed on to CustomAppData for storage.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    if(response.body().getMessage()!=null){
                        // Only a "Success" message, in any letter case, ends the screen; any other
                        // message is shown and the typed reply is kept.
                        if(response.body().getMessage().equalsIgnoreCase("Success")){
                            Toast.makeText(Show_Feedback_Details.this, "Submitted Successfully", Toast.LENGTH_SHORT).show();
                            et_reply.setText("");
                            // The result intent with reply=sent and RESULT_OK tells a caller that
                            // started this screen for a result that a reply went through.
                            Intent intent=new Intent();
                            intent.putExtra("reply","sent");
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }
                        else {
                            Toast.makeText(Show_Feedback_Details.this, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(Show_Feedback_Details.this, "Empty Server Response", Toast.LENGTH_SHORT).show();
                    }
                }else if(response.code()== AppConstants.BAD_REQUEST_CODE){
                    Toast.makeText(Show_Feedback_Details.this, ""+AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, Login.class);
                    // The cleared task stops Back from returning here after the session expires.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Feedback_Model>> call, Throwable t) {
                // A network failure closes the loader and tells the user; the reply stays typed.
                loader.dismiss();
                Toast.makeText(Show_Feedback_Details.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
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

            inputManager.hideSoftInputFromWindow(Show_Feedback_Details.this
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
        // finish closes this screen without setting a result, so a caller waiting for one gets
        // RESULT_CANCELED.
        finish();
        return super.onSupportNavigateUp();
    }
}
