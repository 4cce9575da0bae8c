package unnamed;

import org.drarerel.mobile.DCJmobile;

/**
 * Editor of a base product (the menu's new product): name, group and the values per 100 g.
 * The product changes only in getProduct(), called after Да.
 */
public class ProductEditor extends ContainerPanel {
	private final BaseProduct product;
	private final TextInput name, proteins, fats, carbs, kcal;
	private final PageSelector group;

	public ProductEditor(BaseProduct p, DCJmobile app) {
		product = p;
		name = new TextInput(p.getName());
		addComponent(Utils.labeledField("Название", name, 0));
		group = new PageSelector(new ListModel(app.getGroups()));
		// Selects the group whose id is the product's category. If none matches, the selector
		// keeps its default.
		for (int i = 0; i < app.getGroups().size(); i++) {
			if (((EmptyItem) app.getGroups().elementAt(i)).getValue() == p.getCategory()) {
				group.setSelectedIndex(i);
			}
		}
		addComponent(group);
		addComponent(new TextLabel("На 100 г:"));
		proteins = Utils.expressionField(this, "Белки", p.getProteinsPer100g(), 1);
		fats = Utils.expressionField(this, "Жиры", p.getFatsPer100g(), 1);
		carbs = Utils.expressionField(this, "Углев.", p.getCarbsPer100g(), 1);
		kcal = Utils.expressionField(this, "Ккал", p.getCaloriesPer100g(), 1);
	}

	/** The product with the edited values. */
	public final BaseProduct getProduct() {
		// Only here does the product change. Closing without this call leaves it as it was.
		product.setName(name.getText().trim());
		// Each field is read as an expression. Anything that is not a number gives 0; results are
		// rounded to 1 decimal.
		product.setValues(Utils.parse(proteins, 1), Utils.parse(fats, 1), Utils.parse(carbs, 1), Utils.parse(kcal, 1));
		product.setCategory(((EmptyItem) group.getSelectedItem()).getValue());
		return product;
	}
}
