package app.challenge;

/**
 * A user (a friend, a request, a search result) or a message, as the server answers them.
 */
public class Friend {
    public String id;
    /**
     * nickname, infoLabel and infoValue are what screen 111 shows.
     */
    public String nickname;
    public String infoLabel;
    public String infoValue;
    public String senderId;
    public String senderName;
    public String content;
    public String time;
    /** Of a message: 1 delivered as new. */
    public byte status;
}
