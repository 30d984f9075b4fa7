/*
 * Base for the app's screens: it fixes the setup order and supplies locale wrapping, edge-to-edge
 * layout, a shared title bar, one reusable progress dialog and keyboard hiding on touch. onCreate
 * runs onPreCreate, the framework create, records the current locales, registers with AppConst,
 * loads prefHelper, runs onPreSetup, enables edge-to-edge, then setContentLayout, the insets
 * listener, and finally initParams, initViews and initData, which subclasses implement. Every
 * click handled by this listener is forwarded to onClickEvent. onDestroy undoes the AppConst
 * registration and clears the message handler, and a locale change seen in onConfigurationChanged
 * recreates the screen.
 */
package com.prinero.auvilink.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.codec.LocaleWrapper;
import app.common.LoadingHelper;
import app.common.LocaleUtils;

import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.prinero.auvilink.R;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import handler.ActivityHandler;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    /**
     * Each instance gets its own handler; delivered messages end in onMessageReceived, and
     * everything still queued is removed in onDestroy.
     */
    protected BaseActivity.MessageHandler messageHandler = new BaseActivity.MessageHandler(this);
    protected SharedPrefHelper prefHelper;
    protected Resources resources;
    protected WindowInsetsControllerCompat insetsController;
    ImageView backButton;
    ImageView rightButton;
    TextView titleView;
    /**
     * One dialog shared by all showLoading variants; it is reset to null whenever a showing dialog
     * is dismissed here.
     */
    private ProgressDialog loadingDialog;
    /**
     * Captured in onCreate and compared in onConfigurationChanged to detect a language change.
     */
    private LocaleList locales;

    /**
     * True only when the view is an EditText whose id appears in ids; any other view, or an empty
     * array, gives false. ids must not be null; dispatchTouchEvent checks for that before calling.
     */
    private boolean isEditTextWithId(View view, int... ids) {
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            for (int id : ids) {
                if (editText.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Subclasses return false to attach the plain context in attachBaseContext instead of the
     * LocaleWrapper one.
     */
    protected boolean shouldWrapLocale() {
        return true;
    }

    /**
     * Any exception thrown while dismissing is printed and swallowed, so callers can use this from
     * any state.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消订阅
     */
    public void disposeRequest(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Only valid after onCreate has created insetsController. Swiping from an edge shows the bars
     * temporarily and they hide again.
     */
    protected void hideSystemBars() {
        insetsController.hide(WindowInsetsCompat.Type.systemBars()); // 隐藏导航栏和状态栏
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE); // 允许滑动显示导航栏和状态栏
    }

    protected void showSystemBars() {
        insetsController.show(WindowInsetsCompat.Type.systemBars()); // 重新显示所有系统栏
    }

    /**
     * Default does nothing; subclasses override it to handle messages delivered through
     * messageHandler.
     */
    protected void onMessageReceived(Message msg, int type) {


    }

    public abstract void initParams();

    public abstract void initViews();

    public abstract void initData();

    public abstract void setContentLayout();

    public abstract void onClickEvent(View view);

    /**
     * Ids of EditTexts that lose the soft keyboard when a touch lands outside them; null or an
     * empty array turns that behaviour off.
     */
    public int[] getTouchExcludedIds() {
        return null;
    }

    private void registerReceiverLegacy(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    private void registerReceiverExported(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * leftResId 0 makes the back button INVISIBLE (it keeps its space), -1 keeps the layout's
     * image, and any other value replaces it. rightResId 0 leaves the right button as laid out;
     * any other value shows it with that image and a click listener. Missing views are skipped.
     */
    public void setupTitleBar(int leftResId, String title, int rightResId) {
        backButton = (ImageView) this.findViewById(R.id.ib_back);
        if (backButton != null) {
            backButton.setOnClickListener(this);
            if (leftResId == 0)
                backButton.setVisibility(View.INVISIBLE);
            else if (leftResId != -1)
                backButton.setImageResource(leftResId);
        }
        titleView = (TextView) this.findViewById(R.id.title);
        if (titleView != null)
            titleView.setText(title);

        rightButton = (ImageView) this.findViewById(R.id.ib_right);
        if (rightButton != null && rightResId != 0) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(rightResId);
            rightButton.setOnClickListener(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale must be applied here, before the activity builds its resources, so every
        // string it loads uses the wrapped configuration.
        super.attachBaseContext(shouldWrapLocale() ? LocaleWrapper.wrap(newBase) : newBase);
    }

    /**
     * Compares the event coordinates against each view's on-screen rectangle with edges excluded;
     * for a view at left 100 and 50 wide, x must lie strictly between 100 and 150. Null or empty
     * input gives false.
     */
    public boolean isTouchInViews(View[] clickView, MotionEvent ev) { //判断当前手指触摸位置是否在一组view内
        if (clickView == null || clickView.length == 0)
            return false;
        int[] location = new int[2];
        for (View view : clickView) {
            // 获取View在屏幕上的位置
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];

            // 判断触摸点是否在View范围内
            if (ev.getX() > left && ev.getX() < (left + view.getWidth())
                    && ev.getY() > top && ev.getY() < (top + view.getHeight())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs before the framework onCreate; onPreSetup runs after prefHelper is loaded and before
     * the content view is set.
     */
    protected void onPreCreate(Bundle savedInstanceState) {
    }

    protected void onPreSetup() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, and a touch inside the focused view is left alone.
        // Otherwise the keyboard is hidden when the focused view is an excluded EditText. Every
        // branch still passes the event on to the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                if (isTouchInViews(new View[]{v}, ev)) {
                    return super.dispatchTouchEvent(ev);
                }

                if (getTouchExcludedIds() == null || getTouchExcludedIds().length == 0) {
                    return super.dispatchTouchEvent(ev);
                }
                if (isEditTextWithId(v, getTouchExcludedIds())) {
                    LoadingHelper.hideSoftInput(this);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void registerReceiverCompat(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the overload taking RECEIVER_NOT_EXPORTED is used; older versions do not
        // have that flag and use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiverExported(receiver, filter);
        } else {
            registerReceiverLegacy(receiver, filter);
        }
    }

    /**
     * Unlike the two variants below, this one reuses an existing dialog and only changes its
     * message. A BadTokenException from show, raised when the window cannot take a dialog, is
     * printed instead of crashing.
     */
    public void showLoading(String message) {
        if (loadingDialog == null)
            loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);// 点击屏幕不关闭loading框
        loadingDialog.setMessage(message);
        try {
            loadingDialog.show();
        } catch (WindowManager.BadTokenException badTokenException) {
            badTokenException.printStackTrace();
        }
    }

    /**
     * Any showing dialog is discarded first, so a fresh dialog always carries the default loading
     * text.
     */
    public void showDefaultLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);// 点击屏幕不关闭loading框
        loadingDialog.setMessage(getResources().getString(R.string.login_loading));

        try {
            loadingDialog.show();
        } catch (WindowManager.BadTokenException badTokenException) {
            badTokenException.printStackTrace();
        }


    }

    public void showLoadingWithLog(String message) {
        LogHelper.logInfo("itl-", "显示-加载框");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);// 点击屏幕不关闭loading框
        loadingDialog.setMessage(message);

        try {
            loadingDialog.show();
        } catch (WindowManager.BadTokenException badTokenException) {
            badTokenException.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On a mismatch, recreate rebuilds the activity so attachBaseContext wraps the new locale.
        if (!LocaleUtils.isSame(newConfig.getLocales(), locales)) {
            LogHelper.logInfo("TAG", "语言变更, old:" + locales + ", new:" + newConfig.getLocales());
            recreate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        // The locales come from the application's resources held by AppConst, not from this
        // activity's own context.
        Configuration configuration = AppConst.getInstance().getResources().getConfiguration();
        locales = configuration.getLocales();
        AppConst.getInstance().addActivity(this);
        prefHelper = SharedPrefHelper.getInstance(this.getApplicationContext());
        onPreSetup();

        // Both bars use automatic styling with zero scrim colours, and content is laid out behind
        // them.
        EdgeToEdge.enable(this,
                SystemBarStyle.auto(0, 0),
                SystemBarStyle.auto(0, 0));

        setContentLayout();

        // The first child of the content frame is the layout installed by setContentLayout, so
        // that call must come first, or there is no root view to attach the listener to.
        View rootView = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Top padding stays 0 so content draws under the status bar. The insets are
                // returned unconsumed so child views still receive them.
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom); // 只有底部和两侧有 padding
                return insets;
            }
        });

        insetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // false asks for light status bar icons, suited to a dark bar background.
        insetsController.setAppearanceLightStatusBars(false);

        // Set before the init hooks so subclasses can use resources inside them.
        resources = getResources();
        initParams();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing dialog from outliving the activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        AppConst.getInstance().removeActivity(this);
        // A null token removes every pending callback and message for this handler.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titleView != null) {
            // Reapplied on each resume. A TextView set up as a marquee scrolls only while it is
            // selected.
            titleView.setSelected(true);  // Activity 恢复时标记为选中状态
        }
    }

    /**
     * Static, so it does not hold an implicit outer reference; the activity is handed to
     * ActivityHandler explicitly.
     */
    protected static class MessageHandler extends ActivityHandler {
        MessageHandler(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void onMessage(BaseActivity activity, Message msg, int type) {
            // Messages that arrive with no activity are dropped.
            if (activity == null)
                return;
            activity.onMessageReceived(msg, type);
        }
    }
}
