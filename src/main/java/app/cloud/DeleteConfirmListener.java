/*
 * Links the delete dialog to CloudVideoView: confirming dismisses it, stops the player and deletes
 * the row in pendingDeleteIndex, and cancelling only dismisses it.
 */
package app.cloud;

import app.dialog.BaseDialog;

// 删除确认对话框的回调
class DeleteConfirmListener implements BaseDialog.BaseListener {
    final CloudVideoView owner;

    DeleteConfirmListener(CloudVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.confirmDialog.dismiss();
        owner.videoPlayer.stop();
        owner.deleteCloudFile2();
    }

    @Override
    public void onCancel() {
        owner.confirmDialog.dismiss();
    }
}
