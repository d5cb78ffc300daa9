/*
 * Runs a screen that confirms a node handover with a one-time code before assigning the node to
 * another person. On creation it reads the node and the chosen person from the launching intent.
 * It then calls getMyNodesByToken with operation type 7 and keeps the code taken from the first
 * returned record. When verify is pressed, the typed text is compared with that code, and on a
 * match assignNode is called with the operation type the caller passed in. A successful assignment
 * with an empty result sends two confirmation mails and clears the task back to Home; each
 * successful response hands its NewToken header to CustomAppData.updateToken.
 */
package com.obvetor.mitra.Activities.Settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Models.Node_Model;
import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.DebugTools.UED_Toast;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;
import com.obvetor.mitra.Utils.UED_Functions.UED_Mail;
import com.obvetor.mitra.Utils.UED_Functions.UED_Models.UED_Mail_Model;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Node_Transfer_OTP extends AppCompatActivity {

    private Node_Transfer_OTP context;

    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate and sent with both requests; the field is not re-read after
     * updateToken, so both calls here use the value read at creation.
     */
    private String token;

    private ProgressDialog loader;

    private ArrayList<Node_Model> nodeModelArrayList;

    private Node_Model node_model;
    private String pid;
    /**
     * Stays null until the first response fills it; equalsIgnoreCase(null) returns false, so
     * pressing verify before then, or after a failed request, shows "Wrong OTP".
     */
    private String otp;
    private String node_id;

    private Search_Model searchResult;

    /**
     * Defaults to 5 when the extra is absent; _assignNode fills PID for 5 and RECOVER_PID for 6.
     */
    private int isInchargeOrSubIn;

    @BindView(R.id.et_otp_node_verify)
    EditText et_otp_node_verify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node__transfer__otp);

        context = this;
        ButterKnife.bind(this);

        //init Shared Prefs
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        try{
            // If either extra is missing, the getter call below throws NullPointerException, which
            // is caught. No code request is then sent, and the screen stays open with otp still
            // null.
            node_model = (Node_Model) getIntent().getSerializableExtra("nodeModel");
            node_id = node_model.getNODE_ID();
            searchResult = (Search_Model) getIntent().getSerializableExtra("data");
            pid = searchResult.getPID();
            isInchargeOrSubIn = getIntent().getIntExtra("isInchargeOrSubIn", 5);//type of operation

            // Runs last because it needs node_model and pid, which are set just above.
            _getOTPByPID();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_verify)
    public void onClickVerify(){
        // An empty field is rejected before any comparison is made.
        if(!(et_otp_node_verify.getText().length() > 0)){
            Toast.makeText(context , "Enter OTP" , Toast.LENGTH_SHORT ).show();
        }else {
            // The match ignores case, so "ab12" typed as "AB12" still passes.
            if(et_otp_node_verify.getText().toString().equalsIgnoreCase(otp)){
                _assignNode();
            }else{
                Toast.makeText(context , "Wrong OTP" , Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void _getOTPByPID(){
        loader = UED_Loader.showProgressDialog(context , "Please Wait...");

        // The same node_model object is later sent by _assignNode, so the values set here carry
        // over unless that method overwrites them.
        node_model.setPID(pid);
        node_model.setTypeofOperation(7);

        Mitra_API_Endpoints apiEndpoints = RetroMitra._getRetrofitObject(Node_Transfer_OTP.this).create(Mitra_API_Endpoints.class);
        Call<ApiResponse<Node_Model>> call = apiEndpoints.getMyNodesByToken(token , node_model);

        call.enqueue(new Callback<ApiResponse<Node_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Node_Model>> call, Response<ApiResponse<Node_Model>> response) {

                // The loader is dismissed before any branch, so every outcome closes it.
                loader.dismiss();

                if(response.isSuccessful()){

                    // response.body() is used without a null check on this path.
                    CustomAppData.updateToken(sharedPreferences ,  response.headers().get("NewToken"));

                    if(response.body().getMessage().equalsIgnoreCase("Success")){
                        nodeModelArrayList = response.body().getData();

                        if (nodeModelArrayList != null && nodeModelArrayList.size() > 0){
                            // The code is read from the PID field of the first record. A null or
                            // empty value keeps the screen open, while an empty list finishes it.
                            otp = nodeModelArrayList.get(0).getPID();

                            if(otp == null || otp.equalsIgnoreCase("")){
                                Toast.makeText(Node_Transfer_OTP.this, "No Mobile number registered by this personnel", Toast.LENGTH_LONG).show();
                            }else {
                                UED_Toast.showLongToast(context ,"OTP sent to the registered mobile number of this personnel");
                            }
                        }else{
                            Toast.makeText(Node_Transfer_OTP.this, "No Mobile number registered by this personnel", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }else{
                        Toast.makeText(Node_Transfer_OTP.this, getResources().getString(R.string.server_error),
                                Toast.LENGTH_SHORT).show();
                    }

                }else {
                    // BAD_REQUEST_CODE is treated as an expired session; the task is cleared and
                    // Login started, so the user cannot return here with Back.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(Node_Transfer_OTP.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Node_Transfer_OTP.this, getResources().getString(R.string.server_error),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Node_Model>> call, Throwable t) {
                // After a network failure otp stays null, and the entered code can never match.
                loader.dismiss();
                Toast.makeText(Node_Transfer_OTP.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                UED_Log.printLogE("Assign_Role" , ""+t.getMessage());
            }
        });
    }

    //ASSIGN NODE
    private void _assignNode(){
        loader = UED_Loader.showProgressDialog(context , "Please Wait...");

        // node_id comes from the value captured in onCreate, and type 7 from the code request is
        // replaced by the caller's operation type.
        node_model.setNODE_ID(node_id);
        node_model.setTypeofOperation(isInchargeOrSubIn);
        // Example: with 6, RECOVER_PID gets pid while PID still holds pid from _getOTPByPID. With
        // any value other than 5 or 6, only that earlier PID remains.
        if (isInchargeOrSubIn == 5) {
            node_model.setPID(pid);
        } else if (isInchargeOrSubIn == 6) {
            node_model.setRECOVER_PID(pid);
        }

        Mitra_API_Endpoints apiEndpoints = RetroMitra._getRetrofitObject(context).create(Mitra_API_Endpoints.class);
        Call<ApiResponse<Node_Model>> call = apiEndpoints.assignNode(token , node_model);

        call.enqueue(new Callback<ApiResponse<Node_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Node_Model>> call, Response<ApiResponse<Node_Model>> response) {
                loader.dismiss();

                if(response.isSuccessful()) {

                    CustomAppData.updateToken(sharedPreferences ,  response.headers().get("NewToken"));

                    if(response.body().getMessage().equalsIgnoreCase("Success")){
                        // A non-empty result means the node is already assigned; the dialog names
                        // the first record's NODE_NAME, and OK closes this screen.
                        if(response.body().getData().size() > 0){
                            try{
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("NOTE");
                                builder.setMessage(context.getResources().getString(R.string.node_already_assigned)+
                                        "("+response.body().getData().get(0).getNODE_NAME()+")");
                                builder.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        finish();
                                    }
                                });
                                builder.create().show();

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }else{
                            Toast.makeText(context , "Assigned Successfully" , Toast.LENGTH_SHORT).show();

                            // Both mails are started before Home is launched; the first goes to
                            // the new person, the second to the logged-in user.
                            sendConfirmationMailNewNofifier();
                            sendConfirmationMailSender();

                            // NEW_TASK with CLEAR_TASK removes this screen and the earlier ones,
                            // so Back does not reopen the verify step.
                            Intent intent = new Intent(context, Home.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }
                else if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                    Toast.makeText(Node_Transfer_OTP.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Node_Model>> call, Throwable t) {
                loader.dismiss();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                Log.d("Search-ERROR", ""+t.getMessage());
            }
        });
    }

    // Send Email..
    private void sendConfirmationMailNewNofifier() {

        UED_Mail_Model mailModel = new UED_Mail_Model();
        // The recipient is the email of the person found by search, and the node name comes from
        // node_model as sent in the assignment.
        mailModel.setSendTo(searchResult.getEMAIL());
        mailModel.setSubject(AppConstants.NODE_TRANSFER_SUBJECT);
        mailModel.setName(AppConstants.TICKET_SENDER_NAME);
        mailModel.setUsername(AppConstants.TICKET_SENDER_EMAIL_ID);
        mailModel.setPassword(AppConstants.TICKET_SENDER_EMAIL_ID_PASS);

        String messageTemplate = "You are successfully assigned as Main Notifier on Mitra for '"+node_model.getNODE_NAME()+
                "' and you can manage the Standby Notifier now";

        UED_Log.printLogE("EmailMSG", "" + messageTemplate);

        mailModel.setMessage("" + messageTemplate);

        UED_Mail uedMail = new UED_Mail();
        uedMail.sendGovNicInMail(context, mailModel);
    }

    private void sendConfirmationMailSender() {

        UED_Mail_Model mailModel = new UED_Mail_Model();
        // This uses the logged-in user's saved email, or an empty address when the key is missing.
        mailModel.setSendTo(""+ sharedPreferences.getString(SharedPreferences_Keys.KEY_USER_EMAIL,""));
        mailModel.setSubject(AppConstants.NODE_TRANSFER_SUBJECT);
        mailModel.setName(AppConstants.TICKET_SENDER_NAME);
        mailModel.setUsername(AppConstants.TICKET_SENDER_EMAIL_ID);
        mailModel.setPassword(AppConstants.TICKET_SENDER_EMAIL_ID_PASS);

        // Names the new person by the SHORT and PID fields of the search result.
        String messageTemplate = "This a confirmation mail. Your Main Notifier role for Mitra '"+node_model.getNODE_NAME()+
                "' is successfully transfered to "+ searchResult.getSHORT()+ ", "+searchResult.getPID();

        UED_Log.printLogE("EmailMSG", "" + messageTemplate);

        mailModel.setMessage("" + messageTemplate);

        UED_Mail uedMail = new UED_Mail();
        uedMail.sendGovNicInMail(context, mailModel);
    }
}
