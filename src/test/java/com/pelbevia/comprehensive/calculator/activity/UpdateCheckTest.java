/*
 * Runs the launch-time update check against a local HTTP server that UpdateServer starts on the
 * description file, which serve rewrites with a version, a force flag, a download URL and notes.
 * The tests cover a newer optional version offered in the two-button dialog and a forced one in
 * the non-cancelable one-button dialog. They also cover checkUpdateState's return codes, the check
 * switched off, and the Wi-Fi-only download. first_run is set to false up front so that the
 * welcome dialog replaces the offer only where a test asks for it.
 */
package com.pelbevia.comprehensive.calculator.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelbevia.comprehensive.calculator.AppTestBase;
import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.app.appUpdate.GetDataFromCloud;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import updateserver.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateCheckTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File description;
    private HttpServer server;

    @Before
    public void startUpdateServer() throws Exception {
        description = folder.newFile("update.json");
        // Port 0 lets the system choose a free port, which is read back for the URL.
        server = UpdateServer.start(description, 0);
        // JUnit runs the base class's setUp first, so this replaces the unreachable URL it set.
        System.setProperty(GetDataFromCloud.UPDATE_SERVER_URL,
                "http://localhost:" + server.getAddress().getPort() + "/update");
        prefs("settings").edit().putBoolean("first_run", false).apply();
    }

    @After
    public void stopUpdateServer() {
        server.stop(0);
    }

    private void serve(String version, boolean force) throws Exception {
        Files.write(description.toPath(), ("{\"serverVersion\":\"" + version + "\",\"isForce\":" + force
                + ",\"updateAppDownloadUrl\":\"http://localhost/app.apk\",\"upgradeInfo\":\"修复问题\"}")
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Confirming a download opens the URL with ACTION_VIEW, toasts, and sets
     * flag_auto_check_updated.
     */
    private void assertDownloadStarted() {
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost/app.apk", download.getDataString());
        assertEquals("开始下载", toast());
        assertTrue(prefs("settings").getBoolean("flag_auto_check_updated", false));
    }

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        serve("2.0", false);
        start();
        Dialog offer = dialog();
        assertTrue(offer.isShowing());
        assertEquals("新版本2.0", text(offer, R.id.double_btn_dg_title));
        assertEquals("修复问题", text(offer, R.id.double_btn_dg_message));
        assertEquals("取消", text(offer, R.id.double_btn_dg_btn_no));
        click(offer, R.id.double_btn_dg_btn_no);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Cancelling sets the flag too.
        assertTrue(prefs("settings").getBoolean("flag_auto_check_updated", false));

        // Clearing drops that flag and restores first_run as false, so the next start offers the
        // update again.
        prefs("settings").edit().clear().putBoolean("first_run", false).apply();
        start();
        click(dialog(), R.id.double_btn_dg_btn_yes);
        assertDownloadStarted();
    }

    @Test
    public void forcedUpdateOffersOnlyTheDownload() throws Exception {
        serve("2.0", true);
        // On the first run the offer replaces the welcome in the same dialog.
        prefs("settings").edit().putBoolean("first_run", true).apply();
        start();
        Dialog offer = dialog();
        assertEquals("新版本2.0", text(offer, R.id.single_btn_dg_title));
        // A forced offer can't be cancelled.
        assertFalse(shadowOf(offer).isCancelable());
        click(offer, R.id.single_btn_dg_btn_yes);
        assertDownloadStarted();
    }

    @Test
    public void checkUpdateStateComparesWithTheServer() throws Exception {
        serve("1.0", false);
        start();
        assertNull(dialog());
        // A server version of 1.0, equal to the installed 1.0, gives 0 and no dialog; 0.9 gives 1;
        // an empty version and an unreachable server both give 2.
        assertEquals(0, activity.checkUpdateState());
        serve("0.9", false);
        assertEquals(1, activity.checkUpdateState());
        serve("", false);
        assertEquals(2, activity.checkUpdateState());
        server.stop(0);
        assertEquals(2, activity.checkUpdateState());
        start();
        assertNull(dialog());
    }

    @Test
    public void noCheckWhenTurnedOff() throws Exception {
        serve("2.0", false);
        prefs("settings").edit().putBoolean("auto_check_update", false).apply();
        start();
        assertNull(dialog());
    }

    @Test
    public void wifiOnlyDownloadWaitsForWifi() throws Exception {
        serve("2.0", false);
        prefs("settings").edit().putBoolean("download_update_only_wifi", true).apply();
        start();
        click(dialog(), R.id.double_btn_dg_btn_yes);
        // Without Wi-Fi, yes only toasts and starts nothing, though the flag is still set.
        assertEquals("清连接到WIFI后再下载", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(prefs("settings").getBoolean("flag_auto_check_updated", false));

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a connected Wi-Fi network as the active one, the same click starts the download.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start();
        click(dialog(), R.id.double_btn_dg_btn_yes);
        assertDownloadStarted();
    }
}
