/*
 * An item that draws an image at its position, taking its width and height from the image so
 * panels lay it out like text.
 */
package app.challenge;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image placed among the items of a panel.
 */
public class ImageItem extends TextItem {
    private final Image image;

    public ImageItem(int color, Image image) {
        this.color = color;
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public void paint(Graphics g) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
