/*
 * Writes an 800x600 PNG into a temporary directory, then checks the size and file name of
 * thumbnails made by ImageUtils. Also checks that a missing source gives null.
 */
package com.valvora.commons.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageUtilsTest {

    @TempDir
    Path dir;

    @Test
    void thumbnailHasExactlyTheSizeAsked() throws Exception {
        // Without a size, the thumbnail is 256x256 and is named after the source with the size
        // appended.
        File thumbnail = ImageUtils.thumbnail(photo(800, 600));
        assertSize(thumbnail, "photo_256x256.png", 256, 256);
        assertSize(ImageUtils.thumbnail(photo(800, 600), 100, 80), "photo_100x80.png", 100, 80);
    }

    @Test
    void thumbnailKeepRatioNeverEnlarges() throws Exception {
        // Keeping the ratio, 800x600 fitted into 200x200 scales by the smaller factor, 200/800 =
        // 0.25, giving 200x150. The name still carries the requested box.
        assertSize(ImageUtils.thumbnailKeepRatio(photo(800, 600), 200, 200, 0.8), "photo_kr_200x200.png", 200, 150);
        // A 1000x1000 box is larger than the photo, so the result stays 800x600.
        assertSize(ImageUtils.thumbnailKeepRatio(photo(800, 600), 1000, 1000, 2), "photo_kr_1000x1000.png", 800, 600);
    }

    @Test
    void missingSourceGivesNull() throws Exception {
        File missing = dir.resolve("missing.png").toFile();
        assertNull(ImageUtils.thumbnail(missing, 100, 80));
        assertNull(ImageUtils.thumbnailKeepRatio(missing, 100, 80, 1));
    }

    private File photo(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Red rises with x and green with y, so the photo is not one plain colour.
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8);
            }
        }
        // Every call writes the same photo.png, overwriting the previous one.
        File file = dir.resolve("photo.png").toFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static void assertSize(File file, String name, int width, int height) throws Exception {
        assertEquals(name, file.getName());
        BufferedImage image = ImageIO.read(file);
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
    }
}
