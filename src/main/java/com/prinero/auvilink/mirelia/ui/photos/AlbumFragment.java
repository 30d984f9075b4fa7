/*
 * Hosts an album screen whose ViewPager2 shows a local photos page and, unless the cloud flavor is
 * disabled, a cloud list page, with each page tied to a tab. When setVisibleToUser(true) is
 * called, it posts a media permission request through XXPermissions. It may first show a
 * description dialog, then stores the outcome in the activity-scoped AlbumVM, broadcasts refresh
 * events and invokes the optional permission callback. Each page is given this fragment as its
 * delete listener, and delete() passes URIs to MediaStoreLoader; onActivityResult turns the result
 * into a deleted or cancel event. EventBus events received between onCreate and onDestroy update
 * the title and path labels.
 */
package com.prinero.auvilink.mirelia.ui.photos;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.common.Callback;
import com.prinero.auvilink.mirelia.databinding.FragmentPhotoAndCloudBinding;
import com.prinero.auvilink.mirelia.helper.BuildFlavor;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.customviews.dialog.PerDescriptionDialog;
import com.prinero.util.LogHelper;
import com.prinero.util.PermissionNames;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import dialog.AppDialog;

import eventbus.EventBusHelper;
import eventbus.Subscribe;

import media.MediaStoreLoader;
import media.TreeUriStore;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import toast.ToastUtil;

