package app.challenge;

/**
 * Fetches the friend page and rebuilds the friend list in place.
 */
public class FriendsLoader extends Thread {
    private final FriendListScreen screen;

    public FriendsLoader(FriendListScreen screen) {
        this.screen = screen;
    }

    public void run() {
        FriendListScreen.refreshFriends(screen);
        // The old list is kept so that replace can put the rebuilt one in its place.
        ListContainer old = screen.friendList;
        screen.buildFriendList();
        ListLayout.replace(screen, old, screen.friendList);
    }
}
