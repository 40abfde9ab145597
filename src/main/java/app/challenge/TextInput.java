package app.challenge;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The phone's text box. open shows value; OK writes the text into the field that the code names
 * (3 phone, 6 nick, 11 and 13 the message box), then the canvas comes back.
 */
public class TextInput implements CommandListener {
    public static String value = "";
    private byte field;

    public void open(byte field) {
        this.field = field;
        TextBox box = new TextBox(null, value, 200, TextField.ANY);
        box.addCommand(new Command("OK", Command.OK, 1));
        box.addCommand(new Command("H\u1ee7y", Command.CANCEL, 1));
        box.setCommandListener(this);
        Display.getDisplay(AppMain.instance).setCurrent(box);
    }

    public void commandAction(Command command, Displayable box) {
        if (command.getCommandType() == Command.OK) {
            value = ((TextBox) box).getString();
            if (field == 3) {
                ((SearchFormScreen) AppMain.current).phoneField.text = value;
            } else if (field == 6) {
                ((SearchFormScreen) AppMain.current).nickField.text = value;
            } else {
                ((ComposeMessageScreen) AppMain.current).inputField.text = value;
            }
        }
        Display.getDisplay(AppMain.instance).setCurrent(KeyDispatcher.instance);
    }
}
