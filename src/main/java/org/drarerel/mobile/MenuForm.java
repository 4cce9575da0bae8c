/*
 * Builds and drives a menu screen in which each row is a menu product with an editable weight, and
 * keeps the dose readouts, coefficient fields and sugar fields in step with those weights.
 * applyOptions builds all panels and fields once, rebuildLayout arranges them for portrait or
 * landscape, and recalculate is the central step: it writes the k1, k2, ХЕ and total fields back
 * into the user's coefficients, copies each row's weight into its menu item, relabels the rows and
 * readouts, and sets the dialog title. The app's menu vector and itemRows are kept index-aligned,
 * because each add, remove and clear in this class touches both in the same order. actionPerformed
 * dispatches command ids to item removal, clearing, product creation, dose rounding, a timer,
 * diary entries and server import or export. Package-level static helpers take the form as an
 * argument, so other classes can reach its private state and layout steps.
 */
package org.drarerel.mobile;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.ActionTarget;
import unnamed.BaseProduct;
import unnamed.BorderLayoutPolicy;
import unnamed.Borders;
import unnamed.BoxLayoutPolicy;
import unnamed.ButtonBase;
import unnamed.CalcInputBuilder;
import unnamed.Command;
import unnamed.CommandGroup;
import unnamed.ContainerPanel;
import unnamed.DiaryEvent;
import unnamed.DiaryEventEditor;
import unnamed.DoseCalc;
import unnamed.EmptyItem;
import unnamed.Environment;
import unnamed.FieldFormat;
import unnamed.FontData;
import unnamed.FormListener;
import unnamed.Graphics;
import unnamed.GridLayoutPolicy;
import unnamed.GroupLayoutManager;
import unnamed.InputTarget;
import unnamed.KeypadForm;
import unnamed.MenuProduct;
import unnamed.ModalDialog;
import unnamed.NumberField;
import unnamed.OptionCheckBox;
import unnamed.OptionGroup;
import unnamed.ParallelLayoutGroup;
import unnamed.ProductData;
import unnamed.ProductEditor;
import unnamed.ProductSorter;
import unnamed.ProgressDialog;
import unnamed.RadioOption;
import unnamed.Screen;
import unnamed.SequentialLayoutGroup;
import unnamed.Spacing;
import unnamed.Style;
import unnamed.SugarTargets;
import unnamed.SugarValue;
import unnamed.TextDisplay;
import unnamed.TextInput;
import unnamed.TextLabel;
import unnamed.UiActionEvent;
import unnamed.UserProfile;
import unnamed.Utils;

/**
 * Inherits the dialog field used for the content pane, title, commands and form listener.
 * Implements ActionTarget so the static commands registered with this form come back to
 * actionPerformed.
 */
public final class MenuForm extends ChoiceDialog implements ActionTarget
{
    /**
     * The number given to each command is the id that actionPerformed switches on and that dialog
     * results are compared by, so ids 20 to 30 must stay distinct and match the case labels. Being
     * static, the commands are shared by every instance.
     */
    private static final Command cmdRemoveOld = new Command("Убр. старые", 20);
    private static final Command cmdClear = new Command("Очистить", 21);
    private static final Command cmdRemoveProd = new Command("Убр. прод.", 22);
    private static final Command cmdNewProd = new Command("Нов. прод.", 23);
    private static final Command cmdRound = new Command("Округл. дозу", 26);
    private static final Command cmdYes = new Command("Да", 24);
    private static final Command cmdNo = new Command("Нет", 25);
    private static final Command cmdTimer = new Command("Таймер", 27);
    private static final Command cmdAddEntry = new Command("Доб. запись", 28);
    private static final Command cmdImport = new Command("Импорт", 29);
    private static final Command cmdExport = new Command("Экспорт", 30);
    /**
     * Holds the four labelled readouts. It is placed at North in portrait and as the first grid
     * cell in landscape.
     */
    private ContainerPanel topPanel;
    /**
     * Wrapper returned by buildReadoutPanel: the sugar and total inputs, with prevButton at West
     * in portrait.
     */
    private ContainerPanel readoutPanel;
    /**
     * Recreated by every rebuildLayout call. showRatioPanel and showReadoutPanel swap children
     * inside it, so it must not be used before the first layout.
     */
    private ContainerPanel centerPanel = null;
    /**
     * Vertical box with one WeightScreen per menu item, in the same order as itemRows.
     */
    private ContainerPanel menuPanel;
    private ContainerPanel ratioPanel;
    /**
     * Built only for landscape and null until then, hence the null check before removeAll in
     * rebuildLayout.
     */
    private ContainerPanel sidePanel = null;
    private DCJmobile app;
    /**
     * Rows parallel to app.getMenu(): index i in each refers to the same item, and most methods
     * cast elementAt(i) of both without checking. Null until applyOptions first runs with
     * firstTime true.
     */
    private Vector itemRows = null;
    /**
     * itemHandler is only handed out through getItemHandler. valueHandler serves the two sugar
     * inputs, and ratioHandler serves the total input and the three coefficient fields.
     */
    private KeypadForm itemHandler;
    private KeypadForm valueHandler;
    private KeypadForm ratioHandler;
    /**
     * Command group given to every WeightScreen row. It is filled once with the rounding and
     * product-removal commands.
     */
    private CommandGroup commandSet = new CommandGroup();
    /**
     * Readouts written only by recalculate. summaryValue holds the === button, which is typed as a
     * TextLabel here.
     */
    private TextLabel dbValue;
    private TextLabel mdValue;
    private TextLabel totalValue;
    private TextLabel summaryValue;
    /**
     * Sugar and total inputs created in buildReadoutPanel. applySugarTargets reads bdField and
     * mdField, and recalculate reads totalField.
     */
    private TextInput bdField;
    private TextInput mdField;
    private TextInput totalField;
    /**
     * Coefficient fields created in buildRatioPanel. recalculate casts their values to Float, so
     * they must be given Float values before the first call.
     */
    private NumberField k1Field;
    private NumberField k2Field;
    private NumberField xeField;
    /**
     * Registered on the dialog in applyOptions on the first call only.
     */
    private FormListener menuListener = new ReloadAction(this);
    /**
     * Set only through setServerReply. actionPerformed and loadMenu read its "error" key right
     * after the blocking stage, and loadMenu also reads "menu content" and "menu user".
     */
    private Hashtable serverReply;
    /**
     * Arrow buttons that switch between the readout and ratio panels in portrait. rebuildLayout
     * removes them in landscape, where both panels are visible.
     */
    private ButtonBase prevButton;
    private ButtonBase nextButton;

    public final String getTitle()
    {
        return "Меню";
    }

    public final String getSubtitle()
    {
        return "menu";
    }

