/*
 * Hosts two tabs, a camera photos fragment and a cloud list fragment, in a ViewPager2 that is
 * built only after the media permission is granted. On non-legacy storage, when the app folder
 * exists, a non-cancelable dialog asks the user to pick that folder through the document-tree
 * picker, and the chosen tree is handed to RecordingMover. String-keyed TestEvents received over
 * EventBus update the path texts and close the dialog. Delete requests from the fragments go
 * through MediaStoreHelper, and their results are posted back as events. The subscription is
 * opened in setContentLayout and closed in onDestroy.
 */
package com.prinero.auvilink.mirelia.ui.photos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.common.ToastUtil;
import app.gallery.MediaStoreHelper;
import app.gallery.RecordingMover;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinero.auvilink.activity.BaseActivity;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.helper.PermissionHelper;
import com.prinero.util.LogHelper;

import album.CameraItem;
import album.CloudListFragment;
import album.PhotosFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import events.EventBus;
import events.EventSubscribe;

import org.greenrobot.eventbus.ThreadMode;

import pager.TabPagerAdapter;

import permissions.PermissionManager;

import pub.devrel.easypermissions.AppSettingsDialog;

public class PhotoAndCloudActivity extends BaseActivity implements PermissionManager.PermissionCallbacks, CameraItem {
    private LinearLayout emptyLayout;
    private TextView pathText;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    /**
     * Indexed by pager position, so its order must match the order of fragments: camera at 0,
     * cloud at 1.
     */
    private String[] tabTitles = null;
    private List fragments;
    private ImageView backImage;
    private TextView deleteText;
    /**
     * Created in initData; delete depends on it being set by then.
     */
    MediaStoreHelper fileOperator;
    /**
     * The dialog fields stay null until showAccessDialog runs, which is why onActivityResult
     * checks selectPanel first.
     */
    private LinearLayout selectPanel;
    private LinearLayout resultPanel;
    private AlertDialog rootDialog;
    private TextView rootPathText;

    @Override
    public void setContentLayout() {
        // Built here because customizeTab reads it for every tab once the pager is set up.
        tabTitles = new String[]{getString(R.string.str_camera), getString(R.string.str_cloud)};
        setContentView(R.layout.activity_photos_cloud);
        // Paired with the unregister call in onDestroy. Without it, the activity would keep
        // receiving events after being destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initParams() {
        // The order in which fragments are added fixes the tab positions: photos at 0, cloud at 1.
        fragments = new ArrayList<>();

        PhotosFragment photosFragment = PhotosFragment.newInstance(false, "");
        // Both fragments report deletions back to this activity's delete method.
        photosFragment.setDeleteCallback(this);
        fragments.add(photosFragment);

        CloudListFragment cloudTabFragment = CloudListFragment.newInstance();
        cloudTabFragment.setDeleteCallback(this);
        fragments.add(cloudTabFragment);
    }

    @Override
    public void initViews() {
        backImage = (ImageView) findViewById(R.id.ivBack);
        backImage.setOnClickListener(this);

        deleteText = (TextView) findViewById(R.id.tvDelete);
        deleteText.setOnClickListener(this);

        pathText = (TextView) findViewById(R.id.tvPath);
        tabLayout = (TabLayout) findViewById(R.id.tlSelect);
        viewPager = (ViewPager2) findViewById(R.id.vpContent);
        emptyLayout = findViewById(R.id.llContent);
    }

    @Override
    public void initData() {
        fileOperator = new MediaStoreHelper(PhotoAndCloudActivity.this);
        // Only a true result builds the pager and runs the storage check. On false, emptyLayout
        // stays visible.
        PermissionHelper.requestMediaPermission(this, granted -> onMediaPermissionResult((Boolean) granted));
    }

