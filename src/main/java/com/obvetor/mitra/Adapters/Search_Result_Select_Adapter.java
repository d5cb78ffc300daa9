/*
 * Shows a checkable list of Search_Model rows, with a filter over them. The full list is kept as
 * given, and a separate shown list holds the rows that pass the filter. Both refer to the same
 * model objects, so a tick made on a filtered row lands in the caller's list. The constructor
 * restores earlier selections by comparing keys. Each row's label comes from SHORT, RANK, UNIT or
 * STATION, in that order.
 */
package com.obvetor.mitra.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tick list of ranks, units, stations or personnel. Ticks are kept on the models of the list passed
 * in (the callers read isSelected() there); the filter only changes which of them are shown.
 */
public class Search_Result_Select_Adapter extends RecyclerView.Adapter<Search_Result_Select_Adapter.PostHolder> implements Filterable {
    public List<Search_Model> search_modelList;
    /**
     * Starts with all rows; publishResults replaces it with the filter's result.
     */
    private List<Search_Model> shownList = new ArrayList<>();
    private LayoutInflater inflater;

    public Search_Result_Select_Adapter(ArrayList<Search_Model> search_modelList, ArrayList<Search_Model> selectedItems, Context context) {
        this.search_modelList = search_modelList;
        shownList.addAll(search_modelList);
        inflater = LayoutInflater.from(context);
        // The earlier selection arrives as copies, so it is matched by value, not by object.
        if (selectedItems != null) {
            // Compares every item with every selected one. Example: a selected entry with no PID
            // and SHORT "abc" ticks an item whose key is "ABC", since the comparison ignores case.
            for (Search_Model item : search_modelList) {
                for (Search_Model selected : selectedItems) {
                    if (key(item).equalsIgnoreCase(key(selected))) {
                        item.setSelected(true);
                    }
                }
            }
        }
    }

    /** Shown text: the person's SHORT, or the rank, unit or station name. */
    private static String label(Search_Model m) {
        // An empty SHORT falls through to the rank, unit and station. A row with none of these
        // shows an empty string.
        if (m.getSHORT() != null && m.getSHORT().length() > 0) return m.getSHORT();
        if (m.getRANK() != null) return m.getRANK();
        if (m.getUNIT() != null) return m.getUNIT();
        return m.getSTATION() == null ? "" : m.getSTATION();
    }

    private static String key(Search_Model m) {
        // The PID when present, otherwise the label. It is used only to match earlier selections.
        return m.getPID() != null ? m.getPID() : label(m);
    }

    /**
     * Ticks every row of the full list, including rows hidden by the filter.
     */
    public void selectedAllItems() {
        for (Search_Model item : search_modelList) {
            item.setSelected(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostHolder(inflater.inflate(R.layout.placeholder_search_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final PostHolder holder, int position) {
        final Search_Model current = shownList.get(position);
        holder.tv_select_name.setText(label(current));
        // The checkbox itself ignores taps, so the row click below is the only way to toggle it,
        // and the model and the box stay in step.
        holder.cb_check.setClickable(false);
        holder.cb_check.setChecked(current.isSelected());
        holder.ll_search_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the model, not on the view, so a recycled row shows the right
                // state when it is bound again.
                current.setSelected(!current.isSelected());
                holder.cb_check.setChecked(current.isSelected());
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread started by Filter. Matching is a case-insensitive
                // substring test on the label, and an empty query keeps every row. Example: "ab"
                // matches "Crab".
                String query = charSequence.toString().toLowerCase();
                List<Search_Model> filtered = new ArrayList<>();
                for (Search_Model item : search_modelList) {
                    if (query.isEmpty() || label(item).toLowerCase().contains(query)) {
                        filtered.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces only the shown list; the full list and its ticks are left as they are.
                shownList = (List<Search_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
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