    /**
     * applyOptions must run with firstTime true before anything else touches the form, because it
     * creates the handlers, rows vector, panels and fields that every other method dereferences.
     * Later calls only recalculate. The MIDlet passed in must be a DCJmobile, or the cast fails.
     */
    protected final void applyOptions(MIDlet m, boolean firstTime)
    {
        // commandSet is filled only while it is empty, so repeated calls do not add the two row
        // commands again.
        if (commandSet.size() == 0)
        {
            commandSet.addCommand(cmdRound, this);
            commandSet.addCommand(cmdRemoveProd, this);
        }
        if (firstTime)
        {
            // The handlers are created first because buildReadoutPanel and buildRatioPanel bind
            // fields to them.
            itemHandler = new KeypadForm();
            valueHandler = new KeypadForm();
            ratioHandler = new KeypadForm();
            itemHandler.setCallback(new SelectNextAction(this));
            ratioHandler.setCallback(new ClearAction(this));
            valueHandler.setCallback(new ClearAndRefreshAction(this));
            // itemRows must exist before the addMenuItem loop below appends to it.
            itemRows = new Vector();
            // program the menu form
            app = (DCJmobile) m;
            // The labels are shown exactly as written and pair in order with the first, second,
            // third and fourth readouts.
            TextLabel lb1 = new TextLabel("Б");
            TextLabel lb2 = new TextLabel("М");
            TextLabel lb3 = new TextLabel("С");
            TextLabel lb4 = new TextLabel("И");
            dbValue = createSummaryField();
            mdValue = createSummaryField();
            totalValue = createSummaryField();
            // The fourth readout is a non-focusable button carrying a ReloadCommandListener, so it
            // can be pressed while it still shows text like the other three.
            ButtonBase value4 = new ButtonBase("===");
            value4.getStyle().setAlignment(Style.CENTER);
            value4.setFocusable(false);
            value4.addActionTarget(new ReloadCommandListener(this));
            summaryValue = value4;
            topPanel = new ContainerPanel();
            // Two rows of label/value pairs. Horizontally each row is a sequence. Vertically each
            // row is a parallel group, so its four components share one height.
            GroupLayoutManager tgl = new GroupLayoutManager(topPanel);
            topPanel.setLayout(tgl);
            tgl.setAutoCreateGaps(true);
            tgl.setHorizontalGroup(tgl.createParallelGroup().addGroup(tgl.createSequentialGroup().addComponent(lb1).addComponent(dbValue, 0, -1, 32767).addComponent(lb2).addComponent(mdValue, 0, -1, 32767))
                    .addGroup(tgl.createSequentialGroup().addComponent(lb3).addComponent(totalValue, 50, -1, 32767).addComponent(lb4).addComponent(summaryValue, 0, -1,
                    32767)));
            tgl.setVerticalGroup(tgl.createSequentialGroup().addGroup(tgl.createParallelGroup().addComponent(lb1).addComponent(dbValue).addComponent(lb2).addComponent(mdValue))
                    .addGroup(tgl.createParallelGroup().addComponent(lb3).addComponent(totalValue).addComponent(lb4).addComponent(summaryValue)));
            // Only topPanel gets this single border. The value fields get their own borders in
            // createSummaryField.
            topPanel.getStyle().setBorder(Borders.createBorder(1));
            // One row per menu item, stacked in menu order.
            menuPanel = new ContainerPanel(new BoxLayoutPolicy(2));
            // Builds a row for every item already in the app's menu, so itemRows starts out
            // index-aligned with it.
            for (int i = 0; i < app.getMenu().size(); i++)
            {
                addMenuItem((MenuProduct) app.getMenu().elementAt(i));
            }
            // Both panels are built before rebuildLayout places them. They must also be built
            // before the fields are seeded below, because k1Field, k2Field and xeField are created
            // inside buildRatioPanel.
            ratioPanel = buildRatioPanel();
            readoutPanel = buildReadoutPanel();
            rebuildLayout();
            // The coefficient fields are seeded from the user's profile as Float values, because
            // the recalculate call at the end reads them back with a Float cast.
            k1Field.setFieldValue(new Float(app.getUser().getCoefs().getScaleValue(false)));
            k2Field.setFieldValue(new Float(app.getUser().getCoefs().getOffset()));
            xeField.setFieldValue(new Float(app.getUser().getCoefs().getHeightValue(false)));
            // These commands go on the dialog itself. The rounding and product-removal commands
            // are row commands in commandSet.
            dialog.addCommand(cmdAddEntry, this);
            dialog.addCommand(cmdTimer, this);
            dialog.addCommand(cmdImport, this);
            dialog.addCommand(cmdExport, this);
            dialog.addCommand(cmdNewProd, this);
            dialog.addCommand(cmdClear, this);
            dialog.addCommand(cmdRemoveOld, this);
            dialog.addFormListener(menuListener);
        }
        // Runs on every call, so showing the form again refreshes weights, labels, readouts and
        // title from the fields.
        recalculate();
    }

    /**
     * Clears the content pane and rebuilds it for the current orientation. In portrait, topPanel
     * sits at North above a scrollable centre that holds the menu with the ratio panel below it.
     * The readout panel is then reached through the arrow buttons. In landscape, the menu is on
     * the left and a three-cell side column holds the top, ratio and readout panels.
     */
    private void rebuildLayout()
    {
        ContainerPanel dc = dialog.getContentPane();
        dc.removeAll();
        // topPanel, ratioPanel, readoutPanel and menuPanel are reused across calls, so they are
        // detached from the old containers before being added again.
        if (sidePanel != null) sidePanel.removeAll();
        if (centerPanel != null) centerPanel.removeAll();
        Environment env = Environment.getInstance();
        if (env.isPortrait())
        {
            dc.setLayout(new BorderLayoutPolicy());
            dc.addComponent("North", topPanel);
            // Puts back the arrow buttons that a previous landscape layout removed. The contains
            // checks stop them from being added twice.
            if (!ratioPanel.contains(nextButton)) ratioPanel.addComponent("East", nextButton);
            if (!readoutPanel.contains(prevButton)) readoutPanel.addComponent("West", prevButton);
            // A fresh centre panel is made on each call; the old one was emptied above.
            centerPanel = new ContainerPanel(new BorderLayoutPolicy());
            centerPanel.setScrollable(true);
            centerPanel.addComponent("Center", menuPanel);
            centerPanel.addComponent("South", ratioPanel);
            dc.addComponent("Center", centerPanel);
            // Only the centre panel scrolls; the content pane does not.
            dc.setScrollable(false);
        } else
        {
            dc.setLayout(new BorderLayoutPolicy());
            // In landscape both panels are on screen at once, so the buttons that swap them are
            // taken out.
            if (ratioPanel.contains(nextButton)) ratioPanel.removeComponent(nextButton);
            if (readoutPanel.contains(prevButton)) readoutPanel.removeComponent(prevButton);
            // Three stacked cells, filled in the order top, ratio, readout.
            sidePanel = new ContainerPanel(new GridLayoutPolicy(3, 1));
            sidePanel.addComponent(topPanel);
            sidePanel.addComponent(ratioPanel);
            sidePanel.addComponent(readoutPanel);
            centerPanel = new ContainerPanel(new BorderLayoutPolicy());
            centerPanel.setScrollable(true);
            centerPanel.addComponent("Center", menuPanel);
            // The split takes 56% and 44% of env.getDisplayWidth() with integer division. For 240, that is 134
            // and 105.
            centerPanel.setPreferredWidth(env.getDisplayWidth() * 56 / 100);
            sidePanel.setPreferredWidth(env.getDisplayWidth() * 44 / 100);
            dc.addComponent("Center", centerPanel);
            dc.addComponent("East", sidePanel);
        }
    }

