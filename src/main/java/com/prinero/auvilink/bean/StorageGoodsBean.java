/*
 * Holds a storage package and its price, both as strings, plus a selection flag that starts false.
 * Nothing links the flag to the other two fields.
 */
package com.prinero.auvilink.bean;

public class StorageGoodsBean {
    private String price;
    private boolean checkState;//选中状态
    private String storagePackage;

    public String getPrice() {
        return price;
    }

    public String getStoragePackage() {
        return storagePackage;
    }

    public boolean isCheckState() {
        return checkState;
    }

    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStoragePackage(String storagePackage) {
        this.storagePackage = storagePackage;
    }
}
