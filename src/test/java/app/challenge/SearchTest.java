package app.challenge;

import static app.challenge.Phone.BACK;
import static app.challenge.Phone.DOWN;
import static app.challenge.Phone.FIRE;
import static app.challenge.Phone.RIGHT;
import static app.challenge.Phone.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class SearchTest {

    static SearchFormScreen openForm() {
        FriendsTest.openFriends();
        Phone.press(UP, FIRE);
        return Phone.screen(SearchFormScreen.class);
    }

    /** Searches with the two fields typed in the text box, "" leaving a field untouched. */
    static SearchResultScreen search(String phone, String nickname) {
        openForm();
        if (phone.length() > 0) {
            Phone.press(FIRE);
            Phone.type(phone);
        }
        Phone.press(DOWN);
        if (nickname.length() > 0) {
            Phone.press(FIRE);
            Phone.type(nickname);
        }
        Phone.press(DOWN, FIRE);
        return Phone.screen(SearchResultScreen.class);
    }

    @Test
    public void textBoxFillsTheChosenFieldAndCancelLeavesIt() {
        SearchFormScreen form = openForm();
        Phone.press(FIRE);
        Phone.type("0901000017");
        Phone.press(DOWN, FIRE);
        Phone.type("Bảo");
        Phone.press(FIRE);
        AppMain.getInputHandler().commandAction(new Command("Hủy", Command.CANCEL, 1), Display.getDisplay(AppMain.instance).getCurrent());
        assertEquals("0901000017 Bảo", form.phoneField.text + " " + form.nickField.text);
    }

    @Test
    public void searchesByPhoneOrNicknameAndPages() {
        SearchResultScreen byPhone = search("0901000017", "");
        assertEquals(1, byPhone.resultList.items.size());
        assertEquals("Bảo", FriendsTest.rowText(byPhone.resultList, 0));
        SearchResultScreen byName = search("", "n");
        assertEquals("Lan", FriendsTest.rowText(byName.resultList, 0));
        FriendsTest.firePager(byName.resultList);
        assertEquals(2, AppMain.lastScrollY);
        assertEquals(7, byName.resultList.items.size());
        Phone.press(UP);
        assertEquals(6, byName.resultList.selectedIndex);
    }

    @Test
    public void addFriendSendsARequestAndViewOpensTheDetail() {
        search("", "Nhi");
        Phone.press(FIRE);
        assertEquals("0", FriendsTest.link("u1", "u26"));
        Phone.press(RIGHT, FIRE);
        assertEquals("K\u00ea\u0301t qua\u0309 t\u00ecm ki\u1ebfm ba\u0323n be\u0300", Phone.screen(DetailScreen.class).title);
        Phone.press(BACK);
        Phone.screen(SearchResultScreen.class);
        Phone.press(BACK);
        Phone.screen(SearchFormScreen.class);
        Phone.press(BACK);
        Phone.screen(FriendListScreen.class);
    }

    @Test
    public void emptyOrUnmatchedSearchShowsThePlaceholder() {
        for (String nickname : new String[] {"", "zzz"}) {
            SearchResultScreen results = search("", nickname);
            assertEquals(2, ((TextItem) results.resultList.items.elementAt(0)).type);
            Phone.press(UP, DOWN, RIGHT, FIRE);
            assertNull(AppMain.dialogs[1]);
            Phone.screen(SearchResultScreen.class);
        }
    }
}
