/*
 * Shows one tab and one photo page for each subfolder under a cloud folder on external storage
 * that holds at least one entry, and shows an empty view when there is none. initViewPager
 * detaches the previous mediator and listeners, clears the parallel folderNames and fragments
 * lists, rescans the disk, then rebuilds the adapter and tabs. It runs from onViewCreated, on
 * every value of the activity-scoped AlbumViewModel's visible state, and on download or move
 * events naming a device folder not yet listed. Deletes requested by the child PhotosFragments
 * pass through delete() to the listener given in setDeleteListener. The lists exist only from
 * onViewCreated on, and EventBus registration spans onViewCreated to onDestroyView.
 */
package com.prinero.auvilink.mirelia.ui.photos;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.customviews.vp2.ViewPager2ScrollBase;
import com.prinero.util.LogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import album.AlbumViewModel;
import album.PhotosFragment;
import app.gallery.MediaStoreHelper;

public class CloudListFragment extends Fragment implements DeleteCallback {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ViewPager2ScrollBase scrollViewPager;
    private LinearLayout emptyView;
    private AlbumViewModel albumVM;
    private Context context;
    /**
     * Parallel to fragments: index i holds the tab title for the page at index i, and configureTab
     * reads it by that same position.
     */
    private List<String> folderNames;
    private List<Fragment> fragments;

    private DeleteCallback deleteListener;
    /**
     * Kept so the next rebuild can detach them; without that, each rescan would leave another
     * mediator and page callback bound to the same tab layout and pager.
     */
    private TabLayoutMediator tabMediator;
    private ViewPager2.OnPageChangeCallback pageCallback;

