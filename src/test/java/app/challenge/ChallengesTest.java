package app.challenge;

import static app.challenge.Phone.BACK;
import static app.challenge.Phone.DOWN;
import static app.challenge.Phone.FIRE;
import static app.challenge.Phone.LEFT;
import static app.challenge.Phone.RIGHT;
import static app.challenge.Phone.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ChallengesTest {
    private Vector seed;

    @Before
    public void keepChallenges() {
        Phone.open(0);
        seed = (Vector) AppMain.server.challenges.clone();
    }

    static ChallengeScreen openChallenges() {
        Phone.open(0);
        Phone.press(DOWN, DOWN, FIRE);
        return Phone.screen(ChallengeScreen.class);
    }

    @After
    public void restoreChallenges() {
        AppMain.server.challenges.clear();
        AppMain.server.challenges.addAll(seed);
        AppMain.challengeEnabled = true;
    }

    @Test
    public void headerShowsWinRateAndHonourPoints() {
        ChallengeScreen s = openChallenges();
        String[] stats = AppMain.server.stats("u1");
        assertTrue(((TextItem) s.components.elementAt(1)).text.endsWith(stats[2]));
        assertTrue(((TextItem) s.components.elementAt(2)).text.endsWith(stats[3]));
    }

    @Test
    public void playButtonsStartTheLevelAndRecordTheEntry() {
        for (int row = 0; row < 3; row += 2) {
            openChallenges();
            Phone.press(DOWN);
            for (int i = 0; i < row; i++) {
                Phone.press(DOWN);
            }
            int entries = AppMain.server.entries.size();
            Phone.press(FIRE);
            String[] played = (String[]) seed.elementAt(row);
            assertEquals(played[0], Phone.screen(LevelScreen.class).title);
            assertEquals("u1 " + played[3], String.join(" ", (String[]) AppMain.server.entries.elementAt(entries)));
            Phone.press(BACK);
            Phone.screen(ChallengeScreen.class);
        }
    }

    @Test
    public void viewOpensTheChallengeAndDeleteAndDeclineRemoveTheirRows() {
        openChallenges();
        Phone.press(DOWN, DOWN, DOWN, RIGHT, FIRE);
        assertEquals("Trận 3", Phone.screen(ChallengeHolder.class).current.name);
        Phone.press(BACK);
        ChallengeScreen s = Phone.screen(ChallengeScreen.class);
        Phone.press(DOWN, DOWN, RIGHT, FIRE);
        assertEquals(null, Phone.record(AppMain.server.challenges, "Trận 2"));
        Phone.press(UP, RIGHT, FIRE);
        assertEquals(null, Phone.record(AppMain.server.challenges, "Trận 1"));
        assertEquals(Phone.record(AppMain.server.challenges, "Trận 3")[1], FriendsTest.rowText(s.sentListPanel, 0));
        Phone.press(FIRE);
        assertEquals("Trận 3", Phone.screen(LevelScreen.class).title);
    }

    @Test
    public void removingTheLastRowOfAPageStepsBackAPage() {
        AppMain.server.challenges.remove(Phone.record(AppMain.server.challenges, "Trận 12"));
        ChallengeScreen s = openChallenges();
        Phone.press(DOWN);
        FriendsTest.firePager(s.sentListPanel);
        assertEquals(2, s.sentListPanel.items.size());
        Phone.press(RIGHT, FIRE);
        assertEquals(1, AppMain.lastScrollY);
        assertEquals(10, s.sentListPanel.items.size());
        assertTrue(s.sentListPanel.active);
    }

    @Test
    public void resultsTabLoadsPagesAndOpensDetails() {
        ChallengeScreen s = openChallenges();
        Phone.press(RIGHT);
        assertTrue(s.components.contains(s.receivedListPanel));
        assertFalse(s.components.contains(s.sentListPanel));
        Phone.press(DOWN);
        FriendsTest.firePager(s.receivedListPanel);
        assertEquals(2, AppMain.lastScrollY);
        assertTrue(s.receivedListPanel.active);
        assertEquals(Phone.record(AppMain.server.challenges, "Trận 31")[1], FriendsTest.rowText(s.receivedListPanel, 0));
        Phone.press(FIRE);
        assertEquals("Trận 31", Phone.screen(ChallengeHolder.class).current.name);
    }

    @Test
    public void setupSendsAChallengeToTheChosenFriendOrOpenToAll() {
        for (boolean enabled : new boolean[] {true, false}) {
            AppMain.challengeEnabled = enabled;
            openChallenges();
            Phone.press(UP, FIRE);
            ChallengeSetupScreen setup = Phone.screen(ChallengeSetupScreen.class);
            Phone.press(RIGHT, FIRE, FIRE, FIRE, FIRE);
            assertEquals("48", setup.timeSelector.text);
            Phone.press(LEFT, FIRE, FIRE, FIRE, FIRE);
            assertEquals("6", setup.timeSelector.text);
            Phone.press(RIGHT, FIRE, DOWN);
            if (enabled) {
                Phone.press(RIGHT, FIRE, DOWN);
            }
            Phone.press(DOWN, UP, DOWN, FIRE);
            String[] made = (String[]) AppMain.server.challenges.elementAt(0);
            String to = enabled ? ((ChallengerEntry) ChallengeSetupScreen.challengeOptions.elementAt(1)).id : "";
            assertEquals("u1 " + to + " 12 " + (enabled ? "0" : "5"), made[4] + " " + made[5] + " " + made[6] + " " + made[2]);
            if (enabled) {
                Phone.press(FIRE);
                assertEquals(made[1], FriendsTest.rowText(Phone.screen(ChallengeScreen.class).sentListPanel, 0));
            } else {
                Phone.press(RIGHT, FIRE);
                Phone.screen(ChallengeSetupScreen.class);
                Phone.press(DOWN, DOWN, RIGHT, FIRE);
                Phone.screen(ChallengeScreen.class);
                Phone.press(UP, FIRE, BACK);
                Phone.screen(ChallengeScreen.class);
            }
        }
    }

    @Test
    public void setupWithoutFriendsOpensAndSendsAnOpenChallenge() {
        Vector links = (Vector) AppMain.server.links.clone();
        AppMain.server.links.clear();
        ChallengeSetupScreen.challengeOptions = null;
        try {
            openChallenges();
            Phone.press(UP, FIRE, DOWN, DOWN, FIRE);
            String[] made = (String[]) AppMain.server.challenges.elementAt(0);
            assertEquals("u1  6 5", made[4] + " " + made[5] + " " + made[6] + " " + made[2]);
        } finally {
            AppMain.server.links.addAll(links);
            ChallengeSetupScreen.challengeOptions = null;
        }
    }
}
