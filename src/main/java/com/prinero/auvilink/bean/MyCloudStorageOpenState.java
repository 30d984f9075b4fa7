/*
 * Singleton holding one status int, -1 until setResult is called. getResult returns a fresh copy,
 * and neither method synchronizes, unlike the other single-value holders in this package.
 */
package com.prinero.auvilink.bean;

public class MyCloudStorageOpenState {
    public static MyCloudStorageOpenState Instance() {
        return mStorageOpenState;
    }

    public class StorageOpenStateResult {
        public int status = -1;
    }

    private static MyCloudStorageOpenState mStorageOpenState = new MyCloudStorageOpenState();
    private StorageOpenStateResult mOpenStateResultResult = new StorageOpenStateResult();

    public StorageOpenStateResult getResult() {
        StorageOpenStateResult result = new StorageOpenStateResult();
        result.status = mOpenStateResultResult.status;
        return result;
    }

    public void setResult(int s) {
        mOpenStateResultResult.status = s;
    }

}
