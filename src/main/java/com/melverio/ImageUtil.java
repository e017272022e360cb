/*
 * Image helpers for the notification image: the file type by name, the EXIF orientation of a JPEG
 * and a resize into a maximum box that also turns the picture upright.
 */
package com.melverio;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifIFD0Directory;

public class ImageUtil {

    /**
     * EXIF orientation meaning the pixels are stored upright.
     */
    private static final int ORIENTATION_AS_STORED = 1;

    public static boolean isGIF(String path) {
        return path.toLowerCase().endsWith(".gif");
    }

    public static boolean isGIForPNG(String path) {
        String lowerCasePath = path.toLowerCase();
        return lowerCasePath.endsWith(".gif") || lowerCasePath.endsWith(".png");
    }

    // ----------------------------------------------------------------
    // EXIF orientation (1 to 8); 1 when the file has none or cannot be read
    // ----------------------------------------------------------------
    public static int getImageOrientation(File file) {
        try {
            Metadata metadata = ImageMetadataReader.readMetadata(file);
            ExifIFD0Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
            if (directory != null && directory.containsTag(ExifIFD0Directory.TAG_ORIENTATION)) {
                return directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
            }
        } catch (ImageProcessingException | IOException | MetadataException ex) {
            ex.printStackTrace();
        }
        return ORIENTATION_AS_STORED;
    }

    // ----------------------------------------------------------------
    // Resize to fit maxWidth x maxHeight, keeping the aspect ratio, and turn upright
    // image_type 1: JPG (opaque result), 2: PNG/GIF (keeps transparency)
    // ----------------------------------------------------------------
    public static BufferedImage resizeImage(BufferedImage img, int image_type, int maxWidth, int maxHeight, int orientation) {
        // Orientations 5 to 8 swap width and height when the picture is turned upright.
        boolean swapped = orientation >= 5 && orientation <= 8;
        int uprightWidth = swapped ? img.getHeight() : img.getWidth();
        int uprightHeight = swapped ? img.getWidth() : img.getHeight();

        double scale = Math.min(1.0, Math.min((double) maxWidth / uprightWidth, (double) maxHeight / uprightHeight));
        int scaledWidth = Math.max(1, (int) Math.round(img.getWidth() * scale));
        int scaledHeight = Math.max(1, (int) Math.round(img.getHeight() * scale));
        int newWidth = swapped ? scaledHeight : scaledWidth;
        int newHeight = swapped ? scaledWidth : scaledHeight;

        // Maps a stored pixel of the scaled image to its upright place.
        AffineTransform transform;
        switch (orientation) {
            case 2: transform = new AffineTransform(-1, 0, 0, 1, scaledWidth, 0); break;
            case 3: transform = new AffineTransform(-1, 0, 0, -1, scaledWidth, scaledHeight); break;
            case 4: transform = new AffineTransform(1, 0, 0, -1, 0, scaledHeight); break;
            case 5: transform = new AffineTransform(0, 1, 1, 0, 0, 0); break;
            case 6: transform = new AffineTransform(0, 1, -1, 0, scaledHeight, 0); break;
            case 7: transform = new AffineTransform(0, -1, -1, 0, scaledHeight, scaledWidth); break;
            case 8: transform = new AffineTransform(0, -1, 1, 0, 0, scaledWidth); break;
            default: transform = new AffineTransform(); break;
        }
        transform.scale((double) scaledWidth / img.getWidth(), (double) scaledHeight / img.getHeight());

        BufferedImage resizedImage = new BufferedImage(newWidth, newHeight,
                image_type == 1 ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = resizedImage.createGraphics();
        if (image_type == 1) {
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0, 0, newWidth, newHeight);
        }
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.drawImage(img, transform, null);
        g2d.dispose();
        return resizedImage;
    }
}
