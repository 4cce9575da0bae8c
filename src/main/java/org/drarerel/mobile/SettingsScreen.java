/*
 * Builds a tabbed settings dialog over the user profile held by the DCJmobile midlet and writes
 * each change back to that profile. applyOptions with show set to true builds five tabs: login,
 * blood sugar limits, menu display, time and program options. It then loads the stored profile
 * values into the controls and registers this screen as their listener. actionPerformed maps each
 * control event to a profile setter and flags the menu for refresh. The static helpers let
 * listener classes in the package parse the typed sugar limits and login data back into the
 * profile and read the time lists. The first call must pass true, because only that path sets the
 * midlet and creates the fields that later calls rely on.
 */
package org.drarerel.mobile;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.Command;
import unnamed.RadioGroup;
import unnamed.Environment;
import unnamed.DialogForm;
import unnamed.BorderLayoutPolicy;
import unnamed.TextInput;
import unnamed.Formats;
import unnamed.DoseCalculator;
import unnamed.KeypadForm;
import unnamed.ContainerPanel;
import unnamed.ActionTarget;
import unnamed.InputTarget;
import unnamed.OptionGroup;
import unnamed.ListModel;
import unnamed.ColumnLayout;
import unnamed.LayoutStyle;
import unnamed.TextLabel;
import unnamed.TabPanel;
import unnamed.Screen;
import unnamed.UiActionEvent;
import unnamed.OptionCheckBox;
import unnamed.ToggleItem;

/**
 * Stays a single object whose controls are built once and then reused. The action handler tells
 * them apart by comparing the event source against these fields, so each control must remain the
 * same instance for the life of the screen.
 */
public final class SettingsScreen extends ChoiceDialog implements ActionTarget {
	private DCJmobile midlet;
	/**
	 * Shows the rounding limits in list order. The profile stores the choice one-based, so "до
	 * 0.5" at index 1 is saved as 2 and read back as 2 - 1.
	 */
	private OptionGroup roundingChoice = new OptionGroup(new ListModel(new String[] {"до целой", "до 0.5", "до 0.25", "до 0.1", "до 0.05"}));
	/**
	 * These four items share one RadioGroup in the menu tab, so only one display mode is active;
	 * their order matches the mode numbers 0 to 3 used on load and save.
	 */
	private ToggleItem pfcItem = new ToggleItem(" Б-Ж-У");
    private ToggleItem xeItem = new ToggleItem(" ХЕ");
    private ToggleItem caloriesItem = new ToggleItem(" Калории");
    private ToggleItem doseItem = new ToggleItem(" Доза");
    private OptionCheckBox minimizeCheck = new OptionCheckBox("поддерживается");
    /**
     * The unit items and the whole-blood/plasma items form two separate RadioGroups, each
     * mirroring one boolean of the profile.
     */
    private ToggleItem mmolItem = new ToggleItem("ммоль/л");
    private ToggleItem mgItem = new ToggleItem("мг/дл");
    private ToggleItem targetItem = new ToggleItem("цельная"); 
    private ToggleItem plasmaItem = new ToggleItem("плазма");
    private OptionCheckBox calcByTimeCheck = new OptionCheckBox("рассчитывать по времени");
    
    /**
     * Backs the list models that the time tab gives to hourChoice and correctionChoice.
     */
    private Vector hourOptions = new Vector();
    private Vector correctionOptions = new Vector();
    
    private OptionGroup hourChoice = new OptionGroup();
    private OptionGroup correctionChoice = new OptionGroup();
    private TextInput targetSkField;
    private TextInput minSkField;
    private TextInput maxSkField;
    private KeypadForm inputMode;
    /**
     * Hour of day captured on the last refreshTimeLists call and exposed through getCurrentHour,
     * so other code works from the same hour that the list was built with.
     */
    private int currentHour;
    private TextInput loginField;
    private TextInput passwordField;
    private TextInput serverField;
	/**
	 * Id 57 is what actionPerformed checks to recognise a press of this help command.
	 */
	private static final Command helpCommand = new Command("Справка", 57);
	/**
	 * One listener instance per role: value fields, login fields and the two time lists each share
	 * theirs, and each gets this screen passed in.
	 */
	private ActionTarget valueListener = new ConfirmActionListener(this);
    private ActionTarget fieldListener = new BackActionListener(this);
    private ActionTarget timeListener = new AdjustTimeListener(this);
    
    /**
     * Two-column panel used for each labelled group inside the tabs, all styled the same way
     * through its layout.
     */
    private static ContainerPanel newPanel() { 
    	ContainerPanel p = new ContainerPanel(new ColumnLayout(2));
    	p.getLayout().setStyle(LayoutStyle.of(1, 6579300));
    	return p;
    }
	
