package app.challenge;

import javax.microedition.lcdui.Graphics;

/**
 * A list row holding a panel.
 */
public class ListItem extends TextItem {
    public ItemPanel panel;

    public void setPanel(ItemPanel panel) {
        this.panel = panel;
        panel.setWidth(width);
        height = panel.height;
    }

    public void paint(Graphics g) {
        g.translate(x, y);
        panel.paint(g);
        g.translate(-x, -y);
    }
}
