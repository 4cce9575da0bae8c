package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Coefficients in force from a time of day on: the time in minutes after midnight (hour * 60 +
 * minute), k1, k2 and the sugar drop per unit ЦЕИ (mmol/l whole blood).
 */
public class CoefEntry {
	private int time;
	/**
	 * Values a new entry starts with.
	 */
	private float k1 = 1f, k2 = 0.5f, drop = 2f;

	public CoefEntry() {
	}

	public CoefEntry(CoefEntry c) {
		time = c.time;
		k1 = c.k1;
		k2 = c.k2;
		drop = c.drop;
	}

	/** Stored form: time, k1, k2, drop. */
	public CoefEntry(DataInputStream in) throws IOException {
		time = in.readInt();
		k1 = in.readFloat();
		k2 = in.readFloat();
		drop = in.readFloat();
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(time);
		out.writeFloat(k1);
		out.writeFloat(k2);
		out.writeFloat(drop);
	}

	public final int getTime() {
		return time;
	}

	public final void setTime(int minutes) {
		time = minutes;
	}

	public final float getK1() {
		return k1;
	}

	public final void setK1(float k1) {
		this.k1 = k1;
	}

	public final float getK2() {
		return k2;
	}

	public final void setK2(float k2) {
		this.k2 = k2;
	}

	public final float getDrop() {
		return drop;
	}

	public final void setDrop(float drop) {
		this.drop = drop;
	}

	// the context commands (edit, delete) apply to every entry
	public final boolean getState() {
		return true;
	}

	/**
	 * The entry in force at a time of day (minutes) in a list sorted by time: the last one that
	 * starts at or before it; before the day's first entry, the last one of the list (from the day
	 * before). Null for an empty list.
	 */
	public static CoefEntry inForce(Vector sorted, int minutes) {
		// For entries at 360 and 1200: minute 300 gets 1200 (from the day before), 400 gets 360,
		// and 1300 gets 1200. Unsorted, the last match in list order wins.
		CoefEntry r = sorted.isEmpty() ? null : (CoefEntry) sorted.lastElement();
		for (int i = 0; i < sorted.size(); i++)
			if (((CoefEntry) sorted.elementAt(i)).time <= minutes)
				r = (CoefEntry) sorted.elementAt(i);
		return r;
	}
}
