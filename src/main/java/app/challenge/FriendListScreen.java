/*
 * Shows a two-tab screen with an "add friend" label at the top, a tab bar below it, and one list
 * under the tab bar that holds either the paged friend list or the paged list of friend requests.
 * handleInput moves focus between the label, the tab bar and the active list using key codes 1 and
 * 6. handleAction reacts to component callbacks: it rebuilds a list when a tab is chosen, switches
 * screens by setting AppMain.instance.screenId, or starts a background loader when the user pages.
 * Friends are fetched in the constructor. Requests are fetched the first time the request tab is
 * chosen.
 */
package app.challenge;

import java.util.Vector;

/*

 * Đây là màn hình cho phép người dùng quản lý danh sách bạn bè của mình

 */

public final class FriendListScreen extends BaseScreen {
    /**
     * The current friend page and its size are passed to AppMain.fetchFriends. Paging actions step
     * pageNo by one before reloading.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Copied from AppMain.lastScrollX/lastScrollY after each friend fetch and passed to
     * ListLayout.arrange when the friend list is rebuilt.
     */
    private int savedScrollX;
    private int savedScrollY;
    /**
     * These request-list fields mirror the friend paging fields and are filled by loadRequests
     * from AppMain after each request fetch.
     */
    private int requestPageNo = 1;
    private int requestPageSize = 10;
    private int requestScrollX;
    private int requestScrollY;

    public ListContainer friendList;
    public ListContainer requestList;
    public Vector friends;
    private Vector requests;
    private ListContainer tabBar;
    private TextLabel addFriendLabel;
    /**
     * Running vertical position used while stacking components. Both list builders read it as the
     * list's top edge, so it must end just below the tab bar. With y = 20, the label sits at 22,
     * the tab bar at 45 and the list at 70.
     */
    private int yCursor;
    // Bạn bè người dùng đang chọn
    public static Friend selectedFriend = null;

    // Xây dựng một màn hình đối tượng bạn bè
    // Mọi thứ sẵn sàng cho sự xuất hiện của màn hình này
    public FriendListScreen() {
        title = "Bạn bè";
        screenType = 2;
        // Must run before buildFriendList, which iterates over the friends vector filled here.
        loadFriends();
        //arrange every item vertically
        font = Fonts.defaultFont;
        yCursor = y;

        //add  label
        yCursor = yCursor + 2;
        // The label is as wide as its bold text and is centred horizontally. For example, with
        // width 176 and a 60 px label it starts at x + 58.
        addFriendLabel = new TextLabel("Thêm bạn bè", Fonts.bold, Fonts.bold
                .stringWidth("Thêm bạn bè"));
        addFriendLabel.x = x + (width - addFriendLabel.width) / 2;
        addFriendLabel.y = yCursor;
        addFriendLabel.height = 21;
        // The label starts without focus and the tab bar holds it, so the first key presses go to
        // the tabs.
        addFriendLabel.active = false;
        addFriendLabel.align = 1;
        addFriendLabel.font = Fonts.bold;
        addComponent(addFriendLabel);
        yCursor = yCursor + addFriendLabel.height;

        //add the tabBar
        yCursor += 2;
        tabBar = createActionBar("Danh sách bạn bè", "Bạn bè yêu cầu", x, yCursor,
                width, 25, 6);
        tabBar.active = true;
        tabBar.activate();
        yCursor += 25;

        //build the list with not requests

        buildFriendList();

        // The friend list is shown but not focused. requestList stays null until the request tab
        // is chosen, which is why handleInput checks it for null.
        addComponent(friendList);
        friendList.active = false;

    }

    /**
     * pageNo is then overwritten with the value AppMain reported in lastScrollY, so the next
     * paging step starts from that value rather than from the requested page.
     */
    private void loadFriends() {
        friends = AppMain.fetchFriends(pageNo, pageSize);
        savedScrollX = AppMain.lastScrollX;
        savedScrollY = AppMain.lastScrollY;
        pageNo = savedScrollY;
    }

