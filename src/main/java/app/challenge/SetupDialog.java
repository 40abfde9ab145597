package app.challenge;

/**
 * The answer to a sent challenge: "Xem" goes to the challenge list, "Quay lại" back to the setup.
 */
public class SetupDialog extends ConfirmDialog {
    private final ChallengeSetupScreen setup;

    public SetupDialog(ChallengeSetupScreen setup) {
        this.setup = setup;
    }

    public void onConfirm() {
        AppMain.instance.screenId = choice == 1 ? ChallengeSetupScreen.nextScreenId : ChallengeSetupScreen.getLastState(setup);
    }
}
