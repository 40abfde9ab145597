/*
 * Starts the MIDlet once, creates the community server stub and the canvas, then drives screen
 * changes through screenId. Any code sets screenId, and the KeyDispatcher loop sees it is not -1
 * and calls show, which builds the screen, swaps it in and clears both screenId and loading.
 * Static fields hold the current screen, the previous id, the modal dialog slot and the loading
 * flag, shared by the loop and by background threads such as FriendsLoader. The fetch methods pass
 * the local user's id to the server and record paging for list answers.
 */
package app.challenge;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the screen for each id set in screenId, holds the dialogs and the loading state,
 * and makes the calls to the community server.
 */
public class AppMain extends MIDlet {
    /**
     * Set once in startApp; the static helpers reach screenId through it, so they need startApp to
     * have run first.
     */
    public static AppMain instance;
    /** The screen to show next; -1 when none is asked for. */
    public int screenId = -1;
    public static BaseScreen current;
    public static int currentId = -1;
    /** The id shown before the current one. */
    public static int previousId;
    /** Slot 1 holds the modal dialog. */
    public static BaseScreen[] dialogs = new BaseScreen[2];
    /**
     * Written by background threads and read by the canvas loop; while true, keys are dropped and
     * the loading box is painted.
     */
    public static volatile boolean loading;
    public static boolean challengeEnabled;
    public static String challengeTitle;
    /**
     * Level sent with each new challenge by ChallengeSubmitter.
     */
    public static int currentLevelId = 1;
    public static Friend localUser;
    /** Page count and page served by the last page fetch. */
    public static int lastScrollX;
    public static int lastScrollY;
    public static Image newIcon;
    public static CommunityServer server;
    /**
     * One text input shared by every screen through getInputHandler.
     */
    private static final TextInput input = new TextInput();

    protected void startApp() {
        // startApp runs again after a pause; returning keeps the single canvas thread and server.
        if (instance != null) {
            return;
        }
        instance = this;
        // Only the exact value "true" enables challenges; a missing property leaves it false.
        challengeEnabled = "true".equals(getAppProperty("Challenge-Enabled"));
        server = new CommunityServer("stubs/community.txt");
        localUser = server.localUser();
        newIcon = Image.createImage(10, 10);
        KeyDispatcher canvas = new KeyDispatcher();
        // Copied before any screen is built, because the BaseScreen constructor sizes itself from
        // these.
        BaseScreen.screenWidth = canvas.getWidth();
        BaseScreen.screenHeight = canvas.getHeight();
        Display.getDisplay(this).setCurrent(canvas);
        // Asks for the home screen; the thread started next builds it on its first pass.
        screenId = 0;
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** Builds and shows the screen of the given id; ends loading. */
    static void show(int id) {
        // Built before the old screen exits, then the old id becomes previousId, which
        // DetailScreen uses to go back.
        BaseScreen next = build(id);
        if (current != null) {
            current.onExit();
        }
        previousId = currentId;
        currentId = id;
        current = next;
        next.onEnter();
        // Clearing screenId stops the loop from rebuilding on its next pass; clearing loading lets
        // keys reach the new screen.
        instance.screenId = -1;
        loading = false;
    }

    private static BaseScreen build(int id) {
        switch (id) {
        case 0:
            return new HomeScreen();
        case 1:
            // Each entry to setup resets it: continue to screen 2, no challenger chosen.
            ChallengeSetupScreen.nextScreenId = 2;
            ChallengeSetupScreen.currentChallengerId = "";
            return new ChallengeSetupScreen();
        case 2:
            return new ChallengeScreen();
        case 3:
            return new LevelScreen();
        case 5:
            return new FriendListScreen();
        case 6:
            return new MessageListScreen();
        case 9:
            // Mode 9 returns to the friend list (5); mode 17 leaves returnScreen as it was.
            ComposeMessageScreen.composeMode = 9;
            ComposeMessageScreen.returnScreen = 5;
            return new ComposeMessageScreen();
        case 16:
            return new MessageDetailScreen();
        case 17:
            ComposeMessageScreen.composeMode = 17;
            return new ComposeMessageScreen();
        case 52:
            return new SearchFormScreen();
        case 53:
            return new SearchResultScreen();
        case 111:
            return new DetailScreen();
        case 112:
            return new ChallengeHolder();
        }
        return null;
    }

    public static void showLoading() {
        loading = true;
    }

    public static void hideLoading() {
        loading = false;
    }

    /**
     * The alert shows over the canvas, and the display returns to the canvas when it is dismissed.
     */
    public static void showAlert(String text) {
        Alert alert = new Alert(null, text, null, AlertType.WARNING);
        Display.getDisplay(instance).setCurrent(alert, KeyDispatcher.instance);
    }

    public static TextInput getInputHandler() {
        return input;
    }

    /** Takes page count and page served from the server's answer. */
    private static Vector page(Vector answer) {
        // Reads the server's fields, so it must run straight after the server call; a friends
        // answer of page 2 of 3 leaves lastScrollX 3, lastScrollY 2.
        lastScrollX = server.pageCount;
        lastScrollY = server.page;
        return answer;
    }

    /** [2] win rate, [3] honour points of the local player. */
    public static String[] loadStrings() {
        return server.stats(localUser.id);
    }

    public static Vector fetchSent(int page, int size) {
        return page(server.challenges(localUser.id, page, size));
    }

    public static Vector fetchReceived(int page, int size) {
        return page(server.results(page, size));
    }

    public static void removeChallenge(String name) {
        server.removeChallenge(name);
    }

    public static void startLevel() {
        // Only requests screen 3; the loop builds LevelScreen on its next pass.
        instance.screenId = 3;
    }

    public static Vector loadChallengeList() {
        return server.challengers(localUser.id);
    }

    public static Vector fetchFriends(int page, int size) {
        return page(server.friends(localUser.id, page, size));
    }

    public static Vector fetchRequests(int page, int size) {
        return page(server.requests(localUser.id, page, size));
    }

    public static void acceptRequest(String id) {
        server.accept(localUser.id, id);
    }

    public static void deleteFriend(String id) {
        server.deleteFriend(localUser.id, id);
    }

    public static void sendFriendRequest(String id) {
        server.request(localUser.id, id);
    }

    public static Vector search(String phone, String nickname, int page, int size) {
        return page(server.search(localUser.id, phone, nickname, page, size));
    }

    public static Vector fetchMessages(int page, int size) {
        return page(server.messages(localUser.id, page, size));
    }

    public static Vector fetchSystemMessages(int page, int size, boolean all) {
        return page(server.systemMessages(all, page, size));
    }

    public static boolean deleteMessage(String id) {
        return server.deleteMessage(localUser.id, id);
    }

    /** text is percent-encoded UTF-8. */
    public static void sendMessage(String to, String text) {
        server.sendMessage(localUser.id, to, text);
    }
}
