/*
 * Lists either the user's inbox or system messages under a button and a two-item action bar,
 * rebuilding a ListView whenever the data or the tab changes. loadMessages fetches one inbox page,
 * reads paging numbers from AppMain.lastScrollX and lastScrollY, and syncs status 1 ids with the
 * record index held in idMap. buildInbox and buildConversationList turn the static vectors into
 * rows whose selectable button order onChoice depends on. update passes focus from sendButton to
 * choiceMenu to the shown panel and back by key code. Page changes and emptied pages refetch on
 * background threads.
 */
package app.challenge;

import java.util.Hashtable;
import java.util.Vector;

public final class MessageListScreen extends BaseScreen {

	/**
	 * Inbox page requested by loadMessages; it is replaced by the page the fetch reports, and
	 * onChoice moves it by one.
	 */
	private static int pageNumber=1;
	private static int pageSize=10;
		
	private ListContainer choiceMenu; // my messages / system messages
	
	public ListContainer inboxPanel;
	
	public ListContainer altPanel; // system messages
	public static Vector messages;
	/**
	 * recentMessages holds the short system list and allMessages the full one used once nextMode
	 * is set. Both stay null until reloadPaged first runs.
	 */
	public static Vector recentMessages;
	public static Vector allMessages;
	public static Friend msgToDelete; // selected message
	private boolean nextMode=false; // full system message list
	
	private TextLabel sendButton;
	
	
	private int yOffset;
	/**
	 * System-message paging: currentPage is the page requested, reset from systemPage after each
	 * fetch, and systemPageCount and systemPage go to the pager.
	 */
	private int currentPage = 1;
	private int pageLength = 10;
	private int systemPageCount;
	private int systemPage;
	
	/**
	 * inboxPageCount and inboxPage come from AppMain.lastScrollX and AppMain.lastScrollY after each
	 * inbox fetch and are passed to the pager.
	 */
	private static int inboxPageCount;
	private static int inboxPage;

	private static Hashtable idMap; // message id -> record index
	
	
	public MessageListScreen() {
		
		this.screenType = 2;
		this.title = "Tin t\u01b0\u0301c";
	
		// Blocking fetch inside the constructor, so messages is filled before buildInbox reads it
		// below.
		MessageListScreen.loadMessages();
		
		this.font = Fonts.defaultFont;
		
		this.yOffset = y;
		yOffset += 2;
		
		sendButton = new TextLabel("Tin nh\u1eafn", Fonts.bold, Fonts.bold.stringWidth("Tin nh\u1eafn"));
		sendButton.align = 1;
		sendButton.x = x + (width - sendButton.width) / 2;
		sendButton.y = yOffset;
		sendButton.height = 21;
		sendButton.active = false; // focus starts on the list controls
		this.add(sendButton);
		yOffset += sendButton.height;
		yOffset +=2;
		
		choiceMenu = this.createActionBar("Th\u00f4ng \u0111i\u1ec7p c\u1ee7a t\u00f4i", "H\u1ec7 th\u1ed1ng tin nh\u1eafn", 
				x, yOffset, width, 25, 6);
		yOffset += 25;
		
		// yOffset now sits under the button and the bar, and both panel builders place their panel
		// there.
		buildInbox();
		
		this.add(inboxPanel);
		inboxPanel.active = false;
		
	}
	

