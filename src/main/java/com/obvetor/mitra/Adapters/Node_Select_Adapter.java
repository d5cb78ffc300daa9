/*
 * Shows notification nodes as a checkable list and keeps a shared list of selected nodes in step
 * with the checkboxes. Nodes form a tree in which a PARENT_ID matches another node's NODE_ID, and
 * IS_LEAF "0" marks a node with children. A row tap toggles the checkbox; for a non-leaf node it
 * first asks whether to include the sub-units. The checkbox listener then records the choice in
 * the node, cascades it down the tree and adds or removes the node in selectedItems. The node list
 * and selectedItems are the caller's own objects, changed in place, so the caller reads the final
 * selection from its list.
 */
package com.obvetor.mitra.Adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.mitra.Models.NotificationNodeModel;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;

import java.util.ArrayList;
import java.util.List;

public class Node_Select_Adapter extends RecyclerView.Adapter<Node_Select_Adapter.PostHolder> {
    Context context;
    LayoutInflater inflater;
    public List<NotificationNodeModel> notificationNodeModelList;
    /**
     * Shallow snapshot taken at construction: a separate list holding the same model objects, so
     * clear() leaves it intact but flag changes show through it.
     */
    public List<NotificationNodeModel> notificationNodeModelListCopy;
    /**
     * Replaced in the constructor by the caller's list, so all additions and removals go to that
     * list.
     */
    public List<NotificationNodeModel> selectedItems = new ArrayList<>();
    private List<NotificationNodeModel> searchListFiltered = new ArrayList<>();
    private static String static_PID;

    private int lastVisibleItemPosition = 0;
    Activity activity;

