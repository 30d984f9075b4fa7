/*
 * Builds a joystick TouchView and places it, centred, in a given RelativeLayout. The constructors
 * create nothing: attachToLayout builds the view from a ButtonConfig and adds it. Until then,
 * setAreaListener is ignored and reveal fails on the null view. createConfig can also be used on
 * its own to get the base joystick configuration or a version of it scaled to 0.8.
 */
package joystick;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.rustfisher.uijoystick.view.TouchView;
import com.prinero.customviews.R;

import app.callback2.PlaybackListener;
import app.ui.button.BottomAlignment;
import app.ui.button.ButtonConfig;
import app.ui.button.ButtonStyle;
import util.DensityUtil;

/**
 * 管理joystick
 * 不负责Activity生命周期
 */
public class JoystickManager {

    private Context context;
    private TouchView touchView;
    private RelativeLayout layout;
    /**
     * Both constructors assign mode, so this FLOATING default is always replaced; the two-argument
     * constructor uses FIXED.
     */
    private ButtonStyle mode = ButtonStyle.FLOATING;

    /**
     * @param parent 父布局
     */
    public JoystickManager(Context context, RelativeLayout parent) {
        this(context, parent, ButtonStyle.FIXED);
    }

    /**
     * @param layout 父布局
     * @param mode 按钮类型 分为两种 一种是固定的 一种是可移动的button
     */
    public JoystickManager(Context context, RelativeLayout layout, ButtonStyle mode) {
        this.context = context;
        this.layout = layout;
        this.mode = mode;
    }

    private void initJoystick() {
        // Index 2 selects the unscaled base configuration.
        ButtonConfig uiConf = createConfig(context, 2, R.drawable.caster_bg);
        // createBaseConfig has already set FIXED; this later call applies the stored mode with
        // bottom-centre alignment.
        uiConf.setStyleAndAlignment(mode, BottomAlignment.CENTER_BOT);
        uiConf.setOffsetAndShow(R.drawable.ui_pic_joystick_arrow);
        touchView = new TouchView(context);
        touchView.setUiConfig(uiConf);

        // The view gets the fixed size of the two joystick field dimensions and is centred in the
        // parent rather than tied to an edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_wid),
                context.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_height));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        touchView.setLayoutParams(layoutParams);
    }

    public static ButtonConfig createConfig(Context context, int joystickIndex, int bgResId) {
        // Index 1 gives the base configuration scaled to 0.8; 2, 3 and any other value give the
        // plain base configuration.
        switch (joystickIndex) {
            case 1:
                return createScaledConfig(context, bgResId);
            case 2:
                return createBaseConfig(context, bgResId);
            case 3:
            default:
                return createBaseConfig(context, bgResId);
        }
    }

    private static ButtonConfig createBaseConfig(Context context, int id) {
        ButtonConfig config = new ButtonConfig(id, R.drawable.caster_control_btn);
        config.setInnerSize(R.drawable.caster_disable);
        config.setIconSize(DensityUtil.dp2px(context, 46.f));
        // The same pad-size dimension is used for both axes of the offsets and of the origin.
        config.setOffsets(context.getResources().getDimensionPixelSize(R.dimen.ui_joystick_pad_size)
                , context.getResources().getDimensionPixelSize(R.dimen.ui_joystick_pad_size));
        config.setOrigin(context.getResources().getDimensionPixelSize(R.dimen.ui_joystick_pad_size),
                context.getResources().getDimensionPixelSize(R.dimen.ui_joystick_pad_size));
        int roundBgRadius = context.getResources().getDimensionPixelSize(R.dimen.ui_joystick_round_bg_radius);
        int roundBgRadius2 = context.getResources().getDimensionPixelSize(R.dimen.ui_joystick_round_bg2_radius);

        config.setMarginLeft(R.drawable.jostick_area_left);
        config.setMarginTop(R.drawable.jostick_area_top);
        config.setMarginRight(R.drawable.jostick_area_right);
        config.setMarginBottom(R.drawable.jostick_area_bottom);
        // dp values are converted to pixels for the current screen density, so these gaps keep the
        // same physical size across devices.
        config.setGap(DensityUtil.dp2px(context, 105.7f));
        config.setSpacing(DensityUtil.dp2px(context, 56.3f));
        config.setBounds(roundBgRadius, roundBgRadius2,
                DensityUtil.dp2px(context, 20.5f));
        // The style defaults to FIXED here; initJoystick overrides it afterwards with the stored
        // mode.
        config.setStyleAndAlignment(ButtonStyle.FIXED, BottomAlignment.CENTER_BOT);

        config.setPadding(context.getResources()
                .getDimensionPixelSize(R.dimen.ui_joystick_circle_bg_padding));
        return config;
    }

    private static ButtonConfig createScaledConfig(Context context, int id) {
        ButtonConfig config = createBaseConfig(context, id);

        float scale = 0.8f;
        config.setScale(scale);
        return config;
    }

    /**
     * Each call builds a fresh TouchView and adds it, so a second call leaves the first view in
     * the layout while touchView refers only to the second.
     */
    public void attachToLayout() {
        initJoystick();
        layout.addView(touchView);
    }

    public void setAreaListener(PlaybackListener listener) {
        // Before attachToLayout there is no view, and the listener is dropped rather than stored
        // for later.
        if (null != touchView) {
            touchView.setAreaListener(listener);
        }
    }

    public void reveal(boolean likeFloatButton) {
        // Cancels any running animation before making the view visible; touchView must already
        // exist, so attachToLayout has to run first.
        touchView.clearAnimation();
        touchView.setVisibility(View.VISIBLE);
    }

}
