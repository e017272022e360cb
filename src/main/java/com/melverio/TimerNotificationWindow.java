/*
 * Shows an always-on-top, borderless notification window holding a user-chosen image and a bottom
 * strip with a countdown, a site link, an optional server notification and a change-image button,
 * and drives it over a local socket. main registers with ServerCommunication, builds the instance,
 * starts it as a thread, then reads the view-only flag from the arguments. The constructor only
 * queues the GUI build on the event thread, while run connects to the loopback IPC port and turns
 * each numeric line into a mm:ss countdown. Clicks write a command line back over the same socket,
 * then dispose the window and exit the whole process, as do "close", end of stream and read
 * errors.
 */
package com.melverio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Runs as its own thread: run is the socket reader, and the constructor leaves the GUI work to the
 * event thread.
 */
public class TimerNotificationWindow extends Thread {

    /**
     * Set once by main; viewOnly is written through it after the thread has started.
     */
    private static TimerNotificationWindow _instance = null;
    
    /**
     * These three components are created inside the event-thread runnable, so they stay null until
     * it has run, which is why setCountdownTime checks timerLabel.
     */
    private JWindow frame = null;
    private TranslucentPane bottomPanel = null;
    private ShadowLabel timerLabel = null;
    
    /**
     * One height is shared by the timer label and the site label so both sit on the same row of
     * the bottom strip.
     */
    private int timerLabelHeight = 36;

    // server
    Socket cSocket;
    /**
     * Assigned in run once the socket connects; out carries the commands written by writeLine.
     */
    BufferedReader in;
    PrintWriter out;
    
    /**
     * Set from a "view_only" argument; when true, clicks on the window, the site label or a linked
     * notification close it without sending "snooze". The change-image click still sends its
     * command.
     */
    private boolean viewOnly;

