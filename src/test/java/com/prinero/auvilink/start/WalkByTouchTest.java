/*
 * Plays a first session end to end. It starts a test camera and server, registers USER through
 * RequestMaker, then opens screens from the launcher by following the intents that touches start.
 * Screens are built with Robolectric and kept in opened, newest first, so closeTheScreens tears
 * them down in reverse order. Time passes only through idle and waitFor, which advance the main
 * looper. waitFor also sleeps, so the app's own threads can talk to the servers. checkControls
 * gathers clickable views with collect, skips pages off to the side inside scrolling containers,
 * and checks each control's centre with hit and within.
 */
package com.prinero.auvilink.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.camera.CameraStandIn;
import standin.server.StandInServer;

/**
 * A new user's way in on a phone of 360 by 740 dp, by touches from the launcher: the consent
 * dialog, the login, the main screen's tabs, a camera's live view and settings, the app settings.
 * On each screen reached, every control that shows has a size, lies on the screen (or in a list or
 * scrolling view that brings it there) and takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WalkByTouchTest {
    /**
     * The same address is registered, given a verification code by the server, and typed into the
     * login form, so all three agree.
     */
    private static final String USER = "walker@example.org";
    /**
     * The same serial is added to the test camera, to the account, and looked up in CameraManager
     * before the row is tapped.
     */
    private static final String CAMERA = "ABCD0001000B";
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * open() inserts at index 0, so the forEach in closeTheScreens pauses, stops and destroys the
     * last opened screen first.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void closeTheScreens() throws Exception {
        // Returns the stored consent flag to 0, the value it had before the consent touch below
        // changed it.
        SharedPrefHelper.getInstance(app).setAcceptUse(0);
        opened.forEach(screen -> screen.pause().stop().destroy());
        alarm.SignedIn.removeCameras();
    }

    @Test
    public void eachScreenWithinThreeTouchesOfTheStartTakesItsTouches() throws Exception {
        CameraStandIn camera = CameraStandIn.start(0);
        camera.addDevice(CAMERA, "pw");
        StandInServer server = StandInServer.startForApp(camera.address());
        try {
            // Gives the secure ANDROID_ID a fixed value for the test's requests and screens.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
            RequestMaker requests = RequestMaker.getInstance();
            requests.setAreaUrl(app);
            // The account is created before the launcher opens, so the login below signs in to an
            // existing user. The code passed to register is the one the server issued for USER.
            alarm.SignedIn.call(requests.getEmailVerificationCode(app, USER, 1));
            alarm.SignedIn.call(requests.getRegisterV2(app, USER, "secret1", "email", server.verificationCode(USER)));

            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Lets the launcher's timers run so it starts the login screen that nextScreen then
            // waits for.
            idle(3000);
            Activity login = open(nextScreen());
            // The consent dialog shows over the login screen, so it is the latest dialog once
            // login opens.
            Dialog consent = ShadowDialog.getLatestDialog();
            checkControls(consent.getWindow().getDecorView());
            touch(consent.findViewById(R.id.tv_confirm));
            assertTrue(SharedPrefHelper.getInstance(app).getAcceptUse() != 0);
            // Bugly's crash handler (set up with the consent) ends the JVM; a thread of the app that
            // outlives its test meets a reset sandbox
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());

            checkControls(login.getWindow().getDecorView());
            ((EditText) login.findViewById(R.id.et_login_account)).setText(USER);
            ((EditText) login.findViewById(R.id.et_login_password)).setText("secret1");
            touch(login.findViewById(R.id.remember_check));
            Thread.sleep(1000); // the login screen takes one tap a second
            touch(login.findViewById(R.id.buttonLogin));
            // Captured before the camera is added, so the login's intent is consumed first and the
            // main screen opens with the camera already on the account.
            Intent mainIntent = nextScreen();
            alarm.SignedIn.call(requests.getAddSingleDevice(app, "try_add_device", "phone", CAMERA, "Porch", "pw",
                    "0", SharedPrefHelper.getInstance(app).getUserId(), "secret1"));
            Activity main = open(mainIntent);
            View list = main.findViewById(R.id.refreshRecyclerView);
            // Rows arrive after the app's own requests return, so this polls until the adapter
            // holds at least one item.
            waitFor(() -> ((RecyclerView) list).getAdapter() != null && ((RecyclerView) list).getAdapter().getItemCount() > 0);
            checkControls(main.getWindow().getDecorView());

            // a row takes its camera's state when the list is built: built again once the camera is in
            waitFor(() -> CameraManager.getInstance().getCamera(CAMERA) != null
                    && CameraManager.getInstance().getCamera(CAMERA).isLoggedIn());
            EventBus.getDefault().post(new TestEvent("com.auvilink.action.event.refresh.dev.list"));
            idle(1000);
            // findViewById returns the first preview in the tree, which is that of the first row
            // holding the camera added above.
            touch(main.findViewById(R.id.preview));
            Activity live = open(nextScreen());
            idle(2000);
            checkControls(live.getWindow().getDecorView());
            // No wait is needed: the dialog has already appeared by the time open()'s idle and the
            // 2 s above have run.
            Dialog mobileData = ShadowDialog.getLatestDialog(); // live view on a phone's data asks first
            checkControls(mobileData.getWindow().getDecorView());
            touch(find(mobileData.getWindow().getDecorView(), live.getString(R.string.confirm)));
            assertTrue(!mobileData.isShowing());

            // Tabs are visited in this order on the same main screen. Each switch is followed by a
            // check of the whole window and by answering whatever dialog the tab raised.
            for (int tab : new int[] {R.id.navigation_mine, R.id.navigation_album, R.id.navigation_event}) {
                touch(main.findViewById(tab));
                idle(1000);
                checkControls(main.getWindow().getDecorView());
                if (tab == R.id.navigation_event) { // the events page asks to turn the camera's alarm on
                    // Retries until the dialog shows and has been cancelled, since it comes only
                    // after the events page has loaded.
                    waitFor(() -> answerTheDialog(main));
                } else {
                    answerTheDialog(main); // the album asks for the pictures
                }
                if (tab == R.id.navigation_mine) { // its second row opens the app settings
                    touch(find(main.getWindow().getDecorView(), main.getString(R.string.home_page_menu7)));
                    Activity settings = open(nextScreen());
                    checkControls(settings.getWindow().getDecorView());
                    touch(settings.findViewById(R.id.show_guide_layout));
                    // The guide layout's touch shows a dialog, and its controls are checked like a
                    // screen's.
                    checkControls(ShadowDialog.getLatestDialog().getWindow().getDecorView());
                }
            }
        } finally {
            // Runs even when an assertion fails, so a later test does not find the server or the
            // camera still running.
            server.stop();
            camera.stop();
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its window is
        // laid out before the checks.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, screen);
        idle(1000);
        return screen.get();
    }

    /** Every shown control (a view with a click listener) can be seen and touched. */
    private static void checkControls(View root) {
        List<View> controls = new ArrayList<>();
        collect(root, controls);
        List<String> faults = new ArrayList<>();
        for (View control : controls) {
            String name = name(control);
            int[] at = new int[2];
            control.getLocationInWindow(at);
            // A control inside a scrolling container may lie partly or wholly off the window,
            // since a scroll or swipe brings it in.
            boolean scrolls = inScrollingView(control);
            // For example, on a 720 px wide window, a page control at x = 720 or beyond lies
            // wholly to the right and is skipped. A control whose right edge is at or left of 0 is
            // skipped the same way.
            if (scrolls && (at[0] >= root.getWidth() || at[0] + control.getWidth() <= 0 && control.getWidth() > 0)) {
                continue; // on a page that a swipe brings on the screen
            }
            Rect seen = new Rect();
            boolean shows = control.getGlobalVisibleRect(seen);
            if (control.getWidth() == 0 || control.getHeight() == 0) {
                faults.add(name + " is 0 px at " + at[0] + "," + at[1]);
            } else if (!scrolls && (!shows || seen.width() != control.getWidth() || seen.height() != control.getHeight())) {
                faults.add(name + " is off the screen or cut off at " + at[0] + "," + at[1]);
            } else if (shows) {
                // Tests the centre of the visible part. A control in a list that shows only in
                // part is checked where it shows.
                View hit = hit(root, seen.centerX(), seen.centerY());
                // A touch counts as reaching the control when the hit view is the control, lies
                // inside it, or encloses it, since an enclosing clickable view receives the touch
                // as well.
                if (hit == null || hit != control && !within(hit, control) && !within(control, hit)) {
                    faults.add(name + " is covered by " + (hit == null ? "nothing that takes a touch" : name(hit)));
                }
            }
        }
        assertTrue(String.join("; ", faults), faults.isEmpty());
    }

    private static void collect(View view, List<View> controls) {
        // INVISIBLE and GONE both end the walk, so nothing beneath a hidden view is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is left out even with a listener, and so is a group whose children are all
        // GONE.
        if (view.hasOnClickListeners() && !(view instanceof EditText) && !holdsOnlyHiddenViews(view)) {
            controls.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), controls);
        }
    }

    /** The control that shows the text (the text itself or the row around it). */
    private static View find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches as
        // well.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            // Climbs to the nearest ancestor with a click listener. If none has one, the climb
            // stops at the topmost view, which is then returned.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Depth-first in child order, so the first match in the tree wins when the text shows more
        // than once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }




    /** A group whose views the code hides till it has something to show (an offer, a state). */
    private static boolean holdsOnlyHiddenViews(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // Only GONE counts as hidden here. An INVISIBLE child still keeps the group a control.
            if (((ViewGroup) view).getChildAt(i).getVisibility() != View.GONE) {
                return false;
            }
        }
        // A leaf view or an empty group gives false. Only a group with at least one child, every
        // one of them GONE, gives true.
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
    }


    private static boolean inScrollingView(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof RecyclerView
                    || parent instanceof AbsListView) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at the point goes to: the topmost that takes touches. */
    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE
                || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        // Children are tried from last to first, because later children draw on top and take a
        // touch first.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View child = hit(((ViewGroup) view).getChildAt(i), x, y);
            if (child != null) {
                return child;
            }
        }
        // Returns the deepest clickable view under the point. A branch with none gives null, so
        // the search goes on to the siblings beneath it.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View view, View group) {
        // Starts at the parent, so a view is never within itself.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == group) {
                return true;
            }
        }
        return false;
    }

    /** A finger down and up at the centre of the view, where it shows on its window. */
    private static void touch(View view) {
        assertNotNull(view);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The whole view must lie inside its root's bounds. For example, a 200 by 100 view at
        // 40,300 passes on a 720 px wide root and is tapped at 140,350.
        assertTrue(name(view) + " can't be touched: " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1],
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                        && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth()
                        && at[1] + view.getHeight() <= root.getHeight());
        tap(root, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private static void tap(View root, float x, float y) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point and start time as the down event, 50 ms later, so it reads as a tap, not a
        // move or a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the main looper time to run the click that the up event posts, and what that click
        // posts in turn.
        idle(500);
    }

    /**
     * Checks a dialog that the main screen shows and answers it by its cancel button; false if none
     * shows (the notification permission's description has no button: it goes with the system's question).
     */
    private static boolean answerTheDialog(Activity main) {
        // Only a showing dialog owned by the main screen is answered. One that lacks the cancel
        // words is checked and then passed over.
        for (Dialog asks : ShadowDialog.getShownDialogs()) {
            if (asks.isShowing() && asks.getOwnerActivity() == main) {
                checkControls(asks.getWindow().getDecorView());
                if (touchWords(asks.getWindow().getDecorView(), main.getString(R.string.cancel))) {
                    // Returns only once the dialog has closed, so the next tab starts with no
                    // dialog left over.
                    waitFor(() -> !asks.isShowing());
                    return true;
                }
            }
        }
        return false;
    }

    /** A touch on the words, drawn by a text view or a Compose view; false while nothing shows them. */
    private static boolean touchWords(View view, String words) {
        View text = find(view, words);
        if (text != null) {
            touch(text);
            return true;
        }
        // Compose draws its text outside the view tree, so its semantics tree is searched when no
        // TextView holds the words.
        if (view instanceof RootForTest) {
            SemanticsNode node = find(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), words);
            if (node != null) {
                androidx.compose.ui.geometry.Rect at = node.getBoundsInWindow();
                // Taps the centre of the node's bounds. The bounds are in window coordinates, the
                // same frame that tap's root expects.
                tap(view.getRootView(), (at.getLeft() + at.getRight()) / 2, (at.getTop() + at.getBottom()) / 2);
                return true;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (touchWords(((ViewGroup) view).getChildAt(i), words)) {
                return true;
            }
        }
        return false;
    }

    private static SemanticsNode find(SemanticsNode node, String words) {
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        // Matches the plain text of any element of the Text property exactly. Styling is ignored;
        // case and whitespace are not.
        if (texts != null && texts.stream().anyMatch(text -> words.equals(text.getText()))) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String name(View view) {
        try {
            // A view without an id, or whose id has no entry, throws here, so its class name is
            // used instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return view.getClass().getSimpleName();
        }
    }

    private Intent nextScreen() {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent it took. Each poll removes the
        // next started intent from the record, so it can't be taken twice.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Checks up to 300 times, failing on the 301st false check. Each failed round advances the
        // looper 100 ms and sleeps 50 ms of real time, so the app's background threads can finish
        // their calls to the servers.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            idle(100);
            SystemClock.sleep(50);
        }
    }
}
