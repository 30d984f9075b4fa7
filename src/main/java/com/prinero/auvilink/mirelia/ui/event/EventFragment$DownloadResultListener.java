package com.prinero.auvilink.mirelia.ui.event;

import android.os.Bundle;

import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.utils.M3u8Download;
import com.prinero.util.Logger;

import w9.EventBusHelper;

/**
 * Turns download results and progress into handler message codes on the owning fragment.
 */
class DownloadResultListener implements M3u8Download.OnResult {
    final EventFragment fragment;

    DownloadResultListener(EventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void result(int result) {
        // 0 notifies the UI and posts a bus event carrying the device id. 1 only notifies. 99 and
        // every other code also remove the incomplete download.
        if (result == 0) {
            EventFragment.getHandler(fragment).sendEmptyMessage(264);
            TestEvent event = new TestEvent("com.auvilink.cloud.video.download.success");
            Bundle bundle = new Bundle();
            bundle.putString("DEVICE_ID", EventFragment.getCloudDeviceId(fragment));
            event.set_bundle(bundle);
            EventBusHelper.getDefault().post(event);
        } else if (result == 1) {
            EventFragment.getHandler(fragment).sendEmptyMessage(265);
        } else if (result == 99) {
            EventFragment.getHandler(fragment).sendEmptyMessage(266);
            EventFragment.triggerDeleteIncompleteDownload(fragment);
        } else {
            EventFragment.getHandler(fragment).sendEmptyMessage(267);
            EventFragment.triggerDeleteIncompleteDownload(fragment);
        }
    }

    @Override
    public void progress(int current, int total) {
        Logger.debug("EventFragment", "当前进度：" + current + "/" + total);
        // A message is sent only when total or current actually changes, so repeated identical
        // progress calls produce no UI work.
        if (EventFragment.getDownloadTotal(fragment) != total) {
            EventFragment.setDownloadTotal(fragment, total);
            EventFragment.getHandler(fragment).sendEmptyMessage(262);
        }
        if (EventFragment.getDownloadCurrent(fragment) != current) {
            EventFragment.setDownloadCurrent(fragment, current);
            EventFragment.getHandler(fragment).sendEmptyMessage(263);
        }
    }
}
