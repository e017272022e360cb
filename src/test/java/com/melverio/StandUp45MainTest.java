/*
 * Runs the whole tray program once through main and drives it like a user, with Robot clicks and
 * drags and with Swing button presses. State is read back through StandUp45Main getters and from
 * screenshots. The letter prefixes together with NAME_ASCENDING run the tests a to g in order,
 * because each one relies on the state the previous one leaves behind: 45 minutes counting up, the
 * timer shown, and the default image. Timer texts are compared as strings, which sorts correctly
 * because HH:MM:SS always has two digits in each field.
 */
package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The tray program as its user runs it: started by main, driven by the mouse and its menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StandUp45MainTest {

    /**
     * Clicks here hit whatever window covers the middle of the primary screen, which the tests
     * expect to be the notification window.
     */
    static final Point CENTRE = new Point(Toolkit.getDefaultToolkit().getScreenSize().width / 2,
            Toolkit.getDefaultToolkit().getScreenSize().height / 2);

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.PREFS.clear();
        StandUp45Main.setNotificationServer(TestSupport.startServer(8045));
        // After start the mouse is moved so that movement is seen, then the test waits up to 10
        // seconds for a timer label.
        StandUp45Main.main(new String[0]);
        TestSupport.moveMouse();
        assertTrue(TestSupport.waitFor(() -> TestSupport.timerText() != null, 10000));
    }

    static JLabel timer() {
        // Matches the HH:MM:SS text a ShadowLabel paints; null while no timer window is showing.
        return TestSupport.label("\\d\\d:\\d\\d:\\d\\d");
    }

    static Point middle(JLabel label) {
        Point p = label.getLocationOnScreen();
        return new Point(p.x + label.getWidth() / 2, p.y + label.getHeight() / 2);
    }

    /** Opens the menu with a click on the timer window and presses one of its buttons. */
    static void menu(String text) throws Exception {
        Point p = middle(timer());
        TestSupport.click(p.x, p.y, 1);
        assertTrue(TestSupport.waitFor(() -> TestSupport.button(text) != null, 5000));
        AbstractButton button = TestSupport.button(text);
        // doClick runs on the event dispatch thread, as Swing requires; the fixed sleep gives the
        // action time to act, since no condition marks its end.
        SwingUtilities.invokeLater(button::doClick);
        Thread.sleep(1000);
    }

    @Test
    public void a_startRegistersAndCountsTheWorkPeriod() throws Exception {
        assertTrue(StandUp45Main.isComputerRegistered());
        String first = TestSupport.timerText();
        // Just after start, counting up shows under ten seconds; the next check needs the text to
        // grow within 3 seconds.
        assertTrue(first.startsWith("00:00:0"));
        assertTrue(TestSupport.waitFor(() -> TestSupport.timerText().compareTo(first) > 0, 3000));
    }

    /** The break window with the server's notification, snoozed by a click. */
    @Test
    public void b_breakWindowShowsTheServersNotificationAndSnoozes() throws Exception {
        // A duration of 0 makes the break due at once; up to 40 seconds are allowed for the window
        // to appear, then for the server's image colour to cover over 100 sampled pixels.
        StandUp45Main.setTimerDuration(0);
        TestSupport.moveMouse();
        assertTrue(TestSupport.waitFor(() -> TestSupport.shows(TestSupport.DEFAULT_IMAGE), 40000));
        assertTrue(TestSupport.waitFor(() -> TestSupport.pixels(TestSupport.SERVER_IMAGE) > 100, 5000));
        // The duration is restored before the snooze so that the next period is 45 minutes again.
        StandUp45Main.setTimerDuration(45);

        TestSupport.click(CENTRE.x, CENTRE.y, 1);
        assertTrue(TestSupport.waitFor(() -> !TestSupport.shows(TestSupport.DEFAULT_IMAGE), 10000));
    }

    @Test
    public void c_menuSettingsAreSavedAndAppliedAtOnce() throws Exception {
        menu("30 Minutes");
        assertEquals(30, StandUp45Main.getTimerDuration());
        menu("Count Down");
        assertFalse(StandUp45Main.isTimerCountUp());
        // Counting down from 30 minutes must show 00:29: within seconds.
        assertTrue(TestSupport.waitFor(() -> TestSupport.timerText().startsWith("00:29:"), 3000));

        menu("Large");
        assertEquals(2, StandUp45Main.getTimerSize());
        // Large is expected to make the label 80 pixels high and Small 40.
        assertTrue(TestSupport.waitFor(() -> timer() != null && timer().getHeight() == 80, 3000));
        // 3 is expected to be refused, leaving the size at 2.
        StandUp45Main.setTimerSize(3);
        assertEquals(2, StandUp45Main.getTimerSize());
        menu("Small");
        assertTrue(TestSupport.waitFor(() -> timer() != null && timer().getHeight() == 40, 3000));

        // The menu item toggles the setting: the timer must disappear, and the setter brings it
        // back.
        menu("Show timer");
        assertFalse(StandUp45Main.toShowTimer());
        assertTrue(TestSupport.waitFor(() -> timer() == null, 3000));
        StandUp45Main.setShowTimer(true);
        assertTrue(TestSupport.waitFor(() -> timer() != null, 3000));
        menu("Enable timer");
        assertFalse(StandUp45Main.toEnableTimer());
        assertTrue(TestSupport.waitFor(() -> timer() == null, 3000));
        StandUp45Main.setEnableTimer(true);

        assertTrue(TestSupport.waitFor(() -> timer() != null, 3000));
        // 45 minutes and counting up are restored for the later tests.
        menu("45 Minutes");
        menu("Count Up");
        assertEquals(45, StandUp45Main.getTimerDuration());
        assertTrue(StandUp45Main.isTimerCountUp());
    }

    @Test
    public void d_timerRestartsAndMovesWhereItIsDragged() throws Exception {
        // The count must pass 00:00:02 first, so that a restart shows as the text dropping below
        // it.
        assertTrue(TestSupport.waitFor(() -> TestSupport.timerText().compareTo("00:00:02") > 0, 5000));
        Point p = middle(timer());
        // A double-click on the timer is expected to restart it.
        TestSupport.click(p.x, p.y, 2);
        assertTrue(TestSupport.waitFor(() -> TestSupport.timerText().compareTo("00:00:02") < 0, 3000));

        // The sleep lets the count pass 2 seconds again before the menu restart.
        Thread.sleep(3000);
        menu("Restart timer");
        assertTrue(TestSupport.waitFor(() -> TestSupport.timerText().compareTo("00:00:02") < 0, 3000));

        p = middle(timer());
        TestSupport.robot().mouseMove(p.x, p.y);
        TestSupport.robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Ten steps of (-20, -10) with the button held move the pointer 200 left and 100 up; the
        // pauses let each drag event arrive.
        for (int i = 1; i <= 10; i++) {
            TestSupport.robot().mouseMove(p.x - 20 * i, p.y - 10 * i);
            Thread.sleep(50);
        }
        TestSupport.robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        Point moved = timer().getTopLevelAncestor().getLocation();
        // The stored location is written some time after the drag, so the test waits for it.
        assertTrue(TestSupport.waitFor(() -> StandUp45Main.getTimerLocationX() == moved.x, 3000));
        assertEquals(moved.y, StandUp45Main.getTimerLocationY());
        assertEquals(p.x - 200, middle(timer()).x);
        // Hiding and showing again checks that the stored place is reused.
        StandUp45Main.setShowTimer(false);
        StandUp45Main.setShowTimer(true);
        assertTrue(TestSupport.waitFor(() -> timer() != null, 3000));
        // A window just shown can report (0,0) for a moment before its place arrives.
        assertTrue(TestSupport.waitFor(() -> moved.equals(timer().getTopLevelAncestor().getLocation()), 3000));
    }

    @Test
    public void e_notificationImageIsViewedChangedAndReset() throws Exception {
        menu("View notification image");
        assertTrue(TestSupport.waitFor(() -> TestSupport.shows(TestSupport.DEFAULT_IMAGE), 30000));
        TestSupport.click(CENTRE.x, CENTRE.y, 1);
        assertTrue(TestSupport.waitFor(() -> !TestSupport.shows(TestSupport.DEFAULT_IMAGE), 10000));

        File large = TestSupport.image("chosen.png", 3000, 1500, Color.BLUE);
        menu("Change notification image");
        assertTrue(TestSupport.waitFor(() -> StandUp45MainIPCTest.fileDialog() != null, 10000));
        FileDialog dialog = StandUp45MainIPCTest.fileDialog();
        // Setting the directory and file and then hiding the dialog accepts the file as if the
        // user had chosen it.
        dialog.setDirectory(large.getParentFile().getAbsolutePath() + File.separator);
        dialog.setFile(large.getName());
        dialog.setVisible(false);
        // The blue of the scaled image must show in the notification window within 30 seconds.
        assertTrue(TestSupport.waitFor(() -> TestSupport.shows(Color.BLUE), 30000));
        assertEquals(large.getAbsolutePath(), new File(StandUp45Main.getNotificationImageLastOpenPath()).getAbsolutePath());
        File scaled = new File(StandUp45Main.getAppDataNotificationPNGImagePath());
        assertTrue(scaled.exists());
        Dimension limits = new Dimension(StandUp45Main.MAX_NOTIFICATION_IMAGE_WIDTH, StandUp45Main.MAX_NOTIFICATION_IMAGE_HEIHT);
        assertTrue(javax.imageio.ImageIO.read(scaled).getWidth() <= limits.width);
        TestSupport.click(CENTRE.x, CENTRE.y, 1);
        assertTrue(TestSupport.waitFor(() -> !TestSupport.shows(Color.BLUE), 10000));

        menu("Reset default notification image");
        // Reset is expected to store this fixed relative path.
        assertEquals("./notification.png", StandUp45Main.getNotificationImagePath());
    }

    /** The web pages leave the program running, and so does a refused exit. */
    @Test
    public void f_updatesAboutAndExitWithoutConfirmationKeepTheProgramRunning() throws Exception {
        menu("Check for Updates");
        // The About button is pressed from the same menu, which must still be showing after Check
        // for Updates.
        assertNotNull(TestSupport.button("About StandUp45"));
        SwingUtilities.invokeLater(TestSupport.button("About StandUp45")::doClick);
        SwingUtilities.invokeLater(TestSupport.button("Exit")::doClick);
        assertTrue(TestSupport.waitFor(() -> TestSupport.button("No") != null, 5000));
        SwingUtilities.invokeLater(TestSupport.button("No")::doClick);
        // The confirmation dialog is gone and the timer still shows, so the refused exit left the
        // program running.
        assertTrue(TestSupport.waitFor(() -> TestSupport.button("No") == null, 5000));
        assertNotNull(TestSupport.timerText());
    }

    /** The timer's label leaves the graphics it is given to the border painted after it. */
    @Test
    public void g_timerLabelIsPaintedUnderItsBorder() {
        // Painted off screen into an image, without any window; a red pixel at (0,0) shows that
        // the 2-pixel border was drawn over the label's painting.
        ShadowLabel label = new ShadowLabel("00:00:01", 16);
        label.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
        label.setSize(120, 40);
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.createGraphics();
        label.paint(g);
        g.dispose();
        assertEquals(Color.RED.getRGB(), image.getRGB(0, 0));
    }
}
