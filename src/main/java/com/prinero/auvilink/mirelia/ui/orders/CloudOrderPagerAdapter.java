/*
 * Binds a list of pages, each described by a CloudOrderPagerBean, where every page hosts a
 * SwipeRecyclerView that shows that page's CloudOrderInfoAdapter. Flags in the bean decide whether
 * binding installs a swipe delete menu and wires the inner list with its load-more callback. The
 * page's hint shows only when it has text and the inner adapter is empty. Swipe menu clicks and
 * load-more requests go to one OnSwipeMenuClickListener and are ignored while it is null.
 */
package com.prinero.auvilink.mirelia.ui.orders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class CloudOrderPagerAdapter extends RecyclerView.Adapter<CloudOrderPagerAdapter.PagerHolder> {
    private final List pagerList;
    private Context context;
    /**
     * Also set through setOnSwipeMenuClickListener; it is read at each callback, so replacing it
     * takes effect at once.
     */
    public OnSwipeMenuClickListener listener;

    public CloudOrderPagerAdapter(final List pList) {
        this.pagerList = pList;
    }

    /**
     * Builds the right-side swipe menu for each inner row, adding a delete item only when the
     * inner adapter reports that row as deletable; the left menu stays empty.
     */
    private void addDeleteMenuItem(CloudOrderPagerBean bean, SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        if(bean.cloudOrderInfoAdapter.isDeletable(position)) {
            int delW = context.getResources().getDimensionPixelSize(R.dimen.menu_del_w);
            SwipeMenuItem item = new SwipeMenuItem(context).setBackground(R.drawable.selector_red).setText(R.string.delete).setImage(R.drawable.cloud_order_delete).setTextSize(11).setTextColor(Color.WHITE).setWidth(delW).setHeight(-1);
            rightMenu.addMenuItem(item);
        }
    }

    private  void onMenuItemClick(SwipeMenuBridge bridge, int position) {
       if(listener != null) {
           listener.onSwipeMenuClick(bridge,position);
       }
    }

    private  void dispatchLoadMore() {
        if(listener != null) {
            listener.onLoadMore();
        }
    }
    @Override
    public void onBindViewHolder(PagerHolder holder, int position) {
        // The lambdas below capture this page's bean, so a recycled holder routes menu creation to
        // the inner adapter of the page it is currently bound to.
        CloudOrderPagerBean  bean = (CloudOrderPagerBean) pagerList.get(position);
        if(bean.swipeDelete) {
            holder.recyclerView.setSwipeMenuCreator((leftMenu, rightMenu, itemPosition) -> addDeleteMenuItem(bean, leftMenu, rightMenu, itemPosition));
            holder.recyclerView.setOnItemMenuClickListener((bridge, itemPosition) -> onMenuItemClick(bridge, itemPosition));
        }
        if(bean.listData) {
            // The bean keeps a reference to the holder's list view, overwritten whenever the page
            // is bound again.
            bean.swipeRecyclerView = holder.recyclerView;

            holder.recyclerView.setAdapter(bean.cloudOrderInfoAdapter);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The count check stops repeated binds from stacking another spacing decoration on the
            // same recycled view.
            if(holder.recyclerView.getItemDecorationCount() == 0) {
                holder.recyclerView.addItemDecoration(new SpaceItemDecoration(14.0F));
            }

            // Automatic loading and the default footer are turned off; load-more requests still
            // reach the listener through dispatchLoadMore.
            holder.recyclerView.setAutoLoadMore(false);
            holder.recyclerView.useDefaultLoadMore(false);
            holder.recyclerView.setLoadMoreListener(() -> dispatchLoadMore());
        }
        holder.getHintView().setText(bean.hint);
        // The hint stays hidden when it is empty or the inner list has rows, so a page with hint
        // text and zero orders shows it.
        if(TextUtils.isEmpty(bean.hint) || !bean.cloudOrderInfoAdapter.isEmpty()) {
            holder.getHintView().setVisibility(View.GONE);
        } else {
            holder.getHintView().setText(bean.hint);
            holder.getHintView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return pagerList.size();
    }




    @Override
    public void onBindViewHolder(PagerHolder holder, int position, List payloads) {
        // With no payload the base class runs the full two-argument bind; any payload only hides
        // the hint and leaves the rest of the page as it is.
        if(payloads.isEmpty()) {
            super.onBindViewHolder(holder,position,payloads);
        } else {
            holder.getHintView().setVisibility(View.GONE);
        }
    }

    @Override
    public PagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }

        View root = LayoutInflater.from(context).inflate(R.layout.order_pager_item, parent, false);
        return new PagerHolder(root);
    }

    public void setOnSwipeMenuClickListener(OnSwipeMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected static class PagerHolder extends RecyclerView.ViewHolder {
        SwipeRecyclerView recyclerView;
        private TextView hintView;

        public PagerHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.swipeRecyclerView);
            hintView = view.findViewById(R.id.list_hint_view);
        }
        TextView getHintView() {
            return hintView;
        }
    }

    public interface OnSwipeMenuClickListener {
        void onSwipeMenuClick(SwipeMenuBridge bridge, int pItemPosition);

        void onLoadMore();
    }

}
