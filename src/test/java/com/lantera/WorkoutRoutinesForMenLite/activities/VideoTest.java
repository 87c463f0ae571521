/*
 * Opens DetailsPageActivity for a "Pushups" video under a faked Wi-Fi or mobile connection. Each
 * test taps the video placeholder, picks play or download in the dialog that opens, and checks the
 * VideoView, the latest toast or the saved file. Only the download test serves localhost:8000,
 * using the JDK's HttpServer to read files under stubs/videos. Waits for the background download
 * go through the inherited settle helper, with a condition on the toast text.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.VideoView;

import com.lantera.WorkoutRoutinesForMenLite.AppTest;
import com.lantera.WorkoutRoutinesForMenLite.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class VideoTest extends AppTest {
    /**
     * The bytes the server sends for /pushups.mp4, compared byte for byte with the saved copy.
     */
    private static final File SERVED = new File("stubs/videos/pushups.mp4");

    /**
     * Where the app is expected to save the download; note the capital P, unlike the served
     * pushups.mp4.
     */
    private static File localCopy() {
        return new File(Environment.getExternalStorageDirectory(), "Video/Pushups.mp4");
    }

    /**
     * The connection is faked before the activity is built and stays active for later taps;
     * TYPE_MOBILE makes the Wi-Fi-only check refuse.
     */
    private DetailsPageActivity details(int networkType) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0,
                true, NetworkInfo.State.CONNECTED);
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        Intent intent = new Intent().putExtra("from", "main_page").putExtra("tab_name", "Chest")
                .putExtra("name", "Pushups").putExtra("time", "02:00 min").putExtra("url", "pushups.mp4");
        return Robolectric.buildActivity(DetailsPageActivity.class, intent).setup().get();
    }

    /**
     * Taps the placeholder, then the dialog's play or download.
     */
    private static void choose(DetailsPageActivity details, int choice) {
        details.findViewById(R.id.iv_video_placeholder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
    }

    @Test
    public void streamPlaysTheServersVideo() {
        DetailsPageActivity details = details(ConnectivityManager.TYPE_WIFI);
        choose(details, R.id.tv_dialog_play);
        VideoView video = details.findViewById(R.id.videoView);
        // Only the URI handed to the VideoView is checked, so this passes with no server running.
        assertEquals("http://localhost:8000/pushups.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void downloadKeepsTheVideoAndPlaysTheLocalCopy() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        // Maps the request path onto stubs/videos, so GET /pushups.mp4 returns the SERVED file
        // with status 200 and its length.
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(new File("stubs/videos" + exchange.getRequestURI().getPath()).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            DetailsPageActivity details = details(ConnectivityManager.TYPE_WIFI);
            choose(details, R.id.tv_dialog_download);
            // The download runs in the background, and settle waits until its success toast shows.
            settle(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopping in finally frees port 8000 even when the wait fails, so a later test finds
            // nothing listening there.
            server.stop(0);
        }
        assertArrayEquals(Files.readAllBytes(SERVED.toPath()), Files.readAllBytes(localCopy().toPath()));

        // A later visit plays the local copy at once, with no dialog.
        DetailsPageActivity again = details(ConnectivityManager.TYPE_WIFI);
        // A tap that opened a dialog would change the latest one, so an equal result means none
        // was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.iv_video_placeholder).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
        // The local copy is set as a file path, not as a URI.
        assertEquals(localCopy().getPath(), shadowOf((VideoView) again.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void failedDownloadSaysSoAndLeavesNoFile() throws Exception {
        DetailsPageActivity details = details(ConnectivityManager.TYPE_WIFI);
        // No server is started here, so the download's request to localhost:8000 finds nothing
        // listening.
        choose(details, R.id.tv_dialog_download);
        settle(() -> "Error in Download".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(localCopy().exists());
    }

    @Test
    public void wifiOnlyRefusesMobileData() {
        DetailsPageActivity details = details(ConnectivityManager.TYPE_MOBILE);
        choose(details, R.id.tv_dialog_play);
        assertEquals("Wi-Fi connection not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((VideoView) details.findViewById(R.id.videoView)).getVideoURIString());
        // Clears the play refusal's toast so the next assertion sees only one made by the download
        // tap.
        ShadowToast.reset();
        choose(details, R.id.tv_dialog_download);
        assertEquals("Wi-Fi connection not available", ShadowToast.getTextOfLatestToast());
    }
}
