/*
 * Shows the player's challenges as a title, two stat labels, a two-tab action bar and one list
 * below it: either the sent list built from sentChallenges or the received list built from
 * receivedChallenges. update() moves keyboard focus between the title, the action bar and the
 * active list. onItemAction() turns selections into list rebuilds, page changes, level starts,
 * deletions or screen switches through AppMain.instance.screenId. Each list is filled by an
 * AppMain fetch that also reports two scroll values; these are kept per list and passed to
 * ListLayout.arrange when that list is rebuilt. The received list is fetched and built only after
 * its tab is first chosen, so receivedListPanel stays null until then.
 */
package app.challenge;

import java.util.Vector;

public final class ChallengeScreen extends BaseScreen {
    /**
     * Page number and page size passed to AppMain.fetchSent. The delete path steps pageIndex back,
     * but not below 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Scroll values reported by the last sent fetch, passed to ListLayout.arrange whenever the
     * sent list is rebuilt.
     */
    private int scrollX;
    private int scrollY;
    /**
     * Arguments for AppMain.fetchReceived. The received pager steps pageFrom up or down, and
     * reloadReceived overwrites it with the reported scroll value.
     */
    private int pageFrom = 1;
    private int pageTo = 10;
    /**
     * The same scroll pair as scrollX and scrollY, but for the received list; filled by
     * reloadReceived.
     */
    private int offsetX;
    private int offsetY;
    private Vector sentChallenges;
    private Vector receivedChallenges;
    private String winRate = "";
    private String honorPoints = "";
    public ListContainer sentListPanel;
    public ListContainer receivedListPanel;
    private TextLabel titleLabel;
    private ListContainer actionBar;
    /**
     * Running vertical position used while stacking the header. After the constructor it holds the
     * top edge where both lists are placed, so a rebuilt list still sits under the action bar.
     */
    private int cursorY;

    public ChallengeScreen() {
        this.title = "Th\u00e1ch th\u1ee9c";
        this.screenType = 2;
        // Only entries 2 and 3 of the loaded strings are used, as the win-rate and honor-point
        // values.
        String[] stats = AppMain.loadStrings();
        this.winRate = stats[2];
        this.honorPoints = stats[3];
        // The sent page must be fetched here, because buildSentList at the end of the constructor
        // reads sentChallenges.
        loadChallenges();
        this.font = Fonts.defaultFont;
        // The header is stacked top-down from y. With y = 0 and a stat label 15 high, the title
        // sits at 2, the stats row at 25, the action bar at 42 and the list starts at 67.
        cursorY = y;
        cursorY += 2;
        titleLabel = new TextLabel("Th\u00e1ch th\u1ee9c", Fonts.bold, Fonts.bold.stringWidth("Th\u00e1ch th\u1ee9c"));
        titleLabel.align = 1;
        titleLabel.x = x + (width - titleLabel.width) / 2;
        titleLabel.y = cursorY;
        titleLabel.height = 21;
        titleLabel.active = false;
        addItem(titleLabel);
        cursorY += titleLabel.height;
        cursorY += 2;
        TextItem winRateLabel = new TextItem(0, "Ti\u0309 l\u00ea\u0323 Th\u0103\u0301ng:" + winRate, Fonts.defaultFont);
        TextItem honorLabel = new TextItem(0, "T\u00f4n vinh \u0111i\u00ea\u0309m:" + honorPoints, Fonts.defaultFont);
        winRateLabel.x = x + 6;
        winRateLabel.y = cursorY;
        // Right-aligns the honor label, keeping the same 6-pixel margin the win-rate label keeps
        // on the left.
        honorLabel.x = (x + width) - honorLabel.width - 6;
        honorLabel.y = cursorY;
        addItem(winRateLabel);
        addItem(honorLabel);
        cursorY += winRateLabel.height;
        cursorY += 2;
        // Two tabs: index 0 stands for the sent list and index 1 for the received list, which is
        // how update and onItemAction read actionBar.selectedIndex.
        actionBar = createActionBar("S\u00e2n \u0111\u00e2\u0301u", "Xem k\u00ea\u0301t qua\u0309", x, cursorY, width, 25, 6);
        actionBar.active = true;
        // Focus starts on the action bar. The sent list is added inactive, and the received list
        // is not built yet.
        actionBar.activate();
        cursorY += 25;
        buildSentList();
        addItem(sentListPanel);
        titleLabel.active = false;
        sentListPanel.active = false;
    }

    private void loadChallenges() {
        // The page index read from AppMain.lastScrollY replaces pageIndex after the fetch, so the next
        // fetch uses whatever page the load reported.
        sentChallenges = AppMain.fetchSent(pageIndex, pageSize);
        scrollX = AppMain.lastScrollX;
        scrollY = AppMain.lastScrollY;
        pageIndex = scrollY;
    }

