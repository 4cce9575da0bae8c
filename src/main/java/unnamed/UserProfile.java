package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The user's profile and settings (DCJmobile.getUser()). Sugars are in mmol/l whole blood (see
 * SugarValue); the current coefficients are a Spacing (k1, k2, ЦЕИ, ХЕ); the alarm's time and
 * message are kept here too.
 */
public class UserProfile {
	/**
	 * Sugars default to mmol/l of whole blood.
	 */
	private boolean plasma, mmol = true, byTime, minimized;
	private int mode, rounding = 2, hourShift, correction;
	private float start = 5.5f, target = 5.5f, targetValue = 5.5f, low = 3.5f, high = 8f;
	/**
	 * The action name is appended to the server, so it must end in '/'.
	 */
	private String login = "", password = "", server = "http://sync.example/dbwork/", message = "";
	private long alarmTime;
	private Spacing coefs = new Spacing(1f, 0.5f, 2f, 12f);

	public UserProfile() {
	}

	/** Stored form: the flags, the ints, the sugars, the texts, the alarm time, the coefficients. */
	public UserProfile(DataInputStream in) throws IOException {
		plasma = in.readBoolean();
		mmol = in.readBoolean();
		byTime = in.readBoolean();
		minimized = in.readBoolean();
		mode = in.readInt();
		rounding = in.readInt();
		hourShift = in.readInt();
		correction = in.readInt();
		start = in.readFloat();
		target = in.readFloat();
		targetValue = in.readFloat();
		low = in.readFloat();
		high = in.readFloat();
		login = in.readUTF();
		password = in.readUTF();
		server = in.readUTF();
		message = in.readUTF();
		alarmTime = in.readLong();
		coefs = Spacing.read(in);
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeBoolean(plasma);
		out.writeBoolean(mmol);
		out.writeBoolean(byTime);
		out.writeBoolean(minimized);
		out.writeInt(mode);
		out.writeInt(rounding);
		out.writeInt(hourShift);
		out.writeInt(correction);
		out.writeFloat(start);
		out.writeFloat(target);
		out.writeFloat(targetValue);
		out.writeFloat(low);
		out.writeFloat(high);
		out.writeUTF(login);
		out.writeUTF(password);
		out.writeUTF(server);
		out.writeUTF(message);
		out.writeLong(alarmTime);
		coefs.write(out);
	}

	// sugar measured in plasma (else whole blood)
	public final boolean isPlasma() {
		return plasma;
	}

	public final void setPlasma(boolean v) {
		plasma = v;
	}

	// sugar in mmol/l (else mg/dl)
	public final boolean isMmol() {
		return mmol;
	}

	public final boolean getSugarUnits() { return isMmol(); }

	public final void setMmol(boolean v) {
		mmol = v;
	}

	// the current coefficients follow the coefficients by time of day
	public final boolean isCoefsByTime() {
		return byTime;
	}

	public final boolean isCalcByTime() { return isCoefsByTime(); }

	public final void setCalcByTime(boolean v) {
		byTime = v;
	}

	// info mode: 0 proteins-fats-carbs, 1 bread units, 2 calories, 3 dose
	public final int getValuesMode() {
		return mode;
	}

	public final int getUnitMode() { return getValuesMode(); }

	public final void setPfcMode(int v) {
		mode = v;
	}

	// dose rounding step, 1..5: 1, 0.5, 0.25, 0.1, 0.05
	public final int getRoundingIndex() {
		return rounding;
	}

	public final void setRoundingIndex(int v) {
		rounding = v;
	}

	// hours added to the clock for diary times and coefficients by time
	public final int getHourOffset() {
		return hourShift;
	}

	public final void setHourShift(int v) {
		hourShift = v;
	}

	// the export correction, -12..11
	public final int getCorrection() {
		return correction;
	}

	public final void setCorrection(int v) {
		correction = v;
	}

	// the menu's start sugar (С1) and target sugar (С2)
	public final float getStartSugar() {
		return start;
	}

	public final void setStartSugar(float v) {
		start = v;
	}

	public final float getTargetSugar() {
		return target;
	}

	public final void setTargetSugar(float v) {
		target = v;
	}

	// the settings' target, low and high sugar
	public final float getTargetValue() {
		return targetValue;
	}

	public final void setTargetValue(float v) {
		targetValue = v;
	}

	public final float getMinValue() {
		return low;
	}

	public final float getLowSugar() { return getMinValue(); }

	public final void setMinValue(float v) {
		low = v;
	}

	public final float getMaxValue() {
		return high;
	}

	public final float getHighSugar() { return getMaxValue(); }

	public final void setMaxValue(float v) {
		high = v;
	}

	public final String getLogin() {
		return login;
	}

	public final void setLogin(String v) {
		login = v;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String v) {
		password = v;
	}

	public final String getServerUrl() {
		return server;
	}

	public final void setServerUrl(String v) {
		server = v;
	}

	// the phone can put the program in the background
	public final boolean isMinimized() {
		return minimized;
	}

	public final void setMinimized(boolean v) {
		minimized = v;
	}

	// the alarm: its time (ms, 0 = none) and message
	public final long getTime() {
		return alarmTime;
	}

	public final void setTime(long v) {
		alarmTime = v;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String v) {
		message = v;
	}

	// the current coefficients
	public final Spacing getCoefs() {
		return coefs;
	}
}
