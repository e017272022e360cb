/*
 * Tests StandUp45MainIPC, the socket end that the notification window connects to, with a plain
 * Socket acting as the window. One instance is started for the whole class around a StandUp45Main
 * whose snooze only counts calls. Tests connect on the port the instance stores in preferences,
 * and a live connection counts as the notification window showing. The tests check that "snooze"
 * and "change_image" lines end the connection with their effects, that countdown values and
 * "close" are written to the client, and that view-only mode shows the default image.
 */
package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tray program's side of the socket that the notification window talks to. */
public class StandUp45MainIPCTest {

    /**
     * The tests share one IPC instance and run in any order, so each compares this count with the
     * value it read first.
     */
    static final AtomicInteger snoozes = new AtomicInteger();
    static StandUp45MainIPC ipc;

    @BeforeClass
    public static void listen() throws Exception {
        TestSupport.PREFS.clear();
        StandUp45Main.setNotificationServer(TestSupport.startServer(8045));
        ipc = new StandUp45MainIPC(new StandUp45Main() {
            @Override
            public void snooze() {
                snoozes.incrementAndGet();
            }
        });
        ipc.start();
        // start returns before the port is known, so the tests wait until ipc_port appears in
        // preferences before any connection.
        assertTrue(TestSupport.waitFor(() -> TestSupport.PREFS.get("ipc_port", null) != null, 5000));
    }

    static Socket connect() throws Exception {
        Socket socket = new Socket("127.0.0.1", StandUp45Main.getIPCPort());
        // Acceptance is not instant, so the test waits until the connection counts as the showing
        // window before using it.
        assertTrue(TestSupport.waitFor(() -> ipc.isNotificationWindowShowing(), 5000));
        return socket;
    }

    static boolean disconnected() throws Exception {
        // False when the connection is still counted after 5 seconds.
        return TestSupport.waitFor(() -> !ipc.isNotificationWindowShowing(), 5000);
    }

    @Test
    public void snoozeSnoozesAndEndsTheConnection() throws Exception {
        int before = snoozes.get();
        try (Socket socket = connect()) {
            socket.getOutputStream().write("snooze\n".getBytes("utf-8"));
            assertTrue(disconnected());
            assertEquals(before + 1, snoozes.get());
        }
    }

    @Test
    public void countdownAndCloseAreSentAndEndOfStreamEndsTheConnection() throws Exception {
        int before = snoozes.get();
        try (Socket socket = connect()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "utf-8"));
            // Like the main loop, send the countdown again until the connection carries it.
            assertTrue(TestSupport.waitFor(() -> {
                // Each pass can queue another "360", which is why the reads below skip repeated
                // values.
                ipc.setCountdownTime(360);
                return in.ready();
            }, 5000));
            assertEquals("360", in.readLine());
            ipc.hideNotificationWindow();
            String line = in.readLine();
            // Countdown lines left over from the polling loop may come before "close".
            while ("360".equals(line)) {
                line = in.readLine();
            }
            assertEquals("close", line);
        }
        // Closing the socket gives the other side end of stream, which must end the connection
        // without a snooze.
        assertTrue(disconnected());
        assertEquals(before, snoozes.get());
    }

    @Test
    public void changeImageEndsTheConnectionAndOpensTheFileDialog() throws Exception {
        try (Socket socket = connect()) {
            OutputStream out = socket.getOutputStream();
            out.write("change_image\n".getBytes("utf-8"));
            assertTrue(disconnected());
            assertTrue(TestSupport.waitFor(() -> fileDialog() != null, 10000));
            String path = StandUp45Main.getNotificationImagePath();
            FileDialog dialog = fileDialog();
            // Hiding the dialog with no file set cancels it, so the stored image path must not
            // change.
            dialog.setFile(null);
            dialog.setVisible(false);
            assertEquals(path, StandUp45Main.getNotificationImagePath());
        }
    }

    static FileDialog fileDialog() {
        for (Window window : Window.getWindows()) {
            // Only showing dialogs count, so a dialog that an earlier test hid is not found.
            if (window instanceof FileDialog && window.isShowing()) {
                return (FileDialog) window;
            }
        }
        return null;
    }

    /**
     * A view-only window shows the image and goes on "close"; for a file that no reader decodes
     * it shows the default image.
     */
    @Test
    public void viewOnlyWindowShowsTheImageAndCloses() throws Exception {
        File broken = new File("target", "broken.png");
        Files.write(broken.toPath(), "not an image".getBytes("utf-8"));
        StandUp45Main.setNotificationImagePath(broken.getPath());
        ipc.showNotificationWindowInViewOnlyMode();
        assertTrue(ipc.isNotificationWindowShowing());
        // The text file cannot be decoded as an image, so the default image's colour is expected
        // on screen.
        assertTrue(TestSupport.waitFor(() -> TestSupport.shows(TestSupport.DEFAULT_IMAGE), 10000));
        ipc.hideNotificationWindow();
        assertTrue(disconnected());
        assertTrue(TestSupport.waitFor(() -> !TestSupport.shows(TestSupport.DEFAULT_IMAGE), 10000));
    }
}
