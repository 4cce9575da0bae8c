/* Stand-in for the bundled UI toolkit (not the original): a label: a line (or wrapped lines) of text with an optional icon and a ticker that scrolls text too wide for it. */
package unnamed;

import java.util.Vector;

public class TextLabel extends Widget {
    private String text = "";
    private FontData icon;
    private boolean tickerEnabled, ticker, showBlank, wrap;
    private int speed, shift;
    private long last;
    /** Painted in the selected style: a list row being the selected one (renderers). */
    boolean selectedLook;
    /** The field this label is the label of (TextInput.addLabel): it shows selected while the field has the focus. */
    TextInput labelFor;

    public TextLabel(String text) { this(text, null); }

    TextLabel(String text, FontData icon) {
        setStyleName("Label");
        if (text != null) this.text = text;
        this.icon = icon;
    }

    public void setText(String s) {
        if (s == null) s = "";
        if (s.equals(text)) return;
        text = s;
        shift = 0;
        if (getForm() != null) revalidate();
    }

    public String getText() { return text; }

    public void setIcon(FontData i) { icon = i; if (getForm() != null) revalidate(); }

    /** Long lines wrap at the width the label gets (else one line, scrolled by the ticker). */
    public void setWrapped(boolean b) { wrap = b; }

    /** An empty label still takes a line's height (else it takes no room). */
    public void setShowEvenIfBlank(boolean b) { showBlank = b; }

    public void setTickerEnabled(boolean b) { tickerEnabled = b; }

    /** Ticker wanted: enabled, one line, and the text wider than the room for it. */
    public boolean shouldTickerStart() {
        return tickerEnabled && !wrap && getStyle().getFont().textWidth(shown()) > getAvailableWidth();
    }

    /** Scrolls the text one step every speed ms (polled through the form's animations); the direction flag is not used. */
    public void startTicker(int speed, boolean rightToLeft) {
        this.speed = speed;
        ticker = true;
        PopupDialog f = getForm();
        if (f != null) f.registerAnimation((Animated) this);
    }

    public void stopTicker() {
        ticker = false;
        shift = 0;
        PopupDialog f = getForm();
        if (f != null) f.deregisterAnimation(this);
        repaint();
    }

    public boolean isTickerRunning() { return ticker; }

    /** Ticker step: true when the text moved (only while it does not fit). */
    public boolean needsRepaint() {
        long now = System.currentTimeMillis();
        int tw = getStyle().getFont().textWidth(shown());
        if (!ticker || now - last < speed || tw <= getAvailableWidth()) return false;
        last = now;
        shift = (shift + 3) % (tw + 20);
        return true;
    }

    public Style getActiveStyle() {
        return selectedLook || labelFor != null && labelFor.hasFocus() ? getSelectedStyle() : super.getActiveStyle();
    }

    int getIconWidth() { return icon == null ? 0 : icon.getWidth(); }

    int getGap() { return getIconWidth() > 0 ? 2 : 0; }

    /** Width left for the text. */
    int getAvailableWidth() { return w - insetLeft() - insetRight() - getIconWidth() - getGap(); }

    protected ItemRenderer createView() {
        Font f = getStyle().getFont();
        int iw = getIconWidth() + getGap(), ih = icon == null ? 0 : icon.getHeight();
        String t = shown();
        if (t.length() == 0 && !showBlank) return new ItemRenderer(iw, ih);
        int tw = f.textWidth(t), th = f.getHeight();
        if (wrap) {
            int room = w > 0 ? getAvailableWidth() : Environment.getInstance().getDisplayWidth() - 16;
            tw = Math.min(tw, room);
            th *= lines(f, t, Math.max(room, 8)).size();
        }
        return new ItemRenderer(iw + tw, Math.max(th, ih));
    }

    /** The text as shown (fields mask passwords, show hints). */
    String shown() { return text; }

    /** The text cut into lines at '\n' and at spaces so that each fits the width. */
    private static Vector lines(Font f, String text, int width) {
        Vector v = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int nl = text.indexOf('\n', start), end = nl < 0 ? text.length() : nl, cut = end;
            while (f.textWidth(text.substring(start, cut)) > width && cut > start + 1) {
                int sp = text.lastIndexOf(' ', cut - 1);
                cut = sp > start ? sp : cut - 1;
            }
            v.addElement(text.substring(start, cut));
            start = cut < end ? (text.charAt(cut) == ' ' ? cut + 1 : cut) : end + 1;
        }
        return v;
    }

    public void paint(DrawContext c) {
        Style s = getActiveStyle();
        Font f = s.getFont();
        String t = shown();
        int x = insetLeft(), room = getAvailableWidth(), fh = f.getHeight();
        if (icon != null) c.drawImage(icon, x, (h - icon.getHeight()) / 2);
        x += getIconWidth() + getGap();
        if (wrap) {
            Vector v = lines(f, t, Math.max(room, 8));
            for (int i = 0; i < v.size(); i++) c.drawText((String) v.elementAt(i), x + offset(s, f, (String) v.elementAt(i), room), insetTop() + i * fh, s);
            return;
        }
        int y = (h - fh) / 2;
        if (shift > 0) {
            c.drawText(t, x - shift, y, s);
            c.drawText(t, x - shift + f.textWidth(t) + 20, y, s);
        } else c.drawText(t, x + offset(s, f, t, room), y, s);
    }

    private static int offset(Style s, Font f, String t, int room) {
        int free = Math.max(0, room - f.textWidth(t));
        return s.getAlignment() == Style.CENTER ? free / 2 : s.getAlignment() == Style.RIGHT ? free : 0;
    }
}
