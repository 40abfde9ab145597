/*
 * Drives the friend search on the emulated phone: it opens the search form from the friend list,
 * fills the phone or nickname field through the text box, and checks the result list, its pager,
 * the detail view, a friend request and the empty-result placeholder. Each step waits until the
 * phone is idle, so every assertion sees the screen that has settled.
 */
package app.challenge;

import static app.challenge.Phone.BACK;
import static app.challenge.Phone.DOWN;
import static app.challenge.Phone.FIRE;
import static app.challenge.Phone.RIGHT;
import static app.challenge.Phone.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Command;

import org.junit.Test;

public class SearchTest {

    static SearchFormScreen openForm() {
        FriendsTest.openFriends();
        // UP then FIRE on the friend list opens the search form.
        Phone.press(UP, FIRE);
        return Phone.screen(SearchFormScreen.class);
    }

    /** Searches with the nickname typed in the text box. */
    static SearchResultScreen search(String nickname) {
        openForm();
        // DOWN selects the nickname field and FIRE opens its text box; the second DOWN, FIRE below
        // submits the form.
        Phone.press(DOWN, FIRE);
        Phone.type(nickname);
        Phone.press(DOWN, FIRE);
        return Phone.screen(SearchResultScreen.class);
    }

    @Test
    public void searchesByPhoneOrNicknameAndPages() {
        SearchFormScreen form = openForm();
        Phone.press(FIRE);
        Phone.type("0901000017");
        Phone.press(DOWN, FIRE);
        // The nickname box opens empty; cancelling it leaves nickField.text null, so the search
        // runs on the phone number alone, which must match exactly.
        assertEquals("", Phone.textBox().getString());
        AppMain.getInputHandler().commandAction(new Command("Hủy", Command.CANCEL, 1), Phone.textBox());
        assertNull(form.nickField.text);
        Phone.press(DOWN, FIRE);
        SearchResultScreen byPhone = Phone.screen(SearchResultScreen.class);
        assertEquals(1, byPhone.resultList.items.size());
        assertEquals("Bảo", FriendsTest.rowText(byPhone.resultList, 0));
        SearchResultScreen byName = search("n");
        assertEquals("Lan", FriendsTest.rowText(byName.resultList, 0));
        FriendsTest.firePager(byName.resultList);
        assertEquals(2, AppMain.lastScrollY);
        assertEquals(7, byName.resultList.items.size());
        // UP from the first row selects index 6, the last of the seven items, and firing it brings
        // page 1 back with "Lan" at the top.
        Phone.press(UP);
        assertEquals(6, byName.resultList.selectedIndex);
        Phone.press(FIRE);
        assertEquals(1, AppMain.lastScrollY);
        assertEquals("Lan", FriendsTest.rowText(byName.resultList, 0));
        FriendsTest.firePager(byName.resultList);
        String nickname = FriendsTest.rowText(byName.resultList, 1);
        // Opens the second row's detail, whose title joined with that nickname must give the fixed
        // text.
        Phone.press(DOWN, RIGHT, FIRE);
        DetailScreen detail = Phone.screen(DetailScreen.class);
        assertEquals("K\u00ea\u0301t qua\u0309 t\u00ecm ki\u1ebfm ba\u0323n be\u0300 Long", detail.title + " " + nickname);
        assertEquals(nickname, MessagesTest.text(((ItemPanel) detail.components.elementAt(0)).elements, 0));
        Phone.press(BACK);
        Phone.screen(SearchResultScreen.class);
    }

    @Test
    public void addFriendSendsARequestAndBackLeadsToTheFriends() {
        search("Nhi");
        Phone.press(FIRE);
        // "0" is a pending request from the local player u1 to u26.
        assertEquals("0", FriendsTest.link("u1", "u26"));
        Phone.press(BACK);
        Phone.screen(SearchFormScreen.class);
        Phone.press(BACK);
        Phone.screen(FriendListScreen.class);
    }

    @Test
    public void unmatchedSearchShowsThePlaceholder() {
        SearchResultScreen results = search("zzz");
        // "zzz" matches no nickname, so the only item is the type 2 placeholder, and no key may
        // leave the result screen.
        assertEquals(2, ((TextItem) results.resultList.items.elementAt(0)).type);
        Phone.press(UP, DOWN, RIGHT, FIRE);
        Phone.screen(SearchResultScreen.class);
    }
}
