package album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import alarm.SignedIn;
import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.gallery.RecordingMover;
import com.prinero.auvilink.activity.LocalPlayActivity;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.util.PermissionConstants;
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

/** J23: the album tab shows what live view saved to the phone's media store; a tap plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumJobsTest {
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
    public void theAlbumTabShowsAndPlaysTheRecordingThatLiveViewSaved() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf(app).grantPermissions(PermissionConstants.MEDIA_PERMISSIONS);
        SignedIn.logIn(server);
        // As live view does when a recording stops.
        File recording = new File(app.getCacheDir(), SignedIn.DEVICE + "-1735732800000.mp4");
        Files.write(recording.toPath(), new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
        RecordingMover.getInstance().moveVideo(recording.getPath());
        SignedIn.waitFor(() -> !recording.exists());

        MainActivity main = SignedIn.main();
        main.findViewById(R.id.navigation_album).performClick();
        RecyclerView photos = main.getSupportFragmentManager().findFragmentByTag("f2").requireView()
                .findViewById(R.id.recyclerView);
        SignedIn.waitFor(() -> photos.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = photos.getAdapter();
        RecyclerView.ViewHolder item = adapter.createViewHolder(photos, adapter.getItemViewType(1));
        adapter.bindViewHolder(item, 1);
        item.itemView.findViewById(R.id.image_view).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(recording.getName(), play.getStringExtra("FileName"));
    }
}
