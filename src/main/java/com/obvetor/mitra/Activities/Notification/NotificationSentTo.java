/*
 * Shows a notification's message and the personnel in its group, fetched from the server ten at a
 * time. onCreate reads the token and title. initViews then takes the message, group id, operation
 * type and notidata from the intent, sets up the list with Personnel_Adapter and runs
 * _getPIDsByGroupId for the first page. When the adapter asks for more, a null loading row is
 * appended and _getMorePIDsByGroupId reuses the request object built by the first fetch with the
 * current offset. The two fetches share offset and isLoadMoreCompleted, and paging stops once a
 * page shorter than ten arrives.
 */
package com.obvetor.mitra.Activities.Notification;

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
import com.obvetor.mitra.Adapters.Personnel_Adapter;
import com.obvetor.mitra.Models.GroupModel;
import com.obvetor.mitra.Models.NotificationGroupModel;
import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.OnLoadMoreListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationSentTo extends AppCompatActivity {
    private NotificationSentTo context;
    private SharedPreferences sharedPreferences;
    private String token;
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    private Personnel_Adapter personnel_adapter;
    private ArrayList<Search_Model> search_modelList;
    /**
     * Offset sent with the next page request. The first fetch resets it to 0, and each full page
     * of 10 raises it.
     */
    private int offset = 0;
    /**
     * Once this is true, onLoadMore and _getMorePIDsByGroupId send no more requests. Nothing in
     * this activity sets it back to false.
     */
    private boolean isLoadMoreCompleted = false;

    private String title;
    private String group_id;
    private String msg;
    /**
     * Holds the typeOfOperation intent extra. Only the value 5 changes the layout.
     */
    private String type_Of_Operation="";
    /**
     * Request body created by _getPIDsByGroupId and reused by every later page request, which only
     * changes its group list and offset.
     */
    private  NotificationGroupModel notificationGroupModel;
    @BindView(R.id.et_noti_msg)
    TextView et_noti_msg;
    @BindView(R.id.ll_not_found)
    LinearLayout ll_not_found;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_schedule_datetime)
    LinearLayout ll_schedule_datetime;
    @BindView(R.id.tv_scheduled_datetime)
    TextView tv_scheduled_datetime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_sent_to);
        context=this;
        ButterKnife.bind(this);
        sharedPreferences=getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME,Context.MODE_PRIVATE);
        token=sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN,"");
        try {
            // The title from the intent also goes to Personnel_Adapter.
            title=getIntent().getStringExtra("title") ;
            toolbar = findViewById(R.id.toolbar_sent_to);
            setSupportActionBar(toolbar);
            getSupportActionBar ().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(title);
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR"," "+e.getMessage());
        }
        // initViews runs after ButterKnife.bind, so the bound views already exist.
        initViews();
    }

    private void initViews(){
        try{
            msg=getIntent().getStringExtra("msg") ;
            // The group id arrives in the data extra as a string.
            group_id=getIntent().getStringExtra("data") ;
            type_Of_Operation=getIntent().getStringExtra("typeOfOperation");
            // This local shadows the field notificationGroupModel and is used only for the
            // scheduled time. Requests use the field.
            NotificationGroupModel notificationGroupModel= (NotificationGroupModel) getIntent().getSerializableExtra("notidata");
            // If the typeOfOperation extra is absent, this call throws NullPointerException. The
            // catch at the end of initViews then skips the rest of the method, so no list is set
            // up or fetched.
            if(type_Of_Operation.equalsIgnoreCase("5")){
                ll_schedule_datetime.setVisibility(View.VISIBLE);
                // Every capital T in the value is replaced by a space for display. With type 5, a
                // missing notidata throws and is handled by the same catch.
                tv_scheduled_datetime.setText(""+notificationGroupModel.getDT().replace("T"," "));
            }
            if(msg != null){
                et_noti_msg.setText(""+msg);

            }
            recyclerView= findViewById(R.id.rv_home_details);
            LinearLayoutManager layoutManager=new LinearLayoutManager(this);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            // The adapter starts with an empty list, which the first page later replaces.
            search_modelList =new ArrayList<>();
            personnel_adapter=new Personnel_Adapter(this,recyclerView,search_modelList,title);
            recyclerView.setAdapter(personnel_adapter);
            personnel_adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    Log.e("INSIDE "," setOnLoad More");
                    if (!isLoadMoreCompleted) {
                        // A null entry stands for the loading row. The success and failure
                        // callbacks remove the last entry and expect it to be this null.
                        search_modelList.add(null);
                        // The insert notification is posted so it runs after the current pass.
                        // RecyclerView rejects adapter change notifications made while it is
                        // scrolling or computing layout.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                personnel_adapter.notifyItemInserted(search_modelList.size() - 1);
                            }
                        });
                        _getMorePIDsByGroupId();
                    }
                }
            });
            // The first page is requested only after the adapter and its load-more listener are in
            // place.
            _getPIDsByGroupId();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * _getPIDsByGroupId. Call server to get list of PIDs within a group
     */
    private void _getPIDsByGroupId(){
        // The progress row stays visible until either callback hides it.
        ll_progress.setVisibility(View.VISIBLE);
        offset=0;/*on every refresh data*/
        /*call a server for typeofOperation= 12 to get PIDs by group_id*/
         notificationGroupModel=new NotificationGroupModel();
        ArrayList<GroupModel> groupModels=new ArrayList<>();
        GroupModel groupModel=new GroupModel();
        groupModel.setGROUP_ID(group_id);/*Set group_id*/
        groupModels.add(groupModel);
        notificationGroupModel.setGROUP_LIST(groupModels);
        notificationGroupModel.setTypeofOperation(12);
        notificationGroupModel.setOFFSET(offset);
        Call<ApiResponse<Search_Model>> getPIDsByGroupIdCall= RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class).getPIDsByGroupId(token,notificationGroupModel);
        getPIDsByGroupIdCall.enqueue(new Callback<ApiResponse<Search_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Search_Model>> call, Response<ApiResponse<Search_Model>> response) {
                ll_not_found.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The NewToken response header is handed to updateToken before the body is
                    // read.
                    CustomAppData.updateToken(sharedPreferences,response.headers().get("NewToken"));
                    if (response.body().getMessage().equalsIgnoreCase("Success")) {

                        // The field now refers to the response list rather than the list the
                        // adapter was built with. updateData passes it on, and later pages append
                        // to it.
                        search_modelList =response.body().getData();
                        if (search_modelList.size()>0) {
                            try {
                                // Example: a page of 10 rows moves offset from 0 to 10 for the
                                // next request. A page of 7 rows marks the group complete and
                                // leaves offset at 0.
                                if(search_modelList.size()<10){
                                    isLoadMoreCompleted=true;
                                }else {
                                    offset=offset+10;
                                }
                                personnel_adapter.updateData(search_modelList);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }else{
                            // An empty first page hides the list and shows the not-found row.
                            ll_not_found.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            UED_Log.printLogE("HOmeDetailsArrarList","Size = 0");
                        }

                    } else {
                        Toast.makeText(NotificationSentTo.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // BAD_REQUEST_CODE is treated as an expired session, and Login opens as the
                    // only activity in a new task.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(NotificationSentTo.this, ""+AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, Login.class);
                        i.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {
                        ll_not_found.setVisibility(View.VISIBLE);
                        Toast.makeText(NotificationSentTo.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Search_Model>> call, Throwable t) {
                // On network failure the list is hidden and the not-found row is shown, the same
                // as for an empty group.
                UED_Log.printLogE("Search-ERROR", "" + t.getMessage());
                t.printStackTrace();
                ll_progress.setVisibility(View.GONE);
                ll_not_found.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                Toast.makeText(NotificationSentTo.this,"Server Error",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * _getMorePIDsByGroupId. get More data from server. invoke on load more.
     */
    public void _getMorePIDsByGroupId() {
        // The flag is checked again here so that a call made after the last page sends no request.
        if (!isLoadMoreCompleted) {
            /*call a server for typeofOperation= 12 to get PIDs by group_id*/
            ArrayList<GroupModel> groupModels = new ArrayList<>();
            GroupModel groupModel = new GroupModel();
            groupModel.setGROUP_ID(group_id);
            groupModels.add(groupModel);
            // This needs the field notificationGroupModel to exist already. initViews creates it
            // by calling _getPIDsByGroupId right after registering the listener.
            notificationGroupModel.setGROUP_LIST(groupModels);
            notificationGroupModel.setTypeofOperation(12);
            notificationGroupModel.setOFFSET(offset);
            Call<ApiResponse<Search_Model>> getPIDsByGroupIdCall = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class).getPIDsByGroupId(token, notificationGroupModel);
            getPIDsByGroupIdCall.enqueue(new Callback<ApiResponse<Search_Model>>() {
                @Override
                public void onResponse(Call<ApiResponse<Search_Model>> call, Response<ApiResponse<Search_Model>> response) {
                    if (response.isSuccessful()) {
                        CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                        // When data is null, the loading row is removed and a toast is shown.
                        if (response.body().getData() != null) {
                            ArrayList<Search_Model> search_modelArrayList = response.body().getData();
                            // The null loading row is the last entry, so after it is removed,
                            // size() equals its old index. Example: 10 rows plus the null give
                            // size 11, the null at index 10 is removed and position 10 is
                            // reported.
                            search_modelList.remove(search_modelList.size() - 1);
                            personnel_adapter.notifyItemRemoved(search_modelList.size());//Remove loading item
                            int j=0;
                            // An empty page leaves the offset and ends paging.
                            if (search_modelArrayList.size()>0 ) {
                                if(search_modelArrayList.size()<10){
                                    isLoadMoreCompleted=true;
                                    offset=10;
                                }else {
                                    // A full page advances the offset by 10, for example from 10
                                    // to 20 before the third request.
                                    offset=offset+10;
                                }
                            } else {
                                isLoadMoreCompleted=true;
                            }

                            // end is fixed before the loop because each add grows the list, and j
                            // walks the new page from 0. Example: with 10 existing and 10 new
                            // rows, i runs from 10 to 19 and j from 0 to 9.
                            int end = search_modelList.size()+search_modelArrayList.size();
                            for (int i = search_modelList.size(); i < end; i++) {
                                search_modelList.add(search_modelArrayList.get(j));
                                personnel_adapter.notifyDataSetChanged();
                                j++;
                            }
                            personnel_adapter.notifyDataSetChanged();
                            // The adapter gets the end-of-data flag, then setLoaded. The null-data
                            // and failure paths also call setLoaded after removing the loading
                            // row.
                            personnel_adapter.setLoadMoreStatus(isLoadMoreCompleted);
                            personnel_adapter.setLoaded();
                        } else {
                            search_modelList.remove(search_modelList.size() - 1);
                            personnel_adapter.notifyItemRemoved(search_modelList.size());
                            personnel_adapter.setLoaded();
                            Toast.makeText(NotificationSentTo.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                            Toast.makeText(NotificationSentTo.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(context, Login.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        } else {
                            Toast.makeText(NotificationSentTo.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<Search_Model>> call, Throwable t) {
                    Log.d("Search-ERROR", "" + t.getMessage());
                    // The loading row goes and a later scroll asks for the page again.
                    search_modelList.remove(search_modelList.size() - 1);
                    personnel_adapter.notifyItemRemoved(search_modelList.size());
                    personnel_adapter.setLoaded();
                    Toast.makeText(NotificationSentTo.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            });
        }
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
                Intent i = new Intent(context, Home.class);
                // Home is started as the only activity in a fresh task, which clears this screen
                // and the ones below it.
                i.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // finish closes the screen directly when the toolbar up arrow is used.
        finish();
        return super.onSupportNavigateUp();
    }
}
