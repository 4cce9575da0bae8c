package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/** A diary event as the menu builds it; the body is DiaryRecord. */
public class DiaryEvent extends DiaryRecord {
	public DiaryEvent(long id, long time, String comment, float sugar, float second, Spacing coefs, float dose,
			ProductData food) {
		super(id, time, comment, sugar, second, coefs, dose, food);
	}

	/**
	 * Stored form is DiaryRecord's; save writes it through DiaryRecord.write.
	 */
	public DiaryEvent(DataInputStream in) throws IOException {
		super(in);
	}
}