    /**
     * Whichever of the four parts is active gets the key. Key code 6 on the title hands focus back
     * to the action bar. Key code 1 on the action bar moves focus to the title, and key code 6
     * there enters the list matching the selected tab.
     */
    public final void update() {
        super.update();
        if (titleLabel.active) {
            switch (KeyDispatcher.instance.keyCode) {
                case 8:
                    titleLabel.update();
                    break;
                case 6:
                    titleLabel.active = false;
                    actionBar.active = true;
                    break;
            }
        } else if (actionBar.active) {
            actionBar.update();
            switch (KeyDispatcher.instance.keyCode) {
                case 1:
                    titleLabel.active = true;
                    actionBar.active = false;
                    break;
                case 6:
                    if (actionBar.selectedIndex == 0) {
                        titleLabel.active = false;
                        actionBar.active = false;
                        sentListPanel.active = true;
                        sentListPanel.activate();
                    } else if (actionBar.selectedIndex == 1) {
                        titleLabel.active = false;
                        actionBar.active = false;
                        receivedListPanel.active = true;
                        receivedListPanel.activate();
                    }
                    break;
            }
        } else if (sentListPanel != null && sentListPanel.active) {
            // Key code 1 on the first row, or on an empty list, leaves the list. Focus returns to
            // the action bar, the row's button panel is deactivated and the selection is cleared
            // to -1 before relayout. Any other key goes to the list.
            if (KeyDispatcher.instance.keyCode == 1 && (sentListPanel.selectedIndex == 0 || sentListPanel.items.size() == 0)) {
                actionBar.active = true;
                sentListPanel.active = false;
                ListItem sel = (ListItem) sentListPanel.selectedItem();
                sel.panel.active = false;
                sentListPanel.selectedIndex = -1;
                sentListPanel.relayout();
            } else {
                sentListPanel.update();
            }
        } else if (receivedListPanel != null && receivedListPanel.active) {
            // Same exit rule as for the sent list, applied to the received list.
            if (KeyDispatcher.instance.keyCode == 1 && (receivedListPanel.selectedIndex == 0 || receivedListPanel.items.size() == 0)) {
                actionBar.active = true;
                receivedListPanel.active = false;
                ListItem sel = (ListItem) receivedListPanel.selectedItem();
                sel.panel.active = false;
                receivedListPanel.selectedIndex = -1;
                receivedListPanel.relayout();
            } else {
                receivedListPanel.update();
            }
        }
    }

