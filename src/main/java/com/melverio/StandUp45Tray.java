/*
 * Puts an icon in the system tray when the platform supports one, and opens a small pop-up menu
 * near the screen corner each time the icon is clicked. The pop-up is an undecorated,
 * always-on-top JDialog that wraps a fresh StandUp45TrayMenu and is disposed as soon as it loses
 * focus. updateTrayIcon picks one of four images from the timer duration and enable flag read from
 * StandUp45Main, and setTime shows a time as the tooltip. Both public methods do nothing while
 * trayIcon is null, which is the case when the tray is unsupported.
 */
package com.melverio;

import java.awt.BorderLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class StandUp45Tray {

    /**
     * Stays null when SystemTray is unsupported; updateTrayIcon and setTime check it before
     * touching the tray.
     */
    TrayIcon trayIcon = null;
    /**
     * Replaced on every click, because each mouse release builds a new dialog and a new menu.
     */
    StandUp45TrayMenu trayMenu = null;
    /**
     * Resolved against this class's package, so the images sit under com/melverio/img on the
     * classpath; each duration has a normal and a disabled image.
     */
    ImageIcon logoImage45 = new ImageIcon(StandUp45Tray.class.getResource("img/45.png"));
    ImageIcon logoImage45Disabled = new ImageIcon(StandUp45Tray.class.getResource("img/45_disabled.png"));
    ImageIcon logoImage30 = new ImageIcon(StandUp45Tray.class.getResource("img/30.png"));
    ImageIcon logoImage30Disabled = new ImageIcon(StandUp45Tray.class.getResource("img/30_disabled.png"));

    public StandUp45Tray() {

        initSystemTray();
    }

    private void initSystemTray() {
        if (SystemTray.isSupported()) {
            trayIcon = new TrayIcon(logoImage45.getImage());
            // Scales the image to whatever size the platform gives tray icons.
            trayIcon.setImageAutoSize(true);

            try {
                SystemTray tray = SystemTray.getSystemTray();
                tray.add(trayIcon);

                // Runs only after add, so the icon at once reflects the stored duration and enable
                // flag; it also resets the tooltip.
                updateTrayIcon();
                trayIcon.setToolTip("StandUp45");

                // Add a listener for clicking the tray icon.
                trayIcon.addMouseListener(new MouseAdapter() {

                    @Override
                    public void mouseReleased(MouseEvent e) {

                        final JDialog trayIconMenuDialog = new JDialog();
                        trayIconMenuDialog.setUndecorated(true);
                        trayIconMenuDialog.setLayout(new BorderLayout());
                        trayIconMenuDialog.setAlwaysOnTop(true);
                        
                        trayMenu = new StandUp45TrayMenu(trayIconMenuDialog);
                        trayIconMenuDialog.add(trayMenu, BorderLayout.CENTER);

                        // pack must run before the position is computed, because getWidth and
                        // getHeight stay zero until the dialog is laid out.
                        trayIconMenuDialog.pack();
                        trayIconMenuDialog.addWindowFocusListener(new WindowFocusListener() {

                            @Override
                            public void windowGainedFocus(WindowEvent we) {
                            }

                            @Override
                            public void windowLostFocus(WindowEvent we) {
                                // Clicking anywhere outside the menu disposes it; the next
                                // click builds a new one.
                                trayIconMenuDialog.dispose();
                            }

                        });

                        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                        GraphicsDevice defaultScreen = ge.getDefaultScreenDevice();
                        Rectangle rect = defaultScreen.getDefaultConfiguration().getBounds();
                        // Placed from the default screen's bounds, not the click point: on a
                        // 1920x1080 screen with a 250x400 dialog, x = 1920 - 250 - 60 = 1610 and y
                        // = 1080 - 400 - 50 = 630.
                        int x = (int) rect.getMaxX() - trayIconMenuDialog.getWidth() - 60;
                        int y = (int) rect.getMaxY() - trayIconMenuDialog.getHeight() - 50;
                        trayIconMenuDialog.setLocation(x, y); // bottom right

                        trayIconMenuDialog.setVisible(true);
                    }
                });

                trayIcon.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent ev) {
                    }

                });

            } catch (Exception e) {
            }

        }
    }

    public void updateTrayIcon() {
        if (trayIcon != null) {
            // Any duration other than 30 gets the 45 image; every branch also sets the tooltip
            // back to the plain name, replacing any time written by setTime.
            long timerDuration = StandUp45Main.getTimerDuration();

            if (timerDuration == 30) {
                if (StandUp45Main.toEnableTimer()) {
                    trayIcon.setImage(logoImage30.getImage());
                    trayIcon.setToolTip("StandUp45");
                } else {
                    trayIcon.setImage(logoImage30Disabled.getImage());
                    trayIcon.setToolTip("StandUp45");
                }
            } else {
                if (StandUp45Main.toEnableTimer()) {
                    trayIcon.setImage(logoImage45.getImage());
                    trayIcon.setToolTip("StandUp45");
                } else {
                    trayIcon.setImage(logoImage45Disabled.getImage());
                    trayIcon.setToolTip("StandUp45");

                }
            }
        }
    }

    public void setTime(long totalSeconds) {
        if (trayIcon != null) {
            // Negative input is clamped so the tooltip shows 00:00:00 rather than negative fields.
            if (totalSeconds < 0) {
                totalSeconds = 0;
            }

            // For 3725 seconds: hours = 1, minutes = 125 / 60 = 2, seconds = 5, giving "01:02:05";
            // %02d only pads, so 100 hours or more prints three digits.
            long hours = totalSeconds / 3600;
            long minutes = totalSeconds % 3600 / 60;
            long seconds = totalSeconds % 60;

            trayIcon.setToolTip(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        }
    }
}
