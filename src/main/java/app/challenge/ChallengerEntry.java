package app.challenge;

/**
 * A player who can be challenged.
 */
public class ChallengerEntry {
    /**
     * Sent to the server as the challenger id.
     */
    public String id;
    public String name;
}
