/* Stand-in for the game's community server: it is not rebuilt here; this keeps its data in memory. */
package app.challenge;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Users, friendships and requests, messages, system messages and challenges, loaded from the seed
 * file. Page answers set pageCount and page (clamped to 1..pageCount). The local player is the
 * seed's first user.
 */
public class CommunityServer {
    private static final int RECENT = 3;
    /** Of the last page answer. */
    public int pageCount;
    public int page;
    /** {id, nickname, phone, level, wins, losses, points} */
    final Vector users = new Vector();
    /** {from, to, state}: state "1" friends, "0" a request from "from" to "to". */
    final Vector links = new Vector();
    /** {id, from, to, time, status, text}, newest first: status "1" until delivered once. */
    final Vector messages = new Vector();
    /** {id, time, text}, newest first. */
    final Vector systemMessages = new Vector();
    /** {name, title, type, level, creator, target, hours, finished} */
    final Vector challenges = new Vector();
    /** {player, level} of every level started from a challenge. */
    final Vector entries = new Vector();
    private int created;

    public CommunityServer(String seedFile) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(seedFile), "UTF-8"))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] row = line.split("\\|");
                String[] fields = new String[row.length - 1];
                System.arraycopy(row, 1, fields, 0, fields.length);
                switch (row[0]) {
                case "U": users.add(fields); break;
                case "L": links.add(fields); break;
                case "M": messages.add(fields); break;
                case "S": systemMessages.add(fields); break;
                case "C": challenges.add(fields); break;
                default: break;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed " + seedFile + ": " + e);
        }
    }

    String[] user(String id) {
        for (Object o : users) {
            if (((String[]) o)[0].equals(id)) {
                return (String[]) o;
            }
        }
        return null;
    }

    private static Friend friend(String[] user) {
        Friend f = new Friend();
        f.id = user[0];
        f.nickname = user[1];
        f.infoLabel = "C\u1ea5p ";
        f.infoValue = user[3];
        return f;
    }

    public Friend localUser() {
        return friend((String[]) users.get(0));
    }

    /** The rows of one page, page clamped to 1..count. */
    private Vector page(Vector all, int wanted, int size) {
        pageCount = Math.max(1, (all.size() + size - 1) / size);
        page = Math.max(1, Math.min(wanted, pageCount));
        Vector out = new Vector();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private Vector linked(String uid, String state, boolean incomingOnly) {
        Vector found = new Vector();
        for (Object o : links) {
            String[] l = (String[]) o;
            if (!l[2].equals(state)) {
                continue;
            }
            if (l[1].equals(uid)) {
                found.add(friend(user(l[0])));
            } else if (l[0].equals(uid) && !incomingOnly) {
                found.add(friend(user(l[1])));
            }
        }
        return found;
    }

    public Vector friends(String uid, int wanted, int size) {
        return page(linked(uid, "1", false), wanted, size);
    }

    public Vector requests(String uid, int wanted, int size) {
        return page(linked(uid, "0", true), wanted, size);
    }

    /** The link between two users, either way, or null. */
    private String[] link(String one, String other) {
        for (Object o : links) {
            String[] l = (String[]) o;
            if (l[0].equals(one) && l[1].equals(other) || l[0].equals(other) && l[1].equals(one)) {
                return l;
            }
        }
        return null;
    }

    public void accept(String uid, String from) {
        String[] l = link(uid, from);
        if (l != null && l[0].equals(from)) {
            l[2] = "1";
        }
    }

    /** Ends a friendship or drops a request, in either direction. */
    public void deleteFriend(String uid, String other) {
        links.remove(link(uid, other));
    }

    /** A request, unless the two are already linked. */
    public void request(String uid, String to) {
        if (link(uid, to) == null) {
            links.add(new String[] {uid, to, "0"});
        }
    }

    /** By phone (equal) when given, else by nickname (contains); never the asking user. */
    public Vector search(String uid, String phone, String nickname, int wanted, int size) {
        Vector found = new Vector();
        for (Object o : users) {
            String[] u = (String[]) o;
            boolean match = phone != null && phone.length() > 0 ? u[2].equals(phone)
                    : nickname != null && nickname.length() > 0 && u[1].toLowerCase().contains(nickname.toLowerCase());
            if (match && !u[0].equals(uid)) {
                found.add(friend(u));
            }
        }
        return page(found, wanted, size);
    }

    private Friend message(String[] m, String senderName) {
        Friend f = new Friend();
        f.id = m[0];
        f.senderId = m[1];
        f.senderName = senderName;
        f.time = m[3];
        f.status = Byte.parseByte(m[4]);
        f.content = m[5];
        return f;
    }

    /** A page of the user's inbox; a new message is delivered as new once. */
    public Vector messages(String uid, int wanted, int size) {
        Vector inbox = new Vector();
        for (Object o : messages) {
            if (((String[]) o)[2].equals(uid)) {
                inbox.add(o);
            }
        }
        Vector out = new Vector();
        for (Object o : page(inbox, wanted, size)) {
            String[] m = (String[]) o;
            out.add(message(m, user(m[1])[1]));
            m[4] = "0";
        }
        return out;
    }

    /** The recent ones, or a page of all. */
    public Vector systemMessages(boolean all, int wanted, int size) {
        Vector shown = page(systemMessages, all ? wanted : 1, all ? size : RECENT);
        Vector out = new Vector();
        for (Object o : shown) {
            String[] s = (String[]) o;
            out.add(message(new String[] {s[0], "", "", s[1], "0", s[2]}, ""));
        }
        if (!all) {
            pageCount = 1;
        }
        return out;
    }

    public boolean deleteMessage(String uid, String id) {
        for (Object o : messages) {
            String[] m = (String[]) o;
            if (m[0].equals(id) && m[2].equals(uid)) {
                return messages.remove(o);
            }
        }
        return false;
    }

    /** Stores a message, first; the text comes percent-encoded. */
    public void sendMessage(String from, String to, String encoded) {
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            messages.add(0, new String[] {"m" + (1000 + ++created), from, to, time, "1", URLDecoder.decode(encoded, "UTF-8")});
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Vector challengeRows(String uid, boolean finished) {
        Vector found = new Vector();
        for (Object o : challenges) {
            String[] c = (String[]) o;
            boolean mine = c[2].equals("5") || c[4].equals(uid) || c[5].equals(uid);
            if (c[7].equals(finished ? "1" : "0") && (finished || mine)) {
                Challenge ch = new Challenge();
                ch.name = c[0];
                ch.title = c[1];
                ch.type = Integer.parseInt(c[2]);
                ch.levelId = Integer.parseInt(c[3]);
                ch.challengerUid = c[4];
                found.add(ch);
            }
        }
        return found;
    }

    /** The arena: open challenges and those the user made or got. */
    public Vector challenges(String uid, int wanted, int size) {
        return page(challengeRows(uid, false), wanted, size);
    }

    public Vector results(int wanted, int size) {
        return page(challengeRows(null, true), wanted, size);
    }

    public void removeChallenge(String name) {
        for (int i = challenges.size() - 1; i >= 0; i--) {
            if (((String[]) challenges.get(i))[0].equals(name)) {
                challenges.remove(i);
            }
        }
    }

    /** Records the local player's entry to the level. */
    public void doChallenge(int levelId) {
        entries.add(new String[] {localUser().id, String.valueOf(levelId)});
    }

    /** The user's friends, who can be challenged. */
    public Vector challengers(String uid) {
        Vector out = new Vector();
        for (Object o : linked(uid, "1", false)) {
            ChallengerEntry e = new ChallengerEntry();
            e.id = ((Friend) o).id;
            e.name = ((Friend) o).nickname;
            out.add(e);
        }
        return out;
    }

    /** Makes a challenge, to a player or ("" ) open to all, first in the arena; answers a notice. */
    public String challenge(String from, String to, int hours, int levelId) {
        String title = user(from)[1] + (to.length() > 0 ? " - " + user(to)[1] : " - m\u1edf") + " (" + hours + "h)";
        challenges.add(0, new String[] {"Tr\u1eadn " + (100 + ++created), title, to.length() > 0 ? "0" : "5", String.valueOf(levelId), from, to, String.valueOf(hours), "0"});
        return "\u0110\u00e3 g\u1eedi: " + title;
    }

    /** {id, nickname, win rate, honour points} */
    public String[] stats(String uid) {
        String[] u = user(uid);
        int wins = Integer.parseInt(u[4]);
        int played = wins + Integer.parseInt(u[5]);
        return new String[] {u[0], u[1], (played == 0 ? 0 : wins * 100 / played) + "%", u[6]};
    }
}
