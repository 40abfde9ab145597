package app.challenge;

import static app.challenge.Phone.BACK;
import static app.challenge.Phone.DOWN;
import static app.challenge.Phone.FIRE;
import static app.challenge.Phone.RIGHT;
import static app.challenge.Phone.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class MessagesTest {

    /** Opens the inbox with a new message from Lan first, and returns that message. */
    static Friend openInboxWithNewMessage(String text) {
        Phone.open(0);
        AppMain.server.sendMessage("u2", "u1", ListLayout.encode(text));
        Phone.press(DOWN, FIRE);
        Friend first = (Friend) MessageListScreen.messages.elementAt(0);
        assertEquals(text, first.content);
        return first;
    }

    static MessageListScreen inbox() {
        return Phone.screen(MessageListScreen.class);
    }

    static String text(Vector items, int index) {
        return ((TextItem) items.elementAt(index)).text;
    }

    static String alertText() {
        Display display = Display.getDisplay(AppMain.instance);
        for (int i = 0; i < 100 && !(display.getCurrent() instanceof Alert); i++) {
            Phone.waitIdle();
        }
        return ((Alert) display.getCurrent()).getString();
    }

    @Test
    public void newMessagesStayMarkedUntilViewedAndTheInboxPages() {
        Friend fresh = openInboxWithNewMessage("Mới");
        ItemPanel row = ((ListItem) inbox().inboxPanel.items.elementAt(0)).panel;
        assertTrue(row.elements.elementAt(1) instanceof ImageItem);
        String time = text(row.elements, 2);
        assertEquals(ListLayout.formatTime(fresh.time), time);
        assertTrue(time.matches("\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        assertTrue(ListLayout.loadIndex().containsKey(fresh.id));
        Phone.open(6);
        assertEquals(1, ((Friend) MessageListScreen.messages.elementAt(0)).status);
        Phone.press(DOWN, FIRE);
        Vector shown = ((ItemPanel) Phone.screen(MessageDetailScreen.class).components.elementAt(0)).elements;
        assertEquals("Mới|Thời gian:" + time + "|Ng\u01b0\u01a1\u0300i g\u01b0\u0309i:Lan", text(shown, 0) + "|" + text(shown, 1) + "|" + text(shown, 2));
        Phone.press(BACK);
        assertEquals(0, ((Friend) MessageListScreen.messages.elementAt(0)).status);
        assertFalse(ListLayout.loadIndex().containsKey(fresh.id));
        Phone.press(DOWN);
        FriendsTest.firePager(inbox().inboxPanel);
        assertEquals(2, AppMain.lastScrollY);
        Phone.press(DOWN);
        FriendsTest.firePager(inbox().inboxPanel);
        assertEquals(1, AppMain.lastScrollY);
        Phone.press(UP, FIRE);
        Phone.screen(FriendListScreen.class);
    }

    @Test
    public void inboxMessageKeepsItsButtonsAfterASystemMessageWasViewed() {
        openInboxWithNewMessage("Sau hệ thống");
        Phone.press(RIGHT, DOWN, FIRE);
        ItemPanel system = (ItemPanel) Phone.screen(MessageDetailScreen.class).components.elementAt(0);
        assertEquals(0, system.cells.size());
        Phone.press(FIRE, BACK, DOWN, FIRE);
        ItemPanel detail = (ItemPanel) Phone.screen(MessageDetailScreen.class).components.elementAt(0);
        assertEquals(2, detail.cells.size());
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndRowsStayAligned() {
        Friend fresh = openInboxWithNewMessage("Xóa tôi");
        Phone.press(DOWN, RIGHT, RIGHT, FIRE, RIGHT, FIRE);
        assertTrue(Phone.record(AppMain.server.messages, fresh.id) != null);
        Phone.press(FIRE, FIRE);
        assertFalse(Phone.record(AppMain.server.messages, fresh.id) != null);
        Friend next = (Friend) MessageListScreen.messages.elementAt(0);
        Phone.press(FIRE);
        assertEquals(next.id, MessageDetailScreen.message.id);
        Phone.press(RIGHT, FIRE, FIRE);
        assertFalse(Phone.record(AppMain.server.messages, next.id) != null);
        inbox();
    }

    @Test
    public void deletingTheLastRowOfAPageLoadsThePageBefore() {
        Phone.open(0);
        Vector seed = (Vector) AppMain.server.messages.clone();
        Vector inbox = new Vector();
        for (Object o : seed) {
            if (((String[]) o)[2].equals("u1") && inbox.size() < 11) {
                inbox.add(o);
            }
        }
        AppMain.server.messages.retainAll(inbox);
        try {
            Phone.open(6);
            Phone.press(DOWN);
            FriendsTest.firePager(inbox().inboxPanel);
            Phone.press(DOWN, RIGHT, RIGHT, FIRE, FIRE);
            assertEquals(1, AppMain.lastScrollY);
            assertEquals(10, MessageListScreen.messages.size());
        } finally {
            AppMain.server.messages.clear();
            AppMain.server.messages.addAll(seed);
        }
    }

    @Test
    public void composeChecksTheTextThenSendsItAndReturns() {
        openInboxWithNewMessage("Trả lời tôi");
        Phone.press(DOWN, RIGHT, FIRE);
        Phone.screen(ComposeMessageScreen.class);
        Phone.press(DOWN, FIRE);
        assertEquals("Kh\u00f4ng th\u1ec3 \u0111\u00ea\u0309 tr\u00f4\u0301ng!", alertText());
        Phone.press(UP, FIRE);
        Phone.type("a<b");
        Phone.press(DOWN, FIRE);
        assertEquals("Ch\u1ee9a c\u00e1c k\u00fd t\u1ef1 \u0111\u1eb7c bi\u1ec7t", alertText());
        Phone.press(UP, FIRE);
        Phone.type("Được, 9 giờ!");
        Phone.press(DOWN, FIRE);
        inbox();
        String[] sent = (String[]) AppMain.server.messages.firstElement();
        assertEquals("u1 u2 Được, 9 giờ!", sent[1] + " " + sent[2] + " " + sent[5]);
    }

    @Test
    public void replyFromTheDetailBackWithoutSending() {
        openInboxWithNewMessage("Chi tiết");
        Phone.press(DOWN, FIRE, FIRE, DOWN, RIGHT);
        int count = AppMain.server.messages.size();
        Phone.press(FIRE);
        Phone.screen(MessageDetailScreen.class);
        assertEquals(count, AppMain.server.messages.size());
        Phone.press(FIRE, FIRE);
        Phone.type("Ừ");
        Phone.press(DOWN, FIRE);
        Phone.screen(MessageDetailScreen.class);
        assertEquals("u2 Ừ", ((String[]) AppMain.server.messages.firstElement())[2] + " " + ((String[]) AppMain.server.messages.firstElement())[5]);
    }

    @Test
    public void systemTabShowsTheRecentThenAllPagedInPlace() {
        Phone.open(0);
        Phone.press(DOWN, FIRE, RIGHT);
        MessageListScreen s = inbox();
        assertTrue(s.components.contains(s.altPanel));
        assertEquals(4, s.altPanel.items.size());
        Phone.press(DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals(11, s.altPanel.items.size());
        assertTrue(s.altPanel.active);
        FriendsTest.firePager(s.altPanel);
        assertEquals(3, s.altPanel.items.size());
        Phone.press(FIRE);
        assertEquals("s11", Phone.screen(MessageDetailScreen.class).message.id);
    }
}
