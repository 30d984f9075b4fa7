/*
 * Shows a device's traffic screen: the UID from the launching intent, remaining and total traffic
 * texts, and a ViewPager2 with three tabbed plan pages. loadData builds twelve price items on a
 * background thread after a one-second sleep and stores them in the FlowPriceBean singleton. It
 * then posts adapterTask to the UI thread, which installs the adapter and attaches the tab
 * mediator created in initViews. Swipe-to-refresh likewise sleeps one second off the UI thread,
 * then sets fixed traffic texts and stops the spinner.
 */
package com.prinero.auvilink.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.FlowPriceBean;
import com.prinero.auvilink.fragment.FlowItemFragment;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;

public class FlowRechargeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TextView remainFlowText, totalFlowText, uidText;

    private TabLayout tabLayout;

    private ViewPager2 viewPager;

    private SwipeRefreshLayout refreshLayout;

    private String deviceUid;

    private TabLayoutMediator tabMediator;

    /**
     * Its length gives the page count and each entry labels the tab at the same index, so pages
     * and tabs stay in step.
     */
    private String[] planTitles = {"年套餐", "季套餐", "月套餐"};

    /**
     * Posted to the UI thread only after loadData has filled FlowPriceBean, so pages made by
     * createFragment see the full list. tabMediator.attach() is called only after the adapter is set.
     */
    private Runnable adapterTask = new Runnable() {
        @Override
        public void run() {
            viewPager.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {

                @Override
                public Fragment createFragment(int position) {
                    // Each page gets only its position, 0 to 2, which matches the type value given
                    // to the items in loadData.
                    return FlowItemFragment.newInstance(position);
                }

                @Override
                public int getItemCount() {
                    return planTitles.length;
                }
            });
            tabMediator.attach();
        }
    };

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_flow_recharge);
    }

    @Override
    public void onRefresh() {

        Log.d("FlowRechargeActivity", "onRefresh: 在刷新");

        // The sleep runs on a worker thread so the UI thread stays free; view updates are sent
        // back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Log.d("FlowRechargeActivity", "begin request data ");
                    Thread.sleep(1000);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ends the spinner that the swipe gesture started.
                            refreshLayout.setRefreshing(false);
                            remainFlowText.setText("888888.88MB");
                            totalFlowText.setText("1024MB");
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.iv_my_bill:
                ToastUtil.showWarning(this, "我的账单");
                break;
            case R.id.iv_check:
                ToastUtil.showWarning(this, "智检复机");
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching unhooks the mediator's listeners from the TabLayout and ViewPager2 before the
        // views are destroyed.
        tabMediator.detach();
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroy();
    }

    @Override
    public void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("FlowRechargeActivity", "begin request data ");
                    Thread.sleep(1000);

                    // Builds 3 types × 4 items = 12 entries; type equals the outer index i, so
                    // type 0, 1 and 2 line up with tab positions. The id is j * i; for example, i
                    // = 2 and j = 3 gives id 6.
                    List<FlowPriceBean.Item> items = new ArrayList<>();

                    for (int i = 0; i < 3; i++) {
                        for (int j = 0; j < 4; j++) {
                            FlowPriceBean.Item item = new FlowPriceBean.Item();
                            item.id = j * i;
                            item.type = i;
                            item.price = "￥299";
                            switch (i) {
                                case 0:
                                    item.flow = "120GB/年";
                                    break;
                                case 1:
                                    item.flow = "120GB/季度";
                                    break;
                                case 2:
                                    item.flow = "120GB/月";
                                    break;
                            }
                            items.add(item);
                        }
                    }

                    // Stored before adapterTask is posted, so fragments created by the adapter
                    // find the list already set.
                    FlowPriceBean.Instant().setItemList(items);

                    Log.d("FlowRechargeActivity", "get data finish");

                    runOnUiThread(adapterTask);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void initData() {
        // Read from the launching intent; initViews prints it after "UID:", so a missing extra
        // shows as "UID:null".
        deviceUid = getIntent().getStringExtra("deviceUid");
    }

    @Override
    public void initViews() {

        initTitleBar(-1,
                "流量充值",
                0);

        ImageView myBill = findViewById(R.id.iv_my_bill);
        myBill.setOnClickListener(this);

        ImageView checkMachine = findViewById(R.id.iv_check);
        checkMachine.setOnClickListener(this);

        remainFlowText = findViewById(R.id.tv_remain_flow);

        totalFlowText = findViewById(R.id.tv_total_flow);

        uidText = findViewById(R.id.tv_uid);
        uidText.setText("UID:" + deviceUid);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        refreshLayout = findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Created here but attached only in adapterTask, because TabLayoutMediator.attach throws
        // an IllegalStateException if the ViewPager2 has no adapter yet.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(planTitles[position]);
            }
        });
    }

    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {

        }
    };
}
