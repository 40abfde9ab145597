package app.challenge;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical list or form that scrolls to its selection: every item is selectable, UP and DOWN
 * move, FIRE reports the list to its owner. Its height is the visible part.
 */
public class ListContainer extends ItemPanel {
    public int itemWidth;
    /** Selecting a row gives the list the focus. */
    public boolean selectable = true;
    public boolean showScrollbar = true;
    private int scrollY;

    public ListContainer() {
        // Every item is selectable, because all four names point at elements.
        cells = actions = selectableItems = elements;
        selectedIndex = -1;
        // The list moves with UP and DOWN instead of LEFT and RIGHT.
        backKey = 1;
        nextKey = 6;
    }

    public void setWidth(int width) {
        super.setWidth(width);
        // 4 pixels are kept for the 3-pixel scrollbar.
        itemWidth = innerWidth - (showScrollbar ? 4 : 0);
    }

    /**
     * Does nothing: the height stays the visible part set by setBounds and never grows to fit the
     * items.
     */
    public void layout(int extra) {
    }

    public TextItem selectedItem() {
        return selectedIndex < 0 ? null : (TextItem) cells.elementAt(selectedIndex);
    }

    public void select(int index) {
        super.select(index);
        // Any index of 0 or more gives the focus, even one that super.select refused.
        if (selectable && index >= 0) {
            active = true;
        }
        TextItem item = selectedItem();
        if (item == null) {
            scrollY = 0;
        } else if (item.y - padding < scrollY) {
            scrollY = item.y - padding;
        } else if (item.y + item.height + padding - scrollY > height) {
            scrollY = item.y + item.height + padding - height;
        }
    }

    public void setFocus(TextItem item) {
        select(cells.indexOf(item));
    }

    /** Gives the list the focus, on row 0 when nothing is selected. */
    public void activate() {
        active = true;
        select(selectedIndex < 0 ? 0 : selectedIndex);
    }

    /** Lays the list out again for its selection, after the selection was cleared. */
    public void relayout() {
        select(selectedIndex);
    }

    /** Drops the selected row, whose data entry was removed, and moves the rows below it up. */
    public void refreshItems() {
        TextItem gone = selectedItem();
        // selectedIndex must be valid here. Rows below move up by the removed row's height plus
        // spacing, e.g. 15 + 2 = 17.
        elements.removeElementAt(selectedIndex);
        for (int i = selectedIndex; i < elements.size(); i++) {
            ((TextItem) elements.elementAt(i)).y -= gone.height + spacing;
        }
        // Clamps to the new last row. An emptied list gets -1, so nothing is selected and the
        // scroll returns to 0.
        select(Math.min(selectedIndex, elements.size() - 1));
    }

    /** A button, centred on a line of its own. */
    public void addButton(TextItem button) {
        addItem(button);
        // Centred on the full width; this replaces the x that place gave.
        button.x = (width - button.width) / 2;
    }

    public void paint(Graphics g) {
        // The clip is saved here, narrowed to the list, and restored at the end so later painting
        // is not cut off.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(x, y, width, height);
        paintItems(g, x, y - scrollY);
        if (showBorder) {
            g.setColor(0xc8dcec);
            g.drawRect(x, y, width - 1, height - 1);
        }
        TextItem last = elements.isEmpty() ? null : (TextItem) elements.lastElement();
        // The content height includes the bottom padding.
        int content = last == null ? 0 : last.y + last.height + padding;
        if (showScrollbar && content > height) {
            g.setColor(5876190);
            // The thumb position and size follow the scroll. Example: height 100, content 400 and
            // scrollY 150 put a 25-high thumb 37 below the top.
            g.fillRect(x + width - 3, y + scrollY * height / content, 3, height * height / content);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
