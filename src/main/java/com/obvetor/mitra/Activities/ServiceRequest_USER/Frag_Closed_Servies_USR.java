/*
 * Fragment for the CLOSED tab of SR_Show_User. It inflates the shared single-RecyclerView layout
 * and sets a vertical LinearLayoutManager on the list.
 */
package com.obvetor.mitra.Activities.ServiceRequest_USER;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvetor.mitra.R;

public class Frag_Closed_Servies_USR extends Fragment {

    private RecyclerView rv_frag;

    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in v and returned so the fragment manager can place it in container;
        // passing false avoids attaching it a second time.
        v = inflater.inflate(R.layout.fragment_with_only_rv, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View view) {

        rv_frag = view.findViewById(R.id.rv_frag);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_frag.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rv_frag.setNestedScrollingEnabled(false);
        // With a fixed size, adapter changes do not make the RecyclerView ask its parent for a new
        // layout.
        rv_frag.setHasFixedSize(true);
        rv_frag.setNestedScrollingEnabled(true);
    }
}