    /**
     * Dispatches on the command id. Ids without a case, such as the Yes and No ids 24 and 25, do
     * nothing.
     */
    public final void actionPerformed(UiActionEvent we)
    {
        switch (we.getCommand().getId())
        {
            case 20:
                // calcCoefsbyTime runs even when nothing ends up removed. The fields below are
                // refreshed only after a removal.
                app.calcCoefsbyTime();
                boolean deleted = false;
                int i = app.getMenu().size();
                // Walks backwards so a removal never shifts an index still to be visited. Entries
                // with a negative getBaseId() are removed from the menu and the rows together.
                while (i > 0)
                {
                    int petid = ((MenuProduct) app.getMenu().elementAt(i - 1)).getBaseId();
                    if (petid < 0)
                    {
                        app.getMenu().removeElementAt(i - 1);
                        menuPanel.removeComponent((ContainerPanel) itemRows.elementAt(i - 1));
                        itemRows.removeElementAt(i - 1);
                        deleted = true;
                    }
                    i--;
                }
                // Fields and focus are refreshed only when something was removed. The profile
                // start and target sugars are reset from getTargetValue().
                if (deleted)
                {
                    // Focus goes to the first remaining row's input, or nowhere if the menu is now
                    // empty.
                    menuPanel.revalidate();
                    if (app.getMenu().size() > 0)
                        ((WeightScreen) itemRows.elementAt(0)).inputField.requestFocus();
                    app.getUser().setStartSugar(app.getUser().getTargetValue());
                    app.getUser().setTargetSugar(app.getUser().getTargetValue());
                    k1Field.setFieldValue(new Float(app.getUser().getCoefs().getScaleValue(false)));
                    k2Field.setFieldValue(new Float(app.getUser().getCoefs().getOffset()));
                    // The start and target sugars are shown with one decimal, converted to the
                    // user's mmol and plasma settings.
                    bdField.setText("" + Utils.round((new SugarValue(app.getUser().getStartSugar())).getConverted(app.getUser().isMmol(),
                        app.getUser().isPlasma()), 1));
                    mdField.setText("" + Utils.round((new SugarValue(app.getUser().getTargetSugar())).getConverted(app.getUser().isMmol(),
                        app.getUser().isPlasma()), 1));
                    totalField.setText("" + Utils.round((new SugarValue(app.getUser().getCoefs().getWidth())).getConverted(app.getUser().isMmol(),
                        app.getUser().isPlasma()), app.getUser().isMmol() ? 2 : 1));
                    // recalculate reads the fields just written and stores them back into the
                    // user's coefficients.
                    recalculate();
                }
                return;
            case 21:
                resetMenu();
                return;
            case 22:
                deleteItem();
                return;
            // Turns the whole current menu into a new base product. The summed ProductData
            // returned by recalculate becomes the product's contents.
            case 23:
                if (!app.getMenu().isEmpty())
                {
                    ProductData pr = recalculate();
                    // Takes the value of the first entry in getGroups(), so that vector must not
                    // be empty.
                    BaseProduct newprod = new BaseProduct(pr, ((EmptyItem)app.getGroups().elementAt(0)).getValue());
                    newprod.setName("Новый продукт");
                    ProductEditor props = new ProductEditor(newprod, app);
                    if (ModalDialog.show(
                            "Новый продукт", props, new Command[]
                            {
                            cmdYes, cmdNo}).getId() == cmdYes.getId())
                    {
                        newprod = props.getProduct();
                        // The weight is forced to 100 after editing, whatever the editor returned.
                        newprod.setWeight(100.f);
                        // An empty name after editing discards the product without any message.
                        if (newprod.getName().length() > 0)
                        {
                            app.getProds().addElement(newprod);
                            // The product list is sorted with key 1 after each addition. The
                            // products form and the base are then flagged for refresh and saving.
                            ProductSorter.setSortKey(1);
                            ProductSorter.sort(app.getProds());
                            app.shouldRefreshProductsForm();
                            app.setNeedSaveBase();
                        }
                    }
                }
                return;
            case 26:
                roundItem();
                return;
            case 27:
                // Asks for a pause in minutes, prefilled with 30, and whether to go to the
                // background.
                ContainerPanel timerPanel = new ContainerPanel(new BoxLayoutPolicy(2));
                timerPanel.addComponent(new TextLabel("Пауза"));
                NumberField minutesField = new NumberField("##");
                // The minutes field gets its own fresh KeypadForm rather than one of the form's
                // handlers.
                Screen.bind(minutesField, new KeypadForm());
                minutesField.setFieldValue("30");
                timerPanel.addComponent(Utils.labeledField("минут:", minutesField));
                OptionCheckBox exitCheckBox = new OptionCheckBox("Уйти в фон");
                timerPanel.addComponent(exitCheckBox);
                if (ModalDialog.show("Таймер", timerPanel, new Command[]
                            {
                            cmdYes, cmdNo}).getId() == cmdYes.getId())
                {
                    int alarmInterval = 0;
                    try
                    {
                        // Blank or non-numeric text fails to parse and becomes 0. Zero cancels the
                        // alarm instead of setting one.
                        alarmInterval = Integer.parseInt((String) minutesField.getFieldValue());
                    } catch (Exception e)
                    {
                        alarmInterval = 0;
                    }
                    if (alarmInterval == 0)
                        app.cancelAlarm();
                    else
                    {
                        // The alarm time is now plus minutes times 60,000 ms. For example, 30
                        // minutes gives now plus 1,800,000 ms.
                        app.getUser().setTime(System.currentTimeMillis() + alarmInterval * 60
                                * 1000);
                        // The alarm message copies the readout texts as they stand, which are from
                        // the last recalculate.
                        app.getUser().setMessage(
                                "БД:" + dbValue.getText() + "\n"
                                + "МД:" + mdValue.getText() + "\n" + "Всего:" + totalValue.getText());
                        app.enableAlarm(exitCheckBox.isChecked());
                    }
                }
                // This break, like the ones for cases 29 and 30, ends the method the same way the
                // returns do.
                break;
            case 28:
                addDiaryEvent();
                return;
            case 29:
                loadMenu();
                break;
            case 30:
                // Export runs only for a non-empty menu. A refresh task with the progress dialog
                // runs first, then the blocking upload stage, then a second refresh task.
                if (!app.getMenu().isEmpty())
                {
                    String rslt ;
                    Hashtable calcIn = null ;
                    // The same progress dialog is passed to the refresh task of both stages.
                    ProgressDialog ee = new ProgressDialog();
                    Environment.getInstance().runAndWait(new RefreshFormTask(this, ee));
                    // 1-st stage
                    Environment.getInstance().runBlocking(new LoadMenuTask(this));
                    // The reply is read as soon as runBlocking(...) returns, so the task must have stored
                    // serverReply with an "error" string by then. Only the exact text "IT'S OK"
                    // counts as success.
                    rslt = (String) serverReply.get("error");
                    // The builder's result is made only on success and is released only after the
                    // success message has been shown.
                    if (rslt.equals("IT'S OK"))
                    {
                        CalcInputBuilder dcc = new CalcInputBuilder(app.getUser());
                        calcIn = dcc.build() ;
                    }
                    //2-nd stage
                    Environment.getInstance().runAndWait(new RefreshTask(this, ee));
                    // The reply string is checked again after the second stage to choose between
                    // the success and error messages.
                    if (rslt.equals("IT'S OK"))
                    {
                        InputTarget msg = new InputTarget("Меню выгружено на сервер успешно");
                        msg.setEditable(false);
                            ModalDialog.show(
                                "Сообщение", msg, new Command[]
                                {
                                new Command("Ok")}, 4, null);
                        Graphics.release(calcIn);
                    } else
                    {
                        // Server error text has each <br> replaced by a newline before it is
                        // shown.
                        InputTarget err = new InputTarget("При выгрузке меню произошли ошибки\n"
                                + Utils.replace(rslt, "<br>", "\n"));
                        err.setEditable(false);
                            ModalDialog.show(
                                "Ошибка", err, new Command[]
                                {
                                new Command("Ok")}, 3, null);
                    }
                }
                break;
        }
    }

