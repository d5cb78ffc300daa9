/*
 * Shows each role from a list of RoleAssign_Model as a card with its description, and lets the
 * user switch to that role. Tapping a card opens a yes/Cancel dialog. On yes, the role's id, name
 * and feature string are stored in the user-info shared preferences and Home is restarted in a
 * fresh task. Rows fade and slide in as they are bound while scrolling forward.
 */
package com.obvetor.mitra.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Models.RoleAssign_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

import java.util.ArrayList;
import java.util.List;

public class Roles_Adapter extends RecyclerView.Adapter<Roles_Adapter.PostHolder> {

    /**
     * Held by reference, not copied, so clear() also empties the list the caller passed in.
     */
    public List<RoleAssign_Model> roleAssign_modelList;
    private List<RoleAssign_Model> searchListFiltered;
    Context context;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Highest position animated so far; starts at 0 and only rises while rows are bound further
     * down the list.
     */
    private int lastVisibleItemPosition;

    public class PostHolder extends RecyclerView.ViewHolder {

        private final TextView tv_item;
        private final CardView cv_item;

        public PostHolder(View itemView) {
            super(itemView);
            tv_item = itemView.findViewById(R.id.tv_item);
            cv_item = itemView.findViewById(R.id.cv_item);
        }
    }

    public Roles_Adapter(List<RoleAssign_Model> roleAssign_modelList, Context context) {
        searchListFiltered = new ArrayList<>();
        this.roleAssign_modelList = roleAssign_modelList;this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's params resolve.
        View postItem = inflater.inflate(R.layout.placeholder_tv_in_card, parent, false);
        return new PostHolder(postItem);
    }

    @Override
    public void onBindViewHolder(final PostHolder holder, final int position) {
        animate(holder.itemView, position);
        // Final so the click listeners below can capture this row's model.
        final RoleAssign_Model roleAssign_model = roleAssign_modelList.get(position);

        holder.tv_item.setText(roleAssign_model.getDESCR());

        holder.cv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Are you sure");
                alertDialogBuilder.setMessage("You wanted to switch Role");
                alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        // commit() saves all three values synchronously, before Home is started
                        // below.
                        SharedPreferences.Editor shared = context.getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE).edit();
                        shared.putString(SharedPreferences_Keys.USER_ROLE_ID, roleAssign_model.getRID());
                        shared.putString(SharedPreferences_Keys.USER_ROLE_NAME, roleAssign_model.getDESCR());
                        shared.putString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, roleAssign_model.getUSER_FEATURE());
                        shared.commit();
                        Intent intent = new Intent(context, Home.class);
                        // CLEAR_TASK, which only takes effect together with NEW_TASK, finishes
                        // every activity in the current task, so Back cannot return to screens
                        // opened under the previous role.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                });

                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }


    // Fades in and slides up items as they appear while scrolling down, with a staggered delay
    private void animate(View itemView, int position) {
        // Only rows at or beyond the highest position seen are animated, so rows revisited while
        // scrolling up appear without effect. The divisor keeps delays under a second: position 7
        // gives divisor 1 and 700 ms, position 10 gives divisor 2 and 500 ms, position 35 gives
        // divisor 4 and 800 ms.
        if (lastVisibleItemPosition <= position) {
            lastVisibleItemPosition = position;
            int divisor = 0;
            if (position > 9) {
                divisor = position / 10;
            }
            divisor += 1;
            int final_pos = position / divisor;
            // Cancels a fade still running on a recycled view before resetting it to 100 px lower
            // and fully transparent.
            itemView.animate().cancel();
            itemView.setTranslationY(100);
            itemView.setAlpha(0);
            itemView.animate().alpha(1).translationY(0).setDuration(300).setStartDelay(final_pos * 100);
        }
    }

    public void clear() {
        roleAssign_modelList.clear();
        notifyDataSetChanged();
    }


    /**
     * Giving each position its own view type means RecyclerView reuses a holder only for the same
     * position, never across rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (roleAssign_modelList.isEmpty()) {
            return 0;
        } else
            return roleAssign_modelList.size();
    }

    /**
     * Left empty, so nothing is released or cancelled when a row leaves the window.
     */
    @Override
    public void onViewDetachedFromWindow(PostHolder holder) {

    }

}
