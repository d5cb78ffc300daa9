/*
 * Shows each role from a supplied list as a card and turns a tap into navigation or an action,
 * choosing by the role's description in upper case. The ADMIN card opens the role assignment
 * screen with the role ID and an SMS/notification flag, and the NOTIFIER card opens the node list.
 * Other cards pop a menu: Edit opens the edit screen with the whole role, and Delete sends the
 * role to the server with operation type 3. The session token read at construction goes with that
 * request, and a successful delete asks the hosting Manage_Role screen to reload through onResume.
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
import com.obvetor.mitra.Activities.ManageNode.ShowAllNodes;
import com.obvetor.mitra.Activities.ManageRoles.AssignRole;
import com.obvetor.mitra.Activities.ManageRoles.Edit_Role;
import com.obvetor.mitra.Activities.ManageRoles.Manage_Role;
import com.obvetor.mitra.Models.Role_Model;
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
 * Lists roles as tappable cards. Rows whose description is ADMIN or NOTIFIER (any case) open
 * another screen; any other row offers Edit and Delete.
 */
public class ManageRole_Adapter extends RecyclerView.Adapter<ManageRole_Adapter.PostHolder> {
    Context context;
    LayoutInflater inflater;
    private List<Role_Model> role_modelList;
    private final SharedPreferences sharedPreferences;
    /**
     * Read once from the user-info preferences at construction and sent with every delete from
     * this adapter; it is an empty string if no token is stored.
     */
    private final String token;
    /**
     * Progress dialog for the running delete; each new delete replaces it, and either callback
     * dismisses it.
     */
    private ProgressDialog loader;
    /**
     * Highest position animated so far; animate() skips rows below it, so scrolling back up does
     * not replay the entrance.
     */
    private int lastVisibleItemPosition = 0;
    Activity activity;

    public ManageRole_Adapter(List<Role_Model> role_modelList, Context context) {
        this.role_modelList = role_modelList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sharedPreferences = context.getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        this.token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.placeholder_tv_in_card, parent, false);
        return new PostHolder(view);
    }

    @Override
    public void onBindViewHolder(PostHolder holder, final int position) {
        // Runs before the text is set; see animate() for how the delay grows with position.
        animate(holder.itemView, position);
        final Role_Model role_model = role_modelList.get(position);
        // The two special roles get fixed label text; any other role shows its own description.
        if (role_model.getDESCR().toUpperCase().equalsIgnoreCase("NOTIFIER")) {
            holder.tv_item.setText("Initiate/Reset Notifier Roles");
        } else if (role_model.getDESCR().toUpperCase().equalsIgnoreCase("ADMIN")) {
            holder.tv_item.setText("View/Manage Admin Role");
        } else {
            holder.tv_item.setText(role_model.getDESCR());
        }

        holder.cv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other role offers Edit and Delete.
                switch (role_model.getDESCR().toUpperCase()) {
                    // Upper-casing first means a description such as "admin" or "Admin" also lands
                    // on these cases.
                    case "ADMIN":
                        Intent intent = new Intent(context, AssignRole.class);
                        intent.putExtra("role_id", role_model.getRID());
                        // The flag is true when either the SMS or the notification setting equals
                        // 1, and false only when neither does.
                        if (role_model.getSMS() == 1 || role_model.getNOTIFICATION() == 1) {
                            intent.putExtra("isSMSorNoti", true);
                        } else {
                            intent.putExtra("isSMSorNoti", false);
                        }
                        context.startActivity(intent);
                        break;
                    case "NOTIFIER":
                        context.startActivity(new Intent(context, ShowAllNodes.class));
                        break;
                    default:
                        // Anchored to the tapped card and built anew on each tap.
                        PopupMenu popupMenu = new PopupMenu(context, holder.cv_item);
                        popupMenu.getMenuInflater().inflate(R.menu.menu_edit_role, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.edit_role) {
                                    Intent editInt = new Intent(context, Edit_Role.class);
                                    editInt.putExtra("title", "Edit Role");
                                    editInt.putExtra("type", "edit");
                                    // The role model goes into the Intent as an extra, so it must
                                    // be a type that putExtra accepts (Serializable or
                                    // Parcelable).
                                    editInt.putExtra("data", role_model);
                                    context.startActivity(editInt);
                                } else if (item.getItemId() == R.id.delete) {
                                    _deleteRoles(role_model);
                                }
                                // Returning true marks the tap as handled for both items and for
                                // any other item in the menu.
                                return true;
                            }
                        });
                        popupMenu.show();
                }
            }
        });
    }


    private void animate(View imageView, int i) {
        if (lastVisibleItemPosition > i) {
            //do not animate if item has been already animated or if it has been scrolled before animation
            return;
        }
        lastVisibleItemPosition = i;
        int duration = 300;
        int timeBetween = 100;
        int delay = 0;
        // From position 10 on, the position is divided by a growing factor so the delay rises more
        // slowly: position 5 waits 5*100 = 500 ms, position 10 waits 10/2*100 = 500 ms, and
        // position 25 waits 25/3 = 8, so 800 ms.
        if (i > 9) {
            delay = i / 10;
        }
        delay = i / (delay + 1);
        delay *= timeBetween;
        // Cancels any running animation on a recycled view before resetting it to 100 px down and
        // fully transparent, then slides it up and fades it in over 300 ms.
        imageView.animate().cancel();
        imageView.setTranslationY(100);
        imageView.setAlpha(0);
        imageView.animate().alpha(1).translationY(0).setDuration(duration).setStartDelay(delay);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    public void clear() {
        // Empties the caller's own list in place, since the adapter keeps that same list object,
        // and redraws; getItemCount then returns 0.
        this.role_modelList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (role_modelList.isEmpty()) {
            return 0;
        } else {
            return role_modelList.size();
        }
    }

    // Delete Roles API
    private void _deleteRoles(Role_Model role_model) {
        // Shown before the call and dismissed in onResponse or onFailure, whichever runs.
        loader = UED_Loader.showProgressDialog(context, "Deleting...");
        // Marks the request as a delete; the model is then sent to the roles endpoint together
        // with the stored token.
        role_model.setTypeofOperation(3);
        RetroMitra._getRetrofitObject(context).create(Mitra_API_Endpoints.class).getAllRoles(token, role_model).enqueue(new Callback<ApiResponse<Role_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Role_Model>> call, Response<ApiResponse<Role_Model>> response) {
                loader.dismiss();
                if (response.isSuccessful()) {
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));   // Update Token from Header
                    // Only a body message of "Success", in any case, shows the toast and reloads;
                    // the reload casts the context to Manage_Role, so the adapter must be built
                    // with that activity as its context.
                    if (response.body().getMessage().equalsIgnoreCase("Success")) {
                        Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                        ((Manage_Role) context).onResume();
                    }
                } else {
                    // BAD_REQUEST_CODE is taken as an expired session: the user is told and sent
                    // to Login with the task cleared, so Back does not return here; any other
                    // error code shows a generic toast.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(context, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Role_Model>> call, Throwable t) {
                // A network or parsing failure only closes the dialog and logs the message; the
                // user sees no toast.
                loader.dismiss();
                Log.d("Search-ERROR", "" + t.getMessage());
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(PostHolder holder) {
    }

    /**
     * Caches the card and its text view so binding does not look them up again.
     */
    public class PostHolder extends RecyclerView.ViewHolder {
        private final TextView tv_item;
        private final CardView cv_item;

        public PostHolder(View itemView) {
            super(itemView);
            tv_item = itemView.findViewById(R.id.tv_item);
            cv_item = itemView.findViewById(R.id.cv_item);
        }
    }
}
