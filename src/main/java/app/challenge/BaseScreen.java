package app.challenge;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen: a title bar, the content rectangle x, y, width, height, and its components. The frame
 * is the whole canvas unless setLayout makes it a centred box.
 */
public class BaseScreen {
    /** Height of the title bar; the bar of the back key at the bottom takes SOFT_BAR. */
    static final int TITLE_BAR = 25;
    static final int SOFT_BAR = 20;
    public static int screenWidth;
    public static int screenHeight;
    public String title;
    /** 2: a screen with a title bar. */
    public int screenType;
    public Font font = Fonts.defaultFont;
    public int x;
    public int y;
    public int width;
    public int height;
    public int frameX;
    public int frameY;
    public int frameWidth;
    public int frameHeight;
    public Vector components = new Vector();
    /**
     * This is the same Vector as components, so an item added through either name shows in both.
     */
    public Vector children = components;

    public BaseScreen() {
        // Example on a 240x320 canvas: content y is 25 and height is 320-25-20 = 275.
        frameWidth = screenWidth;
        frameHeight = screenHeight;
        y = TITLE_BAR;
        width = screenWidth;
        height = screenHeight - TITLE_BAR - SOFT_BAR;
    }

    /** Makes the frame a centred box: 1 small, 4 taller. */
    public void setLayout(byte layout) {
        frameWidth = screenWidth - 20;
        // The multiplication comes before the division. Example on 240x320 with layout 4: a
        // 220x213 box at (10, 53). Any other layout gives 220x106 at (10, 107).
        frameHeight = screenHeight * (layout == 4 ? 2 : 1) / 3;
        frameX = (screenWidth - frameWidth) / 2;
        frameY = (screenHeight - frameHeight) / 2;
    }

    public void addItem(TextItem item) {
        item.owner = this;
        components.addElement(item);
    }

    public void addComponent(TextItem item) {
        addItem(item);
    }

    public void add(TextItem item) {
        addItem(item);
    }

    /**
     * A bar of two tabs, added to the screen, focused, on tab 0. LEFT and RIGHT change the tab and
     * report it to the screen.
     */
    public ListContainer createActionBar(String first, String second, int x, int y, int width, int height, int gap) {
        ListContainer bar = new ListContainer() {
            public void update() {
                int key = KeyDispatcher.instance.keyCode;
                // LEFT acts only on tab 1 and RIGHT only on tab 0, so there is no wrap. With two
                // tabs, 1 - selectedIndex flips between them.
                if (key == 2 && selectedIndex == 1 || key == 5 && selectedIndex == 0) {
                    select(1 - selectedIndex);
                    owner.onItemAction(this, selectedIndex);
                }
            }

            public void paint(Graphics g) {
                TextItem tab = selectedItem();
                g.setColor(0xd6eaf8);
                // Tab coordinates are relative to the bar. The highlight is drawn before
                // super.paint so the text sits on top of it.
                g.fillRect(this.x + tab.x, this.y + tab.y, tab.width, tab.height);
                super.paint(g);
            }
        };
        bar.spacing = gap;
        bar.showScrollbar = false;
        bar.setBounds(x, y, width, height);
        String[] names = {first, second};
        for (int i = 0; i < 2; i++) {
            TextItem tab = new TextItem(0, names[i], Fonts.bold);
            // Two tabs plus the gap fill the width. Example: width 200 and gap 10 give two tabs 95
            // wide.
            tab.setBounds(0, 0, (width - gap) / 2, height);
            tab.align = 1;
            // Both tabs go on one line.
            bar.addAligned(tab);
        }
        bar.select(0);
        bar.active = true;
        addItem(bar);
        return bar;
    }

    public void update() {
        handleInput();
    }

    public void handleInput() {
    }

    public void onItemAction(Object source, int selectedIndex) {
        handleAction(source, selectedIndex);
    }

    public void handleAction(Object source, int selectedIndex) {
        onChoice(source, selectedIndex);
    }

    public void onChoice(Object source, int selectedIndex) {
    }

    /** The right soft key. */
    public void goBack() {
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void paint(Graphics g) {
        paintBorder(g);
        paintContent(g);
    }

    public void paintBorder(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(5876190);
        g.setFont(Fonts.bold);
        if (screenType == 2) {
            g.fillRect(0, 0, screenWidth, TITLE_BAR);
            g.setColor(0xffffff);
            g.drawString(title, screenWidth / 2, (TITLE_BAR - Fonts.bold.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
            g.setColor(5876190);
        }
        g.drawLine(0, screenHeight - SOFT_BAR, screenWidth, screenHeight - SOFT_BAR);
        g.drawString("Tr\u1edf l\u1ea1i", screenWidth - 4, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public void paintContent(Graphics g) {
        Object[] shown;
        // A copy taken under the vector's lock is painted, so a change made by another thread does
        // not disturb the loop.
        synchronized (components) {
            shown = new Object[components.size()];
            components.copyInto(shown);
        }
        for (int i = 0; i < shown.length; i++) {
            ((TextItem) shown[i]).paint(g);
        }
    }
}