	/**
	 * Rebuilds inboxPanel from scratch. Each row has "Xem" at index 0 and "Xóa" last: index 1, or
	 * 2 for a status 1 row, whose reply button is index 1. onChoice relies on this order.
	 */
	public final void buildInbox() { 
		
		// A new panel is made on every call, so callers must remove the old one from components
		// before adding this one.
		inboxPanel = new ListView();
		inboxPanel.setWidth(width);
		
		inboxPanel.selectable = true;
		inboxPanel.active = false;
		inboxPanel.owner = this;
		
		ListItem friendInfo;
		ItemPanel column;
		
		// One row per message, in order, so a row's index in inboxPanel matches the message's
		// index in messages. onChoice uses this to find the selected Friend.
		int i, size = messages.size();
				
		Friend msg = null;

		for(i=0; i<size; i++) {
			
			msg = (Friend)messages.elementAt(i);
			
			friendInfo = new ListItem();
			
			friendInfo.width = inboxPanel.innerWidth;
			
			column = new ItemPanel();
			column.marginLeft = 5;
			column.marginTop = 2;
			column.marginBottom = 2;
			
			column.font = Fonts.defaultFont;
			column.drawBackground=false;
			
			friendInfo.setPanel(column);

			TextItem viewButton, deleteButton;
			
			// Status 1 rows also show the new-message icon after the sender name, and a reply
			// button between "Xem" and "Xóa".
			if(msg.status==1) {
				
				column.addText(msg.senderName, 0);
							
				column.addAligned(new ImageItem(0, AppMain.newIcon));
				
				column.addRightText(ListLayout.formatTime(msg.time), 0);
				
				column.addText(ListLayout.fitText(msg.content, column.innerWidth, column.font), 0);
				
				viewButton = column.addText("Xem", 0x59a9de);
				
				// Registers the last added item, "Xem", as selectable. The inline reply and "Xóa"
				// are added next, so this order sets panel.selectedIndex 0, 1 and 2.
				column.selectableItems.addElement(column.items.lastElement());
					TextItem reply = new TextItem(0x59a9de, "Tra\u0309 l\u01a1\u0300i", column.font);
					column.addAligned(reply);
					reply.x = viewButton.x + viewButton.width + 10;
					column.selectableItems.addElement(reply);
					deleteButton = new TextItem(0x59a9de, "Xo\u0301a", column.font);
					column.addAligned(deleteButton);
					// "Xóa" sits 10 px to the right of the reply button on the same line.
					deleteButton.x = reply.x + reply.width + 10;
				
				column.selectableItems.addElement(column.items.lastElement());
				
				column.active=false;
				
			} else {
				
				column.addText(msg.senderName, 0);
				
				column.addRightText(ListLayout.formatTime(msg.time), 0);
				
				column.addText(ListLayout.fitText(msg.content, column.innerWidth, column.font), 0);
				
				viewButton = column.addText("Xem", 0x59a9de);
				
				column.selectableItems.addElement(column.items.lastElement());
					deleteButton = new TextItem(0x59a9de, "Xo\u0301a", column.font);
					column.addAligned(deleteButton);
					deleteButton.x = viewButton.x + viewButton.width + 10;
				
				column.selectableItems.addElement(column.items.lastElement());
				
				column.active=false;
			}
			
			// Each row's inner panel starts on "Xem", so a row chosen without moving acts as view.
			column.select(0);
			
			friendInfo.setPanel(column);
			inboxPanel.add(friendInfo);
			
			friendInfo.setPanel(column);
		}

		// empty inbox
		if(messages.size()==0) {
							
			// An empty inbox gets a single placeholder row and no pager; the size argument comes
			// from screenWidth/40, e.g. 6 for a width of 240.
			inboxPanel.add(ListLayout.placeholder(inboxPanel.innerWidth, (byte)(screenWidth/40)));
		} else {
			// Adds pager rows from the counts loadMessages saved.
			ListLayout.arrange(inboxPanel, screenWidth, inboxPageCount, inboxPage);
		}
		
		// Height stretches 25 px below height, measured from the current yOffset under the
		// button and choice menu.
		inboxPanel.setBounds(x, yOffset, width, height+25-yOffset);
		inboxPanel.active=false;
	}

	
	private void buildConversationList() {
		
		altPanel = new ListView();
		altPanel.setWidth(width);
		altPanel.selectable = true;
		altPanel.active = false;
		altPanel.owner = this;
		
		ListItem friendInfo;
		ItemPanel column;
				
		Friend msg = null;

		Vector collection;
		
		// Until nextMode is set only recent system messages are shown, followed by a trailing
		// show-more row.
		if(nextMode)
			collection = MessageListScreen.allMessages;
		else 
			collection = MessageListScreen.recentMessages;
			
		int i, size = collection.size();
		
		for(i=0; i<size; i++) {
			
			msg = (Friend)collection.elementAt(i);
			
			friendInfo = new ListItem();
			
			friendInfo.width = altPanel.innerWidth;
			
			column = new ItemPanel();
			column.marginLeft = 5;
			column.marginTop = 2;
			column.marginBottom = 2;
			column.font = Fonts.defaultFont;
			column.drawBackground=false;
			
			friendInfo.setPanel(column);
			
			column.addText("H\u00ea\u0323 th\u00f4\u0301ng", 0);
			
			// System rows show msg.time as given; inbox rows pass it through
			// ListLayout.formatTime.
			column.addRightText(msg.time, 0);
			
			column.addText(ListLayout.fitText(msg.content, column.innerWidth, column.font), 0);
			
			column.active=false;
			
			column.select(0);
			
			friendInfo.setPanel(column);
			altPanel.add(friendInfo);
			
			friendInfo.setPanel(column);
		}
		
		
		if(nextMode) {
			if(MessageListScreen.allMessages.size()==0) {
				
				altPanel.add(ListLayout.placeholder(altPanel.innerWidth, (byte)(screenWidth/40)));
			} else {
				ListLayout.arrange(altPanel, screenWidth, systemPageCount, systemPage);
			}
		} else {
			if(MessageListScreen.recentMessages.size()==0) {
						
				altPanel.add(ListLayout.createNoticeItem(altPanel.innerWidth, (byte)(screenWidth/40), "Kh\u00f4ng c\u00f3 th\u00f4ng b\u00e1o h\u1ec7 th\u1ed1ng m\u1edbi nh\u1ea5t, vui l\u00f2ng b\u1ea5m v\u00e0o \u0111\u1ec3 xem chi ti\u1ebft"));
			}
			
			// "show more" row
			friendInfo = new ListItem();
			
			// Type 1 sends this row to onChoice's paging case, which tells the buttons apart by
			// their label text.
			friendInfo.type = 1;
			
			friendInfo.width = altPanel.innerWidth;
			
			column = new ItemPanel();
			column.marginLeft = screenWidth / 40;
			column.marginTop = 2;
			column.marginBottom = 2;
			column.font = Fonts.defaultFont;
			column.drawBackground=false;
			
			friendInfo.setPanel(column);
			
			// An empty label comes first, then the blue label is registered as the only selectable
			// item, so btn.panel.selectedIndex 0 finds it.
			column.addLabel("");
			column.addLabel("Xem th\u00eam", 0x59a9de);
			
			column.selectableItems.addElement(column.items.lastElement());
			
			friendInfo.setPanel(column);
			altPanel.add(friendInfo);
			
			friendInfo.setPanel(column);
		}

		altPanel.setBounds(x, yOffset, width, height+25-yOffset);
		altPanel.active=false;
	}
		

