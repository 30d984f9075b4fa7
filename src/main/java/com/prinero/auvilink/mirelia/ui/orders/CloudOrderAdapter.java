/*
 * Shows a list of rows where each row holds its own SwipeRecyclerView, bound to the inner adapter
 * that the row's CloudOrderPagerBean carries, plus an optional hint text. Swipe menu clicks and
 * load-more requests from every inner list go to one SwipeMenuListener set through
 * setOnSwipeMenuClickListener. If no listener is set, they are dropped. The Context is taken from
 * the first parent seen in onCreateViewHolder, and bindItem and createSwipeMenu depend on it being
 * set by then. A full bind reconfigures the inner list and hint, while a bind with a non-empty
 * payload only hides the hint.
 */
package com.prinero.auvilink.mirelia.ui.orders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.CloudOrderPagerBean;
import com.prinero.auvilink.widget.recyclerview.SpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView;

import java.util.List;

public class CloudOrderAdapter extends RecyclerView.Adapter {
    /**
     * Raw list whose elements bindItem casts to CloudOrderPagerBean, so any other element type
     * fails at bind time. The row count is its size.
     */
    private final List beans;
    public SwipeMenuListener menuClickListener;
    /**
     * Null until the first onCreateViewHolder call, which always comes before any bind or swipe
     * menu creation.
     */
    private Context context;

    public CloudOrderAdapter(List beans) {
        this.beans = beans;
    }

    /**
     * The index i is the inner row being swiped. Only rows that the inner adapter reports as
     * deletable get a red delete item, sized by the dp_72 dimension and the full row height. Other
     * rows get an empty menu, and the left menu is never filled.
     */
    private void createSwipeMenu(CloudOrderPagerBean item, SwipeMenu leftMenu, SwipeMenu rightMenu, int i) {
        if (item.cloudOrderInfoAdapter.isDeletable(i)) {
            SwipeMenuItem shareItem = new SwipeMenuItem(context)
                    .setBackground(R.drawable.shape_button_red)
                    .setText(R.string.str_delete)
                    .setImage(R.drawable.selector_color_ffffff)
                    .setTextSize(11)
                    .setTextColor(Color.WHITE)
                    .setWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_72))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(shareItem);
        }

    }

    /**
     * Both dispatch methods silently drop the event when no listener has been set.
     */
    private void dispatchMenuClick(SwipeMenuBridge bridge, int pos) {
        if (menuClickListener != null) {
            menuClickListener.onMenuItemClick(bridge, pos);
        }
    }

    private void dispatchLoadMore() {
        if (menuClickListener != null) {
            menuClickListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever rows before it are inserted
        // or removed.
        return position;
    }

    public void bindItem(OrderViewHolder holder, int pos) {
        CloudOrderPagerBean item = (CloudOrderPagerBean) beans.get(pos);
        // Swipe creation and menu clicks are wired only for beans with swipeDelete set.
        if (item.swipeDelete) {
            holder.recyclerView.setSwipeMenuCreator((leftMenu, rightMenu, i) -> createSwipeMenu(item, leftMenu, rightMenu, i));
            holder.recyclerView.setOnItemMenuClickListener((bridge, position1) -> dispatchMenuClick(bridge, position1));
        }
        if (item.listData) {
            // Stores the view currently showing this bean on the bean itself, so code holding the
            // bean can reach the inner list.
            item.swipeRecyclerView = holder.recyclerView;
            holder.recyclerView.setAdapter(item.cloudOrderInfoAdapter);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Holders are rebound many times. Without this check, every bind would stack one more
            // 14.0F decoration and the spacing would keep growing.
            if (holder.recyclerView.getItemDecorationCount() == 0) {
                holder.recyclerView.addItemDecoration(new SpaceItemDecoration(14.0F));
            }
            // Automatic and built-in load-more are both turned off, so loading more only happens
            // when the listener's onLoadMore acts on the forwarded request.
            holder.recyclerView.setAutoLoadMore(false);
            holder.recyclerView.useDefaultLoadMore(false);
            holder.recyclerView.setLoadMoreListener(() -> dispatchLoadMore());
        }
        holder.getHintView().setText(item.hint);
        // The hint is shown only when it is non-empty and the inner adapter's isEmpty() returns true;
        // otherwise it is GONE.
        if (!TextUtils.isEmpty(item.hint) && item.cloudOrderInfoAdapter.isEmpty()) {
            holder.getHintView().setText(item.hint);
            holder.getHintView().setVisibility(View.VISIBLE);
        } else {
            holder.getHintView().setVisibility(View.GONE);
        }
    }

    public void bindItemPayload(OrderViewHolder holder, int pos, List payloads) {
        // With no payloads, super routes to the two-argument onBindViewHolder and so to a full
        // bindItem. A non-empty payload only hides the hint, leaving the inner list as it was.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, pos, payloads);
            return;
        }

        // Payloaded partial re-draw
        holder.getHintView().setVisibility(View.GONE);
    }


    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.recyclerview_content_item, parent, false);
        return new OrderViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((OrderViewHolder) holder, position);
    }

    public void setOnSwipeMenuClickListener(SwipeMenuListener listener) {
        menuClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List playload) {
        bindItemPayload((OrderViewHolder) holder, position, playload);
    }


    protected static class OrderViewHolder extends RecyclerView.ViewHolder {
        SwipeRecyclerView recyclerView;
        private TextView hintView;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rvContent);
            hintView = itemView.findViewById(R.id.tvHint);
        }

        TextView getHintView() {
            return hintView;
        }
    }

    public interface SwipeMenuListener {
        void onMenuItemClick(SwipeMenuBridge bridge, int pos);

        void onLoadMore();
    }
}
