package app.challenge;

import java.util.Vector;

/*
Hiển thị kết quả tìm kiếm trong một đối tượng danh sách. Tình trạng tìm kiếm được truyền từ ngoài vào thông qua các phương thức
setSearchCriteria().
 */
public final class SearchResultScreen extends BaseScreen {

    public ListContainer resultList;
    private Vector results;
    //trang được tìm kiếm
    private int pageNo = 1;
    private int pageSize = 10;
    private int savedScrollX;
    private int savedScrollY;
    /**
     * Static, so setSearchCriteria must be called before the constructor, which loads results
     * right away.
     */
    private static String searchKeyword;
    private static String searchTarget;

    public static void setSearchCriteria(String keyword, String target) {
        searchKeyword = keyword;
        searchTarget = target;
    }

    //Xây dựng một đối tượng của lớp này
    public SearchResultScreen() {
        screenType = 2;
        title = "Kết quả tìm kiếm";
        loadResults();
        buildResultList();
        addComponent(resultList);
        // The list gets focus at once and selects row 0, since the screen has no other component.
        resultList.active = true;
        resultList.select(0);
    }

    // Xây dựng danh sách các kết quả tìm kiếm
    private void buildResultList() {

        resultList = new ListView();
        // Đặt các thông số cho danh sách
        resultList.setWidth(screenWidth);
        resultList.wrap = true;
        resultList.setBounds(x, y, width, height);

        Friend friend;
        ListItem item;
        ItemPanel panel;
        TextItem actionItem;
        for (int i = 0; i < results.size(); i++) {
            friend = (Friend) results.elementAt(i);
            item = new ListItem();
            item.width = resultList.itemWidth;

            panel = new ItemPanel();
            panel.spacing = 5;
            panel.marginTop = 2;
            panel.marginLeft = 2;
            panel.font = Fonts.defaultFont;
            panel.wrap = false;
            item.setPanel(panel);
            //Bạn đầu tiên thêm nickname
            panel.addText(friend.nickname, 0);
            actionItem = new TextItem(0, friend.infoLabel + friend.infoValue, panel.font);
            panel.addItem(actionItem);
            actionItem.x = resultList.itemWidth / 2;
            //Thêm hành động: Thêm bạn bè, Xem
            panel.actions.addElement(panel.addText("Th\u00eam ba\u0323n be\u0300", 0x59A9DE));
            actionItem = new TextItem(0x59A9DE, "Xem", panel.font);
            panel.addItem(actionItem);
            actionItem.x = resultList.itemWidth / 2;
            panel.actions.addElement(panel.items.lastElement());

            //Đừng kích hoạt những mục này
            panel.active = false;
            panel.layout(0);
            item.setPanel(panel);

            //Cho phép 2 hàng trên 1 mục
            resultList.addItem(item);
            item.setPanel(panel);
        }
        if (results.size() == 0)
            resultList.addItem(ListLayout.placeholder(resultList.itemWidth,
                    (byte) (screenWidth / 40)));
        else
            ListLayout.arrange(resultList, screenWidth, savedScrollX,
                    savedScrollY);
    }

    //Làm mới danh sách kết quả tìm kiếm
    private void reloadResults() {
        AppMain.instance.showLoading();
        ResultsLoader loader = new ResultsLoader(this);
        loader.start();
    }

    // Tải dữ liệu cho đối tượng trang của các kết quả tìm kiếm
    private void loadResults() {
        // The page number then takes the value of AppMain.lastScrollY, as in the friend screen.
        results = AppMain.search(searchKeyword, searchTarget, pageNo, pageSize);
        savedScrollX = AppMain.lastScrollX;
        savedScrollY = AppMain.lastScrollY;
        pageNo = savedScrollY;
    }

    // Xử lý nhập. Cuộn qua hộp thoại bật lên
    // hoặc mục trong danh sách mục nếu cần.
    public final void handleInput() {
        super.handleInput();

        // Key 1 on the first row moves the selection to the last row, making upward movement wrap
        // around.
        if (resultList.active)
            //Khi mục đầu tiên đang được chọn thì nhảy tới mục cuối
            switch (KeyDispatcher.instance.keyCode) {
            case 1:
                if (resultList.selectedIndex == 0) {
                    resultList.select(resultList.items.size() - 1);
                    return;
                }
                break;
            }

        // Focus is forced back on every input pass, so this list stays the input target.
        resultList.active = true;
        resultList.update();
    }

    // Xử lý lệnh gọi lại cho tất cả các action trên màn hình này.
    public final void handleAction(Object source, int id) {
        super.handleAction(source, id);

        if (source == resultList) {

            TextItem item = resultList.selectedItem();
            ListItem current;
            TextItem label;
            switch (item.type) {
            // Mục hành động
            case 0:
                // Kết bạn hoặc xem chi tiết mục được chọn
                current = (ListItem) resultList.selectedItem();
                if (current.panel.selectedIndex == 0)
                    AppMain.sendFriendRequest(
                            ((Friend) results.elementAt(resultList.selectedIndex)).id);
                else {
                    DetailScreen.selected = (Friend) results
                            .elementAt(resultList.selectedIndex);
                    DetailScreen.heading = "K\u00ea\u0301t qua\u0309 t\u00ecm ki\u1ebfm ba\u0323n be\u0300";
                    AppMain.instance.screenId = 111;
                }
                break;
            // Giao diện thuộc tính, lần lượt quay lại trước và kế tiếp
            case 1:
                current = (ListItem) item;
                label = (TextItem) current.panel.actions
                        .elementAt(current.panel.selectedIndex);
                // The escaped text must match the paging row label exactly; any other label counts
                // as next page.
                if (label.text.equals("Tr\u01b0\u1edbc")) {

                    pageNo--;
                    reloadResults();

                } else {
                    pageNo++;
                    reloadResults();
                }
                break;
            }
        }
    }

    
  
    public final void goBack() {
        AppMain.instance.screenId = 52;
    }

    // Tải lại kết quả
    static void refreshResults(SearchResultScreen screen) {
        screen.loadResults();
    }

    // Dựng lại danh sách
    static void redrawResults(SearchResultScreen screen) {
        // Builds a new list object but does not re-add it as a component; the caller has to do
        // that.
        screen.buildResultList();
    }
}