	private static void loadMessages() {

		// Blocking call, made from the constructor and from reloadInbox's worker thread.
		messages = AppMain.fetchMessages(pageNumber, pageSize);
		MessageListScreen.inboxPageCount = AppMain.lastScrollX;
		MessageListScreen.inboxPage = AppMain.lastScrollY; 
		
		// The next request starts from the page the fetch reported, so onChoice's plus or minus
		// one counts from there.
		pageNumber=inboxPage;
		
		KeyDispatcher.instance.status="handleMsgs...1";
		System.out.println("......handleMsgs..........1");

		// idMap maps message ids to record indexes. Each status 1 message gets a record written,
		// and any other message already in the index is marked status 1, so the flag survives
		// refetches. The index is reloaded after the loop so it includes the new records.
		idMap = ListLayout.loadIndex();
		
		System.out.println("......handleMsgs..........2:"+idMap.size());
		int i, totalCount = messages.size();
		Friend msg;
		for(i=0; i<totalCount; i++){
			
			msg = (Friend)messages.elementAt(i);
				
			if(msg.status==1) {
				System.out.println("write...1:"+msg.id);
				ListLayout.writeRecord(msg.id);
				System.out.println("write...2");
				
			} else {
				if(idMap.containsKey(msg.id)){
					msg.status=1;
				}
			}
		}		
		idMap = ListLayout.loadIndex();
		
		KeyDispatcher.instance.status="handleMsgs...2";
		
	}
	
	
	public final void onChoice(Object sender, int id) {
		
		super.onChoice(sender, id);
		
		// Cleared first so a choice on another control leaves no stale selection.
		msgToDelete = null;
		
		if(sender == inboxPanel){
			
			TextItem t = inboxPanel.selectedItem();
			
			switch(t.type){
			case 0:
				ListItem inboxItem =  (ListItem) inboxPanel.selectedItem();
				// Relies on row index equal to message index, which holds for rows built by
				// buildInbox.
				msgToDelete = (Friend)messages.elementAt(inboxPanel.selectedIndex);
				
				if(msgToDelete.status==1) {
					
					// Status 1 rows have view at 0, reply at 1 and delete at 2. View and reply
					// first drop the id from the local index and set status 0 before switching
					// screens.
					if(inboxItem.panel.selectedIndex==0) {
						
						deleteMessage(msgToDelete.id);
						
						msgToDelete.status=0;
						
						MessageDetailScreen.message = msgToDelete;
						MessageDetailScreen.previousScreen = 6;
						MessageDetailScreen.senderType = 0;
						AppMain.instance.screenId = 16;
						
						return;
					} 
					
					else if(inboxItem.panel.selectedIndex==1) {
							
						deleteMessage(msgToDelete.id);
						
						msgToDelete.status=0;
						
						ComposeMessageScreen.composeMode = 17;
						ComposeMessageScreen.returnScreen = 6;
						AppMain.instance.screenId = 17;
						
						return;
						
					}
					else {
						showDeleteConfirm();
						return;
					}
					
				} else {
					// Other rows have only view at 0 and delete at 1.
					if(inboxItem.panel.selectedIndex==0) {
						MessageDetailScreen.message = msgToDelete;
						MessageDetailScreen.previousScreen = 6;
						MessageDetailScreen.senderType = 0;
						AppMain.instance.screenId = 16;
						return;
					} else if(inboxItem.panel.selectedIndex==1) {
						
						showDeleteConfirm();
						return;
					} else {
						return;
					}
				}

			case 1: // previous / next page
				
				// The selected pager button's label decides direction: the previous-page label
				// steps back and any other label steps forward.
				ListItem btn =  (ListItem) t;
				TextItem button = ((TextItem)btn.panel.selectableItems.elementAt(btn.panel.selectedIndex));

				if(button.text.equals("Tr\u01b0\u1edbc")) {
					System.out.println("...prePage");

					pageNumber = pageNumber-1;
					
					reloadInbox();
				} else {
					System.out.println("...nextPage");
					pageNumber = pageNumber+1;

					reloadInbox();
				}
			default:
				return;
				
			}
			
		} 
		else if(sender == altPanel){

			TextItem t = altPanel.selectedItem();
			switch(t.type){
			
			case 0: // to detail screen
				
				// Only ListItem rows open details; the row index is looked up in whichever vector
				// nextMode selects.
				if(t instanceof ListItem) {
					if(nextMode) {
						msgToDelete = (Friend)allMessages.elementAt(altPanel.selectedIndex);	
					} else {
						msgToDelete = (Friend)recentMessages.elementAt(altPanel.selectedIndex);	
					}
					
					MessageDetailScreen.message = msgToDelete;
					MessageDetailScreen.previousScreen = 6;
					MessageDetailScreen.senderType = 1;
					AppMain.instance.screenId = 16;
					
				} else {
					
					return;
				}
				
				break;
				
			case 1: // previous / next page, show more
				
				ListItem btn =  (ListItem) t;
				TextItem button = ((TextItem)btn.panel.selectableItems.elementAt(btn.panel.selectedIndex));

				// The previous and next labels move currentPage by one, and the show-more label
				// switches to the full list. All three refetch on a worker thread.
				if(button.text.equals("Tr\u01b0\u1edbc")) {
					System.out.println("...prePage");

					currentPage = currentPage-1;
					reloadPaged();
					
				} else if (button.text.equals("Ti\u00ea\u0301p")){
					System.out.println("...nextPage");
					currentPage = currentPage+1;

					reloadPaged();
				} else if (button.text.equals("Xem th\u00eam")){
					
					nextMode = true;
					
					reloadPaged();
				} return;
			default:
				return;
			}
			
		} else if(sender == choiceMenu){
			
			// Tab 0 rebuilds the inbox from the current messages without refetching.
			if(choiceMenu.selectedIndex == 0){
				
				components.removeElement(inboxPanel);
				components.removeElement(altPanel);
				
				buildInbox();
				
				components.addElement(inboxPanel);
				inboxPanel.active=false;
				
				if(altPanel!=null) 
					altPanel.active=false;
				
				return;
			} else if (choiceMenu.selectedIndex == 1){
				
				// The first visit to tab 1 fetches before building anything; later visits rebuild
				// from the cached vectors.
				if(recentMessages==null) {
					reloadPaged();
					return;
				}
				
				components.removeElement(inboxPanel);
				components.removeElement(altPanel);
				
				buildConversationList();
				
				components.addElement(altPanel);
				altPanel.active=false;
				
				inboxPanel.active=false;
				
				return;
			}
		}  else if (sender == sendButton){
			System.out.println("sendMsgBtn perss");
			AppMain.instance.screenId = 5;
		} 
	}
		
		
	private void reloadInbox() {
		
		AppMain.showLoading();
		
		// Fetches on a new thread after showing the loading indicator, then sets screenId to 6.
		new Thread() {
			public void run() {
				loadMessages();
				
				AppMain.instance.screenId = 6;
			}
		}.start();
		
	}
	private void reloadPaged() {
		AppMain.showLoading();
		
		new Thread() {
			public void run() {
					// Fetches, builds a new altPanel and hands the old and new panels to
					// ListLayout.replace. On the first call old is null, since altPanel is only
					// built after a fetch.
					reloadPageData();
					ListContainer old = altPanel;
					components.removeElement(inboxPanel);
					buildConversationList();
					
					ListLayout.replace(MessageListScreen.this, old, altPanel);
			}
		}.start();
		
	}
	
