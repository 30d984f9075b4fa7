/*
 * Shows cloud-storage orders on two ViewPager2 pages: a list of open orders, and a paged list of
 * all orders. Each page is driven by an OrderListAdapter over a list field owned by this activity.
 * initData sends two HTTP requests. Their completion listeners fill openOrders and orderDetails,
 * set flags on the matching CloudOrderPagerBean, and notify both the inner adapter and the pager
 * adapter. Row clicks come back as action codes that post EventBus navigation events, show toasts,
 * open RenewalActivity or show a detail popup. A swipe-menu delete stores the row position and
 * menu, asks for confirmation, sends the delete request, and removes the row on success.
 */
package com.prinero.auvilink.mirelia.ui.orders;

import com.prinero.auvilink.mirelia.R;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.common.CodecUtil;
import app.common.ToastUtil;
import app.common.TimeUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinero.auvilink.activity.BaseActivity;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.OrderDetailBean;
import com.prinero.auvilink.bean.QueryOrderListResponse;
import com.prinero.auvilink.bean.QueryOrderOpenListResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.bean.CloudOrderPagerBean;
import com.prinero.auvilink.mirelia.bean.OrderOpenBean;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BaseDialog;
import app.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云存储订单列表界面。
 * 支持“在线订单”与“全部订单”两个标签，可进行删除与续费操作。
 */
public class CloudOrderActivity extends BaseActivity {
    /**
     * Indexed directly by the OrderDetailBean status in fillPopupDetail, so only statuses 0 to 2
     * have text here.
     */
    private static final int[] statusTextIds = {R.string.CloudOrderPayAwait, R.string.CloudOrderPaySuccess, R.string.CloudOrderPayFaild};

    /**
     * Indexed by the OrderDetailBean type in fillPopupDetail. Type 0 has its own string, types 1
     * to 3 share one string, and a type outside 0 to 3 has no entry.
     */
    private static final int[] typeTextIds = {R.string.CheckupData, R.string.NewProductOpenType,R.string.NewProductOpenType,R.string.NewProductOpenType};

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private CloudOrderAdapter pagerAdapter;
    /**
     * The view the detail popup is shown against, aligned to the bottom of the window.
     */
    private LinearLayout anchorLayout;
    /**
     * Holds the popup most recently created by showDetailPopup, so the close button handler can
     * dismiss it; each call replaces it.
     */
    private PopupWindow popupWindow;
    //上一次选择的订单，用于删除时需要Id
    private int selectedPostion=-1;

    /**
     * Built on the first delete confirmation and reused afterwards. Its listener reads the
     * swipeMenu field at click time, so it acts on whichever menu was stored last.
     */
    private BaseDialog confirmDialog;

    private OrderListAdapter openOrderAdapter;
    private OrderListAdapter orderDetailAdapter;
    /**
     * Backing list shared by reference with openOrderAdapter. It is cleared and refilled on each
     * successful open-order response.
     */
    private final List<OrderOpenBean> openOrders = new ArrayList<>();
    /**
     * Backing list shared with orderDetailAdapter. It grows by one page per non-empty load and
     * shrinks on delete; selectedPostion indexes into it.
     */
    private final List<OrderDetailBean> orderDetails = new ArrayList<>();
    /**
     * Index 0 is the open-order page and index 1 is the all-orders page; the result handlers
     * address the pages by these fixed indexes.
     */
    private final List<CloudOrderPagerBean> pagerBeans = new ArrayList<>();

    /**
     * Created lazily in deleteOrder and dismissed by every branch of onDeleteOrderResult.
     */
    private LoadingDialog loadingDialog5;
    /**
     * Next page to request. It starts at 1 and advances only after a non-empty page arrives, so a
     * failed or empty load asks for the same page again.
     */
    private int pageNumber = 1;

    /**
     * Swipe menu of the row chosen for deletion. It is closed after a successful delete or when
     * the confirmation is cancelled.
     */
    private SwipeMenuBridge swipeMenu =null;

    int retryCount=0;

