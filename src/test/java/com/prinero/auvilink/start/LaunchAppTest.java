package com.prinero.auvilink.start;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts the program: `mvn -B test -Dtest=LaunchAppTest`. Reads the Application and the launcher
 * activity from the manifest; while either is not in the build yet it says which, otherwise it runs
 * {@link LaunchScreens}, which launches the launcher as the system would and follows the screens it
 * opens, with a screenshot of each in target/screenshots/.
 */
public class LaunchAppTest {

    @Test
    public void startTheProgram() throws Exception {
        Document manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml"));
        Element application = (Element) manifest.getElementsByTagName("application").item(0);
        List<String> start = new ArrayList<>();
        start.add(application.getAttribute("android:name"));
        NodeList activities = manifest.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            if (activity.getElementsByTagName("category").getLength() > 0
                    && ((Element) activity.getElementsByTagName("category").item(0))
                    .getAttribute("android:name").equals("android.intent.category.LAUNCHER")) {
                start.add(activity.getAttribute("android:name"));
            }
        }
        List<String> missing = new ArrayList<>();
        for (String name : start) {
            try {
                Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            System.out.println("start: not in the build yet, so the program can't start: " + missing);
            return;
        }
        Result result = JUnitCore.runClasses(LaunchScreens.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        assertTrue("the start failed: " + result.getFailures(), result.wasSuccessful());
    }
}
