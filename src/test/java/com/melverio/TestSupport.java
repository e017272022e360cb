/*
 * Helpers shared by the GUI and server tests. Windows are searched through Window.getWindows: each
 * showing window's component tree is walked depth first for the first label or button whose text
 * matches a regular expression, and a ShadowLabel's text is read by reflection. The screen is
 * checked by sampling a screenshot, one lazily made Robot moves and clicks the mouse, and waitFor
 * polls a condition until a deadline. PREFS is the node for StandUp45Main's package, so clearing
 * it resets the program's stored settings.
 */
package com.melverio;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;

import notificationserver.NotificationServer;

/** Shared helpers for the tests: the stand-in server, the screen, and the program's windows. */
class TestSupport {

    static final Preferences PREFS = Preferences.userNodeForPackage(StandUp45Main.class);
    static final Color DEFAULT_IMAGE = new Color(30, 110, 90);
    static final Color SERVER_IMAGE = new Color(200, 90, 20);
    static Robot robot;
    /**
     * Servers started here are never stopped, and binding a port twice would throw, so each port
     * is started once per JVM.
     */
    static final java.util.Set<Integer> STARTED = new java.util.HashSet<Integer>();

    /** Starts a stand-in notification server on the port and gives its base address. */
    static String startServer(int port) throws IOException {
        if (STARTED.add(port)) {
            // The properties path is relative to the working directory.
            new NotificationServer(port, "stubs/notification.properties").start();
        }
        return "http://127.0.0.1:" + port;
    }

    static Robot robot() throws AWTException {
        if (robot == null) {
            robot = new Robot();
        }
        return robot;
    }

    /**
     * Polls every 200 ms until the deadline, then calls once more so that a condition that turns
     * true at the very end still passes; exceptions from the condition propagate.
     */
    static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(200);
        }
        return condition.call();
    }

    static void click(int x, int y, int count) throws Exception {
        robot().mouseMove(x, y);
        for (int i = 0; i < count; i++) {
            robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
            // Presses follow each other with no delay, so a count of 2 gives a double-click;
            // waitForIdle lets the event queue deliver them.
            robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
        robot().waitForIdle();
    }

    /** Moves the mouse a second apart for a few seconds, so MouseMovementDetector sees movement. */
    static void moveMouse() throws Exception {
        for (int i = 0; i < 4; i++) {
            robot().mouseMove(200 + 20 * i, 200 + 10 * i);
            Thread.sleep(1000);
        }
    }

    /** Counts the screen's pixels close to the colour. */
    static int pixels(Color color) throws Exception {
        // Only the primary screen's size, taken from the origin, is captured.
        Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        BufferedImage shot = robot().createScreenCapture(screen);
        int count = 0;
        // Every second pixel in each direction is read, so counts are about a quarter of the true
        // area. A pixel counts when its channel differences sum to under 30; a pixel off by 10 in
        // each channel sums to 30 and does not count.
        for (int y = 0; y < shot.getHeight(); y += 2) {
            for (int x = 0; x < shot.getWidth(); x += 2) {
                Color c = new Color(shot.getRGB(x, y));
                if (Math.abs(c.getRed() - color.getRed()) + Math.abs(c.getGreen() - color.getGreen())
                        + Math.abs(c.getBlue() - color.getBlue()) < 30) {
                    count++;
                }
            }
        }
        return count;
    }

    static boolean shows(Color color) throws Exception {
        // 500 sampled pixels stand for roughly 2000 on screen.
        return pixels(color) > 500;
    }

    /** A label of any showing window whose text matches the pattern, or null. */
    static JLabel label(String pattern) {
        return first(JLabel.class, pattern);
    }

    static String timerText() {
        JLabel label = label("\\d\\d:\\d\\d:\\d\\d");
        return label == null ? null : painted((ShadowLabel) label);
    }

    /** A button of any showing window, found by its text. */
    static AbstractButton button(String text) {
        return first(AbstractButton.class, text);
    }

    /**
     * Windows are taken in Window.getWindows order, and the first match wins.
     */
    static <T extends Component> T first(Class<T> type, String pattern) {
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                T found = find(window, type, pattern);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends Component> T find(Component component, Class<T> type, String pattern) {
        if (type.isInstance(component)) {
            // A ShadowLabel is matched on its painted field rather than on getText; other
            // components give null but are still searched for children.
            String text = component instanceof ShadowLabel ? painted((ShadowLabel) component)
                    : component instanceof JLabel ? ((JLabel) component).getText()
                    : component instanceof AbstractButton ? ((AbstractButton) component).getText() : null;
            // matches needs the whole text to match, and the text is a regular expression, so
            // button("No") finds only a button labelled exactly "No".
            if (text != null && text.matches(pattern)) {
                return type.cast(component);
            }
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type, pattern);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text a ShadowLabel paints, which it keeps apart from JLabel's own. */
    static String painted(ShadowLabel label) {
        try {
            java.lang.reflect.Field text = ShadowLabel.class.getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(label);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so the calling test fails without
            // having to declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Writes a plain image of one colour. */
    static File image(String name, int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        File file = new File("target", name);
        // The format is the text after the last dot, so "large.PNG" gives "PNG", which ImageIO
        // accepts like "png". The file goes into target, which must exist.
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
        return file;
    }
}
