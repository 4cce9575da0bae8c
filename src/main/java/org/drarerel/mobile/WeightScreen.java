/*
 * Panel with a full-width text display above a row that holds a gram input field and its linked
 * result field. The constructor ties the input to a lifecycle listener and to the host menu's item
 * handler, then gives it focus. It gives one third of the display width to the input and the rest
 * to the result. Static accessors expose the host menu and the configuration.
 */
package org.drarerel.mobile;

import unnamed.Configuration;
import unnamed.ContainerPanel;
import unnamed.Environment;
import unnamed.GroupedLayout;
import unnamed.Screen;
import unnamed.TextDisplay;
import unnamed.TextInput;

/**
 * Панель ввода веса в граммах.
 */
final class WeightScreen extends ContainerPanel {

    private Configuration config;

    private final MenuForm menu;

    TextInput inputField; // поле ввода веса в граммах
    TextDisplay valueLabel; // поле вывода результата
    TextDisplay container;

    public WeightScreen(final MenuForm host, final Configuration cfg) {
        super();
        menu = host;
        container = new TextDisplay();
        inputField = new ShortcutForm(this);
        valueLabel = MenuForm.newSummaryField(menu);
        this.config = cfg;

        container.setFocusable(true);
        valueLabel.setFocusable(true);
        inputField.setHint("вес г.");
        inputField.setLinkedField(valueLabel);
        inputField.addListener(new SyncLifecycleListener(this, host));
        // The mode order lists only "1+2", and that mode is selected straight away.
        inputField.setInputModeOrder(new String[]{"1+2"});
        inputField.setInputMode("1+2");
        Screen.attachHandler(inputField, MenuForm.getItemHandler(host));

        Screen.setFocused(inputField, true);

        final GroupedLayout l = new GroupedLayout(this);
        setLayout(l);

        // On a 240-pixel-wide display, the input gets 80 pixels and the result gets 160. Both have
        // fixed preferred and maximum widths, while the top display may grow to 32767.
        int imtSize = Environment.getInstance().getDisplayWidth() / 3;
        int valuesize = Environment.getInstance().getDisplayWidth() - imtSize;
        l.setHorizontalGroup(
                l.createParallelGroup().addComponent(container, 0, -1, 32767).addGroup(
                        l.createSequentialGroup().addComponent(inputField, 0, imtSize, imtSize).addComponent(valueLabel, 0, valuesize, valuesize)));

        // Vertically, the display comes first, and the input and result share one row.
        l.setVerticalGroup(
                l.createSequentialGroup().addComponent(container).addGroup(
                        l.createParallelGroup().addComponent(inputField).addComponent(valueLabel)));
    }

    public final boolean isInputValid() {
        return inputField.isInputValid();
    }

    static MenuForm getMenu(final WeightScreen screen) {
        return screen.menu;
    }

    /**
     * Returns the same menu as getMenu.
     */
    static MenuForm getHost(final WeightScreen screen) {
        return getMenu(screen);
    }

    static Configuration getConfig(final WeightScreen screen) {
        return screen.config;
    }
}
