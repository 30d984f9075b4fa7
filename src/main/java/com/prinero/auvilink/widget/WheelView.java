package com.prinero.auvilink.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of text items with one selected item (the PIR interval's hours and minutes).
 * offset empty rows pad the list above and below; the listener gets the selected index counted
 * with that padding, getSeletedIndex the index in the items. A tap selects an item.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onItemSelected(int selectedIndex, String item);
    }

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex = 1;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) items.add("");
        items.addAll(list);
        for (int i = 0; i < offset; i++) items.add("");
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView view = new TextView(getContext());
            view.setText(items.get(i));
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 15, 0, 15);
            final int index = i;
            if (i >= offset && i < items.size() - offset) {
                view.setOnClickListener(v -> select(index));
            }
            container.addView(view);
        }
        select(offset);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /** Selects the item at position (counted in the items, without the padding). */
    public void setSeletion(int position) {
        select(position + offset);
        post(() -> {
            if (selectedIndex < container.getChildCount()) {
                smoothScrollTo(0, container.getChildAt(selectedIndex).getTop());
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    /** The listener hears of a change only, so a listener that selects again ends there. */
    private void select(int index) {
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#0288CE") : Color.GRAY);
        }
        if (changed && listener != null && index < items.size()) {
            listener.onItemSelected(index, items.get(index));
        }
    }
}
