/*
 * Builds a popup list of text rows, one for each string resource id in the list given, and reports
 * the index of the tapped row. buildItems inflates the content, sizes the window and adds one
 * padded TextView per item to the container; a tap calls the listener and then dismisses.
 * highlightItem recolours the rows by index.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinero.auvilink.R;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;

public class TextListPopupWindow extends PopupWindow {

    /**
     * Each element is read as an Integer string resource id when the rows are built.
     */
    private List items;
    /**
     * Rows in list order: entry i here is the row made for items entry i.
     */
    private List itemViews = new ArrayList();
    private LinearLayout container;
    private OnItemClickListener listener;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public TextListPopupWindow(final Context context, final int width, final int height, List items) {
        this.context = context;
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.items = items;
        buildItems(context, width, height);
    }

    private void buildItems(Context context, int width, int height) {
        View view = LayoutInflater.from(context).inflate(2131558889, null);
        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(height);

        container = view.findViewById(R.id.container);

        // One params object, with 2 dp side margins and 3 dp top and bottom margins converted to
        // pixels, is shared by every row.
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dp2px(context, 2.0f), DensityUtil.dp2px(context, 3.0f), DensityUtil.dp2px(context, 2.0f), DensityUtil.dp2px(context, 3.0f));

        for (int i = 0; i < items.size(); i++) {
            TextView itemView = new TextView(context);
            itemView.setPadding(DensityUtil.dp2px(context,15f), DensityUtil.dp2px(context,3f), DensityUtil.dp2px(context,15f), DensityUtil.dp2px(context,3f));
            itemView.setText((Integer) items.get(i));
            // A final copy of i is captured so each row reports its own index.
            final int index = i;
            itemView.setOnClickListener((v) -> onItemSelected(index, v));
            // Inserting at position 0 puts each new row above the earlier ones, so the last item
            // appears first while itemViews keeps list order. For items a, b, c the rows read c,
            // b, a, and tapping c reports index 2.
            container.addView(itemView, 0, lp);
            itemViews.add(itemView);
        }
    }

    /**
     * The listener is called without a check, so it must be set before any row is tapped.
     */
    private void onItemSelected(int index, View view) {
        listener.onItemClick(index);
        dismiss();
    }

    public void highlightItem(int index) {
        // An index outside the rows leaves every colour unchanged.
        if (index < 0 || index >= itemViews.size()) {
            return;
        }

        // The chosen row gets one colour and every other row a second one, so only one row stands
        // out.
        for (int i = 0; i < itemViews.size(); i++) {
            TextView tv = (TextView) itemViews.get(i);
            if (i == index) {
                tv.setTextColor(context.getColor(2131099799));
            } else {
                tv.setTextColor(context.getColor(2131101018));
            }
        }
    }

    /**
     * This and the other setter overrides below only delegate to PopupWindow.
     */
    @Override
    public void setAnimationStyle(int animationStyle) {
        super.setAnimationStyle(animationStyle);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
    }
}
