package com.taltanix.daijia.driver.xmlujiedaijia;

import android.os.Looper;
import android.widget.EditText;

import com.taltanix.daijia.driver.xmlujiedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.WorkActivity;
import com.taltanix.daijia.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server replacement on a free port of 127.0.0.1 for each test and points the app's
 * server setting at it; helpers wait for the app's asynchronous calls on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected DriverServer server;

    @Before
    public void startServer() throws Exception {
        server = DriverServer.start(0);
        setServerUrl(server.getUrl());
    }

    /** Points the app's server setting at url. */
    protected static void setServerUrl(String url) {
        App.me().getSharedPreferences().edit().putString("server_url", url).commit();
    }

    /** The address of a port of 127.0.0.1 that nothing listens on. */
    protected static String closedUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (the app's calls answer on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Logs the demo driver in through LoginActivity and returns the work screen it opens. */
    protected WorkActivity loginDemoDriver() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        return Robolectric.buildActivity(WorkActivity.class).setup().get();
    }
}
