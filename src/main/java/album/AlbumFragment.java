/*
 * Hosts the album screen: a tabbed ViewPager2 with a local photos page and, outside the minimal
 * build flavor, a cloud list page. Showing the page (setVisible(true) or the first onResume) posts
 * requestPermission. That method shows a description dialog, asks for media permissions, records
 * the outcome in the activity-scoped AlbumViewModel, calls the optional permissionCallback and, on
 * full grant, posts refresh events for both pages. Delete requests from the pages go to
 * MediaStoreHelper and come back through onActivityResult as EventBus events. EventBus
 * registration spans onCreate to onDestroy, while binding exists only from onCreateView to
 * onDestroyView.
 */
package album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.common.ToastUtil;

import app.ui.binding.TabPagerBinding;

import dialog.DialogBuilder;

import app.gallery.MediaStoreHelper;
import app.gallery.RecordingMover;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mirelia.ui.photos.CloudListFragment;
import com.prinero.auvilink.mirelia.ui.photos.DeleteCallback;
import com.prinero.auvilink.mirelia.helper.BuildFlavor;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.customviews.dialog.PerDescriptionDialog;
import com.prinero.util.LogHelper;
import com.prinero.util.PermissionConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;

import pub.devrel.easypermissions.EasyPermissions;

/*
 * 基础页， 管理tab切换
 */
public class AlbumFragment extends Fragment implements EasyPermissions.PermissionCallbacks, DeleteCallback, View.OnClickListener {

    public static final String TAG = "AlbumFragment";
    /**
     * Set in onCreate. Holds the flag that marks the album permission as asked once;
     * showPermissionDescription reads it and then sets it.
     */
    private SharedPrefHelper prefs;
    private TabPagerBinding binding;
    /**
     * Always holds two titles. In the minimal flavor the pager has one page, so only index 0 is
     * read.
     */
    private String[] tabTitles = null;
    /**
     * Pages in pager order: photos at 0, then cloud at 1 when present. The adapter reads it by
     * position, so its size is the page count and it must not change after the adapter is set.
     */
    private List fragments;
    private PhotosFragment photosFragment = null;
    private CloudListFragment cloudFragment = null;
    /**
     * Optional listener told when a permission round ends. Every call site passes true, on grant
     * and on denial alike.
     */
    private NonNullValueCallback permissionCallback = null;
    /**
     * Created lazily and reused across rounds. It is shown before the XXPermissions request and
     * dismissed in both of its outcomes.
     */
    private PerDescriptionDialog permDescDialog;
    private AlertDialog loadingDialog;
    private LinearLayout emptyView;
    private LinearLayout authView;
    private TextView pathText;
    /**
     * Lets onResume start a permission round only when nothing has yet; setVisible(true) and
     * postUpdateEvents also set it.
     */
    private boolean loaded = false;
    /**
     * Scoped to the activity, so it outlives this fragment's view, and anything using the same
     * activity gets the same instance.
     */
    private AlbumViewModel viewModel;

    /**
     * Last value given to setVisible. It only decides whether onPermissionsDenied shows the
     * settings dialog.
     */
    private boolean visible = false;

    /**
     * Needs binding to be inflated. Fragments are built before the pager so the adapter and the
     * tabs see the final list.
     */
    private void initView() {
        initFragments();

        binding.clPop.cancelButton.setOnClickListener(this);
        binding.clPop.deleteButton.setOnClickListener(this);
        initTabsAndPager();
    }

    /**
     * Called by TabLayoutMediator for each page. It builds the unselected look (14sp, light grey)
     * that the selection listener swaps for 18sp and a darker grey.
     */
    private void createTabView(TabLayout.Tab tab, int position) {
        TextView textView = new TextView(tab.view.getContext());
        textView.setText(tabTitles[position]);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLines(1);
        textView.setTextColor(0xFFACACAC);
        textView.setGravity(Gravity.CENTER);

        tab.setCustomView(textView);
    }

