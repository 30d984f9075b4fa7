/*
 * Tests the album tab under Robolectric. Each test registers MediaStoreStandIn as the "media"
 * provider and grants media permissions. Files are then saved through RecordingMover and
 * ImageSaver, as live view saves them. The first two tests sign in against the shared
 * StandInServer, open the main screen, switch to the album and tap entries built straight from its
 * adapter. They read the activities that Robolectric records as started. The third test checks
 * only the capture record that a snapshot writes to the database.
 */
package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alarm.SignedIn;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.bytes.ByteSlice;
import app.bytes.ImageSaver;
import app.gallery.RecordingMover;
import com.prinero.auvilink.activity.ImagePagerUriActivity;
import com.prinero.auvilink.activity.LocalPlayActivity;
import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.util.PermissionConstants;
import db.DbException;
import db.DbManager;
import db.QueryBuilder;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** J23: the album tab shows what live view saved to the phone's media store; a tap opens a photo or plays a recording. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumJobsTest {
    /**
     * Started once for the whole class on a fixed local address and stopped after the last test;
     * the tests that sign in register and log in through it.
     */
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

    @Test
    public void theAlbumTabOpensThePhotoAndPlaysTheRecordingThatLiveViewSaved() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Content-resolver calls on "media" uris, from the saver, the mover and the album alike,
        // reach the in-memory table of MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf(app).grantPermissions(PermissionConstants.MEDIA_PERMISSIONS);
        SignedIn.logIn(server);
        // As live view does when a recording stops.
        File recording = new File(app.getCacheDir(), SignedIn.DEVICE + "-1735732800000.mp4");
        // A few bytes are enough, because the test needs only a file that exists and can be moved.
        // Its name is checked later against the player's FileName extra.
        Files.write(recording.toPath(), new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
        RecordingMover.getInstance().moveVideo(recording.getPath());
        // The wait ends once the cache file is gone, which shows that the move has taken it.
        SignedIn.waitFor(() -> !recording.exists());
        // As live view does when a snapshot is taken (a 16x16 picture).
        new ImageSaver(app).saveAdaptiveAsync(new ByteSlice(new byte[16 * 16 * 3 / 2], 16, 16), 0, SignedIn.DEVICE, "7",
                "/MireLia/", SignedIn.DEVICE + "-1735732900000", ".jpg");
        // The buffer passed above is 16 * 16 * 3 / 2 = 384 bytes for the 16x16 picture. The image
        // table is polled until it holds exactly one row, and try-with-resources closes each
        // cursor.
        SignedIn.waitFor(() -> {
            try (Cursor saved = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                return saved.getCount() == 1;
            }
        });

        MainActivity main = SignedIn.main();
        main.findViewById(R.id.navigation_album).performClick();
        // The album fragment is found by the tag "f2" only after the tab click has created it.
        RecyclerView photos = main.getSupportFragmentManager().findFragmentByTag("f2").requireView()
                .findViewById(R.id.recyclerView);
        // The 3 entries are one more than the two saved files; the second test sees 2 for a single
        // recording. So position 0 is not a saved file, and the taps use 1 and 2.
        SignedIn.waitFor(() -> photos.getAdapter().getItemCount() == 3);
        // Newest first: the photo opens in the image pager, the recording plays in LocalPlayActivity.
        tap(photos, 1);
        // getNextStartedActivity removes the oldest recorded start, so each assert reads the start
        // made by its own tap.
        assertEquals(ImagePagerUriActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(photos, 2);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player is told the moved recording's name, which is the same as its cache-file name.
        assertEquals(recording.getName(), play.getStringExtra("FileName"));
        // Both picked for sharing (the edit button, select all, share): the share carries both.
        main.findViewById(R.id.tv_delete_check).performClick();
        // The select-all and share buttons belong to the album page, so they are looked up in the
        // view of the fragment that owns the list.
        View page = FragmentManager.findFragment(photos).requireView();
        page.findViewById(R.id.select_all).performClick();
        page.findViewById(R.id.share).performClick();
        // The share is started as a chooser, which carries the actual send intent in EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The 2 streams are the photo and the recording picked by select-all.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    /** The player's back button tapped twice quickly closes it once, without a crash. */
    @Test
    public void theRecordingsPlayerClosesOnASecondQuickBackTap() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf(app).grantPermissions(PermissionConstants.MEDIA_PERMISSIONS);
        SignedIn.logIn(server);
        File recording = new File(app.getCacheDir(), SignedIn.DEVICE + "-1735732800000.mp4");
        Files.write(recording.toPath(), new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
        RecordingMover.getInstance().moveVideo(recording.getPath());
        SignedIn.waitFor(() -> !recording.exists());

        MainActivity main = SignedIn.main();
        main.findViewById(R.id.navigation_album).performClick();
        RecyclerView photos = main.getSupportFragmentManager().findFragmentByTag("f2").requireView()
                .findViewById(R.id.recyclerView);
        // Only the recording was saved, so the list holds 2 entries and the recording is at
        // position 1.
        SignedIn.waitFor(() -> photos.getAdapter().getItemCount() == 2);
        tap(photos, 1);
        // A recorded start creates no activity under Robolectric, so the started intent is
        // replayed into a real LocalPlayActivity.
        LocalPlayActivity play = Robolectric.buildActivity(LocalPlayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The two clicks run with no looper idling between them, which models a quick double tap.
        // Any throw from the second click fails the test.
        play.findViewById(R.id.imageView11).performClick();
        play.findViewById(R.id.imageView11).performClick();
        assertTrue(play.isFinishing());
    }

    /** A snapshot's capture record names the picture that the media store holds. */
    @Test
    public void aSnapshotsCaptureRecordNamesThePictureInTheMediaStore() throws Exception {
        // This test neither logs in nor opens a screen: only the saver, the media store and the
        // capture database take part.
        Application app = ApplicationProvider.getApplicationContext();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf(app).grantPermissions(PermissionConstants.MEDIA_PERMISSIONS);
        new ImageSaver(app).saveAdaptiveAsync(new ByteSlice(new byte[16 * 16 * 3 / 2], 16, 16), 0, SignedIn.DEVICE, "7",
                "/MireLia/", SignedIn.DEVICE + "-1735732900000", ".jpg");
        DbManager db = DbManager.getInstance(app, "captureimginfo");
        // A one-element array lets the polling lambda keep the record it found.
        ScreenCaptureBean[] record = new ScreenCaptureBean[1];
        SignedIn.waitFor(() -> {
            try {
                // A DbException counts as not found yet, and the poll tries again.
                return (record[0] = db.findFirst(QueryBuilder.from(ScreenCaptureBean.class).where("deviceId", "=", SignedIn.DEVICE))) != null;
            } catch (DbException e) {
                return false;
            }
        });
        try (Cursor saved = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            // The record's image path must be the content uri of the media store's only image row,
            // formed from that row's _id.
            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getLong(0)).toString(),
                    record[0].getImgPath());
        }
    }

    /**
     * Builds and binds a new view holder for the position instead of using a laid-out child, so a
     * tap works before layout or for rows that are off screen. Then it clicks the holder's
     * image_view.
     */
    private static void tap(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder item = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(item, position);
        item.itemView.findViewById(R.id.image_view).performClick();
    }
}
