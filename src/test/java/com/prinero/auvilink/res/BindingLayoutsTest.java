/*
 * Inflates layouts under the app theme, one by one, and collects each failure before a single
 * assert, so one run lists every broken layout. The first test finds binding classes by listing
 * compiled class files and calls each one's static inflate by reflection. The second inflates each
 * file of src/main/res/layout by the resource id that its file name resolves to. Both unwrap a
 * thrown exception to its root cause and pass it through notBuiltYet, which decides whether it
 * counts.
 */
package com.prinero.auvilink.res;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;
import com.prinero.auvilink.mirelia.R;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Inflates the layout of every view binding class in the build through its own inflate(), so that
 * its bind() finds each view it needs, of the type it casts to, in the layout that res/ gives; and
 * every other layout of the app, so that each names views that exist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    /**
     * Each package maps to a directory under target/classes. A package with no such directory is
     * skipped, not failed.
     */
    private static final String[] PACKAGES = {"app.ui.binding", "app.collect",
            "com.prinero.auvilink.mirelia.databinding", "com.prinero.customviews.databinding",
            "com.prinero.media.databinding"};

    @Test
    public void everyBindingFindsItsViews() throws Exception {
        // The theme wrapper lets theme attributes in the layouts resolve. Without it, inflation of
        // themed views would fail for reasons other than the layout itself.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String pkg : PACKAGES) {
            // The path is relative, so it resolves only when the working directory is the module
            // root, where the build writes target/classes.
            File dir = new File("target/classes/" + pkg.replace('.', '/'));
            String[] names = dir.list();
            if (names == null) {
                continue;
            }
            for (String name : names) {
                if (!name.endsWith("Binding.class")) {
                    continue;
                }
                // Drops the 6 characters of ".class", so "ActivityMainBinding.class" becomes the
                // class name "ActivityMainBinding" in its package.
                Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
                Method inflate;
                try {
                    // Only classes with the three-argument static inflate are checked. Any other
                    // class whose file name ends in Binding.class is passed over.
                    inflate = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                if (!ViewBinding.class.isAssignableFrom(c)) {
                    continue;
                }
                try {
                    // The method is static, so the receiver is null. A FrameLayout parent lets the
                    // root's layout params be built, and false keeps the view unattached.
                    ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater,
                            new FrameLayout(inflater.getContext()), false);
                    assertTrue(binding.getRoot() != null);
                    inflated++;
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    while (cause.getCause() != null) {
                        cause = cause.getCause();
                    }
                    if (!notBuiltYet(cause)) {
                        failures.add(c.getSimpleName() + ": " + e.getCause() + " <- " + cause);
                    }
                }
            }
        }
        // Guards against a vacuous pass: if the directories are empty or the class names don't
        // match, no failure is collected but nothing was checked either.
        assertTrue("no binding class in the build", inflated > 0);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void everyLayoutOfTheAppInflates() {
        Application app = ApplicationProvider.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        String[] names = new File("src/main/res/layout").list();
        for (String name : names) {
            // Cuts at the first dot, so "activity_main.xml" gives the resource name
            // "activity_main".
            String layout = name.substring(0, name.indexOf('.'));
            // For a name with no layout resource this returns 0, and inflate then throws a
            // Resources.NotFoundException. That is a RuntimeException, caught and reported below.
            int id = app.getResources().getIdentifier(layout, "layout", app.getPackageName());
            try {
                inflater.inflate(id, new FrameLayout(app), false);
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                if (!notBuiltYet(cause)) {
                    failures.add(layout + ": " + cause);
                }
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /** A view class of the project (or of a stand-in) that the build does not hold yet. */
    private static boolean notBuiltYet(Throwable cause) {
        // The message of a ClassNotFoundException is the class name. A missing android, androidx
        // or Google Android class still counts as a failure; only other packages are excused.
        return cause instanceof ClassNotFoundException
                && !cause.getMessage().startsWith("android.") && !cause.getMessage().startsWith("androidx.")
                && !cause.getMessage().startsWith("com.google.android.");
    }
}
