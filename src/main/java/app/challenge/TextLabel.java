package app.challenge;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A button: while it has the focus, FIRE reports it to its owner.
 */
public class TextLabel extends TextItem {

    public TextLabel(String text, Font font) {
        super(5876190, text, font);
    }

    public TextLabel(String text, Font font, int width) {
        this(text, font);
        this.width = width;
    }

    public void update() {
        if (KeyDispatcher.instance.keyCode == 8 && enabled) {
            owner.onItemAction(this, 0);
        }
    }

    public void paint(Graphics g) {
        if (active) {
            g.setColor(0xd6eaf8);
            g.fillRect(x - 2, y, width + 4, height);
        }
        super.paint(g);
    }
}
