package app.challenge;

/*
Đây là màn hình tìm kiếm bạn bè để kết bạn.
 */

public final class SearchFormScreen extends BaseScreen {

    // Ví dụ của lớp ListContainer được sử dụng để hiển thị các hình thức.
    private ListContainer formContainer;

    // trường để nhập số điện thoại và tên nick
    public FormField phoneField;
    public FormField nickField;

    // Nút tìm kiếm
    private TextLabel searchButton;

    // khởi tạo tất cả mọi thứ trên màn hình này
    public SearchFormScreen() {
        screenType = 2;
        // Đặt tên cho màn hình
        title = "Th\u00eam ba\u0323n be\u0300";

        // Hiển thị tất cả các trường biểu mẫu trong ListContainer.
        formContainer = new ListContainer();
        formContainer.setBounds(x, y, width, height);
        formContainer.showScrollbar = false;
        formContainer.spacing = 6;
        formContainer.padding = 8;

        font = Fonts.defaultFont;
        // Labels take four fifths of the item width, e.g. 160 of 200 pixels.
        int labelWidth = (formContainer.itemWidth << 2) / 5;

        int valueWidth = 0;
        // Tạo giao diện tìm kiếm BẠN BÈ
        phoneField = new FormField("S\u00f4\u0301 \u0110t:", font, labelWidth);
        // The input box is sized to the width of an 11-digit sample string, not to any limit on
        // input length.
        valueWidth = font.stringWidth("12332123432");
        phoneField.setValueWidth(valueWidth);

        nickField = new FormField("Tên Nick:", font, labelWidth);
        // Căn vùng nhập của nickField theo độ rộng nhãn của phoneField
        int alignedLabelWidth = phoneField.labelWidth;
        if (nickField.icon != null) {
            nickField.inputWidth = nickField.width - 5 - alignedLabelWidth;
            nickField.labelWidth = alignedLabelWidth;
        } else {
            nickField.inputWidth = nickField.width - alignedLabelWidth - 5;
            nickField.labelWidth = alignedLabelWidth;
        }

        valueWidth = font.stringWidth("Ah ah ah ah ah ah");
        nickField.setValueWidth(valueWidth);

        // Thêm các nhãn "Tìm kiếm"
        searchButton = new TextLabel("Ti\u0300m ki\u00ea\u0301m", font);

        // Thêm tất cả các trường biểu mẫu vào ListContainer
        formContainer.addItem(phoneField);
        formContainer.addItem(nickField);

        formContainer.addButton(searchButton);

        // Bây giờ đã vẽ, chuyển đổi quyền kiểm soát cho các điều khiển ListContainer
        formContainer.setFocus(searchButton);
        formContainer.select(0);
        addComponent(formContainer);
    }

    // Nhận và xử lý các cuộc gọi lại hành động từ đối tượng formContainer
    public final void handleAction(Object source, int id) {
        super.handleAction(source, id);

        if (source == formContainer) {
            // Index 0 and 1 are the two fields, each sending its own command byte; index 2 is the
            // search button, in the order the items were added.
            switch (formContainer.selectedIndex) {
            case 0:
                AppMain.getInputHandler().open((byte) 3);
                break;
            case 1:
                AppMain.getInputHandler().open((byte) 6);
                break;
            case 2:
                // Nếu người dùng chọn "Tìm"
                AppMain.instance.showLoading();
                SearchLoader loader = new SearchLoader(this);
                loader.start();
                break;
            }
        }
    }

    // Xử lý nhập điều khiển ListContainer, dùng để
    // cuộn giữa các trường trên biểu mẫu.
    public final void handleInput() {
        super.handleInput();
        formContainer.update();
    }

    // Quay màn hình trước đó
    public final void goBack() {
        AppMain.instance.screenId = 5;
    }

}
