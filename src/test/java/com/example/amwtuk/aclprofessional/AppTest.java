package com.example.amwtuk.aclprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.Activity.PersonalActivity;
import com.example.amwtuk.aclprofessional.Activity.RegisterActivity;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backends' replacement once, on the port that the proxy setting names, and gives the
 * tests a user's hands: type, click, wait for the answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new BackendServer(Integer.getInteger("http.proxyPort"));
        }
    }

    /** Runs the main looper until the condition holds: the app's requests answer on their own threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts the activity that the intent names, as the caller hands it. */
    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String expected) throws Exception {
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The message of the alert that shows next; the alert is answered with its positive button. */
    protected static String waitForDialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    protected static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list of the screen, once the app has given it its adapter (none or some rows). */
    protected static <T extends View> T adapted(Activity screen, int id) throws Exception {
        T list = screen.findViewById(id);
        waitUntil(() -> list instanceof RecyclerView ? ((RecyclerView) list).getAdapter() != null
                : ((AdapterView<?>) list).getAdapter() != null);
        return list;
    }

    /** The rows of a list the app fills from the server, laid out so that they can be tapped. */
    protected static RecyclerView rows(View root, int id) throws Exception {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    protected static File loginState() {
        return new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir,
                "shared_prefs/userData.xml");
    }

    /** Registers a new user and logs in, through the register and login screens; returns the name. */
    protected static String registerAndLogin() throws Exception {
        String name = "user" + System.nanoTime();
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_accounts, name);
        type(register, R.id.register_password, "secret");
        type(register, R.id.register_passwords, "secret");
        click(register, R.id.register);
        waitUntil(register::isFinishing);
        PersonalActivity login = start(PersonalActivity.class);
        type(login, R.id.accounts, name);
        type(login, R.id.password, "secret");
        click(login, R.id.land);
        waitUntil(login::isFinishing);
        waitUntil(loginState()::exists);
        return name;
    }

    /** What the server answers at this path, read directly. */
    protected static String fetch(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + Integer.getInteger("http.proxyPort") + path);
        try (InputStream in = url.openStream()) {
            return BackendServer.read(in);
        }
    }

    protected interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step with the app's requests sent to a server that answers each with this body, or,
     * when it is null, closes the connection without an answer, as a network that fails.
     */
    protected static void answering(String body, Step step) throws Exception {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        other.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            other.stop(0);
        }
    }
}
