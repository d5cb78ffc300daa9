/*
 * Shows notifications as cards with a date, the first group's short name, the message and
 * SMS/debug badges. For adapter types 7, 8 and 9, a tap opens a popup menu. "Continue" opens
 * Compose_Notification with the model and finishes the host activity. "Delete" sends operation 10
 * with the notification id to the server, then removes the row, or closes the activity once the
 * list is empty. The session token is read from shared preferences at construction and sent with
 * the delete call. Any "NewToken" response header is written back to those same preferences.
 */
package com.obvetor.mitra.Adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Activities.Notification.Compose_Notification;
import com.obvetor.mitra.Models.NotificationGroupModel;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requires the context to be an Activity, because the menu actions and the delete callback cast it
 * in order to finish it.
 */
public class Notification_Adapter extends RecyclerView.Adapter<Notification_Adapter.PostHolder> {

    /**
     * Used both to read the token once here and to save a refreshed token after each successful
     * delete response.
     */
    private final SharedPreferences sharedPreferences;
    public List<NotificationGroupModel> notificationGroupModelList;
    Activity activity;
    Context context;
    LayoutInflater inflater;
    /**
     * Chooses the tap behaviour: 7 and 8 offer the menu without "continue", 9 offers it in full,
     * and any other value makes taps do nothing.
     */
    private int type;
    /**
     * Kept in a field so the asynchronous callback can dismiss the dialog it opened.
     */
    private ProgressDialog loader;
    /**
     * Read once in the constructor and empty when no token is stored; later token updates don't
     * change this value.
     */
    private final String token;

    public Notification_Adapter(List<NotificationGroupModel> notificationGroupModelList, Context cx, int type) {
        this.notificationGroupModelList = notificationGroupModelList;
        this.context = cx;
        this.type = type;
        inflater = LayoutInflater.from(cx);

        sharedPreferences = cx.getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);

