package app.challenge;

/**
 * The setup without a challenger choice: sends a challenge open to all with the chosen hours.
 */
public class ChallengeDeleter extends ChallengeSubmitter {

    public ChallengeDeleter(ChallengeSetupScreen setup) {
        // An empty challenger id sends the challenge open to all.
        super(setup, "");
    }
}
