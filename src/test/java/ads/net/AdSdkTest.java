/*
 * Robolectric tests of the ad SDK's helpers. They cover HTTP connection setup against a local echo
 * server, proxy routing chosen from the active network's APN, reflection helpers used on private
 * members, parsing of the update response, and repeated AdManager2 initialization. All tests share
 * one application context, network state is changed through the ConnectivityManager shadow, and
 * each server is stopped in a finally block.
 */
package ads.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import adsdk.core.common.update.AppUpdateInfo;
import adsdk.lib.core.nm.sp.SpotListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * Passed to every helper, and also the source of the ConnectivityManager whose shadow sets the
     * active network.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A server on this machine that answers with the User-Agent it was sent.
     */
    private static HttpServer echoUserAgent() throws Exception {
        // Bound to loopback with port 0, so the system picks a free port, which the test reads
        // back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing header into "null", and the length sent in the
            // headers must equal the number of bytes written.
            byte[] body = String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body as one token; an empty body would throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void connectionsCarryTimeoutsAndUserAgent() throws Exception {
        HttpServer server = echoUserAgent();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/";
            // With the default network state the connection is expected to be direct, with 5 s to
            // connect and 10 s to read.
            HttpURLConnection connection = HttpUtils.openConnection(context, url);
            assertEquals(5000, connection.getConnectTimeout());
            assertEquals(10000, connection.getReadTimeout());
            assertFalse(connection.usingProxy());
            // The SDK's user agent format is hidden and not reproduced, so the default is empty.
            assertEquals("", HttpUtils.getUserAgent());

            // The echo shows the agent trimmed before it is sent: "  agent/1 " arrives as
            // "agent/1", and the read timeout comes from the last argument.
            connection = HttpUtils.openConnectionWithTimeouts(context, url, "  agent/1 ", 100, 200);
            assertEquals(200, connection.getReadTimeout());
            assertEquals("agent/1", read(connection));
        } finally {
            server.stop(0);
        }
        // An empty URL is expected to give null rather than throw.
        assertNull(HttpUtils.openConnection(context, ""));
    }

    @Test
    public void wapNetworksGoThroughTheCarrierProxy() throws Exception {
        // A connected mobile network whose extra info, the APN, is "CMWAP"; getNetworkType
        // lower-cases it, and a connection opened on it is expected to use a proxy.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        mobile.setExtraInfo("CMWAP");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        assertEquals("cmwap", NetworkUtils.getNetworkType(context));
        assertTrue(HttpUtils.openConnection(context, "http://localhost/").usingProxy());

        // With no active network, getNetworkType gives "" through its null check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("", NetworkUtils.getNetworkType(context));
    }

    /**
     * All members are private, so every access in reflectionHelpers has to go through
     * ReflectUtils; label is static so that setting a field through a Class target can be tested.
     */
    static class Base {
        private static String label = "base";
        private final String name;

        private Base(String name) {
            this.name = name;
        }

        private String greet(String who) {
            return name + " greets " + who;
        }

        private static String twice(String s) {
            return s + s;
        }
    }

    /**
     * Declares no fields or methods of its own, so lookups through Child must reach members
     * declared in Base.
     */
    static class Child extends Base {
        Child() {
            super("child");
        }
    }

    @Test
    public void reflectionHelpers() throws Exception {
        String base = Base.class.getName();
        // Reaches the private constructor by its parameter types; null or too-short argument
        // arrays are expected to give null, not throw.
        Object made = ReflectUtils.newInstance(base, new Class[]{String.class}, new Object[]{"made"});
        assertEquals("made", ReflectUtils.getFieldValue(made, "name"));
        assertNull(ReflectUtils.newInstance(base, new Class[]{String.class}, null));
        assertNull(ReflectUtils.newInstance(base, new Class[]{String.class}, new Object[0]));
        assertNull(ReflectUtils.newInstance("", null, null));

        assertSame(Base.class, ReflectUtils.loadClass(base));
        assertNull(ReflectUtils.loadClass("no.such.Class"));
        assertEquals("abab", ReflectUtils.invokeStaticMethod(base, "twice", new Class[]{String.class}, new Object[]{"ab"}));
        // twice is static and declared only in Base, so looking it up through Child's class name
        // is expected to give null.
        assertNull(ReflectUtils.invokeStaticMethod(Child.class.getName(), "twice", new Class[]{String.class}, new Object[]{"ab"}));
        assertNull(ReflectUtils.invokeStaticMethod(base, "", null, null));

        Child child = new Child();
        // The field lookup on a Child instance is expected to find Base's private name; a missing
        // field or a null target gives null.
        assertEquals("child", ReflectUtils.getFieldValue(child, "name"));
        assertNull(ReflectUtils.getFieldValue(child, "none"));
        assertNull(ReflectUtils.getFieldValue(null, "name"));
        // Passing a Class as the target sets a static field, which is then checked by reading
        // Base.label directly.
        assertTrue(ReflectUtils.setFieldValue(Base.class, "label", "set"));
        assertEquals("set", Base.label);
        assertTrue(ReflectUtils.setFieldValue(child, "name", "renamed"));
        assertFalse(ReflectUtils.setFieldValue(child, "none", 1));

        // Base's private greet is reached through Child's class and run on child, whose name was
        // just set to "renamed".
        assertEquals("renamed greets you", ReflectUtils.invokeMethod(Child.class, "greet",
                new Class[]{String.class}, child, new Object[]{"you"}));
        // Unlike the other helpers, invokeMethod is expected to throw IllegalArgumentException for
        // a null class, an empty name, a null argument array, or too few arguments.
        Object[][] wrongArguments = {{null, "greet", new Class[0], new Object[0]}, {Child.class, "", null, null},
                {Child.class, "greet", new Class[]{String.class}, null},
                {Child.class, "greet", new Class[]{String.class}, new Object[0]}};
        for (Object[] arguments : wrongArguments) {
            try {
                ReflectUtils.invokeMethod((Class) arguments[0], (String) arguments[1], (Class[]) arguments[2], child,
                        (Object[]) arguments[3]);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        // A method name that doesn't exist is expected to raise NoSuchMethodException rather than
        // give null.
        try {
            ReflectUtils.invokeMethod(Child.class, "none", null, child, null);
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }

    private AppUpdateInfo update(String json) {
        return new AppUpdateInfo(context, json);
    }

    @Test
    public void updateInfoOnlyForANewerVersion() {
        // vc 2 is accepted here while vc 1 in the cases below is rejected, so the installed
        // version code must be at least 1 and below 2.
        AppUpdateInfo newer = update("{\"c\":0,\"d\":{\"url\":\"http://localhost/a.apk\",\"vc\":2,\"vn\":\"2.0\",\"tips\":\"新\"}}");
        assertEquals("http://localhost/a.apk", newer.getUrl());
        assertEquals(2, newer.getVersionCode());
        assertEquals("2.0", newer.getVersionName());
        assertEquals("新", newer.getUpdateTips());

        // The cases are an empty string, invalid JSON, a non-zero c, a missing d, a missing url
        // and a vc that isn't newer; the JSON is the assertion message, so a failure names its
        // case.
        String[] none = {"", "not json", "{\"c\":1,\"d\":{\"url\":\"u\",\"vc\":2}}", "{\"c\":0}",
                "{\"c\":0,\"d\":{\"vc\":2}}", "{\"c\":0,\"d\":{\"url\":\"u\",\"vc\":1}}"};
        for (String json : none) {
            AppUpdateInfo info = update(json);
            assertNull(json, info.getUrl());
            assertEquals(json, 0, info.getVersionCode());
        }
    }

    @Test
    public void adManagerFailsToLoadAndTriesAgain() {
        AdManager2 manager = AdManager2.getInstance();
        manager.init(context);
        // Each init is expected to leave the private initialized flag false, and the second call
        // checks that a failed attempt doesn't stop another one.
        assertEquals(Boolean.FALSE, ReflectUtils.getFieldValue(manager, "initialized"));
        manager.init(context);
        assertEquals(Boolean.FALSE, ReflectUtils.getFieldValue(manager, "initialized"));
        assertEquals("com.pelbevia.comprehensive.calculator.", ads.net.util.AppUtils.getPackagePrefix(context));

        // An empty anonymous listener that serves only as an identity for the assertSame below.
        SpotListener spotListener = new SpotListener() {
        };
        manager.setSpotListener(spotListener);
        assertSame(spotListener, manager.spotListener);
        // getInstance is expected to keep returning the same object after init and
        // setSpotListener.
        assertSame(manager, AdManager2.getInstance());
    }
}
