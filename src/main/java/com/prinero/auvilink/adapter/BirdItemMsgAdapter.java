/*
 * Shows one bird's details as a RecyclerView list of HttpBirdNewBean rows, each choosing its row
 * kind through getViewMode. onCreateViewHolder maps that mode to one of four holders, and
 * onBindViewHolder tests the holder's class to pick which bean fields to show. Each holder type
 * must therefore stay paired with the mode that creates it. Photo rows page through a nested
 * PagerAdapter that loads image URLs with Glide.
 */
package com.prinero.auvilink.adapter;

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

import com.bumptech.glide.RequestBuilder;
import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.newguide.JustifyTextView;
import com.prinero.auvilink.bean.HttpBirdNewBean;

import java.util.List;

public class BirdItemMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setItems; getItemCount treats null as an empty list.
     */
    private List items;
    private final Context context;
    public BirdItemMsgAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
        // The whole list is swapped rather than diffed, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached when getItemCount is above zero, so items is set here; every element must
        // be an HttpBirdNewBean for the cast.
        HttpBirdNewBean bean = (HttpBirdNewBean) items.get(position);
        return bean.getViewMode();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HttpBirdNewBean bean = (HttpBirdNewBean) items.get(position);
        // Key/value rows fill both texts. Photo rows get a fresh pager adapter over the bean's
        // image list on every bind. Key rows get a trailing newline and 20sp text. Content rows
        // parse the value as HTML with no image getter or tag handler.
        if(holder instanceof KeyValueHolder){
            ((KeyValueHolder) holder).keyView.setText(bean.getItemKey());
            ((KeyValueHolder) holder).valueView.setText(bean.getItemValue());
        }else if(holder instanceof BannerHolder){
            ((BannerHolder) holder).bannerPager.setAdapter(new BannerViewpagerAdapter(
                    context,
                    bean.getImgList()
            ));
        }else if(holder instanceof KeyHolder){
            ((KeyHolder) holder).keyView.setText(bean.getItemKey()+"\n");
            ((KeyHolder) holder).keyView.setTextSize(20);
        }else if(holder instanceof ContentHolder){
            ((ContentHolder) holder).contentView.setText(
                    Html.fromHtml(bean.getItemValue(), null, null)
            );
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any mode other than HEAD, PHOTO or KEY falls through to the content row, so a new mode
        // needs its own branch here and in onBindViewHolder.
        if(viewType == HttpBirdNewBean.VIEW_MODE_HEAD){
            //key value
            View view = LayoutInflater.from(context).inflate(2131558839,parent,false);
            return new KeyValueHolder(view);
        }else if(viewType == HttpBirdNewBean.VIEW_MODE_PHOTO){
            //photo
            View view = LayoutInflater.from(context).inflate(2131558840, parent, false);
            return new BannerHolder(view);
        }else if(viewType == HttpBirdNewBean.VIEW_MODE_KEY){
            //key
            TextView textView = new TextView(context);
            // Key rows are built in code rather than inflated, so this colour and the size set at
            // bind time are their only styling.
            textView.setTextColor(Color.BLACK);
            return new KeyHolder(textView);
        }else {
            //content
            JustifyTextView contentView = new JustifyTextView(context);
            return new ContentHolder(contentView);
        }
    }

    static class KeyValueHolder extends RecyclerView.ViewHolder{
        TextView keyView;
        TextView valueView;
        public KeyValueHolder(@NonNull View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.tv_key);
            valueView = itemView.findViewById(R.id.tv_value);
        }
    }
    static class BannerHolder extends RecyclerView.ViewHolder{
        ViewPager bannerPager;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            bannerPager = itemView.findViewById(R.id.image_pager);
        }
    }
    /**
     * Key and content holders wrap the text view itself, so the item view and the text view are
     * the same object.
     */
    static class KeyHolder extends RecyclerView.ViewHolder{
        TextView keyView;
        public KeyHolder(@NonNull TextView keyView) {
            super(keyView);
            this.keyView = keyView;

        }
    }
    static class ContentHolder extends RecyclerView.ViewHolder{
        JustifyTextView contentView;

        public ContentHolder(@NonNull JustifyTextView itemView) {
            super(itemView);
            contentView = itemView;
        }
    }

    public static class BannerViewpagerAdapter extends PagerAdapter {
        private final Context context;
        private final List imageUrls;

        public BannerViewpagerAdapter(Context context, List imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // The page is added before its image arrives. Glide fills it later as a bitmap and
            // shows the error drawable if loading fails.
            container.addView(imageView);
            ((RequestBuilder) com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load((String) imageUrls.get(position))
                    .error(2131231905))
                    .into(imageView);
            // Returning the view itself as the page key lets isViewFromObject compare by identity
            // and destroyItem remove the object directly.
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    }

}