    /**
     * Create the application.
     */
    public TimerNotificationWindow() {
        
        viewOnly = false;
        
        in = null;
        out = null;

        // The constructor returns at once; the window is built and shown later on the event
        // dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        // An empty catch keeps the default look and feel if the system one cannot
                        // be set.
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());  // Look and Feel like the OS
                    } catch (Exception e1) {}
                    
                    
                    frame = new JWindow();
                    frame.setAlwaysOnTop(true);
                    // A press anywhere on the window body dismisses the notification: it sends
                    // "snooze" unless view-only, then ends the whole JVM, not just this window.
                    frame.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mousePressed(MouseEvent e) {
                            if (!viewOnly) {
                                try {
                                    writeLine(StandUp45Main.IPC_MSG_SNOOZE);
                                } catch (IOException ex) {
                                    Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                                                     
                            frame.dispose();
                            System.exit(0);
                        }
                    });
                    // A colour with alpha 0 makes the window background transparent, so only the
                    // image and the bottom strip show.
                    frame.setBackground(new Color(0,0,0,0));
                    frame.setContentPane(new TranslucentPane(0f));
                    frame.setLayout(new BorderLayout());
                    
                    // If the configured image file is missing, the default ./notification.png,
                    // relative to the working directory, is used and saved as the new path.
                    File imageFile = new File(StandUp45Main.getNotificationImagePath());
                    if (!imageFile.exists()) {
                        imageFile = new File(StandUp45Main.DEFAULT_NOTIFICATION_IMAGE_PATH);
                        StandUp45Main.setNotificationImagePath(StandUp45Main.DEFAULT_NOTIFICATION_IMAGE_PATH);
                    }
                    ImageIcon imageIcon;

                    int newIconWidth;
                    int newIconHeight;
                    
                    // The loader is picked by ImageUtil.isGIF on the stored path; non-GIF files
                    // are decoded in full through ImageIO below.
                    if (ImageUtil.isGIF(StandUp45Main.getNotificationImagePath())) {
                        // animated gif need to use url because using bi cannot preserve animation
                        imageIcon = new ImageIcon(imageFile.toURI().toURL());

                        newIconWidth = imageIcon.getIconWidth();
                        newIconHeight = imageIcon.getIconHeight();
                        if (newIconWidth != imageIcon.getIconWidth()
                                 || newIconHeight != imageIcon.getIconHeight()) {
                            imageIcon.setImage(imageIcon.getImage()
                                    .getScaledInstance(newIconWidth, newIconHeight, Image.SCALE_DEFAULT));
                        }
                    } else {
                        BufferedImage bufferedImage = ImageIO.read(imageFile);
                        // A file that no reader decodes gives the default image, as a missing
                        // one does.
                        if (bufferedImage == null) {
                            imageFile = new File(StandUp45Main.DEFAULT_NOTIFICATION_IMAGE_PATH);
                            StandUp45Main.setNotificationImagePath(StandUp45Main.DEFAULT_NOTIFICATION_IMAGE_PATH);
                            bufferedImage = ImageIO.read(imageFile);
                        }
                        imageIcon = new ImageIcon(bufferedImage);

                        newIconWidth = imageIcon.getIconWidth();
                        newIconHeight = imageIcon.getIconHeight();
                        if (newIconWidth != imageIcon.getIconWidth()
                                 || newIconHeight != imageIcon.getIconHeight()) {
                            imageIcon.setImage(imageIcon.getImage()
                                    .getScaledInstance(newIconWidth, newIconHeight, Image.SCALE_SMOOTH));
                        }
                    }
                    
                    int iconWidth = imageIcon.getIconWidth();
                    int iconHeight = imageIcon.getIconHeight();
                    
                    
                    // The scaled copy is made when either dimension is over its limit, so an image
                    // that is only too wide still takes this branch. GIF and PNG sources get a PNG
                    // copy in the app-data directory and all others a JPG copy.
                    if ((iconWidth > StandUp45Main.MAX_NOTIFICATION_IMAGE_WIDTH) || (iconHeight > StandUp45Main.MAX_NOTIFICATION_IMAGE_HEIHT)) {
                        StandUp45Main.makeAppDataDirectory();
                        
                        String newImagePath;
                        if (ImageUtil.isGIForPNG(StandUp45Main.getNotificationImagePath())) {
                            newImagePath = StandUp45Main.getAppDataNotificationPNGImagePath();
                        } else {
                            newImagePath = StandUp45Main.getAppDataNotificationJPGImagePath();
                        }
                    
                        // Errors while scaling are swallowed; a failed scaling or a missing copy
                        // then falls back to the default image, not to a copy from an earlier run.
                        boolean scaled = false;
                        try {
                            scaled = NotificationImageGenerator.generateScaledImage(StandUp45Main.getNotificationImagePath(), newImagePath, 
                                StandUp45Main.MAX_NOTIFICATION_IMAGE_WIDTH, StandUp45Main.MAX_NOTIFICATION_IMAGE_HEIHT);
                        } catch (Exception e) {}

                        imageFile = new File(newImagePath);
                        if (!scaled || !imageFile.exists()) {
                            newImagePath = StandUp45Main.DEFAULT_NOTIFICATION_IMAGE_PATH;
                            imageFile = new File(newImagePath);
                        }
                        
                        // The path actually loaded becomes the configured notification image path.
                        StandUp45Main.setNotificationImagePath(newImagePath);
                        
                        BufferedImage bufferedImage = ImageIO.read(imageFile);
                        imageIcon = new ImageIcon(bufferedImage);
                        
                        imageIcon.getImage().flush();
                        System.gc();
                    }
                    
                    imageIcon.setImage(imageIcon.getImage());
                    // Giving the label the icon's exact size makes pack fit the window around the
                    // image.
                    JLabel imageLabel = new JLabel(imageIcon);
                    imageLabel.setPreferredSize(new Dimension(imageIcon.getIconWidth(), imageIcon.getIconHeight()));

                    imageIcon.getImage().flush();

                    frame.add(imageLabel, BorderLayout.CENTER);

                    // The bottom strip uses BorderLayout: change-image button and timer on the
                    // west, server notification in the centre, site label on the east.
                    bottomPanel = new TranslucentPane(0.1f);
                    bottomPanel.setBackground(Color.BLACK);
                    bottomPanel.setLayout(new BorderLayout(0, 0));
                    
                    
                    // Starts empty and is filled later by setCountdownTime, queued by the socket
                    // thread.
                    timerLabel = new ShadowLabel("", 24);
                    timerLabel.setFont(new Font("Dialog", Font.PLAIN, 32));
                    timerLabel.setHorizontalAlignment(SwingConstants.LEFT);
                    timerLabel.setPreferredSize(new Dimension(120, timerLabelHeight));
                    
                    
                    
                    ShadowLabel standup45Label = new ShadowLabel("StandUp45.com", 16);
                    standup45Label.setHorizontalAlignment(SwingConstants.RIGHT);
                    standup45Label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    standup45Label.setPreferredSize(new Dimension(160, timerLabelHeight));
                    // Opens the site in the default browser when Desktop is supported; a browse
                    // failure is only logged and the label still sends snooze (unless view-only)
                    // and exits.
                    standup45Label.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mousePressed(MouseEvent e) {
                            if (Desktop.isDesktopSupported()) {
                                try {
                                    Desktop.getDesktop().browse(new URI("https://www.melverio.com"));
                                } catch (URISyntaxException ex) {
                                    Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                                } catch (IOException ex) {
                                    Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                            
                            if (!viewOnly) {
                                try {
                                    writeLine(StandUp45Main.IPC_MSG_SNOOZE);
                                } catch (IOException ex) {
                                    Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }

                            frame.dispose();
                            System.exit(0);
                        }
                    });

                    // Fetched while the window is being built on the event thread; a null result
                    // leaves the centre of the strip empty.
                    NotificationInfo notification = ServerCommunication.checkNotification();
                    if (notification != null) {
                        try {
                            JLabel serverNotificationLabel = new JLabel(notification.getMessage(), SwingConstants.CENTER);
                            serverNotificationLabel.setForeground(new Color(0, 0, 238));
                            serverNotificationLabel.setHorizontalAlignment(SwingConstants.CENTER);
                            serverNotificationLabel.setVerticalAlignment(SwingConstants.CENTER);
                            serverNotificationLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                            serverNotificationLabel.addMouseListener(new MouseAdapter() {
                                @Override
                                public void mousePressed(MouseEvent e) {
                                    // Without a link URL the click does nothing and the window
                                    // stays open; with one it browses, snoozes unless view-only,
                                    // and exits.
                                    if (notification.getLinkURL() != null) {
                                        if (Desktop.isDesktopSupported()) {
                                            try {
                                                Desktop.getDesktop().browse(new URI(notification.getLinkURL()));
                                            } catch (URISyntaxException ex) {
                                                Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                                            } catch (IOException ex) {
                                                Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                                            }
                                        }
                                        
                                        if (!viewOnly) {
                                            try {
                                                writeLine(StandUp45Main.IPC_MSG_SNOOZE);
                                            } catch (IOException ex) {
                                                Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                                            }
                                        }

                                        frame.dispose();
                                        System.exit(0);
                                    }
                                }
                            });
                        
                            BufferedImage img=null;
                            String urlStr = notification.getImageURL();
                            // The optional image is read from its URL; a read error is printed and
                            // a null result (no decoder for the data) also leaves the label
                            // text-only.
                            if (urlStr != null && urlStr.length() > 0) {
                                // A malformed URL string throws here and jumps to the catch below,
                                // so the notification label is never added to the strip.
                                URL url = new URL(urlStr);

                                try {
                                    img = ImageIO.read(url);
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }

                                if (img != null) {
                                    // Scaled to its own width and height, so the icon keeps the
                                    // image's original size.
                                    Image dimg = img.getScaledInstance(img.getWidth(), img.getHeight(), Image.SCALE_SMOOTH);
                                    ImageIcon notificationImageIcon = new ImageIcon(dimg);
                                    serverNotificationLabel.setIcon(notificationImageIcon);
                                }
                            }
                        
                            bottomPanel.add(serverNotificationLabel, BorderLayout.CENTER);
                        } catch (MalformedURLException ex) {
                            Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    
                    
                    // The icon is loaded from the classpath, relative to this class's package.
                    ImageIcon image = new ImageIcon(getClass().getResource("img/edit_image.png"));
                    JLabel changeImageLabel = new JLabel(image);
                    changeImageLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    
                    // Sends "change_image" whatever the view-only flag, then closes the window and
                    // exits.
                    changeImageLabel.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mousePressed(MouseEvent e) {
                            try {
                                writeLine(StandUp45Main.IPC_MSG_CHANGE_IMAGE);
                            } catch (IOException ex) {
                                Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                            }

                            frame.dispose();
                            System.exit(0);
                        }
                    });
                    // snooze label is on the east of the panel, so add image to the west of panel
                    
                    JPanel buttonLeftPanel = new JPanel();
                    // A 20-pixel left inset and a 10-pixel gap separate the edit icon from the
                    // timer text.
                    buttonLeftPanel.setBorder(new EmptyBorder(0, 20, 0, 0));
                    buttonLeftPanel.setOpaque(false);
                    buttonLeftPanel.setLayout(new BorderLayout(10, 0));
                    buttonLeftPanel.add(changeImageLabel, BorderLayout.WEST);
                    buttonLeftPanel.add(timerLabel, BorderLayout.CENTER);
                    
                    bottomPanel.add(buttonLeftPanel, BorderLayout.WEST);
                    bottomPanel.add(standup45Label, BorderLayout.EAST);
                    
                    frame.add(bottomPanel, BorderLayout.SOUTH);

                    // pack sizes the window to the image plus the strip, and a null relative
                    // component centres it on screen.
                    frame.pack();
                    frame.setLocationRelativeTo(null);
                    frame.setVisible(true);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    private Image getScaledImage(Image srcImg, int w, int h){
        BufferedImage resizedImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = resizedImg.createGraphics();

        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(srcImg, 0, 0, w, h, null);
        g2.dispose();

        return resizedImg;
    }
    
    /**
     * Acts only while frame is set, so a second call does nothing; otherwise it disposes the
     * window and ends the JVM.
     */
    public void disposeWindow() {
        if (frame != null) {
            frame.dispose();
            frame = null;

            timerLabel = null;
            System.exit(0);
        }
    }
    
    
    /**
     * Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05". Zero or a
     * negative value clears the label, and nothing happens before the label exists.
     */
    public void setCountdownTime(long totalSeconds) {
        if (totalSeconds <= 0) {
            if (timerLabel != null) {
                timerLabel.setText("");
            }
        } else {
            if (timerLabel != null) {
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;
                timerLabel.setText(String.format("%02d:%02d", minutes, seconds));
            }
        }
    }
    
    
    @Override
    public void run() {

        try {
            // Connects to the loopback address on the IPC port from StandUp45Main; if the
            // connection or stream setup fails, the error is logged and the process exits.
            cSocket = new Socket("127.0.0.1", StandUp45Main.getIPCPort());

            in = new BufferedReader(
                    new InputStreamReader(cSocket.getInputStream(),
                            "utf-8"));
            
            // The writer auto-flushes, and write also flushes after each print.
            out = new PrintWriter(
                    new OutputStreamWriter(cSocket.getOutputStream(),
                            "utf-8"),
                    true);


            String line = null;
                
            while (true) {
                try {
                    // Each incoming line is either "close" or a decimal number of seconds left;
                    // null means the peer closed the stream.
                    line = in.readLine();
                    
                    if (StandUp45Main.IPC_MSG_CLOSE.equals(line)) {
                        System.exit(0);
                    } else if (line == null) {
                        // connection closed by the other side
                        System.exit(0);
                    } else {
                        try {
                            final long seconds = Long.parseLong(line);
                            // The label is set on the event thread, after the window built there.
                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    setCountdownTime(seconds);
                                }
                            });
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    System.exit(0);
                }
            }            
        } catch (IOException ex) {
            Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
            System.exit(0);
        }
    }
    
    /**
     * Appends a newline so each command arrives as one line; both writers are synchronized so
     * concurrent callers cannot interleave messages.
     */
    private synchronized void writeLine(String msg) throws IOException {
        write(msg + "\n");
    }

    private synchronized void write(String msg) throws IOException {
        out.print(msg);
        out.flush();
    }

    /**
     * Registers first, then builds the window (GUI queued) and starts the socket thread;
     * view_only, matched without regard to case, is applied last.
     */
    public static void main(String[] args) {
        ServerCommunication.register();
        
        _instance  = new TimerNotificationWindow();
        _instance.start();
        
        for (String s : args) {
            if (s.equalsIgnoreCase("view_only")) {
                _instance.viewOnly = true;
            }
        }
    }
}
