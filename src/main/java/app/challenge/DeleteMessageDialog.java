package app.challenge;

/**
 * Asks before the message selected in the inbox is deleted.
 */
public class DeleteMessageDialog extends ConfirmDialog {
    private final MessageListScreen screen;

    public DeleteMessageDialog(MessageListScreen screen) {
        this.screen = screen;
    }

    public void onConfirm() {
        if (choice == 1) {
            // Only choice 1 deletes msgToDelete, the entry chosen in the inbox.
            MessageListScreen.onDeleteConfirmed(screen, MessageListScreen.msgToDelete);
        }
    }
}
