/*
 * Base for app tests. Each test gets a new MockWebServer and a MainActivity that is already set
 * up. The dispatcher reads detection and status on every request, so a subclass can change them at
 * any point before a request is made. tearDown ends the activity, stops the server and resets the
 * static singletons, so the next test rebuilds them from scratch.
 */
package com.camera.translator.fullscanner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.camera.translator.fullscanner.controller.database.HistoryHelper;
import com.camera.translator.fullscanner.view.activity.MainActivity;
import com.camera.translator.fullscanner.view.fragment.main.HistoryFragment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app at MainActivity with a local test server. The server translates "q" to
 * "tl:q", an empty "q" to an empty answer, and answers text detection with {@link #detection}; a status other than 200 in
 * {@link #status} is answered instead.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseAppTest {
    /**
     * JUnit creates one instance per test method, so each test gets its own server.
     */
    protected MockWebServer server = new MockWebServer();
    protected String detection = "{}";
    protected int status = 200;
    protected ActivityController<MainActivity> main;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Checked first, so a non-200 status applies to detection and translation alike.
                if (status != 200) {
                    return new MockResponse().setResponseCode(status);
                }
                if (request.getPath().startsWith("/detect")) {
                    return new MockResponse().setBody(detection);
                }
                // queryParameter returns null when q is absent, so every translate request must
                // carry q.
                String q = request.getRequestUrl().queryParameter("q");
                String tl = request.getRequestUrl().queryParameter("tl");
                // For q "hello" and tl "es" the body is {"sentences":[{"trans":"es:hello"}]}. The
                // values are inserted without escaping, so they must not contain quotes.
                return new MockResponse().setBody(q.isEmpty() ? "" : "{\"sentences\":[{\"trans\":\"" + tl + ":" + q + "\"}]}");
            }
        });
        server.start();
        // setup drives the activity through create, start and resume before the test body runs.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // After the app's own fetch of the remote values, which the test server replaces.
        setEndpoints();
    }

    /**
     * Protected so subclasses can call it again or override it. Both URLs point to the same server
     * and are told apart by path.
     */
    protected void setEndpoints() {
        com.camera.translator.fullscanner.controller.utils.Const.TRANSLATE_GOOGLE = server.url("/translate?client=gtx").toString();
        com.camera.translator.fullscanner.controller.utils.Const.getDataParam = server.url("/detect").toString();
    }

    @After
    public void tearDown() throws Exception {
        main.pause().stop().destroy();
        server.shutdown();
        // Clears each class's private static instance field by reflection, so the next test
        // creates a new database helper and history page.
        for (Class<?> holder : new Class<?>[]{HistoryHelper.class, HistoryFragment.class}) {
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // FileProvider keeps the first test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs the main looper until the condition holds, while requests run on their own threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds from now. The condition is checked right after each idle, so
        // one that already holds returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }
}
