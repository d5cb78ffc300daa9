/*
 * Fills a navigation drawer from a list of icon-and-name items and starts a destination when a row
 * is tapped, chosen only by the row's position. Position 0 opens the profile screen, 2 opens
 * notification management and 7 opens a web page in the browser. Taps at any other position do
 * nothing.
 */
package com.obvetor.mitra.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.mitra.Activities.Notification.Manage_Notification;
import com.obvetor.mitra.Activities.Profile;
import com.obvetor.mitra.Models.NavigationDrawerModel;
import com.obvetor.mitra.R;

import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.NavigationDrawerHolder> {
    Context context;
    LayoutInflater inflater;
    private String Authorization;
    private String user_id;
    public List<NavigationDrawerModel> tagList;
    /**
     * Holds the holder most recently created by onCreateViewHolder; each later creation overwrites
     * it.
     */
    public NavigationDrawerHolder hldr;

    public NavigationDrawerAdapter(List<NavigationDrawerModel> tagList, Context context) {
        this.tagList = tagList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public NavigationDrawerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.placeholder_navigation_drawer, parent, false);
        hldr = new NavigationDrawerHolder(view);
        return hldr;
    }

    @Override
    public void onBindViewHolder(NavigationDrawerHolder holder, final int position) {
        final NavigationDrawerModel tag = tagList.get(position);

        // getImage() must return a drawable resource ID; the icon and name come straight from the
        // item at this position.
        holder.iv_nav_item.setImageDrawable(context.getResources().getDrawable(tag.getImage()));
        holder.tv_nav_item_name.setText(tag.getName());

        holder.ll_nav_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound position, so the destination follows the row's place in the
                // list, not the item's content; reordering the list changes what each row opens.
                menuTap(position);
            }
        });
    }

    private void menuTap(int pos) {
        Intent intent;
        switch (pos) {
            case 0:
                intent = new Intent(context, Profile.class);
                context.startActivity(intent);
                break;

            case 2:
                intent = new Intent(context, Manage_Notification.class);
                context.startActivity(intent);
                break;

            case 7:
                intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with an http URI hands the page to whatever app handles web links;
                // startActivity throws if no such app is installed.
                intent.setData(Uri.parse("http://www.google.com"));
                context.startActivity(intent);
                break;
        }
    }

    public void animate(NavigationDrawerHolder holder) {
    }

    @Override
    public void onViewDetachedFromWindow(NavigationDrawerHolder holder) {
        // Stops any view animation still running on the row when it leaves the window.
        holder.ll_nav_item.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public class NavigationDrawerHolder extends RecyclerView.ViewHolder {
        private final TextView tv_nav_item_name;
        private final ImageView iv_nav_item;
        private final LinearLayout ll_nav_item;

        public NavigationDrawerHolder(View itemView) {
            super(itemView);
            tv_nav_item_name = itemView.findViewById(R.id.tv_nav_item_name);
            iv_nav_item = itemView.findViewById(R.id.iv_nav_item);
            ll_nav_item = itemView.findViewById(R.id.ll_nav_item);
        }
    }
}
