/*
 * Plays a fly-away effect for a screenshot. The bitmap is shown at the start view's size in a
 * PopupWindow that fills the window, then moves vertically toward the end view while shrinking to
 * a tenth and fading out over 600 ms. The popup is dismissed when the animation set ends.
 * Positions come from getLocationInWindow, so both views need to be laid out for their sizes and
 * locations to be non-zero.
 */
package com.prinero.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class ScreenshotAnimHelper {

    /**
     * 截图从起始View移动、缩小并淡出到结束View的动画
     * @param window    Activity 对应的窗口
     * @param startView 动画起始位置的 View
     * @param endView   移动动画结束时, 截图跳转到的 View
     * @param bitmap    截图形成的 Bitmap
     */
    public static void animateScreenshot(Window window, View startView, View endView, Bitmap bitmap){
        // Window coordinates of the start view; only the y value drives the movement below, and
        // the x values are only logged.
        int[] startLocation = new int[2];
        startView.getLocationInWindow(startLocation);
        LogHelper.logInfo("itl-short","起始View距离屏幕: " + startLocation[0] + "px X " + startLocation[1] + "px");
        int startViewW = startView.getWidth();
        int startViewH = startView.getHeight();
        LogHelper.logInfo("itl-short","起始View宽高: " + startViewW + "px X " + startViewH + "px");

        int[] endLocation = new int[2];
        endView.getLocationInWindow(endLocation);
        LogHelper.logInfo("itl-short","结束View距离屏幕: " + endLocation[0] + "px X " + endLocation[1] + "px");
        int endViewW = endView.getWidth();
        int endViewH = endView.getHeight();
        LogHelper.logInfo("itl-short","结束View宽高: " + endViewW + "px X " + endViewH + "px");


        LayoutInflater inflater = LayoutInflater.from(startView.getContext());
        View holderView = inflater.inflate(R.layout.item_fill_pop, null);
        ImageView contentView = holderView.findViewById(R.id.iv_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The image takes the start view's pixel size, so the screenshot first appears at that
        // size.
        params.width = startViewW;
        params.height = startViewH;
        contentView.setLayoutParams(params);
        contentView.setImageBitmap(bitmap);

        // -1 is MATCH_PARENT for both dimensions, so the popup covers the window; it is anchored
        // at the top of the decor view with no offset.
        PopupWindow popupWindow = new PopupWindow(-1, -1);
        popupWindow.setContentView(holderView);  // 设置PopupWindow内容
        popupWindow.showAtLocation(window.getDecorView(), Gravity.TOP, 0, 0);

        // translationY runs from the start view's y to the end view's y minus its height; with a
        // start at 300 and an end view at 1500 of height 100, the image moves from 300 to 1400.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(contentView, "translationY",
                startLocation[1], endLocation[1] - endViewH);  // 通过 translationY 属性移动View
        // Scale shrinks to 0.1 around the view's pivot while alpha drops from opaque to
        // transparent, all running in parallel with the move.
        ObjectAnimator reductionXAnimator = ObjectAnimator.ofFloat(contentView, "scaleX", 1, 1f / 10f);
        ObjectAnimator reductionYAnimator = ObjectAnimator.ofFloat(contentView, "scaleY", 1, 1f / 10f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        // 组合动画
        AnimatorSet set = new AnimatorSet();
        set.play(translationAnimator).with(reductionXAnimator).with(reductionYAnimator).with(alphaAnimator);
        set.setDuration(600).start();

        // The listener is added right after start(); onAnimationEnd fires later, when the set
        // finishes, and removes the popup, while the other callbacks do nothing.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
