/*
 * Shows detail records in a RecyclerView, each as a card with an icon chosen by the adapter's
 * title and a table of key/value pairs; null list entries render as a loading row. Pagination
 * works through a scroll listener added in the constructor, which needs a LinearLayoutManager.
 * onLoadMore fires near the end of the list, and the owner calls setLoaded after adding a page and
 * setLoadMoreStatus(true) after the last page to stop further requests. Each bind rebuilds the
 * card's table from the model's parallel key and value lists.
 */
package com.obvetor.mitra.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obvetor.mitra.Models.Home_Details_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.DimenConvertor;
import com.obvetor.mitra.Utils.UED_Functions.OnLoadMoreListener;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Home_Details_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null list entry maps to VIEW_TYPE_LOADING and any other entry to VIEW_TYPE_ITEM.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Highest position animated so far, so only newly reached rows play the entrance animation.
     */
    private int lastVisibleItemPosition = 0;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Public backing list, swapped by updateData. A null entry stands for the loading row.
     */
    public List<Home_Details_Model> home_details_modelList;
    Context context;
    /**
     * Fixed at construction and used by setIconOnImageView, so every row gets the same icon.
     */
    private final String title;
    private final RecyclerView recyclerView;

    /**
     * isLoading blocks repeat requests until setLoaded, and isLoadMoreCompleted blocks them for
     * good once the owner marks the last page.
     */
    private boolean isLoading,isLoadMoreCompleted;
    private int visibleThreshold = 5;
    private int totalItemCount,lastVisibleItem;

    private final LinearLayoutManager linearLayoutManager;
    private OnLoadMoreListener mOnLoadMoreListener;

    //Constructor
    public Home_Details_Adapter(Context context, RecyclerView recyclerView, List<Home_Details_Model> home_details_modelList, String title) {
        this.home_details_modelList = home_details_modelList;
        this.context = context;
        this.title = title;

        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);

        //Setting pagination properties for Recycler view
        linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The cast on the line above requires the RecyclerView to have a LinearLayoutManager
        // before this adapter is built.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                UED_Log.printLogE("totalItemCount", totalItemCount + "");
                UED_Log.printLogE("lastVisibleItem", lastVisibleItem + "");

                UED_Log.printLogE("isLoading", " : " + isLoading);

                // This triggers within visibleThreshold items of the end. For example, 30 items
                // with position 25 visible gives 30 <= 30. Once setLoadMoreStatus(true) marks the
                // last page, it never triggers.
                if (!isLoading && !isLoadMoreCompleted && (totalItemCount <= lastVisibleItem + visibleThreshold)) {

                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set even without a listener, so scrolling stays inert until setLoaded is
                    // called.
                    isLoading = true;

                }

            }
        });

    }



    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws all rows.
     */
    public void updateData(List<Home_Details_Model> home_details_models) {
        home_details_modelList = home_details_models;
        notifyDataSetChanged();
    }

    /**
     * Passing true stops scroll-triggered loading until false is passed again.
     */
    public void setLoadMoreStatus(boolean isLoadMoreCompleted) {
        this.isLoadMoreCompleted = isLoadMoreCompleted;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if(viewType == VIEW_TYPE_ITEM){
            // Item rows use the placeholder_transfer card layout. Any other view type leaves
            // holder null.
            View row = LayoutInflater.from(context).inflate(R.layout.placeholder_transfer, parent, false);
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

            final Home_Details_Model home_details_model = home_details_modelList.get(position);

            // The icon is reapplied on each bind because recycled holders may show another row's
            // image.
            setIconOnImageView(itemHolder.iv_icon);

            List<String> keysList = home_details_model.getResponseKeysList();
            List<String> valuesList = home_details_model.getResponseValuesList();

            // Holders are recycled, so the previous item's rows must be removed first. Without
            // this, the table would grow on every rebind.
            itemHolder.table_details.removeAllViews();

            // A null keys list leaves the table empty. valuesList must hold at least as many
            // entries as keysList, because each index i reads both lists.
            if (keysList != null) {
                for (int i = 0; i < keysList.size(); i++) {
                    TableRow dynamic_tablerow = new TableRow(context);
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    dynamic_tablerow.setPadding(4, 4, 4, 4);
                    dynamic_tablerow.setLayoutParams(lp);

                    // Odd indexes such as 1 and 3 turn white, while even ones keep the default
                    // background. Each TableRow is newly created, so no colour carries over from
                    // recycling.
                    if ((i % 2) != 0) {       //Alternate rows get a white background
                        dynamic_tablerow.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                    }

                    TextView tv_key = new TextView(context);
                    tv_key.setPadding(4, 4, 4, 4);
                    // Caps keys at 120 dp, converted to pixels, so a long key wraps instead of
                    // squeezing the value column.
                    int maxWidthPx = Math.round(DimenConvertor.convertDpToPixel(120));
                    tv_key.setMaxWidth(maxWidthPx);
                    tv_key.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    tv_key.setTypeface(null, Typeface.BOLD);
                    tv_key.setText(keysList.get(i));

                    TextView tv_value = new TextView(context);
                    // Weight 1f lets the value take whatever width the key leaves in the row.
                    TableRow.LayoutParams lp_2 = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT, 1f);
                    tv_value.setLayoutParams(lp_2);
                    tv_value.setPadding(4, 4, 4, 4);
                    tv_value.setText(valuesList.get(i));
                    tv_value.setSingleLine(false);
                    // Values wrap onto at most three lines.
                    tv_value.setMaxLines(3);
                    tv_value.setGravity(Gravity.START);
                    tv_value.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    // This call replaces the earlier setPadding, leaving only 8 px of left padding
                    // on the value.
                    tv_value.setPadding(8, 0, 0, 0);

                    dynamic_tablerow.addView(tv_key);
                    dynamic_tablerow.addView(tv_value);

                    itemHolder.table_details.addView(dynamic_tablerow);

                }
            }

        } else if(holder instanceof LoadingViewHolder){
            final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            animate(loadingViewHolder.itemView, position);
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    /**
     * Maps title to a drawable. Leaves and ACR share cacr, and any title not listed, including a
     * differently cased one, falls back to ctraining.
     */
    private void setIconOnImageView(ImageView iv_icon) {

        int id;

        switch (title){

            case "Transfer":
                id = R.drawable.ctransfer;
                break;

            case "Promotion":
                id = R.drawable.cpromotion;
                break;

            case "Awards":
                id = R.drawable.cawards;
                break;

            case "Training":
                id = R.drawable.ctraining;
                break;

            case "Leaves":
                id = R.drawable.cacr;
                break;

            case "Medical":
                id = R.drawable.cmedical;
                break;

            case "ACR":
                id = R.drawable.cacr;
                break;

            default:
                id =  R.drawable.ctraining;
        }

        final int drawableId = id;

        // First loads with NetworkPolicy.OFFLINE and, on error, loads again without that policy. A
        // second failure is only logged and leaves the image view unchanged.
        Picasso.with(context).load(drawableId)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(iv_icon, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        UED_Log.printLogE("Success1", "1 Picasso");
                    }

                    @Override
                    public void onError() {
                        Picasso.with(context).load(drawableId).into(iv_icon, new com.squareup.picasso.Callback() {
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

    }

    @Override
    public int getItemViewType(int position) {
        return home_details_modelList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    private void animate(View view, int position) {
        // Delay is (position / (position / 10 + 1)) * 100 ms. For position 37 the divisor is 3 + 1
        // = 4 and the delay is 9 * 100 = 900 ms. For position 40 it is 40 / 5 = 8, giving 800 ms.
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

    /**
     * Empties the list this adapter holds, which is the caller's own list unless updateData
     * replaced it.
     */
    public void clear() {
        home_details_modelList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Gives the same result as size(), so an empty list yields 0 rows.
        return home_details_modelList.isEmpty() ? 0 : home_details_modelList.size();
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

        /**
         * Looked up once per inflated card, then reused on every rebind.
         */
        private final ImageView iv_icon;
        private final TableLayout table_details;

        public ItemHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            table_details = itemView.findViewById(R.id.table_details);
        }

    }

}
