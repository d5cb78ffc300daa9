/*
 * Shows notification messages in a RecyclerView and draws a null list entry as a loading row. A
 * popup menu on each card lets the user delete that message. The constructor attaches a scroll
 * listener to the given RecyclerView, which must already have a LinearLayoutManager. When the last
 * visible row comes within visibleThreshold of the end, the listener calls the registered
 * OnLoadMoreListener and sets isLoading, and the owner must call setLoaded after adding the next
 * page or no further page is requested. A delete sends a Retrofit request with the token read at
 * construction, then removes the row locally, or finishes the activity once the list is empty.
 */
package com.obvetor.mitra.Adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Activities.Notification.Compose_Notification;
import com.obvetor.mitra.Models.NotificationGroupModel;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.OnLoadMoreListener;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class General_Notification_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns VIEW_TYPE_LOADING for a null list entry and VIEW_TYPE_ITEM for any
     * other entry, and onCreateViewHolder builds a matching holder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Highest position animated so far. animate only plays for positions at or beyond it, so rows
     * scrolled back into view do not animate again.
     */
    private int lastVisibleItemPosition = 0;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Public backing list, swapped outright by updateData. A null entry stands for the loading
     * row.
     */
    public List<NotificationGroupModel> notificationGroupModelList;
    Context context;
    private final String title;
    private final RecyclerView recyclerView;

    /**
     * isLoading is set when a page is requested and cleared only by setLoaded, so at most one
     * load-more call is outstanding at a time.
     */
    private boolean isLoading,isLoadMoreCompleted;
    /**
     * How many rows from the end the next page is requested.
     */
    private int visibleThreshold = 5;
    private int totalItemCount,lastVisibleItem;

    private final LinearLayoutManager linearLayoutManager;
    private OnLoadMoreListener mOnLoadMoreListener;

    private final SharedPreferences sharedPreferences;
    /**
     * Read once in the constructor and sent with every delete request. It is an empty string when
     * nothing is stored under the token key.
     */
    private final String token;
    /**
     * Shown while a delete request runs and dismissed in both Retrofit callbacks.
     */
    private ProgressDialog loader;

    //Constructor
    public General_Notification_Adapter(Context ctx, RecyclerView recyclerView, List<NotificationGroupModel> notificationGroupModelList, String title) {
        this.notificationGroupModelList = notificationGroupModelList;
        this.context = ctx;
        this.title = title;

        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(ctx);
        sharedPreferences = ctx.getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        //Setting pagination properties for Recycler view
        linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Runs on every scroll event. With 20 items and position 15 the last visible, 20 <= 15 + 5
        // holds, so onLoadMore fires once.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                UED_Log.printLogE("totalItemCount", totalItemCount + "");
                UED_Log.printLogE("lastVisibleItem", lastVisibleItem + "");

                UED_Log.printLogE("isLoading", " : " + isLoading);

                if (!isLoading && (totalItemCount <= lastVisibleItem + visibleThreshold)) {

                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, which still blocks further triggers
                    // until setLoaded is called.
                    isLoading = true;

                }

            }
        });

    }



    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws every row.
     */
    public void updateData(List<NotificationGroupModel> notificationGroupModels) {
        notificationGroupModelList = notificationGroupModels;
        notifyDataSetChanged();
    }

    public void setLoadMoreStatus(boolean isLoadMoreCompleted) {
        this.isLoadMoreCompleted = isLoadMoreCompleted;
    }

    /**
     * The owner calls this after a page is added, which re-enables the scroll trigger.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Item rows reuse the placeholder_feedback card layout. A view type other than the two
        // constants leaves holder null.
        if(viewType == VIEW_TYPE_ITEM){
            View row = LayoutInflater.from(context).inflate(R.layout.placeholder_feedback, parent, false);
            ItemHolder itemHolder = new ItemHolder(row);
            holder = itemHolder;
        }

        else if (viewType == VIEW_TYPE_LOADING) {
            View row = inflater.inflate(R.layout.layout_loading_item, parent, false);
            LoadingViewHolder loadingViewHolder = new LoadingViewHolder(row);
            holder = loadingViewHolder;
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemHolder) {

            final ItemHolder itemHolder = (ItemHolder) holder;
            animate(itemHolder.itemView, position);

            final int pos = position;
            // The position and model are held in finals so the click listeners below act on the
            // row as it was bound.
            final NotificationGroupModel notificationGroupModel = notificationGroupModelList.get(position);

            // Hides four views of the shared feedback layout, leaving only name, date and message
            // visible.
            itemHolder.tv_title.setVisibility(View.GONE);
            itemHolder.tv_feedback_title.setVisibility(View.GONE);
            itemHolder.tv_feedback_id.setVisibility(View.GONE);
            itemHolder.tv_feedback_msg_title.setVisibility(View.GONE);

            itemHolder.tv_feedback_name.setText("Message");
            // Replaces every T with a space, so a date and time joined by T display separated. A
            // null message shows as the text null because of the string concatenation.
            itemHolder.tv_feedback_date.setText(""+notificationGroupModel.getDT().replace("T"," "));
            itemHolder.tv_feedback_msg.setText(""+notificationGroupModel.getMSG());

            itemHolder.cv_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds a new popup, anchored to the card, on each tap.
                    PopupMenu popup = new PopupMenu(context, itemHolder.cv_feedback);
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.menu_noti_outbox, popup.getMenu());

                    // Hides continue_noti before showing, so the visible choices are the remaining
                    // items of menu_noti_outbox.
                    popup.getMenu().findItem(R.id.continue_noti).setVisible(false);

                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {

                                case R.id.continue_noti:

                                    Intent intent = new Intent(context, Compose_Notification.class);
                                    intent.putExtra("notificationGroupModel",notificationGroupModel);
                                    context.startActivity(intent);

                                    break;

                                case R.id.delete:
                                    // Passes operation code 14, this notification's id, and the
                                    // position captured at bind time.
                                    _deleteNotifications(14,notificationGroupModel.getNOTI_ID(),pos);
                                    break;

                            }
                            // Every menu click is reported as handled.
                            return true;
                        }
                    });
                    //displaying the popup
                    popup.show();

                }
            });

        } else if(holder instanceof LoadingViewHolder){
            final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            animate(loadingViewHolder.itemView, position);
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return notificationGroupModelList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Slides the row up 100 px while fading it in over 300 ms, delayed by (position / (position /
     * 10 + 1)) * 100 ms. For position 25 the divisor is 2 + 1 = 3 and the delay is 8 * 100 = 800
     * ms, so the delay never exceeds 900 ms.
     */
    private void animate(View view, int position) {
        if (lastVisibleItemPosition <= position) {
            lastVisibleItemPosition = position;

            int divisor = 0;
            if (position > 9) {
                divisor = position / 10;
            }
            divisor = divisor + 1;
            int pos = position/divisor;

            view.animate().cancel();
            view.setTranslationY(100);
            view.setAlpha(0f);

            view.animate().alpha(1f).translationY(0).setDuration(300)
                    .setStartDelay(pos * 100);
        }
    }

    public void clear() {
        notificationGroupModelList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Gives the same result as size(), so an empty list yields 0 rows.
        return notificationGroupModelList.isEmpty() ? 0 : notificationGroupModelList.size();
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /*
    ItemHolder to inflate placeholder to the recycler view
    */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private final CardView cv_feedback;
        private final TextView tv_feedback_name,tv_feedback_date,tv_feedback_msg,tv_title,tv_feedback_title,tv_feedback_id,tv_feedback_msg_title;

        public ItemHolder(View itemView) {
            super(itemView);

            cv_feedback = itemView.findViewById(R.id.cv_feedback);
            tv_feedback_name = itemView.findViewById(R.id.tv_feedback_name);
            tv_feedback_date = itemView.findViewById(R.id.tv_feedback_date);
            tv_feedback_msg = itemView.findViewById(R.id.tv_feedback_msg);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_feedback_title = itemView.findViewById(R.id.tv_feedback_title);
            tv_feedback_id = itemView.findViewById(R.id.tv_feedback_id);
            tv_feedback_msg_title = itemView.findViewById(R.id.tv_feedback_msg_title);

        }

    }

    /**
     * Deletes one notification on the server, and only on a Success reply removes the entry at pos
     * from the shown list.
     */
    private void _deleteNotifications(int operation, String noti_id, final int pos) {

        loader = UED_Loader.showProgressDialog(context, "Please Wait...");

        // The request body carries only the operation code and id. It is sent through the
        // getMyGroupsList endpoint together with the token.
        NotificationGroupModel notificationGroupModel = new NotificationGroupModel();
        notificationGroupModel.setTypeofOperation(operation);
        notificationGroupModel.setNOTI_ID(noti_id);

        Retrofit retrofit = RetroMitra._getRetrofitObject(context);
        Mitra_API_Endpoints apiService = retrofit.create(Mitra_API_Endpoints.class);
        Call<ApiResponse<NotificationGroupModel>> call = apiService.getMyGroupsList(token,notificationGroupModel);
        call.enqueue(new Callback<ApiResponse<NotificationGroupModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<NotificationGroupModel>> call, final Response<ApiResponse<NotificationGroupModel>> response) {
                // Dismissed before any branching, so the dialog closes on every outcome.
                loader.dismiss();

                if (response.isSuccessful()) {
                    // Stores the NewToken response header through CustomAppData on any successful
                    // HTTP response, before the body message is checked.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    // Only a message equal to Success, ignoring case, removes the row. Any other
                    // message leaves the list unchanged and shows nothing.
                    if (response.body().getMessage().equalsIgnoreCase("Success")) {
                        Toast.makeText(context,"Deleted Successfully",Toast.LENGTH_SHORT).show();
                        notificationGroupModelList.remove(pos);
                        // When the removed row was the last one, the host activity finishes
                        // instead of refreshing, which requires context to be an Activity.
                        if(notificationGroupModelList.size() > 0){
                            notifyDataSetChanged();
                        } else {
                            ((Activity)context).finish();
                        }
                    }
                } else {
                    // A BAD_REQUEST_CODE response counts as an expired session. The flags start
                    // Login in a new task and clear the old one, so Back does not return here.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(context, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<NotificationGroupModel>> call, Throwable t) {
                // A network failure or unreadable response closes the dialog, shows a toast and
                // logs the message, leaving the list unchanged.
                loader.dismiss();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                Log.d("DeleteNotiOutbox-ERROR", "" + t.getMessage());
            }
        });

    }

}
