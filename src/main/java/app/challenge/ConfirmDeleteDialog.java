package app.challenge;

/**
 * Asks before the selected friend is deleted; then reloads the friend list.
 */
public class ConfirmDeleteDialog extends ConfirmDialog {
    private final FriendListScreen screen;

    public ConfirmDeleteDialog(FriendListScreen screen) {
        this.screen = screen;
    }

    public void onConfirm() {
        // Only choice 1 deletes. The reload runs on its own thread with loading shown, so keys are
        // dropped until it ends.
        if (choice == 1) {
            AppMain.deleteFriend(FriendListScreen.selectedFriend.id);
            AppMain.showLoading();
            new FriendsLoader(screen).start();
        }
    }
}
