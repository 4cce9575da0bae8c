/* Stand-in for the bundled UI toolkit (not the original): layout with North/South (full width), West/East (preferred width) and Center (the rest). */
package unnamed;

public class BorderLayoutPolicy extends LayoutPolicy {
    void layout(ContainerPanel p, int x, int y, int w, int h) {
        Widget n = p.childAt("North"), s = p.childAt("South"), we = p.childAt("West"), e = p.childAt("East"), c = p.childAt("Center");
        int nh = n == null ? 0 : Math.min(h, ph(n)), sh = s == null ? 0 : Math.min(h - nh, ph(s));
        int ww = we == null ? 0 : Math.min(w, pw(we)), ew = e == null ? 0 : Math.min(w - ww, pw(e));
        int mh = h - nh - sh;
        if (n != null) n.setGeometry(x, y, w, nh);
        if (s != null) s.setGeometry(x, y + h - sh, w, sh);
        if (we != null) we.setGeometry(x, y + nh, ww, mh);
        if (e != null) e.setGeometry(x + w - ew, y + nh, ew, mh);
        if (c != null) c.setGeometry(x + ww, y + nh, w - ww - ew, mh);
    }

    ItemRenderer preferredSize(ContainerPanel p) {
        int[] d = new int[10];
        String[] k = {"North", "South", "West", "East", "Center"};
        for (int i = 0; i < 5; i++) {
            Widget c = p.childAt(k[i]);
            if (c != null) { ItemRenderer r = c.getPreferredSize(); d[2 * i] = r.width; d[2 * i + 1] = r.height; }
        }
        return new ItemRenderer(Math.max(Math.max(d[0], d[2]), d[4] + d[6] + d[8]), d[1] + d[3] + Math.max(d[9], Math.max(d[5], d[7])));
    }
}
