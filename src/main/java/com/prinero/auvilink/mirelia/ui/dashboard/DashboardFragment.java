/*
 * Drives the account screen by filling the fragment-scoped DashboardViewModel that the data-bound
 * layout observes. Values come first from saved preferences, then from a server account lookup
 * whose result is written back to preferences. The device count comes from the config taken from
 * MainActivity in onAttach; when config.deviceTotal is -1 it is requested over EventBus instead
 * and arrives through onEventMainThread. The menu list and the click handler both branch on
 * BuildFlavor.isDomestic, so the same position opens different screens in each flavor. EventBus
 * registration lasts from the first onCreateView until onDestroy, so it outlives each view.
 */
package com.prinero.auvilink.mirelia.ui.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prinero.auvilink.activity.AboutActivity;
import com.prinero.auvilink.activity.ModifyUserInfoActivity;
import com.prinero.auvilink.activity.UserSettingActivity;
import com.prinero.auvilink.bean.AccountInfoBean;
import com.prinero.auvilink.bean.AccountInfoResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.databinding.FragmentMineBinding;
import com.prinero.auvilink.mirelia.helper.BuildFlavor;
import com.prinero.auvilink.mirelia.helper.PhoneRegion;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.WebCloudActivity;
import com.prinero.auvilink.mirelia.ui.orders.CloudOrderActivity;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.ImageUtils;
import com.prinero.util.LogHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.AppConfig2;

import analytics.Analytics;

public class DashboardFragment extends Fragment implements DashItemAdapter.OnItemClickListener, View.OnClickListener {

    private FragmentMineBinding binding;
    private DashboardViewModel viewModel;
    private SharedPrefHelper prefHelper;
    private AppConfig2 config;
    /**
     * Copied from config in onAttach.
     */
    private CopyOnWriteArrayList mainTabs;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentMineBinding.inflate(inflater, container, false);

        // The view model is scoped to this fragment, so its values survive view recreation while
        // the fragment lives.
        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        binding.layoutAccount.setOnClickListener(this);
        RecyclerView r = binding.recyclerView;
        // The adapter keeps the list object held by the items LiveData at this moment, and its
        // order fixes the positions handled in onItemClick.
        DashItemAdapter adapter = new DashItemAdapter((List) viewModel.getItems().getValue());
        r.setAdapter(adapter);
        adapter.setOnClickListener(this);

        binding.cloudBuy.setOnClickListener(this);


        prefHelper = SharedPrefHelper.getInstance(getContext());

        // onCreateView can run again for the same fragment instance, while unregistering happens
        // only in onDestroy, so this check stops a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        String loginAccount = prefHelper.getLoginAccount();
        // Picks the email hint when the stored account contains "@", otherwise the phone hint;
        // login way 4 and then 3 may override it below.
        String loginHint = getString(loginAccount.contains("@") ? R.string.account_email_login : R.string.account_phone_login);
        if (prefHelper.getLoginWay() == 4) {
            loginHint = getString(R.string.login_way_qq_view);
        }
        if (prefHelper.getLoginWay() == 3) {
            loginHint = getString(R.string.login_way_wechat_view);
        }
        // A positive stored login way shows the stored phone number and, if a stored avatar string
        // decodes to a bitmap, loads that bitmap into the avatar view with Glide.
        if (prefHelper.getLoginWay() > 0) {
            viewModel.getLoggedIn().setValue(true);
            viewModel.getAccountText().setValue(prefHelper.getPhoneNo());
            String url = prefHelper.getAvatarUrl();
            if (!TextUtils.isEmpty(url)) {
                Bitmap bitmap = ImageUtils.decodeBitmap(url);
                if (bitmap != null) {
                    ((RequestBuilder) Glide.with(this)
                            .load(bitmap)
                            .d())
                            .into(binding.ivAvatar);
                }
            }
        } else {
            viewModel.getLoggedIn().setValue(true);
            // Plain phone accounts get the stored country's code and a space in front, so for a
            // code string C, "5551234" shows as "C 5551234"; emails and numbers already starting
            // with "+" are left as they are.
            if (!loginAccount.contains("@") && !loginAccount.startsWith("+")) {
                loginAccount = PhoneRegion.instance.regionOf(prefHelper.getCountryCode()).codeStr() + " " + loginAccount;
            }
            viewModel.getAccountText().setValue(loginAccount);
        }

