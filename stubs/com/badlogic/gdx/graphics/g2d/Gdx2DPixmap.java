/*
 * Decoded pixels run row by row from the top left, four bytes each in R, G, B, A order.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Disposable;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

/**
 * Stand-in for libGDX's native image decoder (part of libgdx.so, which this JVM has not): decodes
 * PNG/JPEG/GIF/BMP bytes with javax.imageio into RGBA8888 pixels, the format a Texture uploads.
 */
public class Gdx2DPixmap implements Disposable {
    public static final int GDX2D_FORMAT_RGBA8888 = 4;

    int width;
    int height;
    int format;
    ByteBuffer pixelPtr;

    /**
     * requestedFormat is ignored and the result is always RGBA8888, while libGDX converts to a
     * requested non-zero format.
     */
    public Gdx2DPixmap(byte[] encodedData, int offset, int len, int requestedFormat) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(encodedData, offset, len));
        if (image == null)
            throw new IOException("Error loading pixmap: unknown image format");
        width = image.getWidth();
        height = image.getHeight();
        format = GDX2D_FORMAT_RGBA8888;
        pixelPtr = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = image.getRGB(x, y);
                pixelPtr.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
            }
        }
        pixelPtr.flip();
    }

    public void dispose() {
        pixelPtr = null;
    }

    public ByteBuffer getPixels() {
        return pixelPtr;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getFormat() {
        return format;
    }

    /** GL_RGBA. */
    public int getGLInternalFormat() {
        return 0x1908;
    }

    public int getGLFormat() {
        return 0x1908;
    }

    /** GL_UNSIGNED_BYTE. */
    public int getGLType() {
        return 0x1401;
    }
}
