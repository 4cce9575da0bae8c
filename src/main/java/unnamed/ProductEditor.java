package unnamed;

import org.drarerel.mobile.DCJmobile;

/**
 * Editor of a base product (the menu's new product): name, group and the values per 100 g.
 * The product changes only in a_29(), called after Да.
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
		for (int i = 0; i < app.getGroups().size(); i++) {
			if (((EmptyItem) app.getGroups().elementAt(i)).getValue() == p.getCategory()) {
				group.setSelectedIndex(i);
			}
		}
		addComponent(group);
		addComponent(new TextLabel("На 100 г:"));
		proteins = field("Белки", p.a_2());
		fats = field("Жиры", p.b());
		carbs = field("Углев.", p.c());
		kcal = field("Ккал", p.c_2());
	}

	private TextInput field(String label, float value) {
		TextInput t = new TextInput(Utils.format(value, 1));
		t.setInputModeOrder(new String[] { "1+2" });
		addComponent(Utils.labeledField(label, t, 0));
		return t;
	}

	/** The product with the edited values. */
	public final BaseProduct a_29() {
		product.a(name.getText().trim());
		product.setValues(Utils.parse(proteins, 1), Utils.parse(fats, 1), Utils.parse(carbs, 1), Utils.parse(kcal, 1));
		product.setCategory(((EmptyItem) group.getSelectedItem()).getValue());
		return product;
	}
}
