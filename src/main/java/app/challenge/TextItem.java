package app.challenge;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A piece of text, and the base of every widget. x and y are relative to the container that holds
 * the item (the screen for the screen's own components).
 */
public class TextItem {
    public int x;
    public int y;
    public int width;
    public int height;
    public String text;
    public int color;
    public Font font = Fonts.defaultFont;
    /** 0 left, 1 centred, 2 right within the width. */
    public int align;
    /** In a list: 0 a row, 1 the pager row, 2 a placeholder row. */
    public int type;
    /** The item has the focus. */
    public boolean active;
    public boolean enabled = true;
    /** The screen that is told of this item's actions. */
    public BaseScreen owner;

    public TextItem() {
    }

    public TextItem(String text) {
        this(0, text, Fonts.defaultFont);
    }

    public TextItem(int color, String text, Font font) {
        this.color = color;
        this.text = text;
        this.font = font;
        this.width = font.stringWidth(text);
        this.height = font.getHeight();
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.height = height;
        setWidth(width);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** Handles the key in KeyDispatcher.instance.keyCode. */
    public void update() {
    }

    public void paint(Graphics g) {
        g.setFont(font);
        g.setColor(color);
        int anchor = align == 1 ? Graphics.HCENTER : align == 2 ? Graphics.RIGHT : Graphics.LEFT;
        g.drawString(text, x + width * align / 2, y + (height - font.getHeight()) / 2, Graphics.TOP | anchor);
    }
}