	// loads the current page of system messages
	private void reloadPageData() {
		if(nextMode) {
			allMessages = AppMain.fetchSystemMessages(currentPage, pageLength, nextMode);
		} else {
			recentMessages = AppMain.fetchSystemMessages(currentPage, pageLength, nextMode);
		}
		systemPageCount = AppMain.lastScrollX;
		systemPage = AppMain.lastScrollY;
		// The next request starts from the page the fetch reported.
		currentPage = systemPage;
	}
	
	
	private static void deleteMessage(String smsMsgId) {
		
		// Unboxes the stored Integer without a check, so an id missing from idMap throws here.
		// Both callers reach this only for status 1 messages.
		int index = ((Integer)idMap.get(smsMsgId)).intValue();
		
		ListLayout.deleteRecord(index);
		idMap = ListLayout.loadIndex();
	}
		
		
		private void showDeleteConfirm() {
			
			ConfirmDialog dialog = new DeleteMessageDialog(this);
			dialog.showMessage("Xa\u0301c nh\u00e2\u0323n Xo\u0301a?");
			AppMain.dialogs[1] = dialog;
		}
		
		
		/**
		 * Removes the first message with a matching id; returns without change if messages is null
		 * or no id matches.
		 */
		public static void removeMessage(Friend target) {
			
			if(messages == null)
				return;
			
			int i, size = messages.size();
			String id;
			Friend msg;
			
			for(i=0; i< size; i++) {
				
				msg = (Friend) messages.elementAt(i);
				id = msg.id;
				
				if(target.id.equals(id)) {
					
					messages.removeElementAt(i);
					
					return;
				}
			}
		}

		
	public final void onEnter() {
		
		super.onEnter();
		
	}
	public final void onExit() {
		
		super.onExit();
		
	}	
	
