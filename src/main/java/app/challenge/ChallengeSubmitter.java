package app.challenge;

/**
 * Sends a challenge to the chosen challenger (open to all when there is none) with the chosen hours,
 * then shows the server's answer.
 */
public class ChallengeSubmitter extends Thread {
    private final ChallengeSetupScreen setup;
    private final String challengerId;

    public ChallengeSubmitter(ChallengeSetupScreen setup) {
        // With no options the id is empty, so the challenge is open to all. Otherwise pointIndex
        // must be a valid index of challengeOptions.
        this(setup, ChallengeSetupScreen.challengeOptions.isEmpty() ? ""
                : ((ChallengerEntry) ChallengeSetupScreen.challengeOptions.elementAt(setup.pointIndex)).id);
    }

    ChallengeSubmitter(ChallengeSetupScreen setup, String challengerId) {
        this.setup = setup;
        this.challengerId = challengerId;
    }

    public void run() {
        String answer = AppMain.server.challenge(AppMain.localUser.id, challengerId,
                Integer.parseInt(setup.timeSelector.text), AppMain.currentLevelId);
        ChallengeSetupScreen.showPopup(setup, answer);
        // Loading ends only after the popup has been given the answer.
        AppMain.hideLoading();
    }
}