    /**
     * Creates a decimal-only sugar field preset with the given text and the shared value listener.
     * It binds to inputMode only on devices with keypad mode, so inputMode must already exist when
     * this is called.
     */
    private TextInput createValueField(String s) {
    	TextInput t = new TextInput();
    	t.setSuggestions(new String[] {"1+2"});
        t.setText("1+2");
        t.setConstraint(TextField.DECIMAL);
        t.setValue(s);
        t.setListener(valueListener);
        if(Environment.getInstance().hasKeypadMode()) Screen.bind(t, inputMode);
        return t;
    }
    
    /**
     * With show false nothing is rebuilt and only the time lists are refreshed from the clock.
     */
    public final void applyOptions(MIDlet m, boolean show) {
    	if(show) {
    		midlet = (DCJmobile)m;
		    dialog.setLayout(new BorderLayoutPolicy());
		    // Created before any tab is built because createValueField binds the sugar fields to
		    // it.
		    inputMode = new KeypadForm();
			inputMode.setListener(new DeferredActionListener(this));
			final TabPanel tabs = new TabPanel();
			// вкладка user
		    {
		        final ContainerPanel userPanel = new ContainerPanel(new ColumnLayout(2));
		        final ContainerPanel userFields = newPanel();		        
		        final TextLabel loginLabel = new TextLabel("login:");
                // Seeded from the profile here and set again below, after all tabs exist, together
                // with the other stored values.
                loginField = new TextInput(this.midlet.getUser().getLogin());
                loginField.setSuggestions(new String[] {"Abc", "abc", "ABC", "123"});
                loginField.setText("Abc");
                loginField.setListener(fieldListener);
                loginField.addLabel(loginLabel);
                final TextLabel passwordLabel = new TextLabel("password:");
                passwordField = new TextInput(this.midlet.getUser().getPassword());
                passwordField.setConstraint(TextField.PASSWORD);
                passwordField.setSuggestions(new String[] {"abc", "ABC", "123"});
                passwordField.setText("abc");
                passwordField.setListener(fieldListener);
                passwordField.addLabel(passwordLabel);
                final TextLabel serverLabel = new TextLabel("server:");
                // The server field is a dedicated subclass that gets this screen and a default
                // address; the same default is restored in saveLoginFields when the field is left
                // empty.
                serverField = new AutoCloseForm(this, "http://sync.example/dbwork/");
                serverField.setConstraint(TextField.URL);
                serverField.setSuggestions(new String[] {"abc", "ABC", "123"});
                serverField.setText("abc");
                serverField.setListener(fieldListener);
                serverField.addLabel(serverLabel);
                serverField.setWrapped(false);
                userFields.addItem(loginLabel);
                userFields.addItem(loginField);
                userFields.addItem(passwordLabel);
                userFields.addItem(passwordField);
                userFields.addItem(serverLabel);
                userFields.addItem(serverField);
		        userPanel.addItem(userFields);
		        // One character-set screen is shared by all three login fields, offering letter
		        // and digit/punctuation sets for typing names, passwords and addresses.
		        final Screen passwordNumEng = new Screen();
                passwordNumEng.setCharSets(new String[] {"ABC", ".,123"});
                Screen.bind(passwordField, passwordNumEng);
                Screen.bind(loginField, passwordNumEng);
                Screen.bind(serverField, passwordNumEng);
                passwordNumEng.setListener(new ConfirmOkListener(this));
                userPanel.setBorder(true);
		    	tabs.addTab("User", userPanel);
		    }
		    // вкладка СК 
		    {
		    	final ContainerPanel valuesPanel = new ContainerPanel(new ColumnLayout(2));
                final ContainerPanel valuesLabels = newPanel();
                valuesLabels.addItem(new TextLabel("Измерение СК"));
                final RadioGroup typeGroup = new RadioGroup();
                typeGroup.add(targetItem);
                typeGroup.add(plasmaItem);
                final RadioGroup unitGroup = new RadioGroup();
                unitGroup.add(mmolItem);
                unitGroup.add(mgItem);
                valuesLabels.addItem(targetItem); 
                valuesLabels.addItem(plasmaItem);        
                valuesLabels.addItem(mmolItem); 
                valuesLabels.addItem(mgItem);
                valuesPanel.addItem(valuesLabels);
                final ContainerPanel valuesFields = newPanel(); 
                // Each limit is stored in one internal form and shown converted for the current
                // unit and blood-type flags, formatted to one decimal place; refreshValues repeats
                // the same conversion when those flags change.
                targetSkField = createValueField(Formats.format((new DoseCalculator(midlet.getUser().getTargetValue())).calculate(midlet.getUser().isMmol(), midlet.getUser().isPlasma()), 1));
                minSkField = createValueField(Formats.format((new DoseCalculator(midlet.getUser().getMinValue())).calculate(midlet.getUser().isMmol(), midlet.getUser().isPlasma()), 1)); 
                maxSkField = createValueField(Formats.format((new DoseCalculator(midlet.getUser().getMaxValue())).calculate(midlet.getUser().isMmol(), midlet.getUser().isPlasma()), 1));
                valuesFields.addItem(Formats.labeledField("СКцель", targetSkField, 80)); 
                valuesFields.addItem(Formats.labeledField("СКmin", minSkField, 80)); 
                valuesFields.addItem(Formats.labeledField("СКmax", maxSkField, 80)); 
                valuesPanel.addItem(valuesFields); 
                valuesPanel.getLayout().setPadding(2, 2, 5, 5);
                valuesPanel.setBorder(true);
		    	tabs.addTab("СК", valuesPanel);
		    }
		    // вкладка Меню
		    {
		    	final ContainerPanel menuPanel = new ContainerPanel(new ColumnLayout(2));
                final ContainerPanel roundingPanel = newPanel(); 
                roundingPanel.addItem(new TextLabel("Предел округления"));
                roundingPanel.addItem(roundingChoice); 
                menuPanel.addItem(roundingPanel);
                final ContainerPanel infoPanel = newPanel(); 
                infoPanel.addItem(new TextLabel("Выводимая информация"));
                final RadioGroup infoGroup = new RadioGroup();
                infoGroup.add(pfcItem); 
                infoGroup.add(xeItem); 
                infoGroup.add(caloriesItem); 
                infoGroup.add(doseItem); 
                infoPanel.addItem(pfcItem); 
                infoPanel.addItem(xeItem); 
                infoPanel.addItem(caloriesItem); 
                infoPanel.addItem(doseItem);            
                menuPanel.addItem(infoPanel);
                ContainerPanel coefPanel = newPanel(); 
                coefPanel.addItem(new TextLabel("Коэффициенты"));
                coefPanel.addItem(calcByTimeCheck);
                menuPanel.addItem(coefPanel);
                menuPanel.setBorder(true); 
		    	tabs.addTab("Меню", menuPanel);
		    }
		    // вкладка Время
		    {
		    	final ContainerPanel timePanel = new ContainerPanel(new ColumnLayout(2));
                final ContainerPanel hourPanel = newPanel(); 
                hourPanel.addItem(new TextLabel("Текущее время"));
                hourChoice.setModel(new ListModel(hourOptions));
                hourPanel.addItem(hourChoice); 
                timePanel.addItem(hourPanel); 
                final ContainerPanel correctionPanel = newPanel(); 
                correctionPanel.addItem(new TextLabel("Коррекция при экспорте"));               
                correctionChoice.setModel(new ListModel(correctionOptions)); 
                correctionPanel.addItem(correctionChoice);
                timePanel.addItem(correctionPanel);
                hourChoice.setListener(timeListener);
                correctionChoice.setListener(timeListener);
                timePanel.setBorder(true);
		    	tabs.addTab("Время", timePanel);
		    }
		    // вкладка прог (настройки программы)
		    {
		    	final ContainerPanel syncPanel = new ContainerPanel(new ColumnLayout(2));
                final ContainerPanel syncLabels = newPanel();
                syncLabels.addItem(new TextLabel("Сворачивание"));
                syncLabels.addItem(minimizeCheck);
                syncPanel.addItem(syncLabels);
                syncPanel.setBorder(true);
		    	tabs.addTab("Настр. прог.", syncPanel);
		    }
		    dialog.addItem("Center", tabs);
		    // Converts the one-based stored index back to a list position; a stored 1 selects "до
		    // целой".
		    roundingChoice.setSelectedIndex(midlet.getUser().getRoundingIndex() - 1);
		    // A unit mode outside 0 to 3 falls through every case and leaves no display item
		    // selected.
		    switch(midlet.getUser().getUnitMode()) {
		    case 0: pfcItem.setSelected(true); break;
		    case 1: xeItem.setSelected(true); break;
		    case 2: caloriesItem.setSelected(true); break;
		    case 3: doseItem.setSelected(true); break;
		    }
		    minimizeCheck.setChecked(midlet.getUser().isMinimized());
		    // Each pair is set from the same flag, so exactly one item of each radio pair starts
		    // selected.
		    plasmaItem.setSelected(midlet.getUser().isPlasma()); 
		    targetItem.setSelected(!midlet.getUser().isPlasma()); 
		    mmolItem.setSelected(midlet.getUser().isMmol()); 
		    mgItem.setSelected(!midlet.getUser().isMmol()); 
		    calcByTimeCheck.setChecked(midlet.getUser().isCalcByTime());
		    loginField.setValue(midlet.getUser().getLogin()); 
		    passwordField.setValue(midlet.getUser().getPassword()); 
		    serverField.setValue(midlet.getUser().getServerUrl());
		    // Listeners are registered only after the controls hold the stored values, so the
		    // setSelected and setChecked calls above run with no listener of this screen attached.
		    roundingChoice.setListener(this);
		    pfcItem.setListener(this);
		    xeItem.setListener(this);
		    caloriesItem.setListener(this);
		    doseItem.setListener(this);
		    minimizeCheck.setListener(this);
		    targetItem.setListener(this);
		    plasmaItem.setListener(this);
		    mmolItem.setListener(this);
		    mgItem.setListener(this);
		    calcByTimeCheck.setListener(this);
		    dialog.addCommand(helpCommand, this);
    	}
	    // Runs on every call, rebuilding the hour list so its minutes and the selected hour follow
	    // the current clock.
	    refreshTimeLists();
    }
    
