package com.valvora.commons.image;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * util for generating bar/matrix image and parsing matrix code
 * bar code format: EAN_13
 * matrix code format: QR_CODE
 */
public final class MatrixCodeUtils {

    /**
     * JPEG is lossy. The image is TYPE_INT_RGB, so there is no alpha for the writer to handle.
     */
    private static final String DEFAULT_FORMAT = "jpg";

    /**
     * Level Q recovers about 25% damage. The centered logo, at 15% of the side plus its margin,
     * covers only about 2.5% of the area.
     */
    private static final ErrorCorrectionLevel ERROR_LEVEL = ErrorCorrectionLevel.Q;

    /**
     * 24-bit RGB without alpha, matching TYPE_INT_RGB.
     */
    private static final int BLACK = 0x000000;

    private static final int WHITE = 0xffffff;

    /**
     * 根据提供的文字，条形码长度，高度和输出位置，生成 png 格式的条形码图片
     * @param contents 内容
     * @param width 条形码图片的宽度(过小会自动调整为默认值)
     * @param height 条形码图片的高度
     * @param imgPath 生成的条形码存放位置
     * @throws IOException
     */
    public static void barEncode(String contents, int width, int height, String imgPath) throws IOException {
        // EAN-13 spans 95 modules, so narrower widths are raised to 95.
        int codeWidth = 95;
        codeWidth = Math.max(codeWidth, width);
        try {
            // Contents that are not valid EAN-13 digits throw IllegalArgumentException, and no file
            // is written.
            BitMatrix bitMatrix = new MultiFormatWriter().
                    encode(contents, BarcodeFormat.EAN_13, codeWidth, height, null);
            MatrixToImageWriter.writeToPath(bitMatrix, "png", new File(imgPath).toPath());
        } catch (WriterException e) {
            ExceptionUtils.rethrow(e);
        }
    }
    /**
     * read and parse the given bar code image
     * @param imgPath the bar image path
     * @return parse result
     */
    public static String barDecode(String imgPath) {
        BufferedImage image = null;
        Result result = null;
        try {
            image = ImageIO.read(new File(imgPath));
            // A null image is only logged. The next line then fails into the catch, so the method
            // returns null.
            if (image == null) {
                System.out.println("the decode image may be not exit.");
            }
            LuminanceSource source = new BufferedImageLuminanceSource(image);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            // MultiFormatReader tries every supported format, not just EAN-13.
            result = new MultiFormatReader().decode(bitmap, null);

            return result.getText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * read and parse the matrix code picture in the given file
     * @param file image file
     * @return parse result, null if it cannot be parsed
     */
    public static String qrDecode(File file) {
        try {
            BufferedImage image = ImageIO.read(file);
            return qrDecode(image);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * read and parse the matrix code picture from the given input stream
     * @param input 二维码所在的输入流
     * @return parse result, null if it cannot be parsed
     */
    public static String qrDecode(InputStream input) {
        try {
            BufferedImage image = ImageIO.read(input);
            return qrDecode(image);
        } catch (Exception e) {
            return null;
        }
    }

    private static String qrDecode(BufferedImage image) throws NotFoundException {
        LuminanceSource source = new BufferedImageLuminanceSource(image);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // Matches the UTF-8 CHARACTER_SET used when encoding.
        hints.put(DecodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());

        Result result = new MultiFormatReader().decode(binaryBitmap, hints);
        return result.getText();
    }

    /**
     * generate matrix code file by the given content (default matrix code foreground color is black and background color is white)
     * @param content String content of the matrix code
     * @param size the matrix code size, width equals height
     * @param output the matrix code binary data to the the given file path
     * @param logo matrix code center logo imgs file, null to no logo
     * @throws IOException
     */
    public static void qrToFile(String content, int size, File output, File logo) throws IOException {
        qrToFile(content, size, BLACK, WHITE, output, logo);
    }

    /**
     * generate matrix code file by the given content
     * @param content String content of the matrix code
     * @param size the matrix code size, width equals height
     * @param onColor each color of matrix code matrix which each 1 element
     * @param offColor each color of matrix code matrix which each 0 element
     * @param output the matrix code binary data to the the given file path
     * @param logo matrix code center logo imgs file, null to no logo
     * @throws IOException
     */
    public static void qrToFile(String content, int size, int onColor, int offColor, File output, File logo)
            throws IOException {
        BufferedImage image = genMatrixImage(content, size, onColor, offColor, logo);
        writeImage(image, DEFAULT_FORMAT, output);
    }

    /**
     * generate matrix code binary data stream by the given matrix code content with default foreground color black
     * and default background color white
     * @param content String content of the matrix code
     * @param size the matrix code size, width equals height
     * @param os the matrix code binary data to write by the given output stream
     * @param logo matrix code center logo imgs file, null to no logo
     * @throws IOException
     */
    public static void qrToStream(String content, int size, OutputStream os, File logo) throws IOException {
        qrToStream(content, size, BLACK, WHITE, os, logo);
    }

    /**
     * generate matrix code binary data stream by the given matrix code content
     * @param content String content of the matrix code
     * @param size the matrix code size, width equals height
     * @param onColor each color of matrix code matrix which each 1 element
     * @param offColor each color of matrix code matrix which each 0 element
     * @param os the matrix code binary data to write by the given output stream
     * @param logo matrix code center logo imgs file, null to no logo
     * @throws IOException
     */
    public static void qrToStream(String content, int size, int onColor, int offColor, OutputStream os, File logo)
            throws IOException {
        BufferedImage image = genMatrixImage(content, size, onColor, offColor, logo);
        writeImage(image, DEFAULT_FORMAT, os);
    }


    private static BufferedImage genMatrixImage(String content, int size, int onColor, int offColor, File logo) throws IOException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();

        // 指定二维码错误纠正等级（H 30%、Q 25%、M 15%、L 7%）
        hints.put(EncodeHintType.ERROR_CORRECTION, ERROR_LEVEL);
        //指定二维码字符集
        hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
        //设置二维码边的空度，非负数
        hints.put(EncodeHintType.MARGIN, 0);

        try {
            // The real pixel size comes from the matrix dimensions read in toBufferedImage.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);

            return toBufferedImage(bitMatrix, onColor, offColor, logo);
        } catch (WriterException e) {
            // rethrow throws the WriterException unchecked. The return only satisfies the
            // compiler.
            return ExceptionUtils.rethrow(e);
        }
    }

    private static BufferedImage toBufferedImage(
            BitMatrix matrix, int onColor, int offColor, File logoFile) throws IOException {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // getRow refills the same BitArray each pass, and each row is written with one setRGB
        // call.
        int[] rowPixels = new int[width];
        BitArray row = new BitArray(width);
        for (int y = 0; y < height; y++) {
            row = matrix.getRow(y, row);
            for (int x = 0; x < width; x++) {
                rowPixels[x] = row.get(x) ? onColor : offColor;
            }
            image.setRGB(0, y, width, 1, rowPixels, 0, width);
        }

        return addLogo(image, logoFile);
    }

    /**
     * 给二维码图片添加 logo
     * @param image 二维码图片
     * @param logoFile logo 图片文件，不可读时不添加
     * @return 添加 logo 后的图片
     * @throws IOException
     */
    private static BufferedImage addLogo(BufferedImage image, File logoFile) throws IOException {
        // The logo is drawn only for an existing, readable regular file.
        if (!(logoFile != null && logoFile.exists() && logoFile.isFile() && logoFile.canRead())) {
            // logo 不存在时不处理，直接返回要处理的原图
            return image;
        }
        int size = Math.min(image.getWidth(), image.getHeight());

        // logo 边长为二维码尺寸的 15%
        int logoWidth = (int) (size * 0.15);
        int logoHeight = logoWidth;
        // 圆角
        int logoRadius = logoWidth / 8;
        // logo 外围留白宽度
        int logoMargin = logoWidth / 40;
        int x = (image.getWidth() - logoWidth) / 2;
        int y = (image.getHeight() - logoHeight) / 2;

        // 留白底框的左上，宽，高
        int marginX = x - logoMargin;
        int marginY = y - logoMargin;
        int marginWidth = logoWidth + (logoMargin * 2);
        int marginHeight = logoHeight + (logoMargin * 2);

        // 边框线宽
        int borderWidth = 1;

        // The logo must be in a format ImageIO reads; a null result makes getScaledInstance throw.
        BufferedImage logo = ImageIO.read(logoFile);

        RoundRectangle2D logoArea = null;

        // 获取画图内容，准备填充内容
        Graphics2D gs = image.createGraphics();

        // 指定一个背景颜色
        gs.setBackground(Color.WHITE);
        // 填充的颜色, 目前是无边白色填充
        gs.setColor(Color.WHITE);
        // 线条宽度
        gs.setStroke(new BasicStroke(borderWidth));

        // 绘制 logo 外围的白色圆角底框
        logoArea = new RoundRectangle2D.Double(marginX, marginY, marginWidth, marginHeight, logoRadius, logoRadius);
        // 绘制区域
        gs.setClip(logoArea);
        // 填充绘制图形路径
        gs.fill(logoArea);

        // 绘制 logo 图片
        logoArea = new RoundRectangle2D.Double(x, y, logoWidth - borderWidth, logoHeight - borderWidth, logoRadius, logoRadius);
        // 绘制区域
        gs.setClip(logoArea);
        // The logo is scaled one pixel (borderWidth) smaller and clipped to rounded corners.
        Image logoScaledInstance = logo.getScaledInstance(logoWidth - borderWidth, logoHeight - borderWidth, Image.SCALE_SMOOTH);
        gs.drawImage(logoScaledInstance, x, y, logoWidth - borderWidth, logoHeight - borderWidth, null);

        gs.dispose();
        // The QR image is changed in place and the same instance is returned.
        image.flush();

        return image;
    }

    private static void writeImage(BufferedImage image, String format, File output) throws IOException {
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(output)) {
            // The stream is null when the file cannot be opened, e.g. its folder is missing.
            if (ios == null) {
                throw new IIOException("Can't create an ImageOutputStream!");
            }
            writeImage(image, format, ios);
        }
    }

    private static void writeImage(BufferedImage image, String format, OutputStream os) throws IOException {
        // Closing this wrapper leaves os open, so the caller keeps ownership of it.
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(os)) {
            writeImage(image, format, ios);
        }
    }

    private static void writeImage(BufferedImage image, String format, ImageOutputStream ios)
            throws IOException {
        Iterator<ImageWriter> iterator = ImageIO.getImageWritersByFormatName(format);
        // Uses the first writer found; next() throws if no writer handles the format.
        ImageWriter imageWriter = iterator.next();
        imageWriter.setOutput(ios);
        IIOImage iioImage = new IIOImage(image, null, null);
        ImageWriteParam imageWriteParam = imageWriter.getDefaultWriteParam();
        // Explicit mode must be set before setCompressionQuality, which otherwise throws.
        imageWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        imageWriteParam.setCompressionQuality(1F);
        imageWriter.write(null, iioImage, imageWriteParam);
        // ios is closed by the caller's try-with-resources, not here.
        imageWriter.dispose();
    }
}
