/*
 * Shows a checkable, filterable list of search records and keeps a shared list of selected records
 * in step with the check boxes. Records are matched by their SHORT value, ignoring case. The
 * constructor marks records that are already in the selection. Binding wires each row's box so
 * that checking adds the record to the selection and unchecking removes it. When isSMSorNoti is
 * set, a record can be added only if it has a node assigned; otherwise the box is reverted and a
 * toast is shown. search_modelListCopy holds the full list that filtering reads from, while
 * search_modelList holds the rows on screen.
 */
package com.obvetor.mitra.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;

import java.util.ArrayList;
import java.util.List;

public class Assign_Role_Adapter extends RecyclerView.Adapter<Assign_Role_Adapter.PostHolder> implements Filterable {
    /**
     * Rows currently on screen; filtering and updateData replace their contents.
     */
    public List<Search_Model> search_modelList;
    /**
     * Selection shared with the caller by reference. Callers must pass a non-null list, since
     * binding, filtering and updateData all read its size.
     */
    public List<Search_Model> selectedItems;
    public List<Search_Model> search_modelListCopy;
    LayoutInflater inflater;
    Context context;
    Activity activity;
    private int lastVisibleItemPosition;
    private final boolean isSMSorNoti;

    public Assign_Role_Adapter(List<Search_Model> search_modelList, List<Search_Model> selectedItems, Context context,boolean isSMSorNoti) {
        this.search_modelList = search_modelList;
        if (selectedItems != null) {
            this.selectedItems = selectedItems;
        }
        // Snapshot of the full list taken before any filtering, so the filter always has every
        // record to search, even after the shown list has been narrowed.
        this.search_modelListCopy = new ArrayList<>();
        this.search_modelListCopy.addAll(search_modelList);
        this.context = context;
        this.isSMSorNoti=isSMSorNoti;
        inflater = LayoutInflater.from(context);
        // Nested scan: each selected record marks every shown record with the same SHORT, ignoring
        // case, so duplicates in the list are all marked.
        if(selectedItems!=null)
            if (selectedItems.size() > 0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    for(int j=0;j<search_modelList.size();j++)
                        if (selectedItems.get(i).getSHORT().equalsIgnoreCase(search_modelList.get(j).getSHORT())) {
                            search_modelList.get(j).setSelected(true);
                        }
                }
            }
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.placeholder_search_select, parent, false);
        PostHolder holder = new PostHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PostHolder holder, int position) {
        final Search_Model current = search_modelList.get(position);
        holder.tv_select_name.setText(current.getSHORT());
        // The listener is set before the setChecked calls below, so those calls run it with this
        // row's record rather than with one previously bound to this reused holder. That keeps the
        // selection in step with the record's flag.
        holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                current.setSelected(isChecked);
                if(!current.isSelected()){
                    // Removes entries whose SHORT matches this record, ignoring case.
                    for(int i=0;i<selectedItems.size();i++) {
                        if (selectedItems.get(i).getSHORT().equalsIgnoreCase(current.getSHORT())) {
                            UED_Log.printLogE("Removed ", "" + current.getSHORT());
                            selectedItems.remove(i);
                        }
                    }
                }else{

                    // Duplicate check, so each SHORT value is added to the selection at most once.
                    boolean isAlreadyPresent=false;
                    for(int i=0;i<selectedItems.size();i++) {
                            if (selectedItems.get(i).getSHORT().equalsIgnoreCase(current.getSHORT())){
                               isAlreadyPresent=true;
                            }
                    }
                    if(!isAlreadyPresent){
                        if(isSMSorNoti) {
                            if (current.isNodeAssigned()) {
                                UED_Log.printLogE("Inserted ", "" + current.getSHORT());
                                selectedItems.add(current);
                            } else {
                                // Reverting both the flag and the box undoes the check. The nested
                                // setChecked(false) re-enters this listener, which takes the
                                // removal path and finds nothing to remove.
                                current.setSelected(false);
                                holder.cb_check.setChecked(false);
                                Toast.makeText(context,"Please assign any NODE to this personel before assigning ROLE.",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            UED_Log.printLogE("Inserted ", "" + current.getSHORT());
                            selectedItems.add(current);
                        }
                    }
                }
            }
        });
        if (current.isSelected()) {
            holder.cb_check.setChecked(true);
            UED_Log.printLogE("Checked ", "" + position);
        } else {
            holder.cb_check.setChecked(false);
        }

        holder.ll_search_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked fires the listener, which also updates selectedItems and may undo the
                // check, so the flag then follows the box.
                if(holder.cb_check.isChecked()){
                    holder.cb_check.setChecked(false);
                    current.setSelected(false);
                }else{
                    holder.cb_check.setChecked(true);
                    current.setSelected(holder.cb_check.isChecked());
                }
            }
        });

    }
    /**
     * Linear scan of the selection by SHORT, ignoring case. It does not stop at the first match,
     * and it returns false for an empty selection.
     */
    public boolean checkSelectedd(Search_Model data){
        boolean isselected=false;
        for (int i = 0; i < selectedItems.size(); i++)
            if(selectedItems.get(i).getSHORT().equalsIgnoreCase(data.getSHORT()))
                isselected=true;
        return isselected;
    }
    /**
     * Clearing search_modelList before reassigning it also empties the list object passed in
     * earlier. The shown list then becomes viewModels itself, and the copy is refilled from it.
     * Flags are set on the copy's records, which are the same objects now shown. This happens only
     * when the selection is non-empty; with an empty selection, the flags stay as they came.
     */
    public void updateData(List<Search_Model> viewModels) {
        search_modelList.clear();
        search_modelListCopy.clear();
        this.search_modelList = viewModels;
        this.search_modelListCopy.addAll(viewModels);

        if(selectedItems.size()>0){
            for (int i = 0; i < search_modelListCopy.size(); i++) {
                if(checkSelectedd(search_modelListCopy.get(i))){
                    UED_Log.printLogE("got","Yesss2 - "+i);
                    search_modelListCopy.get(i).setSelected(true);
                }else{
                    search_modelListCopy.get(i).setSelected(false);
                }

            }
        }

        notifyDataSetChanged();
    }
    /**
     * performFiltering builds the matching rows from the copy on the filter's worker thread, and
     * publishResults puts them into search_modelList on the main thread and redraws it.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                UED_Log.printLogE("size",""+selectedItems.size());
                String charString = charSequence.toString();
                List<Search_Model> filteredList = new ArrayList<>();
                // An empty query restores the full copy without touching any selected flags.
                if (charString.isEmpty()) {
                    filteredList.addAll(search_modelListCopy);
                } else {
                    for (int i = 0; i < search_modelListCopy.size(); i++) {
                        if (search_modelListCopy.get(i).getSHORT().toLowerCase().contains(charString.toLowerCase())) {
                            Search_Model search_model= search_modelListCopy.get(i);
                            // Each matching record gets its flag reset from the selection, so a
                            // box shows checked only if its SHORT is still selected. With an empty
                            // selection, flags are left as they are.
                            if(selectedItems.size()>0){
                                if(checkSelectedd(search_model)){
                                    UED_Log.printLogE("got","Yesss2 - "+i);
                                    search_model.setSelected(true);
                                }else{
                                    search_model.setSelected(false);
                                }
                            }
                            filteredList.add(search_model);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                UED_Log.printLogE("pub","Yesss");
                // The list object search_modelList refers to is changed in place, so its holder
                // outside the adapter sees the filtered rows as well.
                search_modelList.clear();
                search_modelList.addAll((List<Search_Model>) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }
    private void animate(View holder, int pos) {
        // Only animate when scrolling down, but not up
        if (lastVisibleItemPosition <= pos) {
            lastVisibleItemPosition = pos;
            int delayFactor = pos > 9 ? pos / 10 : 0;
            int delay = pos / (delayFactor + 1);

            holder.animate().cancel();
            holder.setTranslationY(100);
            holder.setAlpha(0);
            holder.animate()
                    .alpha(1)
                    .translationY(0)
                    .setDuration(300)
                    .setStartDelay(delay * 100);
        }
    }
    public void clear() {
        search_modelList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder, and the listeners set on it, are only
        // reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return search_modelList.isEmpty() ? 0 : search_modelList.size();
    }

    public void onViewDetachedFromWindow(PostHolder holder) {
    }
    public class PostHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_search_select;
        TextView tv_select_name;
        CheckBox cb_check;

        public PostHolder(View itemView) {
            super(itemView);
            ll_search_select = itemView.findViewById(R.id.ll_search_select);
            tv_select_name = itemView.findViewById(R.id.tv_select_name);
            cb_check = itemView.findViewById(R.id.cb_check);
        }
    }
}
