/*
 * Shows a bird article as a RecyclerView list whose rows depend on each item's view mode: a key
 * and value heading row, a photo banner row with its own image pager, a large key text row, or a
 * justified HTML content row. setItems replaces the whole list and redraws it, and until then the
 * list is empty. onCreateViewHolder turns the view mode into a holder class, and onBindViewHolder
 * checks that class to decide which fields of the item to show.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.newguide.JustifyTextView;
import com.prinero.auvilink.bean.HttpBirdNewBean;

import java.util.List;

public class BirdNewsAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Null until setItems is first called; getItemCount treats null as no rows.
     */
    private List<HttpBirdNewBean> items;

    public BirdNewsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<HttpBirdNewBean> items){
        this.items = items;
        // Redraws every row, since the new list may differ in size and in view modes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){
        if(items == null){
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's view mode is used directly as the RecyclerView view type, so only rows of the
        // same mode share recycled holders.
        return items.get(position).getViewMode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HttpBirdNewBean hb = items.get(position);
        // Branches test the holder class instead of the view mode; the two agree because
        // onCreateViewHolder maps each mode to one holder class.
        if(holder instanceof HeadViewHolder){
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.keyView.setText(hb.getItemKey());
            headViewHolder.valueView.setText(hb.getItemValue());
            return;
        }
        if(holder instanceof BannerViewHolder){
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // A new image adapter is set on every bind, so a recycled banner row shows this item's
            // images and not those of the item it held before.
            ImagePagerAdapter adapter = new ImagePagerAdapter(context, hb.getImgList());
            bannerViewHolder.bannerPager.setAdapter(adapter);
            return;
        }
        if(holder instanceof KeyViewHolder){
            KeyViewHolder keyViewHolder = (KeyViewHolder) holder;
            // The trailing newline leaves a blank line under the key text.
            keyViewHolder.textView.setText(hb.getItemKey()+"\n");
            keyViewHolder.textView.setTextSize(20);
            return;
        }
        if(holder instanceof ContentViewHolder){
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // The value is treated as HTML and turned into styled text, with no image getter or
            // tag handler supplied.
            contentViewHolder.contentView.setText(Html.fromHtml(hb.getItemValue(), null, null));
            return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Heading and banner rows are inflated against the parent without attaching, leaving
        // RecyclerView to add them.
        if(viewType == HttpBirdNewBean.VIEW_MODE_HEAD){
            View view = LayoutInflater.from(context).inflate(2131558863, parent, false);
            return new HeadViewHolder(view);
        }
        if(viewType == HttpBirdNewBean.VIEW_MODE_PHOTO){
            View view = LayoutInflater.from(context).inflate(2131558864, parent, false);
            return new BannerViewHolder(view);
        }
        // A key row needs no inflated view; a plain TextView in black is the whole row.
        if(viewType == HttpBirdNewBean.VIEW_MODE_KEY){
            TextView textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            return new KeyViewHolder(textView);
        }
        // Any view mode other than the three checked above falls through to a justified content
        // row.
        JustifyTextView textView = new JustifyTextView(context);
        return new ContentViewHolder(textView);
    }


    static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView keyView, valueView;
        public HeadViewHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.bird_news_head_key);
            valueView = itemView.findViewById(R.id.bird_news_head_value);
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ViewPager bannerPager;
        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerPager = itemView.findViewById(R.id.bird_news_photos);
        }
    }

    static class KeyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public KeyViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        JustifyTextView contentView;
        public ContentViewHolder(JustifyTextView itemView) {
            super(itemView);
            this.contentView = itemView;
        }
    }

    /**
     * Pages through a list of image URLs, creating one ImageView per page only when the pager asks
     * for it and dropping it when the page is destroyed.
     */
    public static class ImagePagerAdapter extends PagerAdapter {
        private final Context context;
        private final List<String> imageUrls;

        public ImagePagerAdapter(Context context, List<String> images) {
            this.context = context;
            this.imageUrls = images;
        }

        @Override
        public int getCount() {
            // An empty list gives a pager with no pages; a null list would throw here.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // 使用Glide加载图片
            container.addView(imageView);
            // asBitmap decodes each URL as a single bitmap, so an animated image shows only one
            // frame.
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrls.get(position))
                    .placeholder(2131231938)
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // instantiateItem returns the ImageView itself, so the page object can be removed from
            // the container directly.
            container.removeView((View) object);
        }
    }


}
