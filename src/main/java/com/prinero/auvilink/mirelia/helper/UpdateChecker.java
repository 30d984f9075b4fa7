package com.prinero.auvilink.mirelia.helper;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.prinero.auvilink.bean.VerResponse;
import com.prinero.auvilink.bean.VersionBean;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mirelia.common.ValueCallback2;
import com.prinero.auvilink.mirelia.worker.ApkUpdateManager;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.customviews.dialog.UpdateDialog;

/**
 * The release check that MainActivity runs once the device list is in: the server names the
 * newest version (action check_update). A newer one is offered in the update dialog, whose
 * confirm downloads it in the app and whose web-download button opens the download page; with
 * none newer the callback gets true, so the tester check follows.
 */
public class UpdateChecker {
    private static final UpdateChecker INSTANCE = new UpdateChecker();

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    public void check(AppCompatActivity activity, ValueCallback2 callback) {
        String installed = "" + PackageVersionUtils.getVersionCode(activity);
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(activity);
        task.execute(RequestMaker.getInstance().getVerision(activity, activity.getPackageName(), installed,
                AppConst.getInstance().getCurrentLanguage()));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<VerResponse>) (response, errMsg) -> {
            if (response == null || response.errcode != 0) return;
            try {
                VersionBean version = response.versionBean;
                if (TextUtils.isEmpty(version.getVer()) || Integer.parseInt(installed) >= Integer.parseInt(version.getVer())) {
                    callback.call(true);
                    return;
                }
                new UpdateDialog(version.getVer(), version.getMessage(), (updateInApp, dialog) -> {
                    if (updateInApp) {
                        ApkUpdateManager.INSTANCE.startUpdate(activity, version.getUrl(), version.getVer(), null);
                    } else {
                        AppUpdateHelper.openDownloadPage(activity);
                    }
                    dialog.dismiss();
                }).show(activity.getSupportFragmentManager(), "updateDialog");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }
}
