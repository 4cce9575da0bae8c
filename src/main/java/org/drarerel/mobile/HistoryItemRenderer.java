/*
 * Renders each diary record as one list row, reusing the same components for every row. Unselected
 * rows return this panel with a single summary label. The selected row returns a two-field row
 * whose fields can scroll long text with tickers. The row background comes from the record type
 * and from its sugar value compared with the user's low and high limits. needsRepaint is
 * overridden so that running tickers repaint the list view that started them.
 */
package org.drarerel.mobile;

import java.util.Calendar;
import java.util.Date;

import unnamed.Accumulator;
import unnamed.AppRuntime;
import unnamed.BorderLayoutPolicy;
import unnamed.ContainerPanel;
import unnamed.DiaryRecord;
import unnamed.ItemListView;
import unnamed.Label;
import unnamed.ListItemRenderer;
import unnamed.NumberField;
import unnamed.NumberFormatter;
import unnamed.RowLayoutPolicy;
import unnamed.SelectionListener;
import unnamed.StyleFactory;
import unnamed.UiComponent;

final class HistoryItemRenderer extends ContainerPanel implements
		ListItemRenderer {
	/**
	 * Returned by getHeaderView; this class never sets text on it.
	 */
	private Label items;
	private Calendar calendar;
	private ContainerPanel rowLayout;
	private NumberField timeField;
	private NumberField valueField;
	/**
	 * The list view that last started a ticker; needsRepaint repaints it while a ticker runs.
	 */
	private ItemListView currentForm;
	/**
	 * Holds a record's sugar value so getConverted can express it in the user's units and plasma
	 * setting.
	 */
	private Accumulator energyTotal;
	private Accumulator carbTotal;
	private Label summaryLabel;
	/**
	 * Default Label background, read once at construction and used for unselected type 2 rows.
	 */
	private final int labelColor;
	private String detailText;
	private String lineText;
	private final DiaryScreen screen;

	HistoryItemRenderer(DiaryScreen screen) {
		super(new BorderLayoutPolicy());
		this.screen = screen;
		this.items = new Label();
		this.calendar = Calendar.getInstance();
		this.rowLayout = new ContainerPanel(new RowLayoutPolicy(2));
		this.timeField = new NumberField(false);
		this.valueField = new NumberField(false);
		this.energyTotal = new Accumulator();
		this.carbTotal = new Accumulator();
		this.summaryLabel = new Label();
		this.labelColor = AppRuntime.getInstance()
				.getComponentStyle("Label").getBgColor();
		placeComponent("Center", summaryLabel);
		// The selected style gets a fully transparent background so the row colour set in
		// getListItem stays visible on the focused field.
		timeField.getSelectedStyle().setBgTransparency(0);
		timeField.setTickerEnabled(true);
		timeField.setFocusable(true);
		timeField.setShowEvenIfBlank(true);
		valueField.getSelectedStyle().setBgTransparency(0);
		valueField.setTickerEnabled(true);
		valueField.setFocusable(true);
		valueField.setShowEvenIfBlank(true);
		rowLayout.addComponent(timeField);
		rowLayout.addComponent(valueField);
		rowLayout.getStyle().setBorder(StyleFactory.createBorder(1));
		// Opaque white until getListItem applies the row colour.
		rowLayout.getStyle().setBgTransparency(255);
		rowLayout.getStyle().setBgColor(0xFFFFFF);
		// Half-transparent summary background (127 of 255).
		summaryLabel.getStyle().setBgTransparency(127);
	}

	public final boolean needsRepaint() {
		// Without a list view attached to a form, only the default check applies.
		if (currentForm == null || currentForm.getForm() == null)
			return super.needsRepaint();
		// Each field whose ticker is running and wants a repaint triggers a repaint of the whole
		// list view.
		if (timeField.isTickerRunning() && timeField.needsRepaint())
			currentForm.repaint();
		if (valueField.isTickerRunning() && valueField.needsRepaint())
			currentForm.repaint();
		return super.needsRepaint();
	}

	public final UiComponent getListItem(ItemListView view, Object obj,
			int itemIndex, boolean selectedItem) {
		DiaryRecord item = (DiaryRecord) obj;
		calendar.setTime(new Date(item.getTime()));

		// Calendar months start at 0, hence the +1. Example: hour 9, minute 5, day 3 and
		// Calendar.MONTH 2 give "09:05 03.03." followed by the year modulo 100.
		String disp = NumberFormatter.twoDigits(calendar.get(Calendar.HOUR_OF_DAY))
				+ ":" + NumberFormatter.twoDigits(calendar.get(Calendar.MINUTE))
				+ " " + NumberFormatter.twoDigits(calendar.get(Calendar.DATE))
				+ "." + NumberFormatter.twoDigits(calendar.get(Calendar.MONTH) + 1)
				+ "." + (calendar.get(Calendar.YEAR) % 100);

		int color = 0;
		// Type 2 rows are white when selected and the default label colour otherwise. Other rows
		// are coloured by sugar: below low, above high, or in range. The limits are strict, so a
		// value equal to a limit counts as in range.
		if (item.getType() == 2) {
			if (selectedItem) {
				color = 0xFFFFFF;
			} else {
				color = labelColor;
			}
		} else if (item.getSugar() < DiaryScreen.getMidlet(screen).getUser().getLowSugar())
			color = 0xAEF0F8;
		else if (item.getSugar() > DiaryScreen.getMidlet(screen).getUser().getHighSugar()) {
			color = 0xFFD895;
		} else
			color = 0x92F79A;
		// Only the selected row builds the detailed two-field row.
		if (selectedItem) {
			if (item.getType() == 0) {// intake record
				energyTotal.setValue(item.getSugar());
				carbTotal.setValue(item.getSecondSugar());
				// The detail depends on the values mode. Mode 0 shows protein-fat-carb to one
				// decimal. Mode 1 divides carbs by getGrams(false), so carbs 36 with 12 gives 3.0.
				// Mode 2 shows whole calories. Mode 3 puts the dose before protein-fat-carb. Any
				// other mode shows a placeholder.
				switch (DiaryScreen.getMidlet(screen).getUser().getValuesMode()) {
				case 0:
					detailText = NumberFormatter.round(
							item.getFood().getProteins(), 1)
							+ "-"
							+ NumberFormatter.round(item.getFood().getFats(), 1)
							+ "-" + NumberFormatter.round(item.getFood().getCarbs(), 1);
					break;
				case 1:
					detailText = "ХЕ="
							+ NumberFormatter.round(item.getFood()
									.getCarbs()
									/ DiaryScreen.getMidlet(screen).getUser().getCoefs().getGrams(false),
									1);
					break;
				case 2:
					detailText = "Кал:"
							+ (int) NumberFormatter.round(item.getFood().getCalories(), 0);
					break;
				case 3:
					detailText = "Д="
							+ NumberFormatter.round(item.getDose(), 1) + " "
							+ NumberFormatter.round(item.getFood().getProteins(), 1) + "-"
							+ NumberFormatter.round(item.getFood().getFats(), 1) + "-"
							+ NumberFormatter.round(item.getFood().getCarbs(), 1);
					break;
				default:
					detailText = "===";
				}
				lineText = disp
						+ " СК "
						+ NumberFormatter.round(energyTotal.getConverted(DiaryScreen.getMidlet(screen)
								.getUser().getSugarUnits(), DiaryScreen.getMidlet(screen).getUser()
								.isPlasma()), 1) + " [" + detailText + "]";
			} else if (item.getType() == 1) { // insulin
				energyTotal.setValue(item.getSugar());
				lineText = disp
						+ " СК "
						+ NumberFormatter.round(energyTotal.getConverted(DiaryScreen.getMidlet(screen)
								.getUser().getSugarUnits(), DiaryScreen.getMidlet(screen).getUser()
								.isPlasma()), 1);
			} else
				// summary
				lineText = disp;
			timeField.getListItem(view, lineText, itemIndex, selectedItem);
			timeField.setText(lineText);
			// The time field keeps this fixed background, while the row panel below takes the
			// sugar colour.
			timeField.getStyle().setBgColor(0x3AE569);
			valueField.setText(item.getComment());
			// Tickers start only for the view's actual selection. Starting one records the view
			// for needsRepaint and registers this renderer as an animation on the view's form. A
			// field that no longer needs scrolling has its running ticker stopped.
			if (itemIndex == view.getSelectedIndex()) {
				if (timeField.shouldTickerStart()) {
					if (!timeField.isTickerRunning()) {
						currentForm = view;
						view.getForm().registerAnimation((SelectionListener) this);
						timeField.startTicker(AppRuntime.getInstance()
								.getLookAndFeel().getTickerSpeed(), true);
					}
				} else if (timeField.isTickerRunning()) {
					timeField.stopTicker();
				}
				if (valueField.shouldTickerStart()) {
					if (!valueField.isTickerRunning()) {
						currentForm = view;
						view.getForm().registerAnimation((SelectionListener) this);
						valueField.startTicker(AppRuntime.getInstance()
								.getLookAndFeel().getTickerSpeed(), true);
					}
				} else if (valueField.isTickerRunning()) {
					valueField.stopTicker();
				}
			}
			rowLayout.getStyle().setBgColor(
					color);
			return rowLayout;
		} else {
			// Unselected type 2 rows show time and comment; other rows show time and converted
			// sugar.
			if (item.getType() == 2) {
				summaryLabel.setText(disp + " " + item.getComment());
			} else {
				energyTotal.setValue(item.getSugar());
				summaryLabel.setText(disp
						+ " СК "
						+ NumberFormatter.round(energyTotal.getConverted(DiaryScreen.getMidlet(screen)
								.getUser().getSugarUnits(), DiaryScreen.getMidlet(screen).getUser()
								.isPlasma()), 1));
			}
			summaryLabel.getStyle().setBgColor(
					color);
			// Every unselected row returns this same panel, so each result must be painted before
			// the next row is requested.
			return this;
		}
	}

	public final UiComponent getHeaderView() {
		return items;
	}
}
