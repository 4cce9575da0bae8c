package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A product group: a name (toString) and an id (getValue()); id -1 stands for all groups. */
public class EmptyItem {
	private final String name;
	private int id;

	public EmptyItem(String name, int id) {
		this.name = name;
		this.id = id;
	}

	/** Stored form: id, name. */
	public EmptyItem(DataInputStream in) throws IOException {
		id = in.readInt();
		name = in.readUTF();
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(id);
		out.writeUTF(name);
	}

	public final int getValue() {
		return id;
	}

	/**
	 * Only the id can change; the name is final.
	 */
	public final void setIndex(int id) {
		this.id = id;
	}

	public String toString() {
		return name;
	}
}
