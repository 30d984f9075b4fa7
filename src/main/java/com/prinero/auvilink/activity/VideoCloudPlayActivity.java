/*
 * Plays the video URL passed in the "CLOUD_URL" extra in a full-screen BaseVideoView. It tracks
 * orientation in the landscape flag, and both the back key and the player's back event leave
 * landscape before finishing. Activity pause, resume and destroy pause, resume and stop playback.
 */
package com.prinero.auvilink.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prinero.auvilink.R;

import tv.danmaku.ijk.media.player.playerbase.assist.OnVideoViewEventHandler;
import tv.danmaku.ijk.media.player.playerbase.entity.DataSource;
import tv.danmaku.ijk.media.player.playerbase.event.BundlePool;
import tv.danmaku.ijk.media.player.playerbase.provider.BaseDataProvider;
import tv.danmaku.ijk.media.player.playerbase.widget.BaseVideoView;

import app.common.ToastUtil;

public class VideoCloudPlayActivity extends AppCompatActivity {
    private BaseVideoView playerView;
    /**
     * Updated only in onConfigurationChanged; the event handler and onBackPressed read it to
     * choose between rotating and finishing.
     */
    private boolean landscape;
    private String videoUrl;
    private OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler() {

        @Override
        public void onAssistHandle(BaseVideoView host, int eventCode, Bundle bundle) {
            super.onAssistHandle(host, eventCode, bundle);

            // 事件码：-111 停止，-106 出错，-104 切换横竖屏，-100 返回
            switch (eventCode) {
                case -111:
                    playerView.stop();
                    break;
                case -106:
                    ToastUtil.showShort(getApplication(), getString(R.string.cloud_video_play_failed));
                    finish();
                    break;
                case -104:
                    // Toggles the orientation based on the landscape flag, which
                    // onConfigurationChanged updates once the rotation takes effect.
                    setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case -100:
                    if (landscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finish();
                    }
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_play);
        videoUrl = getIntent().getStringExtra("CLOUD_URL");
        playerView = findViewById(R.id.video_view);
        setupPlayer();
    }

    private void setupPlayer() {
        playerView.setEventHandler(eventHandler);
        playerView.setRenderType(0);
        // The provider does no loading of its own: it titles the source, puts it in a pooled
        // bundle under "serializable_data" and reports success straight away.
        playerView.setDataProvider(new BaseDataProvider() {
            @Override
            public void handleSourceData(DataSource dataSource) {
                dataSource.setTitle("测试视频");
                Bundle bundle = BundlePool.obtain();
                bundle.putSerializable("serializable_data", dataSource);
                onProviderMediaDataSuccess(bundle);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void destroy() {

            }
        });
        DataSource dataSource = new DataSource();
        dataSource.setData(videoUrl);
        playerView.setDataSource(dataSource);
        playerView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.stopPlayback();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            landscape = true;
        } else {
            // 竖屏
            landscape = false;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait; only a back press in portrait leaves the
        // screen.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }
}
