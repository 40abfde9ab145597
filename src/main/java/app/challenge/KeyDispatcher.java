package app.challenge;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas and the loop: it switches screens when AppMain.instance.screenId is set, hands each key
 * to the dialog in AppMain.dialogs[1] if there is one, else to the screen, and paints. Keys pressed
 * while loading are ignored.
 */
public class KeyDispatcher extends Canvas implements Runnable {
    /**
     * Soft keys send negative codes, so the marker is a value that no key sends.
     */
    static final int NO_KEY = Integer.MIN_VALUE;
    public static KeyDispatcher instance;
    /** Game action of the key being handled: UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8; soft keys 99, 98. */
    public int keyCode;
    public String status;
    /** Raw code of the key waiting to be handled. */
    volatile int pendingKey = NO_KEY;

    public KeyDispatcher() {
        instance = this;
        // Must come before startApp reads getWidth and getHeight, so the sizes cover the whole
        // display.
        setFullScreenMode(true);
    }

    protected void keyPressed(int code) {
        // Only the latest key is kept; a second press before the next tick replaces the first.
        pendingKey = code;
    }

    public void run() {
        AppMain app = AppMain.instance;
        while (true) {
            // A screen switch wins over keys. A pending key waits one tick and then goes to the
            // new screen.
            if (app.screenId != -1) {
                AppMain.show(app.screenId);
            } else if (pendingKey != NO_KEY) {
                keyCode = toAction(pendingKey);
                if (!AppMain.loading) {
                    dispatch();
                }
                // A key pressed while dispatch runs is cleared here without being handled.
                pendingKey = NO_KEY;
            }
            repaint();
            try {
                // At most about 33 ticks a second.
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private int toAction(int code) {
        // Soft keys have no game action, so their raw codes -6 and -7 become 99 and 98.
        if (code == -6) {
            return 99;
        }
        if (code == -7) {
            return 98;
        }
        try {
            return getGameAction(code);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    private void dispatch() {
        BaseScreen dialog = AppMain.dialogs[1];
        if (dialog != null) {
            dialog.update();
        } else if (keyCode == 98) {
            AppMain.current.goBack();
        } else {
            AppMain.current.update();
        }
    }

    protected void paint(Graphics g) {
        if (AppMain.current == null) {
            return;
        }
        // Paints the full screen whatever area the repaint asked for.
        g.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
        AppMain.current.paint(g);
        // The dialog paints after the screen so it sits on top, and the loading box paints last,
        // above both.
        if (AppMain.dialogs[1] != null) {
            AppMain.dialogs[1].paint(g);
        }
        if (AppMain.loading) {
            int w = BaseScreen.screenWidth;
            int h = BaseScreen.screenHeight;
            g.setClip(0, 0, w, h);
            g.setColor(5876190);
            // A box half the width and 30 high, centred. Example on 240x320: 120x30 at (60, 145).
            g.fillRect(w / 4, h / 2 - 15, w / 2, 30);
            g.setColor(0xffffff);
            g.setFont(Fonts.bold);
            g.drawString("\u0110ang t\u1ea3i...", w / 2, h / 2 - Fonts.bold.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