    /**
     * Clears both lists and refills them with 24 entries each. Hour entry h reads "hh:mm" using
     * the current minute. Correction entry h holds h - 12, so the list runs from -12 to +11, with
     * index 12 showing "+0".
     */
    private void refreshTimeLists() {
        while(hourChoice.size() > 0) hourChoice.getItemList().removeAt(0);
        while(correctionChoice.size() > 0) correctionChoice.getItemList().removeAt(0);  
        // A single Calendar snapshot supplies the hour and every minute label, so all entries
        // agree.
        final Calendar c = Calendar.getInstance();
        currentHour = c.get(Calendar.HOUR_OF_DAY);
        for (int h = 0 ; h < 24 ; h++) {
            hourChoice.append(Formats.pad(h) + ":" + Formats.pad(c.get(Calendar.MINUTE)));
            correctionChoice.append((h - 12 >= 0) ? ("+" + (h - 12)) : ("" + (h - 12)));
        }
        // Index is current hour plus offset, wrapped around the day. At 14 o'clock with offset -2
        // this selects index 12, "12:MM"; at 23 o'clock with offset 2, index 1.
        hourChoice.setSelectedIndex((currentHour + midlet.getUser().getHourOffset() + 24) % 24);
        // A stored correction of 0 selects index 12 ("+0") and -3 selects index 9, so the stored
        // value must stay within -12 to 11 to be a valid index.
        correctionChoice.setSelectedIndex(12 + midlet.getUser().getCorrection());
    }
  
