package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A diary event (DiaryEvent is the class built): id, time (ms), type (0 meal, 1 insulin, 2 note),
 * comment, the start and the target sugar (mmol/l whole blood), the coefficients, the dose and
 * the meal's totals (a ProductData with the menu's weight). An id below 0 gets a new unique one.
 */
public class DiaryRecord {
	/**
	 * The largest id seen so far, given or new, so that every new id stays above all loaded and
	 * created ones.
	 */
	private static long lastId;
	private long id, time;
	private int type;
	private String comment;
	private float sugar, second, dose;
	private Spacing coefs;
	private ProductData food;

	DiaryRecord(long id, long time, String comment, float sugar, float second, Spacing coefs, float dose,
			ProductData food) {
		// A negative id gets the current time in ms, or lastId + 1 if the clock is not ahead of
		// it. For example, two records made in the same ms get t and t + 1.
		if (id < 0)
			id = Math.max(System.currentTimeMillis(), lastId + 1);
		// Ids read from storage raise lastId too, so later new ids cannot repeat them.
		lastId = Math.max(lastId, id);
		this.id = id;
		this.time = time;
		this.comment = comment;
		this.sugar = sugar;
		this.second = second;
		// Null coefficients or food become empty ones, so write() and the diary sync always find
		// an object.
		this.coefs = coefs != null ? coefs : new Spacing();
		this.dose = dose;
		this.food = food != null ? food : new ProductData();
	}

	/** Stored form: id, time, type, comment, sugar, second sugar, coefficients, dose, food. */
	DiaryRecord(DataInputStream in) throws IOException {
		// Id and time go through the main constructor, so a stored id also advances lastId. The
		// rest follows in the order write() puts it.
		this(in.readLong(), in.readLong(), null, 0, 0, null, 0, null);
		type = in.readInt();
		comment = in.readUTF();
		sugar = in.readFloat();
		second = in.readFloat();
		coefs = Spacing.read(in);
		dose = in.readFloat();
		food = new ProductData(in);
	}

	/**
	 * This order must match the reading constructor field for field.
	 */
	public void write(DataOutputStream out) throws IOException {
		out.writeLong(id);
		out.writeLong(time);
		out.writeInt(type);
		// The comment must be non-null here, because writeUTF cannot store null.
		out.writeUTF(comment);
		out.writeFloat(sugar);
		out.writeFloat(second);
		coefs.write(out);
		out.writeFloat(dose);
		food.write(out);
	}

	public final long getId() {
		return id;
	}

	public final long getTime() {
		return time;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final String getComment() {
		return comment;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final float getSugar() {
		return sugar;
	}

	public final void setSugar(float sugar) {
		this.sugar = sugar;
	}

	public final float getSecondSugar() {
		return second;
	}

	public final void setSecondSugar(float second) {
		this.second = second;
	}

	/**
	 * This is the record's own Spacing, so changes made through it change the record.
	 */
	public final Spacing getCoefs() {
		return coefs;
	}

	public final float getDose() {
		return dose;
	}

	public final void setDose(float dose) {
		this.dose = dose;
	}

	public final ProductData getFood() {
		return food;
	}
}
