package app.challenge;

import javax.microedition.lcdui.Font;

/**
 * The fonts that the screens draw with.
 */
public final class Fonts {
    /**
     * Built once when the class loads; every screen shares these instances.
     */
    public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
}
