/*
 * Walks the home menu and checks the first row of the friend list, the inbox and the challenge
 * screen against the in-memory server data for local player u1.
 */
package app.challenge;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void homeMenuOpensFriendsMessagesAndChallengesWithSeedRows() {
        Phone.open(0);
        Phone.screen(HomeScreen.class);
        Phone.press(Phone.FIRE);
        String friend = ((Friend) AppMain.server.friends("u1", 1, 10).elementAt(0)).nickname;
        assertEquals(friend, FriendsTest.rowText(Phone.screen(FriendListScreen.class).friendList, 0));
        Phone.press(Phone.BACK, Phone.DOWN, Phone.FIRE);
        String[] first = null;
        // Scanning backwards leaves the earliest entry addressed to u1, and the messages are
        // stored newest first, so this is the newest one.
        for (int i = AppMain.server.messages.size() - 1; i >= 0; i--) {
            String[] message = (String[]) AppMain.server.messages.elementAt(i);
            first = message[2].equals("u1") ? message : first;
        }
        String sender = AppMain.server.user(first[1])[1];
        assertEquals(sender, FriendsTest.rowText(Phone.screen(MessageListScreen.class).inboxPanel, 0));
        Phone.press(Phone.BACK, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        String challenge = ((String[]) AppMain.server.challenges.elementAt(0))[1];
        assertEquals(challenge, FriendsTest.rowText(Phone.screen(ChallengeScreen.class).sentListPanel, 0));
    }
}