    /**
     * Appends a row for mitem to both itemRows and menuPanel. The caller keeps the menu vector
     * aligned, either because mitem is already in it (applyOptions) or because the caller has just
     * added it (loadMenu). A weight of zero or less leaves the input blank, and recalculate counts
     * a blank row as not entered.
     */
    private void addMenuItem(MenuProduct mitem)
    {
        WeightScreen item = new WeightScreen(this, commandSet);
        item.container.setText(mitem.getName());
        float mv = mitem.getWeight();
        item.inputField.setText(mv > 0 ? "" + (int) Utils.round(mv, 0) : "");
        itemRows.addElement(item);
        menuPanel.addComponent(item);
    }

    /**
     * Imports a menu from the server in the same two-stage pattern as export. On success it asks
     * before replacing anything. Yes clears the form through resetMenu, adds every downloaded
     * item, and copies the downloaded profile's sugars and coefficients into both the fields and
     * the current user.
     */
    private void loadMenu()
    {
        String rslt ;
        Hashtable calcIn = null ;
        ProgressDialog ee = new ProgressDialog();
        Environment.getInstance().runAndWait(new ReloadTask(this, ee));
        // 1-st stage
        Environment.getInstance().runBlocking(new LoadListTask(this));
        rslt = (String) serverReply.get("error");
        if (rslt.equals("IT'S OK"))
        {
            CalcInputBuilder dcc = new CalcInputBuilder(app.getUser());
            calcIn = dcc.build() ;
        }
        //2-nd stage
        Environment.getInstance().runAndWait(new UpdateTask(this, ee));
        if (rslt.equals("IT'S OK"))
        {
            int i;
            // The "menu content" reply is read only after the "error" check succeeds.
            Vector mnu = (Vector) serverReply.get("menu content");
            int ec = 0;
            // Entries whose getBaseId() is -11 are counted only to add the extra line to the warning.
            for (i = 0; i < mnu.size(); i++)
                if (((MenuProduct) mnu.elementAt(i)).getBaseId() == -11)
                    ec++;
            InputTarget warn = new InputTarget("Меню загружено успешно\n"
                    + "Текущее меню будет заменено загруженным\n"
                    + (ec > 0 ? "Загруженное меню содержит перекус, его записи будут добавлены в общий список"
                    : "")
                    );
            warn.setEditable(false);
            if (ModalDialog.show(
                    "Сообщение", warn, new Command[]
                    {
                    cmdYes, cmdNo}).getId() == cmdYes.getId())
            {
                resetMenu();
                for (i = 0; i < mnu.size(); i++)
                {
                    MenuProduct mpr = (MenuProduct) mnu.elementAt(i);
                    // Every imported item, including those with id -11, gets base id -1. resetMenu
                    // and deleteItem therefore skip the base-product lookup for them, and command
                    // 20 removes them.
                    mpr.setBaseId(-1);
                    app.getMenu().addElement(mpr);
                    addMenuItem(mpr);
                }
                // The downloaded profile supplies the values below, but display conversion uses
                // the local user's mmol and plasma settings.
                UserProfile cu = (UserProfile) serverReply.get("menu user");
                // replace
                k1Field.setFieldValue(new Float(cu.getCoefs().getScaleValue(false)));
                k2Field.setFieldValue(new Float(cu.getCoefs().getOffset()));
                xeField.setFieldValue(new Float(cu.getCoefs().getHeightValue(false)));
                bdField.setText("" + Utils.round(
                        (new SugarValue(cu.getStartSugar())).getConverted(app.getUser().isMmol(), app.getUser().isPlasma()), 1));
                mdField.setText("" + Utils.round(
                        (new SugarValue(cu.getTargetSugar())).getConverted(app.getUser().isMmol(), app.getUser().isPlasma()), 1));
                totalField.setText(""
                        + Utils.round((new SugarValue(cu.getCoefs().getWidth())).getConverted(app.getUser().isMmol(), app.getUser().isPlasma()),
                        app.getUser().isMmol() ? 2 : 1));
                // The user is updated after the fields. recalculate then rewrites the coefficients
                // from the fields, so the values the fields show are the ones the user keeps.
                app.getUser().setStartSugar(cu.getStartSugar());
                app.getUser().setTargetSugar(cu.getTargetSugar());
                app.getUser().getCoefs().setWidth(cu.getCoefs().getWidth());
                app.getUser().getCoefs().setOffset(cu.getCoefs().getOffset());
                app.getUser().getCoefs().setScale(cu.getCoefs().getScale());
                app.getUser().getCoefs().setHeight(cu.getCoefs().getHeight());
                menuPanel.revalidate();
                recalculate();
            }
            // Released whether the user chose Yes or No.
            Graphics.release(calcIn);
        } else
        {
            InputTarget err = new InputTarget("При загрузке меню произошли ошибки\n"
                    + Utils.replace(rslt, "<br>", "\n"));
            err.setEditable(false);
                ModalDialog.show(
                    "Ошибка", err, new Command[]
                    {
                    new Command("Ok")}, 3, null);
        }
    }

