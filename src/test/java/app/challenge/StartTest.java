package app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void homeMenuOpensFriendsMessagesAndChallengesWithSeedRows() {
        Phone.open(0);
        Phone.screen(HomeScreen.class);
        Phone.press(Phone.FIRE);
        assertEquals("Lan", ((Friend) Phone.screen(FriendListScreen.class).friends.elementAt(0)).nickname);
        Phone.press(Phone.BACK, Phone.DOWN, Phone.FIRE);
        assertTrue(MessageListScreen.messages.size() == 10);
        Phone.press(Phone.BACK, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(10, Phone.screen(ChallengeScreen.class).sentListPanel.items.size() - 1);
    }
}
