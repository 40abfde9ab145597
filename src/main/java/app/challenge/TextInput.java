package app.challenge;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The phone's text box. open starts from the text of the field that the code names (3 phone, 6 nick,
 * 11 and 13 the message box); OK writes the text back into it, then the canvas comes back.
 */
public class TextInput implements CommandListener {
    public static String value = "";
    private byte field;

    public void open(byte field) {
        this.field = field;
        TextBox box = new TextBox(null, field(field).text, 200, TextField.ANY);
        box.addCommand(new Command("OK", Command.OK, 1));
        box.addCommand(new Command("H\u1ee7y", Command.CANCEL, 1));
        box.setCommandListener(this);
        Display.getDisplay(AppMain.instance).setCurrent(box);
    }

    public void commandAction(Command command, Displayable box) {
        if (command.getCommandType() == Command.OK) {
            value = ((TextBox) box).getString();
            field(field).text = value;
        }
        Display.getDisplay(AppMain.instance).setCurrent(KeyDispatcher.instance);
    }

    private static TextItem field(byte field) {
        if (field == 3) {
            return ((SearchFormScreen) AppMain.current).phoneField;
        } else if (field == 6) {
            return ((SearchFormScreen) AppMain.current).nickField;
        }
        return ((ComposeMessageScreen) AppMain.current).inputField;
    }
}
