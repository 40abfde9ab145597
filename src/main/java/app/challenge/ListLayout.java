package app.challenge;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Helpers for the lists: the pager and placeholder rows, text fitting, and the record store of the
 * ids of messages still unread on this phone.
 */
public final class ListLayout {
    private static final String UNREAD_STORE = "unread";

    /** Adds the pager row: "Trước" when a page comes before, "Tiếp" when one comes after. */
    public static void arrange(ListContainer list, int screenWidth, int pageCount, int page) {
        ListItem row = new ListItem();
        row.type = 1;
        row.width = list.itemWidth;
        ItemPanel panel = new ItemPanel();
        panel.marginLeft = screenWidth / 40;
        row.setPanel(panel);
        if (page > 1) {
            panel.cells.addElement(panel.addLabel("Tr\u01b0\u1edbc", 5876190));
        }
        if (page < pageCount) {
            panel.cells.addElement(panel.addLabel("Ti\u00ea\u0301p", 5876190));
        }
        if (!panel.cells.isEmpty()) {
            row.setPanel(panel);
            list.addItem(row);
        }
    }

    /** The row of an empty list. */
    public static ListItem placeholder(int width, byte margin) {
        return createNoticeItem(width, margin, "Kh\u00f4ng c\u00f3 d\u1eef li\u1ec7u");
    }

    /** A row showing a notice, selectable but with no action. */
    public static ListItem createNoticeItem(int width, byte margin, String text) {
        ListItem row = new ListItem();
        row.type = 2;
        row.width = width;
        ItemPanel panel = new ItemPanel();
        panel.marginLeft = margin;
        row.setPanel(panel);
        layoutRow(panel, text, panel.innerWidth, 0);
        row.setPanel(panel);
        return row;
    }

    /** Adds text to the panel wrapped to width, a line an item. */
    public static void layoutRow(ItemPanel panel, String text, int width, int color) {
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int space = -1;
            while (end < text.length() && text.charAt(end) != '\n'
                    && panel.font.substringWidth(text, start, end + 1 - start) <= width) {
                if (text.charAt(end) == ' ') {
                    space = end;
                }
                end++;
            }
            if (end < text.length() && text.charAt(end) != '\n' && space > start) {
                end = space;
            }
            if (end == start) {
                end++;
            }
            panel.addLine(text.substring(start, end), color);
            start = end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\n') ? end + 1 : end;
        }
    }

    /** The text cut to width, with "..." where it was cut. */
    public static String fitText(String text, int width, Font font) {
        if (font.stringWidth(text) <= width) {
            return text;
        }
        int end = text.length();
        while (end > 0 && font.stringWidth(text.substring(0, end) + "...") > width) {
            end--;
        }
        return text.substring(0, end) + "...";
    }

    /** "yyyy-MM-dd HH:mm" as "dd/MM HH:mm". */
    public static String formatTime(String time) {
        return time.substring(8, 10) + "/" + time.substring(5, 7) + " " + time.substring(11, 16);
    }

    public static boolean hasSpecialChars(String text) {
        for (int i = 0; i < text.length(); i++) {
            if ("<>&|\\".indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** Percent-encoding of the UTF-8 bytes, as the server takes text. */
    public static String encode(String text) {
        StringBuffer out = new StringBuffer();
        try {
            byte[] bytes = text.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & 0xff;
                if (b < 128 && (Character.isDigit((char) b) || Character.isLowerCase((char) b)
                        || Character.isUpperCase((char) b) || "-_.~".indexOf(b) >= 0)) {
                    out.append((char) b);
                } else {
                    out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    /** Message id -> record id of every message still unread on this phone. */
    public static Hashtable loadIndex() {
        Hashtable index = new Hashtable();
        try {
            RecordStore store = RecordStore.openRecordStore(UNREAD_STORE, true);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                int recordId = records.nextRecordId();
                index.put(new String(store.getRecord(recordId), "UTF-8"), new Integer(recordId));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    public static void writeRecord(String messageId) {
        try {
            RecordStore store = RecordStore.openRecordStore(UNREAD_STORE, true);
            byte[] data = messageId.getBytes("UTF-8");
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteRecord(int recordId) {
        try {
            RecordStore store = RecordStore.openRecordStore(UNREAD_STORE, true);
            store.deleteRecord(recordId);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Puts a list rebuilt by a loader in place of the old one, keeps the focus and ends loading. */
    static void replace(BaseScreen screen, ListContainer old, ListContainer fresh) {
        screen.components.removeElement(old);
        screen.addItem(fresh);
        if (old != null && old.active) {
            fresh.activate();
        }
        AppMain.hideLoading();
    }
}
