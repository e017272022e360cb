/*
 * Shows a small always-on-top, transparent countdown window in hh:mm:ss that the user can drag and
 * click. The constructor sizes it from one of three presets chosen by
 * StandUp45Main.getTimerSize(), puts it at the saved position or a default bottom-right spot, and
 * shows 00:00:00. setTimer formats the time on the caller's thread and sets the text on the event
 * thread. The inner mouse listener moves the window on drag and saves its position on release,
 * opens a menu dialog above the window after a click that did not drag, and restarts the timer and
 * closes that menu on a double click.
 */
package com.melverio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class TimerWindow {
    
    private JWindow frame = null;
    private JLabel  timerLabel = null;
    /**
     * Holds the last value given to setTimer, never negative.
     */
    private long totalSeconds = 0; // total seconds
    
    /**
     * Margins from the screen's right and bottom edges, used only when no saved location exists.
     */
    private int screenRightOffset = 30;
    private int screenBottomOffset = 70;

    /**
     * Parallel presets indexed by the timer size setting, which must be 0, 1 or 2; for example
     * size 1 gives 36-point text in a 190x55 area.
     */
    private static final int TIMER_TEXT_SIZE[] = {24, 36, 60};
    private static final int TIMER_WIDTH[] = {140, 190, 280};
    private static final int TIMER_HEIGHT[] = {40, 55, 80};
    
    /**
     * Create the application.
     */
    public TimerWindow() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());  // Look and Feel like the OS
        } catch (Exception e) {}
        

        frame = new JWindow();
        frame.setAlwaysOnTop(true);
        frame.setBackground(new Color(0,0,0,0));
        frame.setContentPane(new TranslucentPane(0f));
        frame.setLayout(new BorderLayout());


        timerLabel = new ShadowLabel("", TIMER_TEXT_SIZE[StandUp45Main.getTimerSize()]);
        timerLabel.setPreferredSize(new Dimension(TIMER_WIDTH[StandUp45Main.getTimerSize()], TIMER_HEIGHT[StandUp45Main.getTimerSize()]));
        
        timerLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        
        MouseAdapter timerMouseAdapter = new TimerMouseListener();
        
        timerLabel.addMouseListener(timerMouseAdapter);
        timerLabel.addMouseMotionListener(timerMouseAdapter);

        JPanel timerPanel = new JPanel();
        timerPanel.setOpaque(false);
        timerPanel.setPreferredSize(new Dimension(TIMER_WIDTH[StandUp45Main.getTimerSize()], TIMER_HEIGHT[StandUp45Main.getTimerSize()]));
        timerPanel.setLayout(new BorderLayout());
        timerPanel.add(timerLabel, BorderLayout.EAST);
        frame.add(timerPanel, BorderLayout.SOUTH);
        
        frame.pack();
        
        /* Bounds of the default screen */
        GraphicsEnvironment ge =
            GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice defaultScreen = ge.getDefaultScreenDevice();
        Rectangle rect = defaultScreen.getDefaultConfiguration().getBounds();

        int x = StandUp45Main.getTimerLocationX();
        int y = StandUp45Main.getTimerLocationY();
        
        // A negative saved coordinate means no stored position. With a 1920x1080 screen and a
        // 190x55 window, x = 1920 - 190 - 30 = 1700 and y = 1080 - 55 - 70 = 955.
        if (x < 0) {
            x = (int)rect.getMaxX() - frame.getWidth() - screenRightOffset;
        }
        if (y < 0) {
            y = (int)rect.getMaxY() - frame.getHeight() - screenBottomOffset;
        }
        
        setWindowLocation(x, y);
        
        frame.setVisible(true);
        
        setTimer(totalSeconds);
    }
    
    /**
     * Clamps the window onto the default screen: x to 0 through maxX - width, and y to 0 through
     * maxY - height - 30.
     */
    private void setWindowLocation(int x, int y) {
        /* Bounds of the default screen */
        GraphicsEnvironment ge =
            GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice defaultScreen = ge.getDefaultScreenDevice();
        Rectangle rect = defaultScreen.getDefaultConfiguration().getBounds();
        
        if (x < 0) {
            x = 0;
        } else if (x > (int)rect.getMaxX() - frame.getWidth()) {
            x = (int)rect.getMaxX() - frame.getWidth();
        }
        
        if (y < 0) {
            y = 0;
        } else if (y > (int)rect.getMaxY() - frame.getHeight() - 30) {
            // 30 is just for offset so it won't be stuck at the bottom of the screen
            y = (int)rect.getMaxY() - frame.getHeight() - 30;
        }
        
        frame.setLocation(x, y);
    }
    
    /**
     * Disposes only once; after this, setTimer skips the label update because timerLabel is null.
     */
    public void disposeWindow() {
        if (frame != null) {
            frame.dispose();
            frame = null;

            timerLabel = null;
        }
    }
    
    /**
     * A negative value is stored as 0. For 3725 seconds: hours 1, minutes 125 / 60 = 2, seconds 5,
     * giving "01:02:05".
     */
    public void setTimer(long totalSeconds) {
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        this.totalSeconds = totalSeconds;

        if (timerLabel != null) {
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            long seconds = totalSeconds % 60;
            
            final String timerText = String.format("%02d:%02d:%02d", hours, minutes, seconds);

            // The event-thread task checks the label again because disposeWindow may clear it
            // before the task runs.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    if (timerLabel != null) {
                        timerLabel.setText(timerText);
                    }
                }
            });
        }
    }

    /**
     * Tells apart a drag, a single click and a double click on the timer label, and owns the menu
     * dialog opened by a click.
     */
    class TimerMouseListener extends MouseAdapter {
        
        /**
         * Set on press and cleared by a drag or a double click; release opens the menu only while
         * it is still true.
         */
        private boolean toShowMenu;
        private Point frameOriginalPosition;
        private Point mouseOriginalPosition;
        
        JDialog trayIconMenuDialog = null;
        
        public TimerMouseListener() {
            toShowMenu = false;
            frameOriginalPosition = null;
            mouseOriginalPosition = null;
        }

        @Override
        public void mouseClicked(MouseEvent evt) {
            // The first click of the pair has already gone through press and release and opened
            // the menu, so it is closed here on the event thread.
            if(evt.getClickCount()==2){ //detect double clicks
                StandUp45Main.restartTimer();
                toShowMenu = false; 
                
                // let's close trayIconMenuDialog because one-click event is always fired before 
                if (trayIconMenuDialog != null) {
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            if (trayIconMenuDialog != null) {
                                trayIconMenuDialog.dispose();
                                trayIconMenuDialog = null;
                            }
                        }
                    });
                }
            }
        }
        
        @Override
        public void mousePressed(MouseEvent evt) {
            // Saves the starting screen positions of mouse and window so a drag moves the window
            // by the mouse's offset.
            mouseOriginalPosition = evt.getLocationOnScreen();
            frameOriginalPosition = frame.getLocation();
            
            if (trayIconMenuDialog != null) {
                SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                        if (trayIconMenuDialog != null) {
                            trayIconMenuDialog.dispose();
                            trayIconMenuDialog = null;
                        }
                    }
                });
            }
            
            toShowMenu = true;
        }
    
        @Override
            public void mouseReleased(MouseEvent evt) {
                // The location is saved on every release, including a click that did not move the
                // window.
                StandUp45Main.setTimerLocationX(frame.getX());
                StandUp45Main.setTimerLocationY(frame.getY());

                if (toShowMenu) {
                    trayIconMenuDialog = new JDialog();
                    trayIconMenuDialog.setUndecorated(true);
                    trayIconMenuDialog.setLayout(new BorderLayout());
                    trayIconMenuDialog.setAlwaysOnTop(true);
                    
                    StandUp45TrayMenu trayMenu = new StandUp45TrayMenu(trayIconMenuDialog);
                    
                    trayIconMenuDialog.add(trayMenu, BorderLayout.CENTER);
                    trayIconMenuDialog.pack();
                    
                    trayIconMenuDialog.addWindowFocusListener(new WindowFocusListener() {
                        @Override
                        public void windowGainedFocus(WindowEvent we) {}

                        @Override
                        public void windowLostFocus(WindowEvent we) {
                            // Dispose when lose focus, any moving or resizing will cause losting focus, so simply dispose because it costs almost zero to re-generate it when click again
                            
                            if (trayIconMenuDialog != null) {
                                trayIconMenuDialog.dispose();
                                trayIconMenuDialog = null;
                            }
                        }
                    });

                    // Puts the menu just above the window, left edges lined up, then pulls it left
                    // if it would pass the screen's right edge. A window at y = 20 under a menu
                    // 100 pixels high gives y = -80, which is clamped to the screen top.
                    int x = frame.getX();
                    int y = frame.getY() - trayIconMenuDialog.getHeight();
                    
                    /* Bounds of the default screen */
                    GraphicsEnvironment ge =
                        GraphicsEnvironment.getLocalGraphicsEnvironment();
                    GraphicsDevice defaultScreen = ge.getDefaultScreenDevice();
                    Rectangle rect = defaultScreen.getDefaultConfiguration().getBounds();
                    if (x > rect.getMaxX() - trayIconMenuDialog.getWidth()) {
                        x = (int)(rect.getMaxX() - trayIconMenuDialog.getWidth());
                    }
                    if (y < rect.getY()) {
                        y = (int)rect.getY();
                    }
                    
                    trayIconMenuDialog.setLocation(x, y);
                    trayIconMenuDialog.setVisible(true);
                }

            }
        
        @Override
            public void mouseDragged(MouseEvent evt) {
                Point mousePosition = evt.getLocationOnScreen();
                // New position is the window's start plus the mouse offset: a window at (1700,955)
                // pressed at (1750,970) and dragged to (1650,900) moves to (1600,885), then is
                // clamped by setWindowLocation.
                setWindowLocation(frameOriginalPosition.x + mousePosition.x - mouseOriginalPosition.x,
                        frameOriginalPosition.y + mousePosition.y - mouseOriginalPosition.y);
                toShowMenu = false;
            }
    }
    
}
