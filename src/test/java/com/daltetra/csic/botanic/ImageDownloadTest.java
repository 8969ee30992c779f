/*
 * Robolectric tests for DownloadZipImages against a local HTTP server that serves zips from a
 * temporary folder. The server is reached by pointing the JVM's http.proxyHost and http.proxyPort
 * at it. The success case checks that the archive's entries land under external storage and the
 * screen closes. Three failure cases — a missing zip, a transfer cut mid-archive, and a server
 * that never answers with the progress dialog cancelled — each end on the error dialog whose OK
 * button closes the screen. serve saves the earlier proxy properties and stop puts them back.
 */
package com.daltetra.csic.botanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.daltetra.csic.botanic.activities.DownloadZipImages;
import com.sun.net.httpserver.HttpServer;

import imageserver.StaticZipServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** DownloadZipImages fetches img_NNN.zip through the stand-in server (as HTTP proxy). */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String host, port;

    @Before
    public void serve() throws Exception {
        // Each entry's content is its own name, so after unzipping each file's bytes can be
        // checked against it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(folder.newFile("img_007.zip")))) {
            for (String name : new String[] {"especie_007_01.jpg", "especie_007_02.jpg"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
            }
        }
        // Port 0 lets the system pick a free port, and the real one is read back from the server's
        // address.
        server = StaticZipServer.start(folder.getRoot(), 0);
        // setProperty returns the earlier value, which is kept for stop to restore.
        host = System.setProperty("http.proxyHost", "127.0.0.1");
        port = System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        restore("http.proxyHost", host);
        restore("http.proxyPort", port);
    }

    private static void restore(String key, String value) {
        // A property that was unset before is cleared, since setProperty rejects a null value.
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    private static DownloadZipImages open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadZipImages.class);
        return (DownloadZipImages) Launch.open(intent.putExtra("idEspecie", id));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds, give
        // the background download time to finish.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void downloadsAndUnzipsTheSpeciesImagesThenCloses() throws Exception {
        DownloadZipImages screen = open("7");
        await(screen::isFinishing);
        // The first dialog shown is the progress dialog, and it must be dismissed by the time the
        // screen finishes.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
        File dir = new File(Environment.getExternalStorageDirectory(), "download/botanicApp");
        for (String name : new String[] {"especie_007_01.jpg", "especie_007_02.jpg"}) {
            assertEquals(name, new String(Files.readAllBytes(new File(dir, name).toPath())));
        }
    }

    @Test
    public void failedOrCancelledDownloadShowsTheErrorDialogWhoseButtonCloses() throws Exception {
        // The folder holds no zip for id 8, so this download cannot succeed.
        DownloadZipImages screen = open("8");
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        closeErrorDialog(screen);

        byte[] zip = Files.readAllBytes(new File(folder.getRoot(), "img_007.zip").toPath());
        // Zip local file headers begin with the bytes PK 3 4. Searching from offset 4 skips the
        // first entry's header and finds where the second begins.
        int second = new String(zip, "ISO-8859-1").indexOf("PK\3\4", 4);
        // The transfer breaks where the second image starts: the first one alone unzips fine
        server.createContext("/img_010.zip", exchange -> {
            // A length of 0 makes the server send the body chunked, so the client learns it was
            // cut short only when the connection breaks.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(zip, 0, second);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        screen = open("10");
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        closeErrorDialog(screen);

        // A listening socket that never answers keeps the request hanging, so the progress dialog
        // is still up for the back press.
        try (ServerSocket silent = new ServerSocket(0)) { // answers nothing: the download hangs
            System.setProperty("http.proxyPort", "" + silent.getLocalPort());
            screen = open("7");
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog && progress.isShowing());
            // Back on the progress dialog cancels the download, which must end in the same error
            // dialog.
            progress.onBackPressed();
            closeErrorDialog(screen);
        }
    }

    private static void closeErrorDialog(DownloadZipImages screen) {
        // Idling lets the posted error dialog appear. The screen stays open until OK is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Download error", ((TextView) error.findViewById(R.id.textViewTitle)).getText().toString());
        error.findViewById(R.id.buttonOK).performClick();
        assertFalse(error.isShowing());
        assertTrue(screen.isFinishing());
    }
}
