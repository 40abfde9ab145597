package app.challenge;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A label column, at least a third of the width, then a box showing the value in text. Without a
 * label the whole width is the box.
 */
public class FormField extends TextItem {
    private final String label;
    public int labelWidth;
    public int inputWidth;
    public Image icon;

    public FormField(String label, Font font, int width) {
        this.label = label;
        this.font = font;
        this.width = width;
        // 4 pixels taller than the font, because the text is drawn 2 pixels down inside the box.
        this.height = font.getHeight() + 4;
        if (label != null) {
            // Example: width 150 and a label 30 pixels wide give labelWidth 50 and inputWidth
            // 150-50-5 = 95.
            labelWidth = Math.max(font.stringWidth(label), width / 3);
            inputWidth = width - labelWidth - 5;
        } else {
            inputWidth = width;
        }
    }

    public void setValueWidth(int valueWidth) {
        inputWidth = valueWidth;
    }

    public void paint(Graphics g) {
        g.setFont(font);
        g.setColor(0);
        int boxX = x;
        if (label != null) {
            g.drawString(label, x, y + 2, Graphics.TOP | Graphics.LEFT);
            // This 5-pixel gap is the same one taken off inputWidth in the constructor.
            boxX += labelWidth + 5;
        }
        if (text != null) {
            g.drawString(text, boxX + 2, y + 2, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(5876190);
        g.drawRect(boxX, y, inputWidth, height - 1);
    }
}