    /**
     * The help command is checked first; other events are matched by source and write straight
     * into the profile, with no separate save step.
     */
    public final void actionPerformed(UiActionEvent event) {
		if(event.getCommand() != null && event.getCommand().getId() == 57) {
    		// A new help dialog is built on each press, and its back command is given this screen.
    		final DialogForm helpDialog = new DialogForm("Справка", new NavigateCommand(this, "Назад"));
    		helpDialog.setBordered(true);
    		helpDialog.setLayout(new BorderLayoutPolicy());
    		final InputTarget helpText = new InputTarget("В этом окне можно изменить различные настройки.\n1. До какой величины будет округляться доза в меню.\n2. Информация, которая будет выводится в меню напротив введенного веса. (Если выбрать дозу, то вверху в результатах расчета будут выводиться калории)\n3. Поддерживает ли телефон сворачивание приложений (программа никак это не проверяет, поэтому вам нужно определить отмечать или нет эту функцию самостоятельно).\n4. Если используется дневник и он выгружается на сервер, то следует установить систему измерения сахара крови, что бы в DrareRelJ получать верные значения СК.\n5. Если отметить чувствительность ко времени, то программа будет рассчитывать коэффициенты для меню на основе данных в окне \"Коэффициенты\"", 5, 10);
    		helpText.setEditable(false);
    		helpDialog.addItem("Center", helpText);
    		helpDialog.show();
		} else if(event.getSource() == roundingChoice) midlet.getUser().setRoundingIndex(roundingChoice.getSelectedIndex() >= 0 ? roundingChoice.getSelectedIndex() + 1 : 1);
        else if(event.getSource() == pfcItem) {
        	// Display changes alter what the menu lists next to each weight, so the menu is
        	// flagged for redraw.
        	midlet.getUser().setPfcMode(0);
        	midlet.shouldRefreshMenu();
        } else if(event.getSource() == xeItem) {
        	midlet.getUser().setPfcMode(1);
        	midlet.shouldRefreshMenu();
        } else if(event.getSource() == caloriesItem) {
        	midlet.getUser().setPfcMode(2);
        	midlet.shouldRefreshMenu();
        } else if(event.getSource() == doseItem) {
        		midlet.getUser().setPfcMode(3);
        		midlet.shouldRefreshMenu();
        } else if(event.getSource() == minimizeCheck) midlet.getUser().setMinimized(minimizeCheck.isChecked());
        else if(event.getSource() == targetItem || event.getSource() == plasmaItem) {
        	midlet.getUser().setPlasma(plasmaItem.isChecked());
        	midlet.shouldRefreshMenu();
            refreshValues();
        } else if(event.getSource() == mmolItem || event.getSource() == mgItem) {
        	midlet.getUser().setMmol(mmolItem.isChecked());
        	midlet.shouldRefreshMenu();
            refreshValues();
        } else if(event.getSource() == calcByTimeCheck) {
        	midlet.getUser().setCalcByTime(calcByTimeCheck.isChecked());
        	// Coefficients are recalculated only when the option is switched on; switching it off
        	// just stores the flag.
        	if(midlet.getUser().isCalcByTime()) {
        		midlet.calcCoefsbyTime();
        		midlet.shouldRefreshMenu();
        	}
        }
    }
  
