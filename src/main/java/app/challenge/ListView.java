package app.challenge;

/**
 * A list of ListItem rows: LEFT and RIGHT go to the selected row's panel, whose cells light up only
 * while its row is selected.
 */
public class ListView extends ListContainer {

    public void select(int index) {
        super.select(index);
        for (int i = 0; i < elements.size(); i++) {
            ((ListItem) elements.elementAt(i)).panel.active = i == selectedIndex;
        }
    }

    public void update() {
        int key = KeyDispatcher.instance.keyCode;
        if ((key == 2 || key == 5) && selectedIndex >= 0) {
            ((ListItem) selectedItem()).panel.update();
        } else {
            super.update();
        }
    }
}
