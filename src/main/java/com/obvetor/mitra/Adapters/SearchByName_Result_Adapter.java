/*
 * Lists people found by a name search, showing name, PNO, rank and a round profile photo, and
 * reacts to a tap according to the parent string given at construction. With "role_details", a
 * yes/no dialog returns the chosen Search_Model to the SearchByName activity as its result and
 * closes it. With "transfer_node", it opens Node_Transfer_OTP with the node, the chosen person and
 * the flag set through setExtraData. Any other value opens Profile for the person's pid.
 * setExtraData must be called before a transfer_node tap so the node and flag carry values, and
 * rows animate in as they are bound while scrolling forward.
 */
package com.obvetor.mitra.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.mitra.Activities.Profile;
import com.obvetor.mitra.Activities.Search.SearchByName;
import com.obvetor.mitra.Activities.Settings.Node_Transfer_OTP;
import com.obvetor.mitra.Models.Node_Model;
import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.UED_Functions.Views.CircleTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchByName_Result_Adapter extends RecyclerView.Adapter<SearchByName_Result_Adapter.PostHolder> {

    /**
     * Kept by reference, so clear() empties the caller's list.
     */
    public List<Search_Model> search_modelList;
    Context context;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Highest position animated so far, read and raised only by animate().
     */
    private int lastVisibleItemPosition;
    /**
     * Selects the tap behaviour in onBindViewHolder; it is compared ignoring case and must not be
     * null, since equalsIgnoreCase is called on it.
     */
    private final String parent;
    private Node_Model node_model;
    private String node_id;
    /**
     * Passed unchanged to Node_Transfer_OTP; stays 0 until setExtraData runs.
     */
    private int isInchargeOrSubIn;


    /**
     * node_model must not be null, since its node id is read here.
     */
    public void setExtraData(Node_Model node_model,int isInchargeOrSubIn)
    {
        this.node_model=node_model;
        this.node_id=node_model.getNODE_ID();
        this.isInchargeOrSubIn=isInchargeOrSubIn;
    }
    public class PostHolder extends RecyclerView.ViewHolder {

        private final TextView tv_search_result_name,tv_pno,tv_search_rank;
        private final CardView cv_search_result;
        private final ImageView iv_profile_pic;

        public PostHolder(View itemView) {
            super(itemView);

            tv_search_result_name = itemView.findViewById(R.id.tv_search_result_name);
            tv_pno = itemView.findViewById(R.id.tv_pno);
            tv_search_rank = itemView.findViewById(R.id.tv_search_rank);
            iv_profile_pic = itemView.findViewById(R.id.iv_profile_pic);
            cv_search_result = itemView.findViewById(R.id.cv_search_result);
        }
    }

    public SearchByName_Result_Adapter(List<Search_Model> search_modelList, Context context, String parent) {
        this.search_modelList = search_modelList;
        this.context = context;
        this.parent = parent;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View postItem = inflater.inflate(R.layout.placeholder_search_result_by_name, parent, false);
        return new PostHolder(postItem);
    }

    @Override
    public void onBindViewHolder(final PostHolder holder, final int position) {
        animate(holder.itemView, position);
        // Final so the image callbacks and click listeners below can capture it.
        final Search_Model search_model = search_modelList.get(position);

        holder.tv_search_result_name.setText(search_model.getNAME());
        holder.tv_pno.setText(search_model.getPNO());
        holder.tv_search_rank.setText(search_model.getRANK());

        // Photos are requested only for non-null URLs longer than four characters; null or shorter
        // values skip loading entirely.
        if (search_model.getPIC_URL() != null && search_model.getPIC_URL().length() > 4) {

            // Try the cached image first, fall back to a network load
            Picasso.with(context).load(search_model.getPIC_URL()).networkPolicy(NetworkPolicy.OFFLINE)
                    .resize(280, 280)
                    .centerCrop()
                    .transform(new CircleTransformation())
                    .placeholder(R.drawable.ic_profile_primary)
                    .error(R.drawable.ic_profile_primary)
                    .into(holder.iv_profile_pic, new Callback() {
                        @Override
                        public void onSuccess() {
                            UED_Log.printLogE("Success1", "1 Picasso");
                        }

                        @Override
                        public void onError() {
                            // The offline attempt fails when the image is not in Picasso's cache,
                            // so the same 280 px centre-cropped circle is requested again with the
                            // default policy, which may use the network.
                            Picasso.with(context)
                                    .load(search_model.getPIC_URL())
                                    .placeholder(R.drawable.ic_profile_primary)
                                    .resize(280, 280)
                                    .centerCrop()
                                    .error(R.drawable.ic_profile_primary)
                                    .transform(new CircleTransformation())
                                    .into(holder.iv_profile_pic, new Callback() {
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

        holder.cv_search_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking mode: a confirmed tap hands the person back to the caller instead of
                // opening another screen.
                if (parent.equalsIgnoreCase("role_details")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle(context.getResources().getString(R.string.are_u_sure_question));

                    alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                    Intent resultIntent = new Intent();
                                    // putExtra accepts Search_Model only as Serializable or
                                    // Parcelable, and context must be the SearchByName activity
                                    // here, because it is cast to it to set the result and finish.
                                    resultIntent.putExtra("data", search_model);
                                    ((SearchByName) context).setResult(Activity.RESULT_OK, resultIntent);
                                    ((SearchByName) context).finish();
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else if (parent.equalsIgnoreCase("transfer_node")) {
                    // Transfer mode: a confirmed tap starts Node_Transfer_OTP with the node model,
                    // the chosen person and the flag; this screen is not finished and stays
                    // beneath it.
                    AlertDialog.Builder alertDialogBuilderT = new AlertDialog.Builder(context);
                    alertDialogBuilderT.setTitle(context.getResources().getString(R.string.are_u_sure_question));
                    alertDialogBuilderT.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                    Intent intent = new Intent(context, Node_Transfer_OTP.class);
                                    intent.putExtra("nodeModel",node_model);
                                    intent.putExtra("data", search_model);
                                    intent.putExtra("isInchargeOrSubIn", isInchargeOrSubIn);
                                    context.startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alertDialogT = alertDialogBuilderT.create();
                    alertDialogT.show();
                } else {
                    // Any other parent value opens the tapped person's profile directly, with no
                    // dialog.
                    Intent intent = new Intent(context, Profile.class);
                    intent.putExtra("pid", search_model.getPID());
                    context.startActivity(intent);
                }
            }
        });
    }

    // Fades in and slides up items as they appear while scrolling down, with a staggered delay
    private void animate(View itemView, int position) {
        // Rows at or past the furthest position animated so far get a staggered fade, while rows
        // revisited by scrolling up do not. Position 4 waits 400 ms, and position 27 gets divisor
        // 3 and waits 900 ms, so delays stay under a second.
        if (lastVisibleItemPosition <= position) {
            lastVisibleItemPosition = position;
            int divisor = 0;
            if (position > 9) {
                divisor = position / 10;
            }
            divisor += 1;
            int final_pos = position / divisor;
            // Stops a fade still running on a recycled view before resetting its offset and alpha.
            itemView.animate().cancel();
            itemView.setTranslationY(100);
            itemView.setAlpha(0);
            itemView.animate().alpha(1).translationY(0).setDuration(300).setStartDelay(final_pos * 100);
        }
    }

    public void clear() {
        // Empties the shared list in place and redraws every row.
        search_modelList.clear();
        notifyDataSetChanged();
    }


    /**
     * One view type per position, so a recycled holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (search_modelList.isEmpty()) {
            return 0;
        } else
            return search_modelList.size();
    }

    /**
     * Left empty; no image request or animation is cancelled when a row leaves the window.
     */
    @Override
    public void onViewDetachedFromWindow(PostHolder holder) {

    }

}