        // The year LiveData carries the ID label here, built from the stored uid; showAccountInfo
        // later replaces it with the ID returned by the server.
        viewModel.getYear().setValue(getString(R.string.jj_id) + ":" + prefHelper.getUid());
        viewModel.getLoginHint().setValue(loginHint);


        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view hierarchy is not held; later callbacks such as
        // onEventMainThread touch only the view model and config, not the binding.
        binding = null;
    }

    /**
     * 订阅感兴趣的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Events are matched by their action string; unknown actions are ignored.
        String action = event.get_string();
        switch (action) {
            case "home.fragment.getDeviceInfoList":
                LogHelper.d("itl-rx", "Dash 共收到: " + config.deviceTotal + "台设备");
                // Reply to the request posted from onViewCreated: the total is read from the
                // shared config, not from the event.
                viewModel.getDeviceCount().setValue(config.deviceTotal + getString(R.string.dashboard_device_count));
                break;
            case "com.auvilink.bind_info_success":
                // Reloads the account after a bind succeeds, which ends in showAccountInfo posting
                // its own update event.
                loadAccountInfo();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // -1 marks a total that has not been fetched yet, so a request is posted and the count is
        // filled in later by onEventMainThread.
        if (config.deviceTotal == -1) {
            EventBus.getDefault().post(new TestEvent("home.fragment.getDeviceTotal"));
        } else {
            LogHelper.d("itl-rx", "Dash 已经获取到了: " + config.deviceTotal + "台设备");
            viewModel.getDeviceCount().setValue(config.deviceTotal + getString(R.string.dashboard_device_count));
        }

        if (BuildFlavor.isDomestic()) {
            binding.layoutCloud.setVisibility(View.GONE);
        }

        // Runs on every view creation, so each new view refreshes the account from the server.
        loadAccountInfo();
    }

    @Override
    public void onItemClick(int position) {
        // Positions follow DashboardViewModel.buildItems: domestic 0 is settings and 1 is about;
        // otherwise 0 is orders, 1 settings, 2 help and 3 about.
        Intent intent = null;
        if (BuildFlavor.isDomestic()) {
            switch (position) {
                case 0:
                    intent = new Intent(getContext(), UserSettingActivity.class);
                    Analytics.instance.trackPage("page_app_set");
                    break;
                case 1:
                    intent = new Intent(getContext(), AboutActivity.class);
                    Analytics.instance.trackPage("page_about");
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    intent = new Intent(getContext(), CloudOrderActivity.class);
                    Analytics.instance.trackPage("page_my_order");
                    break;
                case 1:
                    intent = new Intent(getContext(), UserSettingActivity.class);
                    Analytics.instance.trackPage("page_app_set");
                    break;
                case 2:
                    // Help opens a web page with a null title and returns at once, so it skips the
                    // shared startActivity below.
                    String help = UrlHelper.getHelpUrl(null);
                    String title = null;
                    startActivity(WebCloudActivity.createIntent(requireContext(), help, title, AppConfig2.getInstance().mainTabs));
                    Analytics.instance.trackPage("page_help");
                    return;
                case 3:
                    intent = new Intent(getContext(), AboutActivity.class);
                    Analytics.instance.trackPage("page_about");
                    break;
            }
        }

        // A position with no matching case leaves intent null and does nothing.
        if (intent == null) {
            return;
        }

        startActivity(intent);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Requires the host activity to be MainActivity; any other host fails this cast. config
        // must be set here, since onViewCreated and the event handler read it without a null
        // check.
        config = ((MainActivity) requireActivity()).getAppConfig();
        this.mainTabs = config.mainTabs;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cloud_buy:
                String cloudUrl = UrlHelper.getCloudUrl();
                String title = "";
                // Opens the cloud purchase page with an empty title and the config's main tabs.
                startActivity(WebCloudActivity.createIntent(getContext(), cloudUrl, title, this.config.mainTabs));
                Analytics.instance.trackPage("page_cloud_buy");
                break;
            case R.id.layout_account:
                Intent intent = new Intent(getContext(), ModifyUserInfoActivity.class);
                // accountInfo stays null until a server lookup has succeeded, so an early tap
                // sends a null extra.
                intent.putExtra("accountInfo", accountInfo);
                startActivity(intent);
                Analytics.instance.trackPage("page_account");
                break;
        }
    }

    private AccountInfoBean accountInfo;
    /**
     * Built once when the fragment is constructed, so every request made by loadAccountInfo shares
     * the same callback.
     */
    private final HttpRequestAsyncTask.OnCompleteListener accountInfoListener =
            (HttpRequestAsyncTask.OnCompleteListener<AccountInfoResponse>) this::onAccountInfoResult;

    /**
     * Fetches the account with the stored uid and token; the result reaches onAccountInfoResult
     * through accountInfoListener.
     */
    private void loadAccountInfo() {
        HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(requireContext());
        asyncTask.execute(RequestMaker.getInstance().getUserInfo(requireContext(), prefHelper.getUid(), prefHelper.getToken()));
        asyncTask.setOnCompleteListener(accountInfoListener);
    }

    private void onAccountInfoResult(AccountInfoResponse response, String tag) {
        // The response can arrive after the fragment is detached, when getString and the view
        // model writes below would no longer be valid.
        if (!isAdded()) {
            return;
        }

        // A null response is treated as a network failure, and a non-zero errcode as a server
        // error; both only log, so the screen keeps its earlier values.
        if (response == null) {
            LogHelper.e("DashboardFragment", "accountInfoBean net error");
        } else {
            if (response.errcode == 0) {
                showAccountInfo(response.accountInfoBean);
                EventBus.getDefault().post(new TestEvent("action.update.bind.info.success"));
            } else {
                LogHelper.e("DashboardFragment", "accountInfoBean error " + response.errcode + ":" + response.errinfo);
            }
        }
    }

    private void showAccountInfo(AccountInfoBean temp) {
        // A null bean leaves all stored and shown values unchanged.
        if (temp == null) {
            return;
        }

        this.accountInfo = temp;
        LogHelper.d("DashboardFragment", "accountInfo: " + accountInfo);

        String phoneNo = accountInfo.getPhoneNo();
        String email = accountInfo.getEmail();
        // Server values overwrite the saved preferences before the switch reads the saved login
        // account back.
        prefHelper.setLoginWay(accountInfo.getLoginWay());
        prefHelper.setPhoneNo(phoneNo);
        prefHelper.setEmail(email);
        prefHelper.setJjId(accountInfo.getJjId());
        prefHelper.setRegTime(accountInfo.getRegTime());

        String account = prefHelper.getLoginAccount();
        String title = "";
        // Login ways 1 and 2 replace the saved account with the server's phone or email when they
        // differ, and 6 prefers the phone and uses the email when the phone is empty. Ways 3 and 4
        // only set a title, and any other value leaves the title empty and the account unchanged.
        switch (accountInfo.getLoginWay()) {
            case 1:
                title = getString(R.string.account_phone_login);
                if (!account.equals(phoneNo)) {
                    account = phoneNo;
                    prefHelper.setLoginAccount(account);
                }
                break;
            case 2:
                title = getString(R.string.account_email_login);
                if (!account.equals(email)) {
                    account = email;
                    prefHelper.setLoginAccount(account);
                }
                break;
            case 3:
                title = getString(R.string.login_way_wechat_view);
                break;
            case 4:
                title = getString(R.string.login_way_qq_view);
                break;
            case 6:
                title = getString(R.string.account_jj_login);
                if (!TextUtils.isEmpty(phoneNo)) {
                    account = phoneNo;
                    prefHelper.setLoginAccount(account);
                } else {
                    account = email;
                    prefHelper.setLoginAccount(account);
                }
                break;
        }

        viewModel.getLoginHint().setValue(title);

        // Checks the login way just saved from the server, so the account text is rewritten only
        // when that way is zero or negative, using the same country-code prefix rule as
        // onCreateView.
        if (prefHelper.getLoginWay() <= 0) {
            viewModel.getLoggedIn().setValue(true);
            if (!account.contains("@") && !account.startsWith("+")) {
                account = PhoneRegion.instance.regionOf(prefHelper.getCountryCode()).codeStr() + " " + account;
            }
            viewModel.getAccountText().setValue(account);
        }

        // Replaces the uid-based label set in onCreateView with the server's ID.
        viewModel.getYear().setValue(getString(R.string.jj_id) + ": " + prefHelper.getJjId());

    }
}
