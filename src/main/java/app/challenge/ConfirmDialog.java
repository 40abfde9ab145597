package app.challenge;

import javax.microedition.lcdui.Graphics;

/**
 * Confirmation dialog showing a message with confirm and cancel options.
 * {@link #onConfirm()} runs after either choice, with {@link #choice} set to 1 (confirm) or 2 (cancel).
 */
public class ConfirmDialog extends BaseScreen {
    private ItemPanel messageBody;
    public int choice = 0;
    public String confirmText = "Xa\u0301c \u0111i\u0323nh";
    public String cancelText = "Hu\u0309y bo\u0309";

    /**
     * Creates the dialog covering the frame area.
     */
    public ConfirmDialog() {
        setLayout((byte) 1);
        this.x = frameX;
        this.y = frameY;
        this.width = frameWidth;
        this.height = frameHeight;
        try {
            Thread.sleep(600L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays a message together with the confirm and cancel buttons.
     *
     * @param message the text to display
     */
    public final void showMessage(String message) {
        // Messages wider than ten elevenths of the width switch to layout 4; shorter ones keep
        // layout 1. Example: width 220 gives 200.
        int innerWidth = this.width * 10 / 11;
        if (Fonts.defaultFont.stringWidth(message) > innerWidth) {
            setLayout((byte) 4);
        } else {
            setLayout((byte) 1);
        }
        this.x = frameX;
        this.y = frameY;
        this.width = frameWidth;
        this.height = frameHeight;
        messageBody = ItemPanel.createWrapped(message, innerWidth, Fonts.defaultFont);
        messageBody.font = Fonts.defaultFont;
        TextLabel confirmButton = new TextLabel(confirmText, Fonts.defaultFont);
        messageBody.addItem(confirmButton);
        messageBody.cells.addElement(messageBody.elements.lastElement());
        TextItem cancelButton = new TextLabel(cancelText, Fonts.defaultFont);
        messageBody.addAligned(cancelButton);
        cancelButton.x += 10;
        messageBody.cells.addElement(messageBody.elements.lastElement());
        messageBody.active = true;
        messageBody.selectedIndex = 0;
        addItem(messageBody);
        // The panel's x is a quarter of the right edge, not a centred position.
        messageBody.setBounds((this.x + this.width) >> 2, this.y + 20, this.width, this.height);
    }

    public final void paintBorder(Graphics g) {
        g.setClip(this.frameX, this.frameY, this.frameWidth, this.frameHeight);
        g.setColor(16777215);
        g.fillRect(this.frameX, this.frameY, this.frameWidth, this.frameHeight);
        g.setColor(5876190);
        g.drawRect(this.frameX, this.frameY, this.frameWidth - 1, this.frameHeight - 1);
        g.setColor(0);
    }

    public final void update() {
        super.update();
        this.messageBody.update();
        // Held key 8, 99 or 98 closes the dialog without calling onConfirm.
        if (KeyDispatcher.instance.keyCode == 8 ||
                KeyDispatcher.instance.keyCode == 99 ||
                KeyDispatcher.instance.keyCode == 98) {
            AppMain.dialogs[1] = null;
        }
    }

    /**
     * Handles confirm/cancel choices from the inner message panel.
     */
    public final void onItemAction(Object source, int selectedIndex) {
        // Cell 0 is confirm and any other cell is cancel. onConfirm runs before the popup slot is
        // cleared.
        if (source == messageBody) {
            if (messageBody.selectedIndex == 0) {
                choice = 1;
            } else {
                choice = 2;
            }
            onConfirm();
            AppMain.dialogs[1] = null;
        }
    }

    /**
     * Callback invoked after the user made a choice. Override to run an action.
     */
    public void onConfirm() {
    }

    public final void paintContent(Graphics g) {
        super.paintContent(g);
    }
}
