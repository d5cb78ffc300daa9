/*
 * Pages through search results, showing each result's short name. A null entry in the list is
 * drawn as a spinner row. The scroll listener, added in the constructor, calls the
 * OnLoadMoreListener when the user nears the end. The caller must call setLoaded() after appending
 * results, and setLoadMoreStatus(true) once nothing more is left. Rows animate in only when they
 * reach a position at or past the furthest one animated so far.
 */
package com.obvetor.mitra.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.UED_Functions.OnLoadMoreListener;

import java.util.List;

public class Personnel_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String title;
    /**
     * A null list entry selects VIEW_TYPE_LOADING and a real entry selects VIEW_TYPE_ITEM.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    public List<Search_Model> search_modelList;
    Activity activity;
    Context context;
    LayoutInflater inflater;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private boolean isLoadMoreCompleted;
    /**
     * visibleThreshold sets how close to the end, in rows, the last visible item must be before
     * the next page is requested.
     */
    private int totalItemCount, lastVisibleItem, visibleThreshold = 5;
    /**
     * The highest position animated so far; rows below it appear without animation.
     */
    private int lastVisibleItemPosition = 0;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager linearLayoutManager;

    public Personnel_Adapter(Context cx, RecyclerView recyclerView, List<Search_Model> search_modelList, String title) {
        this.search_modelList = search_modelList;
        this.context = cx;
        this.title = title;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(cx);

        // The RecyclerView must already have a LinearLayoutManager set; any other manager makes
        // this cast throw.
        linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                UED_Log.printLogE("totalItemCount", totalItemCount + "");
                UED_Log.printLogE("lastVisibleItem", lastVisibleItem + "");
                UED_Log.printLogE("isLoading", " : " + isLoading);

                // Fires when the last visible item is within 5 of the end; with 20 items, a last
                // visible position of 15 triggers it. isLoading then blocks further calls until
                // setLoaded(), and setLoadMoreStatus(true) blocks them for good.
                if (!isLoading && !isLoadMoreCompleted && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }

                    // Set even when no listener is registered, so paging stays paused until
                    // setLoaded() is called.
                    isLoading = true;

                }
            }
        });
    }


    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Replaces the stored reference and rebinds everything. It does not reset isLoading, so
     * setLoaded() is still needed.
     */
    public void updateData(List<Search_Model> search_modelList){
        this.search_modelList = search_modelList;
        notifyDataSetChanged();
    }

    /**
     * Passing true stops the scroll listener from requesting pages; false allows requests again.
     */
    public void setLoadMoreStatus(boolean isLoadMoreCompleted){
        this.isLoadMoreCompleted = isLoadMoreCompleted;
    }

    public void setLoaded() {
        isLoading = false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            //inflate your layout and pass it to view holder
            View view = LayoutInflater.from(context).inflate(R.layout.placeholder_search_by_name, parent, false);
            return new ItemHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            //inflate your layout and pass it to view holder
            View view = inflater.inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemHolder) {

            final ItemHolder userViewHolder = (ItemHolder) holder;

            animate(userViewHolder.itemView, position);

            final Search_Model search_model = search_modelList.get(position);

            userViewHolder.tv_search_by_name.setText(search_model.getSHORT());

        } else if (holder instanceof LoadingViewHolder) {

            final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;

            animate(loadingViewHolder.itemView, position);

            loadingViewHolder.progressBar.setIndeterminate(true);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // The list entry at this position must exist, even when it is the null placeholder.
        return search_modelList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    private void animate(View view, final int pos) {

        // Scrolling back up shows rows at once, because only positions at or beyond the furthest
        // one animated so far animate.
        if (lastVisibleItemPosition <= pos) {

            lastVisibleItemPosition = pos;

            // Scale the start delay down for items further down the list
            int getFactor;
            // This keeps delays short deep in the list. Position 9 waits 900ms; position 10 uses
            // factor 2 and waits 500ms; position 25 uses factor 3 and waits (25/3)*100 = 800ms.
            if (pos > 9) {
                getFactor = pos / 10 + 1;
            } else {
                getFactor = 1;
            }

            view.animate().cancel();
            view.setTranslationY(100);
            view.setAlpha(0f);
            view.animate().alpha(1.f)
                    .translationY(0)
                    .setDuration(300)
                    .setStartDelay((pos / getFactor) * 100);

        }

    }

    /**
     * Clears the list object currently held, which is the caller's list unless updateData replaced
     * it.
     */
    public void clear() {
        search_modelList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (search_modelList.isEmpty())
            return 0;
        return search_modelList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tv_search_by_name;

        public ItemHolder(View itemView) {
            super(itemView);

            tv_search_by_name = itemView.findViewById(R.id.tv_search_by_name);
        }

    }

    /**
     * Holds only the spinner, which is made indeterminate on bind because no progress value is
     * known.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }

    }

}
