/*
 * Samples the pointer location about once a second on its own thread and records whether it
 * changed since the last recorded position. The constructor starts the thread, run loops until
 * stopMouseDector sets the flag, and other threads read the result through isMouseMoving; all of
 * them share the fields below; the two flags are volatile.
 */
package com.melverio;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;

public class MouseMovementDetector extends Thread {

    /**
     * True when the latest sample differed from the last recorded position; false until the first
     * change is seen.
     */
    volatile boolean mouseMoving = false;
    Point cursorPosition = new Point(0, 0);
    volatile boolean stopMouseDetector = false;

    // ----------------------------------------------------------------
    // Mouse movement detector (starts the thread)
    // ----------------------------------------------------------------
    public MouseMovementDetector() {
        setName("MouseMovementDetector");
        // The thread starts inside the constructor, so sampling begins as soon as the object
        // exists and callers must not call start again.
        start();
    }

    // ----------------------------------------------------------------
    // Checks the mouse position every second
    // ----------------------------------------------------------------
    @Override
    public void run() {
        // set initial mouse location
        PointerInfo pointerInfo = MouseInfo.getPointerInfo();
        if (pointerInfo != null) {
            cursorPosition = pointerInfo.getLocation();
        }
        // Holds the last position that counted as movement; it is replaced only when the cursor
        // moves.
        Point lastCursorPosition = cursorPosition;
        while (!stopMouseDetector) {
            pointerInfo = MouseInfo.getPointerInfo();
            if (pointerInfo == null) {
                continue;
            }
            cursorPosition = pointerInfo.getLocation();
            if (cursorPosition.x == lastCursorPosition.x && cursorPosition.y == lastCursorPosition.y) {
                // mouse didn't move
                mouseMoving = false;
            } else {
                mouseMoving = true;
                lastCursorPosition = cursorPosition;
            }

            // sleep
            try {
                // Interruptions are swallowed, so the loop ends only through the stop flag, within
                // about one sleep interval after it is set.
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
    }

    // ----------------------------------------------------------------
    // stop thread detector
    // ----------------------------------------------------------------
    public void stopMouseDector() {
        // set flag to stop the thread
        stopMouseDetector = true;
    }

    // ----------------------------------------------------------------
    // Returns true if mouse is moving
    // ----------------------------------------------------------------
    public boolean isMouseMoving() {
        return mouseMoving;
    }
}
