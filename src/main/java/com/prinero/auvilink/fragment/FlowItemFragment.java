/*
 * Shows a two-column grid of price items for one category. onCreate reads the "type" argument, and
 * onCreateView later uses it to fetch that category's item list from the FlowPriceBean singleton
 * and hand it to a FlowPriceAdapter. The fragment lifecycle runs onCreate before onCreateView, so
 * type is set by the time the list is fetched.
 */
package com.prinero.auvilink.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.FlowPriceBean;

import app.adapter.GridSpacingItemDecoration;

import gallery.FlowPriceAdapter;

public class FlowItemFragment extends Fragment {
    /**
     * Stays 0 when the fragment was created without arguments, so category 0 is shown.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If the inflated root is not a RecyclerView, the view is returned as is, with no layout
        // manager or adapter.
        View view = inflater.inflate(R.layout.fragment_list_layout, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            // The first argument, 2, matches the span count of the GridLayoutManager above.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, false));
            recyclerView.setAdapter(new FlowPriceAdapter(FlowPriceBean.Instant().getItemList(type)));
        }
        return view;
    }
}
