package app.challenge;

/**
 * Fetches the request page and shows the rebuilt request list in place of the list shown.
 */
public class RequestsLoader extends Thread {
    private final FriendListScreen screen;

    public RequestsLoader(FriendListScreen screen) {
        this.screen = screen;
    }

    public void run() {
        FriendListScreen.loadRequests(screen);
        ListContainer old = screen.requestList;
        screen.components.removeElement(screen.friendList);
        screen.buildRequestList();
        ListLayout.replace(screen, old, screen.requestList);
    }
}
