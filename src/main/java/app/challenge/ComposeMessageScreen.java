/*
 * Builds a message-composition form whose behaviour is set by static fields that must be assigned
 * before construction. composeMode picks the header text and the input mode the field opens. The
 * send target comes from recipientInfo in mode 9, or from MessageListScreen.msgToDelete in mode
 * 17. update moves focus among the field (index 0), send (1) and back (2) by key code, and
 * onChoice acts on the selected index. A send validates the text, encodes it, calls
 * AppMain.sendMessage and then sets AppMain.instance.screenId to returnScreen.
 */
package app.challenge;

public final class ComposeMessageScreen extends BaseScreen {

	/**
	 * Read without a null check in the constructor and on send when composeMode is 9, so it must
	 * be set before the screen is built in that mode.
	 */
	public static Friend recipientInfo;
	/**
	 * Screen id written to AppMain.instance.screenId after a send, on the back button and in
	 * goBack.
	 */
	public static int returnScreen;

	private ListContainer formPanel;

	private TextLabel backButton;

	public static int composeMode; // 9: to a friend, 17: reply
	
	public CustomField inputField;
	 
	private TextLabel sendButton;


	public ComposeMessageScreen() {
		
		this.title = "Tin nh\u0103\u0301n";
		this.screenType = 2;
		
		int yOffset;
		
		this.font = Fonts.defaultFont;
		
		yOffset = this.y + 6;
			
		// For any mode other than 9 or 17 the header label stays empty.
		String tt = "";
		if(composeMode==9) {
			tt = "TO"+recipientInfo.nickname+":";
		} else if(composeMode==17) {
			tt = "Tra\u0309 l\u01a1\u0300i:";	
		}
		
		TextItem footerLabel = new TextItem(tt);
		footerLabel.align = 0;
		footerLabel.x = x+6;
		footerLabel.y = yOffset;
		footerLabel.height = font.getHeight();
		footerLabel.font = font;
		footerLabel.width = font.stringWidth(footerLabel.text);
		this.add(footerLabel);
		
		yOffset = yOffset + font.getHeight();
		
		yOffset += 6;
		
		int as = 6;
		
		formPanel = new ListContainer();
		
		formPanel.spacing = as;
		formPanel.padding = as;
		
		formPanel.showBorder = false;
		
		// Height height+y-yOffset keeps the panel's bottom at y+height while its top moves down
		// under the header.
		formPanel.setBounds(x, yOffset,
				width, height+y-yOffset);

		formPanel.setWidth(screenWidth);
		formPanel.selectable = true;

		// The field spans the panel's inner width minus padding on both sides (padding<<1 is twice
		// 6, so 12 px) and is half the screen height tall.
		inputField = new CustomField(formPanel.innerWidth-(formPanel.padding<<1), height>>1);
		inputField.x = x;
		inputField.y = yOffset;

		formPanel.add(inputField);

		// action buttons
		sendButton = new TextLabel("G\u01b0\u0309i", font);
		formPanel.add(sendButton);
		backButton = new TextLabel("Tr\u01a1\u0309 la\u0323i", font);
		formPanel.addAligned(backButton);
				
		// Centers the send and back buttons as a pair with a 20 px gap between them. For example,
		// a width of 240 with buttons 40 and 60 wide puts send at x+60.
		sendButton.x = x+((width-(sendButton.width+20+backButton.width))/2);
		backButton.x = sendButton.x+ sendButton.width+20;
	
		// Focus starts on the input field, index 0, which onChoice and update treat as the text
		// field.
		formPanel.select(0);
		
		this.add(formPanel);
		
	}
	
	
	public final void onChoice(Object source, int topChoice) {

		super.onChoice(source, topChoice);

		if(source == formPanel) {
			
				ListContainer sL = (ListContainer) source;
				if(sL.selectedIndex == 0) { // input field

					// Copies the current text into TextInput.value before opening the handler, so
					// editing resumes from it. Mode 9 opens handler 11, mode 17 opens 13, and any
					// other mode opens nothing.
					TextInput.value = inputField.text;
					
					if(ComposeMessageScreen.composeMode == 9) {
						AppMain.getInputHandler().open((byte)11);
					}
					if(ComposeMessageScreen.composeMode == 17) {
						AppMain.getInputHandler().open((byte)13);
					}

					return;
				} else if(sL.selectedIndex == 1) { // send
					
					// The button is disabled on the first send and is not re-enabled anywhere in
					// this class, so further presses on this instance return here.
					if(!sendButton.enabled) return;
					
					// Null or whitespace-only text is rejected with an alert and nothing is sent.
					if(inputField.text==null || "".equals(inputField.text.trim())){
						
						AppMain.showAlert("Kh\u00f4ng th\u1ec3 \u0111\u00ea\u0309 tr\u00f4\u0301ng!");
						return;
					} 
					
					if(ListLayout.hasSpecialChars(inputField.text)) {
						
						AppMain.showAlert("Ch\u1ee9a c\u00e1c k\u00fd t\u1ef1 \u0111\u1eb7c bi\u1ec7t");
						return;
					} 
					
					if(composeMode == 9) {

						KeyDispatcher.instance.status = "sending...begin";
						
						sendButton.enabled=false;

						AppMain.sendMessage(
								ComposeMessageScreen.recipientInfo.id, 
								ListLayout.encode(inputField.text));
						
						KeyDispatcher.instance.status = "sending...end";
							
						AppMain.instance.screenId = returnScreen;
						
						return;
					}
					
					if(composeMode == 17) {
						
						KeyDispatcher.instance.status = "sending...begin";
						
						sendButton.enabled=false;
						
						// In reply mode the recipient is the sender of the message chosen in the
						// list screen, so msgToDelete must still be set when the send happens.
						AppMain.sendMessage(
								MessageListScreen.msgToDelete.senderId,
								ListLayout.encode(inputField.text));
						
						KeyDispatcher.instance.status = "sending...end";
						AppMain.instance.screenId = returnScreen;
						
						return;
					}
					
				} 		  else if(sL.selectedIndex == 2) {
					// back
					AppMain.instance.screenId = returnScreen;
				}
		}
		
	}
	
	
	public final void update() {

		super.update();
		
		if(formPanel.active) {
			
			// Keys are handled here only while send or back is selected. From send, key 1 goes to
			// the field and 5 to back; from back, 1 goes to the field and 2 to send. Key 8 goes to
			// the panel, other keys are dropped, and with the field selected every key reaches the
			// panel below.
			if(formPanel.selectedIndex == 1) { // send button
				switch (KeyDispatcher.instance.keyCode) {

				case 1: // up
					
					formPanel.select(0);
					
					break;
					
				case 5:
					
					formPanel.select(2);
					
					break;
					
				case 8:
					
					formPanel.update();
				}
				
				return;
			}
			
			
			if(formPanel.selectedIndex == 2) { // back button
				
				switch(KeyDispatcher.instance.keyCode) {
				
				case 1:
					
					formPanel.select(0);
					
					return;
				
				case 2:
					
					formPanel.select(1);
					
					return;
				
				case 8:
					
					formPanel.update();
				}
				return;
			}
			
			formPanel.update();
			
			// Keeps the panel active after its own update.
			formPanel.active = true;
		}

		return;
	}
	
	public final void goBack() {
		AppMain.instance.screenId = returnScreen;
	}

}
