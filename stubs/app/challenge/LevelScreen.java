/* Stand-in for the game's level (screen 3): the level itself belongs to the game, not to this code. */
package app.challenge;

/**
 * Shows the challenge title and the level being played; back returns to the challenge screen.
 */
public final class LevelScreen extends BaseScreen {

    public LevelScreen() {
        title = AppMain.challengeTitle;
        screenType = 2;
        ItemPanel panel = ItemPanel.createWrapped("M\u00e0n " + AppMain.currentLevelId, width - 12, Fonts.bold);
        panel.x = x + 6;
        panel.y = y + 6;
        addItem(panel);
    }

    public final void goBack() {
        AppMain.instance.screenId = 2;
    }
}
