/*
 * Writes EAN-13 bar codes and QR codes to files and streams with MatrixCodeUtils and reads them
 * back. Also checks colours and logo placement, that errors from bad content or failing writes
 * reach the caller, and that pictures with no code give null.
 */
package com.valvora.commons.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MatrixCodeUtilsTest {

    /**
     * Mixes CJK, a non-ASCII symbol and URL characters, so a round trip shows the text keeps its
     * encoding.
     */
    private static final String TEXT = "二维码 QR ✓ https://valvora.com/?q=1";

    @TempDir
    Path dir;

    @Test
    void ean13IsWrittenAndReadBack() throws Exception {
        String full = dir.resolve("full.png").toString();
        // Even with a requested width of 10, the written image decodes back.
        MatrixCodeUtils.barEncode("6901234567892", 10, 60, full);
        assertEquals("6901234567892", MatrixCodeUtils.barDecode(full));

        String twelve = dir.resolve("twelve.png").toString();
        // From twelve digits the code gains its check digit: alternating weights 1 and 3 give
        // 6+27+0+3+2+9+4+15+6+21+8+27 = 128, and 10 - 8 = 2.
        MatrixCodeUtils.barEncode("690123456789", 300, 100, twelve);
        assertEquals("6901234567892", MatrixCodeUtils.barDecode(twelve));

        String invalid = dir.resolve("invalid.png").toString();
        assertThrows(IllegalArgumentException.class, () -> MatrixCodeUtils.barEncode("not a code", 300, 100, invalid));
        // The content is rejected before any file is created.
        assertFalse(new File(invalid).exists());
    }

    @Test
    void qrFileIsReadBack() throws Exception {
        File file = dir.resolve("qr.jpg").toFile();
        MatrixCodeUtils.qrToFile(TEXT, 300, file, null);
        assertEquals(TEXT, MatrixCodeUtils.qrDecode(file));
    }

    @Test
    void qrWithOwnColoursAndLogoIsReadBackFromStream() throws Exception {
        File logo = dir.resolve("logo.png").toFile();
        BufferedImage logoImage = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = logoImage.createGraphics();
        g.setColor(Color.RED);
        g.fillOval(0, 0, 64, 64);
        g.dispose();
        ImageIO.write(logoImage, "png", logo);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Size 400 puts the centre at pixel 200,200, which is where the logo is checked.
        MatrixCodeUtils.qrToStream(TEXT, 400, 0x1a237e, 0xfff8e1, out, logo);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertClose(0xff0000, image.getRGB(200, 200)); // the logo in the centre
        assertClose(0xfff8e1, image.getRGB(0, 0)); // the off colour around the code
        // The code still decodes with the logo covering its centre.
        assertEquals(TEXT, MatrixCodeUtils.qrDecode(new ByteArrayInputStream(out.toByteArray())));
    }

    @Test
    void writeFailuresReachTheCaller() throws Exception {
        // The parent directory does not exist, so both file writers must surface an IOException.
        File missing = dir.resolve("missing/code.jpg").toFile();
        assertThrows(IOException.class, () -> MatrixCodeUtils.qrToFile(TEXT, 300, missing, null));
        assertThrows(IOException.class, () -> MatrixCodeUtils.barEncode("6901234567892", 300, 100, missing.getPath()));
        // A closed nullOutputStream throws IOException on any write, and qrToStream must pass that
        // on.
        OutputStream closed = OutputStream.nullOutputStream();
        closed.close();
        assertThrows(IOException.class, () -> MatrixCodeUtils.qrToStream(TEXT, 300, closed, null));
    }

    @Test
    void pictureWithoutCodeGivesNull() throws Exception {
        File blank = dir.resolve("blank.png").toFile();
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", blank);
        // A new TYPE_INT_RGB image is all black; both readers return null for it rather than
        // throwing.
        assertNull(MatrixCodeUtils.qrDecode(blank));
        assertNull(MatrixCodeUtils.barDecode(blank.getPath()));
    }

    // JPEG is lossy, so each channel may be off a little
    private static void assertClose(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Shifts 0, 8 and 16 pick blue, green and red, and each channel may differ by up to 8.
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 8);
        }
    }
}
