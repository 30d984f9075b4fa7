/*
 * Singleton sink that takes decoded video frames and PCM audio, draws video through one or two
 * PlayerController drawers and feeds audio to one AudioPlayer. With two windows, each frame is cut
 * into top and bottom halves, one per drawer. The DragFrameLayout containers are stacked in
 * portrait, or shown in landscape as a full view with a small draggable overlay; clicking the
 * overlay swaps which drawer gets which half. A one-second timer counts quiet seconds, reset by
 * each accepted frame or chunk, and posts stall events. A create method must run before frames
 * arrive; deleteAllDrawers tears down.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bytes.ByteSlice;
import app.bytes.ImageSaver;
import app.bytes.FrameCallback;

import com.prinero.auvilink.R;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.network.fisheye.OpenGLDrawerFE;
import com.prinero.auvilink.network.fisheye.d3d.OpenGLDrawerWA;
import com.prinero.auvilink.view.DragFrameLayout;
import com.prinero.util.LogHelper;

import drag.DragEventListener;
import org.greenrobot.eventbus.EventBus;
import util.DensityUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageDrawerManager implements FrameSink, SingleTouchSource {

    private ImageSaver drawerContext;
    public int drawerCount = 1;
    public String[] drawerNames = new String[1];
    public AudioPlayer[] audioPlayers = new AudioPlayer[1];
    public PlayerController[] drawers = new PlayerController[1];
    /**
     * Seconds since the last accepted video frame or audio chunk. The main-thread timer increments
     * it and markPlaying resets it, hence the atomic type.
     */
    private final AtomicInteger frameCounter = new AtomicInteger(0);
    /**
     * Holds audio left over from earlier submitAudio calls. pendingLength counts those bytes and
     * stays below 640 after each successful call.
     */
    private byte[] buffer = new byte[3096];
    /**
     * Decides which container goes on top in portrait. Only resetState assigns it, and always to
     * true.
     */
    private boolean isNormalOrder = true;
    /**
     * In landscape, picks which drawer gets the top half and which layout counts as primary.
     * Clicking the overlay toggles it.
     */
    private boolean isPrimary = true;
    private boolean isVertical = true;
    private ByteSlice currentFrame = null;
    private int drawerType = 0;
    private int expectedChannel = 0;
    private Disposable drawingTimer;

    public boolean isPlaying;

    private FrameLayout rootLayout;
    private FrameLayout horizontalLayout;
    private LinearLayout verticalLayout;
    private DragFrameLayout[] dragLayouts;
    private TextView labelFirst;
    private TextView labelSecond;
    private GestureCallback gestureInterface;
    private FrameCallback touchListener;
    /**
     * Last overlay position reported by the drag listener, reapplied after the landscape layout is
     * shown.
     */
    private float dragX;
    private float dragY;
    private Context context;
    private int pendingLength;

    private DragEventListener dragListener = new DragEventListener() {
        @Override
        public void onClose() {
            LogHelper.logDebug("ImageDrawerManager", "OnDragEventListener onClose: ");
        }

        @Override
        public void onMove(float x, float y) {
            dragX = x;
            dragY = y;
        }

        @Override
        public void onClick() {
            // getPrimaryLayout is read before the toggle, so the gun ball is hidden on the layout
            // that was primary. labelFirst is rebuilt, its text is corrected by updateLabels, and
            // the touch listeners are rebound to the swapped drawers. The containers themselves
            // are not moved, so only the routing of content changes.
            getPrimaryLayout().hideGunBall();
            isPrimary = !isPrimary;
            LogHelper.logDebug("ImageDrawerManager", "OnDragEventListener onClick: " + isPrimary);
            dragLayouts[0].removeView(labelFirst);
            createLabel(dragLayouts[0], 0);
            updateLabels();
            bindTouchListeners();
        }
    };

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    static ImageDrawerManager instance = new ImageDrawerManager();

    public static ImageDrawerManager getInstance() {
        return instance;
    }

    /**
     * 为窗口添加标签文本
     *
     * @param container
     * @param index
     */
    private void createLabel(FrameLayout container, int index) {
        // Both labels sit 10 dp from the left and 30 dp from the top, with 9 dp by 4 dp padding.
        // Index 0 fills labelFirst and any other index fills labelSecond. The initial text is
        // replaced by updateLabels once both labels exist.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtil.dp(context, 10), DensityUtil.dp(context, 30), 0, 0);
        int paddingHorizontal = DensityUtil.dp(context, 9);
        int paddingVertical = DensityUtil.dp(context, 4);
        if (index == 0) {
            labelFirst = new TextView(this.context);
            labelFirst.setTextSize(12);
            labelFirst.setTextColor(Color.WHITE);
            labelFirst.setBackgroundResource(R.drawable.shape_none_text);
            labelFirst.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            labelFirst.setText(R.string.portrait_label_sd);
            container.addView(labelFirst, params);
        } else {
            labelSecond = new TextView(this.context);
            labelSecond.setTextSize(12);
            labelSecond.setTextColor(Color.WHITE);
            labelSecond.setBackgroundResource(R.drawable.shape_none_text);
            labelSecond.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            labelSecond.setText(R.string.portrait_label_hd);
            container.addView(labelSecond, params);
        }
    }

    private void restoreDragPosition() {
        // Zero in both coordinates means no drag has been recorded, so nothing moves. Otherwise
        // the saved offset goes to dragLayouts[0] while isPrimary holds and to dragLayouts[1] when
        // it does not, and the other container returns to the origin.
        if (dragX > 0 || dragY > 0) {
            if (isPrimary) {
                dragLayouts[0].setX(dragX);
                dragLayouts[0].setY(dragY);
                dragLayouts[1].setX(0);
                dragLayouts[1].setY(0);
            } else {
                dragLayouts[0].setX(0);
                dragLayouts[0].setY(0);
                dragLayouts[1].setX(dragX);
                dragLayouts[1].setY(dragY);
            }
        }
    }

    private void updateLabels() {
        // Portrait always shows the fixed pair of texts, while in landscape the two texts swap
        // with isPrimary. postInvalidate queues the redraw and may be called from any thread.
        if (!isVertical) {
            if (isPrimary) {
                labelFirst.setText(R.string.portrait_label_hd);
                labelSecond.setText(R.string.portrait_label_sd);
            } else {
                labelFirst.setText(R.string.portrait_label_sd);
                labelSecond.setText(R.string.portrait_label_hd);
            }
        } else {
            labelFirst.setText(R.string.portrait_label_sd);
            labelSecond.setText(R.string.portrait_label_hd);
        }
        labelFirst.postInvalidate();
        labelSecond.postInvalidate();
    }

    private void bindTouchListeners() {
        // Each drawer gets exactly one of the two listeners. Portrait gives the single-tap
        // listener to drawers[0]. Landscape gives it to drawers[1] while isPrimary holds and to
        // drawers[0] after a swap, and the other drawer takes the gesture interface.
        if (isVertical) {
            drawers[0].setOnSingleTouchListener(touchListener);
            drawers[1].setIGestureInterface(gestureInterface);
        } else {
            if (isPrimary) {
                drawers[0].setIGestureInterface(gestureInterface);
                drawers[1].setOnSingleTouchListener(touchListener);
            } else {
                drawers[0].setOnSingleTouchListener(touchListener);
                drawers[1].setIGestureInterface(gestureInterface);
            }
        }
    }

    private void setupLayouts() {
        // Portrait disables dragging and zeroes both positions, so a landscape overlay offset does
        // not carry into the stacked view.
        if (isVertical) {
            dragLayouts[0].setDragEnable(false);
            dragLayouts[0].setX(0);
            dragLayouts[0].setY(0);
            dragLayouts[1].setDragEnable(false);
            dragLayouts[1].setX(0);
            dragLayouts[1].setY(0);
            showVerticalLayout();
        } else {
            showHorizontalLayout();
        }
        updateLabels();
        bindTouchListeners();
    }

    private void resetDragX() {
        dragLayouts[0].setX(0);
        dragLayouts[1].setX(0);
    }

    public void clearPlaying() {
        isPlaying = false;
    }

    private void markPlaying() {
        // Posts the isplaying event only when isPlaying changes from false to true, so steady
        // streaming posts it once. The counter is reset on every call, which restarts the stall
        // count.
        if (!isPlaying) {
            isPlaying = true;
            TestEvent event = new TestEvent("com.auvilink.action.video.isplaying");
            EventBus.getDefault().post(event);
        }
        frameCounter.set(0);
    }

    public void setExpectedChannel(int channel) {
        this.expectedChannel = channel;
    }

    @Override
    public int submitVideo(byte[] data, int width, int height, int stride, int srcW, long pts, int seq) {
        // Null data is ignored and the stall count keeps rising. One drawer draws the whole frame,
        // and two drawers each get half through dispatchSplitFrame. Any other count draws nothing
        // but still marks playing. The method always returns 0.
        if (data != null) {
            currentFrame = new ByteSlice(data, width, height);
            if (drawerCount == 1) {
                PlayerController drawer = this.drawers[0];
                if (drawer != null) {
                    drawer.writeFrame(data, width, height, srcW, stride, null);
                }
            } else if (drawerCount == 2) {
                dispatchSplitFrame(data, width, height, stride, srcW);
            }
            markPlaying();
        }
        return 0;
    }


    private void dispatchSplitFrame(byte[] data, int width, int height, int stride, int srcW) {
        if (data == null || data.length <= 0) return;
        // Offsets come from width alone and treat data as planar Y, then U, then V, so the planes
        // must be tightly packed and data must hold at least width*height*3/2 bytes, or arraycopy
        // throws. For 640x480: halfSize is 153600, quarterSize is 38400, uvStart is 307200, and
        // each half buffer is 230400 bytes, a 640x240 frame.
        int splitHeight = height / 2;
        // 上下两半各自的Y平面大小，以及每个U/V分块大小
        int halfSize = width * height / 2;
        int quarterSize = halfSize / 4;

        byte[] top = new byte[halfSize * 3 / 2];
        byte[] bottom = new byte[halfSize * 3 / 2];

        System.arraycopy(data, 0, top, 0, halfSize);
        System.arraycopy(data, halfSize, bottom, 0, halfSize);

        // The top rows of each chroma plane come first, so the four quarter blocks alternate: top
        // U, bottom U, top V, bottom V.
        int uvStart = halfSize * 2;
        System.arraycopy(data, uvStart, top, halfSize, quarterSize);
        System.arraycopy(data, uvStart + quarterSize, bottom, halfSize, quarterSize);
        System.arraycopy(data, uvStart + quarterSize * 2, top, halfSize + quarterSize, quarterSize);
        System.arraycopy(data, uvStart + quarterSize * 3, bottom, halfSize + quarterSize, quarterSize);

        // The top half goes to whichever drawer getPrimaryDrawer picks, so in landscape a click on
        // the overlay moves it between the full view and the overlay.
        if (getPrimaryDrawer() != null) {
            getPrimaryDrawer().writeFrame(top, width, splitHeight, srcW, stride, null);
        }
        if (getSecondaryDrawer() != null) {
            getSecondaryDrawer().writeFrame(bottom, width, splitHeight, srcW, stride, null);
        }
    }


    @Override
    public int submitAudio(byte[] pcmData, int pcmLength, int seq) {
        // Audio is dropped when no player exists or seq differs from expectedChannel, and in that
        // case markPlaying is not called.
        if (pcmData != null && audioPlayers[0] != null) {
            if (expectedChannel == seq) {
                try {
                    // New data is appended after the leftover bytes and cut into 640-byte packets.
                    // Example: pendingLength 100 and pcmLength 1500 give 1600 bytes, which yields
                    // packets from offsets 0 and 640 and moves 320 leftover bytes from offset 1280
                    // to the front. Input larger than the free space in the 3096-byte buffer makes
                    // arraycopy throw, and the catch then discards the buffered bytes by zeroing
                    // pendingLength.
                    System.arraycopy(pcmData, 0, buffer, pendingLength, pcmLength);
                    pendingLength += pcmLength;
                    int packetCount = pendingLength / 640;
                    for (int i = 0; i < packetCount; i++) {
                        audioPlayers[0].addPacket(buffer, i * 640, 640);
                    }
                    pendingLength = pendingLength % 640;
                    if (pendingLength != 0) {
                        System.arraycopy(buffer, packetCount * 640, buffer, 0, pendingLength);
                    }
                    markPlaying();
                } catch (Exception e) {
                    e.printStackTrace();
                    pendingLength = 0;
                }
            }
        }
        return 0;
    }

    public int setDrawerName(int index, String name) {
        // drawerNames has one slot, so only index 0 is accepted; any other index throws
        // ArrayIndexOutOfBoundsException.
        drawerNames[index] = name;
        return 0;
    }

    public int createSingleDrawer(Context context, int type) {
        return createDrawers(context, type, false, true);
    }

    public int createDrawers(Context context, int type, boolean isDouble, boolean isScreenVertical) {
        LogHelper.logDebug("ImageDrawerManager", "CreateAllDrawer " + "isDouble: " + isDouble + ", isScreenVertical:" + isScreenVertical);
        // Replaces the audio player, the drawers and, for two windows, the container views, then
        // restarts the stall timer and resets expectedChannel to 0. An audio start failure is only
        // printed, and the remaining steps still run.
        drawerContext = new ImageSaver(context);
        this.context = context;
        this.drawerType = type;
        this.isVertical = isScreenVertical;

        try {
            audioPlayers[0] = new AudioPlayer();
            audioPlayers[0].start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isDouble) {
            this.drawerCount = 2;
            rootLayout = new FrameLayout(context);
            horizontalLayout = new FrameLayout(context);
            verticalLayout = new LinearLayout(context);
            verticalLayout.setOrientation(LinearLayout.VERTICAL);
            dragLayouts = new DragFrameLayout[]{
                    new DragFrameLayout(context),
                    new DragFrameLayout(context)
            };
            rootLayout.addView(horizontalLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.addView(verticalLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            this.drawerCount = 1;
        }

        drawers = new PlayerController[drawerCount];
        for (int i = 0; i < drawerCount; i++) {
            // 根据类型初始化对应的Drawer
            switch (type) {
                case 0: {
                    drawers[i] = new OpenGLDrawer(this.context);
                    break;
                }
                case 1: {
                    drawers[i] = new OpenGLDrawerFE(this.context);
                    drawers[i].getPlayState(0);
                    break;
                }
                case 2: {
                    drawers[i] = new OpenGLDrawerWA(this.context);
                    break;
                }
                // Any other type leaves drawers[i] null.
                default:
                    break;
            }
            if (isDouble) {
                // Each view goes in at child index 0 of its container, so the label added next is
                // drawn above it.
                dragLayouts[i].addView(drawers[i].getView(), 0);
                createLabel(dragLayouts[i], i);
            }
        }

        // setupLayouts runs only after both drawers and both labels exist, because updateLabels
        // and bindTouchListeners use them.
        if (isDouble) {
            setupLayouts();
        }

        startTimer();
        frameCounter.set(0);
        setExpectedChannel(0);
        return 0;
    }

    /**
     * 创建MS类型的Drawer
     */
    public int createMsDrawers(Context context, int type) {
        this.context = context;
        this.drawerType = type;
        // Keeps the current drawerCount and drawers array length, filling each slot with an
        // OpenGLDrawerMS. Unlike createDrawers, it builds no layouts and leaves expectedChannel
        // unchanged.
        for (int i = 0; i < drawerCount; i++) {
            drawers[i] = null;
            drawers[i] = new OpenGLDrawerMS(this.context, 4);
        }
        try {
            audioPlayers[0] = new AudioPlayer();
            audioPlayers[0].start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        startTimer();
        frameCounter.set(0);
        return 0;
    }

    public int deleteAllDrawers() {
        LogHelper.logDebug("ImageDrawerManager", "DeleteAllDrawer: ");
        currentFrame = null;
        // Drawers and the player are only dereferenced here. drawerCount, isPrimary and
        // drawerNames keep their values.
        for (int i = 0; i < drawerCount; i++) {
            drawers[i] = null;
        }
        audioPlayers[0] = null;
        clearPlaying();
        buffer = new byte[3096];
        pendingLength = 0;
        resetState();

        stopTimer();
        labelFirst = null;
        labelSecond = null;
        gestureInterface = null;
        touchListener = null;
        return 0;
    }

    private void stopTimer() {
        // With no timer running this disposes nothing, but the counter is always zeroed and
        // isPlaying cleared.
        if (drawingTimer != null) {
            drawingTimer.dispose();
            drawingTimer = null;
        }
        frameCounter.set(0);
        clearPlaying();
    }

    private void startTimer() {
        // Stopping first keeps at most one timer subscription. The first tick arrives one second
        // after subscribing.
        stopTimer();
        drawingTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onTimerTick)
                .subscribe();
    }

    private void onTimerTick(Long tick) {
        // Exact matches make each event fire once per quiet stretch. At 5 seconds the slow-flow
        // event is posted and isPlaying is cleared, so the next frame posts isplaying again. At 15
        // the no-flow event is posted and the timer stops; markPlaying does not restart it, only
        // startTimer does.
        int count = frameCounter.incrementAndGet();
        if (count == 5) {
            TestEvent event = new TestEvent("com.auvilink.action.event.live.slow.flow");
            EventBus.getDefault().post(event);
            clearPlaying();
        } else if (count == 15) {
            TestEvent event = new TestEvent("com.auvilink.action.event.live.no.flow");
            EventBus.getDefault().post(event);
            stopTimer();
        }
    }

    public String getDrawerName(int i) {
        return drawerNames[i];
    }

    private void resetState() {
        // Drops the container references and returns to portrait, normal order and no recorded
        // drag. isPrimary is left unchanged.
        rootLayout = null;
        horizontalLayout = null;
        verticalLayout = null;
        dragLayouts = null;
        isNormalOrder = true;
        isVertical = true;
        dragX = 0;
        dragY = 0;
    }

    /**
     * 横屏
     * 显示两个窗口
     */
    private void showHorizontalLayout() {
        // Both containers are emptied first because an Android view can have only one parent.
        // dragLayouts[1] is added first so it fills the area underneath. dragLayouts[0] is stacked
        // on top as a 176 by 99 dp window centred at the top, and only that small window is
        // draggable.
        horizontalLayout.removeAllViews();
        verticalLayout.removeAllViews();

        horizontalLayout.setVisibility(View.VISIBLE);
        verticalLayout.setVisibility(View.INVISIBLE);

        if (this.dragLayouts != null) {
            // 添加DragFrameLayout到FrameLayout
            FrameLayout.LayoutParams dragLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            // 小窗口固定尺寸，顶部居中
            FrameLayout.LayoutParams labelLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dp(context, 176), DensityUtil.dp(context, 99));
            labelLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            horizontalLayout.addView(dragLayouts[1], dragLayoutParams);
            horizontalLayout.addView(dragLayouts[0], labelLayoutParams);

            dragLayouts[1].setOnDragEventListener(null);
            dragLayouts[1].setDragEnable(false);
            dragLayouts[0].setOnDragEventListener(dragListener);
            dragLayouts[0].setDragEnable(true);
        }

        // The saved drag offset is applied only once the container is shown. The listener removes
        // itself at that point; until then it stays registered and logs each layout pass.
        this.horizontalLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //  flHorizontal 准备就绪
                if (horizontalLayout.isShown()) {
                    // 只需执行一次，移除监听
                    horizontalLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 代码调整容器位置
                    restoreDragPosition();
                }
                Log.d("ImageDrawerManager", "onGlobalLayout: flHorizontal si shown" + horizontalLayout.isShown());
            }
        });
    }

    /**
     * 竖屏
     * 显示两个窗口
     */
    private void showVerticalLayout() {
        horizontalLayout.removeAllViews();
        verticalLayout.removeAllViews();

        horizontalLayout.setVisibility(View.INVISIBLE);
        verticalLayout.setVisibility(View.VISIBLE);

        if (this.dragLayouts != null) {
            LinearLayout.LayoutParams linearLayoutParams = null;
            if (isNormalOrder) {
                // Height 0 with weight 1 on each container gives the two equal halves of the
                // height.
                linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                verticalLayout.addView(dragLayouts[1], linearLayoutParams); // 视频 1
                linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                verticalLayout.addView(dragLayouts[0], linearLayoutParams); // 视频 2
            } else {
                linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                verticalLayout.addView(dragLayouts[0], linearLayoutParams); // 视频 1
                linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                verticalLayout.addView(dragLayouts[1], linearLayoutParams); // 视频 2
            }
        }

        // Once the container is shown only X is zeroed here; setupLayouts has already zeroed both
        // coordinates.
        this.verticalLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                //  verticalLayout 准备就绪
                if (verticalLayout.isShown()) {
                    // 只需执行一次，移除监听
                    verticalLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 代码调整容器位置
                    resetDragX();
                }
                Log.d("ImageDrawerManager", "onGlobalLayout: llVertical si shown" + verticalLayout.isShown());

            }
        });
    }

    private PlayerController getSecondaryDrawer() {
        // Landscape with isPrimary swaps the roles, making drawers[1] primary. In every other case
        // drawers[0] is primary and drawers[1] secondary, which requires two drawers.
        if (!isVertical && isPrimary) {
            return drawers[0];
        }
        return drawers[1];
    }

    private PlayerController getPrimaryDrawer() {
        if (!isVertical && isPrimary) {
            return drawers[1];
        }
        return drawers[0];
    }

    private DragFrameLayout getPrimaryLayout() {
        // Follows the same rule as getPrimaryDrawer, so each layout stays paired with its drawer.
        if (!isVertical && isPrimary) {
            return dragLayouts[1];
        }
        return dragLayouts[0];
    }

    @Override
    public void setOnSingleTouchListener(FrameCallback listener) {
        // With two windows the listener goes through bindTouchListeners, which picks the drawer by
        // orientation and isPrimary. With one window it is attached to drawers[0], which must
        // already exist.
        touchListener = listener;
        if (drawerCount == 2) {
            bindTouchListeners();
        } else {
            drawers[0].setOnSingleTouchListener(listener);
        }
    }
}
