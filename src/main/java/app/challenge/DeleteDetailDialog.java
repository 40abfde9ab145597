package app.challenge;

/**
 * Asks before the message shown in detail is deleted.
 */
public class DeleteDetailDialog extends ConfirmDialog {
    private final MessageDetailScreen screen;

    public DeleteDetailDialog(MessageDetailScreen screen) {
        this.screen = screen;
    }

    public void onConfirm() {
        // Any choice other than 1 keeps the message.
        if (choice == 1) {
            MessageDetailScreen.onDeleteConfirmed(screen);
        }
    }
}
