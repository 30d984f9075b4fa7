/*
 * Builds one card for every bird in a HttpBirdListBean list, all in the constructor, each filled
 * with an image, three names and a confidence figure. ViewPager then receives these prebuilt views
 * as its pages. Page views and birds share indexes, so position n means the nth bird for pages,
 * titles and clicks. Card taps report the bird's id through an optional listener.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestBuilder;
import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.HttpBirdListBean;

import java.util.ArrayList;
import java.util.List;

public class BirdPagerAdapter extends PagerAdapter {

    /**
     * Prebuilt pages in bird order; they are added to and removed from the container but never
     * recreated.
     */
    List views = new ArrayList<>();
    List birds;
    Context context;
    OnBirdClickListener clickListener;

    public void setClickListener(OnBirdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * birds must be non-null because its size is read at once. Views are built only here, so later
     * changes to the list do not reach the pages.
     */
    public BirdPagerAdapter(List birds, Context context) {
        this.birds = birds;
        this.context = context;

        for (int i = 0; i < this.birds.size(); i++) {
            final HttpBirdListBean bird = (HttpBirdListBean) this.birds.get(i);
            LinearLayout birdView = (LinearLayout) LayoutInflater.from(context).inflate(2131558875, null, false);
            ImageView birdImage = birdView.findViewById(R.id.tv_bird_img);
            TextView txtEn = birdView.findViewById(R.id.txt_bird_en);
            TextView txtCn = birdView.findViewById(R.id.txt_bird_cn);
            TextView txtSn = birdView.findViewById(R.id.txt_bird_sn);
            TextView txtConfidence = birdView.findViewById(R.id.txt_bird_confidence);

            ((RequestBuilder) com.bumptech.glide.Glide.with(context).load(bird.getImg())
                    .error(2131231905))
                    .into(birdImage);

            txtEn.setText(bird.getEn());
            txtCn.setText(bird.getCn());
            txtSn.setText(bird.getSn());
            // For example, a confidence of 87 reads Confidence:87%.
            txtConfidence.setText("Confidence:" + bird.getConfidence() + "%");

            birdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so it may be set after construction;
                    // with none set, taps do nothing.
                    if (clickListener != null) {
                        clickListener.onBirdClick(bird.getBird_id());
                    }
                }
            });

            views.add(birdView);
        }

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the cached view by position instead of the passed object; the two match because
        // instantiateItem returns views.get(position).
        container.removeView((View) views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        HttpBirdListBean bird = (HttpBirdListBean) birds.get(position);
        return bird.getEn();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView((View) views.get(position));

        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface OnBirdClickListener {
        void onBirdClick(int birdId);
    }

}
