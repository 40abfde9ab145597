/*
 * Lets the player configure a challenge using one ItemPanel. The panel holds a time-limit picker
 * over four hour values, a challenger picker over challengeOptions when AppMain.challengeEnabled
 * is set, and confirm and cancel buttons. Each selectable control is also appended to the panel's
 * cells, and onItemAction maps the panel's selectedIndex onto those cells in order, while update()
 * jumps the selection between rows. Confirm starts a ChallengeSubmitter thread, or a
 * ChallengeDeleter thread when the feature is off; cancel and back go to the static nextScreenId.
 * nextScreenId and currentChallengerId are read but not assigned by this class, so they need
 * values before the screen is used.
 */
package app.challenge;

import java.util.Vector;

public final class ChallengeSetupScreen extends BaseScreen {
    public static int nextScreenId;
    public static String playerName;
    private ItemPanel optionList;
    public FormField timeSelector;
    public static String currentChallengerId;
    private FormField pointSelector;
    /**
     * Loaded on the first construction with the feature enabled, then shared by every later
     * instance.
     */
    public static Vector challengeOptions;
    /**
     * Hour choices for the time picker; the arrow handlers keep timeIndex within 0 to 3.
     */
    private final String[] timeValues = {"6", "12", "24", "48"};
    private int timeIndex = 0;
    /** Index of the selected entry in challengeOptions. */
    public int pointIndex = 0;
    private int lastState = 1;
    /**
     * Time of the last accepted confirm press, used to ignore repeats within 1000 ms.
     */
    private long lastClickTime = 0L;

    /**
     * Opens the challenge configuration screen, including time-limit selection
     * and, when the challenge feature is enabled, target point selection.
     */
    public ChallengeSetupScreen() {
        this.title = "Th\u00e1ch th\u1ee9c";
        this.screenType = 2;
        pointIndex = 0;
        if (challengeOptions == null && AppMain.challengeEnabled) {
            challengeOptions = AppMain.loadChallengeList();
            System.out.println("++++++=======" + challengeOptions.size());
        }
        optionList = new ItemPanel();
        optionList.setBounds(x, y, width, height);
        optionList.showBorder = false;
        optionList.marginTop = 6;
        optionList.spacing = 8;
        this.font = Fonts.defaultFont;
        // Width for the time field: innerWidth times 4, then divided by 5 and by 4. For an
        // innerWidth of 200 that gives 800, then 160 and finally 40.
        int innerW = optionList.innerWidth << 2;
        TextItem timeGroup = new TextItem(0, "Th\u01a1\u0300i gian Th\u01b0\u0323c hi\u00ea\u0323n\uff1a", Fonts.defaultFont);
        optionList.addItem(timeGroup);
        optionList.addLabel("\uff1c", 5876190, Fonts.defaultFont);
        // Only the arrow just added becomes a selectable cell. The time field and the plain labels
        // do not, which keeps the time arrows at cell indices 0 and 1.
        optionList.cells.addElement(optionList.elements.lastElement());
        timeSelector = new FormField(null, font, (innerW / 5) >> 2);
        timeSelector.text = timeValues[timeIndex];
        optionList.addAligned(timeSelector);
        optionList.addLabel("\uff1e", 5876190, Fonts.defaultFont);
        optionList.cells.addElement(optionList.elements.lastElement());
        optionList.addLabel("Gi\u01a1\u0300", 0, Fonts.defaultFont);

        if (AppMain.challengeEnabled) {
            TextItem pointGroup = new TextItem(0, "Ch\u1ecdn c\u00e1c \u0111i\u1ec3m:", Fonts.defaultFont);
            optionList.addItem(pointGroup);
            optionList.addLabel("\uff1c", 5876190, Fonts.defaultFont);
            optionList.cells.addElement(optionList.elements.lastElement());
            System.out.println("+++++++++++" + currentChallengerId);
            // Preselects the challenger whose id equals currentChallengerId. With several matches
            // the last one wins, and with none pointIndex stays 0.
            for (int i = 0; i < challengeOptions.size(); i++) {
                if (currentChallengerId.equals(((ChallengerEntry) challengeOptions.elementAt(i)).id)) {
                    pointIndex = i;
                }
            }
            // A player without friends has no challenger to name: the selector stays empty.
            String pointName = challengeOptions.isEmpty() ? "" : ((ChallengerEntry) challengeOptions.elementAt(pointIndex)).name;
            // The field is sized to the initial name only; later arrow presses change its text but
            // not its width.
            pointSelector = new FormField(null, Fonts.defaultFont, Fonts.defaultFont.stringWidth(pointName));
            pointSelector.setWidth(Fonts.defaultFont.stringWidth(pointName));
            pointSelector.text = pointName;
            optionList.addAligned(pointSelector);
            optionList.addLabel("\uff1e", 5876190, Fonts.defaultFont);
            optionList.cells.addElement(optionList.elements.lastElement());
        }

        // With the feature on, the cells are time arrows 0-1, challenger arrows 2-3, confirm 4 and
        // cancel 5. With it off, confirm is 2 and cancel 3.
        TextItem confirmBtn = new TextItem(5876190, "X\u00e1c \u0111\u1ecbnh", optionList.font);
        optionList.addItem(confirmBtn);
        optionList.cells.addElement(optionList.elements.lastElement());
        TextItem cancelBtn = new TextItem(5876190, "Hu\u0309y bo\u0309", optionList.font);
        optionList.addAligned(cancelBtn);
        cancelBtn.x += 10;
        optionList.cells.addElement(optionList.elements.lastElement());
        addItem(optionList);
        optionList.select(0);
        addItem(optionList);
        optionList.active = true;
    }

