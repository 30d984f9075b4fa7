package alarm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import androidx.test.core.app.ApplicationProvider;
import app.codec.LoginSessionHelper;
import app.config.TaskExecutor;
import com.prinero.auvilink.bean.LoginResponse;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.MyRequest;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import standin.server.StandInServer;

/**
 * The start of the tests of alarm events, album, push and the doorbell call: an account on the
 * server replacement with one camera, logged in through the app's own requests and stored as its
 * login screen stores it, and the main screen that the login opens.
 */
public final class SignedIn {
    public static final String DEVICE = "ABCD0002000B";
    public static final String USER = "events@example.org";

    private SignedIn() {
    }

    /** Registers, logs in and adds {@link #DEVICE} (type 7, a doorbell); gives the login's user id. */
    public static String logIn(StandInServer server) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        SharedPrefHelper.getInstance(context).setAcceptUse(44);
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.pid = android.os.Process.myPid();
        app.processName = context.getPackageName();
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(List.of(app));
        AppConst.getInstance().initSdks();
        RequestMaker requests = RequestMaker.getInstance();
        // The request layer outlives an earlier test's app: point it at this test's server.
        requests.setAreaUrl(context);
        call(requests.getEmailVerificationCode(context, USER, 1));
        call(requests.getRegisterV2(context, USER, "secret", "email", server.verificationCode(USER)));
        LoginResponse login = (LoginResponse) call(requests.getLogin(context, "phone", USER, "secret", "email"));
        LoginSessionHelper.saveLogin(context, "1", login.loginBean, USER, "secret", false);
        AppConst.getInstance().initSdkHelper();
        // Bugly's crash handler (set up by initSdks) ends the JVM; a thread of the app that
        // outlives its test (the push manager's 5 s probe) meets a reset sandbox.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        call(requests.getAddSingleDevice(context, "try_add_device", "phone", DEVICE, "Door", "pw", "7",
                login.loginBean.getUser_id(), "secret"));
        return login.loginBean.getUser_id();
    }

    /** The consent outlives the test's app: the next test's app starts as a first-time user's. */
    public static void reset() {
        SharedPrefHelper.getInstance(ApplicationProvider.getApplicationContext()).setAcceptUse(0);
    }

    /**
     * The camera list outlives the test's app: it is emptied on the camera engine's thread, after
     * the camera stops that the test's closed screens queued there (a stop of its own would race them).
     */
    public static void removeCameras() throws InterruptedException {
        CameraManager.getInstance().clearAllCamerasAsync();
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        assertTrue("camera engine busy", done.await(60, TimeUnit.SECONDS));
    }

    /** The main screen, once its home list holds the account's cameras that its tabs and notifications act on. */
    public static MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeRecyclerView home = main.findViewById(R.id.refreshRecyclerView);
        waitFor(() -> home.getOriginAdapter() != null && home.getOriginAdapter().getItemCount() > 0);
        idle();
        return main;
    }

    /** One request through the app's own client, as the screens send it. */
    public static Object call(MyRequest request) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(ApplicationProvider.getApplicationContext());
        task.setOnCompleteListener((result, error) -> answer.set(result != null ? result : error));
        task.execute(request);
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