    // Xử lý nhập. Cuộn qua hộp thoại bật lên
    // hoặc trong danh sách mục nếu cần.
    public final void handleInput() {
        // Only one of the label, the tab bar and a list handles each key press; every branch
        // returns once it has acted.
        super.handleInput();

        if (addFriendLabel.active) {
            // On the label, key 6 hands focus back to the tab bar and key 8 lets the label process
            // the key itself.
            switch (KeyDispatcher.instance.keyCode) {
            case 6:
                addFriendLabel.active = false;
                tabBar.active = true;
                break;

            case 8:
                addFriendLabel.update();
                break;
            }
            return;
        }
        if (tabBar.active) {
            // The tab bar updates before the switch, so selectedIndex already reflects this key
            // press when focus is handed down.
            tabBar.update();
            switch (KeyDispatcher.instance.keyCode) {
            case 1:
                addFriendLabel.active = true;
                tabBar.active = false;
                break;
            case 6:
                // Tab 0 gives focus to the friend list and tab 1 to the request list. The request
                // list must already exist by then, which handleAction ensures when tab 1 is
                // picked.
                if (tabBar.selectedIndex == 0) {
                    addFriendLabel.active = false;
                    tabBar.active = false;
                    friendList.active = true;
                    friendList.activate();

                }
                else if (tabBar.selectedIndex == 1) {
                    addFriendLabel.active = false;
                    tabBar.active = false;
                    requestList.active = true;
                    requestList.activate();
                }
                break;
            }
            return;
        }

        if (friendList != null && friendList.active) {
            // Key 1 on the first row, or in an empty list, returns focus to the tab bar.
            // selectedIndex is set to -1 and the row panel is deactivated so no row stays
            // highlighted after relayout.
            if (KeyDispatcher.instance.keyCode == 1
                    && (friendList.selectedIndex == 0 || friendList.items.size() == 0)) {
                tabBar.active = true;
                friendList.active = false;
                ListItem current = (ListItem) friendList.selectedItem();
                current.panel.active = false;
                friendList.selectedIndex = -1;
                friendList.relayout();
                return;
            }
            else {
                friendList.update();
                return;
            }

        }
        else if (requestList != null && requestList.active) {
            // Same hand-back rule as the friend list, applied to the request list.
            if (KeyDispatcher.instance.keyCode == 1
                    && (requestList.selectedIndex == 0 || requestList.items
                            .size() == 0)) {
                tabBar.active = true;
                requestList.active = false;
                ListItem current = (ListItem) requestList.selectedItem();
                current.panel.active = false;
                requestList.selectedIndex = -1;
                requestList.relayout();
                return;
            }
            else {
                requestList.update();
                return;
            }
        }

    }

    // Xử lý lệnh gọi lại từ các thành phần trên màn hình này
    public final void handleAction(Object source, int id) {
        super.handleAction(source, id);

        ListItem current;
        TextItem label;

        // Command button "Thêm bạn bè" được nhấp vào
        if (source == addFriendLabel)
            AppMain.instance.screenId = 52;

        // User có nhấn đã qua một tab
        else if (source == tabBar) {
            // Choosing the friend tab removes both lists from the screen and adds a freshly built
            // friend list from the friends already loaded, leaving it unfocused.
            if (tabBar.selectedIndex == 0) {
                components.removeElement(requestList);
                components.removeElement(friendList);
                buildFriendList();
                components.addElement(friendList);
                friendList.active = false;
                if (requestList != null) {
                    requestList.active = false;

                }
            }
            // "Bạn bè yêu cầu" tab
            else if (tabBar.selectedIndex == 1) {

                // On the first visit, requests are fetched through a loader. On later visits the
                // request list is rebuilt from the requests already held.
                if (requestList == null)
                    reloadRequests();
                else {
                    // Remove both lists
                    components.removeElement(friendList);
                    components.removeElement(requestList);

                    // Rebuild the request list
                    buildRequestList();
                    components.addElement(requestList);
                    friendList.active = false;
                    requestList.active = false;
                }
            }
        }
        // bạn bè list
        else if (source == friendList) {
            ListItem selected;
            TextItem item = friendList.selectedItem();
            // Type 0 rows are friend entries whose panel holds three actions. Type 1 rows are
            // paging rows whose actions are labelled with page directions.
            switch (item.type) {
            case 0:

                // selectedIndex indexes friends directly, so list rows must stay in the same order
                // as the friends vector.
                selectedFriend = (Friend) friends.elementAt(friendList.selectedIndex);
                current = (ListItem) friendList.selectedItem();

                // Panel index 0 opens message composition (screen 9), index 1 opens the detail
                // screen (111), and index 2 asks for delete confirmation. These indices follow the
                // order the actions were added in buildFriendList.
                if (current.panel.selectedIndex == 0) {

                    ComposeMessageScreen.recipientInfo = (Friend) friends
                            .elementAt(friendList.selectedIndex);
                    AppMain.instance.screenId = 9;

                }
                else if (current.panel.selectedIndex == 1) {
                    System.out.println("...............xiang xi ye............");
                    DetailScreen.selected = (Friend) friends
                            .elementAt(friendList.selectedIndex);
                    DetailScreen.heading = "Bạn bè Trang chủ";
                    AppMain.instance.screenId = 111;
                    System.out.println("...............xiang xi ye............");

                }
                else if (current.panel.selectedIndex == 2) {
                    selectedFriend = (Friend) friends.elementAt(friendList.selectedIndex);
                    ConfirmDeleteDialog d = new ConfirmDeleteDialog(this);
                    d.showMessage("Để xác nhận việc xóa?");
                    // Putting the dialog in slot 1 shows it; the deletion itself happens in the
                    // dialog once the user confirms, and the friend page is reloaded.
                    AppMain.dialogs[1] = d;
                }
                break;
            case 1:
                selected = (ListItem) item;

                label = (TextItem) selected.panel.actions
                        .elementAt(selected.panel.selectedIndex);
                // Only the label "Trước" pages back; any other paging label pages forward. From
                // pageNo 3, "Trước" sets 2 and starts FriendsLoader.
                if (label.text.equals("Trước")) {
                    System.out.println("...prePage");
                    pageNo--;
                    reloadFriends();
                }
                else {
                    System.out.println("...nextPage");
                    pageNo++;
                    reloadFriends();
                }
                break;
            default:
                break;

            }

            // Các mục danh sách "Bạn bè yêu cầu"
        }
        else if (source == requestList) {
            ListItem selected;
            TextItem item = requestList.selectedItem();
            switch (item.type) {
            case 0:

                selectedFriend = (Friend) requests.elementAt(requestList.selectedIndex);
                current = (ListItem) requestList.selectedItem();

                // Action 0 accepts the request through AppMain and refetches requests; action 1
                // opens the ignore confirmation dialog.
                if (current.panel.selectedIndex == 0) {
                    AppMain.acceptRequest(selectedFriend.id);
                    reloadRequests();
                }
                else if (current.panel.selectedIndex == 1) {
                    ConfirmIgnoreDialog d = new ConfirmIgnoreDialog(this);
                    d.showMessage("Xác nhận việc bỏ qua?");
                    AppMain.dialogs[1] = d;
                }
                break;
            case 1:
                selected = (ListItem) item;

                label = (TextItem) selected.panel.actions
                        .elementAt(selected.panel.selectedIndex);
                if (label.text.equals("Trước")) {
                    System.out.println("...prePage");
                    // Request paging follows the same rule as friend paging but uses
                    // requestPageNo.
                    requestPageNo--;
                    reloadRequests();
                }
                else {
                    System.out.println("...nextPage");
                    requestPageNo++;
                    reloadRequests();
                }
                break;
            }
        }
    }

