package com.valvora.commons.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.geometry.Positions;

/**
 * utils for read and write image data.
 * it has some utils for generate thumbnail image.
 * img suffix support >>> [ BMP, bmp, WBMP, wbmp, GIF, gif, PNG, png, JPEG, jpeg, jpg ]
 */
public final class ImageUtils {

    public static final int DEFAULT_THUMBNAIL_SIZE = 256;

    /**
     * generate thumbnail of a image with default size which is 256x256 (center cropped)
     * @param sourceFile the source image file
     * @return the thumbnail file of the source image
     */
    public static File thumbnail(File sourceFile) throws IOException {
        return thumbnail(sourceFile, DEFAULT_THUMBNAIL_SIZE, DEFAULT_THUMBNAIL_SIZE);
    }

    /**
     * generate thumbnail of a image with the given size (does not keep aspect ratio)
     * @param sourceFile the source image file
     * @param width the output thumbnail width
     * @param height the output thumbnail height
     * @return the thumbnail file of the source image
     * @throws IOException
     */
    public static File thumbnail(File sourceFile, int width, int height) throws IOException {
        // A missing source returns null instead of throwing.
        if (sourceFile.exists() == false) {
            return null;
        }
        String path = sourceFile.getPath();
        // Inserts _WxH before the last dot, so a/b.png at 100x80 becomes a/b_100x80.png. A path
        // without a dot makes substring throw.
        File thumbnail = new File(path.substring(0, path.lastIndexOf(".")) + "_" + width + "x" + height + path.substring(path.lastIndexOf(".")));
        // Center crop plus size fills exactly width x height. The output format follows the file
        // extension.
        Thumbnails.of(sourceFile).crop(Positions.CENTER).size(width, height)
        .outputFormat(path.substring(path.lastIndexOf(".") + 1)).toFile(thumbnail);
        return thumbnail;
    }

    /**
     * 生成一个指定大小的图片缩略图(保持原图尺寸比例)
     * @param sourceFile 源图片文件
     * @param maxWidth 输出图片最大宽度
     * @param maxHeight 输出图片最大高度
     * @param quality 输出图片的质量，应在0和1之间
     * @return 缩略图的文件
     * @throws IOException
     */
    public static File thumbnailKeepRatio(File sourceFile, int maxWidth, int maxHeight, double quality) throws IOException {
        if (sourceFile.exists() == false) {
            return null;
        }
        // 缩略图的实际宽高
        BufferedImage bi = ImageIO.read(sourceFile);
        int protoWidth = bi.getWidth();
        int protoHeight = bi.getHeight();

        // Capping at the source size prevents upscaling. Fitting 4000x3000 into 200x200 with the
        // aspect ratio kept gives 200x150.
        int outputWidth = Math.min(maxWidth, protoWidth);
        int outputHeight = Math.min(maxHeight, protoHeight);
        // 检查图片质量
        if (quality <=0 || quality > 1) {
            quality = 1;
        }
        String path = sourceFile.getPath();
        // The name uses the requested maximums, not the actual output size.
        File thumbnail = new File(path.substring(0, path.lastIndexOf(".")) + "_kr_" + maxWidth + "x" + maxHeight + path.substring(path.lastIndexOf(".")));
        Thumbnails.of(sourceFile).size(outputWidth, outputHeight).keepAspectRatio(true).outputQuality(quality)
            .outputFormat(path.substring(path.lastIndexOf(".") + 1)).toFile(thumbnail);
        return thumbnail;
    }
}
