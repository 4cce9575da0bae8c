package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * A product of the base (values per 100 g, weight 100) with its id getKey(), its group
 * (getCategory()) and its in-menu flag. ProductItem and RecordItem are its other names.
 */
public class BaseProduct extends ProductData implements ProductItem, RecordItem {
	/**
	 * Highest id seen. Stored products must be read before new ones are made, or ids repeat.
	 */
	private static int lastId;
	private final int id;
	private int group;
	private boolean inMenu;

	/** A new product with a new id and src's values per 100 g. */
	public BaseProduct(ProductData src, int group) {
		super(src);
		id = ++lastId;
		this.group = group;
	}

	/** Stored form: ProductData's, id, group, in-menu flag. */
	public BaseProduct(DataInputStream in) throws IOException {
		super(in);
		id = in.readInt();
		group = in.readInt();
		inMenu = in.readBoolean();
		// Keeps later new ids above every loaded one.
		if (id > lastId)
			lastId = id;
	}

	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeInt(id);
		out.writeInt(group);
		out.writeBoolean(inMenu);
	}

	public final int getKey() {
		return id;
	}

	public final int getCategory() {
		return group;
	}

	public final void setCategory(int group) {
		this.group = group;
	}

	public final boolean isInMenu() {
		return inMenu;
	}

	public final void setInMenu(boolean inMenu) {
		this.inMenu = inMenu;
	}

	/**
	 * Reads the shipped base /products.txt (UTF-8) into groups (EmptyItem) and products: a line
	 * "#id;name" is a group, "name;group;proteins;fats;carbs;kcal" (per 100 g) a product.
	 */
	public static void loadShipped(Vector groups, Vector products) throws IOException {
		InputStream is = BaseProduct.class.getResourceAsStream("/products.txt");
		if (is == null)
			return;
		InputStreamReader r = new InputStreamReader(is, "UTF-8");
		StringBuffer sb = new StringBuffer();
		int ch;
		do {
			// Collects one line; \r is dropped so CRLF files parse too. The end of the stream also
			// closes a line.
			if ((ch = r.read()) >= 0 && ch != '\n') {
				if (ch != '\r')
					sb.append((char) ch);
				continue;
			}
			String[] v = new String[6];
			// The extra ";" ends the last field. "#3;Fruit;" gives n = 2, and a blank line gives n
			// = 1 and is skipped. Fields beyond six are ignored.
			String s = sb.toString() + ";";
			sb.setLength(0);
			int n = 0, at = 0, next;
			while (n < 6 && (next = s.indexOf(';', at)) >= 0) {
				v[n++] = s.substring(at, next).trim();
				at = next + 1;
			}
			if (n == 2 && v[0].startsWith("#"))
				groups.addElement(new EmptyItem(v[1], Integer.parseInt(v[0].substring(1))));
			else if (n == 6)
				products.addElement(new BaseProduct(new ProductData(v[0], Float.parseFloat(v[2]),
						Float.parseFloat(v[3]), Float.parseFloat(v[4]), Float.parseFloat(v[5]), 100f),
						Integer.parseInt(v[1])));
		} while (ch >= 0);
		r.close();
	}
}
