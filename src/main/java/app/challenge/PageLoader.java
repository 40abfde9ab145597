package app.challenge;

/**
 * Fetches the page of the challenge list that is shown and rebuilds that list in place.
 */
public class PageLoader extends Thread {
    private final ChallengeScreen screen;

    public PageLoader(ChallengeScreen screen) {
        this.screen = screen;
    }

    public void run() {
        ListContainer old = screen.receivedListPanel;
        if (old != null && screen.components.contains(old)) {
            ChallengeScreen.reloadReceived(screen);
            screen.buildReceivedList();
            ListLayout.replace(screen, old, screen.receivedListPanel);
        } else {
            old = screen.sentListPanel;
            ChallengeScreen.refreshChallenges(screen);
            screen.buildSentList();
            ListLayout.replace(screen, old, screen.sentListPanel);
        }
    }
}
