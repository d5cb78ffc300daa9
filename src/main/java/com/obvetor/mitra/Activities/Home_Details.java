/*
 * One activity serves many lists: the "parent" extra picks the mode, initAdapter chooses the
 * adapter and reads that mode's extra, and _getDetails builds the matching request. Every response
 * lands in the single raw list the adapters are given, after the trailing loading row is removed;
 * loaded then refreshes the view, shows the not-found panel for an empty list and resets the
 * loading flags. Paged modes fetch more through loadMore, started by the adapters' listener or,
 * for feedback, by a scroll listener. Returning OK from feedback details clears everything and
 * fetches again from the first page.
 */
package com.obvetor.mitra.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.mitra.Activities.Feedback.Show_Feedback_Details;
import com.obvetor.mitra.Adapters.Analytics_Adapter;
import com.obvetor.mitra.Adapters.General_Notification_Adapter;
import com.obvetor.mitra.Adapters.Home_Details_Adapter;
import com.obvetor.mitra.Adapters.Nomination_Adapter;
import com.obvetor.mitra.Adapters.Notification_Adapter;
import com.obvetor.mitra.Adapters.Personnel_Adapter;
import com.obvetor.mitra.Adapters.ShowAllNode_Adapter;
import com.obvetor.mitra.Models.Analytics_Model;
import com.obvetor.mitra.Models.Feedback_Model;
import com.obvetor.mitra.Models.GroupModel;
import com.obvetor.mitra.Models.Home_Details_Model;
import com.obvetor.mitra.Models.Node_Model;
import com.obvetor.mitra.Models.Nomination_Model;
import com.obvetor.mitra.Models.NotificationGroupModel;
import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.OnLoadMoreListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The shared list screen. Extras: "title" (kind of record, toolbar title), "parent" (the mode),
 * "data" (int op code for noti/home_noti, GROUP_ID String for compose_noti) and "analytisModel".
 * Paged modes ask for 10 rows from offset; a null row is the loading row.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class Home_Details extends AppCompatActivity {

    // Request code for the feedback details screen; onActivityResult acts only on this code
    // together with RESULT_OK.
    private static final int REQUEST_FEEDBACK_DETAILS = 11;
    private Home_Details context;
    private SharedPreferences sharedPreferences;
    private String token, title, parent, group_id;
    private int data;
    private Analytics_Model analytics_model;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout ll_progress, ll_not_found;
    private RecyclerView.Adapter adapter;
    // Rows of every mode share this untyped list; a null entry can only be the trailing loading
    // row.
    private final ArrayList list = new ArrayList();
    // Count of rows received so far, sent as the start of the next page; a first page of 10 rows
    // moves it from 0 to 10.
    private int offset = 0;
    // isLoading blocks overlapping requests; isLoadMoreCompleted stops paging after a short page
    // or after any response in a non-paged mode.
    private boolean isLoading, isLoadMoreCompleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_details);
        context = this;
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
        title = getIntent().getStringExtra("title");
        parent = getIntent().getStringExtra("parent");
        // getSupportActionBar can return null, so the toolbar setup is guarded and a failure only
        // logs.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_home_details);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(title);
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }
        ll_progress = findViewById(R.id.ll_progress);
        ll_not_found = findViewById(R.id.ll_not_found);
        recyclerView = findViewById(R.id.rv_home_details);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // initAdapter must run after the layout manager is set, because the feedback mode's scroll
        // listener reads it, and before setAdapter, which needs the adapter it creates.
        initAdapter();
        recyclerView.setAdapter(adapter);
        _getDetails();
    }

    private void initAdapter() {
        // Modes home, Pay And Allowance, home_noti and compose_noti give their adapter the
        // load-more listener; home_nav pages through its own scroll listener; the rest load once.
        switch (parent) {
            case "home":
            case "Pay And Allowance":
                adapter = new Home_Details_Adapter(this, recyclerView, list, title);
                ((Home_Details_Adapter) adapter).setOnLoadMoreListener(onLoadMoreListener);
                break;
            case "home_noti":
                // Without the extra this mode asks for received notifications (11).
                data = getIntent().getIntExtra("data", 11);
                adapter = new General_Notification_Adapter(this, recyclerView, list, title);
                ((General_Notification_Adapter) adapter).setOnLoadMoreListener(onLoadMoreListener);
                break;
            case "noti":
                // Without the extra this mode asks for sent notifications (7); the value also goes
                // to the adapter.
                data = getIntent().getIntExtra("data", 7);
                adapter = new Notification_Adapter(list, this, data);
                break;
            case "noti_groups":
                adapter = new Personnel_Adapter(this, recyclerView, list, title);
                break;
            case "compose_noti":
                // Here "data" is read as a String group id, unlike the int read by the two
                // notification modes.
                group_id = getIntent().getStringExtra("data");
                adapter = new Personnel_Adapter(this, recyclerView, list, title);
                ((Personnel_Adapter) adapter).setOnLoadMoreListener(onLoadMoreListener);
                break;
            case "analytics":
                analytics_model = (Analytics_Model) getIntent().getSerializableExtra("analytisModel");
                adapter = new Analytics_Adapter(list, this, parent);
                break;
            case "misc":
            case "nomination":
                adapter = new Nomination_Adapter(list, this, parent);
                break;
            case "home_nav":
                adapter = new Feedback_List_Adapter();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Fires when the last visible row is within five of the end: with 10 rows
                        // and position 5 last visible, 10 <= 10 calls loadMore.
                        if (linearLayoutManager.getItemCount() <= linearLayoutManager.findLastVisibleItemPosition() + 5) {
                            loadMore();
                        }
                    }
                });
                break;
            case "transfer_node":
                adapter = new ShowAllNode_Adapter(list, this, parent);
                break;
        }
    }

    // Shared by the three adapters that page themselves; every call passes through the same guards
    // in loadMore.
    private final OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    private void loadMore() {
        // Nothing starts while a request is in flight, after the last page, or before the first
        // page has produced rows, so an empty first page never pages.
        if (isLoading || isLoadMoreCompleted || list.isEmpty()) {
            return;
        }
        // The null becomes a loading row until removeLoadingRow takes it out in either callback.
        list.add(null);
        final int position = list.size() - 1;
        // The insert notice is deferred to a later main-loop turn, out of the RecyclerView scroll
        // callback loadMore may be called from.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemInserted(position);
            }
        });
        _getDetails();
    }

    // Only these modes can ask for further pages; for the others the first response always ends
    // loading.
    private boolean isPaged() {
        return parent.equals("home") || parent.equals("Pay And Allowance") || parent.equals("home_noti")
                || parent.equals("compose_noti") || parent.equals("home_nav");
    }

    private void _getDetails() {
        isLoading = true;
        // The full-screen spinner shows only for the first page; later pages rely on the loading
        // row.
        if (offset == 0) {
            ll_progress.setVisibility(View.VISIBLE);
            ll_not_found.setVisibility(View.GONE);
        }
        Mitra_API_Endpoints endpoints = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class);
        Call call = null;
        switch (parent) {
            case "home":
            case "Pay And Allowance":
                Home_Details_Model home_details_model = new Home_Details_Model();
                home_details_model.setHitFrom(title);
                home_details_model.setOffSet(offset);
                call = endpoints.getHomeDetails(token, home_details_model);
                break;
            case "home_noti":
            case "noti":
            case "noti_groups":
                NotificationGroupModel notificationGroupModel = new NotificationGroupModel();
                // 2 = my groups with member counts; 7/8/9 sent/scheduled/drafts; 11 received
                notificationGroupModel.setTypeofOperation(parent.equals("noti_groups") ? 2 : data);
                notificationGroupModel.setOFFSET(offset);
                call = endpoints.getMyGroupsList(token, notificationGroupModel);
                break;
            case "compose_noti":
                NotificationGroupModel groupMembers = new NotificationGroupModel();
                ArrayList<GroupModel> groupModels = new ArrayList<>();
                GroupModel groupModel = new GroupModel();
                groupModel.setGROUP_ID(group_id);
                groupModels.add(groupModel);
                groupMembers.setGROUP_LIST(groupModels);
                // Asks for the members of the single group from the "data" extra, page by page.
                groupMembers.setTypeofOperation(12);
                groupMembers.setOFFSET(offset);
                call = endpoints.getPIDsByGroupId(token, groupMembers);
                break;
            case "analytics":
                call = endpoints.getAnalyticsReport(token, analytics_model);
                break;
            case "misc":
            case "nomination":
                Nomination_Model nomination_model = new Nomination_Model();
                nomination_model.setHitFrom(title);
                // These modes send a fixed offset of -1 instead of the running offset and are not
                // paged.
                nomination_model.setOffSet(-1);
                call = parent.equals("misc") ? endpoints.getMiscellaneous(token, nomination_model)
                        : endpoints.getNomination(token, nomination_model);
                break;
            case "home_nav":
                Feedback_Model feedback_model = new Feedback_Model();
                feedback_model.setTypeofOperation(2);
                feedback_model.setOFFSET(offset);
                call = endpoints.getFeedbacks(token, feedback_model);
                break;
            case "transfer_node":
                Node_Model node_model = new Node_Model();
                node_model.setTypeofOperation(8);
                // No offset is sent, and this mode is not paged.
                call = endpoints.getMyNodesByToken(token, node_model);
                break;
        }
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ll_progress.setVisibility(View.GONE);
                // The loading row is dropped before any rows are appended, so it never ends up
                // between pages.
                removeLoadingRow();
                if (response.isSuccessful()) {
                    // Any successful HTTP response may carry a replacement token in the NewToken
                    // header, which is handed to CustomAppData.updateToken.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    if (response.body() != null && "Success".equalsIgnoreCase(response.body().getMessage())) {
                        // A null data list counts as an empty page, which also ends paging.
                        ArrayList rows = response.body().getData() == null ? new ArrayList() : response.body().getData();
                        if (parent.equals("noti_groups")) {
                            rows = groupRows(rows);
                        }
                        // A page shorter than 10 ends paging: pages of 10 and then 4 leave offset
                        // at 14 with no further requests.
                        if (!isPaged() || rows.size() < 10) {
                            isLoadMoreCompleted = true;
                        }
                        // For noti_groups the offset counts the flattened group rows, not the
                        // records returned.
                        offset = offset + rows.size();
                        list.addAll(rows);
                    } else {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                    // A status equal to AppConstants.BAD_REQUEST_CODE is handled as an expired
                    // session: a toast, then Login in a new task.
                    Toast.makeText(context, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                }
                // Runs for every HTTP outcome, so the loading flags are reset however the request
                // ended.
                loaded();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ll_progress.setVisibility(View.GONE);
                removeLoadingRow();
                Log.d("Home_Details-ERROR", "" + t.getMessage());
                // Failures only log; loaded still runs, so a later scroll can try the same page
                // again.
                loaded();
            }
        });
    }

    private void removeLoadingRow() {
        // Only a null in the last slot is removed, so real rows are kept when no loading row was
        // added.
        if (!list.isEmpty() && list.get(list.size() - 1) == null) {
            list.remove(list.size() - 1);
        }
    }

    private void loaded() {
        // A full refresh follows every request, covering both the appended rows and the removed
        // loading row.
        adapter.notifyDataSetChanged();
        ll_not_found.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        isLoading = false;
        // Adapters that track their own loading state are told the page is done;
        // Feedback_List_Adapter keeps none.
        if (adapter instanceof Home_Details_Adapter) {
            ((Home_Details_Adapter) adapter).setLoaded();
        } else if (adapter instanceof General_Notification_Adapter) {
            ((General_Notification_Adapter) adapter).setLoaded();
        } else if (adapter instanceof Personnel_Adapter) {
            ((Personnel_Adapter) adapter).setLoaded();
        }
    }

    /**
     * Op 2 answers one record whose GROUP_LIST holds the groups; each becomes a row "SHORT (COUNT)".
     */
    private ArrayList groupRows(ArrayList rows) {
        ArrayList<Search_Model> groups = new ArrayList<>();
        for (Object row : rows) {
            ArrayList<GroupModel> groupList = ((NotificationGroupModel) row).getGROUP_LIST();
            // A record without a GROUP_LIST adds no rows.
            if (groupList == null) continue;
            for (GroupModel groupModel : groupList) {
                Search_Model search_model = new Search_Model();
                // A group with SHORT "A" and COUNT 5 becomes the row "A (5)".
                search_model.setSHORT(groupModel.getSHORT() + " (" + groupModel.getCOUNT() + ")");
                groups.add(search_model);
            }
        }
        return groups;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_FEEDBACK_DETAILS && resultCode == Activity.RESULT_OK) {
            // The list is cleared and the adapter told before the fetch, so no stale rows are
            // bound while the first page loads.
            list.clear();
            adapter.notifyDataSetChanged();
            offset = 0;
            // Resetting both counters lets paging start again from the first page.
            isLoadMoreCompleted = false;
            _getDetails();
        }
    }

    /**
     * The feedback sent by the signed-in person (placeholder_feedback rows); a tap opens its details.
     */
    private class Feedback_List_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // View type 1 is the loading row, 0 a feedback card.
            return list.get(position) == null ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(viewType == 1 ? R.layout.layout_loading_item : R.layout.placeholder_feedback, viewGroup, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Feedback_Model feedback_model = (Feedback_Model) list.get(position);
            if (feedback_model == null) {
                // The loading row has nothing to bind.
                return;
            }
            View view = holder.itemView;
            // The reply count is the size of the replies list, 0 when it is null; dates have each
            // "/" swapped for "-", so "a/b/c" shows as "a-b-c".
            int replies = feedback_model.getMmFeedbackReplies() == null ? 0 : feedback_model.getMmFeedbackReplies().size();
            ((TextView) view.findViewById(R.id.tv_feedback_name)).setText(feedback_model.getSHORT());
            ((TextView) view.findViewById(R.id.tv_feedback_date)).setText(("" + feedback_model.getDT()).replace("/", "-"));
            ((TextView) view.findViewById(R.id.tv_feedback_title)).setText(feedback_model.getTITLE());
            ((TextView) view.findViewById(R.id.tv_feedback_msg)).setText(feedback_model.getMSG());
            ((TextView) view.findViewById(R.id.tv_feedback_id)).setText("Feedback ID : " + feedback_model.getFID() + "   Replies : " + replies);
            // Opening details for a result lets an OK return start the reload in onActivityResult.
            view.findViewById(R.id.cv_feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Show_Feedback_Details.class);
                    intent.putExtra("data", feedback_model);
                    startActivityForResult(intent, REQUEST_FEEDBACK_DETAILS);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count includes the loading row while one is present.
            return list.size();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tb_home) {
            // The home action replaces the whole task with Home.
            Intent intent = new Intent(context, Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only closes this screen.
        finish();
        return super.onSupportNavigateUp();
    }
}
