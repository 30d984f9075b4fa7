/*
 * Plays a single local video full screen and sizes its controls to the device orientation. The
 * launching intent decides the source: the "FileUri" extra is parsed directly as a URI when
 * "IS_NEW_Q" is true, and otherwise treated as a file path and wrapped in a FileProvider content
 * URI. The custom video view auto-starts once prepared, and taps on the surface show or hide the
 * inner PlayerController. The back button, the back key and a playback error all tear down the
 * same way: stop playback, detach the controller, null videoView, mark the controller as
 * finishing, then finish.
 */
package com.prinero.auvilink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.prinero.auvilink.R;
import com.prinero.customviews.yunvideo.LYunVideoController;
import com.prinero.customviews.yunvideo.LYunVideoView;
import com.prinero.util.LogHelper;
import com.prinero.util.WindowUtil;

import java.io.File;

public class LocalPlayActivity extends OrientationActivity {

    LYunVideoView videoView;

    LinearLayout controlsLayout;//控制器

    /**
     * Tracks whether the activity is between onResume and onPause; PlayerController.hide does
     * nothing while this is false.
     */
    private boolean resumed = false;

    ImageView backButton4;
    TextView titleView2;

    Uri videoUri;
    String filePath;
    /**
     * Chosen in initParams, so initParams has to run before initViews reads it to pick how
     * "FileUri" is interpreted.
     */
    boolean isNewFileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initParams() {
        isNewFileUri = getIntent().getBooleanExtra("IS_NEW_Q", false);
    }

    @Override
    public void initViews() {
        videoView = (LYunVideoView) findViewById(R.id.videoView_fullscreen);
        videoView.setOnClickListener(this);

        // In URI mode the title comes from the separate "FileName" extra; in path mode it is the
        // file's own name.
        if (isNewFileUri) {
            videoUri = Uri.parse(getIntent().getStringExtra("FileUri"));
            titleView2 = findViewById(R.id.textView4);
            titleView2.setText(getIntent().getStringExtra("FileName"));
        } else {
            filePath = getIntent().getStringExtra("FileUri");
            File tempFile = new File(filePath);
            // The authority string has to match the FileProvider declared for the app, or
            // getUriForFile rejects the file.
            videoUri = FileProvider.getUriForFile(this,
                    "com.prinero.auvilink.mirelia.fileProvider", tempFile);
            titleView2 = findViewById(R.id.textView4);
            titleView2.setText(tempFile.getName());
        }

        LogHelper.logInfo("itl-uri", "uri is " + videoUri);
        videoView.setVideoURI(videoUri);

        // The controller only exists from this point; onLandscape, onPortrait, onPause and the
        // click handlers all dereference it.
        controller = new PlayerController(this);

        videoView.setMediaController(controller);

        videoView.setOnPreparedListener((MediaPlayer mp) -> videoView.start());

        videoView.setOnCompletionListener((MediaPlayer mp) -> {});

        // Playback failed here: hand the video to an external player and close
        videoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            LogHelper.logDebug("LocalPlayActivity", "onError: ");

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The external viewer needs this read grant to open a content URI such as the
            // FileProvider one built above.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(videoUri, "video/*");
            startActivity(intent);
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoView.setMediaController(null);

            // With videoView null, a later back-button tap returns early and a later back key
            // falls through to the default handling, so teardown runs only once.
            videoView = null;
            controller.setFinishing(true);
            finish();

            // Returning true reports the error as handled under the MediaPlayer listener contract,
            // so the completion path is not triggered as well.
            return true;
        });


        backButton4 = (ImageView) findViewById(R.id.imageView11);

        backButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                videoView.setMediaController(null);
                videoView = null;

                controller.setFinishing(true);
                finish();
            }
        });
        controlsLayout = (LinearLayout) findViewById(R.id.layout_mainVideo_ctrl);
        // The controls start hidden, and onClickEvent uses this layout's visibility to decide
        // whether the next tap shows or hides them.
        controlsLayout.setVisibility(View.GONE);

        findViewById(R.id.surfaceView2).setOnClickListener(LocalPlayActivity.this);
    }

    @Override
    public void setContentLayout() {
        WindowUtil.hideSystemBars(this.getWindow());
        setContentView(R.layout.local_play);
        // The backing view is only kept when the device has a navigation bar.
        if(!WindowUtil.hasNavBar(this)){
            findViewById(R.id.video_backg).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLandscape() {
        // Orientation is only requested when it differs from the current one, which avoids forcing
        // a needless reconfiguration.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        controller.layoutForLandscape();

        WindowUtil.hideSystemBars(this.getWindow());
        hideSystemUi();
    }

    @Override
    public void onPortrait() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        controller.layoutForPortrait();

        WindowUtil.setSystemUiVisible(this.getWindow(), false);
        WindowUtil.showSystemBars(this.getWindow());
    }

    @Override
    public void onClickEvent(View v) {
        if(v.getId() == R.id.surfaceView2) {
            Log.d("LocalPlayActivity", "onClickEvent: ");
            // Tapping while the controls are gone shows them; tapping while they are visible hides
            // them, since show and hide keep controlsLayout in step.
            if (controlsLayout.getVisibility() != View.VISIBLE) {
                controller.show();
            } else {
                controller.hide();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // A second back press after teardown finds videoView null and goes to the default key
            // handling.
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                videoView.setMediaController(null);
                videoView = null;

                controller.setFinishing(true);
                finish();
            } else {
                return super.onKeyDown(keyCode, event);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // hide is called before resumed is cleared because hide returns early once resumed is
        // false, so the controls would otherwise stay up.
        controller.hide();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    class PlayerController extends LYunVideoController {
        public PlayerController(Context context) {
            super(context, true);
        }

        private boolean finishRequested = false;

        @Override
        public void hide() {
            // Hiding is skipped when the controls are already gone or the activity is paused; in
            // either case the layout and system bars are left as they are.
            if (controlsLayout.getVisibility() != View.VISIBLE) {
                return;
            }

            if (!resumed) {
                return;
            }

            super.hide();

            LogHelper.logInfo("LocalPlayActivity", "\u9690\u85cf\u4e86\u63a7\u5236\u5668" + finishRequested + " " + LocalPlayActivity.this.isFinishing());
            // While finishing, the base controller still hides, but the layout and system bars are
            // left untouched so they don't flicker during teardown.
            if (!finishRequested) {
                controlsLayout.setVisibility(View.GONE);
                WindowUtil.hideSystemBars(LocalPlayActivity.this.getWindow());
            }
            LogHelper.logDebug("LocalPlayActivity", "hide: \u9690\u85cf\u4e86\u63a7\u5236\u5668");
        }

        // Stays visible until hidden explicitly
        @Override
        public void show(int timeout) {
            super.show(0);
        }

        /**
         * Set to true by every teardown path just before finish(), so later show/hide calls leave
         * the activity's layout alone.
         */
        public void setFinishing(boolean val) {
            LogHelper.logDebug("LocalPlayActivity", "setFinish: " + val);
            finishRequested = val;
        }

        @Override
        public void show() {
            super.show();

            LogHelper.logInfo("LocalPlayActivity", "\u663e\u793a\u4e86\u63a7\u5236\u5668");

            // Like hide, a finishing activity only updates the base controller and doesn't reveal
            // the layout or system bars.
            if (!finishRequested) {
                controlsLayout.setVisibility(View.VISIBLE);
                WindowUtil.showSystemBars(LocalPlayActivity.this.getWindow());
            }
        }
    }

    private PlayerController controller;

    @Override
    public boolean isAutoRotateEnabled() {
        return true;
    }
}