        //Retrieve the data
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN,"");
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position inflates this same layout, whatever viewType is passed.
        final View view = inflater.inflate(R.layout.placeholder_notification, parent, false);
        PostHolder postHolder = new PostHolder(view);
        return postHolder;
    }

    @Override
    public void onBindViewHolder(final PostHolder holder, final int position) {

        animate(holder.itemView, position);

        final NotificationGroupModel notificationGroupModel = notificationGroupModelList.get(position);

        // Turns the T between date and time in an ISO-style value into a space. DT must not be
        // null.
        holder.tv_noti_date.setText("" + notificationGroupModel.getDT().replace("T", " "));

        // Only the first group's short name is shown. With no groups, the label is empty, as in
        // the layout.
        if (notificationGroupModel.getGROUP_LIST() != null && notificationGroupModel.getGROUP_LIST().size() > 0) {
            holder.tv_gp_name.setText("" + notificationGroupModel.getGROUP_LIST().get(0).getSHORT());
        } else {
            holder.tv_gp_name.setText("");
        }

        holder.tv_noti_msg.setText(notificationGroupModel.getMSG());

        // Each position has its own view type, but after a delete a position's holder is bound to
        // the next model, so each label is set either way.
        if (!notificationGroupModel.isSMSINDICATOR())
            holder.tv_isSMS.setVisibility(View.GONE);
        else
            holder.tv_isSMS.setVisibility(View.VISIBLE);

        if (!notificationGroupModel.isDEBUGINDICATOR())
            holder.tv_isDebug.setVisibility(View.GONE);
        else
            holder.tv_isDebug.setVisibility(View.VISIBLE);

        // Set again on every bind, so the position captured below matches the model bound here,
        // including after a delete rebinds the list.
        holder.cv_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only types 7, 8 and 9 offer the outbox menu
                if (type == 7 || type == 8 || type == 9) {

                    PopupMenu popupMenu = new PopupMenu(context, holder.cv_noti);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_noti_outbox, popupMenu.getMenu());

                    // Only the "continue" item is hidden; the menu's other items, including
                    // delete, stay for types 7 and 8.
                    if(type == 8 || type == 7) {
                        popupMenu.getMenu().findItem(R.id.continue_noti).setVisible(false);
                    }

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            int itemId = item.getItemId();

                            if (itemId == R.id.continue_noti) {

                                Intent intent = new Intent(context, Compose_Notification.class);
                                // The whole model goes to the compose screen as an extra, so it
                                // has to be Serializable or Parcelable.
                                intent.putExtra("notificationGroupModel", notificationGroupModel);
                                context.startActivity(intent);
                                ((Activity)context).finish();

                            } else if (itemId == R.id.delete) {

                                // Passes the captured position so the success callback removes the
                                // row that was tapped.
                                _deleteNotifications(10,notificationGroupModel.getNOTI_ID(),position);

                            }

                            // Returning true marks the click as handled for any menu item.
                            return true;
                        }
                    });

                    popupMenu.show();

                }
            }
        });

    }

    /**
     * Cancels any running animation, then fades the card in and slides it up 100px over 300ms,
     * delayed pos*100ms; position 3 starts after 300ms.
     */
    private void animate(View view, final int pos) {

        view.animate().cancel();
        view.setTranslationY(100);
        view.setAlpha(0f);
        view.animate().alpha(1.f)
                .translationY(0)
                .setDuration(300)
                .setStartDelay(pos * 100);
    }

    public void clear() {
        notificationGroupModelList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the list size, so an empty list gives 0 rows.
     */
    @Override
    public int getItemCount() {
        if (notificationGroupModelList.isEmpty())
            return 0;
        return notificationGroupModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row has its own view type, which keeps holders from being reused across positions.
        return position;
    }

    @Override
    public void onViewDetachedFromWindow(PostHolder holder) {
    }

    /**
     * Shows a blocking progress dialog, then sends a request model carrying only the operation
     * code and the notification id. The call goes through the getMyGroupsList endpoint with the
     * stored token, and the callback runs later on the main thread.
     */
    private void _deleteNotifications(int action, String notiId, int pos){

        loader = UED_Loader.showProgressDialog(context,"Please Wait...");

        NotificationGroupModel notificationGroupModel = new NotificationGroupModel();
        notificationGroupModel.setTypeofOperation(action);
        notificationGroupModel.setNOTI_ID(notiId);

        Mitra_API_Endpoints mitra_api_endpoints = RetroMitra._getRetrofitObject(context).create(Mitra_API_Endpoints.class);

        Call<ApiResponse<NotificationGroupModel>> call = mitra_api_endpoints.getMyGroupsList(token, notificationGroupModel);
        call.enqueue(new Callback<ApiResponse<NotificationGroupModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<NotificationGroupModel>> call, Response<ApiResponse<NotificationGroupModel>> response) {

                // Dismissed before any branch so the dialog closes on every kind of response.
                loader.dismiss();

                if(response.isSuccessful()){

                    // Saves the refreshed token before checking the body, so a successful response
                    // whose message is not "Success" still updates it.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));

                    // Any other message leaves the list unchanged and shows no toast.
                    if(response.body().getMessage().equalsIgnoreCase("Success")){

                        Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();

                        notificationGroupModelList.remove(pos);

                        // A removal shifts every later position, so the whole list is rebound.
                        // Removing the last card closes the screen instead.
                        if(notificationGroupModelList.size()>0){
                            notifyDataSetChanged();
                        }else{
                            ((Activity)context).finish();
                        }

                    }

                }else if (response.code() == AppConstants.BAD_REQUEST_CODE) {

                    Toast.makeText(context, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                }

            }

            // Runs on network or parsing failure; the dialog is closed and the cause goes to the
            // debug log.
            @Override
            public void onFailure(Call<ApiResponse<NotificationGroupModel>> call, Throwable t) {

                loader.dismiss();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();

                Log.d("DeleteNotiOutbox-ERROR", "" + t.getMessage());

            }
        });

    }

    /**
     * Holds the card and its labels; the card itself takes the click that opens the menu.
     */
    public class PostHolder extends RecyclerView.ViewHolder {

        private final CardView cv_noti;
        private final TextView tv_noti_msg;
        private final TextView tv_isSMS;
        private final TextView tv_isDebug;
        private final TextView tv_noti_date;
        private final TextView tv_gp_name;

        public PostHolder(View itemView) {
            super(itemView);

            cv_noti = itemView.findViewById(R.id.cv_noti);
            tv_noti_date = itemView.findViewById(R.id.tv_noti_date);
            tv_gp_name = itemView.findViewById(R.id.tv_gp_name);
            tv_noti_msg = itemView.findViewById(R.id.tv_noti_msg);
            tv_isSMS = itemView.findViewById(R.id.tv_isSMS);
            tv_isDebug = itemView.findViewById(R.id.tv_isDebug);
        }
    }
}