    /**
     * Reached through the MOVE_DOCS_SUCCESS event. The loading dialog is dismissed only when one
     * exists.
     */
    private void onMoveSuccess() {
        ToastUtil.showShort(requireContext(), getString(2131953000));
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Delayed target of onPermissionsDenied. It assumes permissionCallback is non-null, which the
     * caller checks before posting.
     */
    private void notifyPermissionResult() {
        permissionCallback.call(true);
    }

    /**
     * Used after a permanent denial. The title and message pair is chosen by whether the device is
     * below Android 13. The dialog can't be cancelled: the positive button opens the permission
     * settings page for the same permission list, and the negative button only shows a long toast.
     */
    private void showPermissionDialog(Context context, List permissions) {
        int title = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? 2131953340 : 2131953339;
        int msg = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? 2131953315 : 2131953314;

        new DialogBuilder.AlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(2131952212, (dialog, which) -> {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(context, permissions);

                })
                .setNegativeButton(2131952254, (dialog, which) -> ToastUtil.showLongResource(context, 2131954001))
                .create()
                .show();
    }

    /**
     * One refresh event per page, so the photo list and the cloud list both reload. It also sets
     * loaded, so a later onResume doesn't start another round.
     */
    private void postUpdateEvents() {
        //需要同时刷新两个页面
        TestEvent event = new TestEvent("com.auvilink.album.photo.update");
        EventBus.getDefault().post(event);
        TestEvent cloudEvent = new TestEvent("com.auvilink.album.cloud.update");
        EventBus.getDefault().post(cloudEvent);
        loaded = true;

    }

    /**
     * Callers always post this to the root view's queue. It creates the MediaStoreHelper that
     * delete() uses, so delete only works after a round has started.
     */
    private void requestPermission() {
        deleter = new MediaStoreHelper(requireContext());
        showPermissionDescription();
        // 申请多个权限
        XXPermissions.with(this)
                .permission(PermissionConstants.MEDIA_PERMISSIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List permissions, boolean allGranted) {

                        if (permDescDialog != null) {
                            permDescDialog.dismiss();
                        }
                        // Partial grant: logs and returns, so there is no view-model change, no
                        // callback and no refresh.
                        if (!allGranted) {
                            LogHelper.logInfo(TAG, "获取部分权限成功，但部分权限未正常授予");
                            return;
                        }


                        LogHelper.logInfo(TAG, "获取照片和视频权限成功");
                        if (permissionCallback != null) {
                            // On grant the callback runs on the next pass of the main queue; the
                            // denial path delays it by 200 ms instead.
                            binding.getRoot().post(() -> notifyCallbackAgain());
                        }
                        viewModel.setAlbumVisible(true);

                        //加载数据
                        postUpdateEvents();
                    }

                    @Override
                    public void onDenied(List permissions, boolean never) {
                        if (permDescDialog != null) {
                            permDescDialog.dismiss();
                        }
                        // State 0 is stored on every denial, temporary or permanent.
                        viewModel.setAlbumVisible(false);

                        // When never is true the system won't prompt again, so only the settings
                        // dialog can lead to a grant.
                        if (never) {
                            LogHelper.logInfo(TAG, "被永久拒绝授权，请手动授予照片和视频权限");
                            showPermissionDialog(requireContext(), permissions);
                        } else {
                            LogHelper.logInfo(TAG, "获取照片和视频权限失败");
                        }

                        if (permissionCallback != null) {
                            binding.getRoot().postDelayed(() -> notifyCallback(), 200);
                        }
                    }

                    private void notifyCallback() {
                        permissionCallback.call(true);
                    }

                    private void notifyCallbackAgain() {
                        permissionCallback.call(true);
                    }

                });
    }

    /**
     * Makes fresh page instances and registers this fragment as each page's delete handler.
     * Example: in the minimal flavor the list ends with 1 entry, otherwise with 2.
     */
    private void initFragments() {
        tabTitles = new String[]{getString(2131953344), getString(2131953343), };

        fragments = new ArrayList();

        photosFragment = PhotosFragment.newInstance(false, "");
        photosFragment.setDeleteCallback(this);
        fragments.add(photosFragment);

        if (!BuildFlavor.isMinimal4GFlavor()) {
            cloudFragment = CloudListFragment.newInstance();
            cloudFragment.setDeleteListener(this);
            fragments.add(cloudFragment);

        }


    }

    private void initTabsAndPager() {

        // Pages are created in this fragment's child fragment manager, looked up directly by list
        // index.
        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return (Fragment) fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });

        // Drawable resource 0 leaves the tab strip without an indicator drawable. Selection is
        // shown by text size and colour instead.
        binding.tabLayout.setSelectedTabIndicator(0);

        //添加标签
        binding.tabLayout.addTab(binding.tabLayout.newTab());
        // Uses the same flavor check as initFragments, so the tab count matches the page count.
        if (!BuildFlavor.isMinimal4GFlavor()) {
            binding.tabLayout.addTab(binding.tabLayout.newTab());
        }

        //tab标签附着到ViewPager

        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> AlbumFragment.this.createTabView(tab, position)).attach();

        // Selected and reselected tabs get 18sp darker text; unselected tabs get back the 14sp
        // light style from createTabView.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    ((TextView) tab.getCustomView()).setTextColor(0xFF888888);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    ((TextView) tab.getCustomView()).setTextColor(0xFFACACAC);
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {// 再次点击已选中的标签

                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    ((TextView) tab.getCustomView()).setTextColor(0xFF888888);
                }
            }
        });

        // Tab 0 is already selected when the mediator attaches, before this listener exists. This
        // call therefore goes through onTabReselected, which gives the first tab its selected
        // style.
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0));
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        binding.viewPager.setVisibility(View.VISIBLE);
        binding.llContent.setVisibility(View.GONE);

    }

    /**
     * May be null. Every use checks it before calling or posting.
     */
    public void setPermissionCallback(NonNullValueCallback callback) {
        permissionCallback = callback;
    }

    //选中相册页时再加载数据
    public void setVisible(boolean v) {
        // Needs the view to exist, since it posts to binding's root. Each true call starts a new
        // permission round; false only records the flag.
        visible = v;
        LogHelper.logDebug(TAG, "setVisible: " + v);
        if (v) {
            loaded = true;
            //延迟弹框
            binding.getRoot().post(() -> requestPermission());
        }
    }

    //显示权限说明弹框
    public void showPermissionDescription() {
        boolean showPermDialog;
        int descRes;
        // The rationale check asks about READ_MEDIA_IMAGES on Android 13 and later, and about
        // WRITE_EXTERNAL_STORAGE below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showPermDialog = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.READ_MEDIA_IMAGES");
            descRes = 2131953318;
        } else {
            showPermDialog = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
            descRes = 2131953324;
        }


        LogHelper.logDebug(TAG, "showAlbumPerDes: " + showPermDialog);
        // Reads as (not granted and never asked) or rationale wanted. Example: second round, still
        // denied, no rationale flag → no dialog; first round without grant → dialog.
        if (!XXPermissions.isGranted(requireContext(), PermissionConstants.MEDIA_PERMISSIONS) && !prefs.isRequestAlbum() || showPermDialog) {
            if (permDescDialog == null) {
                permDescDialog = new PerDescriptionDialog();
            }
            permDescDialog.setDescription(getString(descRes));
            permDescDialog.show(getParentFragmentManager(), "PerDescriptionDialog");
        }
        // Set on every call, so the never-asked branch can apply only once per stored preferences.
        prefs.setRequestAlbum(true);
    }

    // 权限回调
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List perms) {
        // EasyPermissions calls this from onRequestPermissionsResult. The settings dialog appears
        // only for a permanent denial while the page is visible.
        LogHelper.logDebug(TAG, "onPermissionsDenied ");
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (visible) {
                new AppSettingsDialog.Builder(this)
                        .setTitle(2131953335)
                        .setRationale(getString(2131954292))
                        .setPositiveButton(getString(2131952212))
                        .build()
                        .show();
            }
        }
        // Uses the same 200 ms delay as the XXPermissions denial path.
        if (permissionCallback != null) {
            binding.getRoot().postDelayed(() -> notifyPermissionResult(), 200);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List perms) {
        // Unlike the XXPermissions path, this calls the callback directly and leaves the view
        // model unchanged.
        LogHelper.logDebug(TAG, "onPermissionsGranted: ");
        if (permissionCallback != null) {
            permissionCallback.call(true);
        }
        postUpdateEvents();
    }

    /**
     * Null until requestPermission runs.
     */
    private MediaStoreHelper deleter;

    @Override
    public void delete(Collection<Uri> ids) {
        // Request code 148 brings the system's delete confirmation back to onActivityResult, which
        // turns it into a deleted or a cancel event.
        deleter.deleteMediaFilesForFragment(this, ids, 148);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.logInfo(TAG, "收授权回调:" + requestCode + " " + resultCode);
        // Only a tree URI whose path is exactly /tree/primary:MireLia is accepted. Any other choice
        // shows a toast. The views are switched and the move starts only when emptyView is set.
        if (requestCode == 44 && resultCode == Activity.RESULT_OK) {//选择文件
            if (data != null) {
                Uri uri = data.getData();
                if (uri.getPath().equals("/tree/primary:MireLia")) {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                        authView.setVisibility(View.VISIBLE);
                        // Starts the shared mover on the chosen tree. onMoveSuccess runs only when
                        // a MOVE_DOCS_SUCCESS event arrives.
                        RecordingMover.getInstance().scanAndMoveAll(uri);
                    }
                } else {
                    ToastUtil.showShort(requireContext(), getString(2131952992));
                }

                LogHelper.logDebug(TAG, "收授权回调" + uri);
                LogHelper.logDebug(TAG, "收授权回调" + uri.getPath());
                LogHelper.logDebug(TAG, "收授权回调" + uri.getAuthority());
                LogHelper.logDebug(TAG, "收授权回调" + uri.toString());
            }
        }
        // Matches the code passed in delete(). Any non-OK result, a user cancel included, posts
        // the cancel event.
        if (requestCode == 148) {
            if (resultCode == Activity.RESULT_OK) {
                //通知刷新
                EventBus.getDefault().post(new TestEvent("photos.activity.q.photos.deleted"));
            } else {
                EventBus.getDefault().post(new TestEvent("photos.activity.q.photos.cancel"));
            }
        }
    }

    ///////////////////////////点击处理
    @Override
    public void onClick(View v) {
        // Both pop-up buttons send clicks here. Only a view with this id posts the delete event;
        // any other id is ignored.
        if (v.getId() == 2131364642) {
            //删除
            EventBus.getDefault().post(new TestEvent("photos.activity.click.tv.delete"));

        }
    }

    /////////////////////////////fragment   activity相关//////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy. prefs must be set here, before
        // showPermissionDescription can run.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        prefs = SharedPrefHelper.getInstance(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Valid only until onDestroyView sets it to null.
        binding = TabPagerBinding.inflate(inflater, container, false);

        //初始化状态管理
        viewModel = new ViewModelProvider(requireActivity()).get(AlbumViewModel.class);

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
        // The fragment, and its EventBus registration, outlives its view, which is why the event
        // handler checks binding before using tvTitle.
        binding = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Each known event string is checked on its own; any other event falls through with no
        // effect.
        if (event.get_string().equals("photos.activity.update.top.path")) {

            String path = getString(2131953002) + event.strArg;
            if (binding != null) {
                binding.tvTitle.setText(path);
            }
        }
        if (event.get_string().equals("ROOT_DOCS_ONE")) {

            // Built as prefix + intArg + "/" + strArg. Example: intArg 2 and strArg "a" give the
            // prefix followed by "2/a".
            String path = getString(2131952996) + event.intArg + "/" + event.strArg;
            if (pathText != null) {
                pathText.post(new Runnable() {
                    @Override
                    public void run() {
                        pathText.setText(path);
                    }
                });
            }
        }
        if (event.get_string().equals("CLOUD_DOCS_ONE")) {

            String path = getString(2131952995) + event.intArg + "/" + event.strArg;
            if (pathText != null) {
                pathText.post(new Runnable() {
                    @Override
                    public void run() {
                        pathText.setText(path);
                    }
                });
            }
        }

        if (event.get_string().equals("MOVE_DOCS_SUCCESS")) {
            // The subscriber already runs on the main thread, so runOnUiThread runs this at once.
            requireActivity().runOnUiThread(() -> onMoveSuccess());
        }

    }

    @Override
    public void onPause() {
        LogHelper.logDebug(TAG, "onPause: ");
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogHelper.logDebug(TAG, "onRequestPermissionsResult: ");

        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        LogHelper.logDebug(TAG, "onResume: " + loaded);
        super.onResume();

        // Starts a round only if setVisible(true) or a refresh hasn't already set loaded.
        if (!loaded) {
            loaded = true;
            binding.getRoot().post(() -> requestPermission());
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores references through the child manager so onViewStateRestored gets the same
        // instances back. Only pages that are added can be stored.
        if (photosFragment != null && photosFragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, "photosFragment", photosFragment);
        }


        if (cloudFragment != null && cloudFragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, "cloudListFragment", cloudFragment);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        initView();

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Runs after onViewCreated, so it replaces the fresh instances from initFragments with
            // the restored ones. The restored pages don't pass through initFragments, so this
            // fragment is set on them again as delete handler.
            photosFragment = (PhotosFragment) getChildFragmentManager().getFragment(savedInstanceState, "photosFragment");
            if (photosFragment != null) {
                photosFragment.setDeleteCallback(this);
            }

            cloudFragment = (CloudListFragment) getChildFragmentManager().getFragment(savedInstanceState, "cloudListFragment");
            if (cloudFragment != null) {
                cloudFragment.setDeleteListener(this);
            }

        }


    }

}
