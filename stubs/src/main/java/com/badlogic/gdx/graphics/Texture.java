// Stand-in for libGDX's Texture: reads the image size from the file and draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class Texture {
    private final int width, height;

    public Texture(FileHandle file) {
        try (InputStream in = file.read()) {
            BufferedImage image = ImageIO.read(in);
            if (image == null) throw new GdxRuntimeException("Not an image: " + file.path());
            width = image.getWidth();
            height = image.getHeight();
        } catch (IOException e) {
            throw new GdxRuntimeException("Couldn't load file: " + file.path());
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
