// Stand-in for the game's native image, on java.awt: pixels in the game's ABGR int layout (red in the low byte).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage src = ImageIO.read(in);
        if (src == null) throw new IOException("Not an image");
        NativeImage out = new NativeImage(src.getWidth(), src.getHeight(), false);
        out.image.getGraphics().drawImage(src, 0, 0, null);
        return out;
    }

    public int getWidth() { return image.getWidth(); }

    public int getHeight() { return image.getHeight(); }

    public int getPixelRGBA(int x, int y) {
        return swapRedBlue(image.getRGB(x, y));
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        image.setRGB(x, y, swapRedBlue(abgr));
    }

    /** ARGB and ABGR differ only in the places of red and blue. */
    private static int swapRedBlue(int c) {
        return (c & 0xFF00FF00) | ((c & 0xFF) << 16) | ((c >> 16) & 0xFF);
    }

    public byte[] asByteArray() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Frees nothing in this stub, unlike the game's image, which releases its native memory.
     */
    @Override public void close() {}
}
