/*
 * Screen with two buttons: one sends the user to the system overlay-permission page, the other
 * opens the storage folder picker and accepts only one exact tree URI. Clicks reach onClickEvent
 * through the base class. The picker result comes back in onActivityResult under request code 44,
 * which must match the code used when launching it. On an exact match the picker button is hidden
 * and the success layout shown. onResume repaints the overlay button from the current permission
 * state, so returning from settings updates it.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.common.ToastUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

/**
 * 在适配安卓Q时的界面
 */
public class AndroidQActivity extends BaseActivity {

    /**
     * Computed once when the class loads, by appending a fixed folder name to the external storage
     * root's absolute path.
     */
    public static final String JJ_HOME_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia";
    Button folderButton, overlayButton;
    LinearLayout successLayout;
    Uri treeUri;

    @Override
    public void initParams() {
        // BaseActivity.onCreate has already set prefHelper from the application context before
        // calling initParams; this replaces it with an instance obtained from the activity.
        prefHelper = SharedPrefHelper.getInstance(this);
    }

    @Override
    public void initViews() {
        // A left value of -1 keeps the back button visible with its layout image, and a right
        // value of 0 leaves the right button untouched.
        setupTitleBar(-1, getResources().getString(R.string.setting_change_path), 0);

        overlayButton = findViewById(R.id.btn_change_path_1);
        overlayButton.setOnClickListener(this);

        folderButton = findViewById(R.id.btn_change_path_2);
        folderButton.setOnClickListener(this);

        successLayout = findViewById(R.id.ll_change_path_success);

    }

    @Override
    public void initData() {
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_androidq_path_change);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogHelper.logInfo("itl-sd", "requestCode：" + requestCode + "resultCode：" + resultCode);

        // Only results for the folder picker are handled; the overlay settings page, launched with
        // code 0, is only logged. resultCode is not checked, so a picker that returns no data or
        // no URI simply leaves the screen as it was.
        if (requestCode == 44) {
            if (data != null) {
                treeUri = data.getData();
                if (treeUri != null) {
                    LogHelper.logInfo("itl-sd", treeUri.toString());
                    // Exact string comparison, so any other tree URI, including one that differs
                    // only in percent-encoding, gets the failure toast.
                    if (treeUri.toString().equals("content://com.android.externalstorage.documents/tree/primary%3AJJhome")) {
//                        正确的url只有这一个  content://com.android.externalstorage.documents/tree/primary%3AJJhome
                        folderButton.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                        ToastUtil.showShort(this, "授权成功！开始迁移！");
                    } else {
                        ToastUtil.showShort(this, "授权失败，请保证选中的是JJhome文件夹！");
                    }
                }
            }
        }

    }

    @Override
    public void onClickEvent(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_change_path_1:
                // When the permission is already granted only a toast is shown; otherwise the
                // settings page is opened for this package through a "package:" URI.
                if (Settings.canDrawOverlays(this)) {
                    ToastUtil.showShort(this, getResources().getString(R.string.setting_change_path_overlay_close_ok));
                } else {
                    //若没有权限，提示获取
                    intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.btn_change_path_2:

                int currentapiVersion = Build.VERSION.SDK_INT;

                // 打开特定的文件夹
                Intent intent2 = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                // EXTRA_INITIAL_URI is honoured only from API 26 onward; older versions open the
                // picker at its default location.
                if (currentapiVersion >= Build.VERSION_CODES.O) {
                    intent2.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AJJhome"));
                }
                startActivityForResult(intent2, 44);

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again after returning from the overlay settings page, so the button picture
        // reflects whether the permission was just granted.
        if (Settings.canDrawOverlays(this)) {
            overlayButton.setBackgroundResource(R.drawable.bell_tips_switch_on_down);
        } else {
            overlayButton.setBackgroundResource(R.drawable.bell_tips_switch_off_down);
        }
    }
}
