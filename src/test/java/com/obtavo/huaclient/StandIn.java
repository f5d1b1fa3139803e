/*
 * Gives every test one shared FlowerServer and the helpers that drive the app under Robolectric.
 * start() must run before any screen opens, because it routes the JVM's HTTP and HTTPS traffic to
 * that server and makes HttpsURLConnection accept its TLS. Screens open through open() or
 * follow(). The app handles its replies on the main looper, so await() keeps running that looper
 * until a condition holds.
 */
package com.obtavo.huaclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import flowerserver.FlowerServer;

import javax.net.ssl.HttpsURLConnection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Starts the server stand-in once, points the JVM's proxy setting at it and trusts its
 * certificate; opens screens and waits for the app's replies by running the main looper.
 */
public final class StandIn {

    /**
     * Created by the first start() call and handed back by every later one.
     */
    private static FlowerServer server;

    /**
     * The proxy and TLS settings are applied on every call, not only the first, so each test's
     * setUp puts them back in place.
     */
    public static FlowerServer start() throws Exception {
        if (server == null) {
            server = new FlowerServer().start(0);
        }
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            // The port is read back from the running server rather than fixed, so these properties
            // always match where it listens.
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getPort()));
        }
        // Uses the server's own TLS context, so connections made through HttpsURLConnection accept
        // its certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(FlowerServer.tls().getSocketFactory());
        return server;
    }

    /**
     * Runs every task queued on the main looper, then checks done, about every 20 ms for up to 15
     * s. Without idle(), callbacks posted by network threads would never run and done would stay
     * false. On timeout, fail() throws an AssertionError, which ends the loop.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() takes the activity through create, start and resume, so its views exist when it
        // returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen that an activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws Exception {
        // Each call consumes one recorded start intent, so the activity must have started a screen
        // since the previous call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Reads the arguments as key, value pairs: extras("a", "b", "c", "d") gives two string extras.
     * An odd count makes pairs[i + 1] throw.
     */
    public static Bundle extras(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /** Every view with this id under the activity's window, in tree order. */
    @SuppressWarnings("unchecked")
    public static <V extends View> List<V> all(Activity activity, int id) {
        List<V> found = new ArrayList<V>();
        // The cast works because of erasure. V must fit every view with this id, or the caller's
        // use of an element throws ClassCastException.
        collect(activity.getWindow().getDecorView(), id, (List<View>) found);
        return found;
    }

    /**
     * Depth first, with each parent added before its children.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Rows in a list or grid, without pull-to-refresh headers; -1 before it has an adapter. */
    public static int count(AdapterView<?> view) {
        ListAdapter adapter = (ListAdapter) view.getAdapter();
        // A list with header or footer views wraps its adapter. Unwrapping counts only the data
        // rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? -1 : adapter.getCount();
    }

    /** What a user's pull gesture ends in: the list's refresh listener. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshBase view, boolean up) throws Exception {
        // The field is declared on PullToRefreshBase, so it is looked up there; getDeclaredField
        // on the subclass would not find it. It holds only the two-way listener, so the app must
        // have registered an OnRefreshListener2, or listener is null.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
        if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
    }
}
