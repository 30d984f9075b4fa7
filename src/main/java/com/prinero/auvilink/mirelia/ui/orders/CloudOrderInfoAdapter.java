/*
 * Feeds a RecyclerView in one of two modes chosen by the constructor: a list of per-device plan
 * entries (OrderOpenBean, view type 0, OpenHolder) or a list of order records (OrderDetailBean,
 * view type 1, OrderHolder). Whether openList is null decides the mode in isEmpty, getItemCount
 * and getItemViewType, and onCreateViewHolder inflates the layout for that type. Binding stores
 * each row's position as a view tag. The shared onClick reads that tag back, drops rapid repeat
 * taps and reports the row and an action flag to the registered OnOrderActionListener.
 */
package com.prinero.auvilink.mirelia.ui.orders;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.bean.OrderDetailBean;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.OrderOpenBean;
import com.prinero.util.DateUtils;

import app.common.TimeUtil;

import java.util.List;


public class CloudOrderInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    // 订单的三种状态
    private final static int[] statusColors = {0xffcacaca, 0xffdc0011, 0xffcacaca};
    /**
     * Indexed by order status together with statusColors, so both arrays must keep three entries
     * for statuses 0, 1 and 2; onBindViewHolder skips any status outside that range.
     */
    private final static int[] statusTextIds = {R.string.mall_status_1, R.string.mall_status_2, R.string.mall_status_3};
    /**
     * Taken from the parent on the first onCreateViewHolder call and reused for string lookups
     * while binding, which RecyclerView only does after a holder has been created.
     */
    private Context context;
    /**
     * Order records used when the adapter is built with the two-argument constructor; openList
     * stays null in that mode.
     */
    private List orderList;

    /**
     * Plan entries; when this is non-null, every mode check picks the plan layout and data.
     */
    private List openList;

    private OnOrderActionListener listener;
    /**
     * One timestamp for the whole adapter, so the click throttle applies across all rows and both
     * buttons rather than per view.
     */
    private long lastClickTime = 0;



    public CloudOrderInfoAdapter(final List pOpenList) {
        this.openList = pOpenList;
    }

    /**
     * The type argument is not read; this constructor leaves openList null, which selects the
     * order-record mode.
     */
    public CloudOrderInfoAdapter(final List pOrderList, int type) {
        this.orderList = pOrderList;
    }

    public boolean isEmpty() {
        if(openList == null) {
            return orderList.isEmpty();
        } else {
            return openList.isEmpty();
        }
    }

    /**
     * Reads orderList, so it only applies in order-record mode; an index outside 0..size-1 returns
     * false, and a row is deletable unless its status is 1, so status 0 or 2 allows deletion.
     */
    public boolean isDeletable(int pPosition) {
        if (pPosition >= orderList.size() || pPosition < 0) {
            return false;
        }
        return ((OrderDetailBean) orderList.get(pPosition)).getStatus() != 1;
    }

    public void setOnOrderActionListener(OnOrderActionListener pLis) {
        this.listener = pLis;
    }



    @Override
    public int getItemCount() {
        List mList = null;
        if(openList == null) {
            mList = orderList;
        } else {
            mList = openList;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one type because the mode is fixed per adapter; the values 0 and 1 must
        // match the branches in onCreateViewHolder.
        if(openList == null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof OpenHolder) {
            OpenHolder openHolder = (OpenHolder) holder;
            OrderOpenBean  bean = (OrderOpenBean) openList.get(position);

            openHolder.deviceNameView.setText(bean.device_name);
            String deviceID = context.getString(R.string.device_id);
            openHolder.deviceIdView.setText(deviceID + bean.device_id);
            if(bean.orderBeanList != null && bean.orderBeanList.size() > 0) {
                // The first bean decides whether service is still running, while the last bean
                // supplies the displayed mode and dates; with a single bean both are the same
                // entry.
                OrderOpenBean.OrderBean  startBean = bean.orderBeanList.get(0);
                OrderOpenBean.OrderBean  endBean = bean.orderBeanList.get(bean.orderBeanList.size() - 1);
                String modeText = endBean.video_mode
                        + "-"
                        + endBean.product_detail
                        + "-"
                        + endBean.product_name;
                openHolder.videoModeView.setText(modeText);
                // Both ends of the range come from the last bean; each UTC string is converted to
                // local millis and then formatted.
                String startTime =  DateUtils.formatDateLocal(DateUtils.parseUtcToLocalMillis(endBean.begin_time));
                String endTime =  DateUtils.formatDateLocal(DateUtils.parseUtcToLocalMillis(endBean.end_time));
                String  text = context.getString(R.string.expire_time) + startTime + " - " + endTime;
                openHolder.timeRangeView.setText(text);

                // 到期时间
                String  expiedTime = endTime + context.getString(R.string.date);
                openHolder.expireView.setText(expiedTime);
                // 判断是否在服务时间内
                if(DateUtils.parseUtcToLocalMillis(startBean.end_time) > System.currentTimeMillis()) {
                    // Reached when the first bean's end time is still in the future: only the
                    // right button and the full time range show.
                    openHolder.leftButton.setVisibility(View.GONE);
                    openHolder.rightButton.setVisibility(View.VISIBLE);
                    openHolder.videoModeView.setVisibility(View.VISIBLE);
                    openHolder.timeRangeView.setVisibility(View.VISIBLE);
                    openHolder.emptyHintView.setVisibility(View.GONE);
                    openHolder.renewButton.setVisibility(View.GONE);
                } else {
                    // Expired: the left and renew buttons show, and the time range becomes
                    // INVISIBLE rather than GONE, so it keeps its space in the layout.
                    openHolder.leftButton.setVisibility(View.VISIBLE);
                    openHolder.rightButton.setVisibility(View.GONE);
                    openHolder.videoModeView.setVisibility(View.VISIBLE);
                    openHolder.timeRangeView.setVisibility(View.INVISIBLE);
                    openHolder.emptyHintView.setVisibility(View.GONE);
                    openHolder.renewButton.setVisibility(View.VISIBLE);
                }
            } else {
                // No order beans: the left button and the empty hint show, and the mode and time
                // texts are hidden.
                openHolder.leftButton.setVisibility(View.VISIBLE);
                openHolder.rightButton.setVisibility(View.GONE);
                openHolder.videoModeView.setVisibility(View.INVISIBLE);
                openHolder.timeRangeView.setVisibility(View.INVISIBLE);
                openHolder.emptyHintView.setVisibility(View.VISIBLE);
                openHolder.renewButton.setVisibility(View.GONE);
            }
            // The tags carry the bind-time position that onClick casts back to Integer; both
            // buttons share this adapter as their listener and are told apart by view id.
            openHolder.leftButton.setTag(position);
            openHolder.rightButton.setTag(position);
            openHolder.leftButton.setOnClickListener(this);
            openHolder.rightButton.setOnClickListener(this);
        } else {
            OrderHolder orderHolder = (OrderHolder) holder;
            OrderDetailBean  bean = (OrderDetailBean) orderList.get(position);
            orderHolder.deviceIdView.setText(bean.getDevice_id());
            int status = bean.getStatus();
            if (status > -1 && status < 3) {
                orderHolder.statusView.setTextColor(statusColors[status]);
                orderHolder.statusView.setText(context.getString(statusTextIds[status]));
            }

            String modeText = bean.video_mode
                    + "-"
                    + bean.detail
                    + "-"
                    + bean.name;
            orderHolder.detailView.setText(modeText);
            orderHolder.createTimeView.setText(TimeUtil.formatWithLocalOffset(bean.getCreate_time()));
            String currency;
            // Any currency code other than 0 shows a dollar sign.
            if (bean.currency == 0) {
                currency = "¥";
            } else {
                currency = "$";
            }
            // The format string receives the symbol first and the price second.
            String priceText = String.format(context.getString(R.string.mall_original_price), currency, bean.getPrice());
            orderHolder.priceView.setText(priceText);
            orderHolder.priceView.setVisibility(View.VISIBLE);
            // Status 1 clears all paint flags, which removes the strike-through and also
            // anti-aliasing; every other status draws the price struck through with anti-aliasing
            // set.
            if (status == 1) {
                orderHolder.priceView.getPaint().setFlags(0);
            } else {
                orderHolder.priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // Order rows are tapped through the whole container and reported with flag 0.
            orderHolder.container.setTag(position);
            orderHolder.container.setOnClickListener(this);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows are inserted or removed before
        // it.
        return position;
    }

    @Override
    public void onClick(View v) {
        // Taps less than 1400 ms after the last accepted one are dropped: with a tap accepted at
        // t=1000, one at t=2000 is ignored and one at t=2400 passes. The time is recorded before
        // the listener check, so accepted taps with no listener still restart the window.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1400) {
            return;
        }
        lastClickTime = currentTime;
        if (listener == null) {
            return;
        }

        int id = v.getId();
        int tag = (Integer) v.getTag();
        // Flag 0 means an order-row tap and flag 1 a tap on either plan button; any other id does
        // nothing.
        if (id == R.id.ordr_list_item_container) {
            listener.onOrderAction(tag, 0);
        } else if (id == R.id.button1 || id == R.id.button2) {
            listener.onOrderAction(tag,1);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if(viewType == 0) {
            View root = LayoutInflater.from(context).inflate(R.layout.order_open_item, parent, false);
            return new OpenHolder(root);
        } else {
            View root = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
            return new OrderHolder(root);
        }

    }

    protected static class OpenHolder extends RecyclerView.ViewHolder {
        TextView deviceNameView;
        TextView deviceIdView;
        TextView leftButton;
        TextView rightButton;
        TextView videoModeView;
        TextView timeRangeView;
        TextView expireView;
        TextView emptyHintView;
        TextView renewButton;
        public OpenHolder(View view) {
            super(view);
            deviceNameView = view.findViewById(R.id.device_name);
            deviceIdView = view.findViewById(R.id.device_id);
            leftButton = view.findViewById(R.id.button1);
            rightButton = view.findViewById(R.id.button2);

            videoModeView = view.findViewById(R.id.video_mode);
            timeRangeView = view.findViewById(R.id.time_range);
            expireView = view.findViewById(R.id.expire_time);
            emptyHintView = view.findViewById(R.id.plan_empty);
            renewButton = view.findViewById(R.id.button1to);
        }
    }

    /**
     * Views of an order-history row; the device id is written into the view whose id is
     * device_name.
     */
    protected static class OrderHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        TextView deviceIdView;
        TextView statusView;
        TextView detailView;
        TextView createTimeView;
        TextView priceView;
        public OrderHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ordr_list_item_container);
            deviceIdView= view.findViewById(R.id.device_name);
            statusView = view.findViewById(R.id.status);
            detailView = view.findViewById(R.id.video_counts);
            createTimeView = view.findViewById(R.id.create_and_expire_time);
            priceView = view.findViewById(R.id.price);
        }
    }

    /**
     * flag is 0 for an order-row tap and 1 for a plan button tap, and pItemPosition is the row's
     * bind-time position.
     */
    public interface OnOrderActionListener {
        // 操作当前的Item
        void onOrderAction(int pItemPosition, int flag);
    }

}
