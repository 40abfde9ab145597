package app.challenge;

/**
 * Screen 111: a user's nickname and info under the heading; back returns to the screen before.
 */
public final class DetailScreen extends BaseScreen {
    public static Friend selected;
    public static String heading;

    public DetailScreen() {
        title = heading;
        screenType = 2;
        // selected and heading must be set before screen 111 is built. The label and the value are
        // joined with no gap between them.
        ItemPanel panel = ItemPanel.createWrapped(selected.nickname + "\n" + selected.infoLabel + selected.infoValue,
                width - 12, Fonts.defaultFont);
        panel.x = x + 6;
        panel.y = y + 6;
        addItem(panel);
    }

    public final void goBack() {
        // previousId is the screen that was left for this one.
        AppMain.instance.screenId = AppMain.previousId;
    }
}