    public final void onItemAction(Object source, int selectedIndex) {
        super.onItemAction(source, selectedIndex);
        if (source == titleLabel) {
            AppMain.instance.screenId = 1;
        } else if (source == actionBar) {
            // Sent tab: the list is rebuilt from the stored sentChallenges without a new fetch. It
            // replaces whichever list was in children and stays inactive, so focus remains on the
            // action bar.
            if (actionBar.selectedIndex == 0) {
                children.removeElement(receivedListPanel);
                children.removeElement(sentListPanel);
                buildSentList();
                children.addElement(sentListPanel);
                sentListPanel.active = false;
                if (receivedListPanel != null) {
                    receivedListPanel.active = false;
                    return;
                }
                return;
            } else if (actionBar.selectedIndex == 1) {
                // The first visit to the received tab fetches on a ReceivedLoader thread behind
                // the loading indicator, then returns. Later visits rebuild from the stored
                // receivedChallenges.
                if (receivedListPanel == null) {
                    AppMain.instance.showLoading();
                    new ReceivedLoader(this).start();
                    return;
                }
                children.removeElement(sentListPanel);
                children.removeElement(receivedListPanel);
                buildReceivedList();
                children.addElement(receivedListPanel);
                if (sentListPanel != null) {
                    sentListPanel.active = false;
                }
                receivedListPanel.active = false;
                // select(-1) leaves the freshly built received list with no row selected.
                receivedListPanel.select(-1);
                return;
            }
        } else if (source == sentListPanel) {
            TextItem selected = sentListPanel.selectedItem();
            // Row type 0 is a challenge row and type 1 is a pager row; any other type is ignored.
            switch (selected.type) {
                case 0: {
                    ListItem sel = (ListItem) sentListPanel.selectedItem();
                    // The list's selected index doubles as the index into sentChallenges, so rows
                    // must stay in the same order as the vector.
                    Challenge ch = (Challenge) sentChallenges.elementAt(sentListPanel.selectedIndex);
                    // Button 0 starts the level the same way for type 5 and type 0. currentLevelId
                    // is set after startLevel and before doChallenge sends it.
                    if (sel.panel.selectedIndex == 0) {
                        if (ch.type == 5) {
                            AppMain.challengeTitle = ch.name;
                            AppMain.startLevel();
                            AppMain.currentLevelId = ch.levelId;
                            System.out.println("....................levelId:" + AppMain.currentLevelId);
                            AppMain.server.doChallenge(AppMain.currentLevelId);
                            return;
                        } else if (ch.type == 0) {
                            AppMain.challengeTitle = ch.name;
                            AppMain.startLevel();
                            AppMain.currentLevelId = ch.levelId;
                            System.out.println("....................levelId:" + AppMain.currentLevelId);
                            AppMain.server.doChallenge(AppMain.currentLevelId);
                            return;
                        } else {
                            return;
                        }
                    } else if (sel.panel.selectedIndex == 1) {
                        System.out.println("...............xiang xi ye............");
                        if (ch.type == 5) {
                            System.out.println("this is  challengerType55555555555555555");
                            ChallengeHolder.current = ch;
                            AppMain.instance.screenId = 112;
                            return;
                        } else if (ch.type == 0) {
                            // The challenge is removed by name through AppMain, then from the
                            // vector at the row's index, and then the rows are refreshed.
                            AppMain.removeChallenge(ch.name);
                            sentChallenges.removeElementAt(sentListPanel.selectedIndex);
                            sentListPanel.refreshItems();
                            // If the page is now empty, the screen steps back one page (not below
                            // 1), fetches again, rebuilds the list and focuses its first row. For
                            // example, deleting the last challenge on page 3 fetches page 2.
                            if (sentChallenges.size() == 0) {
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                loadChallenges();
                                children.removeElement(sentListPanel);
                                buildSentList();
                                addItem(sentListPanel);
                                sentListPanel.select(0);
                                sentListPanel.active = true;
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                case 1: {
                    // Pager row: the selected cell decides between the previous and the next page
                    ListItem pager = (ListItem) selected;
                    TextItem button = (TextItem) pager.panel.cells.elementAt(pager.panel.selectedIndex);
                    if (button.text.equals("Tr\u01b0\u1edbc")) {
                        System.out.println("...prePage");
                        // pageIndex is changed before reloadPage, so the loader fetches the new
                        // page. The next-page branch below does the same in the other direction.
                        pageIndex--;
                        reloadPage();
                        return;
                    }
                    System.out.println("...nextPage");
                    pageIndex++;
                    reloadPage();
                    return;
                }
                default:
                    return;
            }
        } else if (source == receivedListPanel) {
            TextItem selected = receivedListPanel.selectedItem();
            switch (selected.type) {
                case 0: {
                    Challenge ch = (Challenge) receivedChallenges.elementAt(receivedListPanel.selectedIndex);
                    if (ch.type == 5) {
                        ChallengeHolder.current = ch;
                        AppMain.instance.screenId = 112;
                    }
                    return;
                }
                case 1: {
                    ListItem pager = (ListItem) selected;
                    TextItem button = (TextItem) pager.panel.cells.elementAt(pager.panel.selectedIndex);
                    if (button.text.equals("Tr\u01b0\u1edbc")) {
                        System.out.println("...prePage");
                        // The received pager moves pageFrom rather than pageIndex.
                        pageFrom--;
                        reloadPage();
                        return;
                    }
                    System.out.println("...nextPage");
                    pageFrom++;
                    reloadPage();
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Creates a fresh sent ListView with one ListItem per challenge. Each item's ItemPanel holds
     * the title laid out by ListLayout.layoutRow, plus up to two buttons.
     */
    public final void buildSentList() {
        sentListPanel = new ListView();
        sentListPanel.setWidth(width);
        sentListPanel.selectable = true;
        sentListPanel.active = false;
        sentListPanel.owner = this;
        for (int i = 0; i < sentChallenges.size(); i++) {
            Challenge ch = (Challenge) sentChallenges.elementAt(i);
            ListItem li = new ListItem();
            li.width = sentListPanel.itemWidth;
            ItemPanel panel = new ItemPanel();
            panel.spacing = 5;
            panel.marginLeft = 2;
            panel.marginTop = 2;
            panel.font = Fonts.defaultFont;
            panel.wrap = false;
            li.setPanel(panel);
            ListLayout.layoutRow(panel, ch.title, panel.innerWidth, 0);
            System.out.println("challenge.challengerUid" + ch.challengerUid);
            System.out.println("GameCommunity.user.UID" + AppMain.localUser.id);
            // Buttons are also appended to panel.cells, so the panel's selectedIndex 0 and 1 mean
            // left and right, as onItemAction reads them. Types other than 0 and 5 get no buttons.
            switch (ch.type) {
                case 0:
                    TextItem actionLeft;
                    TextItem actionRight;
                    // For type 0, the issuer of the challenge and the other player see different
                    // label pairs. The same two button indices drive onItemAction either way.
                    if (ch.challengerUid.equals(AppMain.localUser.id)) {
                        actionLeft = new TextItem(5876190, "Ti\u00ea\u0301p tu\u0323c", panel.font);
                        actionRight = new TextItem(5876190, "Xo\u0301a", panel.font);
                    } else {
                        actionLeft = new TextItem(5876190, "Chi\u1ebfn \u0111\u1ea5u", panel.font);
                        actionRight = new TextItem(5876190, "T\u1eeb ch\u1ed1i", panel.font);
                    }
                    panel.addItem(actionLeft);
                    actionLeft.x += 6;
                    panel.addAligned(actionRight);
                    actionRight.x += 10;
                    panel.cells.addElement(actionLeft);
                    panel.cells.addElement(actionRight);
                    break;
                case 5:
                    TextItem actionLeft2 = new TextItem(5876190, "Tham gia", panel.font);
                    TextItem actionRight2 = new TextItem(5876190, "Xem", panel.font);
                    panel.addItem(actionLeft2);
                    actionLeft2.x += 6;
                    panel.addAligned(actionRight2);
                    actionRight2.x += 10;
                    panel.cells.addElement(actionLeft2);
                    panel.cells.addElement(actionRight2);
                    break;
            }
            // Each row panel starts inactive with its first button selected.
            panel.active = false;
            panel.select(0);
            li.setPanel(panel);
            sentListPanel.addItem(li);
            li.setPanel(panel);
        }
        // An empty page shows a single placeholder row instead of being arranged. The
        // placeholder's second argument is frameWidth / 40 cast to a byte, for example 6 for a
        // frame 240 wide.
        if (sentChallenges.size() == 0) {
            sentListPanel.addItem(ListLayout.placeholder(sentListPanel.itemWidth, (byte) (frameWidth / 40)));
        } else {
            ListLayout.arrange(sentListPanel, frameWidth, scrollX, scrollY);
        }
        // The list spans from cursorY down to height + 25.
        sentListPanel.setBounds(x, cursorY, width, (height + 25) - cursorY);
        sentListPanel.active = false;
    }

    /**
     * Builds the received list the same way as the sent list. Type 5 rows get a single view
     * button, which is the only cell; other rows get none.
     */
    public final void buildReceivedList() {
        receivedListPanel = new ListView();
        receivedListPanel.setWidth(width);
        receivedListPanel.selectable = true;
        receivedListPanel.active = false;
        receivedListPanel.owner = this;
        for (int i = 0; i < receivedChallenges.size(); i++) {
            Challenge ch = (Challenge) receivedChallenges.elementAt(i);
            ListItem li = new ListItem();
            li.width = sentListPanel.itemWidth;
            ItemPanel panel = new ItemPanel();
            panel.spacing = 5;
            panel.marginLeft = 2;
            panel.marginTop = 2;
            panel.font = Fonts.defaultFont;
            panel.wrap = false;
            li.setPanel(panel);
            ListLayout.layoutRow(panel, ch.title, panel.innerWidth, 0);
            if (ch.type == 5) {
                TextItem viewButton = new TextItem(5876190, "Xem", panel.font);
                viewButton.x += 6;
                panel.addItem(viewButton);
                panel.cells.addElement(viewButton);
            }
            panel.active = false;
            panel.select(0);
            li.setPanel(panel);
            receivedListPanel.addItem(li);
            li.setPanel(panel);
            receivedListPanel.owner = this;
        }
        if (receivedChallenges.size() == 0) {
            receivedListPanel.addItem(ListLayout.placeholder(receivedListPanel.itemWidth, (byte) (frameWidth / 40)));
        } else {
            ListLayout.arrange(receivedListPanel, frameWidth, offsetX, offsetY);
        }
        receivedListPanel.setBounds(x, cursorY, width, (height + 25) - cursorY);
        receivedListPanel.active = false;
    }

    /**
     * Page fetches run on a separate PageLoader thread while the loading indicator shows.
     */
    private void reloadPage() {
        AppMain.instance.showLoading();
        new PageLoader(this).start();
    }

    public final void goBack() {
        AppMain.instance.screenId = 0;
    }

    /** Reloads the sent challenge list for the current page. */
    static void refreshChallenges(ChallengeScreen screen) {
        // Static entry point that lets other classes in the package run the sent fetch for a given
        // screen.
        screen.loadChallenges();
    }

    /** Reloads the received challenge list for the current page. */
    static void reloadReceived(ChallengeScreen screen) {
        // Mirrors loadChallenges for the received side. pageFrom and pageTo go to fetchReceived,
        // the reported scroll values are kept in offsetX and offsetY, and pageFrom is replaced by
        // offsetY.
        screen.receivedChallenges = AppMain.fetchReceived(screen.pageFrom, screen.pageTo);
        screen.offsetX = AppMain.lastScrollX;
        screen.offsetY = AppMain.lastScrollY;
        screen.pageFrom = screen.offsetY;
    }
}