    /**
     * 初始化数据源。
     * 拉取在线订单与订单列表。
     */
    @Override
    public void initData() {
        loadOpenOrders();
        // true marks the first page, so the result handler also rebinds the pager page itself.
        loadOrderList(true);
    }

    /**
     * 初始化参数与视图引用。
     * 获取TabLayout、ViewPager2、PopUp锚点，注册事件总线。
     */
    @Override
    public void initParams() {
        // Registered here and unregistered in onDestroy, so onEventBackGroundThread receives
        // events only while the activity exists.
        EventBus.getDefault().register(this);
        tabLayout= findViewById(R.id.ordertab);
        viewPager = findViewById(R.id.orderpager);
        anchorLayout=findViewById(R.id.anchor_container);

    }

    /**
     * 初始化视图与适配器。
     * 设置标题栏、创建列表适配器、绑定ViewPager和TabLayout。
     */
    @Override
    public void initViews() {
        setupTitleBar(-1, getString(R.string.CloudOrderTitle), 0);
        //在线订单列表适配器
        openOrderAdapter = new OrderListAdapter(openOrders);
        // Open-order rows report action 1 from the renew button or state label, and action 2 from
        // the cancel button.
        openOrderAdapter.setItemClickListener((position, action)->{
            onOpenOrderAction(position,action);
        });
        //全部订单列表适配器
        orderDetailAdapter = new OrderListAdapter(orderDetails,1);
        // In all-order rows only the root layout is wired to a click listener, so action 0 is the
        // code that arrives from these rows.
        orderDetailAdapter.setItemClickListener((position, action)->{
            onOrderAction(position,action);
        });
        // The empty-hint text is evaluated once here, from whatever the list holds at this moment;
        // later loads do not recompute it in this class.
        pagerBeans.add(new CloudOrderPagerBean(
                getString(R.string.OnlineOrder),
                openOrderAdapter,
                false,
                false,
                openOrders.isEmpty()? getString(R.string.OnlineOrderHintEmpty):""
        ));
        pagerBeans.add(new CloudOrderPagerBean(
                getString(R.string.AllOrder),
                orderDetailAdapter,
                false,
                false,
                orderDetails.isEmpty()? getString(R.string.AllOrderHintEmpty):""
        ));
        pagerAdapter = new CloudOrderAdapter(pagerBeans);
        // Swipe-menu clicks start the delete flow, and load-more requests the next page of all
        // orders.
        pagerAdapter.setOnSwipeMenuClickListener(new CloudOrderAdapter.SwipeMenuListener() {
            @Override
            public void onMenuItemClick(SwipeMenuBridge menu,int position) {//删除菜单
                //保存位置
                selectedPostion=position;
                // Both the position and the menu must be stored before showDeleteConfirm, which
                // returns early if either is missing.
                swipeMenu=menu;
                showDeleteConfirm();
            }

            @Override
            public void onLoadMore() {//上拉加载更多
                loadOrderList(false);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // 不显示指示线
        tabLayout.setSelectedTabIndicator(0);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // 绑定 Tab 和 ViewPager，并配置子布局
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            createTabView(tab, position);
        }).attach();
        // 监听 Tab 切换，更新字体
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Custom views are the TextViews made in createTabView, so the cast holds.
                // Selected and reselected tabs get 18sp text, unselected tabs 14sp.
                if (tab.getCustomView() != null) {
                    TextView tv = (TextView) tab.getCustomView();
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tv = (TextView) tab.getCustomView();
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tv = (TextView) tab.getCustomView();
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }
        });
        // This listener was added after the mediator had already selected tab 0, so it missed that
        // selection. Selecting the already-selected tab fires onTabReselected, which applies the
        // 18sp size.
        tabLayout.selectTab(tabLayout.getTabAt(0));

    }

    /**
     * 设置页面布局。
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_cloud_order);
    }

    @Override
    public void onClickEvent(View v) {
        // Only the left title-bar button is handled, and it closes the activity.
        if (v.getId() == R.id.rb_menu_left) {
            finish();
        }
    }


    /**
     * 释放资源。注销事件总线。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 后台线程事件回调。
     * 处理取消续费等事件，刷新在线订单列表。
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackGroundThread(TestEvent event) {
        // Runs on an EventBus background thread. Only the action_cancel_renewal event reloads the
        // open-order list; any other event name is ignored.
        switch (event.event) {
            case "action_cancel_renewal":
                loadOpenOrders();
                break;
            default:
                break;
        }
    }

    /**
     * 创建Tab的自定义视图。
     *
     * @param tab      标签对象。
     * @param position ViewPager位置。
     */
    private void createTabView(TabLayout.Tab tab, int position) {
        // Each tab shows, as one centred line, the title of the CloudOrderPagerBean at the same
        // pager position.
        TextView tv = new TextView(CloudOrderActivity.this);
        tv.setText(pagerBeans.get(position).title);
        tv.setGravity(Gravity.CENTER);
        tv.setLines(1);
        tv.setTextColor(0xFFFFFEFE);
        tab.setCustomView(tv);
    }

    /**
     * 处理在线订单列表项点击动作。
     * action=1 跳转云存储页面；action=2 跳转续费。
     *
     * @param position 项索引。
     * @param action   动作码。
     */
    private void onOpenOrderAction(int position, int action) {
        // Action 1: if DeviceTypes.isDeviceSupported accepts the device, the web-cloud event is
        // posted with the row position. Otherwise the camera must be known, logged in and have a
        // functions array, and bit 0 of CodecUtil.toBits(functions[5]) must be 1; the event is
        // then posted with -8 instead of the position. Each failed check shows its own toast.
        if(action==1){
            OrderOpenBean details = openOrders.get(position);
            if (DeviceTypes.isDeviceSupported(details.device_id)) {
                EventBus.getDefault().post(new TestEvent("main.activity.go.web.cloud", details.device_id, position));
            } else {
                CameraDevice deviceData=CameraManager.getInstance().getCamera(details.device_id);
                if(deviceData!=null&&deviceData.isLoggedIn()){
                    byte[]functions=deviceData.getFunctions();
                    if(functions!=null){
                        byte[]bits=CodecUtil.toBits(functions[5]);
                        if(bits[0]==1){
                            EventBus.getDefault().post(new TestEvent("main.activity.go.web.cloud", details.device_id, -8));
                        }
                        else {
                            ToastUtil.showShortText(this, getString(R.string.cloudSubTitle));
                        }
                    }
                    else {
                        ToastUtil.showShortText(this, getString(R.string.NoFunctions));
                    }

                }
                else {
                    ToastUtil.showShortText(this, getString(R.string.JofoConnect));
                }
            }
        }
        else if(action==2){
            // Action 2 comes from the cancel button, which the adapter shows only when cycleBean
            // is non-null with status true, so cycleBean can be read here.
            OrderOpenBean details = openOrders.get(position);
            Intent intent = new Intent(CloudOrderActivity.this, RenewalActivity.class);
            intent.putExtra("deviceId", details.device_id);
            intent.putExtra("payType", details.cycleBean.payWay);
            startActivity(intent);
        }
    }

    /**
     * 处理全部订单列表项动作。
     * action=0 展示订单详情 Popup；action=1 跳转云存储页面。
     *
     * @param position 项索引。
     * @param action   动作码。
     */
    private void onOrderAction(int position, int action) {
        // Action 0 opens the detail popup for the tapped order when its bean is non-null.
        if (action == 0) {
            OrderDetailBean details = orderDetails.get(position);
            if (null != details) {
                showDetailPopup(details);
            }
        } else if (action == 1) {
            // Action 1 runs the known-camera and functions-bit checks of onOpenOrderAction, but
            // without the supported-device and login checks; each failure shows a toast and
            // returns.
            OrderOpenBean details = openOrders.get(position);
            CameraDevice deviceData=CameraManager.getInstance().getCamera(details.device_id);
            if(deviceData==null){
                ToastUtil.showShortText(this, getString(R.string.JofoConnect));
                return;
            }
            byte[]functions=deviceData.getFunctions();
            if(functions==null){
                ToastUtil.showShortText(this, getString(R.string.NoFunctions));
                return;
            }
            byte[]bits=CodecUtil.toBits(functions[5]);
            if(bits[0]==1){
                EventBus.getDefault().post(new TestEvent("main.activity.go.web.cloud", details.device_id, -8));
            }
            else {
                ToastUtil.showShortText(this, getString(R.string.cloudSubTitle));
            }
        }
    }

    /**
     * 处理删除订单结果回调。
     *
     * @param response 删除结果响应。
     * @param errinfo  错误信息。
     */
    private void onDeleteOrderResult(BaseResponse response, String errinfo) {
        // A null response is reported as a timeout, and every branch dismisses the loading dialog
        // shown by deleteOrder.
        if (null != response) {
            if (response.errcode == 0) {
                if(null!=swipeMenu){
                    swipeMenu.closeMenu();
                }
                // After removal, the rows from selectedPostion to the end are rebound, because
                // each row's click tag holds its position. For example, with 5 orders and
                // selectedPostion 2, 4 remain and rows 2 and 3 are refreshed.
                orderDetails.remove(selectedPostion);
                orderDetailAdapter.notifyItemRemoved(selectedPostion);
                orderDetailAdapter.notifyItemRangeChanged(selectedPostion,orderDetails.size()-selectedPostion);
                loadingDialog5.dismiss();
            } else {
                ToastUtil.showShortText(this, response.errinfo);
                loadingDialog5.dismiss();
            }
        } else {
            ToastUtil.showShortText(this, getResources().getString(R.string.timeout));
            loadingDialog5.dismiss();
        }

    }

    /**
     * 处理订单列表结果回调。
     * 合并数据并刷新分页状态。
     *
     * @param response 列表响应。
     * @param errinfo  错误信息。
     */
    private void onOrderListResult(boolean first, QueryOrderListResponse response, String errinfo) {
        // A null response is reported as a timeout. Both server errors and timeouts finish
        // load-more with (false, false) and leave pageNumber unchanged.
        if (null != response) {
            if (response.errcode == 0) {
                try {
                    if (response.mOrderList != null && response.mOrderList.size() > 0) {
                        // The page counter advances only here, after a non-empty page, before the
                        // rows are appended at the old end of the list.
                        pageNumber++;
                        int startPosition=orderDetails.size();
                        int insertedSize=response.mOrderList.size();
                        orderDetails.addAll(response.mOrderList);
                        // The all-orders page is flagged as swipe-deletable and as holding data.
                        // On the first load the pager item is rebound with these flags; later
                        // pages only insert their rows.
                        pagerBeans.get(1).swipeDelete=true;
                        pagerBeans.get(1).listData=true;
                        if(first)pagerAdapter.notifyItemChanged(1);
                        orderDetailAdapter.notifyItemRangeInserted(startPosition,insertedSize);
                        // A page with fewer than 15 items finishes with (true, false); a page of
                        // 15 or more finishes with (true, true). For example, 15 items and then 7
                        // items move pageNumber from 1 to 2 to 3, and the second call passes
                        // false.
                        if (response.mOrderList.size() < 15) {
                            if (null != pagerBeans.get(1).swipeRecyclerView) {
                                pagerBeans.get(1).swipeRecyclerView.loadMoreFinish(true, false);
                            }
                        } else {
                            if (null != pagerBeans.get(1).swipeRecyclerView) {
                                pagerBeans.get(1).swipeRecyclerView.loadMoreFinish(true, true);
                            }
                        }
                    } else {
                        // An empty or missing list leaves pageNumber unchanged and finishes with
                        // (true, false).
                        if (null != pagerBeans.get(1).swipeRecyclerView) {
                            pagerBeans.get(1).swipeRecyclerView.loadMoreFinish(true, false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showShortText(getApplicationContext(), response.errinfo);
                if (null != pagerBeans.get(1).swipeRecyclerView) {
                    pagerBeans.get(1).swipeRecyclerView.loadMoreFinish(false, false);
                }
            }
        } else {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.timeout));
            if (null != pagerBeans.get(1).swipeRecyclerView) {
                pagerBeans.get(1).swipeRecyclerView.loadMoreFinish(false, false);
            }
        }
    }

    /**
     * 处理在线订单列表结果回调。
     * 将启用的设备加入列表并刷新。
     *
     * @param response 在线订单响应。
     * @param errinfo  错误信息。
     */
    private void onOpenOrderListResult(QueryOrderOpenListResponse response, String errinfo) {
        if (null != response) {

            if (response.errcode == 0) {
                try {
                    // A null list keeps the previous rows. Otherwise the list is rebuilt, keeping
                    // only entries whose device_id passes DeviceTypes.isEnabledByInfo.
                    if(response.orderOpenBeanList!=null){
                        openOrders.clear();
                        int listSize=response.orderOpenBeanList.size();
                        for (OrderOpenBean orderBean:response.orderOpenBeanList) {
                            if(DeviceTypes.isEnabledByInfo(orderBean.device_id)){
                                openOrders.add(orderBean);
                            }
                        }
                        // listData is set before page 0 of the pager is rebound, so the page binds
                        // with the flag already set.
                        pagerBeans.get(0).listData=true;
                        //使用notifyItemChanged刷新内容
                        pagerAdapter.notifyItemChanged(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showShortText(getApplicationContext(), response.errinfo);
            }
        } else {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.timeout));
        }
    }
    /**
     * Called from the confirm dialog; selectedPostion must index orderDetails. It shows the
     * loading dialog, closes the confirmation, and sends the delete request for that order's id
     * together with the push token and user from NetworkChecker. The result goes to
     * onDeleteOrderResult.
     */
    private void deleteOrder() {
        if(loadingDialog5==null) {
            loadingDialog5 = new LoadingDialog(this);
            loadingDialog5.message = getString(R.string.loading);
            loadingDialog5.dimBackground = false;
        }
        loadingDialog5.show();
        confirmDialog.dismiss();
        String orderId=orderDetails.get(selectedPostion).getOrder_id();
        String PushToken = NetworkChecker.getPushToken();
        String user = NetworkChecker.getUser();

        HttpRequestAsyncTask getLegalPeopleTask = new HttpRequestAsyncTask(this);
        getLegalPeopleTask.execute(RequestMaker.getInstance().deleteCloudOrder(this, orderId, PushToken, user));
        getLegalPeopleTask.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<BaseResponse>) (response, errinfo) -> {
            onDeleteOrderResult(response, errinfo);
        });
    }
    /**
     * 加载全部订单列表（带分页）。
     */
    private void loadOrderList(boolean first) {

        String PushToken = NetworkChecker.getPushToken();
        String user = NetworkChecker.getUser();
        // Both list requests send the current app language along with the push token and user.
        String lang = AppConst.getInstance().getCurrentLanguage();

        HttpRequestAsyncTask getLegalPeopleTask = new HttpRequestAsyncTask(this);
        // pageNumber is read when the request is built, so the request uses the page left by the
        // last non-empty result.
        getLegalPeopleTask.execute(RequestMaker.getInstance().requestQueryAllOrderList(this, pageNumber, PushToken, user, lang));
        getLegalPeopleTask.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<QueryOrderListResponse>) (response, errinfo) -> {
            onOrderListResult(first,response, errinfo);
        });

    }

    /**
     * 加载在线订单列表。
     */
    private void loadOpenOrders() {

        String PushToken = NetworkChecker.getPushToken();
        String user = NetworkChecker.getUser();
        String lang = AppConst.getInstance().getCurrentLanguage();

        HttpRequestAsyncTask getLegalPeopleTask = new HttpRequestAsyncTask(this);
        getLegalPeopleTask.execute(RequestMaker.getInstance().QueryOrderOpenList(this, lang, PushToken, user));
        getLegalPeopleTask.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<QueryOrderOpenListResponse>) (response, errinfo) -> {
            onOpenOrderListResult(response, errinfo);
        });

    }

    /**
     * 展示删除确认弹窗。
     * 确认后发起删除请求。
     *
     */
    private void showDeleteConfirm() {
        // Returns without showing anything unless a swipe-menu click has stored both a position
        // and a menu.
        if(selectedPostion<0||swipeMenu==null) return;
        if (confirmDialog == null) {
            confirmDialog = new BaseDialog(this);
            confirmDialog.title = getString(R.string.NVRControlDeleteInfo);
            confirmDialog.confirmText = getString(R.string.devicesOperatorSure);
            confirmDialog.cancelText = getString(R.string.devicesOperatorCancel);
            confirmDialog.setListener(new BaseDialog.BaseListener() {
                @Override
                public void onConfirm() {
                    deleteOrder();
                }
                @Override
                public void onCancel() {
                    // Cancel keeps the order and closes the swipe menu of the row that was swiped.
                    confirmDialog.dismiss();
                    swipeMenu.closeMenu();
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * 显示订单详情Popup弹窗。
     *
     * @param orderDetailBean 订单详情数据。
     */
    private void showDetailPopup(OrderDetailBean orderDetailBean) {
        // 加载布局
        View contentView = getLayoutInflater().inflate(R.layout.popup_deatil_info, null);
        // Each call creates a new full-screen PopupWindow and stores it in popupWindow, which
        // dismissPopup closes.
        contentView.setFocusable(true);
        // 创建 PopupWindow
        popupWindow = new PopupWindow(
                contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // 设置可获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // 设置动画
        popupWindow.setAnimationStyle(R.style.popup_window_animation);

        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

        // 填充详情并绑定关闭事件
        fillPopupDetail(orderDetailBean,contentView);

        // 显示 PopupWindow（底部对齐）
        popupWindow.showAtLocation(anchorLayout, Gravity.BOTTOM, 30, 0);
    }
    /**
     * 填充订单详情Popup内容。
     * 注册关闭按钮点击事件。
     *
     * @param details     订单详情。
     * @param contentView Popup视图。
     */
    private void fillPopupDetail(OrderDetailBean details, View contentView) {
        // The close button is bound to dismissPopup, which closes the window stored in
        // popupWindow.
        contentView.findViewById(R.id.id_close).setOnClickListener(this::dismissPopup);
        //初始化详情Popup
        TextView OrderIdTxtView = contentView.findViewById(R.id.cloud_order_order_id_tv);
        TextView DeviceIdTxtView = contentView.findViewById(R.id.dev_id_tv);
        TextView BegainTimeText=contentView.findViewById(R.id.create_time_tv);
        TextView NamePackText=contentView.findViewById(R.id.cloud_order_name_info);
        TextView PackTypeText=contentView.findViewById(R.id.cloud_order_type_info);
        TextView PriceText=contentView.findViewById(R.id.cloud_order_price_info);
        TextView DeatilText=contentView.findViewById(R.id.cloud_order_deatil_info);
        TextView OrderStateText=contentView.findViewById(R.id.cloud_order_state_tv);

        NamePackText.setText(details.getName());
        OrderIdTxtView.setText(details.getOrder_id());
        DeviceIdTxtView.setText(details.getDevice_id());
        DeatilText.setText(details.getDetail());
        //创建时间
        BegainTimeText.setText(TimeUtil.formatWithLocalOffset(details.getCreate_time()));

        // The type must be 0 to 3 and the status 0 to 2 for these array lookups.
        PackTypeText.setText(getString(typeTextIds[details.getType()]));
        OrderStateText.setText(getString(statusTextIds[details.getStatus()]));

        // currency 0 selects ¥ and any other value selects $. The symbol and the price are passed,
        // in that order, as the two arguments of the cloudPackPrice format string.
        String sym = details.currency == 0 ? "¥" : "$";
        String priceFormat = String.format(getString(R.string.cloudPackPrice), sym, details.getPrice());
        PriceText.setText(priceFormat);
    }
    private void dismissPopup(View view){
        popupWindow.dismiss();
    }

}
