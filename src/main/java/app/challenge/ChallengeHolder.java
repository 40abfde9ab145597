package app.challenge;

/**
 * Screen 112: a challenge in detail; back returns to the challenge screen.
 */
public final class ChallengeHolder extends BaseScreen {
    public static Challenge current;

    public ChallengeHolder() {
        title = "Th\u00e1ch th\u1ee9c";
        screenType = 2;
        // current must be set before screen 112 is built. The text wraps to the content width less
        // 6 pixels on each side.
        ItemPanel panel = ItemPanel.createWrapped(current.title + "\nM\u00e0n: " + current.levelId, width - 12, Fonts.defaultFont);
        panel.x = x + 6;
        panel.y = y + 6;
        addItem(panel);
    }

    public final void goBack() {
        AppMain.instance.screenId = 2;
    }
}
