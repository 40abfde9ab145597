/*
 * A bordered box that rewraps its text to the box width on each paint and draws it three pixels
 * inside the border.
 */
package app.challenge;

import javax.microedition.lcdui.Graphics;

/**
 * A box showing its text over several lines.
 */
public class CustomField extends TextItem {

    public CustomField(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void paint(Graphics g) {
        g.setColor(5876190);
        g.drawRect(x, y, width - 1, height - 1);
        if (text != null) {
            // Wrapped anew each paint so a changed text shows; width minus 6 leaves 3 pixels per
            // side.
            ItemPanel lines = ItemPanel.createWrapped(text, width - 6, font);
            lines.x = x + 3;
            lines.y = y + 3;
            lines.paint(g);
        }
    }
}