    // ViewPager2适配器 - 使用嵌套Fragment
    private void initViewPager() {
        LogHelper.debug("CloudListFragment", "initViewPager: ");
        if (tabMediator != null) {
            tabMediator.detach();
            tabMediator = null;
        }
        tabLayout.clearOnTabSelectedListeners();
        if (pageCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
            pageCallback = null;
        }
        // Emptied before the scan because the adapter and configureTab read both lists by
        // position, so stale entries would shift titles against pages.
        folderNames.clear();
        fragments.clear();

        // MediaStoreHelper.isLegacyStorage() picks between two roots. Both end with "/".
        String cloudPath = MediaStoreHelper.isLegacyStorage()
                ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/"
                : Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + "/MireLia/" ;
        File cloudFileDir = new File(cloudPath);
        // Only direct subfolders with at least one entry become pages; plain files in the root and
        // empty folders are skipped, and a null from listFiles counts as empty. Example: a root
        // holding folder A with two files, an empty folder B and a file x.jpg gives one tab, A.
        if (cloudFileDir.exists()) { // 存在Cloud文件夹
            if (cloudFileDir.isDirectory()) { // 是个文件夹
                // 遍历子目录
                File[] cloudSubFiles = cloudFileDir.listFiles();
                if (null != cloudSubFiles && cloudSubFiles.length > 0) {
                    for (File subFile : cloudSubFiles) {
                        if (subFile.isDirectory()) {
                            File[] cloudSubSubFiles = subFile.listFiles(); // 取到子目录的里面的所有文件

                            if (null != cloudSubSubFiles && cloudSubSubFiles.length > 0) {
                                folderNames.add(subFile.getName());

                                // Each page is built from the folder name alone, in the order
                                // listFiles returned the folders.
                                PhotosFragment photosFragment = PhotosFragment.newInstance(true, subFile.getName());
                                photosFragment.setDeleteCallback(this); // PhotosFragment的删除回调到这里
                                fragments.add(photosFragment);
                            }
                        }
                    }
                }
            }
        }

        // With no non-empty subfolder, the adapter and tabs are removed and the empty view is shown.
        if (folderNames.size() > 0) {
            // createFragment hands back the instance already held in fragments rather than
            // building a new one, so page count and order match folderNames, which is filled in
            // step with it.
            viewPager.setAdapter(new FragmentStateAdapter(this) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getItemCount() {
                    return fragments.size();
                }
            });
            // 去除下方的小条
            tabLayout.setSelectedTabIndicator(0);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            for (String name: folderNames) {
                tabLayout.addTab(tabLayout.newTab());
            }

            // The mediator builds one tab per adapter item and calls configureTab with its
            // position, so it is attached only after both lists are filled.
            tabMediator = new TabLayoutMediator(tabLayout, viewPager,
                    (tab, position) -> configureTab(tab, position)
            );
            tabMediator.attach();

            // Selected tabs get 12sp gray text and unselected ones the 11sp 0xFFACACAC style that
            // configureTab starts with; a tab without a custom view is left as it is.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        TextView textView = (TextView) tab.getCustomView();
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        textView.setTextColor(Color.GRAY);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        TextView textView = (TextView) tab.getCustomView();
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        textView.setTextColor(0xFFACACAC);

                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        TextView textView = (TextView) tab.getCustomView();
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        textView.setTextColor(Color.GRAY);
                    }
                }
            });

            // If attaching already left tab 0 selected, this fires onTabReselected instead of
            // onTabSelected, which is why both apply the same selected style.
            tabLayout.selectTab(tabLayout.getTabAt(0));

            pageCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    LogHelper.trace("itl-tab", "VP2 选中了: " + position);
                    // Passes each newly shown page index on to scrollViewPager.
                    scrollViewPager.setChildViewPosition(position);
                }
            };
            viewPager.registerOnPageChangeCallback(pageCallback);

            tabLayout.setVisibility(View.VISIBLE);
            scrollViewPager.setVisibility(View.VISIBLE);

            emptyView.setVisibility(View.GONE);
        } else {
            // Dropping the adapter removes the pages of folders that have since been emptied or
            // deleted.
            viewPager.setAdapter(null);
            tabLayout.removeAllTabs();
            tabLayout.setVisibility(View.GONE);
            scrollViewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }


    }

    // We set custom view of TabLayout Tab instead of only tab text
    private void configureTab(TabLayout.Tab tab, int position) {
        // Called by the mediator for each tab; the title is a one-line TextView in the unselected
        // style, and position must lie within folderNames.
        LogHelper.trace("itl-tab", "测试 生成一次View");
        TextView textView = new TextView(tab.view.getContext());
        textView.setText(folderNames.get(position));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setLines(1);
        textView.setTextColor(0xFFACACAC);
        tab.setCustomView(textView);
    }

    /**
     * Any emitted value triggers a full rescan; the value itself is only logged.
     */
    private void onMediaPermChanged(Integer aBoolean) {
        LogHelper.debug("CloudListFragment", "hasMediaPerm: "+aBoolean);
        initViewPager();
    }

    public static CloudListFragment newInstance() {
        return new CloudListFragment();
    }

    @Override
    public void delete(Collection<Uri> collection) {
        // 给直接包含的PhotosFragment使用
        if (null != deleteListener) {
            // Forwarded unchanged; with no listener set, the request is dropped.
            deleteListener.delete(collection);
        }
    }

    public void setDeleteListener(DeleteCallback listener) {
        this.deleteListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Scoped to the activity, so it is the AlbumViewModel that AlbumFragment sets.
        albumVM = new ViewModelProvider(requireActivity()).get(AlbumViewModel.class);
        return inflater.inflate(R.layout.fragment_onedrive, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in onViewCreated, so events stop arriving while the fragment has no
        // view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Both handled actions carry a DEVICE_ID in the bundle; any other action is ignored.
        String action = event.get_string();
        switch (action) {
            case "com.auvilink.cloud.video.download.success":
            case "com.auvilink.recording.cloud.move.success":
                // 检查是否有相关deviceID的文件夹，若无则重新创建
                Bundle bundle = event.get_bundle();
                String deviceIDEvent = bundle.getString("DEVICE_ID");
                LogHelper.debug("CloudListFragment", " ACTION_VIDEO_RECORDING_CLOUD_MOVE_SUCCESS: " + deviceIDEvent);
                // A device with no tab yet needs a full rebuild to add its folder, for example
                // DEVICE_ID X while the tabs are A and B. A device that is already listed only
                // needs its page refreshed, so an update event is posted instead.
                if (!folderNames.contains(deviceIDEvent)) {
                    initViewPager();
                } else {
                    TestEvent refreshEvent = new TestEvent("com.auvilink.album.cloud.update");
                    EventBus.getDefault().post(refreshEvent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        scrollViewPager = view.findViewById(R.id.false_view_pager);
        emptyView = view.findViewById(R.id.empty_ll);

        // Created here, before initViewPager and the EventBus registration, because both the scan
        // and the event handler use them.
        folderNames = new ArrayList<String>();
        fragments = new ArrayList<>();

        initViewPager();
        // Bound to the view lifecycle owner, so observation ends with this view and starts again
        // with the next one.
        albumVM.getVisibleState().observe(getViewLifecycleOwner(), this::onMediaPermChanged);
        EventBus.getDefault().register(this);
    }
}
