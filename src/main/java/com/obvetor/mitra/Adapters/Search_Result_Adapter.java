/*
 * Shows profile search results page by page, with a spinner row for each null entry in the list.
 * The constructor hooks a scroll listener onto the given RecyclerView, which calls the
 * OnLoadMoreListener once the last visible row comes within five of the end. The caller must then
 * call setLoaded() to allow the next request, and setLoadMoreStatus(true) once no pages remain.
 * Each profile row shows photo, name, PNO, rank, unit and seniority, opens Profile on a tap, and
 * fades in while scrolling forward.
 */
package com.obvetor.mitra.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvetor.mitra.Activities.Profile;
import com.obvetor.mitra.Models.Profile_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.UED_Functions.OnLoadMoreListener;
import com.obvetor.mitra.Utils.UED_Functions.Views.CircleTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Search_Result_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference: updateData replaces it, and clear() empties whichever list is current.
     * Null entries stand for loading rows.
     */
    public List<Profile_Model> profile_modelList;
    Context context;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Highest position animated so far, used only by animate().
     */
    private int lastVisibleItemPosition;

    /**
     * getItemViewType returns only these two values: 1 for a null entry, 0 otherwise.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from the moment a load is requested until setLoaded() is called.
     */
    private boolean isLoading;
    /**
     * Set through setLoadMoreStatus; while true, the scroll listener never requests more.
     */
    private boolean isLoadMoreCompleted;
    private int lastVisibleItem, totalItemCount;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Taken from the RecyclerView in the constructor, so a LinearLayoutManager must already be set
     * on it before this adapter is built; any other manager type fails the cast.
     */
    private final LinearLayoutManager linearLayoutManager;

    public class PostHolder extends RecyclerView.ViewHolder {

        private final TextView tv_search_result_name, tv_pno, tv_search_rank, tv_search_unit, tv_seniority;
        private final CardView cv_search_result;
        private final ImageView iv_profile_pic;

        public PostHolder(View itemView) {
            super(itemView);

            iv_profile_pic = itemView.findViewById(R.id.iv_profile_pic);
            tv_search_result_name = itemView.findViewById(R.id.tv_search_result_name);
            tv_search_rank = itemView.findViewById(R.id.tv_search_rank);
            tv_search_unit = itemView.findViewById(R.id.tv_search_unit);
            tv_seniority = itemView.findViewById(R.id.tv_seniority);
            cv_search_result = itemView.findViewById(R.id.cv_search_result);
            tv_pno = itemView.findViewById(R.id.tv_pno);
        }
    }

    /**
     * Attaches the load-more scroll listener straight away, so it runs on every scroll even before
     * a listener is set.
     */
    public Search_Result_Adapter(List<Profile_Model> profile_modelList, Context context, RecyclerView mRecyclerView) {
        this.profile_modelList = profile_modelList;
        this.context = context;
        inflater = LayoutInflater.from(context);

        linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Requests more data once the list is scrolled near its end
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both values are read afresh on each scroll event; the count includes any loading
                // rows.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                UED_Log.printLogE("totalItemCount", "" + totalItemCount);
                UED_Log.printLogE("lastVisibleItem", "" + lastVisibleItem);
                UED_Log.printLogE("isLoading", " : " + isLoading);

                // With 20 items and item 15 the last visible, 20 <= 15 + 5 triggers a load.
                // isLoading then stays true until setLoaded() is called, even when no listener is
                // set, so no further requests fire in between. Once setLoadMoreStatus(true) marks
                // the last page, none fire at all.
                if (!isLoading && !isLoadMoreCompleted && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    /**
     * May be set after construction; until then, triggered loads only set isLoading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public void setLoadMoreStatus(boolean isLoadMoreCompleted) {
        this.isLoadMoreCompleted = isLoadMoreCompleted;
    }

    /**
     * Must be called after each page arrives, otherwise isLoading stays true and no further page
     * is requested.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Swaps in a new list object and redraws every row; the old list is no longer touched by this
     * adapter.
     */
    public void updateData(List<Profile_Model> profile_modelList) {
        this.profile_modelList = profile_modelList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two branches cover both types that getItemViewType returns.
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = inflater.inflate(R.layout.placeholder_search_result, parent, false);
            return new PostHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View itemView = inflater.inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Every bound row, profile or loading, goes through the forward-scroll fade.
        animate(holder.itemView, position);
        if (holder instanceof PostHolder) {
            final PostHolder postHolder = (PostHolder) holder;
            final Profile_Model profile_model = profile_modelList.get(position);
            if (profile_model != null) {
                try {
                    // An empty or missing name hides the card; the else branch shows it again,
                    // since a recycled holder keeps whatever visibility it had last.
                    if (profile_model.getNAME_DESCR() == null || profile_model.getNAME_DESCR().length() == 0) {
                        postHolder.cv_search_result.setVisibility(View.GONE);
                    } else {
                        postHolder.cv_search_result.setVisibility(View.VISIBLE);
                    }
                    // Appending "" turns the PNO into text whatever its type.
                    postHolder.tv_pno.setText(profile_model.getPNO() + "");
                    postHolder.cv_search_result.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, Profile.class);
                            intent.putExtra("pid", profile_model.getPID());
                            context.startActivity(intent);
                        }
                    });
                    // Only URLs longer than four characters are loaded. The offline-first attempt
                    // falls back to a network fetch of the same 280 px circle when the image is
                    // not cached.
                    if (profile_model.getPIC_URL() != null && profile_model.getPIC_URL().length() > 4) {

                        // Try the cached image first, fall back to a network load
                        Picasso.with(context).load(profile_model.getPIC_URL()).networkPolicy(NetworkPolicy.OFFLINE)
                                .resize(280, 280)
                                .centerCrop()
                                .transform(new CircleTransformation())
                                .placeholder(R.drawable.ic_profile_primary)
                                .error(R.drawable.ic_profile_primary)
                                .into(postHolder.iv_profile_pic, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        UED_Log.printLogE("Success1", "1 Picasso");
                                    }

                                    @Override
                                    public void onError() {
                                        Picasso.with(context)
                                                .load(profile_model.getPIC_URL())
                                                .placeholder(R.drawable.ic_profile_primary)
                                                .resize(280, 280)
                                                .centerCrop()
                                                .error(R.drawable.ic_profile_primary)
                                                .transform(new CircleTransformation())
                                                .into(postHolder.iv_profile_pic, new Callback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        UED_Log.printLogE("Success2", "2 Picasso");
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        UED_Log.printLogE("Picasso", "Could not fetch image");
                                                    }
                                                });
                                    }
                                });
                    } else {
                        // A recycled row drops the previous profile's photo and any load of it
                        // still on its way.
                        Picasso.with(context).cancelRequest(postHolder.iv_profile_pic);
                        postHolder.iv_profile_pic.setImageResource(R.drawable.ic_profile_primary);
                    }
                    postHolder.tv_search_result_name.setText(profile_model.getNAME_DESCR() + "");
                    postHolder.tv_search_rank.setText(profile_model.getRANK() + "");
                    postHolder.tv_search_unit.setText(profile_model.getUNIT() + "");
                    postHolder.tv_seniority.setText(profile_model.getSENIORITY() + "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (holder instanceof LoadingViewHolder) {
            final LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            animate(loadingHolder.itemView, position);
            // The spinner runs with no fixed end while the next page loads.
            loadingHolder.progressBar.setIndeterminate(true);
        }
    }


    // Fades in and slides up items as they appear while scrolling down, with a staggered delay
    private void animate(View itemView, int position) {
        // Same forward-only fade as the profile rows: position 3 waits 300 ms, and position 42
        // gets divisor 5 and waits 800 ms.
        if (lastVisibleItemPosition <= position) {
            lastVisibleItemPosition = position;
            int divisor = 0;
            if (position > 9) {
                divisor = position / 10;
            }
            divisor += 1;
            int final_pos = position / divisor;
            // Cancels a fade still running on a recycled view before resetting it.
            itemView.animate().cancel();
            itemView.setTranslationY(100);
            itemView.setAlpha(0);
            itemView.animate().alpha(1).translationY(0).setDuration(300).setStartDelay(final_pos * 100);
        }
    }

    public void clear() {
        // Empties the current list in place and redraws; isLoading and isLoadMoreCompleted are
        // left unchanged.
        profile_modelList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry is shown as the loading spinner row, and any other entry as a profile row.
        return profile_modelList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (profile_modelList.isEmpty()) {
            return 0;
        } else
            return profile_modelList.size();
    }


    /**
     * Holds only the spinner; it is static because it needs nothing from the adapter instance.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

}
