package app.challenge;

import static app.challenge.Phone.BACK;
import static app.challenge.Phone.DOWN;
import static app.challenge.Phone.FIRE;
import static app.challenge.Phone.RIGHT;
import static app.challenge.Phone.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class FriendsTest {

    static FriendListScreen openFriends() {
        Phone.open(0);
        Phone.press(FIRE);
        return Phone.screen(FriendListScreen.class);
    }

    /** "1" friends, "0" a request, null no link. */
    static String link(String from, String to) {
        for (Object o : AppMain.server.links) {
            String[] l = (String[]) o;
            if (l[0].equals(from) && l[1].equals(to)) {
                return l[2];
            }
        }
        return null;
    }

    static String rowText(ListContainer list, int row) {
        return ((TextItem) ((ListItem) list.items.elementAt(row)).panel.elements.elementAt(0)).text;
    }

    /** Moves down to the last row of the focused list (the pager) and fires it. */
    static void firePager(ListContainer list) {
        while (list.selectedIndex < list.items.size() - 1) {
            Phone.press(DOWN);
        }
        Phone.press(FIRE);
    }

    @Test
    public void pagerLoadsTheNextAndPreviousPageInPlace() {
        FriendListScreen s = openFriends();
        Phone.press(DOWN);
        firePager(s.friendList);
        assertEquals(2, AppMain.lastScrollY);
        assertSame(s, AppMain.current);
        assertTrue(s.components.contains(s.friendList));
        assertTrue(s.friendList.active);
        assertEquals(0, s.friendList.selectedIndex);
        firePager(s.friendList);
        assertEquals(1, AppMain.lastScrollY);
        assertEquals(((Friend) s.friends.elementAt(0)).nickname, rowText(s.friendList, 0));
    }

    @Test
    public void sendMessageStoresItForTheFriendAndReturns() {
        FriendListScreen s = openFriends();
        Phone.press(DOWN, FIRE);
        Friend friend = (Friend) s.friends.elementAt(0);
        Phone.screen(ComposeMessageScreen.class);
        Phone.press(FIRE);
        Phone.type("Hẹn 8 giờ nhé");
        Phone.press(DOWN, FIRE);
        Phone.screen(FriendListScreen.class);
        String[] sent = (String[]) AppMain.server.messages.firstElement();
        assertEquals("u1 " + friend.id + " Hẹn 8 giờ nhé", sent[1] + " " + sent[2] + " " + sent[5]);
    }

    @Test
    public void viewShowsTheFriendUnderTheHeadingAndBackReturns() {
        FriendListScreen s = openFriends();
        Phone.press(DOWN, RIGHT, FIRE);
        DetailScreen detail = Phone.screen(DetailScreen.class);
        assertEquals("Bạn bè Trang chủ", detail.title);
        assertEquals(((Friend) s.friends.elementAt(0)).nickname, ((TextItem) ((ItemPanel) detail.components.elementAt(0)).elements.elementAt(0)).text);
        Phone.press(BACK);
        Phone.screen(FriendListScreen.class);
    }

    @Test
    public void deleteAsksAndOnlyConfirmDeletes() {
        FriendListScreen s = openFriends();
        Phone.press(DOWN, RIGHT, RIGHT, FIRE);
        Friend friend = (Friend) s.friends.elementAt(0);
        assertNotNull(AppMain.dialogs[1]);
        Phone.press(RIGHT, FIRE);
        Phone.press(FIRE, BACK);
        assertNull(AppMain.dialogs[1]);
        assertTrue(link("u1", friend.id) != null || link(friend.id, "u1") != null);
        Phone.press(FIRE, FIRE);
        assertTrue(link("u1", friend.id) == null && link(friend.id, "u1") == null);
        assertFalse(friend.nickname.equals(rowText(s.friendList, 0)));
        assertTrue(s.friendList.active);
    }

    @Test
    public void requestTabAcceptsIgnoresAndPages() {
        FriendListScreen s = openFriends();
        Phone.press(RIGHT);
        assertTrue(s.components.contains(s.requestList));
        assertFalse(s.components.contains(s.friendList));
        Phone.press(DOWN);
        firePager(s.requestList);
        assertEquals(2, AppMain.lastScrollY);
        firePager(s.requestList);
        assertEquals(1, AppMain.lastScrollY);
        Phone.press(FIRE);
        String accepted = FriendListScreen.selectedFriend.id;
        assertEquals("1", link(accepted, "u1"));
        assertFalse(FriendListScreen.selectedFriend.nickname.equals(rowText(s.requestList, 0)));
        Phone.press(RIGHT, FIRE, FIRE);
        assertNull(link(FriendListScreen.selectedFriend.id, "u1"));
    }

    @Test
    public void upLeadsToTheAddFriendLabelAndEmptyListsDoNoHarm() {
        Phone.open(0);
        Vector seed = (Vector) AppMain.server.links.clone();
        AppMain.server.links.clear();
        try {
            FriendListScreen s = openFriends();
            assertEquals(2, s.friendList.selectedItem() == null ? ((TextItem) s.friendList.items.elementAt(0)).type : -1);
            Phone.press(DOWN, FIRE, UP, DOWN, UP);
            assertFalse(s.friendList.active);
            Phone.press(UP, FIRE);
            Phone.screen(SearchFormScreen.class);
        } finally {
            AppMain.server.links.clear();
            AppMain.server.links.addAll(seed);
        }
    }
}
