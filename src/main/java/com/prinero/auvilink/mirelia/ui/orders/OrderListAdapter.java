/*
 * Adapts one of two order lists to RecyclerView rows. The constructor used decides which list is
 * non-null, and that choice fixes the item count, the view type (0 for open orders, 1 for order
 * details), and so the layout and ViewHolder that are created. onBindViewHolder fills each row,
 * stores the position as the tag of each clickable view and routes their clicks to this adapter.
 * onClick maps the view id to action 0, 1 or 2 and passes it, with the tagged position, to the
 * ItemClickListener. The Context used for strings comes from the first parent given to
 * onCreateViewHolder, which RecyclerView calls before any bind.
 */
package com.prinero.auvilink.mirelia.ui.orders;

import com.prinero.auvilink.mirelia.R;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.common.TimeUtil;

import com.prinero.auvilink.bean.OrderDetailBean;
import com.prinero.auvilink.mirelia.bean.OrderOpenBean;
import com.prinero.util.DateUtils;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    /** 订单项点击监听接口。 */
    public interface ItemClickListener {
        /**
         * position is the value stored in the clicked view's tag. action is 0 for a detail row, 1
         * for the renew button or state label, and 2 for the cancel button.
         */
        void onItemAction(int position, int action);
    }
    private static final int[] statusTextIds = {R.string.CloudOrderPayAwait, R.string.CloudOrderPaySuccess, R.string.CloudOrderPayFaild};
    /**
     * Parallel to statusTextIds: status 1 has its own color, while statuses 0 and 2 share one.
     */
    private static final int[] statusColors  = {0xFFCACACA,0xFFDC0011,0xFFCACACA};

    private List<OrderOpenBean> openOrders;
    private List<OrderDetailBean> orderDetails;

    private ItemClickListener itemClickListener;

    private Context context;
    /**
     * Time of the last accepted click, shared by all rows for the debounce in onClick.
     */
    private long lastClickTime = 0;
    /**
     * 在线订单
     */
    public OrderListAdapter(List<OrderOpenBean> orderOpenBeanList){
        // Leaves orderDetails null, which makes every null check on openOrders below choose
        // open-order mode.
        openOrders=orderOpenBeanList;
    }
    /**
     * 系统订单
     */
    public OrderListAdapter(List<OrderDetailBean> orderDetailBeanList,int ww){
        // The int parameter lets this overload differ from the other after type erasure, since
        // both take a List. It leaves openOrders null, which selects detail mode.
        orderDetails=orderDetailBeanList;
    }

    /**
     * 判断当前列表是否为空
     */
    public boolean isEmpty(){
        // The mode is decided by which list is null, as in getItemCount and getItemViewType.
        if(openOrders==null){
            return orderDetails.isEmpty();
        }
        return openOrders.isEmpty();
    }
    public boolean isDeletable(int position){
        // Only detail rows whose status is not 1 are deletable; a position outside the list
        // returns false.
        if(position<orderDetails.size()&&position>=0){
            return orderDetails.get(position).getStatus()!=1;
        }
        return false;
    }
    /**
     * 设置点击监听器。
     *
     * @param listener 监听实现。
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
    @Override
    public int getItemCount() {
        if(openOrders==null){
            return  orderDetails.size();
        }
        return  openOrders.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if(openOrders==null){
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  OpenOrderViewHolder) {
            OpenOrderViewHolder openOrderViewHolder = (OpenOrderViewHolder) holder;
            OrderOpenBean orderOpenBean = openOrders.get(position);
            openOrderViewHolder.deviceName.setText(orderOpenBean.device_name);
            openOrderViewHolder.deviceIdText.setText(context.getString(R.string.deviceId) + orderOpenBean.device_id);
            List<OrderOpenBean.OrderBean> orderBeans = orderOpenBean.orderBeanList;
            //先填充套餐名称，
            if (orderBeans != null && !orderBeans.isEmpty()) {

                // The last order supplies the product name and the dates shown, while expiry below
                // is judged from the first order's end_time.
                OrderOpenBean.OrderBean firstOrderInfo = orderBeans.get(0);
                OrderOpenBean.OrderBean lastOrderInfo = orderBeans.get(orderBeans.size() - 1);
                String nameStr = lastOrderInfo.video_mode + "-" + lastOrderInfo.product_detail + "-" + lastOrderInfo.product_name;
                //只填充最后套餐的名字
                openOrderViewHolder.productText.setText(nameStr);
                String beginTime = DateUtils.formatDateLocal(DateUtils.parseUtcToLocalMillis(lastOrderInfo.begin_time));
                String endTime = DateUtils.formatDateLocal(DateUtils.parseUtcToLocalMillis(lastOrderInfo.end_time));
                String dataShow = context.getString(R.string.deviceData) + beginTime + " - " + endTime;
                //填充日期
                openOrderViewHolder.timeText.setText(dataShow);
                String sTempString = DateUtils.formatDateLocal(DateUtils.parseUtcToLocalMillis(lastOrderInfo.end_time)) + context.getString(R.string.deviceTime1);
                openOrderViewHolder.endTimeText.setText(sTempString);
                openOrderViewHolder.endTimeText.setVisibility(View.VISIBLE);
                // With an active renewal cycle, only the cancel button and the product name stay
                // visible. Otherwise, the first order's end time decides between showing the
                // active state label and showing the renew and close controls.
                if (orderOpenBean.cycleBean != null && orderOpenBean.cycleBean.status) {
                    //有周期续费，统统显示为取消按钮
                    openOrderViewHolder.renewButton.setVisibility(View.GONE);
                    openOrderViewHolder.stateLabel.setVisibility(View.GONE);
                    openOrderViewHolder.cancelButton.setVisibility(View.VISIBLE);
                    openOrderViewHolder.endTimeText.setVisibility(View.INVISIBLE);
                    openOrderViewHolder.productText.setVisibility(View.VISIBLE);
                    openOrderViewHolder.timeText.setVisibility(View.INVISIBLE);
                    openOrderViewHolder.emptyHint.setVisibility(View.GONE);
                    openOrderViewHolder.closeButton.setVisibility(View.GONE);
                } else {
                    openOrderViewHolder.cancelButton.setVisibility(View.GONE);
                    //无周期续费，判断是否过期
                    if (DateUtils.parseUtcToLocalMillis(firstOrderInfo.end_time) > System.currentTimeMillis()) {
                        //未过期
                        openOrderViewHolder.renewButton.setVisibility(View.GONE);
                        openOrderViewHolder.stateLabel.setVisibility(View.VISIBLE);
                        openOrderViewHolder.productText.setVisibility(View.VISIBLE);
                        openOrderViewHolder.timeText.setVisibility(View.VISIBLE);
                        openOrderViewHolder.emptyHint.setVisibility(View.GONE);
                        openOrderViewHolder.closeButton.setVisibility(View.GONE);
                    } else {
                        //已过期
                        openOrderViewHolder.renewButton.setVisibility(View.VISIBLE);
                        openOrderViewHolder.stateLabel.setVisibility(View.GONE);
                        openOrderViewHolder.productText.setVisibility(View.VISIBLE);
                        openOrderViewHolder.timeText.setVisibility(View.INVISIBLE);
                        openOrderViewHolder.emptyHint.setVisibility(View.GONE);
                        openOrderViewHolder.closeButton.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // With no orders, the renew button and the empty hint are shown, while the
                // product, both time texts and the cancel button are hidden.
                openOrderViewHolder.renewButton.setVisibility(View.VISIBLE);
                openOrderViewHolder.stateLabel.setVisibility(View.GONE);
                openOrderViewHolder.cancelButton.setVisibility(View.GONE);
                openOrderViewHolder.productText.setVisibility(View.INVISIBLE);
                openOrderViewHolder.timeText.setVisibility(View.INVISIBLE);
                openOrderViewHolder.emptyHint.setVisibility(View.VISIBLE);
                openOrderViewHolder.endTimeText.setVisibility(View.INVISIBLE);
                openOrderViewHolder.closeButton.setVisibility(View.GONE);
            }
            // These tags are read back in onClick. A row that is bound again after a removal gets
            // its new position.
            openOrderViewHolder.renewButton.setTag(position);
            openOrderViewHolder.stateLabel.setTag(position);
            openOrderViewHolder.cancelButton.setTag(position);
            openOrderViewHolder.renewButton.setOnClickListener(this);
            openOrderViewHolder.stateLabel.setOnClickListener(this);
            openOrderViewHolder.cancelButton.setOnClickListener(this);
        }
        else {
            OrderDetailViewHolder orderDetailViewHolder=(OrderDetailViewHolder)holder;
            OrderDetailBean orderDetailBean=orderDetails.get(position);
            //分别填充设备ID，订单状态，套餐内容，订单日期，订单信息
            orderDetailViewHolder.deviceIdText.setText(orderDetailBean.getDevice_id());
            int status=orderDetailBean.getStatus();
            // A status outside 0 to 2 leaves the status text and color as they were on the
            // recycled view.
            if(status>-1&&status<3) {
                orderDetailViewHolder.statusText.setTextColor(statusColors[status]);
                orderDetailViewHolder.statusText.setText(context.getString(statusTextIds[status]));
            }
            String nameStr = orderDetailBean.video_mode + "-" + orderDetailBean.detail + "-" +orderDetailBean.name;
            orderDetailViewHolder.productText.setText(nameStr);
            orderDetailViewHolder.createTimeText.setText(TimeUtil.formatWithLocalOffset(orderDetailBean.getCreate_time()));
            // currency 0 selects ¥ and any other value selects $, formatted the same way as in the
            // activity's detail popup.
            String sym = orderDetailBean.currency == 0 ? "¥" : "$";
            String priceText = String.format(context.getString(R.string.cloudPackPrice), sym, orderDetailBean.getPrice());
            orderDetailViewHolder.priceText.setText(priceText);
            orderDetailViewHolder.priceText.setVisibility(View.VISIBLE);

            // 对 priceText 添加删除线
            if (status == 1) {
                // setFlags(0) clears both the strike-through and the anti-alias flags for status
                // 1; other statuses get strike-through with anti-aliasing. Both branches set the
                // flags on every bind, so recycled views do not carry over an earlier style.
                orderDetailViewHolder.priceText.getPaint().setFlags(0);
            } else {
                orderDetailViewHolder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            orderDetailViewHolder.rootLayout.setTag(position);
            orderDetailViewHolder.rootLayout.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        // A click less than 1400 ms after the last accepted one is dropped without updating the
        // timestamp. For example, clicks at 1000 and 2500 are accepted and a click at 2000 is
        // dropped. The timestamp is updated even when no listener is set.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1400) return;
        lastClickTime = now;
        if (itemClickListener != null) {
            int id = view.getId();
            // The tag is the position set in onBindViewHolder. Only the root, renew, state and
            // cancel views are given this handler.
            int pos = (int) view.getTag();

            if(id == R.id.order_item_root_lyt) {
                itemClickListener.onItemAction(pos, 0);
            }else if(id == R.id.orop_renew_btn || id == R.id.orop_state_tv){
                itemClickListener.onItemAction(pos, 1);
            } else if (id==R.id.orop_cancel_btn){
                itemClickListener.onItemAction(pos, 2);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent and reused for all later binds.
        if(null==context){
            context=parent.getContext();
        }
        //连线订单
        if(viewType==0){
            // View type 0 (open orders) inflates orderopen_item_layout; any other type inflates
            // the order detail layout.
            View view= LayoutInflater.from(context).inflate(R.layout.orderopen_item_layout,parent,false);
            return new OpenOrderViewHolder(view);
        } //非联网订单
        else {
            View view= LayoutInflater.from(context).inflate(R.layout.order_item_layout,parent,false);
            return new OrderDetailViewHolder(view);
        }
    }
    //非联网订单布局项
    protected static class OrderDetailViewHolder  extends RecyclerView.ViewHolder{
        /**
         * Clicking it reports action 0 with the row position.
         */
        ConstraintLayout rootLayout;
        TextView deviceIdText;
        TextView productText;

        TextView statusText;
        TextView createTimeText;
        TextView priceText;
        public OrderDetailViewHolder(View itemView) {
            super(itemView);
            rootLayout=itemView.findViewById(R.id.order_item_root_lyt);
            // In this layout, deviceIdText is bound to dev_name_tv and shows the order's device
            // id.
            deviceIdText=itemView.findViewById(R.id.dev_name_tv);
            statusText=itemView.findViewById(R.id.order_item_state_tv);
            productText=itemView.findViewById(R.id.order_item_name_tv);
            createTimeText=itemView.findViewById(R.id.create_time_tv);
            priceText=itemView.findViewById(R.id.order_item_price_tv);
        }
    }
    //联网订单布局项
    protected static class OpenOrderViewHolder extends RecyclerView.ViewHolder {

        TextView deviceName;
        TextView deviceIdText;
        TextView renewButton;   // 续费
        TextView stateLabel;    // 生效信息
        TextView productText;

        TextView timeText;
        TextView endTimeText;
        TextView emptyHint;
        TextView closeButton;
        TextView cancelButton;

        public OpenOrderViewHolder(View itemView) {
            super(itemView);

            deviceName = itemView.findViewById(R.id.dev_name_tv);
            deviceIdText = itemView.findViewById(R.id.dev_id_tv);
            // renewButton and stateLabel both report action 1 and cancelButton reports action 2;
            // closeButton and the text views get no click listener.
            renewButton = itemView.findViewById(R.id.orop_renew_btn);
            stateLabel = itemView.findViewById(R.id.orop_state_tv);
            productText = itemView.findViewById(R.id.orop_pingbao);
            timeText = itemView.findViewById(R.id.orop_time_tv);
            endTimeText = itemView.findViewById(R.id.orop_des_tv);
            emptyHint = itemView.findViewById(R.id.orop_nothing);
            closeButton = itemView.findViewById(R.id.orop_switch_info);
            cancelButton = itemView.findViewById(R.id.orop_cancel_btn);

        }

    }

}
