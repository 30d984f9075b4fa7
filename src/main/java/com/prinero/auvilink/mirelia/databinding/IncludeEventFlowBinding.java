/*
 * Binds an event flow include: a ConstraintLayout root with an inner container, three ImageViews,
 * a SwipeRecyclerView list and two TextViews. bind casts the root, then finds the seven children
 * by id in order and stops at the first absent one. It then throws a NullPointerException that
 * names that id. On success, every view lands in a public final field that callers use directly.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView;

public final class IncludeEventFlowBinding implements ViewBinding {
    /**
     * This is the root view itself, the same object as rootLayout.
     */
    @NonNull
    public final ConstraintLayout flowLayout;
    @NonNull
    public final ConstraintLayout flowContainer;
    @NonNull
    public final ImageView flowIconOne;
    @NonNull
    public final ImageView flowIconTwo;
    @NonNull
    public final ImageView flowIconThree;
    /**
     * findChildViewById casts to the declared type, so the view with id flow_list must be a
     * SwipeRecyclerView or binding throws ClassCastException.
     */
    @NonNull
    public final SwipeRecyclerView flowList;
    @NonNull
    public final TextView flowTitle;
    @NonNull
    public final TextView flowSubtitle;
    @NonNull
    private final ConstraintLayout rootLayout;

    private IncludeEventFlowBinding(@NonNull ConstraintLayout root,
                                    @NonNull ConstraintLayout flowLayout,
                                    @NonNull ConstraintLayout flowContainer,
                                    @NonNull ImageView flowIconOne,
                                    @NonNull ImageView flowIconTwo,
                                    @NonNull ImageView flowIconThree,
                                    @NonNull SwipeRecyclerView flowList,
                                    @NonNull TextView flowTitle,
                                    @NonNull TextView flowSubtitle) {
        this.rootLayout = root;
        this.flowLayout = flowLayout;
        this.flowContainer = flowContainer;
        this.flowIconOne = flowIconOne;
        this.flowIconTwo = flowIconTwo;
        this.flowIconThree = flowIconThree;
        this.flowList = flowList;
        this.flowTitle = flowTitle;
        this.flowSubtitle = flowSubtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IncludeEventFlowBinding bind(@NonNull View rootView) {
        // Lookups run in field order, and the first missing one decides the message. Example: with
        // flow_icon_two absent, the message names flow_icon_two even if later ids are also absent.
        int id;
        missingId:
        {
            // The root is cast before any lookup, so a wrong root type fails first with
            // ClassCastException.
            ConstraintLayout flowLayout = (ConstraintLayout) rootView;
            id = R.id.flow_container;
            ConstraintLayout flowContainer = ViewBindings.findChildViewById(rootView, R.id.flow_container);
            if (flowContainer == null) {
                break missingId;
            }

            id = R.id.flow_icon_one;
            ImageView flowIconOne = ViewBindings.findChildViewById(rootView, R.id.flow_icon_one);
            if (flowIconOne == null) {
                break missingId;
            }

            id = R.id.flow_icon_two;
            ImageView flowIconTwo = ViewBindings.findChildViewById(rootView, R.id.flow_icon_two);
            if (flowIconTwo == null) {
                break missingId;
            }

            id = R.id.flow_icon_three;
            ImageView flowIconThree = ViewBindings.findChildViewById(rootView, R.id.flow_icon_three);
            if (flowIconThree == null) {
                break missingId;
            }

            id = R.id.flow_list;
            SwipeRecyclerView flowList = ViewBindings.findChildViewById(rootView, R.id.flow_list);
            if (flowList == null) {
                break missingId;
            }

            id = R.id.flow_title;
            TextView flowTitle = ViewBindings.findChildViewById(rootView, R.id.flow_title);
            if (flowTitle == null) {
                break missingId;
            }

            id = R.id.flow_subtitle;
            TextView flowSubtitle = ViewBindings.findChildViewById(rootView, R.id.flow_subtitle);
            if (flowSubtitle == null) {
                break missingId;
            }

            return new IncludeEventFlowBinding((ConstraintLayout) rootView, flowLayout, flowContainer,
                    flowIconOne, flowIconTwo, flowIconThree, flowList, flowTitle, flowSubtitle);
        }
        // id holds the id of the lookup that returned null when control arrives here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
