/*
 * Shows one row per reply in the given list, using the placeholder_feedback_reply layout. Each row
 * is filled from a Feedback_Model's SHORT, DT and MSG.
 */
package com.obvetor.mitra.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.mitra.Models.Feedback_Model;
import com.obvetor.mitra.R;

import java.util.List;

/**
 * The replies to one feedback: who replied, when, and the text.
 */
public class Feedback_Replies_Adapter extends RecyclerView.Adapter<Feedback_Replies_Adapter.PostHolder> {

    private final List<Feedback_Model> feedback_modelList;
    private final Context context;

    public Feedback_Replies_Adapter(List<Feedback_Model> feedback_modelList, Context context, String parent) {
        this.feedback_modelList = feedback_modelList;
        this.context = context;
    }

    public class PostHolder extends RecyclerView.ViewHolder {
        private final TextView tv_reply_name, tv_reply_date, tv_reply_msg;

        public PostHolder(View itemView) {
            super(itemView);
            tv_reply_name = itemView.findViewById(R.id.tv_reply_name);
            tv_reply_date = itemView.findViewById(R.id.tv_reply_date);
            tv_reply_msg = itemView.findViewById(R.id.tv_reply_msg);
        }
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row gets the RecyclerView's layout
        // params and the RecyclerView adds it itself.
        return new PostHolder(LayoutInflater.from(context).inflate(R.layout.placeholder_feedback_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        Feedback_Model reply = feedback_modelList.get(position);
        holder.tv_reply_name.setText(reply.getSHORT());
        // Concatenating with "" turns DT into text whatever its type, and a null gives "null".
        // Every slash is then replaced, so "a/b/c" shows as "a-b-c".
        holder.tv_reply_date.setText(("" + reply.getDT()).replace("/", "-"));
        holder.tv_reply_msg.setText(reply.getMSG());
    }

    @Override
    public int getItemCount() {
        // Reads the list passed in, so changes the caller makes to it show after a notify call.
        return feedback_modelList.size();
    }
}
