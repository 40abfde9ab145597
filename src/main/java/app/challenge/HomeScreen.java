/*
 * Screen 0 fills its content area with a borderless menu of three bold buttons and focuses it.
 * Keys go only to the menu, and FIRE on a row sets screenId to that row's entry in TARGETS, which
 * the canvas loop then shows.
 */
package app.challenge;

/**
 * Screen 0, the start: a menu of the friends, messages and challenges screens. Back leaves the
 * MIDlet.
 */
public final class HomeScreen extends BaseScreen {
    /**
     * Row 0 leads to the friend list (5), row 1 to messages (6), row 2 to challenges (2); the
     * order must match the addButton calls.
     */
    private static final int[] TARGETS = {5, 6, 2};
    private final ListContainer menu = new ListContainer();

    public HomeScreen() {
        title = "C\u1ed9ng \u0111\u1ed3ng";
        screenType = 2;
        menu.padding = 10;
        menu.spacing = 10;
        menu.showBorder = false;
        menu.setBounds(x, y, width, height);
        menu.addButton(new TextLabel("B\u1ea1n b\u00e8", Fonts.bold));
        menu.addButton(new TextLabel("Tin t\u1ee9c", Fonts.bold));
        menu.addButton(new TextLabel("Th\u00e1ch th\u1ee9c", Fonts.bold));
        addItem(menu);
        // Selects row 0, so FIRE works at once.
        menu.activate();
    }

    public final void update() {
        menu.update();
    }

    public final void onItemAction(Object source, int selectedIndex) {
        AppMain.instance.screenId = TARGETS[selectedIndex];
    }

    public final void goBack() {
        // Ends the MIDlet without calling destroyApp.
        AppMain.instance.notifyDestroyed();
    }
}
