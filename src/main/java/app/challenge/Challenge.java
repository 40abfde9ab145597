package app.challenge;

/**
 * A challenge: type 0 between two players, type 5 open to all.
 */
public class Challenge {
    public String name;
    public String title;
    public int type;
    /**
     * Shown on screen 112 under the title.
     */
    public int levelId;
    /** The player who made the challenge. */
    public String challengerUid;
}