    // Xây dựng danh sách mục nhập
    public final void buildFriendList() {

        // A new ListView is created on every call, so callers remove the previous list from
        // components before adding this one.
        friendList = new ListView();

        // Đặt các thông số cho danh sách
        friendList.setWidth(width);
        friendList.wrap = true;
        friendList.active = false;
        friendList.owner = this;

        Friend friend;
        ListItem item;
        ItemPanel panel;
        for (int i = 0; i < friends.size(); i++) {
            friend = (Friend) friends.elementAt(i);
            item = new ListItem();
            item.width = friendList.itemWidth;

            panel = new ItemPanel();
            panel.spacing = 5;
            panel.marginTop = 2;
            panel.marginLeft = 2;
            panel.font = Fonts.defaultFont;
            panel.wrap = false;
            item.setPanel(panel);

            // Add the nickname first
            panel.addText(friend.nickname, 0);
            // A long nickname pushes the info text into the normal item flow; otherwise it is
            // placed at half the item width. With screenWidth 240 the threshold is 110 px.
            if (Fonts.defaultFont.stringWidth(friend.nickname) >= (screenWidth / 2 - 10))
                panel.addText(friend.infoLabel + friend.infoValue, 0);
            else {
                TextItem t = panel.addLabel(friend.infoLabel + friend.infoValue,
                        0);
                t.x = friendList.itemWidth / 2;
            }

            // Add the send message action
            panel.actions.addElement(panel.addText("Gửi tin nhắn", 0x59A9DE));

            // Add the view action
            TextItem action = new TextItem(0x59A9DE, "Xem", panel.font);
            // The "Xem" action is added second and "Xóa" third, giving panel indices 1 and 2 in
            // handleAction.
            panel.addItem(action);
            // Narrow screens, under 200 px, get a 5 px gap before the action and wider ones get 10
            // px.
            if (screenWidth < 200)
                action.x = action.x + 5;
            else
                action.x = action.x + 10;
            panel.actions.addElement(panel.items.lastElement());

            // Adding action delete friends
            action = new TextItem(0x59A9DE, "Xóa", panel.font);
            panel.addItem(action);
            if (screenWidth < 200)
                action.x = action.x + 5;
            else
                action.x = action.x + 10;
            panel.actions.addElement(panel.items.lastElement());

            // Đừng kích hoạt những người bạn
            panel.active = false;
            // The panel is laid out before the item is added, so the list receives an item whose
            // size is already known.
            panel.layout(0);
            item.setPanel(panel);

            // Cho phép 2 hàng trên 1 mục
            friendList.addItem(item);
            item.setPanel(panel);
        }

        // An empty list gets a single placeholder row whose byte argument is screenWidth / 40; for
        // example, 240 gives 6.
        if (friends.size() == 0)
            friendList
                    .addItem(ListLayout.placeholder(friendList.itemWidth,
                            (byte) (screenWidth / 40)));
        else

            ListLayout.arrange(friendList, screenWidth, savedScrollX,
                    savedScrollY);

        // The list fills the space from yCursor down to height + 25.
        friendList.setBounds(x, yCursor, width, height + 25 - yCursor);
        friendList.active = false;
    }

