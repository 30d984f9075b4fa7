/*
 * Supplies banner pages to the banner view. Every page uses one fixed layout and shows the
 * HttpBannerBean's picture URL, which Glide loads with the Context given to the constructor.
 */
package com.prinero.auvilink.mirelia.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.prinero.auvilink.bean.HttpBannerBean;
import com.prinero.auvilink.mirelia.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class HomeBannerAdapter extends BaseBannerAdapter {
    private Context context;

    public HomeBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fade_bright_banner_item_layout;
    }

    @Override
    protected void bindData(BaseViewHolder holder, Object item, int position, int pageSize) {
        bindBannerImage(holder, (HttpBannerBean) item, position, pageSize);
    }

    /**
     * Sets the image container visible on each bind, so a reused page is never left hidden, then
     * loads the picture URL into it.
     */
    protected void bindBannerImage(BaseViewHolder holder, HttpBannerBean bannerBean, final int position, int pageSize) {
        holder.findViewById(R.id.image_container).setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) holder.findViewById(R.id.image_container);

        com.bumptech.glide.Glide.with(context)
                .load(bannerBean.getUrlPicture())
                .into(imageView);
    }
}
