/*
 * Tests the scaling of the notification image. A 3000 x 1500 PNG set as the notification image
 * must be written by generateScaledNotificationImage to the app-data PNG path, inside the MAX
 * limits and keeping its 2:1 shape. A JPEG marked with EXIF orientation 6 must come out of
 * generateScaledImage turned upright. withOrientation builds that JPEG by splicing a segment into
 * the bytes that TestSupport.image wrote.
 */
package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

/** A chosen image larger than the limits is scaled into the app-data folder. */
public class NotificationImageGeneratorTest {

    @Test
    public void largePngIsScaledIntoLimitsKeepingItsShape() throws Exception {
        File png = TestSupport.image("large.PNG", 3000, 1500, Color.BLUE);
        StandUp45Main.setNotificationImagePath(png.getPath());
        // The app-data folder is made first, so that the generator has a folder to write into.
        StandUp45Main.makeAppDataDirectory();
        NotificationImageGenerator.generateScaledNotificationImage();

        BufferedImage scaled = ImageIO.read(new File(StandUp45Main.getAppDataNotificationPNGImagePath()));
        assertTrue(scaled.getWidth() <= StandUp45Main.MAX_NOTIFICATION_IMAGE_WIDTH);
        assertTrue(scaled.getHeight() <= StandUp45Main.MAX_NOTIFICATION_IMAGE_HEIHT);
        // 3000 / 1500 gives 2.0; the 0.05 tolerance allows for each side being rounded to whole
        // pixels.
        assertEquals(2.0, scaled.getWidth() / (double) scaled.getHeight(), 0.05);
        // A one-colour image keeps its colour at the centre after smooth scaling, so the pixel
        // must still be exactly blue.
        assertEquals(Color.BLUE.getRGB(), scaled.getRGB(scaled.getWidth() / 2, scaled.getHeight() / 2));
    }

    @Test
    public void rotatedJpegIsTurnedUpright() throws Exception {
        File plain = TestSupport.image("plain.jpg", 400, 200, Color.RED);
        File rotated = new File("target", "rotated.JPG");
        Files.write(rotated.toPath(), withOrientation(Files.readAllBytes(plain.toPath()), 6));
        File out = new File("target", "upright.jpg");

        // The plain file carries no orientation tag, so the read falls back to 1.
        assertEquals(1, ImageUtil.getImageOrientation(plain));
        assertTrue(NotificationImageGenerator.generateScaledImage(rotated.getPath(), out.getPath(), 1000, 1000));
        BufferedImage upright = ImageIO.read(out);
        // Orientation 6 swaps the sides: the stored 400 x 200 becomes 200 wide and 400 high, and a
        // 1000 box needs no shrinking.
        assertEquals(200, upright.getWidth());
        assertEquals(400, upright.getHeight());

        assertTrue(NotificationImageGenerator.generateScaledImage(rotated.getPath(), out.getPath(), 100, 100));
        upright = ImageIO.read(out);
        // The upright 200 x 400 fitted into 100 x 100 scales by min(0.5, 0.25) = 0.25, giving 50 x
        // 100.
        assertEquals(50, upright.getWidth());
        assertEquals(100, upright.getHeight());
    }

    /** Puts an EXIF segment holding only the orientation right after the JPEG's start marker. */
    static byte[] withOrientation(byte[] jpeg, int orientation) {
        byte[] exif = { (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0, 42, 0, 0, 0, 8,
            0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0,
            0, 0, 0, 0 };
        byte[] result = new byte[jpeg.length + exif.length];
        // The first two bytes, the start marker, stay in front; the rest follows, shifted by the
        // segment's length.
        System.arraycopy(jpeg, 0, result, 0, 2);
        System.arraycopy(exif, 0, result, 2, exif.length);
        System.arraycopy(jpeg, 2, result, 2 + exif.length, jpeg.length - 2);
        return result;
    }
}