    /**
     * Records the current menu as a diary event with computed targets and total. It does nothing
     * for an empty menu.
     */
    private void addDiaryEvent()
    {
        if (app.getMenu().isEmpty())
        {
            return;
        }
        // recalculate also writes each row's weight into its menu item, and those weights are
        // copied into the diary below.
        ProductData mss = recalculate();
        SugarValue dayNorms = new SugarValue(app.getUser().getStartSugar());
        SugarValue mealNorms = new SugarValue(app.getUser().getTargetSugar());
        SugarTargets alt = new SugarTargets(dayNorms, mealNorms, app.getUser().getCoefs());
        DoseCalc calcResult = new DoseCalc(mss, app.getUser().getCoefs(), alt);
        String title = "";
        // The event time is now plus getHourOffset() hours. The title follows that hour: 4–5, 6–10, 11–13,
        // 14–16 and 17–19 each get their own title, and every other hour gets the late-supper
        // title.
        long dtime = System.currentTimeMillis() + app.getUser().getHourOffset()
                * 60 * 60 * 1000;
        // The hour comes from the default Calendar time zone, applied to the offset time.
        Calendar dat = Calendar.getInstance();
        dat.setTime(new Date(dtime));
        int hh = dat.get(Calendar.HOUR_OF_DAY);
        if (hh >= 4 && hh < 6) title = "Ранний завтрак";
        else if (hh >= 6 && hh < 11) title = "Завтрак";
        else if (hh >= 11 && hh < 14) title = "Обед";
        else if (hh >= 14 && hh < 17) title = "Ланч";
        else if (hh >= 17 && hh < 20) title = "Ужин";
        else title = "Поздний ужин";
        // The draft event uses id -1 and the computed total. The diary receives the event returned
        // by the editor, not this draft.
        DiaryEvent addrec = new DiaryEvent(-1, dtime, title,
                dayNorms.getResult(), mealNorms.getResult(),
                new Spacing(app.getUser().getCoefs()), calcResult.getTotal(), mss);
        DiaryEventEditor dewie = new DiaryEventEditor(addrec, app.getUser());
        if (ModalDialog.show(
                "Новое событие", dewie, new Command[]
                {
                cmdYes, cmdNo}).getId() == cmdYes.getId())
        {
            DiaryEvent er = dewie.getEvent();
            app.getDiary().addElement(er);
            // Copies are made only after Yes, one for each menu item in menu order.
            for (int i = 0; i < app.getMenu().size(); i++)
            {
                ProductData oei = (ProductData) app.getMenu().elementAt(i);
                // Each diary record is a new MenuProduct built from the item's values and tagged
                // with er.getId(), so later menu edits do not reach the diary.
                MenuProduct nr = new MenuProduct(oei.getName(), oei.getProteinsPer100g(),
                        oei.getFatsPer100g(), oei.getCarbsPer100g(), oei.getCaloriesPer100g(),
                        oei.getWeight(), -1);
                nr.setEventId(er.getId());
                app.getDiaryRecs().addElement(nr);
            }
            // Both the diary view and the diary save are flagged after the event and its records
            // have been added.
            app.shouldRefreshDiary();
            app.setNeedSaveDiary();
        }
    }

    /**
     * Offers to change one row's weight so that the total dose lands on a multiple of the rounding
     * step. The row used is the first one whose isInputValid() is true. If there is none, nothing
     * happens.
     */
    private void roundItem()
    {
        int exclud = -1;
        for (int i = 0; i < app.getMenu().size(); i++)
        {
            if (((WeightScreen) itemRows.elementAt(i)).isInputValid())
            {
                exclud = i;
                break;
            }
        }
        if (exclud >= 0)
        {
            ProductData sr = (MenuProduct) app.getMenu().elementAt(exclud);
            // A product with getCarbsPer100g() below 2 is refused here, before any dose is computed.
            if (sr.getCarbsPer100g() < 2)
            {
                InputTarget msg = new InputTarget("У продукта " + sr.getName()
                        + " слишком мало углеводов в составе.\n"
                        + "используйте продукт более богатый углеводами");
                msg.setEditable(false);
                    ModalDialog.show(
                        "Округление", msg, new Command[]
                        {
                        new Command("Ok")}, 4, null);
                return;
            }
            ProductData ckr = recalculate();
            SugarTargets calc2 = new SugarTargets(new SugarValue(app.getUser().getStartSugar()),
                    new SugarValue(app.getUser().getTargetSugar()), app.getUser().getCoefs());
            DoseCalc dr = new DoseCalc(ckr, app.getUser().getCoefs(),
                    calc2);
            // A copy of the product with 100 g added, used to measure how much the dose changes
            // per 100 g.
            ProductData bgr = new ProductData(sr);
            bgr.setWeight(sr.getWeight() + 100.f);
            DoseCalc csr = new DoseCalc(bgr, app.getUser().getCoefs(), calc2);
            // dose added by 100 g more of the selected product
            float dBgr = csr.getTotal() - new DoseCalc(sr, app.getUser().getCoefs(), calc2).getTotal();
            // The default step of 1 also covers any rounding index outside 1 to 5.
            float dlStep = 1.f;
            // uCrb is the fractional part of the total dose. For a total of 3.3 it is 0.3.
            float uCrb = dr.getTotal() - (float) Math.floor(dr.getTotal());
            float uTmp = 0.0f;
            float uRes ;
            // getRoundingIndex() values 1 to 5 pick steps of 1, 0.5, 0.25, 0.1 and 0.05. Any other value keeps
            // the step at 1.
            switch (app.getUser().getRoundingIndex())
            {
                case 1:
                    dlStep = 1.0f;
                    break;
                case 2:
                    dlStep = 0.5f;
                    break;
                case 3:
                    dlStep = 0.25f;
                    break;
                case 4:
                    dlStep = 0.1f;
                    break;
                case 5:
                    dlStep = 0.05f;
                    break;
            }
            // Finds the smallest multiple of dlStep at or above uCrb. With step 0.5 and uCrb 0.3,
            // uTmp becomes 0.5. If uCrb is 0, uTmp stays 0.
            while (uTmp < uCrb)
                uTmp += dlStep;
            // uRes is the dose to add to reach the next step (3 + 0.5 − 3.3 = 0.2). dRes is the
            // dose to remove to reach the step below (3.3 − 3 − 0 = 0.3). When uCrb is 0, uRes is
            // 0 and dRes is one full step.
            uRes = (float) Math.floor(dr.getTotal()) + uTmp - dr.getTotal();
            float dRes = dr.getTotal() - (float) Math.floor(dr.getTotal()) - (uTmp - dlStep);
            // Converts the dose differences into grams of the product. If dBgr is 2.0, the 0.2 and
            // 0.3 become 10 g and 15 g.
            uRes = (float) (uRes * 100.f / dBgr);
            dRes = (float) (dRes * 100.f / dBgr);
            TextLabel lbl = new TextLabel(sr.getName());
            TextLabel lbl2 = new TextLabel("Текущ. вес " + (int) Utils.round(sr.getWeight(), 0));
            TextLabel lbl3 = new TextLabel("Округл. до " + dlStep);
            RadioOption dlg = new RadioOption(" +" + Utils.round(uRes, 1) + " гр.");
            RadioOption dlr = new RadioOption(" -" + Utils.round(dRes, 1) + " гр.");
            OptionGroup selector = new OptionGroup();
            selector.addRadio(dlg);
            selector.addRadio(dlr);
            // The increase option is preselected.
            dlg.setSelected(true);
            ContainerPanel rlay = new ContainerPanel(new BoxLayoutPolicy(2));
            rlay.addComponent(lbl);
            rlay.addComponent(lbl2);
            rlay.addComponent(lbl3);
            rlay.addComponent(dlg);
            rlay.addComponent(dlr);
            if (ModalDialog.show(
                    "Округление", rlay, new Command[]
                    {
                    cmdYes, cmdNo}).getId() == cmdYes.getId())
            {
                // The chosen gram change is applied to the row's current text, and recalculate
                // then takes the new weight into the totals.
                TextInput cai = ((WeightScreen) itemRows.elementAt(exclud)).inputField;
                if (dlg.isChecked())
                    cai.setText("" + (Utils.parse(cai, 0) + uRes));
                else cai.setText("" + (Utils.parse(cai, 0) - dRes));
                recalculate();
            }
        }
    }

