/*
 * Builds one page view per bird up front and hands those prebuilt pages to a ViewPager, so each
 * page's image, three name lines and confidence text are bound once in the constructor rather than
 * when the pager asks for them. Tapping a page passes that bird's id to the listener given to
 * setOnBirdClickListener. The listener field is read at tap time, so it can be set after
 * construction. Page titles are read from the bird list, so that list and the page list must stay
 * the same size and order.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.HttpBirdListBean;

import java.util.ArrayList;
import java.util.List;

public class BirdListPagerAdapter extends PagerAdapter {
    Context context;
    /**
     * Holds the inflated pages in the same order as birds, so index i here is page i in the pager.
     */
    List pageViews = new ArrayList();
    List<HttpBirdListBean> birds;

    OnBirdClickListener listener;

    public void setOnBirdClickListener(OnBirdClickListener listener){
        this.listener = listener;
    }

    public BirdListPagerAdapter(List birds, Context context){
        this.birds = birds;
        this.context = context;
        for(int i=0; i<birds.size(); i++){
            HttpBirdListBean bird = (HttpBirdListBean) birds.get(i);
            // Inflated with no parent, because the pager attaches the view itself in
            // instantiateItem.
            LinearLayout page = (LinearLayout) LayoutInflater.from(context).inflate(2131558899, null, false);
            ImageView imageView = page.findViewById(R.id.bird_pager_img);
            TextView tvEn = page.findViewById(R.id.bird_pager_en);
            TextView tvCn = page.findViewById(R.id.bird_pager_cn);
            TextView tvSn = page.findViewById(R.id.bird_pager_sn);
            TextView tvConfi = page.findViewById(R.id.bird_pager_confidence);
            Glide.with(context)
                    .load(bird.getImg())
                    .placeholder(2131231938)
                    .into(imageView);
            tvEn.setText(bird.getEn());
            tvCn.setText(bird.getCn());
            tvSn.setText(bird.getSn());
            // Example: a confidence of 87 is shown as "Confidence:87%".
            tvConfi.setText("Confidence:"+bird.getConfidence()+"%");
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The click handler captures this loop's bird, so each page reports its
                        // own id even though all pages share one listener.
                        listener.onBirdClick(bird.getBird_id());
                    }
                }
            });
            pageViews.add(page);
        }
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is the view itself, so an identity check is enough to match them.
        return view == object;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays cached in pageViews so instantiateItem can attach the
        // same view again later.
        container.removeView((View) pageViews.get(position));
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView((View) pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from birds rather than the pages, so this relies on birds and pageViews
        // lining up by index.
        return birds.get(position).getEn();
    }

    public interface OnBirdClickListener {
        void onBirdClick(int bird_id);
    }
}
