package com.melverio;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StandUp45MainIPC extends Thread
{
  StandUp45Main parent = null;
  
  /**
   * Incremented before each bind, so the first port tried is 20300.
   */
  private int port = 20299; // Starting port number (will try +1 port for higher port number when unavailable)
  
  private ServerSocket serverSocket = null;
  /**
   * The current client connection; the main loop reads it to decide whether a window is showing.
   */
  Socket aClientSocket = null;
  BufferedReader in = null;
  PrintWriter out = null;
  
  public StandUp45MainIPC(StandUp45Main parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    boolean socketBound = false;
    
    // IPC server
    // Start procedure
    // 1. Check if port available, if port not available, +1, keep trying until a port is available
    // 2. Write the used port to preferences
    // 3. Start listening to client
    try
    {
      serverSocket = new ServerSocket();

      // Each failed bind is printed and the next port tried; the loop stops on success or after
      // port 65535.
      while (!socketBound && port<65535)
      {
        try
        {
          port++;
          serverSocket.bind(new InetSocketAddress("127.0.0.1", port));
          // Saved so the bound port can be read back from preferences.
          StandUp45Main.setIPCPort(port);
          socketBound = true;
        }
        catch (BindException ex)
        {
          ex.printStackTrace();
        }
        catch (IOException ex)
        {
          ex.printStackTrace();
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      System.err.println("   Could not open socket: " + port + ".");
      // Failing to create the socket ends the whole application.
      System.exit(1);
    }

    while (true)
    {
      // Wait for the notification window to connect.
      try
      {
        // Blocks until a client connects; an accept failure ends this thread for good.
        aClientSocket = serverSocket.accept();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return;
      }

      InetAddress clientAddress = aClientSocket.getInetAddress();

      // Make sure only local hosts can connect.
      if (clientAddress.isLoopbackAddress())
      {
        // Only the first line is read. snooze, change_image and end of stream close the connection
        // straight away; any other line leaves the socket and streams open so the main loop can
        // keep writing to that window until the next accept replaces them.
        try
        {
          // Open the input and output streams.
          in = new BufferedReader(new InputStreamReader(aClientSocket.getInputStream(), "utf-8"));
          out = new PrintWriter(new OutputStreamWriter(aClientSocket.getOutputStream(), "utf-8"), true);

          // Read communication from client:
          String line = readLine();

          // Snooze, or end of stream: the window has gone
          if (StandUp45Main.IPC_MSG_SNOOZE.equals(line) || line == null)
          {
            if (line != null)
              parent.snooze();
            
            in.close();
            in = null;
            out.close();
            out = null;
            aClientSocket.close();
            aClientSocket = null;
            clientAddress = null;
          }
          // Change image
          else if (StandUp45Main.IPC_MSG_CHANGE_IMAGE.equals(line))
          {
            // The connection is closed before the file dialog opens, so
            // isNotificationWindowShowing reports false while the user picks an image.
            in.close();
            in = null;
            out.close();
            out = null;
            aClientSocket.close();
            aClientSocket = null;
            clientAddress = null;
            
            StandUp45Main.changeNotificationImage();
          }
        }
        catch (IOException ex)
        {
          // A read or stream failure tears the connection down so it no longer counts as a showing
          // window.
          ex.printStackTrace();
          
          try
          {
            in.close();
            in = null;
            out.close();
            out = null;
            aClientSocket.close();
            aClientSocket = null;
            clientAddress = null;
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
      // Remote host, ignore
      else
      {
        // Remote clients are closed unread; the bind address is loopback as well.
        try
        {
          aClientSocket.close();
          aClientSocket = null;
          clientAddress = null;
        }
        catch (IOException ex)
        {
          ex.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Sends the number as a decimal line, for example 360 becomes the text 360 followed by a line
   * feed; nothing is sent while no window is connected.
   */
  public void setCountdownTime(long seconds)
  {    
    try
    {
      writeLine(Long.toString(seconds));
    }
    catch (IOException ex)
    {
      Logger.getLogger(StandUp45MainIPC.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  
  public void hideNotificationWindow()
  {
    try
    {
      writeLine(StandUp45Main.IPC_MSG_CLOSE);
    }
    catch (IOException ex)
    {
      Logger.getLogger(StandUp45MainIPC.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  
  /**
   * Reports a kept connection, not whether the window is actually visible on screen.
   */
  public boolean isNotificationWindowShowing()
  {
    if (aClientSocket != null) // Means another notification window already created
    {
      return true;
    }
    
    return false;
  }
  
  /**
   * Starts the window process only when none is connected, then polls once a second for up to 30
   * seconds until run stores its connection, blocking the caller meanwhile. The window runs on the
   * Java and classpath of this program (see windowCommand).
   */
  public void showNotificationWindow()
  {
    if (aClientSocket == null)
    {
      // Launch the notification window as a separate process
      try
      {
        Runtime.getRuntime().exec(windowCommand(null));
      }
      catch (IOException ex)
      {
        Logger.getLogger(StandUp45MainIPC.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
    
    for (int i = 0; i < 30 && aClientSocket == null; i++) // Wait up to 30 sec for notification window to show up
    {
      try
      {
        Thread.sleep(1000);
      }
      catch (InterruptedException ex)
      {
        Logger.getLogger(StandUp45MainIPC.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }
  
  /**
   * Same launch and wait as showNotificationWindow, with view_only passed as the window process's
   * argument.
   */
  public void showNotificationWindowInViewOnlyMode()
  {
    if (aClientSocket == null)
    {
      try
      {
        Runtime.getRuntime().exec(windowCommand("view_only"));
      }
      catch (IOException ex)
      {
        Logger.getLogger(StandUp45MainIPC.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
    
    for (int i = 0; i < 30 && aClientSocket == null; i++) // Wait up to 30 sec for notification window to show up
    {
      try
      {
        Thread.sleep(1000);
      }
      catch (InterruptedException ex)
      {
        Logger.getLogger(StandUp45MainIPC.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }

  /**
   * The java command running TimerNotificationWindow with this program's Java and classpath. The
   * preferences are flushed first so the new process reads the image path and ipc_port just saved.
   */
  private static String[] windowCommand(String argument)
  {
    try
    {
      java.util.prefs.Preferences.userNodeForPackage(StandUp45Main.class).flush();
    }
    catch (java.util.prefs.BackingStoreException ex)
    {
      Logger.getLogger(StandUp45MainIPC.class.getName()).log(Level.SEVERE, null, ex);
    }
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    String classpath = System.getProperty("java.class.path");
    if (argument == null)
      return new String[] { java, "-classpath", classpath, "com.melverio.TimerNotificationWindow" };
    return new String[] { java, "-classpath", classpath, "com.melverio.TimerNotificationWindow", argument };
  }
  
  // Communication function
  
  private String readLine() throws IOException
  {
    // Reads one character at a time until a line feed, which is dropped; NUL characters are
    // skipped. At end of stream it returns the partial line, or null if nothing was read, so a
    // client that closes without sending yields null.
    StringBuffer buf = new StringBuffer();
    int c;
    // Iterate until LF is found.
    while (true)
    {
      c = in.read();
      if (c == '\n') // Reached the end of this line
        break;
      if (c == -1) // Reached the end of the file
      {
        if (buf.length() > 0) // Return what we have received so far
          return buf.toString();
        else // Nothing has been read
          return null;
      }
      else if (c != 0) // Ignore NUL characters
        buf.append((char) c);
    }
    return buf.toString();
  }
  
  private void writeLine(String msg) throws IOException
  {
    write(msg + "\n");
  }
  
  private void write(String msg) throws IOException
  {
    // out is null while no client is connected, and the message is then dropped; it is read once,
    // since the IPC thread clears it when the window goes.
    PrintWriter writer = out;
    if (writer != null)
    {
      // The PrintWriter autoflushes only on println, so print needs the explicit flush for the
      // message to leave immediately.
      writer.print(msg);
      writer.flush();
    }
  }  
}