    /**
     * Empties the menu. Base products linked to menu items get setInMenu(false), the menu, rows
     * and panel are cleared together, both sugars are reset to the target value, and the fields
     * are refreshed from the user.
     */
    private void resetMenu()
    {
        // The coefficients are recomputed by time before the fields below are filled from them.
        app.calcCoefsbyTime();
        for (int i = 0; i < app.getMenu().size(); i++)
        {
            int petid = ((MenuProduct) app.getMenu().elementAt(i)).getBaseId();
            // A menu item with a non-negative getBaseId() gives setInMenu(false) to the first base product with
            // the same getKey(). Negative ids are skipped.
            if (petid >= 0)
            {
                for (int j = 0; j < app.getProds().size(); j++)
                {
                    if (petid == ((BaseProduct) app.getProds().elementAt(j)).getKey())
                    {
                        ((BaseProduct) app.getProds().elementAt(j)).setInMenu(false);
                        break;
                    }
                }
            }
        }
        // All three collections are cleared together to keep the menu and itemRows aligned.
        app.getMenu().removeAllElements();
        menuPanel.removeAll();
        itemRows.removeAllElements();
        menuPanel.revalidate();
        app.getUser().setStartSugar(app.getUser().getTargetValue());
        app.getUser().setTargetSugar(app.getUser().getTargetValue());
        k1Field.setFieldValue(new Float(app.getUser().getCoefs().getScaleValue(false)));
        k2Field.setFieldValue(new Float(app.getUser().getCoefs().getOffset()));
        bdField.setText("" + Utils.round((new SugarValue(app.getUser().getStartSugar())).getConverted(app.getUser().isMmol(),
                app.getUser().isPlasma()), 1));
        mdField.setText("" + Utils.round((new SugarValue(app.getUser().getTargetSugar())).getConverted(app.getUser().isMmol(),
                app.getUser().isPlasma()), 1));
        totalField.setText("" + Utils.round((new SugarValue(app.getUser().getCoefs().getWidth())).getConverted(app.getUser().isMmol(),
                app.getUser().isPlasma()), app.getUser().isMmol() ? 2 : 1));
        recalculate();
    }

    /**
     * Removes the first row whose isInputValid() is true, together with its menu item. If that
     * item has a non-negative base id, the matching base product is unmarked first.
     */
    private void deleteItem()
    {
        int exclud = -1;
        for (int i = 0; i < app.getMenu().size(); i++)
        {
            if (((WeightScreen) itemRows.elementAt(i)).isInputValid())
            {
                exclud = i;
                break;
            }
        }
        if (exclud >= 0)
        {
            int petid = ((MenuProduct) app.getMenu().elementAt(exclud)).getBaseId();
            if (petid >= 0)
            {
                for (int j = 0; j < app.getProds().size(); j++)
                {
                    if (petid == ((BaseProduct) app.getProds().elementAt(j)).getKey())
                    {
                        ((BaseProduct) app.getProds().elementAt(j)).setInMenu(false);
                        break;
                    }
                }
            }
            // Removed at the same index from the menu, the panel and itemRows.
            app.getMenu().removeElementAt(exclud);
            menuPanel.removeComponent((ContainerPanel) itemRows.elementAt(exclud));
            itemRows.removeElementAt(exclud);
            menuPanel.revalidate();
            if (!itemRows.isEmpty())
            {
                // Focus moves to the row that took the removed one's place. If the last row was
                // removed, it moves to the new last row. For example, removing index 2 of 3 rows
                // leaves 2 rows, so focus goes to index 1.
                if (exclud == itemRows.size()) exclud--;
                ((WeightScreen) itemRows.elementAt(exclud)).inputField.requestFocus();
            }
            recalculate();
        }
    }

    /**
     * Central refresh step. It stores the field values into the user's coefficients, writes each
     * row's weight into its menu item, relabels every row by the values mode, sums all items,
     * computes the dose readouts from the user's sugars, and updates the title. It returns the
     * summed product.
     */
    private ProductData recalculate()
    {
        // setScaleAndHeight takes k1 and xe together. The offset and the height are then set
        // separately.
        float k1 = ((Float) k1Field.getFieldValue()).floatValue();
        float xe = ((Float) xeField.getFieldValue()).floatValue();
        app.getUser().getCoefs().setScaleAndHeight(k1, xe, false);
        app.getUser().getCoefs().setOffset(((Float) k2Field.getFieldValue()).floatValue());
        app.getUser().getCoefs().setHeight(xe);
        SugarValue btn = new SugarValue();
        // The total text is turned back into a stored value with SugarValue.calculate under the
        // user's unit settings, the inverse of the getConverted used when filling the field.
        btn.calculate(Utils.parse(totalField, 2), app.getUser().isMmol(),
                app.getUser().isPlasma());
        app.getUser().getCoefs().setWidth(btn.getResult());
        ProductData menuRes = new ProductData();
        // Becomes true at the first row with empty input and then stays true. Its only effect is
        // the " *" in the title.
        boolean eEntered = false;
        for (int i = 0; i < app.getMenu().size(); i++)
        {
            eEntered = (eEntered ? eEntered : ((WeightScreen) itemRows.elementAt(i))
                    .inputField.getText().length() == 0);
            // Each row's parsed weight is written into its menu item, so after this call the menu
            // vector holds the current weights.
            float mv = Utils.parse(((WeightScreen) itemRows.elementAt(i)).inputField, 0);
            ProductData temp = (ProductData) app.getMenu().elementAt(i);
            temp.setWeight(mv);
            String iout = "===";
            // getValuesMode() values outside 0 to 3 leave a row label as "===".
            switch (app.getUser().getValuesMode())
            {
                case 0: // triple
                    iout = "" + Utils.round(temp.getProteins(), 1) + "-" + Utils.round(temp.getFats(), 1)
                            + "-" + Utils.round(temp.getCarbs(), 1);
                    break;
                case 1: // HE
                    float res = temp.getCarbs();
                    res /= app.getUser().getCoefs().getHeightValue(false);
                    iout = "" + Utils.round(res, 1);
                    break;
                case 2: // Calories
                    iout = "" + (int) Utils.round(temp.getCalories(), 0);
                    break;
                case 3: // Sugar
                    // A default SugarTargets is used, so the per-row figure leaves out the start
                    // and target sugars that the totals below use.
                    DoseCalc cr = new DoseCalc(temp, app.getUser().getCoefs(), new SugarTargets());
                    iout = "" + Utils.round(cr.getTotal(), 1);
                    break;
            }
            ((WeightScreen) itemRows.elementAt(i)).valueLabel.setText(iout);
            // menuRes accumulates every item, including those with empty input.
            menuRes.add((ProductData) app.getMenu().elementAt(i));
        }
        menuPanel.repaint();
        SugarValue dayNorms = new SugarValue(app.getUser().getStartSugar());
        SugarValue mealNorms = new SugarValue(app.getUser().getTargetSugar());
        SugarTargets alt = new SugarTargets(dayNorms, mealNorms, app.getUser().getCoefs());
        DoseCalc calcResult = new DoseCalc(menuRes, app.getUser().getCoefs(),
                alt);
        // Rounding steps finer than 0.5, which are getRoundingIndex() values above 2, show two decimals.
        // Coarser steps show one.
        int mealsBuildSpaces = app.getUser().getRoundingIndex() > 2 ? 2 : 1;
        // The first readout is the carb dose plus the fast correction, the second is the
        // protein-fat dose plus the slow correction, and the third is the total.
        dbValue.setText("" + Utils.round(calcResult.getCarbDose() + calcResult.getFastCorrection(), mealsBuildSpaces));
        mdValue.setText("" + Utils.round(calcResult.getProteinFatDose() + calcResult.getSlowCorrection(), mealsBuildSpaces));
        totalValue.setText("" + Utils.round(calcResult.getTotal(), mealsBuildSpaces));
        // The summary label follows the same values mode as the rows, but uses the summed menu.
        // Mode values outside 0 to 3 leave it unchanged.
        switch (app.getUser().getValuesMode())
        {
            case 0: // triple
                String iout = "" + Utils.round(menuRes.getProteins(), 1) + "-" + Utils.round(menuRes.getFats(), 1)
                        + "-" + Utils.round(menuRes.getCarbs(), 1);
                summaryValue.setText(iout);
                break;
            case 1: // HE
                float res = menuRes.getCarbs();
                res /= app.getUser().getCoefs().getHeightValue(false);
                summaryValue.setText("" + Utils.round(res, 1));
                break;
            case 2: // Calories
                summaryValue.setText("" + (int) Utils.round(menuRes.getCalories(), 0));
                break;
            case 3: // Sugar
                summaryValue.setText("" + (int) Utils.round(menuRes.getCalories(), 0));
                break;
        }
        // The title always starts from "Меню", so suffixes from an earlier call do not pile up.
        String sttl = "Меню";
        if (eEntered)
            sttl += " *";
        // " Д" is added whenever calcResult.getFastCorrection() is non-zero, and " t" whenever the
        // user's isCoefsByTime() is true.
        if (Math.abs(calcResult.getFastCorrection()) > 0.0f)
            sttl += " Д";
        if (app.getUser().isCoefsByTime())
            sttl += " t";
        this.dialog.setTitle(sttl);
        // Callers use the returned sum as the whole menu's content for new products, diary events
        // and rounding.
        return menuRes;
    }