    // xây dựng danh sách mục yêu cầu kết bạn
    public final void buildRequestList() {

        // Rows take their width from friendList.itemWidth, so the friend list must already be
        // built, which the constructor guarantees.
        requestList = new ListView();
        // Đặt các thông số cho danh sách
        requestList.setWidth(width);
        requestList.wrap = true;
        requestList.active = false;
        requestList.owner = this;

        Friend friend;
        ListItem item;
        ItemPanel panel;
        TextItem actionItem;
        for (int i = 0; i < requests.size(); i++) {
            friend = (Friend) requests.elementAt(i);
            item = new ListItem();
            item.width = friendList.itemWidth;

            panel = new ItemPanel();
            panel.spacing = 5;
            panel.marginTop = 2;
            panel.marginLeft = 2;
            panel.font = Fonts.defaultFont;
            panel.wrap = false;
            item.setPanel(panel);

            // Thêm tên nick trước
            panel.addText(friend.nickname, 0);
            // Unlike the friend rows, the info label is always placed at half the item width,
            // whatever the nickname's length.
            TextItem t = panel.addLabel(friend.infoLabel + friend.infoValue, 0);
            t.x = friendList.itemWidth / 2;

            // Thêm các hoạt động và bỏ qua
            panel.actions.addElement(panel.addText("Thêm", 0x59A9DE));

            // "Từ chối" becomes action index 1, after "Thêm" at index 0, matching the branches in
            // handleAction.
            actionItem = new TextItem(0x59A9DE, "Từ chối", panel.font);
            panel.addItem(actionItem);
            actionItem.x = requestList.itemWidth / 2;
            panel.actions.addElement(panel.items.lastElement());

            // Đừng kích hoạt những người bạn
            panel.active = false;
            panel.layout(0);
            item.setPanel(panel);

            // Cho phép 2 hàng trên 1 mục
            requestList.addItem(item);
            item.setPanel(panel);
        }

        // An empty request page shows the same kind of placeholder row as an empty friend page.
        if (requests.size() == 0)
            requestList.addItem(ListLayout.placeholder(requestList.itemWidth,
                    (byte) (screenWidth / 40)));
        else
            ListLayout.arrange(requestList, screenWidth, requestScrollX,
                    requestScrollY);

        requestList.setBounds(x, yCursor, width, height + 25 - yCursor);
        requestList.active = false;
    }

    // Làm mới danh sách bạn bè
    private void reloadFriends() {
        // The loading indicator is shown before the loader thread starts; the loader receives this
        // screen.
        AppMain.instance.showLoading();
        FriendsLoader loader = new FriendsLoader(this);
        loader.start();
    }

    // Làm mới danh sách các mục yêu cầu
    private void reloadRequests() {
        AppMain.instance.showLoading();
        RequestsLoader loader = new RequestsLoader(this);
        loader.start();
    }

    // Xử lý nút quay lại
    public final void goBack() {
        // Back always leads to screen 0.
        AppMain.instance.screenId = 0;
    }

    /**
     * Lets code outside this instance refetch the current friend page; it does not rebuild the
     * list.
     */
    static void refreshFriends(FriendListScreen screen) {
        screen.loadFriends();
    }

    /**
     * Fetches the current request page and stores its scroll values. requestPageNo is then set
     * from the returned lastScrollY, just as loadFriends does for friends.
     */
    static void loadRequests(FriendListScreen screen) {
        screen.requests = AppMain.fetchRequests(screen.requestPageNo, screen.requestPageSize);
        screen.requestScrollX = AppMain.lastScrollX;
        screen.requestScrollY = AppMain.lastScrollY;
        screen.requestPageNo = screen.requestScrollY;
    }

    /**
     * Deletes the friend through AppMain by id, then starts the request loader rather than the
     * friend loader.
     */
    static void removeFriend(FriendListScreen screen, Friend friend) {
        AppMain.deleteFriend(friend.id);
        screen.reloadRequests();
    }

}
