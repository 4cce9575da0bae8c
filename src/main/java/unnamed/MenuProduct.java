package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A product in the menu (or a diary event's record): a ProductData with the id of its base product
 * getBaseId() (negative: not from the base; -11 marks a snack from an imported menu) and the id of the
 * diary event it belongs to (setEventId, -1 for none).
 */
public class MenuProduct extends ProductData {
	private int baseId;
	/**
	 * -1 means no diary event until setEventId is called.
	 */
	private long eventId = -1;

	public MenuProduct(String name, float p, float f, float c, float kcal, float weight, int baseId) {
		super(name, p, f, c, kcal, weight);
		this.baseId = baseId;
	}

	/** Stored form: ProductData's, base id, event id. */
	public MenuProduct(DataInputStream in) throws IOException {
		super(in);
		baseId = in.readInt();
		eventId = in.readLong();
	}

	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeInt(baseId);
		out.writeLong(eventId);
	}

	public final int getBaseId() {
		return baseId;
	}

	public final void setBaseId(int id) {
		baseId = id;
	}

	public final long getEventId() {
		return eventId;
	}

	public final void setEventId(long id) {
		eventId = id;
	}
}
