package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A product with a weight: name, proteins, fats, carbs (grams per 100 g), calories (kcal per 100 g)
 * and the weight in grams. getProteins(), getFats(), getCarbs() and getCalories() are the amounts
 * for the weight.
 */
public class ProductData {
	private String name;
	/**
	 * p, f, c and k are per 100 g; w is the weight in grams.
	 */
	private float p, f, c, k, w;

	public ProductData() {
		this("", 0, 0, 0, 0, 0);
	}

	public ProductData(String name, float p, float f, float c, float kcal, float weight) {
		this.name = name;
		setValues(p, f, c, kcal);
		w = weight;
	}

	/**
	 * A copy of the values and weight. The name String is shared.
	 */
	public ProductData(ProductData s) {
		this(s.name, s.p, s.f, s.c, s.k, s.w);
	}

	/** Stored form: name, the four values per 100 g, weight. */
	public ProductData(DataInputStream in) throws IOException {
		// Arguments are read left to right, matching write(): name, p, f, c, kcal, weight.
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

	public final void setName(String n) {
		name = n;
	}

	// values per 100 g
	public final void setValues(float p, float f, float c, float kcal) {
		this.p = p;
		this.f = f;
		this.c = c;
		this.k = kcal;
	}

	public final float getProteinsPer100g() {
		return p;
	}

	public final float getFatsPer100g() {
		return f;
	}

	public final float getCarbsPer100g() {
		return c;
	}

	public final float getCaloriesPer100g() {
		return k;
	}

	public final float getWeight() {
		return w;
	}

	public final void setWeight(float weight) {
		w = weight;
	}

	/**
	 * Example: 10 g per 100 g at 250 g gives 25 g.
	 */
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

	/** Adds o to this one: the weights add up, the values per 100 g become the mixture's. */
	public final void add(ProductData o) {
		// Example: 100 g with 10 g carbs per 100 g plus 300 g with 50 gives (10 + 150) x 100 / 400
		// = 40 per 100 g, at 400 g.
		float sw = w + o.w;
		// If the total weight is 0 or less, the values per 100 g stay as they are, avoiding a
		// division by 0. The weight still becomes the sum.
		if (sw > 0f)
			setValues((getProteins() + o.getProteins()) * 100f / sw, (getFats() + o.getFats()) * 100f / sw,
					(getCarbs() + o.getCarbs()) * 100f / sw, (getCalories() + o.getCalories()) * 100f / sw);
		w = sw;
	}
}
