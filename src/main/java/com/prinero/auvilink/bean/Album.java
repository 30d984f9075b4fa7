/*
 * Plain album entry with a public name, an item count kept as text, and a cover path.
 */
package com.prinero.auvilink.bean;

public class Album {

    public String mName;      //相册名称
    public String mNum;       //相册包含图片或video数量
    public String mCoverUrl;  //相册封面路径
}
