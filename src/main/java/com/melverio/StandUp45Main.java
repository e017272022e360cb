/*
 * Runs the break-reminder loop: a background thread polls mouse activity once a second, measures
 * continuous activity against a configurable duration, and asks a separate notification-window
 * process to appear once that duration passes. main registers with the server, builds the single
 * instance held in _instance and starts it; run then starts the StandUp45MainIPC thread, loads
 * settings from Preferences and loops forever. Static getters and setters wrap the per-user
 * Preferences node, and the setters also update the static timer flags and, once _instance exists,
 * show, hide or restart the timer window so changes take effect without waiting for the loop. A
 * floating timer window or the tray label displays elapsed or remaining seconds.
 */
package com.melverio;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Extends Thread so the activity loop in run executes off the caller's thread; main creates the
 * one instance, and static methods reach it through _instance.
 */
public class StandUp45Main extends Thread
{
  /**
   * Set by main before start; the static methods that touch the running loop check it for null, so
   * calls made earlier only change preferences and static fields.
   */
  private static StandUp45Main _instance = null;
  
  public static final String PRODUCT_NAME = "StandUp45";
  public static final String PRODUCT_VERSION_STRING = "1.0.2";
  public static final int PRODUCT_VERSION_NUMBER = 2;
  
  public static final String APP_DATA_DIR = ".StandUp45";
  public static final String APP_DATA_NOTIFICATION_JPG_IMAGE = "notification.jpg";
  public static final String APP_DATA_NOTIFICATION_PNG_IMAGE = "notification.png";

  // Preference keys
  private static final Preferences PREFS = Preferences.userNodeForPackage(StandUp45Main.class);
  private static final String PREFS_KEY_UUID = "uuid";
  private static final String PREFS_KEY_TOKEN = "token";
  private static final String PREFS_KEY_NOTIFICATION_SERVER = "notification_server";
  private static final String DEFAULT_NOTIFICATION_SERVER = "https://notify.breakreminder.example";
  private static final String PREFS_KEY_TIMER_DURATION = "duration";
  private static final String PREFS_KEY_TIMER_COUNT_UP_OR_DOWN = "count_up_down";
  private static final String PREFS_KEY_SHOW_TIMER = "show_timer";
  private static final String PREFS_KEY_ENABLE_TIMER = "enable_timer";
  private static final String PREFS_KEY_ALLOW_RESTART = "allow_restart";
  private static final String PREFS_KEY_ALLOW_SNOOZE = "allow_snooze";
  private static final String PREFS_KEY_NOTIFICATION_IMAGE_LAST_OPEN_PATH = "last_open_notification_image"; // Last path of image file previously selected for use by user as notification window background image 
  private static final String PREFS_KEY_NOTIFICATION_IMAGE_PATH = "notification_image"; // Notification window background image to use
  private static final String PREFS_KEY_NOTIFCATION_CHECK_TIME = "notification_check_time";
  private static final String PREFS_KEY_NEXT_NOTIFCATION_CHECK_TIME = "next_notification_check_time";
  private static final String PREFS_KEY_TIMER_LOCATION_X = "timer_location_x";
  private static final String PREFS_KEY_TIMER_LOCATION_Y = "timer_location_y";
  private static final String PREFS_KEY_TIMER_SIZE = "timer_size";
  public static final int TIMER_SIZE_SMALL = 0;
  public static final int TIMER_SIZE_NORMAL = 1;
  public static final int TIMER_SIZE_LARGE = 2;
  private static final String PREFS_KEY_IPC_PORT = "ipc_port";
  /**
   * Default for getIPCPort; StandUp45MainIPC starts from 20299 and increments before its first
   * bind, so its first attempt is also 20300.
   */
  public static final int IPC_PORT = 20300;
  
  public static final String IPC_MSG_SNOOZE = "snooze";
  public static final String IPC_MSG_CHANGE_IMAGE = "change_image";
  public static final String IPC_MSG_CLOSE = "close";
  
  public static final String DEFAULT_NOTIFICATION_IMAGE_PATH = "./notification.png";
  
