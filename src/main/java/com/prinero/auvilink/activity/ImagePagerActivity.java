/*
 * Shows a full-screen, swipeable pager over an array of image paths or URLs passed in the intent.
 * It provides a "n of N" counter, a back button and a share button for local .jpg or .mp4 files.
 * onCreate builds ImagePagerAdapter, which creates one ImagePagerFragment per page. A page-change
 * listener keeps the counter in step, and the current position survives recreation through the
 * saved-instance bundle. Sharing turns the local path into a FileProvider content URI and opens a
 * system chooser with a SEND intent.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.mirelia.R;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinero.auvilink.view.photoview.HackyViewPager;
import com.prinero.util.LogHelper;

import gallery.ImagePagerFragment;

import java.io.File;

public class ImagePagerActivity extends FragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private HackyViewPager viewPager;
    private int currentIndex;
    private ImagePagerAdapter adapter;
    private TextView counterText;
    private ImageView shareButton;
    /**
     * Assigned only at the end of onCreate; onConfigurationChanged reads it, so it relies on
     * onCreate having completed.
     */
    public View bottomBar;
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // Only landscape and portrait are handled; any other orientation value leaves the bar as
        // it is.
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
        // The array is required: a null array, or an image_index outside its bounds, throws at the
        // log call just below.
        String[] imgUrls = getIntent().getStringArrayExtra("image_urls");
        boolean isNetImg = getIntent().getBooleanExtra("image_net", false);
        LogHelper.logInfo("itl-photo", "大图页面收到 第" + currentIndex + "个图是: " + imgUrls[currentIndex]);
        LogHelper.logInfo("itl-photo", "大图页面收到 图片总数" + imgUrls.length);

        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        // ViewPager raises values below 1 to its minimum of 1, so one neighbour page on each side
        // is still kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setPageMargin(15); // px，点击放大时中线的宽度
        viewPager.setPageMarginDrawable(new ColorDrawable(Color.BLACK));

        adapter = new ImagePagerAdapter(getSupportFragmentManager(),
                imgUrls, isNetImg);
        viewPager.setAdapter(adapter);
        counterText = (TextView) findViewById(R.id.counterTextView);
        shareButton = (ImageView) findViewById(R.id.photo_share);
        shareButton.setImageResource(R.drawable.photo_share_button_selector);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only local paths ending in .jpg or .mp4 are shared; a tap on anything else does
                // nothing.
                String url = adapter.getUrl(viewPager.getCurrentItem());
                if (adapter.isNetwork){
                    return;
                }
                if (url.endsWith(".jpg")){
                    shareFile(url);
                }
                if (url.endsWith(".mp4")){
                    shareFile(url);
                }

            }
        });
        ImageView backBtn = (ImageView) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The counter starts at "1 of N". A nonzero start index corrects it through onPageSelected
        // when setCurrentItem runs.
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

        // Registered before setCurrentItem, so a jump to a nonzero index fires onPageSelected and
        // the counter shows the real page.
        viewPager.setOnPageChangeListener(pageChangeListener);

        // A saved position from a recreated activity takes precedence over the index in the
        // intent.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(STATE_POSITION);
        }

        viewPager.setCurrentItem(currentIndex);

        bottomBar = findViewById(R.id.view);
        shareButton.setVisibility(View.VISIBLE);
    }

    private void shareFile(String url) {
        shareFileByPath(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here under STATE_POSITION and read back in onCreate to restore the page after
        // recreation.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }

    private static final String STATE_POSITION = "STATE_POSITION";


    private void shareFileByPath(String strImgUrl){
        LogHelper.logInfo("itl-share", "要分享的文件URL：" + strImgUrl);
        // Anything not ending in .mp4 is treated as an image. The click handler only ever passes
        // .jpg or .mp4 paths.
        boolean isImg = !strImgUrl.endsWith(".mp4");
        sendShareIntent(strImgUrl, isImg);
    }

    public void sendShareIntent(String imgUrl, boolean isImg){
        File shareFile = new File(imgUrl);
        // getUriForFile throws IllegalArgumentException when the file is not under a root
        // configured for this authority.
        Uri uri = FileProvider.getUriForFile(this, "com.prinero.auvilink.mirelia.fileProvider", shareFile);
        LogHelper.logInfo("itl-uri", "转换后的Uri：" + uri);
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addCategory("android.intent.category.DEFAULT");
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        shareIntent.setType(isImg ? "image/*" : "video/*");
        // These grants let the app picked in the chooser read and write the content URI without
        // holding storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    /**
     * FragmentStatePagerAdapter destroys and saves the state of off-screen pages, so only a few
     * fragments are alive at once.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] urls;
        public boolean isNetwork;

        public ImagePagerAdapter(FragmentManager fm, String[] urls, boolean isNetwork) {
            super(fm);
            this.urls = urls;
            this.isNetwork = isNetwork;
            LogHelper.logInfo("itl-photo", "初始化 ImagePagerAdapter 图片数量：" + urls.length);
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.length;
        }

        @Override
        public Fragment getItem(int position) {
            String localUrl = urls[position];
            String url = null;
            // For local files the string goes in newInstance's first argument and the second is
            // null; for network images it is the reverse. Because of this, the log below prints
            // null for local files.
            if (!isNetwork){
                url = localUrl;
                localUrl = null;
            }
            LogHelper.logInfo("itl-photo", "getItem 加载的下标是：" + position);
            LogHelper.logInfo("itl-photo", "getItem 加载的图片是：" + localUrl);
            return ImagePagerFragment.newInstance(url, localUrl);
        }

        /**
         * No bounds check is done; callers pass the pager's current item, which lies within the
         * array whenever the array is non-empty.
         */
        public String getUrl(int position){
            return urls[position];
        }

    }

}
