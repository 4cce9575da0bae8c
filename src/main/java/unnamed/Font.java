/*
 * Wraps an opaque handle from the environment's font support and answers width and metric queries
 * by passing that handle back to it. Fonts built by register go into a static name table that get
 * reads, while create builds fonts that are not registered. Several static queries return fixed
 * values, and load always throws.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class Font {
    /**
     * Built with a null handle, so every metric call on the default font passes null to the font
     * support.
     */
    private static Font defaultFont = new Font(null);
    /**
     * Name-to-font table filled only by register and read by get, which returns null for an
     * unknown name.
     */
    private static Hashtable registry = new Hashtable();
    private static boolean supported = true;
    private Object handle;

    /*package*/ Font() {
    }

    private Font(Object obj) {
        this.handle = obj;
    }

    private Font(int i, int i2, int i3) {
        this.handle = Environment.getInstance().getFontSupport().createFont(i, i2, i3);
    }

    public static Font get(String facename) {
        return (Font) registry.get(facename);
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isAvailable() {
        return false;
    }

    public static Font load(InputStream iStream) throws IOException {
        throw new IOException("Unsupported operation");
    }

    public static Font lookup(String string) {
        return null;
    }

    public void setFlags(byte byte1) {
    }

    /**
     * A second call with the same name replaces the earlier entry in the table.
     */
    public static Font register(String s, FontData fd, int[] i, int[] j, String s1) {

        FontImpl f = new FontImpl(fd, i, j, s1);
        registry.put(s, f);
        return f;
    }

    public static Font create(int face, int style, int size) {
        return new Font(face, style, size);
    }

    public int charsWidth(char[] data, int offset, int length) {
        return Environment.getInstance().getFontSupport().charsWidth(this.handle, data, offset, length);
    }

    /**
     * For ("hello", 1, 3) the support measures "ell"; a range beyond the string makes substring
     * throw before the support is called.
     */
    public int stringWidth(String string, int offset, int length) {
        // The length characters from offset are measured.
        return Environment.getInstance().getFontSupport().stringWidth(this.handle, string.substring(offset, offset + length));
    }

    public int textWidth(String string) {
        // Null or empty text returns 0 without reaching the font support.
        if (string == null || string.length() == 0)
            return 0;
        return Environment.getInstance().getFontSupport().stringWidth(this.handle, string);
    }

    public int charWidth(char c) {
        return Environment.getInstance().getFontSupport().charWidth(this.handle, c);
    }

    public int getHeight() {
        return Environment.getInstance().getFontSupport().getHeight(this.handle);
    }

    public static Font getDefault() {
        return defaultFont;
    }


    void drawChars(Graphics graphics, char[] data, int offset, int length, int x, int y) {
    }

    public int getAscent() {
        return Environment.getInstance().getFontSupport().getAscent(this.handle);
    }

    public int getDescent() {
        return Environment.getInstance().getFontSupport().getDescent(this.handle);
    }

    public int getLeading() {
        return Environment.getInstance().getFontSupport().getLeading(this.handle);
    }

    public static boolean isSupported() {
        return supported;
    }

    public final Object getHandle() {
        return this.handle;
    }

    public boolean equals(Object obj) {
        // Classes must match exactly, so a registered font never equals a font from create.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        Font f = (Font) obj;
        // Handles are not compared: two fonts with equal ascent, descent and leading count as
        // equal.
        if (!(f.getAscent() == this.getAscent() && f.getDescent() == this.getDescent() && f.getLeading() == this.getLeading())) {
            return false;
        }
        return true;
    }
}
