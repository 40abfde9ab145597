package app.challenge;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Assert;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per run in MicroEmulator, presses keys and waits until each is handled.
 */
final class Phone {
    static final int UP = Canvas.UP;
    static final int DOWN = Canvas.DOWN;
    static final int LEFT = Canvas.LEFT;
    static final int RIGHT = Canvas.RIGHT;
    static final int FIRE = Canvas.FIRE;
    /**
     * Negative, so press() sends it as a raw key code instead of mapping it as a game action.
     */
    static final int BACK = -7;

    /** Starts the MIDlet if needed and opens the given screen. */
    static void open(int screenId) {
        // The MIDlet starts once per JVM, so later tests reuse it and its server data, along with
        // changes earlier tests made.
        if (AppMain.instance == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--quiet", "--propertiesjad", "AppMain.jad",
                    "app.challenge.AppMain"});
        }
        waitIdle();
        AppMain.dialogs[1] = null;
        // Setting screenId requests a screen change. waitIdle returns only once screenId is back
        // to -1, meaning the change was handled.
        AppMain.instance.screenId = screenId;
        waitIdle();
    }

    /** Presses game actions (Canvas constants) or raw soft key codes (negative), one after another. */
    static void press(int... keys) {
        for (int key : keys) {
            // Game actions are mapped to this device's key code, and negative codes are sent
            // unchanged.
            KeyDispatcher.instance.keyPressed(key < 0 ? key : KeyDispatcher.instance.getKeyCode(key));
            waitIdle();
        }
    }

    /** The text box that is open. */
    static TextBox textBox() {
        Display display = Display.getDisplay(AppMain.instance);
        // Tries at most 100 idle waits, each at least 40 ms. If no TextBox appears by then, the
        // cast below throws.
        for (int i = 0; i < 100 && !(display.getCurrent() instanceof TextBox); i++) {
            waitIdle();
        }
        return (TextBox) display.getCurrent();
    }

    /** Types text into the text box that is open and presses OK. */
    static void type(String text) {
        TextBox box = textBox();
        box.setString(text);
        // Calls the input handler directly with an OK command instead of going through the
        // display.
        AppMain.getInputHandler().commandAction(new Command("OK", Command.OK, 1), box);
    }

    /**
     * Sleeps at least once, so a key or screen change just posted is seen as pending. Fails after
     * 15 s unless the app is started, has a screen, has no pending screen change or key, and is
     * not loading.
     */
    static void waitIdle() {
        long end = System.currentTimeMillis() + 15000;
        do {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (System.currentTimeMillis() > end) {
                Assert.fail("the phone is still busy");
            }
        } while (AppMain.instance == null || KeyDispatcher.instance == null || AppMain.current == null
                || AppMain.instance.screenId != -1 || AppMain.loading || KeyDispatcher.instance.pendingKey != KeyDispatcher.NO_KEY);
    }

    /** The server record whose first field is id, or null. */
    static String[] record(java.util.Vector records, String id) {
        for (Object o : records) {
            if (((String[]) o)[0].equals(id)) {
                return (String[]) o;
            }
        }
        return null;
    }

    /**
     * The class must match exactly, so a subclass of the expected screen fails.
     */
    static <T> T screen(Class<T> type) {
        Assert.assertEquals(type, AppMain.current.getClass());
        return type.cast(AppMain.current);
    }
}
