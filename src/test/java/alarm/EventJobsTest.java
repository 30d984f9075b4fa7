package alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** J22: the alarm events tab of the signed-in main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EventJobsTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.startForApp("127.0.0.1:32100");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @After
    public void reset() {
        SignedIn.reset();
    }

    @Before
    public void logIn() throws Exception {
        SignedIn.logIn(server);
    }

    /**
     * The tab lists today's alarms of the account's camera under their types' titles, as does the
     * type filter; a tap shows the alarm's picture.
     */
    @Test
    public void theEventsTabListsTheAlarmAndShowsItsPicture() throws Exception {
        server.raiseEvent(SignedIn.DEVICE, 4, new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2}, null);
        server.raiseEvent(SignedIn.DEVICE, 10, new byte[] {(byte) 0xff, (byte) 0xd8, 3, 4}, null);
        MainActivity main = SignedIn.main();
        main.findViewById(R.id.navigation_event).performClick();
        SwipeRecyclerView list = main.findViewById(R.id.swipeList);
        // the list's own rows (its adapter wrapper also counts the load-more footer)
        SignedIn.waitFor(() -> list.getOriginAdapter() != null && list.getOriginAdapter().getItemCount() > 1);
        SignedIn.idle();
        Set<String> titles = Set.of(main.getString(R.string.pir_detection), main.getString(R.string.human_detection));
        assertEquals(titles, Set.of(text(list, 0, R.id.tv_title), text(list, 1, R.id.tv_title)));
        main.findViewById(R.id.dateText).performClick();
        SignedIn.idle();
        RecyclerView types = main.findViewById(R.id.recyclerGrid);
        assertEquals(titles, Set.of(text(types, 1, R.id.label3), text(types, 2, R.id.label3)));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_main).performClick();
        SignedIn.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iconExtra).getVisibility());
    }

    /** An unlock alarm (type 7), whose type has no title, lists under its number. */
    @Test
    public void anUnlockAlarmListsUnderItsNumber() throws Exception {
        server.raiseEvent(SignedIn.DEVICE, 7, null, null);
        MainActivity main = SignedIn.main();
        main.findViewById(R.id.navigation_event).performClick();
        SwipeRecyclerView list = main.findViewById(R.id.swipeList);
        SignedIn.waitFor(() -> list.getOriginAdapter() != null && list.getOriginAdapter().getItemCount() > 0);
        SignedIn.idle();
        Set<String> titles = new HashSet<>();
        for (int row = 0; row < list.getOriginAdapter().getItemCount(); row++) {
            titles.add(text(list, row, R.id.tv_title));
        }
        assertTrue(titles.contains("7"));
        // the alarms go again (a delete without a time takes all), so the other test's type filter lists its own
        EventFragment events = (EventFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EventFragment).findFirst().get();
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(main);
        SignedIn.call(RequestMaker.getInstance().deleteEvent(main, "http://" + events.getSelectedDevice().devicePushIp + "/ipc",
                prefs.getUserId(), prefs.getPassword(), SignedIn.DEVICE, null, 0));
    }

    /** On summer time, the calendar marks the day that lists an alarm of its first hour. */
    @Test
    public void anAlarmAfterMidnightMarksItsDayOnSummerTime() throws Exception {
        // A zone that is on summer time today (one hemisphere's always is).
        TimeZone summer = TimeZone.getTimeZone("Europe/Berlin");
        if (!summer.inDaylightTime(new Date())) summer = TimeZone.getTimeZone("Australia/Sydney");
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(summer);
        try {
            Calendar early = Calendar.getInstance();
            early.set(Calendar.HOUR_OF_DAY, 0);
            early.set(Calendar.MINUTE, 30);
            server.raiseEvent(SignedIn.DEVICE, 4, null, null, early.getTimeInMillis());
            MainActivity main = SignedIn.main();
            main.findViewById(R.id.navigation_event).performClick();
            SwipeRecyclerView list = main.findViewById(R.id.swipeList);
            SignedIn.waitFor(() -> list.getOriginAdapter() != null && list.getOriginAdapter().getItemCount() > 0);
            EventFragment events = (EventFragment) main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof EventFragment).findFirst().get();
            Field field = EventFragment.class.getDeclaredField("dateList");
            field.setAccessible(true);
            List<?> marked = (List<?>) field.get(events);
            SignedIn.waitFor(() -> !marked.isEmpty());
            // today's list holds the alarm, and today is the day that the calendars mark
            assertEquals(List.of(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())), marked);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }
}