public class AlbumFragment extends Fragment
        implements EasyPermissions.PermissionCallbacks, DeleteCallback, View.OnClickListener
{
    private static final String TAG = "AlbumFragment";
    /**
     * Passed to MediaStoreLoader.requestDelete, while onActivityResult compares against the
     * literal 148, so the two values must change together.
     */
    private static final int REQUEST_CODE_DELETE = 148;
    private FragmentPhotoAndCloudBinding binding;
    private SharedPrefHelper sharedPrefHelper;
    private PerDescriptionDialog perDescriptionDialog;
    /**
     * Optional hook set by the host; each call site checks it for null before calling it or
     * posting a call to it.
     */
    private Callback permissionCallback = null;
    private AlertDialog moveDialog;
    private TextView pathTextView;
    /**
     * Filled in initFragments with two entries, while fragments holds one or two pages;
     * configureTab indexes this array by tab position, so it must be at least as long as the page
     * list.
     */
    private String[] tabTitles = null;
    private List<Fragment> fragments;
    private PhotosFragment photosFragment;
    private CloudListFragment cloudListFragment;
    /**
     * Created only in requestMediaPermission, so delete() relies on setVisibleToUser(true) having
     * run first.
     */
    private MediaStoreLoader deleteHelper;
    /**
     * Gates the EasyPermissions settings dialog in onPermissionsDenied so it appears only while
     * the host reports this page as visible.
     */
    private boolean visibleToUser = false;
    private AlbumVM albumVM;
    private LinearLayout authHintLayout;
    private LinearLayout authDoneLayout;
    
    /**
     * Shown after a permanent denial; one title/message pair is chosen below Android 13 (TIRAMISU)
     * and another from 13 on, where media access moved to its own permissions. Back and outside
     * touches cannot close it: the positive button opens the system permission page for the denied
     * list, and the negative button shows a toast.
     */
    private void showPermissionSettingsDialog(Context context,
            List<String> permissions)
    {
        final int title;
        final int message;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
        {
            title = 2131953282;
            message = 2131953259;
        }
        else
        {
            title = 2131953281;
            message = 2131953258;
        }
        new AppDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(2131952175, (dialog, which) ->
                        goToPermissionSettings(context, permissions, dialog, which))
                .setNegativeButton(2131952214, (dialog, which) ->
                        showToast(context, dialog, which))
                .create()
                .show();
    }
    
    /**
     * Sends one refresh event for the photos page and one for the cloud page; it runs after a full
     * grant in either permission path so both lists reload with the new access.
     */
    private void notifyUpdateEvents()
    {
        EventBusHelper.getDefault().post(
                new TestEvent("com.auvilink.album.photo.update"));
        EventBusHelper.getDefault().post(
                new TestEvent("com.auvilink.album.cloud.update"));
    }
    
    /**
     * Builds the page list in tab order: photos first, then cloud only when the cloud flavor is
     * enabled. Each page gets this fragment as its delete listener so its deletions reach
     * delete(). This must run before initTabs, which reads both fragments and tabTitles.
     */
    private void initFragments()
    {
        tabTitles = new String[] {getString(2131953289),
                getString(2131953288)};
        fragments = new ArrayList<>();
        photosFragment = PhotosFragment.newInstance(false, "");
        photosFragment.setDeleteListener(this);
        fragments.add(photosFragment);
        if (!BuildFlavor.isCloudDisabled())
        {
            cloudListFragment = CloudListFragment.newInstance();
            cloudListFragment.setDeleteListener(this);
            fragments.add(cloudListFragment);
        }
    }
    
    private void initTabs()
    {
        // The adapter returns the prebuilt instances rather than creating new ones, so pager
        // positions map directly onto the fragments list and the page count follows its size of
        // one or two.
        binding.viewPager.setAdapter(
                new FragmentStateAdapter(this)
                {
                    @Override
                    public Fragment createFragment(int position)
                    {
                        return fragments.get(position);
                    }
                    
                    @Override
                    public int getItemCount()
                    {
                        return fragments.size();
                    }
                });
        binding.tabLayout.setSelectedTabIndicator(0);
        binding.tabLayout.addTab(binding.tabLayout.newTab());
        if (!BuildFlavor.isCloudDisabled())
            binding.tabLayout.addTab(binding.tabLayout.newTab());
        // The mediator calls configureTab for each page, which installs a TextView as the tab's
        // custom view; the listener below casts that view back to TextView when restyling it.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, this::configureTab)
                .attach();
        binding.tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener()
                {
                    // Reselected and selected tabs get the same 18sp gray style, and unselected
                    // tabs go back to the 14sp style that configureTab first applied; unit 2 is
                    // TypedValue.COMPLEX_UNIT_SP.
                    @Override
                    public void onTabReselected(TabLayout.Tab tab)
                    {
                        if (tab.getCustomView() != null)
                        {
                            ((TextView) tab.getCustomView()).setTextSize(2, 18.0F);
                            ((TextView) tab.getCustomView())
                                    .setTextColor(Color.GRAY);
                        }
                    }
                    
                    @Override
                    public void onTabSelected(TabLayout.Tab tab)
                    {
                        if (tab.getCustomView() != null)
                        {
                            ((TextView) tab.getCustomView()).setTextSize(2, 18.0F);
                            ((TextView) tab.getCustomView())
                                    .setTextColor(Color.GRAY);
                        }
                    }
                    
                    @Override
                    public void onTabUnselected(TabLayout.Tab tab)
                    {
                        if (tab.getCustomView() != null)
                        {
                            ((TextView) tab.getCustomView()).setTextSize(2, 14.0F);
                            ((TextView) tab.getCustomView())
                                    .setTextColor(-5460820);
                        }
                    }
                });
        // Whether tab 0 is newly selected here or was already selected, one of the two callbacks
        // gives it the 18sp gray style, so the first tab always starts highlighted.
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0));
        binding.viewPager.registerOnPageChangeCallback(
                new ViewPager2.OnPageChangeCallback()
                {
                    @Override
                    public void onPageSelected(int position)
                    {
                        super.onPageSelected(position);
                    }
                });
        binding.viewPager.setVisibility(View.VISIBLE);
        binding.content.setVisibility(View.GONE);
    }
    
    /**
     * Called from onViewCreated, so binding is set; initFragments must run before initTabs because
     * the adapter and the tab titles are read from what it builds.
     */
    private void initViews()
    {
        initFragments();
        binding.actionBar.leftButton.setOnClickListener(this);
        binding.actionBar.rightButton.setOnClickListener(this);
        initTabs();
    }
    
    /**
     * Posted from setVisibleToUser each time the page becomes visible, so the flow can repeat. It
     * rebuilds deleteHelper, may show the description dialog, then requests the media permission
     * set. Both outcomes dismiss the description dialog first. A full grant stores 1 in AlbumVM
     * and broadcasts refresh events, and a denial stores 0.
     */
    private void requestMediaPermission()
    {
        deleteHelper = new MediaStoreLoader(requireContext());
        
        showPermissionDescription();
        XXPermissions.with(this)
                .permission(PermissionNames.MEDIA_PERMISSIONS)
                .request(new OnPermissionCallback()
                {
                    @Override
                    public void onGranted(List<String> permissions, boolean all)
                    {
                        if (perDescriptionDialog != null) // 隐藏提示
                            perDescriptionDialog.dismissAllowingStateLoss();
                        // A partial grant stops here: AlbumVM keeps its previous value, no refresh
                        // events are sent and the callback is not invoked.
                        if (!all)
                        {
                            LogHelper.info(TAG, "获取部分权限成功，但部分权限未正常授予");
                            return;
                        }
                        LogHelper.info(TAG, "获取照片和视频权限成功");
                        if (permissionCallback != null)
                        {
                            // Posting to the root view runs the callback on a later main-thread
                            // pass, after this result handling has finished.
                            binding.getRoot().post(this::notifyCallbackGranted);
                        }
                        albumVM.setState(true);
                        notifyUpdateEvents();
                    }
                    
                    @Override
                    public void onDenied(List<String> permissions, boolean never)
                    {
                        if (perDescriptionDialog != null)
                            perDescriptionDialog.dismissAllowingStateLoss();
                        albumVM.setState(false);
                        // After a permanent denial the system prompt no longer appears, so the
                        // settings dialog built from the denied list is the only route left to
                        // grant access.
                        if (never)
                        {
                            LogHelper.info(TAG, "被永久拒绝授权，请手动授予照片和视频权限");
                            showPermissionSettingsDialog(requireContext(), permissions);
                        }
                        else
                        {
                            LogHelper.info(TAG, "获取照片和视频权限失败");
                        }
                        if (permissionCallback != null)
                            binding.getRoot().postDelayed(this::notifyCallback, 200L);
                    }
                    
                    private void notifyCallback()
                    {
                        permissionCallback.call(Boolean.TRUE);
                    }
                    
                    private void notifyCallbackGranted()
                    {
                        permissionCallback.call(Boolean.TRUE);
                    }
                });
    }
    
    /**
     * Called by TabLayoutMediator once per page, so position 1 exists only with cloud enabled and
     * then picks the second title. Each tab gets a new single-line, centered TextView in the
     * unselected 14sp style, which the selection listener later changes.
     */
    private void configureTab(TabLayout.Tab tab, int position)
    {
        LogHelper.debug("AlbumFragment", "测试 生成一次View");
        TextView textView = new TextView(tab.view.getContext());
        textView.setText(tabTitles[position]);
        textView.setTextSize(2, 14.0F);
        textView.setLines(1);
        textView.setTextColor(-5460820);
        textView.setGravity(Gravity.CENTER);
        tab.setCustomView(textView);
    }
    
    /**
     * Runs on the UI thread via runOnUiThread; moveDialog is dismissed only if it has been set
     * before MOVE_DOCS_SUCCESS arrives.
     */
    private void onMoveSuccess()
    {
        ToastUtil.showText(requireContext(), getString(2131952934));
        if (moveDialog != null)
            moveDialog.dismiss();
    }
    
    /**
     * Target of the delayed post in onPermissionsDenied; it reads permissionCallback when it runs,
     * not when the post was made.
     */
    private void callPermissionCallback()
    {
        permissionCallback.call(Boolean.TRUE);
    }
    
    /**
     * Closes the dialog before leaving for the system permission page for the given permissions.
     */
    private static void goToPermissionSettings(Context context,
            List<String> permissions, DialogInterface dialog, int which)
    {
        dialog.dismiss();
        XXPermissions.startPermissionActivity(context, permissions);
    }
    
    private static void showToast(Context context, DialogInterface dialog, int which)
    {
        ToastUtil.showTextRes(context, 2131953943);
    }
    
    /**
     * Holds a single hook: a later call replaces the earlier one, and null stops the notifications
     * because every call site checks for null first.
     */
    public void setPermissionCallback(Callback callback)
    {
        permissionCallback = callback;
    }
    
    /**
     * Must be called while the view exists, since it reads binding; each call with true posts a
     * new permission request, so the description dialog can appear again.
     */
    public void setVisibleToUser(boolean visible)
    {
        visibleToUser = visible;
        LogHelper.debug(TAG, "setVisible: " + visible);
        if (visible)
            binding.getRoot().post(this::requestMediaPermission);
    }
    
    /**
     * The dialog shows when media access is missing and was never requested before, or when the
     * system asks for a rationale; && binds tighter than ||, so the rationale alone is enough.
     * Example: on a first launch with nothing granted, the first part holds; after one ordinary
     * denial, the rationale flag holds; after a permanent denial, neither holds and nothing shows.
     * The requested flag is then set whatever the outcome.
     */
    public void showPermissionDescription()
    {
        boolean shouldShowRequestPermissionRationale;
        int id;
        // The rationale is checked against READ_MEDIA_IMAGES from API 33 on and against
        // WRITE_EXTERNAL_STORAGE below it, with a matching description text for each.
        if (Build.VERSION.SDK_INT >= 33)
        {
            shouldShowRequestPermissionRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                            getActivity(), Manifest.permission.READ_MEDIA_IMAGES);
            id = 2131953262;
        }
        else
        {
            shouldShowRequestPermissionRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
            id = 2131953268;
        }
        
        LogHelper.debug(TAG, "showAlbumPerDes: "
                + shouldShowRequestPermissionRationale);
        boolean granted = XXPermissions.isGranted(
                requireContext(), PermissionNames.MEDIA_PERMISSIONS);
        if (!granted && !sharedPrefHelper.isAlbumPermissionRequested() || shouldShowRequestPermissionRationale)
        {
            // One dialog instance is reused across calls, and both permission outcomes dismiss it.
            if (perDescriptionDialog == null)
                perDescriptionDialog = new PerDescriptionDialog();
            perDescriptionDialog.setDescription(getString(id));
            perDescriptionDialog.show(getParentFragmentManager(), "PerDescriptionDialog");
        }
        sharedPrefHelper.setAlbumPermissionRequested(true);
    }
    
    /**
     * Reached through DeleteCallback from either page; the system delete flow reports back to
     * onActivityResult under REQUEST_CODE_DELETE.
     */
    @Override
    public void delete(Collection<Uri> uris)
    {
        deleteHelper.requestDelete(this, uris, REQUEST_CODE_DELETE);
    }
    
    /**
     * Reached through EasyPermissions via onRequestPermissionsResult. The settings dialog is built
     * only for a permanent denial while visible, but the callback is posted with a 200 ms delay in
     * either case.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions)
    {
        LogHelper.debug(TAG, "onPermissionsDenied ");
        if (EasyPermissions.somePermissionPermanentlyDenied(this, permissions) && visibleToUser)
            new AppSettingsDialog.Builder(this)
                    .d(2131953277)
                    .c(getString(2131954171))
                    .b(getString(2131952175))
                    .build()
                    .f();
        if (permissionCallback != null)
            binding.getRoot().postDelayed(this::callPermissionCallback, 200L);
    }
    
    /**
     * Unlike the XXPermissions path, this calls the callback directly and leaves AlbumVM
     * unchanged.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions)
    {
        LogHelper.debug(TAG, "onPermissionsGranted: ");
        if (permissionCallback != null)
            permissionCallback.call(Boolean.TRUE);
        notifyUpdateEvents();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.info(TAG, "收授权回调:" + requestCode + " " + resultCode);
        // Only a tree whose path is exactly /tree/primary:MireLia is kept; any other pick shows a
        // toast and is not stored.
        if (requestCode == 44 && resultCode == Activity.RESULT_OK && data != null)
        {
            Uri uri = data.getData();
            if (uri.getPath().equals("/tree/primary:MireLia"))
            {
                // The tree is stored only when authHintLayout is set, so a matching pick made
                // while it is null changes nothing.
                if (authHintLayout != null)
                {
                    authHintLayout.setVisibility(View.GONE);
                    authDoneLayout.setVisibility(View.VISIBLE);
                    TreeUriStore.getInstance().setTreeUri(uri);
                }
            }
            else
            {
                ToastUtil.showText(requireContext(), getString(2131952926));
            }
            LogHelper.debug(TAG, "收授权回调" + uri);
            LogHelper.debug(TAG, "收授权回调" + uri.getPath());
            LogHelper.debug(TAG, "收授权回调" + uri.getAuthority());
            LogHelper.debug(TAG, "收授权回调" + uri.toString());
        }
        if (requestCode == 148)
        {
            // -1 is Activity.RESULT_OK; every other result code posts the cancel event.
            if (resultCode == -1)
            {
                EventBusHelper.getDefault().post(new TestEvent("photos.activity.q.photos.deleted"));
            }
            else
            {
                EventBusHelper.getDefault().post(new TestEvent("photos.activity.q.photos.cancel"));
            }
        }
    }
    
    /**
     * Both action bar buttons route here, but only the view with this one id posts the
     * delete-click event, and other clicks are ignored.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == 2131365310)
            EventBusHelper.getDefault().post(new TestEvent("photos.activity.click.tv.delete"));
    }
    
    /**
     * Registration lasts from onCreate to onDestroy, longer than the view, so event handlers check
     * binding or pathTextView for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBusHelper.getDefault().register(this);
        sharedPrefHelper = SharedPrefHelper.getInstance(requireActivity());
    }
    
    /**
     * AlbumVM is taken from the activity's ViewModelProvider, so every fragment of the same
     * activity sees one shared permission state.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        binding = FragmentPhotoAndCloudBinding.inflate(inflater, container, false);
        albumVM = new ViewModelProvider(requireActivity()).get(AlbumVM.class);
        return binding.getRoot();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }
    
    /**
     * After this, binding is null, so setVisibleToUser would fail, while the event handler skips
     * its title update.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        binding = null;
    }
    
    /**
     * Dispatches on the event string. The top-path event updates the title, and the two DOCS_ONE
     * events set the path label to a prefix plus intArg, a slash and strArg: for example, intArg 3
     * and strArg "10" append "3/10". MOVE_DOCS_SUCCESS runs onMoveSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent testEvent)
    {
        if (testEvent.get_string()
                .equals("photos.activity.update.top.path"))
        {
            String content = getString(2131952936)
                    + testEvent.strArg;
            if (binding != null)
                binding.titleView.setText(content);
        }
        if (testEvent.get_string().equals("ROOT_DOCS_ONE"))
        {
            String content = getString(2131952930)
                    + testEvent.intArg + "/" + testEvent.strArg;
            if (pathTextView != null)
            pathTextView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    pathTextView.setText(content);
                }
            });
        }
        if (testEvent.get_string().equals("CLOUD_DOCS_ONE"))
        {
            String content = getString(2131952929)
                    + testEvent.intArg + "/" + testEvent.strArg;
            if (pathTextView != null)
            pathTextView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    pathTextView.setText(content);
                }
            });
        }
        if (testEvent.get_string().equals("MOVE_DOCS_SUCCESS"))
            
            requireActivity().runOnUiThread(this::onMoveSuccess);
    }
    
    @Override
    public void onPause()
    {
        LogHelper.debug(TAG, "onPause: ");
        super.onPause();
    }
    
    /**
     * Passes the system result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogHelper.debug(TAG, "onRequestPermissionsResult: ");
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    
    @Override
    public void onResume()
    {
        LogHelper.debug(TAG, "onResume: ");
        super.onResume();
    }
    
    /**
     * Stores references only to pages currently added to the child manager, so onViewStateRestored
     * can find them again by the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (photosFragment != null && photosFragment.isAdded())
            getChildFragmentManager()
                    .putFragment(outState, "photosFragment", photosFragment);
        if (cloudListFragment != null && cloudListFragment.isAdded())
            getChildFragmentManager()
                    .putFragment(outState, "cloudListFragment", cloudListFragment);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
    
    /**
     * Runs after onViewCreated, so the fields that initFragments just filled are replaced by the
     * restored pages, and the delete listener is attached again; a key that was not saved leaves
     * its field null.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null)
        {
            photosFragment = (PhotosFragment) getChildFragmentManager()
                    .getFragment(savedInstanceState, "photosFragment");
            if (photosFragment != null)
                photosFragment.setDeleteListener(this);
            cloudListFragment = (CloudListFragment) getChildFragmentManager()
                    .getFragment(savedInstanceState, "cloudListFragment");
            if (cloudListFragment != null)
                cloudListFragment.setDeleteListener(this);
        }
    }
}