    private static TextDisplay createSummaryField()
    {
        // Each readout shows "===" until the first recalculate, is centred, and has ticker
        // scrolling turned on.
        TextDisplay value = new TextDisplay();
        value.setText("===");
        value.setTickerEnabled(true);
        value.getStyle().setAlignment(Style.CENTER);
        value.getStyle().setBorder(Borders.createBorder(1, 14408667));
        return value;
    }

    private ContainerPanel buildReadoutPanel()
    {
        // Needs app, valueHandler and ratioHandler to be set beforehand. As a side effect it
        // assigns bdField, mdField, totalField and prevButton.
        ContainerPanel rdPanel = new ContainerPanel();
        TextLabel bdLabel = new TextLabel("С1");
        {
            bdField = new TextInput();
            // Each of the three inputs offers only the single "1+2" input mode, with decimal
            // entry.
            bdField.setInputModeOrder(new String[]
                    {
                    "1+2"});
            bdField.setInputMode("1+2");
            bdField.setConstraint(TextField.DECIMAL);
            bdField.setText("" + Utils.round((new SugarValue(app.getUser().getStartSugar())).getConverted(app.getUser().isMmol(),
                    app.getUser().isPlasma()), 1));
        }
        TextLabel mdLabel = new TextLabel("С2");
        {
            mdField = new TextInput();
            mdField.setInputModeOrder(new String[]
                    {
                    "1+2"});
            mdField.setInputMode("1+2");
            mdField.setConstraint(TextField.DECIMAL);
            mdField.setText("" + Utils.round((new SugarValue(app.getUser().getTargetSugar())).getConverted(app.getUser().isMmol(),
                    app.getUser().isPlasma()), 1));
        }
        TextLabel ceLabel = new TextLabel("ЦЕИ");
        {
            totalField = new TextInput();
            totalField.setInputModeOrder(new String[]
                    {
                    "1+2"});
            totalField.setInputMode("1+2");
            totalField.setConstraint(TextField.DECIMAL);
            // The total field shows two decimals when isMmol() is true and one otherwise, the same
            // rule used wherever it is refreshed.
            totalField.setText(""
                    + Utils.round((new SugarValue(app.getUser().getCoefs().getWidth())).getConverted(app.getUser().isMmol(),
                    app.getUser().isPlasma()), app.getUser().isMmol() ? 2 : 1));
        }
        // The total input shares ratioHandler, whose callback is the ClearAction set in
        // applyOptions. bd and md share valueHandler, whose callback is ClearAndRefreshAction.
        Screen.bind(bdField, valueHandler);
        Screen.bind(mdField, valueHandler);
        Screen.bind(totalField, ratioHandler);
        Screen.setFocused(bdField, true);
        Screen.setFocused(mdField, true);
        Screen.setFocused(totalField, true);
        GroupLayoutManager tgl = new GroupLayoutManager(rdPanel);
        rdPanel.setLayout(tgl);
        SequentialLayoutGroup cl1 = tgl.createSequentialGroup();
        ParallelLayoutGroup rl1 = tgl.createParallelGroup();
        prevButton = new ButtonBase("<<");
        try
        {
            // Any exception while loading the icon is swallowed, and the button keeps going
            // without it.
            prevButton.setIcon(FontData.load("/images/left.png"));
        } catch (Exception e)
        {
            // a missing image is ignored
        } finally
        {
            // setText(null) is in finally, so it runs whether or not the image loaded.
            prevButton.setText(null);
        }
        // Width is 12% of getDisplayWidth() with integer division; 240 gives 28.
        prevButton.setPreferredWidth(Environment.getInstance().getDisplayWidth() * 12 / 100);
        prevButton.getStyle().setAlignment(Style.CENTER);
        prevButton.setFocusable(false);
        // prevButton carries a ListCommandListener and cannot take focus, so it acts only when
        // pressed.
        prevButton.addActionTarget(new ListCommandListener(this));
        tgl.setAutoCreateGaps(true);
        // Same two-row scheme as topPanel: bd and md on the first row, total on the second.
        tgl.setHorizontalGroup(
                cl1.addGroup(
                tgl.createParallelGroup().addGroup(
                tgl.createSequentialGroup().addComponent(bdLabel).addGap(1).addComponent(bdField, 0, -1, 32767).addGap(3).addComponent(mdLabel).addGap(1).addComponent(mdField, 0, -1, 32767)
                )
                .addGroup(tgl.createSequentialGroup().addComponent(ceLabel).addGap(2).addComponent(totalField, 0, -1,
                    32767))));
        tgl.setVerticalGroup(rl1.addGroup(tgl.createSequentialGroup().addGroup(tgl.createParallelGroup().addComponent(bdLabel).addComponent(bdField).addComponent(mdLabel).addComponent(mdField)).addGroup(
                tgl.createParallelGroup().addComponent(ceLabel).addComponent(totalField))));
        // The wrapper is what rebuildLayout places. It puts prevButton at West, and rebuildLayout
        // adds or removes the button by orientation.
        ContainerPanel komb = new ContainerPanel(new BorderLayoutPolicy());
        komb.addComponent("Center", rdPanel);
        komb.addComponent("West", prevButton);
        return komb;
    }

