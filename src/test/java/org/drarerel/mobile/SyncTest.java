/*
 * Runs the app's menu export and import and its diary sync against a SyncServer started once on a
 * free local port, checking both the dialogs the phone shows and what the server holds afterwards.
 * user() points the current profile at that server with a login. The server keeps each login's
 * data for the whole class, so tests that use different logins do not see each other's data.
 * menu() and event() fill the app's lists directly, text() reads a dialog's first label, and
 * post() queries the server over HTTP to see what a sync sent.
 */
package org.drarerel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

import server.SyncServer;
import unnamed.BaseProduct;
import unnamed.DiaryEvent;
import unnamed.Environment;
import unnamed.MenuProduct;
import unnamed.ProductData;
import unnamed.ProgressDialog;
import unnamed.Spacing;
import unnamed.TextLabel;
import unnamed.UserProfile;

public class SyncTest {
	/**
	 * Shared by all tests: it is created once in startServer and not stopped here, so its data
	 * lasts across tests.
	 */
	static SyncServer server;
	static String url;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which getPort reports. url ends in /dbwork/ so
		// that actions such as getmenu or diary can be appended to it.
		server = new SyncServer(0);
		url = "http://127.0.0.1:" + server.getPort() + "/dbwork/";
	}

	/**
	 * The profile of the running app is changed in place, so later sync commands use this server,
	 * login and password.
	 */
	static UserProfile user(String login, String password) {
		UserProfile u = Phone.start().getUser();
		u.setServerUrl(url);
		u.setLogin(login);
		u.setPassword(password);
		return u;
	}

	/** Export a menu of three products, clear it, import it: Нет keeps the menu, Да brings back products, weights, coefficients and sugars. */
	@Test
	public void menuExportAndImport() throws Exception {
		DCJmobile app = Phone.start();
		UserProfile u = user("menu", "pw");
		// These are the values the export must carry. They are overwritten after Очистить, so the
		// import can be seen restoring them.
		u.getCoefs().setScale(1.2f);
		u.getCoefs().setOffset(0.7f);
		u.getCoefs().setHeight(10);
		u.setStartSugar(9.5f);
		u.setTargetSugar(6.5f);
		// The second name contains a semicolon, the same character that separates a product's
		// fields in the p= lines, so the import checks that such a name survives.
		menu(app, new String[] { "Гречка", "Суп; борщ", "Хлеб" });
		DiaryTest.open(0);
		Phone.command("Экспорт");
		assertEquals("Меню выгружено на сервер успешно", text("Сообщение"));
		Phone.command("Ok");
		Phone.command("Очистить");
		assertEquals(0, app.getMenu().size());
		u.getCoefs().setScale(2);
		u.getCoefs().setOffset(2);
		u.getCoefs().setHeight(12);
		u.setStartSugar(5);
		u.setTargetSugar(5);
		Phone.command("Импорт");
		// Import first asks to confirm that the current menu will be replaced; indexOf > 0
		// requires that phrase to come after some leading text.
		assertTrue(text("Сообщение").indexOf("будет заменено") > 0);
		// Declining the import leaves the cleared menu empty.
		Phone.command("Нет");
		assertEquals(0, app.getMenu().size());
		// This product is put into the menu before the accepted import. Afterwards it must no
		// longer be marked as in the menu, and the menu must hold exactly the three imported
		// products.
		BaseProduct b = (BaseProduct) app.getProds().elementAt(0); // in the menu before the import
		b.setInMenu(true);
		app.addProductToMenu(b);
		Phone.command("Импорт");
		Phone.dialog("Сообщение");
		Phone.command("Да");
		assertEquals(3, app.getMenu().size());
		assertFalse(b.isInMenu());
		// Index 1 is the second exported product. menu() gave it weight 50 + 10*1 = 60 and carbs
		// 30 + 1 = 31 per 100 g.
		MenuProduct p = (MenuProduct) app.getMenu().elementAt(1);
		assertEquals("Суп; борщ", p.getName());
		assertEquals(60, p.getWeight(), 0.01f);
		assertEquals(31, p.getCarbsPer100g(), 0.01f);
		// The coefficients and sugars must return to the exported values, not the 2, 2, 12, 5 and
		// 5 set after clearing.
		assertEquals(1.2f, u.getCoefs().getScale(), 0.01f);
		assertEquals(0.7f, u.getCoefs().getOffset(), 0.01f);
		assertEquals(10, u.getCoefs().getHeight(), 0.01f);
		assertEquals(9.5f, u.getStartSugar(), 0.01f);
		assertEquals(6.5f, u.getTargetSugar(), 0.01f);
		Phone.command("Назад");
	}

	/** The diary's sync sends what was added, changed and deleted; the stand-in then holds the diary and its products. */
	@Test
	public void diarySync() throws Exception {
		DCJmobile app = Phone.start();
		user("diary", "pw");
		DiaryEvent e = event(app);
		DiaryTest.open(2);
		Phone.command("Синхр.");
		assertEquals("Дневник синхронизирован", text("Сообщение"));
		Phone.command("Ok");
		// list returns every held e= and r= line, followed by count=.
		String held = post("diary", "login=diary\npassword=pw\nop=list\n");
		// The event line starts with the event's id and time. The record line carries the same id,
		// then the numbers event() gave the record, written as floats.
		assertTrue(held, held.indexOf("e=" + e.getId() + ";" + e.getTime() + ";") > 0 && held.indexOf("r=" + e.getId() + ";3.0;1.0;20.0;100.0;150.0;") > 0);
		app.getUser().setCorrection(3); // the export correction shifts the time sent, not the stored one
		Phone.command("Изменить");
		Phone.dialog("Событие");
		Phone.press(Phone.DOWN);
		Phone.type("7.7");
		Phone.command("Да");
		Phone.command("Синхр.");
		Phone.command("Ok");
		held = post("diary", "login=diary\npassword=pw\nop=list\n");
		app.getUser().setCorrection(0);
		// With a correction of 3, the time sent is the stored time plus 3 * 3600000 ms. The
		// correction is reset before the assert, so a failure does not leave it set.
		assertTrue(held, held.indexOf("e=" + e.getId() + ";" + (e.getTime() + 3 * 3600000L) + ";") > 0 && held.indexOf(";7.7;") > 0);
		// After deleting the event and syncing, the server must hold no events, so the reply ends
		// with count=0.
		Phone.command("Удалить");
		Phone.command("Синхр.");
		Phone.command("Ok");
		assertTrue(post("diary", "login=diary\npassword=pw\nop=list\n").endsWith("count=0\n"));
		Phone.command("Назад");
	}

	/** A wrong password or no server: the error dialog, the busy screen while waiting; the unsent diary goes with the next good sync. */
	@Test
	public void errorsShowTheErrorDialog() throws Exception {
		DCJmobile app = Phone.start();
		user("err", "pw");
		// This getmenu registers login err with password pw, because an unknown login is created
		// with the first password it sends. The user is created even though the menu reply is an
		// error, so later requests with "bad" are refused.
		post("getmenu", "login=err\npassword=pw\n");
		user("err", "bad");
		menu(app, new String[] { "Хлеб" });
		DiaryTest.open(0);
		Phone.command("Экспорт");
		assertTrue(text("Ошибка").indexOf("Неверный пароль") > 0);
		Phone.command("Ok");
		// This socket listens but never answers, so the import request hangs and the busy screen
		// can be observed.
		ServerSocket mute = new ServerSocket(0);
		app.getUser().setServerUrl("http://127.0.0.1:" + mute.getLocalPort() + "/dbwork/");
		Phone.command("Импорт");
		Phone.waitFor("busy screen", new Phone.Check() {
			public boolean ok() { return Environment.getInstance().getCurrent() instanceof ProgressDialog; }
		});
		// Accepting the connection and closing it without a reply makes the app's request fail,
		// which the app reports as no connection to the server.
		mute.accept().close();
		mute.close();
		assertTrue(text("Ошибка").indexOf("Нет связи с сервером") > 0);
		Phone.command("Ok");
		user("err", "bad");
		event(app);
		DiaryTest.open(2);
		// A sync refused for the wrong password must keep the new event pending. After switching
		// back to pw, the next sync sends it, and the server then holds exactly one event.
		Phone.command("Синхр.");
		assertTrue(text("Ошибка").indexOf("Неверный пароль") > 0);
		Phone.command("Ok");
		user("err", "pw");
		Phone.command("Синхр.");
		Phone.command("Ok");
		assertTrue(post("diary", "login=err\npassword=pw\nop=list\n").endsWith("count=1\n"));
		Phone.command("Назад");
	}

	/**
	 * Replaces the app's menu with one product per name, where product i has carbs 30 + i and
	 * weight 50 + 10*i and the other fields are fixed. It then calls shouldRefreshMenu after these
	 * direct Vector edits.
	 */
	static void menu(DCJmobile app, String[] names) {
		app.getMenu().removeAllElements();
		for (int i = 0; i < names.length; i++)
			app.getMenu().addElement(new MenuProduct(names[i], 3, 1, 30 + i, 150, 50 + 10 * i, -1));
		app.shouldRefreshMenu();
	}

	/** A new diary event with one product record. */
	static DiaryEvent event(DCJmobile app) {
		// The diary and its record list are cleared and refilled, so this event and its single
		// record are the only ones.
		app.getDiary().removeAllElements();
		DiaryEvent e = new DiaryEvent(-1, System.currentTimeMillis(), "Обед", 6, 5.5f, new Spacing(), 2,
				new ProductData("Каша", 3, 1, 20, 100, 150));
		app.getDiary().addElement(e);
		MenuProduct r = new MenuProduct("Каша", 3, 1, 20, 100, 150, -1);
		// The record is linked to its event through the event's id, which the server also uses to
		// group the e= and r= lines.
		r.setEventId(e.getId());
		app.getDiaryRecs().addElement(r);
		app.shouldRefreshDiary();
		return e;
	}

	/** The text of the dialog titled so. */
	static String text(String title) {
		// Waits for the dialog with that title and casts its first component to TextLabel, so a
		// dialog whose first child is something else fails with ClassCastException.
		return ((TextLabel) Phone.dialog(title).getComponentAt(0)).getText();
	}

	/** Asks the stand-in directly. */
	static String post(String action, String body) throws Exception {
		// Posts the body to url + action and reads the whole reply as UTF-8, one byte at a time
		// until the end of the stream.
		HttpURLConnection c = (HttpURLConnection) new URL(url + action).openConnection();
		c.setDoOutput(true);
		OutputStream o = c.getOutputStream();
		// The body is sent as UTF-8, the encoding the server decodes it with.
		o.write(body.getBytes("UTF-8"));
		o.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int n; (n = in.read()) >= 0;)
			b.write(n);
		return b.toString("UTF-8");
	}
}
