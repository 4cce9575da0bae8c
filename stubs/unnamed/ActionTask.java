/* Stand-in for the bundled UI toolkit (not the original): PageSelector's arrow press, run later: selects the previous or next item (wrapping). */
package unnamed;

final class ActionTask implements Runnable {
    private final PageSelector selector;
    private final UiActionEvent event;

    ActionTask(PageSelector selector, UiActionEvent event) { this.selector = selector; this.event = event; }

    public void run() {
        int n = PageSelector.modelOf(selector).getSize();
        if (n == 0) return;
        int d = event.getSource() == PageSelector.prevButtonOf(selector) ? -1 : 1;
        selector.setSelectedIndex((PageSelector.modelOf(selector).getSelectedIndex() + d + n) % n);
    }
}