  /**
   * Read once when the class loads, so the image limits below do not follow later resolution
   * changes.
   */
  private static final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize(); // Current screen resolution
  /**
   * For a 1920x1080 screen the limits come to 1280 wide and 1080*2/3 - 150 = 570 high.
   */
  public static final int MAX_NOTIFICATION_IMAGE_WIDTH = dim.width*2/3;
  public static final int MAX_NOTIFICATION_IMAGE_HEIHT = dim.height*2/3 - 150;
  
  /**
   * Polled once per loop pass to decide whether the user is active.
   */
  private MouseMovementDetector mouseDetector = null;
  
  /**
   * Created and started in run rather than in the constructor, so it stays null until the thread
   * starts.
   */
  private StandUp45MainIPC notificationWindowIPC = null;
  
  /**
   * Non-null only while the timer window exists; showTimer creates it and hideTimer disposes it
   * and clears the reference.
   */
  private TimerWindow timerWindow = null;
  
  /**
   * 45 minutes = 2,700,000 ms by default; run and setTimerDuration replace it with the stored
   * minutes times 60,000.
   */
  private static long notificationTime = 45 * 60 * 1000; // time of activity until the user is notified
  /**
   * Ten minutes = 600,000 ms without mouse movement ends the current activity period and closes
   * the notification window.
   */
  private static final long CANCEL_TIMER_TIME = 10 * 60 * 1000; // time where the user is considered on a long break
  
  /**
   * Kept static so the static setters can change them directly and the running loop sees the
   * change on its next pass.
   */
  private static boolean timerEnabled = true;
  private static boolean toShowTimer = true;
  private static boolean isTimerCountUp = true; // true - count up, false - count down
  
  private boolean timerStarted = false;
  private boolean toSnooze = false;
  
  /**
   * While toSnooze is set, the loop measures the notification delay from here instead of from
   * timerStartTime.
   */
  private long snoozeTime = 0; // The time when the user snoozes the notification so that we won't notify user for another timer duration
  
  /**
   * Reset by startTimer only when a new activity period begins; the elapsed and remaining times
   * shown are measured from it.
   */
  private long timerStartTime = System.currentTimeMillis(); // The time when we start counting the inactivity
  private long currTime = timerStartTime;
  
  private StandUp45Tray tray = null;
  
