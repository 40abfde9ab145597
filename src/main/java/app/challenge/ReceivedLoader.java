package app.challenge;

/**
 * Loads the results list on its first visit and shows it in place of the arena list.
 */
public class ReceivedLoader extends Thread {
    private final ChallengeScreen screen;

    public ReceivedLoader(ChallengeScreen screen) {
        this.screen = screen;
    }

    public void run() {
        ChallengeScreen.reloadReceived(screen);
        screen.buildReceivedList();
        ListLayout.replace(screen, screen.sentListPanel, screen.receivedListPanel);
    }
}
