package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import org.drarerel.mobile.DCJmobile;

/**
 * Diary sync client: sends diary events (DiaryEvent/DiaryRecord) added, changed or deleted since the last sync
 * (MenuBuilder.post, action "diary", op=add|update|delete). An event line:
 * e=id;time;type;sugar;second sugar;dose;k1;k2;xe;drop;comment, then one line per product of the
 * event (from the app's diary records): r=event id;product fields as MenuBuilder's p lines. A delete
 * sends only e=id. The time sent is the event's time plus the user's export correction, in whole
 * hours; the stored event keeps its own time. The reply: "error" ("IT'S OK" or the text), "count" = Integer events on the server.
 */
public class DiarySync {
	private final UserProfile user;

	public DiarySync(UserProfile user) {
		this.user = user;
	}

	public Hashtable syncAdded(Vector events, DCJmobile app) {
		return send("add", events, app);
	}

	public Hashtable syncUpdated(Vector events, DCJmobile app) {
		return send("update", events, app);
	}

	/**
	 * A null app sends only "e=id" lines: no fields and no product lines.
	 */
	public Hashtable syncDeleted(Vector events, DCJmobile app) {
		return send("delete", events, null);
	}

	private Hashtable send(String op, Vector events, DCJmobile app) {
		StringBuffer b = new StringBuffer("op=").append(op).append('\n');
		for (int i = 0; i < events.size(); i++) {
			DiaryRecord d = (DiaryRecord) events.elementAt(i);
			b.append("e=").append(d.getId());
			// Only add and update carry the event's fields and its products.
			if (app != null) {
				Spacing c = d.getCoefs();
				// The correction is in whole hours. For example, a correction of -3 sends the time
				// minus 10 800 000 ms.
				b.append(';').append(d.getTime() + user.getCorrection() * 3600000L).append(';').append(d.getType()).append(';').append(d.getSugar())
						.append(';').append(d.getSecondSugar()).append(';').append(d.getDose()).append(';').append(c.getScale())
						.append(';').append(c.getOffset()).append(';').append(c.getHeight()).append(';').append(c.getWidth()).append(';')
						.append(d.getComment().replace('\n', ' '));
				// Products belong to the event whose id equals their event id. Every diary record
				// is checked for every event.
				Vector recs = app.getDiaryRecs();
				for (int j = 0; j < recs.size(); j++) {
					MenuProduct p = (MenuProduct) recs.elementAt(j);
					if (p.getEventId() == d.getId())
						b.append("\nr=").append(d.getId()).append(';').append(MenuBuilder.product(p));
				}
			}
			b.append('\n');
		}
		Hashtable r = MenuBuilder.post(user, "diary", b);
		// A missing or non-numeric count, as after a network error, becomes 0.
		try {
			r.put("count", Integer.valueOf((String) r.get("count")));
		} catch (RuntimeException e) {
			r.put("count", new Integer(0));
		}
		return r;
	}
}
