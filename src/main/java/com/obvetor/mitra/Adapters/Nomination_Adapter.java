/*
 * Builds one card per nomination: the `parent` string picks whether a file title and tap-to-open
 * link are used, and the model's parallel lists are cut into sections by its count list. The keys
 * and values are flat lists shared by all sections, so each section reads the slice that follows
 * the previous sections' counts. Each section becomes a title view plus a two-column table, and
 * rows whose value is empty are left out. Each position gets its own view type, and every bind
 * plays a fade-and-slide entrance animation.
 */
package com.obvetor.mitra.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obvetor.mitra.Models.Nomination_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.DimenConvertor;

import java.util.List;

/**
 * Adapter that shows each nomination as an optional file link plus one titled key/value table per
 * section. Each bind empties the holder's container and adds the tables anew.
 */
public class Nomination_Adapter extends RecyclerView.Adapter<Nomination_Adapter.PostHolder> {

    /**
     * The constructor stores this reference without copying it, so clear() empties the caller's
     * own list.
     */
    public List<Nomination_Model> nomination_modelList;
    Activity activity;
    Context context;
    LayoutInflater inflater;
    private final String parent;

    public Nomination_Adapter(List<Nomination_Model> nomination_modelList, Context cx, String parent) {
        this.nomination_modelList = nomination_modelList;
        this.context = cx;
        this.parent = parent;
        inflater = LayoutInflater.from(cx);
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored; every position inflates the same layout.
        final View view = inflater.inflate(R.layout.placeholder_nomination, parent, false);
        PostHolder postHolder = new PostHolder(view);
        return postHolder;
    }

    @Override
    public void onBindViewHolder(final PostHolder holder, final int position) {

        animate(holder.itemView, position);

        final Nomination_Model nomination_model = nomination_modelList.get(position);

        // Case-insensitive match, so "MISC" also shows the file link; parent must not be null or
        // this call throws.
        if(parent.equalsIgnoreCase("misc")){
            holder.tv_fileTitle.setText(""+nomination_model.getFileTitle());
            holder.tv_fileUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the file URL to whatever app handles ACTION_VIEW;
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when the context is not an
                    // Activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(nomination_model.getFileUrl()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }else{
            holder.ll_file.setVisibility(View.GONE);
        }

        List<String> keysList = nomination_model.getResponseKeysList();
        List<String> valuesList = nomination_model.getResponseValuesList();

        // The count list has one entry per section, so its size is the number of tables to build.
        int counter = nomination_model.getCountList().size();
        // Without this, rebinding a holder would stack new tables under the old ones.
        holder.ll_title_table_container.removeAllViews();

        if (counter > 0) {

            for (int j = 0; j < counter; j++) {

                View view_title_table = inflater.inflate(R.layout.placeholder_container_title_table, null, false);
                TextView tv_title = view_title_table.findViewById(R.id.tv_title);

                // The title list is indexed alongside the count list, so it needs at least as many
                // entries; an empty title hides the view instead of leaving a blank line.
                if(nomination_model.getTitleList().get(j).length()>0){
                    tv_title.setText(nomination_model.getTitleList().get(j));
                }else{
                    tv_title.setVisibility(View.GONE);
                }

                // start is the sum of counts 0..j and end the sum of counts 0..j-1.
                int start=0,end=0;
                for(int k=0;k<j+1;k++){
                    start+=Integer.parseInt(nomination_model.getCountList().get(k));
                    if(k!=0){
                        end+=Integer.parseInt(nomination_model.getCountList().get(k-1));
                    }
                }

                TableLayout table_details = view_title_table.findViewById(R.id.table_details);

                // With counts ["2","3"], section 0 gets end=0 and start=2, so indices 0 to 1;
                // section 1 gets end=2 and start=5, so indices 2 to 4. Key i always pairs with
                // value i.
                for (int i = end; i < start; i++) {

                    // An exception while building a row, such as an index past the end of a list,
                    // is printed and only that row is lost. The loop goes on with the next index.
                    try{

                        // A row with a null or empty value is skipped, but its key index is still
                        // used up, so the keys and values stay aligned.
                        if(valuesList.get(i)!=null && valuesList.get(i).length()>0){

                            TableRow tableRow = new TableRow(context);
                            TableRow.LayoutParams lp = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT);
                            tableRow.setPadding(4, 4, 4, 4);
                            tableRow.setLayoutParams(lp);

                            TextView textView = new TextView(context);
                            textView.setPadding(4, 4, 4, 4);
                            // Caps the key column at 120dp so long keys wrap, while the value
                            // column's weight of 1 on the next view takes the remaining width.
                            textView.setMaxWidth(Math.round(DimenConvertor.convertDpToPixel(120f)));
                            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            textView.setTypeface(null, Typeface.BOLD);
                            textView.setText(keysList.get(i));

                            TextView textView1 = new TextView(context);
                            TableRow.LayoutParams lp1 = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            textView1.setLayoutParams(lp1);
                            textView1.setPadding(4, 4, 4, 4);
                            textView1.setText(valuesList.get(i) + "");
                            textView1.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            // This later call replaces the padding set above, so the value ends up
                            // with 8px on the left and none on the other sides.
                            textView1.setPadding(8,0,0,0);
                            tableRow.addView(textView);
                            tableRow.addView(textView1);

                            // Checks the number of rows already in the table, so the 2nd, 4th and
                            // later added rows are shaded. Skipped rows don't count, so the
                            // stripes stay even.
                            if (table_details.getChildCount() % 2 != 0) {
                                tableRow.setBackgroundColor(context.getResources().getColor(R.color.table_row_2));
                            }

                            table_details.addView(tableRow);

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                holder.ll_title_table_container.addView(view_title_table);

            }

        }

    }

    /**
     * Cancels any running animation first so a rebind restarts cleanly. The view starts 100px
     * lower and transparent, then fades in over 300ms after pos*100ms, so position 5 waits 500ms.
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
        nomination_modelList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (nomination_modelList.isEmpty())
            return 0;
        return nomination_modelList.size();
    }

    /**
     * Returning the position gives every row its own view type, so the pool only reuses a holder
     * for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onViewDetachedFromWindow(PostHolder holder) {
    }

    /**
     * Looks up the card's views once per holder so binds don't search the view tree again.
     */
    public class PostHolder extends RecyclerView.ViewHolder {

        private final TextView tv_fileTitle;
        private final TextView tv_fileUrl;
        private final LinearLayout ll_title_table_container;
        private final LinearLayout ll_file;

        public PostHolder(View itemView) {
            super(itemView);

            ll_title_table_container = itemView.findViewById(R.id.ll_title_table_container);

            ll_file = itemView.findViewById(R.id.ll_file);
            tv_fileUrl = itemView.findViewById(R.id.tv_fileUrl);
            tv_fileTitle = itemView.findViewById(R.id.tv_fileTitle);
        }
    }
}