  /**
   * A look-and-feel failure is printed and ignored, so startup continues with the default look.
   */
  public StandUp45Main()
  {
    mouseDetector = new MouseMovementDetector();
    
    try
    {
      UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    tray = new StandUp45Tray();
  }
  
  /**
   * Settings are read from preferences once here; later changes reach the loop through the static
   * setters, not by rereading.
   */
  public void run()
  {
    currTime = System.currentTimeMillis();
    timerStartTime = currTime;
    long lastMouseStopTime = currTime;
    boolean mouseStopped = false;
    
    // Started before the loop because each pass may write to the notification window through this
    // object.
    notificationWindowIPC = new StandUp45MainIPC(this);
    notificationWindowIPC.start();
    
    timerEnabled = toEnableTimer();
    toShowTimer = toShowTimer();
    isTimerCountUp = isTimerCountUp();
    // The stored value is minutes: 45 becomes 45 * 60 * 1000 = 2,700,000 ms.
    notificationTime = getTimerDuration() * 60 * 1000;
    
    while (true)
    {
      currTime = System.currentTimeMillis();
      
      if (timerEnabled)
      {
        // Move mouse to indicate presence
        if (mouseDetector.isMouseMoving())
        {
          // Movement either begins a new period or, while one runs, leaves its start time
          // untouched; 0 is sent as the break countdown because the user is active.
          startTimer();
          mouseStopped = false;
          if (notificationWindowIPC != null) notificationWindowIPC.setCountdownTime(0);
        }
        else
        {
          if (!mouseStopped) // At some point where we noticed the user has stopped moving
          {
            // The first idle pass records when the pause began; later idle passes compare against
            // it.
            lastMouseStopTime = currTime;
            mouseStopped = true;
          }
          else if (currTime - lastMouseStopTime > CANCEL_TIMER_TIME) // Stopped too long, will allow longer break
          {
            // After more than ten idle minutes the break counts as taken: the period ends, any
            // snooze is dropped, and the next movement starts counting from zero.
            timerStarted = false;
            toSnooze = false;

            hideNotificationWindow();
          }
          else
          {
            // Sends the seconds left before the pause counts as a full break, for example 4 idle
            // minutes gives (600000 - 240000) / 1000 = 360.
            if (notificationWindowIPC != null) notificationWindowIPC.setCountdownTime((CANCEL_TIMER_TIME - (currTime - lastMouseStopTime)) / 1000);
          }
        }

        if (timerStarted)
        {
          // A snooze moves the reference point to snoozeTime, giving one more full duration before
          // the window is requested again; timerStartTime is kept, so the displayed count keeps
          // running from the original start.
          if (toSnooze)
          {
            if (currTime - snoozeTime > notificationTime &&
                !notificationWindowIPC.isNotificationWindowShowing())
            {
              // This call can hold up the loop for up to 30 seconds while it waits for the window
              // process to connect.
              notificationWindowIPC.showNotificationWindow();
            }
          }
          else if (currTime - timerStartTime > notificationTime &&
                   !notificationWindowIPC.isNotificationWindowShowing())
          {
            notificationWindowIPC.showNotificationWindow();
          }
          
          if (toShowTimer)
            showTimer();

          // The tray label carries the time only when the floating timer window is switched off.
          if (!toShowTimer)
          {
            if (isTimerCountUp) // Count upwards
            {
              tray.setTime((currTime - timerStartTime) / 1000);
            }
            else // Count downwards
            {
              // Rounds to the nearest second: with 2,700,000 ms and 1,500 ms elapsed, 2698.5
              // rounds to 2699; the value turns negative once the duration has passed.
              tray.setTime(Math.round((notificationTime - (currTime - timerStartTime)) / 1000.0));
            }
          }

          // Read once: the menu's setters may dispose and clear the window meanwhile.
          TimerWindow window = timerWindow;
          if (window != null)
          {
            if (isTimerCountUp) // Count upwards
            {
              // Counting up truncates by integer division while counting down rounds, so the two
              // modes can differ by one second at the same moment.
              window.setTimer((currTime - timerStartTime) / 1000);
            }
            else // Count downwards
            {
              window.setTimer(Math.round((notificationTime - (currTime - timerStartTime)) / 1000.0));
            }
          }
        }
        else
        {
          // Outside an activity period no timer window is kept.
          hideTimer();
        }
      }
      else
      {
        // A disabled timer ends any period and snooze on each pass, so enabling it later starts
        // counting afresh.
        timerStarted = false;
        toSnooze = false;
        
        hideNotificationWindow();        
        hideTimer();
      }
      
      // Catches a window left over after toShowTimer was switched off, whether or not the timer is
      // enabled.
      if (!toShowTimer)
      {
        hideTimer();
      }
      
      try
      {
        // One-second tick; an interruption is ignored and the loop simply carries on.
        Thread.sleep(1000);
      }
      catch (Exception e) {}
    }
  }
  
  
  /**
   * Reached through the static updateTrayIcon, so callers need no reference to the instance.
   */
  private void updateTrayIconInInstance()
  {
    if (tray != null)
    {
      tray.updateTrayIcon();
    }
  }
  
  public static void updateTrayIcon()
  {
    if (_instance != null)
    {
      _instance.updateTrayIconInInstance();
    }
  }
  
  /**
   * Sends the close message to the connected window; when no window is connected the write is
   * skipped.
   */
  private void hideNotificationWindow()
  {
    notificationWindowIPC.hideNotificationWindow();
  }
  
  /**
   * Opens a new period only when none is running, so repeated calls during activity keep the
   * original start time; the window is seeded with 0 or the full duration in seconds, for example
   * 2,700,000 / 1000 = 2700.
   */
  private synchronized void startTimer()
  {
    if (!timerStarted)
    {
      timerStartTime = System.currentTimeMillis();
      timerStarted = true;
      toSnooze = false;
      
      if (toShowTimer)
      {
        showTimer();
      
        if (isTimerCountUp) // Count upwards
        {
          timerWindow.setTimer(0);
        }
        else // Count downwards
        {
          timerWindow.setTimer(notificationTime / 1000);
        }
      }
    }
  }
  
  /**
   * Synchronized with showTimer because both the loop thread and the static setters create and
   * dispose the window; clearing the reference lets showTimer build a fresh one.
   */
  private synchronized void hideTimer()
  {
    if (timerWindow != null)
    {
      timerWindow.disposeWindow();
      timerWindow = null;
      System.gc();
    }
  }
  
  /**
   * Does nothing while a window exists, so calling it every pass is cheap; a new window starts
   * with the value the loop would show at currTime.
   */
  private synchronized void showTimer()
  {
    if (timerWindow == null)
    {
      timerWindow = new TimerWindow();
      
      if (isTimerCountUp) // Count upwards
      {
        timerWindow.setTimer((currTime - timerStartTime) / 1000);
      }
      else // Count downwards
      {
        timerWindow.setTimer(Math.round((notificationTime - (currTime - timerStartTime)) / 1000.0));
      }
    }
  }
  
  /**
   * Called by StandUp45MainIPC when a window sends the snooze message; timerStartTime is left as
   * it was.
   */
  public void snooze()
  {
    toSnooze = true;
    snoozeTime = System.currentTimeMillis();
  }
  
  /**
   * Clearing timerStarted first forces startTimer to reset timerStartTime to now and drop any
   * snooze.
   */
  public static void restartTimer()
  {
    if (_instance != null)
    {
      _instance.timerStarted = false;
      
      _instance.hideNotificationWindow();        
      _instance.startTimer();
    }
  }
  
  
  public static long getTimerDuration()
  {
    return PREFS.getLong(PREFS_KEY_TIMER_DURATION, 45L);
  }
  /**
   * Saves the minutes and applies them at once, for example 30 becomes 1,800,000 ms, then forces
   * the timer on and visible and rebuilds the window so its value reflects the new duration.
   */
  public static void setTimerDuration(long value)
  {
    PREFS.putLong(PREFS_KEY_TIMER_DURATION, value);
    notificationTime = value * 60 * 1000;
    setEnableTimer(true); // If user set new timer duration, probably intends to enable timer
    setShowTimer(true);
    if (_instance != null)
    {
      _instance.hideTimer();
      _instance.showTimer();
    }
  }
  
  public static boolean toShowTimer()
  {
    return PREFS.getBoolean(PREFS_KEY_SHOW_TIMER, true);
  }
  /**
   * Checks the static timerEnabled, so the window stays hidden while the timer is disabled even
   * though the preference is saved.
   */
  public static void setShowTimer(boolean value)
  {
    PREFS.putBoolean(PREFS_KEY_SHOW_TIMER, value);
    toShowTimer = value;
    if (_instance != null)
    {
      if (timerEnabled && toShowTimer)
      {
        _instance.showTimer();
      }
      else
      {
        _instance.hideTimer();
      }
    }
  }
  
  public static boolean isTimerCountUp()
  {
    return PREFS.getBoolean(PREFS_KEY_TIMER_COUNT_UP_OR_DOWN, true);
  }
  /**
   * Rebuilding the window after the change makes the display switch direction immediately.
   */
  public static void setTimerCountUp(boolean value)
  {
    PREFS.putBoolean(PREFS_KEY_TIMER_COUNT_UP_OR_DOWN, value);
    isTimerCountUp = value;
    setEnableTimer(true); // If user set new count direction, probably intends to enable timer
    setShowTimer(true);
    if (_instance != null)
    {
      _instance.hideTimer();
      _instance.showTimer();
    }
  }
  
  public static boolean toEnableTimer()
  {
    return PREFS.getBoolean(PREFS_KEY_ENABLE_TIMER, true);
  }
  /**
   * Enabling calls startTimer, which keeps a running period; disabling only hides the timer window
   * here and the loop ends the period on its next pass.
   */
  public static void setEnableTimer(boolean value)
  {
    PREFS.putBoolean(PREFS_KEY_ENABLE_TIMER, value);
    timerEnabled = value;
    if (_instance != null)
    {
      if (timerEnabled)
      {
        _instance.startTimer();
      }
      else
      {
        _instance.hideTimer();
      }
    }
  }

  public static boolean toAllowSnooze()
  {
    return PREFS.getBoolean(PREFS_KEY_ALLOW_SNOOZE, true);
  }
  public static void setAllowSnooze(boolean value)
  {
    PREFS.putBoolean(PREFS_KEY_ALLOW_SNOOZE, value);
  }
  
  public static boolean toAllowRestart()
  {
    return PREFS.getBoolean(PREFS_KEY_ALLOW_RESTART, true);
  }
  public static void setAllowRestart(boolean value)
  {
    PREFS.putBoolean(PREFS_KEY_ALLOW_RESTART, value);
  }

  
  /**
   * The default is a path relative to the working directory.
   */
  public static String getNotificationImagePath()
  {
    return (PREFS.get(PREFS_KEY_NOTIFICATION_IMAGE_PATH, DEFAULT_NOTIFICATION_IMAGE_PATH));
  }
  public static void setNotificationImagePath(String value)
  {
    PREFS.put(PREFS_KEY_NOTIFICATION_IMAGE_PATH, value);
  }
  
  /**
   * Defaults to DEFAULT_NOTIFICATION_IMAGE_PATH, which changeNotificationImage treats as no
   * earlier choice.
   */
  public static String getNotificationImageLastOpenPath()
  {
    return (PREFS.get(PREFS_KEY_NOTIFICATION_IMAGE_LAST_OPEN_PATH, DEFAULT_NOTIFICATION_IMAGE_PATH));
  }
  public static void setNotificationImageLastOpenPath(String value)
  {
    PREFS.put(PREFS_KEY_NOTIFICATION_IMAGE_LAST_OPEN_PATH, value);
  }

  
  public static String getUserHomeDirectory()
  {
    return (System.getProperty("user.home"));
  }
  
  /**
   * Both image paths below sit inside this directory under the user's home.
   */
  public static String getAppDataDirectory()
  {
    return (System.getProperty("user.home") + File.separator + APP_DATA_DIR);
  }
  
  public static String getAppDataNotificationJPGImagePath()
  {
    return (System.getProperty("user.home") + File.separator + APP_DATA_DIR + File.separator + APP_DATA_NOTIFICATION_JPG_IMAGE);
  }
  
  public static String getAppDataNotificationPNGImagePath()
  {
    return (System.getProperty("user.home") + File.separator + APP_DATA_DIR + File.separator + APP_DATA_NOTIFICATION_PNG_IMAGE);
  }

  
  /**
   * Returns null when never stored; isComputerRegistered relies on that.
   */
  public static String getUUID()
  {
    return (PREFS.get(PREFS_KEY_UUID, null));
  }
  public static void setUUID(String value)
  {
    PREFS.put(PREFS_KEY_UUID, value);
  }

  
  public static String getToken()
  {
    return (PREFS.get(PREFS_KEY_TOKEN, null));
  }
  public static void setToken(String value)
  {
    PREFS.put(PREFS_KEY_TOKEN, value);
  }

  
  /**
   * 0 when no check time has been stored.
   */
  public static long getLastNotificationCheckTime()
  {
    return (PREFS.getLong(PREFS_KEY_NOTIFCATION_CHECK_TIME, 0L));
  }
  public static void setLastNotificationCheckTime(long value)
  {
    PREFS.putLong(PREFS_KEY_NOTIFCATION_CHECK_TIME, value);
  }

  
  public static long getNextNotificationCheckTime()
  {
    return (PREFS.getLong(PREFS_KEY_NEXT_NOTIFCATION_CHECK_TIME, 0L));
  }
  public static void setNextNotificationCheckTime(long value)
  {
    PREFS.putLong(PREFS_KEY_NEXT_NOTIFCATION_CHECK_TIME, value);
  }

  
  public static String getNotificationServer()
  {
    return (PREFS.get(PREFS_KEY_NOTIFICATION_SERVER, DEFAULT_NOTIFICATION_SERVER));
  }
  public static void setNotificationServer(String value)
  {
    PREFS.put(PREFS_KEY_NOTIFICATION_SERVER, value);
  }

  
  /**
   * -1 when no position has been stored.
   */
  public static int getTimerLocationX()
  {
    return (PREFS.getInt(PREFS_KEY_TIMER_LOCATION_X, -1)); 
  }
  public static void setTimerLocationX(int value)
  {
    PREFS.putInt(PREFS_KEY_TIMER_LOCATION_X, value);
  }
  
  
  public static int getTimerLocationY()
  {
    return (PREFS.getInt(PREFS_KEY_TIMER_LOCATION_Y, -1));
  }
  
  public static void setTimerLocationY(int value)
  {
    PREFS.putInt(PREFS_KEY_TIMER_LOCATION_Y, value);
  }
  
  
  public static int getTimerSize()
  {
    return (PREFS.getInt(PREFS_KEY_TIMER_SIZE, TIMER_SIZE_NORMAL));
  }
  /**
   * Values outside TIMER_SIZE_SMALL to TIMER_SIZE_LARGE (0 to 2) are dropped without saving; a
   * valid size re-enables the timer and rebuilds its window.
   */
  public static void setTimerSize(int value)
  {
    if (value < TIMER_SIZE_SMALL || value > TIMER_SIZE_LARGE)
      return;
    PREFS.putInt(PREFS_KEY_TIMER_SIZE, value);
    setEnableTimer(true); // If user set new timer size, probably intends to enable timer
    setShowTimer(true);
    if (_instance != null)
    {
      _instance.hideTimer();
      _instance.showTimer();
    }
  }
  
  
  public static int getIPCPort()
  {
    return (PREFS.getInt(PREFS_KEY_IPC_PORT, IPC_PORT));
  }
  /**
   * Written by StandUp45MainIPC after a successful bind.
   */
  public static void setIPCPort(int value)
  {
    PREFS.putInt(PREFS_KEY_IPC_PORT, value);
  }
  
  
  /**
   * True only when both a UUID and a token are stored.
   */
  public static boolean isComputerRegistered()
  {
    String uuid = getUUID();
    String token = getToken();
    
    if (uuid == null || token == null)
      return false;
    else
      return true;
  }
  
  public static String getOS()
  {
    return System.getProperty("os.name");
  }
  
  /**
   * mkdir creates only the last level, which here is the folder directly under the user's home.
   */
  public static void makeAppDataDirectory()
  {
    File appDir = new File(getAppDataDirectory());
    
    if (!appDir.exists())
    {
      appDir.mkdir();
    }
  }
  
  /**
   * Runs on the Swing event thread because it opens dialogs; the call itself returns at once.
   */
  public static void changeNotificationImage()
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        String imagePath = getNotificationImageLastOpenPath();
        String dirPath = "./";
        
        // Start folder: the home directory when no image was chosen before, otherwise the folder
        // of the last chosen image if it still exists, else the working directory.
        if (imagePath.equals(DEFAULT_NOTIFICATION_IMAGE_PATH))
        {
          dirPath = System.getProperty("user.home");
        }
        else
        {
          File imageFile = new File(imagePath);
          if (imageFile.getParentFile().exists())
          {
            dirPath = imageFile.getParentFile().getAbsolutePath();
          }
        }

        // Present the open dialog box
        Frame frame = new Frame("Change StandUp45 notification image");
        frame.setIconImage(new ImageIcon(StandUp45TrayMenu.class.getResource("img/45_32.png")).getImage());
        frame.pack();
        frame.setSize(10, 10);
        frame.setLocation(100, 100);
        // A tiny visible frame owns the FileDialog and carries the app icon; it is disposed after
        // the dialog closes whether or not a file was chosen.
        frame.setVisible(true);

        FileDialog fileDialog = new FileDialog(frame, "Change StandUp45 notification image", FileDialog.LOAD);
        fileDialog.setDirectory(dirPath);
        fileDialog.setFile("*.jpg;*.jpeg;*.png;*.gif");
        // Blocks until the user closes the dialog; getFile then returns null on cancel.
        fileDialog.setVisible(true);

        String fileName = fileDialog.getFile();
        if ( fileName != null )
        {
          // The chosen file becomes both the active image and the next start folder, and a
          // view-only window previews it.
          String filePath = fileDialog.getDirectory() + fileName;
          setNotificationImagePath(filePath);
          setNotificationImageLastOpenPath(filePath);
          showNotificationWindowInViewOnlyMode();
        }
        frame.dispose();
      }
    });
  }
  
  /**
   * Delegates to the running instance and does nothing before main has created it.
   */
  public static void showNotificationWindow()
  {
    if (_instance != null)
    {
      _instance.notificationWindowIPC.showNotificationWindow();
    }
  }
  
  public static void showNotificationWindowInViewOnlyMode()
  {
    if (_instance != null)
    {
      _instance.notificationWindowIPC.showNotificationWindowInViewOnlyMode();
    }
  }

  /**
   * Registration runs before the loop thread is started.
   */
  public static void main(String[] args)
  {
    ServerCommunication.register(); // Start server registration routine
  
    _instance = new StandUp45Main();
    _instance.start();
  }
}
