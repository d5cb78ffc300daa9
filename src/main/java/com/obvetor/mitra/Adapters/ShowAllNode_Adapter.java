/*
 * Lists nodes as cards showing each node's name and main incharge, with a text filter over node
 * names. node_modelList stays the full set that every filter pass scans, while filteredList is
 * what getItemCount and onBindViewHolder read. The rows on screen change only when the filter's
 * publishResults replaces filteredList and redraws.
 */
package com.obvetor.mitra.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obvetor.mitra.Activities.ManageNode.Node_Details;
import com.obvetor.mitra.Activities.Search.SearchByName;
import com.obvetor.mitra.Models.Node_Model;
import com.obvetor.mitra.R;

import java.util.ArrayList;

/**
 * Node list, filtered by NODE_NAME. A tap opens Node_Details with the node as "data"; with parent
 * "transfer_node" it opens SearchByName to pick the node's new main notifier.
 */
public class ShowAllNode_Adapter extends RecyclerView.Adapter<ShowAllNode_Adapter.PostHolder> implements Filterable {

    /**
     * Full set scanned by every filter pass; the adapter never adds or removes entries.
     */
    private final ArrayList<Node_Model> node_modelList;
    /**
     * Rows on screen; each filter result replaces the list rather than editing it.
     */
    private ArrayList<Node_Model> filteredList;
    private final Context context;
    /**
     * Chooses the tap target; only "transfer_node", in any letter case, leads to SearchByName.
     */
    private final String parent;

    public ShowAllNode_Adapter(ArrayList<Node_Model> node_modelList, Context context) {
        this(node_modelList, context, "");
    }

    public ShowAllNode_Adapter(ArrayList<Node_Model> node_modelList, Context context, String parent) {
        this.node_modelList = node_modelList;
        // Both fields point at the same list object until the first filter result, so changes the
        // caller makes to that list appear in both.
        this.filteredList = node_modelList;
        this.context = context;
        this.parent = parent;
    }

    public class PostHolder extends RecyclerView.ViewHolder {
        private final CardView cv_node;
        private final TextView tv_node_name, tv_node_incharge;

        public PostHolder(View itemView) {
            super(itemView);
            cv_node = itemView.findViewById(R.id.cv_node);
            tv_node_name = itemView.findViewById(R.id.tv_node_name);
            tv_node_incharge = itemView.findViewById(R.id.tv_node_incharge);
        }
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new PostHolder(LayoutInflater.from(context).inflate(R.layout.placeholder_show_all_node, parent, false));
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        final Node_Model node_model = filteredList.get(position);
        holder.tv_node_name.setText(node_model.getNODE_NAME());
        // A node with no incharge name shows the details_not_assigned string instead of an empty
        // line.
        holder.tv_node_incharge.setText(node_model.getPID_NAME() == null ? context.getString(R.string.details_not_assigned) : node_model.getPID_NAME());
        // Set on every bind so a recycled card opens the node it now shows, held in the final
        // local.
        holder.cv_node.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (parent.equalsIgnoreCase("transfer_node")) {
                    intent = new Intent(context, SearchByName.class);
                    intent.putExtra("parent", "transfer_node");
                    intent.putExtra("nodeModel", node_model);
                    intent.putExtra("isInchargeOrSubIn", 5);
                } else {
                    intent = new Intent(context, Node_Details.class);
                    intent.putExtra("data", node_model);
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<Node_Model> result = new ArrayList<>();
                // A null constraint counts as empty; the query is lower-cased and trimmed, so "
                // Lab " becomes "lab" and matches "Main LAB".
                String query = constraint == null ? "" : constraint.toString().toLowerCase().trim();
                for (Node_Model node_model : node_modelList) {
                    // Nodes without a name never match a non-empty query.
                    if (node_model.getNODE_NAME() != null && node_model.getNODE_NAME().toLowerCase().contains(query)) {
                        result.add(node_model);
                    }
                }
                FilterResults filterResults = new FilterResults();
                // An empty query returns the full list itself, which still includes the nameless
                // nodes that the loop skipped.
                filterResults.values = query.isEmpty() ? node_modelList : result;
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers this on the UI thread, so swapping the list and notifying here
                // keeps counts and bindings in step.
                filteredList = (ArrayList<Node_Model>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
