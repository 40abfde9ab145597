package app.challenge;

/**
 * Asks before the selected friend request is ignored.
 */
public class ConfirmIgnoreDialog extends ConfirmDialog {
    private final FriendListScreen screen;

    public ConfirmIgnoreDialog(FriendListScreen screen) {
        this.screen = screen;
    }

    public void onConfirm() {
        // Only choice 1 acts, on the request held in selectedFriend.
        if (choice == 1) {
            FriendListScreen.removeFriend(screen, FriendListScreen.selectedFriend);
        }
    }
}
