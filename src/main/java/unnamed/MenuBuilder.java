package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sync client: menu export (loadMenu) and import (loadList), and the HTTP exchange the diary sync
 * shares. Each request is an HTTP POST to the profile's server URL + action, UTF-8 text with one
 * "key=value" per line (login, password, then data); the reply is "error=IT'S OK" or the error text
 * (lines joined by "<br>"), then data lines. The server stand-in (stubs/server) describes the keys.
 * A product line: p=proteins;fats;carbs;kcal (per 100 g);weight;base id;name.
 */
public class MenuBuilder {
	private final UserProfile user;

	public MenuBuilder(UserProfile user) {
		this.user = user;
	}

	/** Sends the menu with the user's coefficients and sugars. */
	public Hashtable loadMenu(Vector menu) {
		StringBuffer b = new StringBuffer();
		// The coefficients and sugars go first. Hashtable order is unspecified, so these lines
		// come in no fixed order.
		Hashtable in = new CalcInputBuilder(user).build();
		for (Enumeration e = in.keys(); e.hasMoreElements();) {
			Object k = e.nextElement();
			b.append(k).append('=').append(in.get(k)).append('\n');
		}
		for (int i = 0; i < menu.size(); i++)
			b.append("p=").append(product((MenuProduct) menu.elementAt(i))).append('\n');
		return post(user, "putmenu", b);
	}

	/** Fetches the menu last sent: "menu content" (MenuProducts) and "menu user" (its sender's coefficients and sugars). */
	public Hashtable loadList() {
		Hashtable r = post(user, "getmenu", new StringBuffer());
		// On any error the reply is returned as it is, without "menu content" or "menu user".
		if (!"IT'S OK".equals(r.get("error")))
			return r;
		try {
			Vector menu = new Vector(), lines = (Vector) r.get("p");
			for (int i = 0; i < lines.size(); i++)
				menu.addElement(product(fields((String) lines.elementAt(i), 7), 0));
			// A fresh profile holds the sender's values. Only the coefficients and the two sugars
			// are set.
			UserProfile cu = new UserProfile();
			cu.getCoefs().setScale(num(r, "k1"));
			cu.getCoefs().setOffset(num(r, "k2"));
			cu.getCoefs().setHeight(num(r, "xe"));
			cu.getCoefs().setWidth(num(r, "drop"));
			cu.setStartSugar(num(r, "s1"));
			cu.setTargetSugar(num(r, "s2"));
			r.put("menu content", menu);
			r.put("menu user", cu);
		} catch (RuntimeException e) {
			r.put("error", "Неверный ответ сервера<br>" + e);
		}
		return r;
	}

	private static float num(Hashtable r, String key) {
		return Float.parseFloat((String) r.get(key));
	}

	static String product(ProductData p) {
		// Newlines in the name become spaces, so one product stays one line. A product that is not
		// a MenuProduct sends base id -1.
		return p.getProteinsPer100g() + ";" + p.getFatsPer100g() + ";" + p.getCarbsPer100g() + ";" + p.getCaloriesPer100g() + ";" + p.getWeight() + ";"
				+ (p instanceof MenuProduct ? ((MenuProduct) p).getBaseId() : -1) + ";" + p.getName().replace('\n', ' ');
	}

	/** A MenuProduct from the fields of a product line, starting at field i. */
	static MenuProduct product(String[] f, int i) {
		// Field order: proteins, fats, carbs, kcal, weight, base id, name.
		return new MenuProduct(f[i + 6], Float.parseFloat(f[i]), Float.parseFloat(f[i + 1]), Float.parseFloat(f[i + 2]),
				Float.parseFloat(f[i + 3]), Float.parseFloat(f[i + 4]), Integer.parseInt(f[i + 5]));
	}

	/** Splits s at ';' into n fields; the last one keeps the rest (names may hold ';'). */
	static String[] fields(String s, int n) {
		String[] f = new String[n];
		// s needs at least n - 1 ';' characters, or substring throws. Example: fields("1;2;a;b",
		// 3) gives "1", "2", "a;b".
		for (int i = 0; i < n - 1; i++) {
			int j = s.indexOf(';');
			f[i] = s.substring(0, j);
			s = s.substring(j + 1);
		}
		f[n - 1] = s;
		return f;
	}

	/**
	 * POSTs login, password and body to the server URL + action. The reply's keys are in the Hashtable:
	 * "error" always (network errors too), the product lines as a Vector under "p", other keys as Strings.
	 */
	static Hashtable post(UserProfile u, String action, StringBuffer body) {
		Hashtable r = new Hashtable();
		// "p" is preset as a Vector, so every p line is kept in order. Any other repeated key
		// keeps only its last value.
		r.put("p", new Vector());
		String url = u.getServerUrl() + action;
		HttpConnection c = null;
		try {
			byte[] data = ("login=" + u.getLogin() + "\npassword=" + u.getPassword() + "\n" + body).getBytes("UTF-8");
			c = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
			c.setRequestMethod(HttpConnection.POST);
			c.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			// The length counts the UTF-8 bytes, not the characters.
			c.setRequestProperty("Content-Length", "" + data.length);
			OutputStream os = c.openOutputStream();
			os.write(data);
			os.close();
			// A status other than 200 ends in the catch below as an error text.
			if (c.getResponseCode() != HttpConnection.HTTP_OK)
				throw new Exception("HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
			InputStream is = c.openInputStream();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = is.read(buf)) > 0;)
				bo.write(buf, 0, n);
			is.close();
			String s = new String(bo.toByteArray(), "UTF-8");
			for (int i = 0, j; i < s.length(); i = j + 1) {
				j = s.indexOf('\n', i);
				if (j < 0)
					j = s.length();
				// trim also drops the '\r' of CRLF lines.
				String line = s.substring(i, j).trim();
				int k = line.indexOf('=');
				// Lines without '=', or with an empty key, are skipped. The value keeps any
				// further '=' signs.
				if (k <= 0)
					continue;
				String key = line.substring(0, k), val = line.substring(k + 1);
				if (r.get(key) instanceof Vector)
					((Vector) r.get(key)).addElement(val);
				else
					r.put(key, val);
			}
			// A reply without an "error" line still counts as an error.
			if (r.get("error") == null)
				r.put("error", "Пустой ответ сервера " + url);
		} catch (Throwable e) {
			r.put("error", "Нет связи с сервером<br>" + url + "<br>" + e);
		} finally {
			// Errors on close are ignored, since the result is already in r.
			try {
				if (c != null)
					c.close();
			} catch (Throwable e) {
			}
		}
		return r;
	}
}
