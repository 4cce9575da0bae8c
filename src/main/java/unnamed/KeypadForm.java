package unnamed;

import java.util.Vector;

public final class KeypadForm extends Screen {
    private static String[][] labels = new String[][]{{"1","2","3","+","-"},{"4","5","6","*", "/"},{"7","8","9","(", ")"},{"0",".","$Delete$","$OK$"}};
    private Vector items;
    private boolean busy;
    
    /**
     * Items start empty, and busy starts set so the first update adds the OK command.
     */
    public KeypadForm() {
        this.items = new Vector();
        this.busy = true;
        super.setKeys("1+2", labels);
        super.setLines(new String[]{"1+2"});
    }
    
    public final void addItem(Item i) {
        this.items.addElement(i);
    }
    
    public final void setListener(Item i) {
        addItem(i);
    }

    public final void handleKey(int i) {
        
    }

    /**
     * Only when busy is clear does update refresh the screen and every added item.
     */
    public final void update() {
        if (!this.busy) {
            super.update();
            for (int i = 0; i < this.items.size(); i++) {
                ((Item) this.items.elementAt(i)).refresh();
            }
            return;
        }
        // while the OK command is being added the flag is cleared, so a nested update takes the normal path
        this.busy = false;
        // Command "Ok" is added by the first update only; the flag stays clear after it.
        addCommand(new Command("Ok", 5));
    }
}
