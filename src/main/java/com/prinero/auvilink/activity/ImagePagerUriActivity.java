/*
 * Shows a full-screen pager over a list of PhotoInfo items passed as a serializable extra. It has
 * a page counter, a back button and a debounced share button. UriPagerAdapter creates one
 * ImagePagerUriFragment per item. A page-change listener updates the "n of N" text, and the
 * current position is saved and restored across recreation. onCreate also sets up bitmapCache, a
 * byte-sized in-memory LruCache. Sharing sends the item's content URI directly in a SEND chooser,
 * with read permission granted to the receiver.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.mirelia.R;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinero.auvilink.bean.PhotoInfo;
import com.prinero.auvilink.view.photoview.HackyViewPager;
import com.prinero.util.LogHelper;

import gallery.ImagePagerUriFragment;

import java.util.ArrayList;

public class ImagePagerUriActivity extends FragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private HackyViewPager viewPager;
    private int currentIndex;
    private UriPagerAdapter adapter;
    private TextView counterText;
    private ImageView shareButton;
    public View bottomBar;
    /**
     * Time of the last accepted share tap, used to ignore taps less than a second apart.
     */
    private long lastClickTime = 0L;

    /**
     * Holds up to one eighth of the app's maximum heap, measured in bitmap bytes. It is created
     * near the end of onCreate, after the adapter is attached.
     */
    public LruCache<String, Bitmap> bitmapCache;
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
            // 横屏隐藏底部按钮条
            if (bottomBar.getVisibility() == View.VISIBLE){
                bottomBar.setVisibility(View.GONE);
            }
        }
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT){
            // 竖屏显示底部按钮条
            if (bottomBar.getVisibility() == View.GONE){
                bottomBar.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 内容延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.fragment_image_pager);
        currentIndex = getIntent().getIntExtra("image_index", 0);
        // Unchecked cast of the extra. A missing extra yields null, which the adapter reports as
        // zero pages.
        ArrayList<PhotoInfo> photoInfos = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra("image_uris");

        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setPageMargin(15); // px，点击放大时中线的宽度
        viewPager.setPageMarginDrawable(new ColorDrawable(Color.BLACK));

        adapter = new UriPagerAdapter(getSupportFragmentManager(), photoInfos);
        viewPager.setAdapter(adapter);
        counterText = (TextView) findViewById(R.id.counterTextView);
        shareButton = (ImageView) findViewById(R.id.photo_share);
        shareButton.setImageResource(R.drawable.photo_share_button_selector);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: taps at 5000 and 5600 ms share once, and a tap at 6100 is accepted
                // again. Ignored taps do not move lastClickTime, so the one-second window is
                // counted from the last accepted tap.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 1000L) return;
                lastClickTime = currentTime;
                // Stops getPhoto from indexing an empty or null list, where the current item would
                // be 0 with nothing behind it.
                if (adapter.getCount() == 0) return;
                PhotoInfo item = adapter.getPhoto(viewPager.getCurrentItem());
                shareItem(item);
            }
        });
        ImageView backBtn = (ImageView) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts at "1 of N"; setCurrentItem below updates it through onPageSelected when the
        // start index is not 0.
        CharSequence text = getString(R.string.viewpager_indicator, 1,
                viewPager.getAdapter().getCount());
        counterText.setText(text);

        // Update the "1 of X" text
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                CharSequence text = getString(R.string.viewpager_indicator, position + 1,
                        viewPager.getAdapter().getCount());
                counterText.setText(text);

                shareButton.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        // Registered before setCurrentItem so the jump to the start index refreshes the counter.
        viewPager.setOnPageChangeListener(pageChangeListener);

        // A saved position from a recreated activity overrides the intent's image_index.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(STATE_POSITION);
        }

        viewPager.setCurrentItem(currentIndex);

        // 内存缓存，不含磁盘缓存
        // 使用应用最大可用内存的 1/8，按字节计算
        final int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            // 按 Bitmap 占用的字节数计算大小
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }

        };

        bottomBar = findViewById(R.id.view);
        shareButton.setVisibility(View.VISIBLE);
    }

    private void shareItem(PhotoInfo info) {
        LogHelper.logInfo("ImagePagerUriActivity", "要分享的文件URL：" + Uri.parse(info.getUriString()));
        // The media type is chosen from the file path, but the shared content is the parsed URI
        // string.
        boolean isImg = !info.getPath().endsWith(".mp4");
        sendShareIntent(Uri.parse(info.getUriString()), isImg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under STATE_POSITION and read back in onCreate after recreation.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }

    private static final String STATE_POSITION = "STATE_POSITION";


    public void sendShareIntent(Uri uri, boolean isImg){
        LogHelper.logInfo("ImagePagerUriActivity", "转换后的Uri：" + uri);
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addCategory("android.intent.category.DEFAULT");
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        shareIntent.setType(isImg ? "image/*" : "video/*");
        // Only read access is granted on the shared URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    /**
     * Static nested class, so it holds no reference to the activity; it reads only the list it is
     * given.
     */
    private static class UriPagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<PhotoInfo> photos;

        public UriPagerAdapter(FragmentManager fm, ArrayList<PhotoInfo> photos) {
            super(fm);
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public Fragment getItem(int position) {
            PhotoInfo item = photos.get(position);
            return ImagePagerUriFragment.newInstance(item);
        }

        public PhotoInfo getPhoto(int position){
            return photos.get(position);
        }

    }
}