    /**
     * Rebuilds the three sugar field texts from the stored limits using the current unit and
     * blood-type flags.
     */
    private void refreshValues() {
    	targetSkField.setValue(Formats.format((new DoseCalculator(midlet.getUser().getTargetValue())).calculate(midlet.getUser().isMmol(), midlet.getUser().isPlasma()), 1)); 
        minSkField.setValue(Formats.format((new DoseCalculator(midlet.getUser().getMinValue())).calculate(midlet.getUser().isMmol(), midlet.getUser().isPlasma()), 1)); 
        maxSkField.setValue(Formats.format((new DoseCalculator(midlet.getUser().getMaxValue())).calculate(midlet.getUser().isMmol(), midlet.getUser().isPlasma()), 1));
    }

	public final String getTitle() {
		return "Настройки";
	}

	public final String getSubtitle() {
		return "settings";
	}
	
	/**
	 * Parses each sugar field as a one-decimal number and converts it to stored form with the
	 * current flags. One calculator is reused, so each result is read before the next calculate
	 * call overwrites it.
	 */
	static void saveCoefs(SettingsScreen screen) {
		final DoseCalculator r = new DoseCalculator();
        r.calculate(Formats.parse(screen.targetSkField, 1), screen.midlet.getUser().isMmol(), screen.midlet.getUser().isPlasma());
        screen.midlet.getUser().setTargetValue(r.getResult());
        r.calculate(Formats.parse(screen.minSkField, 1), screen.midlet.getUser().isMmol(), screen.midlet.getUser().isPlasma());
        screen.midlet.getUser().setMinValue(r.getResult());
        r.calculate(Formats.parse(screen.maxSkField, 1), screen.midlet.getUser().isMmol(), screen.midlet.getUser().isPlasma());
        screen.midlet.getUser().setMaxValue(r.getResult());			
	}
	
	/**
	 * Login and password are stored as typed. The server address is only adjusted when the field
	 * reports itself valid: an empty value becomes the default address, and an address without a
	 * trailing slash gets one. It is stored either way.
	 */
	static void saveLoginFields(SettingsScreen screen) {
		screen.midlet.getUser().setLogin(screen.loginField.getValue()); 
        screen.midlet.getUser().setPassword(screen.passwordField.getValue());
        if(screen.serverField.isValid()) { 
        	if(screen.serverField.getValue().length() == 0) screen.serverField.setValue("http://sync.example/dbwork/");
        	else if(!screen.serverField.getValue().endsWith("/")) screen.serverField.setValue(screen.serverField.getValue() + "/"); 
        }
        screen.midlet.getUser().setServerUrl(screen.serverField.getValue());
	}

	/**
	 * Static package-level accessors expose the private time state and midlet, so other classes in
	 * the package can read them through a passed-in screen.
	 */
	static int getCurrentHour(SettingsScreen screen) {
		return screen.currentHour;
	}

	static OptionGroup getHourChoice(SettingsScreen screen) {
		return screen.hourChoice;
	}

	static OptionGroup getCorrectionChoice(SettingsScreen screen) {
		return screen.correctionChoice;
	}

	static DCJmobile getMidlet(SettingsScreen screen) {
		return screen.midlet;
	}
}