	public final void goBack() {
		AppMain.instance.screenId = 0;
	}
	
	// called after the delete confirmation; works on the selected message
	static void onDeleteConfirmed(MessageListScreen screen, Friend msg) {
		// The local index record is removed only for status 1 messages and only after
		// AppMain.deleteMessage succeeds. On success the row list is refreshed in place rather
		// than rebuilt.
		if(msgToDelete.status==1) {
			if(AppMain.deleteMessage(msgToDelete.id)) {
				deleteMessage(msgToDelete.id);
				messages.removeElement(msgToDelete);
				screen.inboxPanel.refreshItems();
			}
		} else if(AppMain.deleteMessage(msgToDelete.id)) {
			messages.removeElement(msgToDelete);
			screen.inboxPanel.refreshItems();
		}
		// An emptied page triggers a refetch on a worker thread.
		if(messages.size()==0) {
			screen.reloadInbox();
		}
	}
	

	public final void update() {
		
		super.update();
		
		if(sendButton.active) {
			
			// Key 6 moves focus down from sendButton to choiceMenu; other keys go to the button.
			if(KeyDispatcher.instance.keyCode==6){
				
				sendButton.active = false;
				choiceMenu.active = true;
			}
			else {
				sendButton.update();
			}
		}  else if(choiceMenu.active) {
			
			if(KeyDispatcher.instance.keyCode==1) { // up
			
				choiceMenu.active = false;
				sendButton.active = true;
				
			} 
			else if(KeyDispatcher.instance.keyCode==6){
				if(choiceMenu.selectedIndex==0) {
				
					choiceMenu.active = false;
					inboxPanel.active=true;
					inboxPanel.activate();
					return;
				} 
				else if(choiceMenu.selectedIndex==1) {
					choiceMenu.active = false;
					altPanel.active=true;
					altPanel.activate();
					return;
				}
				
			}
			else if(KeyDispatcher.instance.keyCode==2||KeyDispatcher.instance.keyCode==5){
				choiceMenu.update();
			}
			
		} else if (inboxPanel!=null && inboxPanel.active) {
		
			// Because && binds tighter than ||, an empty panel returns focus to the menu on any
			// key, and a filled one only on key 1 at row 0. selectedIndex -1 clears the row
			// selection before relayout.
			if(inboxPanel.selectedIndex == 0 && KeyDispatcher.instance.keyCode==1 
					|| inboxPanel.items.size()==0) {
				
				// give focus back to the choice menu
				choiceMenu.active=true;
				inboxPanel.active = false;
				
				((ListItem)inboxPanel.selectedItem()).panel.active = false;

				inboxPanel.selectedIndex = -1;
				inboxPanel.relayout();
				return;
			}
			
			inboxPanel.update();
			
		} else if (altPanel!=null && altPanel.active) {
			
			if(altPanel.selectedIndex == 0 && KeyDispatcher.instance.keyCode==1
					|| altPanel.items.size()==0) {
				
				// give focus back to the choice menu
				choiceMenu.active=true;
				altPanel.active = false;
				
				((ListItem)altPanel.selectedItem()).panel.active = false;
				
				altPanel.selectedIndex = -1;
				altPanel.relayout();
				return;
			}
			
			altPanel.update();
		}
	}

}