    private void onMediaPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            initPager();
            checkStorageAccess();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, List perms) {
        // This path builds the pager but, unlike the media permission callback, does not run
        // checkStorageAccess.
        initPager();
    }

    @Override
    public void onPermissionDenied(int requestCode, List perms) {
        // An AppSettingsDialog is built from the two strings only when some permission is
        // permanently denied. Any other denial does nothing here.
        if (PermissionManager.hasPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).c(getString(R.string.str_permission_then)).b(getString(R.string.str_photo_permission)).a().d();
        }
    }

    private void customizeTab(TabLayout.Tab tab, int position) {
        // Each tab gets a plain single-line TextView at 14sp in 0xffacacac, the same look that the
        // listener's b method restores.
        TextView textView = new TextView(tab.i.getContext());
        textView.setText(tabTitles[position]);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLines(1);
        textView.setTextColor(0xffacacac);
        textView.setGravity(android.view.Gravity.CENTER);

        tab.o(textView);
    }

    private void initPager() {
        // Serves the prebuilt fragment instances from fragments, so the pager shows exactly those
        // two objects.
        viewPager.setAdapter(new TabPagerAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return (Fragment) fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        tabLayout.setSelectedTabIndicator(0);
        tabLayout.g(tabLayout.C());
        tabLayout.g(tabLayout.C());
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            customizeTab(tab, position);
        }).a();
        // Methods a and c switch a tab's TextView to 18sp in 0xff888888, and b returns it to 14sp
        // in 0xffacacac. Each method skips tabs whose e() returns null.
        tabLayout.addOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {
                if (tab.e() != null) {
                    ((TextView) tab.e()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    ((TextView) tab.e()).setTextColor(0xff888888);
                }
            }

            @Override
            public void b(TabLayout.Tab tab) {
                if (tab.e() != null) {
                    ((TextView) tab.e()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    ((TextView) tab.e()).setTextColor(0xffacacac);
                }
            }

            @Override
            public void c(TabLayout.Tab tab) {
                if (tab.e() != null) {
                    ((TextView) tab.e()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    ((TextView) tab.e()).setTextColor(0xff888888);
                }
            }
        });
        tabLayout.H(tabLayout.z(0));
        // The callback only calls super, so page changes add no behavior here.
        viewPager.g(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void c(int position) {
                super.c(position);
            }
        });

        // The pager is shown and the empty layout hidden only once the pager has been built.
        viewPager.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClickEvent(View view) {
        int i = view.getId();
        if (i == R.id.ivBack) {
            finish();
        } else if (i == R.id.tvDelete) {
            // Deletion is not handled here. The click is broadcast as an event for the fragments
            // to act on.
            EventBus.getDefault().post(new TestEvent("photos.activity.click.tv.delete"));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing dialog before destruction so its window is not left on a finished
        // activity.
        if (rootDialog != null && rootDialog.isShowing()) {
            rootDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // The checks are separate ifs, so every event is tested against each key. The path is the
        // str_current_directory text followed by strArg.
        if (event.get_string().equals("photos.activity.update.top.path")) {
            String path1 = getString(R.string.str_current_directory);
            String path = path1 + event.strArg;
            pathText.setText(path);
        }

        if (event.get_string().equals("ROOT_DOCS_ONE")) {
            String path1 = getString(R.string.str_camera_file_zheng);
            // For example, intArg 3 and strArg "a.mp4" give the prefix followed by "3/a.mp4". The
            // text is set through a post to rootPathText, which exists only after showAccessDialog
            // has run.
            String path = path1 + event.intArg + "/" + event.strArg;
            rootPathText.post(new Runnable() {
                @Override
                public void run() {
                    rootPathText.setText(path);
                }
            });
        }

        if (event.get_string().equals("CLOUD_DOCS_ONE")) {
            String path1 = getString(R.string.str_camera_file_yun);
            String path = path1 + event.intArg + "/" + event.strArg;
            rootPathText.post(new Runnable() {
                @Override
                public void run() {
                    rootPathText.setText(path);
                }
            });
        }

        // Shows the success toast and closes the access dialog.
        if (event.get_string().equals("MOVE_DOCS_SUCCESS")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(PhotoAndCloudActivity.this, getString(R.string.str_camera_file_succcess));
                    rootDialog.dismiss();
                }
            });
        }
    }


    @Override
    public void delete(Collection<Uri> uris) {
        // The request code 148 must match the branch in onActivityResult that turns the outcome
        // into deleted or cancel events.
        fileOperator.deleteMediaFilesForActivity(PhotoAndCloudActivity.this, uris, 148);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.logInfo("PhotoAndCloudActivity", "收授权回调:" + requestCode + " " + resultCode);
        // Code 44 matches the picker launched from the dialog's confirm button. Non-OK results and
        // null data do nothing.
        if (requestCode == 44 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri treeUri = data.getData();
                // Only the primary-storage MireLia tree is accepted. Any other folder shows a toast
                // and moves nothing.
                if (treeUri.getPath().equals("/tree/primary:MireLia")) {
                    // The panels are swapped and the move started only when the dialog has been
                    // built. The dialog stays open on the result panel, which the event handler
                    // updates.
                    if (selectPanel != null) {
                        selectPanel.setVisibility(View.GONE);
                        resultPanel.setVisibility(View.VISIBLE);
                        RecordingMover.getInstance().scanAndMoveAll(treeUri);
                    }
                } else {
                    ToastUtil.showShort(PhotoAndCloudActivity.this, getString(R.string.str_camera_file_blue));
                }
                LogHelper.logInfo("itl-q", "收授权回调" + treeUri);
                LogHelper.logInfo("itl-q", "收授权回调" + treeUri.getPath());
                LogHelper.logInfo("itl-q", "收授权回调" + treeUri.getAuthority());
                LogHelper.logInfo("itl-q", "收授权回调" + treeUri.toString());
            }
        }

        // 删除
        if (requestCode == 148) {
            // RESULT_OK posts the deleted event, and any other result code posts the cancel event.
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new TestEvent("photos.activity.q.photos.deleted"));
            } else {
                EventBus.getDefault().post(new TestEvent("photos.activity.q.photos.cancel"));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the callbacks target, so results come back through
        // onPermissionGranted or onPermissionDenied.
        PermissionManager.dispatchPermissionResult(requestCode, permissions, grantResults, this);
    }


    public void checkStorageAccess() {
        // Legacy storage needs no step here. Otherwise the dialog appears only when
        // MediaStoreHelper reports that the app folder exists.
        if (MediaStoreHelper.isLegacyStorage()) {
            // 老版本，不处理
        } else {
            // 新版本，有root/MireLia 文件夹，就弹窗
            if (MediaStoreHelper.isAppDirExists()) {
                LogHelper.logInfo("itl-q", "有 root/MireLia 需要处理");
                showAccessDialog();
            } else {
                LogHelper.logInfo("itl-q", "无 root/MireLia 无需处理");
            }
        }
    }

    public void showAccessDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_camera_and_cloud, null);

        // The dialog cannot be closed by the back key or an outside touch. It closes only through
        // the cancel button, the success event or onDestroy.
        rootDialog = new AlertDialog.Builder(new ContextThemeWrapper(PhotoAndCloudActivity.this, R.style.AlertDialog)).create();
        rootDialog.setView(dialogView);
        rootDialog.setCanceledOnTouchOutside(false);
        rootDialog.setCancelable(false);

        View firstCancel = dialogView.findViewById(R.id.tvCancel0);
        View firstOk = dialogView.findViewById(R.id.tvOk0);

        firstCancel.setOnClickListener(new View.OnClickListener() { //取消按钮
            @Override
            public void onClick(View v) {
                rootDialog.dismiss();
            }
        });

        firstOk.setOnClickListener(new View.OnClickListener() { //确认按钮
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:MireLia");
                // Asks for read access only. The initial URI points the picker at primary:MireLia;
                // EXTRA_INITIAL_URI exists only from API 26, so older versions open at the
                // picker's default location.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                }
                startActivityForResult(intent, 44);
            }
        });

        // Stored in fields so onActivityResult and the event handler can reach them after the
        // picker returns.
        selectPanel = dialogView.findViewById(R.id.llSelect);
        resultPanel = dialogView.findViewById(R.id.llResult);
        rootPathText = dialogView.findViewById(R.id.tvPath0);

        rootDialog.show();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        Window dialogWindow = rootDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The width is 85% of the screen, so a 1080-pixel-wide screen gives 918 pixels.
        p.width = (int) (width * 0.85); // 宽度设置为屏幕的0.85
        p.gravity = Gravity.CENTER;
        rootDialog.getWindow().setAttributes(p);

        // Both calls leave the window background transparent, so only the inflated layout's own
        // drawing is visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
    }
}