    /**
     * Arrow cells move their index by one and stop at the ends. For example, the time right arrow
     * at index 3 ("48") changes nothing.
     */
    public final void onItemAction(Object source, int selectedIndex) {
        super.onItemAction(source, selectedIndex);
        if (AppMain.challengeEnabled) {
            if (source == optionList) {
                if (optionList.selectedIndex == 0) {
                    if (timeIndex - 1 >= 0) {
                        timeIndex--;
                        timeSelector.text = timeValues[timeIndex];
                    }
                } else if (optionList.selectedIndex == 1) {
                    if (timeIndex + 1 <= timeValues.length - 1) {
                        timeIndex++;
                        timeSelector.text = timeValues[timeIndex];
                    }
                } else if (optionList.selectedIndex == 2) {
                    if (pointIndex - 1 >= 0) {
                        pointIndex--;
                        pointSelector.text = ((ChallengerEntry) challengeOptions.elementAt(pointIndex)).name;
                    }
                } else if (optionList.selectedIndex == 3) {
                    if (pointIndex + 1 <= challengeOptions.size() - 1) {
                        pointIndex++;
                        pointSelector.text = ((ChallengerEntry) challengeOptions.elementAt(pointIndex)).name;
                    }
                } else if (optionList.selectedIndex == 4) {
                    // A confirm at 5000 ms followed by another at 5600 ms drops the second one,
                    // since 600 < 1000.
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    AppMain.instance.showLoading();
                    new ChallengeSubmitter(this).start();
                } else if (optionList.selectedIndex == 5) {
                    AppMain.instance.screenId = nextScreenId;
                }
            }
        } else if (source == optionList) {
            if (optionList.selectedIndex == 0) {
                if (timeIndex - 1 >= 0) {
                    timeIndex--;
                    timeSelector.text = timeValues[timeIndex];
                }
            } else if (optionList.selectedIndex == 1) {
                if (timeIndex + 1 <= timeValues.length - 1) {
                    timeIndex++;
                    timeSelector.text = timeValues[timeIndex];
                }
            } else if (optionList.selectedIndex == 2) {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                AppMain.instance.showLoading();
                // With the feature off, confirm starts a ChallengeDeleter thread instead of a
                // ChallengeSubmitter.
                new ChallengeDeleter(this).start();
            } else if (optionList.selectedIndex == 3) {
                AppMain.instance.screenId = nextScreenId;
            }
        }
    }

    public final void update() {
        super.update();
        // Cells form rows of pairs: 0-1, 2-3 and 4-5. Key code 6 moves the selection down one row
        // and key code 1 up one row; optionList.update() still runs afterwards.
        if (optionList.selectedIndex <= 1 && KeyDispatcher.instance.keyCode == 6) {
            optionList.select(2);
        } else if (optionList.selectedIndex > 1 && optionList.selectedIndex <= 3 && KeyDispatcher.instance.keyCode == 1) {
            optionList.select(0);
        } else if (optionList.selectedIndex > 1 && optionList.selectedIndex <= 3 && KeyDispatcher.instance.keyCode == 6) {
            optionList.select(4);
        } else if (optionList.selectedIndex > 3 && optionList.selectedIndex <= 5 && KeyDispatcher.instance.keyCode == 1) {
            optionList.select(2);
        }
        optionList.update();
    }

    public final void onEnter() {
        super.onEnter();
    }

    public final void onExit() {
        super.onExit();
    }

    public final void goBack() {
        AppMain.instance.screenId = nextScreenId;
    }

    static int getLastState(ChallengeSetupScreen setup) {
        return setup.lastState;
    }

    /**
     * Opens a SetupDialog with the given message in slot 1 of AppMain.dialogs, the slot
     * ConfirmDialog clears when it closes.
     */
    static void showPopup(ChallengeSetupScreen setup, String message) {
        ConfirmDialog dialog = new SetupDialog(setup);
        dialog.confirmText = "Xem";
        dialog.cancelText = "Quay l\u1ea1i";
        dialog.showMessage(message);
        AppMain.dialogs[1] = dialog;
    }

}
