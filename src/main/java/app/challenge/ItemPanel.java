package app.challenge;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Items flowing in lines. cells are the selectable items: LEFT and RIGHT move among them, FIRE on
 * one reports the panel to its owner, and the selected cell is outlined while the panel is active.
 */
public class ItemPanel extends TextItem {
    public Vector elements = new Vector();
    /**
     * items is the same Vector as elements; actions and selectableItems are the same as cells.
     * ListContainer points all of them at elements.
     */
    public Vector items = elements;
    public Vector cells = new Vector();
    public Vector actions = cells;
    public Vector selectableItems = cells;
    public int selectedIndex;
    public int innerWidth;
    /** Gap between items on a line and between lines. */
    public int spacing = 2;
    /** Inset on every side. */
    public int padding;
    public int marginLeft;
    public int marginTop;
    public int marginBottom;
    /** true: addItem starts a new line; false: it goes on the current line. */
    public boolean wrap = true;
    public boolean showBorder = true;
    public boolean drawBackground = true;
    /** The keys that move the selection back and on. */
    int backKey = 2;
    int nextKey = 5;
    private int lineY;
    private int lineHeight;
    private boolean lineOpen;

    /** A panel holding text wrapped to width, one line an item. */
    public static ItemPanel createWrapped(String text, int width, Font font) {
        ItemPanel panel = new ItemPanel();
        panel.font = font;
        panel.showBorder = false;
        panel.drawBackground = false;
        panel.setWidth(width);
        ListLayout.layoutRow(panel, text, width, 0);
        return panel;
    }

    public void setWidth(int width) {
        this.width = width;
        // Padding and margin are taken off both sides. Example: width 100, padding 4 and
        // marginLeft 2 give 88.
        innerWidth = width - 2 * (padding + marginLeft);
    }

    /** Text on a new line. */
    public TextItem addText(String text, int color) {
        // Starts a new line but leaves it open, so a following addLabel joins it.
        return place(new TextItem(color, text, font), false);
    }

    /** Text on a line of its own. */
    public TextItem addLine(String text, int color) {
        TextItem line = addText(text, color);
        closeLine();
        return line;
    }

    public TextItem addLabel(String text) {
        return addLabel(text, 0);
    }

    public TextItem addLabel(String text, int color) {
        return addLabel(text, color, font);
    }

    /** Text on the current line. */
    public TextItem addLabel(String text, int color, Font font) {
        return place(new TextItem(color, text, font), true);
    }

    /** Text on the current line, against the right edge. */
    public TextItem addRightText(String text, int color) {
        TextItem item = addLabel(text, color);
        // Overrides the x that place gave. Example: padding 0, innerWidth 100 and an item 30 wide
        // give x 70.
        item.x = padding + marginLeft + innerWidth - item.width;
        return item;
    }

    public void addItem(TextItem item) {
        // With wrap on, every item starts a new line.
        place(item, !wrap);
    }

    public void add(TextItem item) {
        addItem(item);
    }

    /** The item on the current line. */
    public void addAligned(TextItem item) {
        place(item, true);
    }

    private TextItem place(TextItem item, boolean sameLine) {
        if (!sameLine) {
            closeLine();
        }
        if (lineOpen) {
            TextItem last = (TextItem) elements.lastElement();
            // While a line is open, the last element is the one to its left.
            item.x = last.x + last.width + spacing;
        } else {
            item.x = padding + marginLeft;
            lineOpen = true;
        }
        item.y = padding + marginTop + lineY;
        // The line is as tall as its tallest item.
        lineHeight = Math.max(lineHeight, item.height);
        elements.addElement(item);
        // The height is recomputed after every add; the open line counts with its lineHeight.
        layout(0);
        return item;
    }

    private void closeLine() {
        if (lineOpen) {
            lineY += lineHeight + spacing;
            lineHeight = 0;
            lineOpen = false;
        }
    }

    /** Sizes the panel to its lines, plus extra pixels. */
    public void layout(int extra) {
        // Padding counts twice (top and bottom), the margins once each. Example: padding 2, lineY
        // 28, lineHeight 12 and no margins give 44.
        height = 2 * padding + marginTop + lineY + lineHeight + marginBottom + extra;
    }

    /** Selects a cell; an index past the last cell is not taken. */
    public void select(int index) {
        // Only the upper bound is checked; a negative index is taken as it is.
        if (index < cells.size()) {
            selectedIndex = index;
        }
    }

    public void update() {
        int key = KeyDispatcher.instance.keyCode;
        // There is no wrap at either end. A move past the last cell is refused by select.
        if (key == backKey && selectedIndex > 0) {
            select(selectedIndex - 1);
        } else if (key == nextKey) {
            select(selectedIndex + 1);
        } else if (key == 8 && selectedIndex < cells.size()) {
            owner.onItemAction(this, selectedIndex);
        }
    }

    public void paint(Graphics g) {
        if (drawBackground) {
            g.setColor(0xffffff);
            g.fillRect(x, y, width, height);
        }
        if (showBorder) {
            g.setColor(0xc8dcec);
            g.drawRect(x, y, width - 1, height - 1);
        }
        paintItems(g, x, y);
    }

    /** Paints the items with their origin at left, top, and outlines the selected cell. */
    void paintItems(Graphics g, int left, int top) {
        // Items hold coordinates relative to the panel. The translation is undone at the end so
        // the caller's origin is kept.
        g.translate(left, top);
        for (int i = 0; i < elements.size(); i++) {
            ((TextItem) elements.elementAt(i)).paint(g);
        }
        if (active && selectedIndex >= 0 && selectedIndex < cells.size()) {
            TextItem cell = (TextItem) cells.elementAt(selectedIndex);
            g.setColor(0xff8800);
            // The outline runs from 2 pixels left and 1 pixel above the cell to 1 pixel past its
            // right edge.
            g.drawRect(cell.x - 2, cell.y - 1, cell.width + 3, cell.height + 1);
        }
        g.translate(-left, -top);
    }
}
