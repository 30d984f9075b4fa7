/*
 * Robolectric tests that drive the app's custom views with synthetic touches and clicks, recording
 * every listener callback as a string in one list and then checking its order and contents. Each
 * test gets a fresh activity from setUp, fixes the view's pixel size with laidOut so touch
 * coordinates land on known positions, and feeds it events through touch. The checks cover
 * dragging and clamping the time ruler's cursor, lattice cells that toggle only while clicks are
 * enabled, and popup menus that answer a choice and close.
 */
package com.prinero.auvilink.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.prinero.auvilink.mirelia.R;
import com.prinero.customviews.timeruler.BaseScaleBar;
import com.prinero.customviews.timeruler.TimeRulerBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The live and playback screens' own views answer touches and taps through their listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {

    /**
     * Rebuilt before each test, so every view is created on a live activity that has been resumed.
     */
    private FragmentActivity activity;
    /**
     * Every listener below appends here, and the assertions compare exact strings in call order,
     * so the wording of each entry matters.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so content views can be
        // attached and shown.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The down time and event time are both now, and the meta state is 0; one call delivers
     * exactly one action to the view.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool, so it must not be touched after dispatch.
        event.recycle();
    }

    /**
     * Measuring with EXACTLY specs and laying out at (0, 0) fixes the size at once, so the
     * coordinate checks do not wait on a later layout pass.
     */
    private <T extends View> T laidOut(T view, int width, int height) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        activity.setContentView(root);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    @Test
    public void draggingTheTimeRulerMovesItsCursorWithinTheDay() {
        // At 600 by 80 px, x = 300 is the middle of the bar.
        TimeRulerBar ruler = laidOut(new TimeRulerBar(activity), 600, 80);
        long dayStart = 1_700_000_000_000L;
        // The range is one day: 86,400,000 ms after dayStart.
        ruler.setRange(dayStart, dayStart + 86_400_000L);
        ruler.setMode("unit 5 minute");
        ruler.setCursorValue(dayStart + 3_600_000L);
        ruler.setOnCursorListener(new BaseScaleBar.OnCursorListener() {
            public void onStartTrackingTouch(long value) { answers.add("start " + (value - dayStart)); }
            public void onCursorMove(long value, boolean isStart) { answers.add("move " + isStart); }
            public void onStopTrackingTouch(long value) { answers.add("stop " + (value - dayStart)); }
        });
        // Down at x = 300 and up at x = 400 make one 100 px drag to the right.
        touch(ruler, MotionEvent.ACTION_DOWN, 300, 40);
        touch(ruler, MotionEvent.ACTION_MOVE, 400, 40);
        touch(ruler, MotionEvent.ACTION_UP, 400, 40);
        // dragging the scale right brings earlier times under the cursor
        assertEquals("start 3600000", answers.get(0));
        assertEquals("move true", answers.get(1));
        assertTrue(ruler.getCursorValue() < dayStart + 3_600_000L);
        // The stop callback reports the same value that getCursorValue returns after the drag.
        assertEquals("stop " + (ruler.getCursorValue() - dayStart), answers.get(2));

        // A value 5 ms before the range is clamped to dayStart, and the range itself is left
        // unchanged.
        ruler.setCursorValue(dayStart - 5);
        assertEquals(dayStart, ruler.getCursorValue());
        assertArrayEquals(new long[]{dayStart, dayStart + 86_400_000L}, ruler.getRange());
    }

    @Test
    public void aTapOnTheLatticeSwitchesTheCellOnlyWhenClicksAreOn() {
        // A 2 by 4 grid on 400 by 200 px gives 100 px cells, so (350, 150) is row 1, column 3,
        // index 1 * 4 + 3 = 7, and (10, 10) is index 0.
        LatticeImageView lattice = laidOut(new LatticeImageView(activity), 400, 200);
        lattice.setGrid(2, 4, 0xFFFF0000);
        lattice.setCellStates(new int[]{1, 0, 0, 0, 0, 0, 0, 0});
        lattice.setSomeListener((index, states) -> answers.add(index + ":" + states[index]));

        // Clicks are off until setClickEnable(true), so this tap adds nothing.
        touch(lattice, MotionEvent.ACTION_DOWN, 350, 150);
        touch(lattice, MotionEvent.ACTION_UP, 350, 150);
        assertTrue(answers.isEmpty());

        lattice.setClickEnable(true);
        touch(lattice, MotionEvent.ACTION_DOWN, 350, 150);
        touch(lattice, MotionEvent.ACTION_UP, 350, 150);
        touch(lattice, MotionEvent.ACTION_DOWN, 10, 10);
        touch(lattice, MotionEvent.ACTION_UP, 10, 10);
        // The listener gets the index and the state after the toggle: cell 7 goes from 0 to 1, and
        // cell 0 from 1 to 0.
        assertEquals(List.of("7:1", "0:0"), answers);
        assertArrayEquals(new int[]{0, 0, 0, 0, 0, 0, 0, 1}, lattice.getSelectedArray());

        // a finger dragged out past the left edge and lifted there switches the edge cell
        touch(lattice, MotionEvent.ACTION_DOWN, 10, 10);
        // Cell 0 was off after the last tap, so switching it again gives 1.
        touch(lattice, MotionEvent.ACTION_UP, -150, 10);
        assertEquals("0:1", answers.get(2));
    }

    @Test
    public void popupMenusAnswerTheChosenItemAndClose() {
        View anchor = laidOut(new View(activity), 100, 100);
        // -2 is the WRAP_CONTENT value for both width and height.
        ActionMenuPopupWindow menu = new ActionMenuPopupWindow(activity, -2, -2, true);
        menu.setOnItemClickListener(new ActionMenuPopupWindow.ActionListener() {
            public void onFirstOption() { answers.add("first"); }
            public void onSecondOption() { answers.add("second"); }
            public void onThirdOption() { answers.add("third"); }
            public void onFourthOption() { answers.add("fourth"); }
        });
        menu.showAsDropDown(anchor);
        // Clicking option three both reports "third" and dismisses the menu.
        menu.getContentView().findViewById(R.id.option_three).performClick();
        assertFalse(menu.isShowing());

        // The items are string resource ids, and the index the listener receives is the item's
        // position in this list.
        TextListPopupWindow list = new TextListPopupWindow(activity, -2, -2, List.of(R.string.ok, R.string.cancel));
        list.setOnItemClickListener(index -> answers.add("item " + index));
        list.showAsDropDown(anchor);
        LinearLayout rows = list.getContentView().findViewById(R.id.container);
        // rows are added on top of each other, so the first item is the bottom row
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        // One list holds the answers of both menus, in the order they were clicked.
        assertEquals(List.of("third", "item 0"), answers);
    }

    @Test
    public void theOptionPopupShownInModeOneAnswersNothingUntilAChoice() {
        OptionPopupWindow options = new OptionPopupWindow(activity);
        options.setListener((result, label) -> answers.add("option " + result));
        // Only showing the window in mode 1, with no choice made, must not call the listener.
        options.showMode(1);
        assertTrue(answers.isEmpty());
    }
}