    private ContainerPanel buildRatioPanel()
    {
        // Creates the three coefficient fields with one shared FieldFormat, binds them all to
        // ratioHandler, and returns a wrapper with nextButton at East.
        ContainerPanel rtPanel = new ContainerPanel();
        TextLabel k1Label = new TextLabel("k1");
        // k1 and k2 use the "#.##" pattern, and ХЕ uses "##.#".
        k1Field = new NumberField("#.##");
        FieldFormat fm = new FieldFormat();
        k1Field.setFormat(fm);
        TextLabel k2Label = new TextLabel("k2");
        k2Field = new NumberField("#.##");
        k2Field.setFormat(fm);
        TextLabel xeLabel = new TextLabel("ХЕ");
        xeField = new NumberField("##.#");
        xeField.setFormat(fm);
        Screen.bind(k1Field, ratioHandler);
        Screen.bind(k2Field, ratioHandler);
        Screen.bind(xeField, ratioHandler);
        Screen.setFocused(k1Field, true);
        Screen.setFocused(k2Field, true);
        Screen.setFocused(xeField, true);
        GroupLayoutManager tgl = new GroupLayoutManager(rtPanel);
        rtPanel.setLayout(tgl);
        SequentialLayoutGroup cl1 = tgl.createSequentialGroup().addGroup(tgl.createParallelGroup().addGroup(tgl.createSequentialGroup().addComponent(k1Label).addGap(1).addComponent(k1Field, 0, -1, 32767).addGap(
                3).addComponent(k2Label).addGap(1).addComponent(k2Field, 0, -1,
                32767)).addGroup(tgl.createSequentialGroup().addComponent(xeLabel).addGap(2).addComponent(xeField, 0, -1, 32767)));
        ParallelLayoutGroup rl1 = tgl.createParallelGroup().addGroup(tgl.createSequentialGroup().addGroup(tgl.createParallelGroup().addComponent(k1Label).addComponent(k1Field).addComponent(k2Label).addComponent(k2Field)).addGroup(
                tgl.createParallelGroup().addComponent(xeLabel).addComponent(xeField)));
        nextButton = new ButtonBase(">>");
        try
        {
            nextButton.setIcon(FontData.load("/images/right.png"));
        } catch (Exception e)
        {
            // a missing image is ignored
        } finally
        {
            nextButton.setText(null);
        }
        // Same width rule as prevButton: 12% of the display width with integer division.
        nextButton.setPreferredWidth(Environment.getInstance().getDisplayWidth() * 12 / 100);
        nextButton.getStyle().setAlignment(Style.CENTER);
        nextButton.setFocusable(false);
        // nextButton carries an EditCommandListener and cannot take focus.
        nextButton.addActionTarget(new EditCommandListener(this));
        tgl.setAutoCreateGaps(true);
        tgl.setHorizontalGroup(cl1);
        tgl.setVerticalGroup(rl1);

        // rebuildLayout adds or removes nextButton in this wrapper depending on the orientation.
        ContainerPanel komb = new ContainerPanel(new BorderLayoutPolicy());
        komb.addComponent("Center", rtPanel);
        komb.addComponent("East", nextButton);
        return komb;
    }

    static ProductData recalculateMenu(MenuForm form)
    {
        // Package-level entry to recalculate for callers outside the class.
        return form.recalculate();
    }

    static Vector getItemRows(MenuForm form)
    {
        // Returns the live vector, not a copy, so changes made through it affect the alignment
        // with the menu.
        return form.itemRows;
    }

    // reads the sugar fields into the user and warns about a too steep target drop
    static void applySugarTargets(MenuForm form)
    {
        // Both inputs are parsed and converted from the display unit into stored values with the
        // user's mmol and plasma settings. If start minus target exceeds 5.01, a target of start −
        // 5 is offered. For example, start 15 and target 8 differ by 7, so 10 is advised.
        SugarValue startSugar = new SugarValue();
        startSugar.calculate(Utils.parse(form.bdField, 1), form.app.getUser().isMmol(), form.app.getUser().isPlasma());
        form.app.getUser().setStartSugar(startSugar.getResult());
        SugarValue targetSugar = new SugarValue();
        targetSugar.calculate(Utils.parse(form.mdField, 1), form.app.getUser().isMmol(), form.app.getUser().isPlasma());
        form.app.getUser().setTargetSugar(targetSugar.getResult());
        if (form.app.getUser().getStartSugar() - form.app.getUser().getTargetSugar() > 5.01F)
        {
            SugarValue advised = new SugarValue(form.app.getUser().getStartSugar() - 5.0F);
            InputTarget warn = new InputTarget("Не рекомендуется резко снижать СК!\nРекомендуемый целевой СК "
                    + Utils.round(advised.getConverted(form.app.getUser().isMmol(), form.app.getUser().isPlasma()), 1)
                    + "\nИзменить?");
            warn.setEditable(false);
            // Yes updates both the user and the md field. No keeps the steep target already
            // stored.
            if (ModalDialog.show(
                    "Предупреждение", warn, new Command[]
                    {
                    cmdYes, cmdNo}, 5, null).getId() == cmdYes.getId())
            {
                form.app.getUser().setTargetSugar(advised.getResult());
                form.mdField.setText("" + Utils.round(advised.getConverted(form.app.getUser().isMmol(),
                        form.app.getUser().isPlasma()), 1));
            }
        }
    }

    static void relayout(MenuForm form)
    {
        // Exposes rebuildLayout so the panels can be rearranged from outside the class.
        form.rebuildLayout();
    }

    static Hashtable setServerReply(MenuForm form, Hashtable reply)
    {
        // Returns the reply it stored, so a caller can pass it on in the same expression.
        form.serverReply = reply;
        return reply;
    }

    static DCJmobile getApp(MenuForm form)
    {
        return form.app;
    }

    static void showMainForm(MenuForm form)
    {
        // recalculate runs before switching away, so the field values and row weights are stored
        // in the user and the menu first.
        form.recalculate();
        form.app.showForm(0, false);
    }

    static void showRatioPanel(MenuForm form)
    {
        // Expects readoutPanel to be the child currently in centerPanel, as it is after
        // showReadoutPanel. The swap keeps the panel's position.
        form.recalculate();
        form.centerPanel.replace(form.readoutPanel, form.ratioPanel, null);
        form.centerPanel.revalidate();
    }

    static void showReadoutPanel(MenuForm form)
    {
        // In portrait, rebuildLayout puts ratioPanel at South, so this is the swap that first
        // brings the readout inputs into view.
        form.recalculate();
        form.centerPanel.replace(form.ratioPanel, form.readoutPanel, null);
        form.centerPanel.revalidate();
    }

    static TextDisplay newSummaryField(MenuForm form)
    {
        // The form argument is not used; a new readout is made the same way as in applyOptions.
        return createSummaryField();
    }

    static KeypadForm getItemHandler(MenuForm form)
    {
        // Returns the handler created in applyOptions. No field in this class is bound to it.
        return form.itemHandler;
    }

    // other names the listeners call these entries by
    static ProductData recalcSnapshot(MenuForm form) { return recalculateMenu(form); }
    /**
     * Same as applySugarTargets, including the warning dialog.
     */
    static void checkSugarTarget(MenuForm form) { applySugarTargets(form); }
    /**
     * Same as showMainForm: recalculates, then asks the app to show form 0.
     */
    static void returnToMain(MenuForm form) { showMainForm(form); }
    // >> (on the ratio panel) calls showRatioFirst and shows the readout panel; << the other way
    static void showRatioFirst(MenuForm form) { showReadoutPanel(form); }
    static void showReadoutFirst(MenuForm form) { showRatioPanel(form); }
}
