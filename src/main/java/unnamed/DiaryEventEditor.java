package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Editor of a diary event: its time and food totals shown, the title, the sugars (in the user's
 * units) and the dose edited. The event changes only in getEvent(), called after Да.
 */
public class DiaryEventEditor extends ContainerPanel {
	private final DiaryEvent event;
	private final UserProfile user;
	private final TextInput comment, sugar, second, dose;

	public DiaryEventEditor(DiaryEvent e, UserProfile u) {
		event = e;
		user = u;
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(e.getTime()));
		addComponent(new TextLabel(Utils.pad(c.get(Calendar.HOUR_OF_DAY)) + ":" + Utils.pad(c.get(Calendar.MINUTE)) + " "
				+ Utils.pad(c.get(Calendar.DATE)) + "." + Utils.pad(c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR)));
		comment = new TextInput(e.getComment());
		addComponent(Utils.labeledField("Событие", comment, 0));
		sugar = Utils.expressionField(this, "СК", new SugarValue(e.getSugar()).getConverted(u.isMmol(), u.isPlasma()), 1);
		second = Utils.expressionField(this, "СК цель", new SugarValue(e.getSecondSugar()).getConverted(u.isMmol(), u.isPlasma()), 1);
		dose = Utils.expressionField(this, "Доза", e.getDose(), 2);
		ProductData f = e.getFood();
		addComponent(new TextLabel("Б-Ж-У " + Utils.format(f.getProteins(), 1) + "-" + Utils.format(f.getFats(), 1) + "-"
				+ Utils.format(f.getCarbs(), 1) + " ХЕ " + Utils.format(f.getCarbs() / e.getCoefs().getHeight(), 1)));
	}

	/** The event with the edited values. */
	public final DiaryEvent getEvent() {
		SugarValue s = new SugarValue();
		event.setComment(comment.getText());
		// Sugars go back to mmol/l whole blood, parsed with one decimal.
		s.calculate(Utils.parse(sugar, 1), user.isMmol(), user.isPlasma());
		event.setSugar(s.getResult());
		s.calculate(Utils.parse(second, 1), user.isMmol(), user.isPlasma());
		event.setSecondSugar(s.getResult());
		event.setDose(Utils.parse(dose, 2));
		return event;
	}
}