    public Node_Select_Adapter(List<NotificationNodeModel> notificationNodeModelList, List<NotificationNodeModel> selectedItems, Context context) {
        this.notificationNodeModelList = notificationNodeModelList;
        this.selectedItems = selectedItems;
        notificationNodeModelListCopy = new ArrayList<>();
        notificationNodeModelListCopy.addAll(notificationNodeModelList);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Mark nodes that are already in the selected list
        if (selectedItems.size() > 0) {
            // Compares every selected entry with every node by NODE_ID ignoring case, so the cost
            // is the product of the two sizes; matching nodes are flagged on the shared model
            // objects.
            for (int i = 0; i < selectedItems.size(); i++) {
                for (int j = 0; j < notificationNodeModelList.size(); j++) {
                    if (selectedItems.get(i).getNODE_ID().equalsIgnoreCase(notificationNodeModelList.get(j).getNODE_ID())) {
                        notificationNodeModelList.get(j).setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Linear scan that is true when selectedItems already holds an entry with the same NODE_ID
     * ignoring case, so a different object for the same node still counts.
     */
    public boolean checkSelectedd(final NotificationNodeModel nodeModel) {
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).getNODE_ID().equalsIgnoreCase(nodeModel.getNODE_ID())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.placeholder_search_select, parent, false);
        return new PostHolder(view);
    }

    @Override
    public void onBindViewHolder(final PostHolder holder, final int position) {
        final NotificationNodeModel notificationNodeModel = notificationNodeModelList.get(position);

        // Shows the name with its level, so a node "North" at level 2 reads "North (L-2)".
        holder.tv_select_name.setText(notificationNodeModel.getNODE_NAME() + " (L-" + notificationNodeModel.getLEVEL() + ")");

        // The checkbox ignores direct touches; only the row tap below changes it, so every change
        // goes through the row's logic.
        holder.cb_check.setClickable(false);

        // Set before the checked state below so that the listener belongs to this row's node; a
        // bind that changes the box's state also runs it, cascade included.
        holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notificationNodeModel.setSelected(isChecked);
                // selectChild, set by the dialog before the box is toggled, selects the full
                // cascade; otherwise only direct children of type X are cascaded.
                if (notificationNodeModel.isSelectChild()) {
                    checkChildNodes(notificationNodeModel, notificationNodeModel.getPARENT_ID(), isChecked);
                } else {
                    checkChildNodesWithX(notificationNodeModel, notificationNodeModel.getPARENT_ID(), isChecked);
                }
                // Entries are matched here by NODE_ID, ignoring case, as in the constructor and
                // checkSelectedd.
                if (!notificationNodeModel.isSelected()) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (selectedItems.get(i).getNODE_ID().equalsIgnoreCase(notificationNodeModel.getNODE_ID())) {
                            UED_Log.printLogE("Removed ", "" + notificationNodeModel.getNODE_NAME());
                            selectedItems.remove(i);
                        }
                    }
                } else {
                    // An entry is added only if no entry with the same ID, ignoring case, is
                    // already present.
                    boolean isExist = false;
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (selectedItems.get(i).getNODE_ID().equalsIgnoreCase(notificationNodeModel.getNODE_ID())) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        UED_Log.printLogE("Inserted ", "" + notificationNodeModel.getNODE_NAME());
                        selectedItems.add(notificationNodeModel);
                    }
                }
            }
        });

        // Syncs the recycled checkbox with the model; setChecked calls the listener only when the
        // state actually changes.
        if (notificationNodeModel.isSelected()) {
            holder.cb_check.setChecked(true);
            UED_Log.printLogE("Checked ", "" + position);
        } else {
            holder.cb_check.setChecked(false);
        }
        holder.ll_search_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-leaf node asks whether to change only itself or its sub-units too; the
                // dialog text follows whether the node is checked now.
                if (notificationNodeModel.getIS_LEAF().equalsIgnoreCase("0")) {
                    View alertLayout = LayoutInflater.from(context).inflate(R.layout.dialog_noti_node_option, null);
                    final Button btn_only_this = alertLayout.findViewById(R.id.btn_only_this);
                    final TextView tv_following = alertLayout.findViewById(R.id.tv_following);
                    if (holder.cb_check.isChecked()) {
                        btn_only_this.setText(context.getResources().getString(R.string.deselect_main_unit));
                        tv_following.setText(context.getResources().getString(R.string.deselect_sub_units));
                    } else {
                        btn_only_this.setText(context.getResources().getString(R.string.select_main_unit));
                        tv_following.setText(context.getResources().getString(R.string.select_sub_units));
                    }

                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setView(alertLayout);
                    final AlertDialog alertDialog = alert.create();

                    btn_only_this.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // selectChild must be set before setChecked, because the listener
                            // reads it during that call to choose the cascade.
                            notificationNodeModel.setSelectChild(false);
                            if (holder.cb_check.isChecked()) {
                                holder.cb_check.setChecked(false);
                                notificationNodeModel.setSelected(false);
                            } else {
                                holder.cb_check.setChecked(true);
                                notificationNodeModel.setSelected(true);
                            }
                            alertDialog.dismiss();
                        }
                    });

                    tv_following.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notificationNodeModel.setSelectChild(true);
                            if (holder.cb_check.isChecked()) {
                                holder.cb_check.setChecked(false);
                                notificationNodeModel.setSelected(false);
                            } else {
                                holder.cb_check.setChecked(true);
                                notificationNodeModel.setSelected(true);
                            }
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else {
                    // A leaf just toggles; the listener records the change in selectedItems.
                    if (holder.cb_check.isChecked()) {
                        holder.cb_check.setChecked(false);
                        notificationNodeModel.setSelected(false);
                    } else {
                        holder.cb_check.setChecked(true);
                        notificationNodeModel.setSelected(true);
                    }
                }
            }
        });
    }

    /**
     * Sets every descendant of the node to isCHECKED, in its flag and in selectedItems. Non-leaf
     * children are recursed into first and also get selectChild. Each call scans the whole list, so
     * the cost grows with depth times list size.
     */
    private void checkChildNodes(NotificationNodeModel notificationNodeModel, String PID, boolean isCHECKED) {
        // A leaf has no children, so the loop is skipped but a refresh is still posted.
        if (notificationNodeModel.getIS_LEAF().equalsIgnoreCase("0")) {
            for (int position = 0; position < notificationNodeModelList.size(); position++) {
                if (notificationNodeModelList.get(position).getPARENT_ID().equalsIgnoreCase(notificationNodeModel.getNODE_ID())) {
                    if (notificationNodeModelList.get(position).getIS_LEAF().equalsIgnoreCase("0")) {
                        // Recursion runs before the child's own flag is set, so the deepest nodes
                        // change first.
                        checkChildNodes(notificationNodeModelList.get(position), notificationNodeModelList.get(position).getPARENT_ID(), isCHECKED);
                        setSelected(notificationNodeModelList.get(position), isCHECKED);
                        notificationNodeModelList.get(position).setSelectChild(isCHECKED);
                    } else {
                        setSelected(notificationNodeModelList.get(position), isCHECKED);  // Case For Last LEAF
                    }
                }
            }
        }
        // Each call, including each recursive one, posts its own refresh 100 ms later on the
        // current thread's looper, so a deep cascade queues several redraws that show the changed
        // flags.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * Cascades only to direct children whose NODE_TYPE is X, ignoring case, and leaves children of
     * other types as they are. An X child with children of its own gets the full checkChildNodes
     * cascade, so below that level the type is no longer checked.
     */
    private void checkChildNodesWithX(NotificationNodeModel notificationNodeModel, String PID, boolean isCHECKED) {
        if (notificationNodeModel.getIS_LEAF().equalsIgnoreCase("0")) {
            for (int position = 0; position < notificationNodeModelList.size(); position++) {
                if (notificationNodeModelList.get(position).getPARENT_ID().equalsIgnoreCase(notificationNodeModel.getNODE_ID())) {
                    if (notificationNodeModelList.get(position).getNODE_TYPE().equalsIgnoreCase("X")) {
                        if (notificationNodeModelList.get(position).getIS_LEAF().equalsIgnoreCase("0")) {
                            checkChildNodes(notificationNodeModelList.get(position), notificationNodeModelList.get(position).getPARENT_ID(), isCHECKED);
                            setSelected(notificationNodeModelList.get(position), isCHECKED);
                            notificationNodeModelList.get(position).setSelectChild(isCHECKED);
                        } else {
                            setSelected(notificationNodeModelList.get(position), isCHECKED);  // Case For Last LEAF
                        }
                    }
                }
            }
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * Sets a node that a cascade reaches and keeps selectedItems in step with it, as the listener
     * does for a bound row; rows off screen are not bound until they scroll into view.
     */
    private void setSelected(NotificationNodeModel nodeModel, boolean isCHECKED) {
        nodeModel.setSelected(isCHECKED);
        if (!isCHECKED) {
            // Walks backwards so that removing an entry does not shift entries still to be
            // checked, and every entry with the ID is removed.
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                if (selectedItems.get(i).getNODE_ID().equalsIgnoreCase(nodeModel.getNODE_ID())) {
                    selectedItems.remove(i);
                }
            }
        } else if (!checkSelectedd(nodeModel)) {
            // Added only when no entry with the same ID exists, so this path adds each node to
            // selectedItems at most once.
            selectedItems.add(nodeModel);
        }
    }

    private void animate(View imageView, int i) {
        if (lastVisibleItemPosition > i) {
            //do not animate if item has been already animated or if it has been scrolled before animation
            return;
        }
        lastVisibleItemPosition = i;
        int duration = 300;
        int timeBetween = 100;
        int delay = 0;
        if (i > 9) {
            delay = i / 10;
        }
        delay = i / (delay + 1);
        delay *= timeBetween;
        imageView.animate().cancel();
        imageView.setTranslationY(100);
        imageView.setAlpha(0);
        imageView.animate().alpha(1).translationY(0).setDuration(duration).setStartDelay(delay);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder and its checkbox are reused only for the
        // same position.
        return position;
    }

    public void clear() {
        // Empties the caller's node list in place; the snapshot copy and selectedItems keep their
        // entries.
        this.notificationNodeModelList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (notificationNodeModelList.isEmpty()) {
            return 0;
        } else {
            return notificationNodeModelList.size();
        }
    }

    @Override
    public void onViewDetachedFromWindow(PostHolder holder) {
    }

    /**
     * Caches the row layout, label and checkbox; taps go to the row layout, not to the checkbox.
     */
    public class PostHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_search_select;
        private final TextView tv_select_name;
        private final CheckBox cb_check;

        public PostHolder(View itemView) {
            super(itemView);
            ll_search_select = itemView.findViewById(R.id.ll_search_select);
            tv_select_name = itemView.findViewById(R.id.tv_select_name);
            cb_check = itemView.findViewById(R.id.cb_check);
        }
    }
}
