/*
 * Turns the user's chosen notification image into a scaled copy on disk.
 * generateScaledNotificationImage picks a PNG or JPG destination from the source name and calls
 * generateScaledImage. That method reads the file and has ImageUtil resize it within the maximum
 * box, applying an orientation for files that are not GIF or PNG. It then writes the result in the
 * format getFormat takes from the destination name.
 */
package com.melverio;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class NotificationImageGenerator {

    // ----------------------------------------------------------------
    // Get image format from file name
    // ----------------------------------------------------------------
    public static String getFormat(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Returns the text after the last dot only when that dot is neither first nor last:
        // "photo.png" gives dotPos 5, 5 <= 7, so "png"; ".png" (dotPos 0) and "photo." (dotPos 5,
        // length 6, 5 <= 4 fails) give null, as does a name with no dot.
        int dotPos = fileName.lastIndexOf('.');
        if (0 < dotPos && dotPos <= fileName.length() - 2) {
            return fileName.substring(dotPos + 1);
        }
        return null;
    }

    // ----------------------------------------------------------------
    // Generate scaled image for notification window
    // Images are resized to fit the max values
    // ----------------------------------------------------------------
    public static boolean generateScaledImage(String filePath, String toFileName, int max_width, int max_height) throws IOException {
        File file = new File(filePath);
        boolean result = false;
        // read image on the disk
        BufferedImage notificationImage = ImageIO.read(file);
        // ImageIO.read returns null when no reader recognises the file; then nothing is written
        // and false is returned, while read errors propagate as IOException.
        if (notificationImage != null) {
            int imageOrientation = 0;
            // determine image type depending on the image format
            // PNG/GIF have transparent background while JPG does not
            int image_type;
            if (ImageUtil.isGIForPNG(file.getName())) {
                image_type = 2;
            } else {
                // For JPG, needs image orientation
                image_type = 1;
                // Only images that are not GIF or PNG get an orientation from ImageUtil; GIF and
                // PNG keep 0.
                imageOrientation = ImageUtil.getImageOrientation(file);
            }
            BufferedImage imageThumbnail = ImageUtil.resizeImage(notificationImage, image_type, max_width, max_height, imageOrientation);
            if (imageThumbnail != null) {
                // save as a file with the specified image format
                ImageIO.write(imageThumbnail, getFormat(toFileName), new File(toFileName));
                result = true;
            }

        }
        return result;
    }

    // ----------------------------------------------------------------
    // Generates scaled notification images to .appdata folder
    // ----------------------------------------------------------------
    public static void generateScaledNotificationImage() throws IOException {
        String newImagePath;
        if (ImageUtil.isGIForPNG(StandUp45Main.getNotificationImagePath())) {
            // PNG
            newImagePath = StandUp45Main.getAppDataNotificationPNGImagePath();
        } else {
            // JPG
            newImagePath = StandUp45Main.getAppDataNotificationJPGImagePath();
        }
        NotificationImageGenerator.generateScaledImage(StandUp45Main.getNotificationImagePath(), newImagePath, StandUp45Main.MAX_NOTIFICATION_IMAGE_WIDTH, StandUp45Main.MAX_NOTIFICATION_IMAGE_HEIHT);
    }
}
