/*
 * Shows a list of analytics records in a RecyclerView, one row per record, built from a
 * detailed-analytics row layout. Binding fills the row's five text views from the record at that
 * position and starts a fade-and-slide-in animation staggered by position. The adapter keeps a
 * reference to the list passed to the constructor, so clear() empties the caller's list too.
 */
package com.obvetor.mitra.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.mitra.Models.Analytics_Model;
import com.obvetor.mitra.R;

import java.util.List;

public class Analytics_Adapter  extends RecyclerView.Adapter<Analytics_Adapter.PostHolder> {
    public List<Analytics_Model> analytics_modelList;
    LayoutInflater inflater;
    private final String parent;
    Context context;
    Activity activity;

    public Analytics_Adapter(List<Analytics_Model> analytics_modelList, Context context, String parent) {
        this.analytics_modelList = analytics_modelList;
        this.context = context;
        this.parent = parent;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.placeholder_detailed_analytics, parent, false);
        PostHolder holder = new PostHolder(view);
        return holder;
    }

    public class PostHolder extends RecyclerView.ViewHolder {
        TextView tv_dates;
        TextView tv_users_reg;
        TextView tv_login_count;
        TextView tv_search_count;
        TextView tv_crash_count;

        public PostHolder(View itemView) {
            super(itemView);
            tv_dates = itemView.findViewById(R.id.tv_dates);
            tv_users_reg = itemView.findViewById(R.id.tv_users_reg);
            tv_login_count = itemView.findViewById(R.id.tv_login_count);
            tv_search_count = itemView.findViewById(R.id.tv_search_count);
            tv_crash_count = itemView.findViewById(R.id.tv_crash_count);
        }
    }

    @Override
    public void onBindViewHolder(final PostHolder holder, final int position) {

        animate(holder.itemView, position);

        final Analytics_Model current = analytics_modelList.get(position);

        // Slashes in both dates become dashes, so a range of "a/b" to "c/d" shows as "a-b To c-d".
        holder.tv_dates.setText(current.getFM_DT().replace("/", "-") + " To " + current.getTO_DT().replace("/", "-"));
        holder.tv_users_reg.setText(current.getDATEWISE_USER_REGISTER());
        holder.tv_login_count.setText(current.getLOGIN_COUNT());
        holder.tv_search_count.setText(current.getSEARCH_COUNT());
        holder.tv_crash_count.setText(current.getCRASH_COUNT());

    }

    /**
     * Each row starts 100 px lower and fully transparent, then rises and fades in over 300 ms. The
     * delay grows by 100 ms per position, so row 5 waits 500 ms. Cancelling first stops an
     * animation still running on a rebound view from fighting the new one.
     */
    private void animate(View holder, int pos) {
        holder.animate().cancel();
        holder.setTranslationY(100);
        holder.setAlpha(0);
        holder.animate()
                .alpha(1)
                .translationY(0)
                .setDuration(300)
                .setStartDelay(pos * 100);
    }

    public void clear() {
        analytics_modelList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return analytics_modelList.isEmpty() ? 0 : analytics_modelList.size();
    }

    public void onViewDetachedFromWindow(PostHolder holder) {
    }
}
