/*
 * Tests registration and notification polling against a NotificationServer on port 8045. The
 * server is started once for the class, and each test begins with cleared preferences and the
 * server address reset. The tests check that registration asks the server only once and that a due
 * check returns the server's message, link and image and moves the next check later. Refusals,
 * non-JSON replies and unreachable addresses must give null or false without throwing.
 */
package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Registration and server notifications against the stand-in notification server. */
public class ServerCommunicationTest {

    static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        // TestSupport starts each port only once per JVM, so other test classes that use 8045
        // share this server.
        server = TestSupport.startServer(8045);
    }

    @Before
    public void unregistered() throws Exception {
        // Clearing preferences drops any uuid, token and check times left by other tests, so each
        // test starts unregistered.
        TestSupport.PREFS.clear();
        StandUp45Main.setNotificationServer(server);
    }

    @Test
    public void registersOnceAndGetsTheServersNotification() throws Exception {
        assertFalse(StandUp45Main.isComputerRegistered());
        assertTrue(ServerCommunication.register());
        String token = StandUp45Main.getToken();
        assertNotNull(StandUp45Main.getUUID());
        assertNotNull(token);

        // Already registered: nothing is asked, even of a server that is gone.
        StandUp45Main.setNotificationServer("http://127.0.0.1:1");
        assertTrue(ServerCommunication.register());
        assertEquals(token, StandUp45Main.getToken());
        StandUp45Main.setNotificationServer(server);

        NotificationInfo notification = ServerCommunication.checkNotification();
        assertEquals("Time to stretch: stand up and walk for five minutes", notification.getMessage());
        assertEquals("https://tray-timer.example/stretch", notification.getLinkURL());
        // The image URL points at the server's /image path, which serves the file named in its
        // properties.
        assertEquals(32, ImageIO.read(new URL(notification.getImageURL())).getWidth());
        assertTrue(StandUp45Main.getNextNotificationCheckTime() > System.currentTimeMillis() / 1000);

        // The next check is not due yet.
        assertNull(ServerCommunication.checkNotification());
    }

    @Test
    public void unknownComputerGetsNoNotificationButAWaitingTime() throws Exception {
        // An unknown uuid and token get return_code 0 from the server, still with a
        // next_check_time, which the client is expected to record.
        StandUp45Main.setUUID("unknown");
        StandUp45Main.setToken("wrong");
        assertNull(ServerCommunication.checkNotification());
        assertTrue(StandUp45Main.getLastNotificationCheckTime() > 0);
    }

    @Test
    public void invalidReplyChangesNoCheckTime() throws Exception {
        // Any path the client appends after "/image?" becomes part of the query, so every request
        // reaches /image and gets PNG bytes instead of JSON.
        StandUp45Main.setNotificationServer(server + "/image?");
        assertNull(ServerCommunication.checkNotification());
        assertEquals(0, StandUp45Main.getLastNotificationCheckTime());
        assertEquals(0, StandUp45Main.getNextNotificationCheckTime());

        // Nor does registration, or a lookup that answers a failed poll, throw on such a reply.
        assertFalse(ServerCommunication.register());
        String lookup = System.getProperty("notification.server.lookup");
        // The lookup property is pointed at the same non-JSON reply. It is put back in the finally
        // block so that later tests see the old value.
        System.setProperty("notification.server.lookup", server + "/image?");
        StandUp45Main.setNotificationServer("http://127.0.0.1:1");
        try {
            assertNull(ServerCommunication.checkNotification());
        } finally {
            System.setProperty("notification.server.lookup", lookup);
        }
    }

    @Test
    public void unreachableServerIsReplacedByTheLookupAnswer() throws Exception {
        // A second server on 8046 answers lookups with its own base address, which must replace
        // the unreachable one after the failed poll.
        String lookup = TestSupport.startServer(8046);
        StandUp45Main.setNotificationServer("http://127.0.0.1:1");
        assertNull(ServerCommunication.checkNotification());
        assertEquals(lookup, StandUp45Main.getNotificationServer());
    }
}
