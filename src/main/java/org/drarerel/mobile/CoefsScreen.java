/*
 * Dialog screen that lists coefficient entries under a four-column header and lets the user add,
 * edit and delete them. applyOptions builds the layout and wraps the MIDlet's coefficient Vector
 * in a CoefListModel, so list edits change that Vector directly. Command ids 30, 31 and 32 choose
 * the branch in actionPerformed. After each change, the MIDlet is flagged to save coefficients.
 * When the user has time-based coefficients, it also recalculates them and marks the menu for
 * refresh.
 */
package org.drarerel.mobile;

import javax.microedition.midlet.MIDlet;

import unnamed.ActionTarget;
import unnamed.BorderLayoutPolicy;
import unnamed.Command;
import unnamed.CommandSet;
import unnamed.CoefEditor;
import unnamed.CoefEntry;
import unnamed.ContainerPanel;
import unnamed.Dialogs;
import unnamed.GridLayoutPolicy;
import unnamed.ItemListView;
import unnamed.Label;
import unnamed.Style;
import unnamed.UiActionEvent;

public final class CoefsScreen extends ChoiceDialog implements ActionTarget {
	private DCJmobile midlet;
	private static final Command newCoefButton = new Command("Новые коэф.",
			30);
	private static final Command editCoefButton = new Command("Изм. коэф.",
			31);
	private static final Command deleteCoefButton = new Command("Удал. коэф.",
			32);
	/**
	 * Ids 36 and 37 are the two dialog choices; actionPerformed treats only id 36 as confirmation.
	 */
	private static final Command yesButton = new Command("Да",
			36);
	private static final Command noButton = new Command("Нет",
			37);

	private ItemListView coefList;
	/**
	 * Edit and delete live in this set rather than on the dialog, and CoefSelectionView updates
	 * their state from the selected entry.
	 */
	private CommandSet commands = new CommandSet();

	protected final void applyOptions(MIDlet m, boolean build) {
		// The set is filled only once even if applyOptions runs again. The layout and the midlet
		// field are set only when build is true, so actionPerformed needs a prior build.
		if (commands.size() == 0) {
			commands.addCommand(editCoefButton, this);
			commands.addCommand(deleteCoefButton, this);
		}
		if (!build)
			return;
		dialog.getContentPane().setLayout(new BorderLayoutPolicy());
		midlet = (DCJmobile) m;

		ContainerPanel header = new ContainerPanel(new GridLayoutPolicy(1, 4));

		header.addComponent(createLabeledPanel("Время"));
		header.addComponent(createLabeledPanel("k1"));
		header.addComponent(createLabeledPanel("k2"));
		header.addComponent(createLabeledPanel("ЦЕИ"));

		coefList = new CoefSelectionView(this, new CoefListModel(this,
				midlet.getCoefs()));
		coefList.setRenderer(new CoefRenderer(this));

		dialog.getContentPane().placeComponent("North", header);
		dialog.getContentPane().placeComponent("Center", coefList);

		dialog.addCommand(newCoefButton, this);

		dialog.getContentPane().setScrollable(true);

	}

	public final void actionPerformed(UiActionEvent e) {
		switch (e.getCommand().getId()) {
		case 30:
			// The editor starts from a new entry. On confirmation, the model inserts the result at
			// its time-sorted position.
			CoefEditor editor = new CoefEditor(new CoefEntry(), midlet
					.getUser());
			Command result = Dialogs.show(
					"Новые коэф-ты",
					editor,
					new Command[] { yesButton,
							noButton });
			if (result.getId() == 36) {
				CoefEntry newCoef = editor.getEntry();
				coefList.getModel().addItem(newCoef);
				midlet.setNeedSaveCoefs();
				if (midlet.getUser().isCoefsByTime()) {
					midlet.calcCoefsbyTime();
					midlet.shouldRefreshMenu();
				}
			}
			break;
		case 31:
			int index = coefList.getSelectedIndex();
			if (index >= 0) {
				editor = new CoefEditor(new CoefEntry(
						(CoefEntry) coefList.getModel().getItem(index)),
						midlet.getUser());
				result = Dialogs.show(
						"Изменен. коэф-ты",
						editor,
						new Command[] { yesButton,
								noButton });
				if (result.getId() == 36) {
					CoefEntry newCoef = (CoefEntry) editor.getEntry();
					CoefListModel model = (CoefListModel) coefList.getModel();
					// The entry is removed and then re-added, so a changed time moves it to its
					// sorted place. Example: times 5, 10, 20 with 10 edited to 25 end as 5, 20,
					// 25.
					model.removeItem(index);
					model.addItem(newCoef);
					midlet.setNeedSaveCoefs();
					if (midlet.getUser().isCoefsByTime()) {
						midlet.calcCoefsbyTime();
						midlet.shouldRefreshMenu();
					}
				}
			}
			break;
		case 32:
			// A negative index means no selection, so nothing is deleted and nothing is flagged.
			index = coefList.getSelectedIndex();
			if (index >= 0) {
				coefList.getModel().removeItem(index);
				midlet.setNeedSaveCoefs();
				if (midlet.getUser().isCoefsByTime()) {
					midlet.calcCoefsbyTime();
					midlet.shouldRefreshMenu();
				}
			}
			break;
		}
	}

	public final String getSubtitle() {
		return "coefs";
	}

	public final String getTitle() {
		return "Коэфф.";
	}

	private static Label createLabeledPanel(String str) {
		Label panel = new Label(str);
		panel.getStyle().setAlignment(Style.CENTER);
		return panel;
	}

	/**
	 * Static accessors give CoefSelectionView and other package classes the command set, list view
	 * and MIDlet.
	 */
	static CommandSet getCommands(CoefsScreen screen) {
		return screen.commands;
	}

	static ItemListView getCoefList(CoefsScreen screen) {
		return screen.coefList;
	}

	static Label createLabel(CoefsScreen screen, String str) {
		return createLabeledPanel(str);
	}

	static DCJmobile getMidlet(CoefsScreen screen) {
		return screen.midlet;
	}
}
