package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A product with a weight: name, proteins a_2(), fats b(), carbs c() (grams per 100 g), calories c_2()
 * (kcal per 100 g) and the weight d() in grams. getProteins() (f()), getFats() (g()), getCarbs() (h())
 * and getCalories() (e()) are the amounts for the weight.
 */
public class ProductData {
	private String name;
	private float p, f, c, k, w;

	public ProductData() {
		this("", 0, 0, 0, 0, 0);
	}

	public ProductData(String name, float p, float f, float c, float kcal, float weight) {
		this.name = name;
		setValues(p, f, c, kcal);
		w = weight;
	}

	public ProductData(ProductData s) {
		this(s.name, s.p, s.f, s.c, s.k, s.w);
	}

	/** Stored form: name, the four values per 100 g, weight. */
	public ProductData(DataInputStream in) throws IOException {
		this(in.readUTF(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeFloat(p);
		out.writeFloat(f);
		out.writeFloat(c);
		out.writeFloat(k);
		out.writeFloat(w);
	}

	public final String getName() {
		return name;
	}

	public final String a() { return getName(); }

	public final void a(String n) {
		name = n;
	}

	// values per 100 g
	public final void setValues(float p, float f, float c, float kcal) {
		this.p = p;
		this.f = f;
		this.c = c;
		this.k = kcal;
	}

	public final float a_2() {
		return p;
	}

	public final float b() {
		return f;
	}

	public final float c() {
		return c;
	}

	public final float c_2() {
		return k;
	}

	public final float d() {
		return w;
	}

	public final void d(float weight) {
		w = weight;
	}

	public final float getProteins() {
		return p * w / 100f;
	}

	public final float getFats() {
		return f * w / 100f;
	}

	public final float getCarbs() {
		return c * w / 100f;
	}

	public final float getCalories() {
		return k * w / 100f;
	}

	public final float f() { return getProteins(); }

	public final float g() { return getFats(); }

	public final float h() { return getCarbs(); }

	public final float e() { return getCalories(); }

	/** Adds o to this one: the weights add up, the values per 100 g become the mixture's. */
	public final void a(ProductData o) {
		float sw = w + o.w;
		if (sw > 0f)
			setValues((getProteins() + o.getProteins()) * 100f / sw, (getFats() + o.getFats()) * 100f / sw,
					(getCarbs() + o.getCarbs()) * 100f / sw, (getCalories() + o.getCalories()) * 100f / sw);
		w = sw;
	}
}
