/*
 * Shows the message held in the static message field as wrapped text followed by time and sender
 * lines. It adds reply and delete buttons only when senderType is 0. In onChoice, selectable index
 * 0 means reply: it sets ComposeMessageScreen.returnScreen to 16 and screenId to 17. Any other
 * index opens a DeleteDetailDialog whose confirmation reaches onDeleteConfirmed.
 */
package app.challenge;

public final class MessageDetailScreen extends BaseScreen {
	
	public static byte previousScreen;
	private ItemPanel detailPanel;
	public static Friend message;
	public static int senderType = 0; // 0: from a user, otherwise from the system
	
	public MessageDetailScreen() {
		
		this.title = "Chi ti\u00ea\u0301t Tin nh\u1eafn";
		this.screenType = 2;
		
		try {
			// Blocks the constructing thread for 600 ms before the panel is built; an interrupt is
			// only printed.
			Thread.sleep(600L);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
		
		// Content wraps to ten elevenths of the screen width, e.g. 200 px for a width of 220.
		detailPanel = ItemPanel.createWrapped(message.content, 10*width/11, Fonts.defaultFont);
		
		detailPanel.font = Fonts.defaultFont;
		
		if(senderType == 0) {
			
			detailPanel.addLine("Th\u1eddi gian:"+ListLayout.formatTime(message.time), 0);
			
			detailPanel.addLine("Ng\u01b0\u01a1\u0300i g\u01b0\u0309i:"+message.senderName, 0);
			
		} else {
			
			detailPanel.addLine("Th\u1eddi gian:"+ListLayout.formatTime(message.time), 0);
			detailPanel.addLine("T\u00ean ng\u01b0\u01a1\u0300i g\u01b0\u0309i: H\u00ea\u0323 th\u00f4\u0301ng", 0);
			
		}
		detailPanel.setBounds(x, y, width, height);
		
		if(senderType==0) { // reply and delete buttons
			
			TextItem reply;
			reply = new TextItem(0x59a9de, "Tra\u0309 l\u01a1\u0300i", detailPanel.font);
			detailPanel.add(reply);
			reply.x = width*3/8;
			
			// Registering the last added item makes reply selectable index 0 and delete index 1,
			// the order onChoice relies on.
			detailPanel.selectableItems.addElement(detailPanel.items.lastElement());
			
			TextItem deleteButton = new TextItem(0x59a9de, "Xo\u0301a", detailPanel.font);
			detailPanel.addAligned(deleteButton);
			deleteButton.x += 10;
			
			detailPanel.selectableItems.addElement(detailPanel.items.lastElement());
		}
		
		this.add(detailPanel);
		detailPanel.active = true;
		detailPanel.selectedIndex = 0;
	}
	
	
	public final void update() {
		
		super.update();
		
		if(detailPanel.active) {
			detailPanel.active=true;
			
			detailPanel.update();
		}
	}
	
	public final void onChoice(Object sender, int id) {

		super.onChoice(sender, id);
		
		if( sender == this.detailPanel){

			if(detailPanel.selectedIndex == 0) {
				ComposeMessageScreen.returnScreen = 16;
				AppMain.instance.screenId = 17;
				
				return;
			} else {
				DeleteDetailDialog dialog = new DeleteDetailDialog(this);
				dialog.showMessage("Xa\u0301c nh\u00e2\u0323n xo\u0301a?");
				AppMain.dialogs[1] = dialog;
			}
		}
	}
	
	public final void goBack() {
		AppMain.instance.screenId = 6;
	}
	
	
	static void onDeleteConfirmed(MessageDetailScreen scr) {

		// Only when AppMain.deleteMessage succeeds is the message removed from the list screen's
		// vector and screenId set to 6. On failure this screen stays as it is.
		if(AppMain.deleteMessage(message.id)) {
			
			MessageListScreen.removeMessage(message);
		
			AppMain.instance.screenId = 6;
		}
	}
}
