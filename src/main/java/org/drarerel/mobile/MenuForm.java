package org.drarerel.mobile;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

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
import unnamed.SugarTargets;
import unnamed.SugarValue;
import unnamed.TextDisplay;
import unnamed.TextInput;
import unnamed.TextLabel;
import unnamed.UiActionEvent;
import unnamed.UserProfile;
import unnamed.Utils;

/**
 * Form for the current menu. Row i of itemRows is the WeightScreen for element i of app.getMenu().
 * Every add or remove must touch both in the same order, because the rows are read by menu index
 * throughout.
 */
public final class MenuForm extends ChoiceDialog implements ActionTarget
{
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
    private ContainerPanel topPanel;
    private ContainerPanel readoutPanel;
    private ContainerPanel centerPanel = null;
    private ContainerPanel menuPanel;
    private ContainerPanel ratioPanel;
    private ContainerPanel sidePanel = null;
    private DCJmobile app;
    private Vector itemRows = null;
    private KeypadForm itemHandler;
    private KeypadForm valueHandler;
    private KeypadForm ratioHandler;
    private CommandGroup commandSet = new CommandGroup();
    private TextLabel dbValue;
    private TextLabel mdValue;
    private TextLabel totalValue;
    private TextLabel summaryValue;
    private TextInput bdField;
    private TextInput mdField;
    private TextInput totalField;
    private NumberField k1Field;
    private NumberField k2Field;
    private NumberField xeField;
    private FormListener menuListener = new ReloadAction(this);
    private Hashtable serverReply;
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

    protected final void applyOptions(MIDlet m, boolean firstTime)
    {
        // Row commands are added only while the group is empty, so repeated calls do not duplicate
        // them.
        if (commandSet.a() == 0)
        {
            commandSet.a(cmdRound, this);
            commandSet.a(cmdRemoveProd, this);
        }
        // Widgets are built only on the first call. recalculate runs on every call and needs
        // k1Field, xeField, k2Field and totalField to exist.
        if (firstTime)
        {
            itemHandler = new KeypadForm();
            valueHandler = new KeypadForm();
            ratioHandler = new KeypadForm();
            itemHandler.a(new SelectNextAction(this));
            ratioHandler.a(new ClearAction(this));
            valueHandler.a(new ClearAndRefreshAction(this));
            itemRows = new Vector();
            // program the menu form
            app = (DCJmobile) m;
            TextLabel lb1 = new TextLabel("Б");
            TextLabel lb2 = new TextLabel("М");
            TextLabel lb3 = new TextLabel("С");
            TextLabel lb4 = new TextLabel("И");
            dbValue = createSummaryField();
            mdValue = createSummaryField();
            totalValue = createSummaryField();
            ButtonBase value4 = new ButtonBase("===");
            value4.a_13().b(4);
            value4.k(false);
            value4.a(new ReloadCommandListener(this));
            summaryValue = value4;
            topPanel = new ContainerPanel();
            GroupLayoutManager tgl = new GroupLayoutManager(topPanel);
            topPanel.a(tgl);
            tgl.a(true);
            tgl.a(tgl.a_6().a(tgl.a_5().a(lb1).a(dbValue, 0, -1, 32767).a(lb2).a(mdValue, 0, -1, 32767))
                    .a(tgl.a_5().a(lb3).a(totalValue, 50, -1, 32767).a(lb4).a(summaryValue, 0, -1,
                    32767)));
            tgl.b(tgl.a_5().a(tgl.a_6().a(lb1).a(dbValue).a(lb2).a(mdValue))
                    .a(tgl.a_6().a(lb3).a(totalValue).a(lb4).a(summaryValue)));
            topPanel.a_13().a(Borders.a(1));
            menuPanel = new ContainerPanel(new BoxLayoutPolicy(2));
            for (int i = 0; i < app.getMenu().size(); i++)
            {
                addMenuItem((MenuProduct) app.getMenu().elementAt(i));
            }
            // These builders create the number fields and the two arrow buttons. They must run
            // before rebuildLayout and before the fields are filled below.
            ratioPanel = buildRatioPanel();
            readoutPanel = buildReadoutPanel();
            rebuildLayout();
            k1Field.a(new Float(app.getUser().a_6().a(false)));
            k2Field.a(new Float(app.getUser().a_6().c()));
            xeField.a(new Float(app.getUser().a_6().b(false)));
            dialog.a(cmdAddEntry, this);
            dialog.a(cmdTimer, this);
            dialog.a(cmdImport, this);
            dialog.a(cmdExport, this);
            dialog.a(cmdNewProd, this);
            dialog.a(cmdClear, this);
            dialog.a(cmdRemoveOld, this);
            dialog.a(menuListener);
        }
        recalculate();
    }

    /**
     * Clears the dialog and both old wrapper panels so that topPanel, ratioPanel, readoutPanel and
     * menuPanel can be re-parented. It is called again through relayout, and each call builds
     * fresh centerPanel and sidePanel objects.
     */
    private void rebuildLayout()
    {
        ContainerPanel dc = dialog.c_11();
        dc.a__2();
        if (sidePanel != null) sidePanel.a__2();
        if (centerPanel != null) centerPanel.a__2();
        Environment env = Environment.a();
        if (env.n())
        {
            dc.a(new BorderLayoutPolicy());
            dc.a("North", topPanel);
            // The arrow buttons are added only when not already inside their panel, because the
            // build methods already put them there. In the other layout they are taken out, so the
            // three stacked panels carry no arrows.
            if (!ratioPanel.a(nextButton)) ratioPanel.a("East", nextButton);
            if (!readoutPanel.a(prevButton)) readoutPanel.a("West", prevButton);
            centerPanel = new ContainerPanel(new BorderLayoutPolicy());
            centerPanel.e(true);
            // readoutPanel is not placed in this layout. showRatioPanel and showReadoutPanel pass
            // both panels to centerPanel to switch between them.
            centerPanel.a("Center", menuPanel);
            centerPanel.a("South", ratioPanel);
            dc.a("Center", centerPanel);
            dc.e(false);
        } else
        {
            dc.a(new BorderLayoutPolicy());
            if (ratioPanel.a(nextButton)) ratioPanel.b_15(nextButton);
            if (readoutPanel.a(prevButton)) readoutPanel.b_15(prevButton);
            sidePanel = new ContainerPanel(new GridLayoutPolicy(3, 1));
            sidePanel.a_23(topPanel);
            sidePanel.a_23(ratioPanel);
            sidePanel.a_23(readoutPanel);
            centerPanel = new ContainerPanel(new BorderLayoutPolicy());
            centerPanel.e(true);
            centerPanel.a("Center", menuPanel);
            // The split takes 56% and 44% of env.b_4() with integer division. For 240, that is 134
            // and 105.
            centerPanel.g(env.b_4() * 56 / 100);
            sidePanel.g(env.b_4() * 44 / 100);
            dc.a("Center", centerPanel);
            dc.a("East", sidePanel);
        }
    }

    public final void actionPerformed(UiActionEvent we)
    {
        switch (we.a_2().a())
        {
            case 20:
                app.calcCoefsbyTime();
                boolean deleted = false;
                int i = app.getMenu().size();
                // Walks backwards so a removal never shifts an index still to be visited. Entries
                // with a negative a_3() are removed from the menu and the rows together.
                while (i > 0)
                {
                    int petid = ((MenuProduct) app.getMenu().elementAt(i - 1)).a_3();
                    if (petid < 0)
                    {
                        app.getMenu().removeElementAt(i - 1);
                        menuPanel.b_15((ContainerPanel) itemRows.elementAt(i - 1));
                        itemRows.removeElementAt(i - 1);
                        deleted = true;
                    }
                    i--;
                }
                // Fields and focus are refreshed only when something was removed. The profile
                // values d and e are reset from a_2().
                if (deleted)
                {
                    menuPanel.h_4();
                    if (app.getMenu().size() > 0)
                        ((WeightScreen) itemRows.elementAt(0)).inputField.u();
                    app.getUser().d(app.getUser().a_2());
                    app.getUser().e(app.getUser().a_2());
                    k1Field.a(new Float(app.getUser().a_6().a(false)));
                    k2Field.a(new Float(app.getUser().a_6().c()));
                    bdField.d("" + Utils.a((new SugarValue(app.getUser().d())).a(app.getUser().c_2(),
                        app.getUser().b_3()), 1));
                    mdField.d("" + Utils.a((new SugarValue(app.getUser().e())).a(app.getUser().c_2(),
                        app.getUser().b_3()), 1));
                    totalField.d("" + Utils.a((new SugarValue(app.getUser().a_6().d())).a(app.getUser().c_2(),
                        app.getUser().b_3()), app.getUser().c_2() ? 2 : 1));
                    recalculate();
                }
                return;
            case 21:
                resetMenu();
                return;
            case 22:
                deleteItem();
                return;
            case 23:
                if (!app.getMenu().isEmpty())
                {
                    ProductData pr = recalculate();
                    // The new product takes the menu's recalculated totals and goes into the first
                    // group, so getGroups() must not be empty. Saving is skipped when the edited
                    // name is empty.
                    BaseProduct newprod = new BaseProduct(pr, ((EmptyItem)app.getGroups().elementAt(0)).a());
                    newprod.a("Новый продукт");
                    ProductEditor props = new ProductEditor(newprod, app);
                    if (ModalDialog.a(
                            "Новый продукт", props, new Command[]
                            {
                            cmdYes, cmdNo}).a() == 24)
                    {
                        newprod = props.a_29();
                        newprod.d(100.f);
                        if (newprod.a().length() > 0)
                        {
                            app.getProds().addElement(newprod);
                            ProductSorter.a(1);
                            ProductSorter.a(app.getProds());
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
                ContainerPanel timerPanel = new ContainerPanel(new BoxLayoutPolicy(2));
                timerPanel.a_23(new TextLabel("Пауза"));
                NumberField minutesField = new NumberField("##");
                Screen.a(minutesField, new KeypadForm());
                minutesField.a((Object) "30");
                timerPanel.a_23(Utils.a("минут:", minutesField));
                OptionCheckBox exitCheckBox = new OptionCheckBox("Уйти в фон");
                timerPanel.a_23(exitCheckBox);
                if (ModalDialog.a("Таймер", timerPanel, new Command[]
                            {
                            cmdYes, cmdNo}).a() == 24)
                {
                    int alarmInterval = 0;
                    try
                    {
                        alarmInterval = Integer.parseInt((String) minutesField.a_23());
                    } catch (Exception e)
                    {
                        alarmInterval = 0;
                    }
                    if (alarmInterval == 0)
                        app.cancelAlarm();
                    else
                    {
                        // Minutes become milliseconds in int arithmetic before being added to the
                        // clock; 30 gives 1,800,000 ms. Input that fails to parse counts as 0 and
                        // cancels the alarm.
                        app.getUser().a(System.currentTimeMillis() + alarmInterval * 60
                                * 1000);
                        app.getUser().a(
                                "БД:" + dbValue.d_5() + "\n"
                                + "МД:" + mdValue.d_5() + "\n" + "Всего:" + totalValue.d_5());
                        app.enableAlarm(exitCheckBox.z_2());
                    }
                }
                break;
            case 28:
                addDiaryEvent();
                return;
            case 29:
                loadMenu();
                break;
            case 30:
                if (!app.getMenu().isEmpty())
                {
                    String rslt ;
                    Hashtable calcIn = null ;
                    ProgressDialog ee = new ProgressDialog();
                    Environment.a().b(new RefreshFormTask(this, ee));
                    // 1-st stage
                    Environment.a().c(new LoadMenuTask(this));
                    // The reply is read as soon as c(...) returns, so the task must have stored
                    // serverReply with an "error" string by then. Only the exact text "IT'S OK"
                    // counts as success.
                    rslt = (String) serverReply.get("error");
                    if (rslt.equals("IT'S OK"))
                    {
                        CalcInputBuilder dcc = new CalcInputBuilder(app.getUser());
                        calcIn = dcc.a() ;
                    }
                    //2-nd stage
                    Environment.a().b(new RefreshTask(this, ee));
                    if (rslt.equals("IT'S OK"))
                    {
                        InputTarget msg = new InputTarget("Меню выгружено на сервер успешно");
                        msg.a_17(false);
                            ModalDialog.a(
                                "Сообщение", msg, new Command[]
                                {
                                new Command("Ok")}, 4, null);
                        Graphics.a(calcIn);
                    } else
                    {
                        InputTarget err = new InputTarget("При выгрузке меню произошли ошибки\n"
                                + Utils.a(rslt, "<br>", "\n"));
                        err.a_17(false);
                            ModalDialog.a(
                                "Ошибка", err, new Command[]
                                {
                                new Command("Ok")}, 3, null);
                    }
                }
                break;
        }
    }

    private void addMenuItem(MenuProduct mitem)
    {
        WeightScreen item = new WeightScreen(this, commandSet);
        item.container.d(mitem.a());
        float mv = mitem.d();
        item.inputField.d(mv > 0 ? "" + (int) Utils.a(mv, 0) : "");
        itemRows.addElement(item);
        menuPanel.a_23(item);
    }

    private void loadMenu()
    {
        String rslt ;
        Hashtable calcIn = null ;
        ProgressDialog ee = new ProgressDialog();
        Environment.a().b(new ReloadTask(this, ee));
        // 1-st stage
        Environment.a().c(new LoadListTask(this));
        rslt = (String) serverReply.get("error");
        if (rslt.equals("IT'S OK"))
        {
            CalcInputBuilder dcc = new CalcInputBuilder(app.getUser());
            calcIn = dcc.a() ;
        }
        //2-nd stage
        Environment.a().b(new UpdateTask(this, ee));
        if (rslt.equals("IT'S OK"))
        {
            int i;
            Vector mnu = (Vector) serverReply.get("menu content");
            int ec = 0;
            // Entries whose a_3() is -11 are counted only to add the extra line to the warning.
            for (i = 0; i < mnu.size(); i++)
                if (((MenuProduct) mnu.elementAt(i)).a_3() == -11)
                    ec++;
            InputTarget warn = new InputTarget("Меню загружено успешно\n"
                    + "Текущее меню будет заменено загруженным\n"
                    + (ec > 0 ? "Загруженное меню содержит перекус, его записи будут добавлены в общий список"
                    : "")
                    );
            warn.a_17(false);
            if (ModalDialog.a(
                    "Сообщение", warn, new Command[]
                    {
                    cmdYes, cmdNo}).a() == 24)
            {
                resetMenu();
                for (i = 0; i < mnu.size(); i++)
                {
                    MenuProduct mpr = (MenuProduct) mnu.elementAt(i);
                    mpr.a(-1);
                    app.getMenu().addElement(mpr);
                    addMenuItem(mpr);
                }
                UserProfile cu = (UserProfile) serverReply.get("menu user");
                // replace
                k1Field.a(new Float(cu.a_6().a(false)));
                k2Field.a(new Float(cu.a_6().c()));
                xeField.a(new Float(cu.a_6().b(false)));
                // Values from the loaded profile are shown in the current user's units.
                // recalculate later reads k1, k2, ХЕ and the total field back into the profile, so
                // these fields decide the final values.
                bdField.d("" + Utils.a(
                        (new SugarValue(cu.d())).a(app.getUser().c_2(), app.getUser().b_3()), 1));
                mdField.d("" + Utils.a(
                        (new SugarValue(cu.e())).a(app.getUser().c_2(), app.getUser().b_3()), 1));
                totalField.d(""
                        + Utils.a((new SugarValue(cu.a_6().d())).a(app.getUser().c_2(), app.getUser().b_3()),
                        app.getUser().c_2() ? 2 : 1));
                app.getUser().d(cu.d());
                app.getUser().e(cu.e());
                app.getUser().a_6().d(cu.a_6().d());
                app.getUser().a_6().c(cu.a_6().c());
                app.getUser().a_6().a(cu.a_6().a());
                app.getUser().a_6().b(cu.a_6().b());
                menuPanel.h_4();
                recalculate();
            }
            // calcIn is passed on whether or not the replacement was accepted.
            Graphics.a(calcIn);
        } else
        {
            InputTarget err = new InputTarget("При загрузке меню произошли ошибки\n"
                    + Utils.a(rslt, "<br>", "\n"));
            err.a_17(false);
                ModalDialog.a(
                    "Ошибка", err, new Command[]
                    {
                    new Command("Ok")}, 3, null);
        }
    }

    private void addDiaryEvent()
    {
        if (app.getMenu().isEmpty())
        {
            return;
        }
        ProductData mss = recalculate();
        SugarValue dayNorms = new SugarValue(app.getUser().d());
        SugarValue mealNorms = new SugarValue(app.getUser().e());
        SugarTargets alt = new SugarTargets(dayNorms, mealNorms, app.getUser().a_6());
        DoseCalc calcResult = new DoseCalc(mss, app.getUser().a_6(), alt);
        String title = "";
        // The event time is now plus a() hours. The title follows that hour: 4–5, 6–10, 11–13,
        // 14–16 and 17–19 each get their own title, and every other hour gets the late-supper
        // title.
        long dtime = System.currentTimeMillis() + app.getUser().a()
                * 60 * 60 * 1000;
        Calendar dat = Calendar.getInstance();
        dat.setTime(new Date(dtime));
        int hh = dat.get(Calendar.HOUR_OF_DAY);
        if (hh >= 4 && hh < 6) title = "Ранний завтрак";
        else if (hh >= 6 && hh < 11) title = "Завтрак";
        else if (hh >= 11 && hh < 14) title = "Обед";
        else if (hh >= 14 && hh < 17) title = "Ланч";
        else if (hh >= 17 && hh < 20) title = "Ужин";
        else title = "Поздний ужин";
        DiaryEvent addrec = new DiaryEvent(-1, dtime, title,
                dayNorms.a(), mealNorms.a(),
                new Spacing(app.getUser().a_6()), calcResult.d(), mss);
        DiaryEventEditor dewie = new DiaryEventEditor(addrec, app.getUser());
        if (ModalDialog.a(
                "Новое событие", dewie, new Command[]
                {
                cmdYes, cmdNo}).a() == 24)
        {
            DiaryEvent er = dewie.a();
            app.getDiary().addElement(er);
            for (int i = 0; i < app.getMenu().size(); i++)
            {
                ProductData oei = (ProductData) app.getMenu().elementAt(i);
                // Each diary record is a new MenuProduct built from the item's values and tagged
                // with er.a(), so later menu edits do not reach the diary.
                MenuProduct nr = new MenuProduct(oei.a(), oei.a_2(),
                        oei.b(), oei.c(), oei.c_2(),
                        oei.d(), -1);
                nr.b(er.a());
                app.getDiaryRecs().addElement(nr);
            }
            app.shouldRefreshDiary();
            app.setNeedSaveDiary();
        }
    }

    private void roundItem()
    {
        int exclud = -1;
        // The first row whose isInputValid() is true is the one rounded. If no row matches,
        // nothing happens.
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
            // A product with c() below 2 is refused here, before any dose is computed.
            if (sr.c() < 2)
            {
                InputTarget msg = new InputTarget("У продукта " + sr.a()
                        + " слишком мало углеводов в составе.\n"
                        + "используйте продукт более богатый углеводами");
                msg.a_17(false);
                    ModalDialog.a(
                        "Округление", msg, new Command[]
                        {
                        new Command("Ok")}, 4, null);
                return;
            }
            // Recalculate first so every menu product carries the weight typed in its row before
            // the doses are compared.
            ProductData ckr = recalculate();
            SugarTargets calc2 = new SugarTargets(new SugarValue(app.getUser().d()),
                    new SugarValue(app.getUser().e()), app.getUser().a_6());
            DoseCalc dr = new DoseCalc(ckr, app.getUser().a_6(),
                    calc2);
            ProductData bgr = new ProductData(sr);
            bgr.d(sr.d() + 100.f);
            DoseCalc csr = new DoseCalc(bgr, app.getUser().a_6(), calc2);
            // dose added by 100 g more of the selected product
            float dBgr = csr.d() - new DoseCalc(sr, app.getUser().a_6(), calc2).d();
            float dlStep = 1.f;
            float uCrb = dr.d() - (float) Math.floor(dr.d());
            float uTmp = 0.0f;
            float uRes ;
            // c_3() values 1 to 5 pick steps of 1, 0.5, 0.25, 0.1 and 0.05. Any other value keeps
            // the step at 1.
            switch (app.getUser().c_3())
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
            // Moves uTmp up to the smallest multiple of dlStep that is at least the fractional
            // part of the dose. A whole dose leaves uTmp at 0, so the "+" option is 0 g and the
            // "-" option removes one full step.
            while (uTmp < uCrb)
                uTmp += dlStep;
            uRes = (float) Math.floor(dr.d()) + uTmp - dr.d();
            float dRes = dr.d() - (float) Math.floor(dr.d()) - (uTmp - dlStep);
            // uRes is the dose still missing up to the next step and dRes the dose above the step
            // below. Dividing each by dBgr, the dose per 100 g of this product, and multiplying by
            // 100 turns them into grams. With a dose of 3.3, step 0.5 and dBgr 2: uRes = 0.2 gives
            // 10 g, and dRes = 0.3 gives 15 g.
            uRes = (float) (uRes * 100.f / dBgr);
            dRes = (float) (dRes * 100.f / dBgr);
            TextLabel lbl = new TextLabel(sr.a());
            TextLabel lbl2 = new TextLabel("Текущ. вес " + (int) Utils.a(sr.d(), 0));
            TextLabel lbl3 = new TextLabel("Округл. до " + dlStep);
            RadioOption dlg = new RadioOption(" +" + Utils.a(uRes, 1) + " гр.");
            RadioOption dlr = new RadioOption(" -" + Utils.a(dRes, 1) + " гр.");
            OptionGroup selector = new OptionGroup();
            selector.a(dlg);
            selector.a(dlr);
            dlg.i(true);
            ContainerPanel rlay = new ContainerPanel(new BoxLayoutPolicy(2));
            rlay.a_23(lbl);
            rlay.a_23(lbl2);
            rlay.a_23(lbl3);
            rlay.a_23(dlg);
            rlay.a_23(dlr);
            if (ModalDialog.a(
                    "Округление", rlay, new Command[]
                    {
                    cmdYes, cmdNo}).a() == 24)
            {
                TextInput cai = ((WeightScreen) itemRows.elementAt(exclud)).inputField;
                // The "+" option is preselected above. The chosen gram amount is added to or taken
                // from that row's weight.
                if (dlg.z_2())
                    cai.d("" + (Utils.a(cai, 0) + uRes));
                else cai.d("" + (Utils.a(cai, 0) - dRes));
                recalculate();
            }
        }
    }

    private void resetMenu()
    {
        app.calcCoefsbyTime();
        for (int i = 0; i < app.getMenu().size(); i++)
        {
            int petid = ((MenuProduct) app.getMenu().elementAt(i)).a_3();
            // A menu item with a non-negative a_3() gives a(false) to the first base product with
            // the same a_3(). Negative ids are skipped.
            if (petid >= 0)
            {
                for (int j = 0; j < app.getProds().size(); j++)
                {
                    if (petid == ((BaseProduct) app.getProds().elementAt(j)).a_3())
                    {
                        ((BaseProduct) app.getProds().elementAt(j)).a(false);
                        break;
                    }
                }
            }
        }
        app.getMenu().removeAllElements();
        menuPanel.a__2();
        itemRows.removeAllElements();
        menuPanel.h_4();
        app.getUser().d(app.getUser().a_2());
        app.getUser().e(app.getUser().a_2());
        k1Field.a(new Float(app.getUser().a_6().a(false)));
        k2Field.a(new Float(app.getUser().a_6().c()));
        bdField.d("" + Utils.a((new SugarValue(app.getUser().d())).a(app.getUser().c_2(),
                app.getUser().b_3()), 1));
        mdField.d("" + Utils.a((new SugarValue(app.getUser().e())).a(app.getUser().c_2(),
                app.getUser().b_3()), 1));
        totalField.d("" + Utils.a((new SugarValue(app.getUser().a_6().d())).a(app.getUser().c_2(),
                app.getUser().b_3()), app.getUser().c_2() ? 2 : 1));
        recalculate();
    }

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
            int petid = ((MenuProduct) app.getMenu().elementAt(exclud)).a_3();
            if (petid >= 0)
            {
                for (int j = 0; j < app.getProds().size(); j++)
                {
                    if (petid == ((BaseProduct) app.getProds().elementAt(j)).a_3())
                    {
                        ((BaseProduct) app.getProds().elementAt(j)).a(false);
                        break;
                    }
                }
            }
            app.getMenu().removeElementAt(exclud);
            menuPanel.b_15((ContainerPanel) itemRows.elementAt(exclud));
            itemRows.removeElementAt(exclud);
            menuPanel.h_4();
            if (!itemRows.isEmpty())
            {
                // Focus stays at the same index, or moves to the new last row when the last one
                // was removed. With 3 rows, removing index 2 focuses index 1.
                if (exclud == itemRows.size()) exclud--;
                ((WeightScreen) itemRows.elementAt(exclud)).inputField.u();
            }
            recalculate();
        }
    }

    /**
     * Writes the ratio and sugar fields into the profile first, so every dose below uses the
     * edited values. It then copies each row's weight into its menu product and returns the summed
     * menu.
     */
    private ProductData recalculate()
    {
        float k1 = ((Float) k1Field.a_23()).floatValue();
        float xe = ((Float) xeField.a_23()).floatValue();
        app.getUser().a_6().a(k1, xe, false);
        app.getUser().a_6().c(((Float) k2Field.a_23()).floatValue());
        app.getUser().a_6().b(xe);
        SugarValue btn = new SugarValue();
        btn.a(Utils.a(totalField, 2), app.getUser().c_2(),
                app.getUser().b_3());
        app.getUser().a_6().d(btn.a());
        ProductData menuRes = new ProductData();
        boolean eEntered = false;
        for (int i = 0; i < app.getMenu().size(); i++)
        {
            // Once any row is found empty this stays true. It adds " *" to the title.
            eEntered = (eEntered ? eEntered : ((WeightScreen) itemRows.elementAt(i))
                    .inputField.d_5().length() == 0);
            float mv = Utils.a(((WeightScreen) itemRows.elementAt(i)).inputField, 0);
            ProductData temp = (ProductData) app.getMenu().elementAt(i);
            temp.d(mv);
            String iout = "===";
            // d_3() values outside 0 to 3 leave a row label as "===".
            switch (app.getUser().d_3())
            {
                case 0: // triple
                    iout = "" + Utils.a(temp.f(), 1) + "-" + Utils.a(temp.g(), 1)
                            + "-" + Utils.a(temp.h(), 1);
                    break;
                case 1: // HE
                    float res = temp.h();
                    res /= app.getUser().a_6().b(false);
                    iout = "" + Utils.a(res, 1);
                    break;
                case 2: // Calories
                    iout = "" + (int) Utils.a(temp.e(), 0);
                    break;
                case 3: // Sugar
                    DoseCalc cr = new DoseCalc(temp, app.getUser().a_6(), new SugarTargets());
                    iout = "" + Utils.a(cr.d(), 1);
                    break;
            }
            ((WeightScreen) itemRows.elementAt(i)).valueLabel.d(iout);
            menuRes.a((ProductData) app.getMenu().elementAt(i));
        }
        menuPanel.s_2();
        SugarValue dayNorms = new SugarValue(app.getUser().d());
        SugarValue mealNorms = new SugarValue(app.getUser().e());
        SugarTargets alt = new SugarTargets(dayNorms, mealNorms, app.getUser().a_6());
        DoseCalc calcResult = new DoseCalc(menuRes, app.getUser().a_6(),
                alt);
        // Rounding steps finer than 0.5, which are c_3() values above 2, show two decimals.
        // Coarser steps show one.
        int mealsBuildSpaces = app.getUser().c_3() > 2 ? 2 : 1;
        dbValue.d("" + Utils.a(calcResult.c() + calcResult.e(), mealsBuildSpaces));
        mdValue.d("" + Utils.a(calcResult.b() + calcResult.a_2(), mealsBuildSpaces));
        totalValue.d("" + Utils.a(calcResult.d(), mealsBuildSpaces));
        switch (app.getUser().d_3())
        {
            case 0: // triple
                String iout = "" + Utils.a(menuRes.f(), 1) + "-" + Utils.a(menuRes.g(), 1)
                        + "-" + Utils.a(menuRes.h(), 1);
                summaryValue.d(iout);
                break;
            case 1: // HE
                float res = menuRes.h();
                res /= app.getUser().a_6().b(false);
                summaryValue.d("" + Utils.a(res, 1));
                break;
            case 2: // Calories
                summaryValue.d("" + (int) Utils.a(menuRes.e(), 0));
                break;
            case 3: // Sugar
                summaryValue.d("" + (int) Utils.a(menuRes.e(), 0));
                break;
        }
        String sttl = "Меню";
        if (eEntered)
            sttl += " *";
        // " Д" is added whenever calcResult.e() is non-zero, and " t" whenever the user's a_3() is
        // true.
        if (Math.abs(calcResult.e()) > 0.0f)
            sttl += " Д";
        if (app.getUser().a_3())
            sttl += " t";
        this.dialog.d(sttl);
        return menuRes;
    }

    private static TextDisplay createSummaryField()
    {
        TextDisplay value = new TextDisplay();
        value.d("===");
        value.c(true);
        value.a_13().b(4);
        value.a_13().a(Borders.a(1, 14408667));
        return value;
    }

    private ContainerPanel buildReadoutPanel()
    {
        ContainerPanel rdPanel = new ContainerPanel();
        TextLabel bdLabel = new TextLabel("С1");
        {
            bdField = new TextInput();
            bdField.a(new String[]
                    {
                    "1+2"});
            bdField.g("1+2");
            bdField.d(5);
            bdField.d("" + Utils.a((new SugarValue(app.getUser().d())).a(app.getUser().c_2(),
                    app.getUser().b_3()), 1));
        }
        TextLabel mdLabel = new TextLabel("С2");
        {
            mdField = new TextInput();
            mdField.a(new String[]
                    {
                    "1+2"});
            mdField.g("1+2");
            mdField.d(5);
            mdField.d("" + Utils.a((new SugarValue(app.getUser().e())).a(app.getUser().c_2(),
                    app.getUser().b_3()), 1));
        }
        TextLabel ceLabel = new TextLabel("ЦЕИ");
        {
            totalField = new TextInput();
            totalField.a(new String[]
                    {
                    "1+2"});
            totalField.g("1+2");
            totalField.d(5);
            // The total field shows two decimals when c_2() is true and one otherwise, the same
            // rule used wherever it is refreshed.
            totalField.d(""
                    + Utils.a((new SugarValue(app.getUser().a_6().d())).a(app.getUser().c_2(),
                    app.getUser().b_3()), app.getUser().c_2() ? 2 : 1));
        }
        // The two sugar fields share valueHandler, while the total field uses ratioHandler like
        // the ratio fields.
        Screen.a(bdField, valueHandler);
        Screen.a(mdField, valueHandler);
        Screen.a(totalField, ratioHandler);
        Screen.a(bdField, true);
        Screen.a(mdField, true);
        Screen.a(totalField, true);
        GroupLayoutManager tgl = new GroupLayoutManager(rdPanel);
        rdPanel.a(tgl);
        SequentialLayoutGroup cl1 = tgl.a_5();
        ParallelLayoutGroup rl1 = tgl.a_6();
        prevButton = new ButtonBase("<<");
        try
        {
            prevButton.a(FontData.a("/images/left.png"));
        } catch (Exception e)
        {
            // a missing image is ignored
        } finally
        {
            // d(null) is in finally, so it runs whether or not the image loaded.
            prevButton.d((String) null);
        }
        // Width is 12% of b_4() with integer division; 240 gives 28.
        prevButton.g(Environment.a().b_4() * 12 / 100);
        prevButton.a_13().b(4);
        prevButton.k(false);
        prevButton.a(new ListCommandListener(this));
        tgl.a(true);
        tgl.a(
                cl1.a(
                tgl.a_6().a(
                tgl.a_5().a(bdLabel).a_8(1).a(bdField, 0, -1, 32767).a_8(3).a(mdLabel).a_8(1).a(mdField, 0, -1, 32767)
                )
                .a(tgl.a_5().a(ceLabel).a_8(2).a(totalField, 0, -1,
                    32767))));
        tgl.b(rl1.a(tgl.a_5().a(tgl.a_6().a(bdLabel).a(bdField).a(mdLabel).a(mdField)).a(
                tgl.a_6().a(ceLabel).a(totalField))));
        ContainerPanel komb = new ContainerPanel(new BorderLayoutPolicy());
        komb.a("Center", rdPanel);
        komb.a("West", prevButton);
        return komb;
    }

    private ContainerPanel buildRatioPanel()
    {
        ContainerPanel rtPanel = new ContainerPanel();
        TextLabel k1Label = new TextLabel("k1");
        k1Field = new NumberField("#.##");
        // One FieldFormat instance is shared by all three number fields.
        FieldFormat fm = new FieldFormat();
        k1Field.a(fm);
        TextLabel k2Label = new TextLabel("k2");
        k2Field = new NumberField("#.##");
        k2Field.a(fm);
        TextLabel xeLabel = new TextLabel("ХЕ");
        xeField = new NumberField("##.#");
        xeField.a(fm);
        Screen.a(k1Field, ratioHandler);
        Screen.a(k2Field, ratioHandler);
        Screen.a(xeField, ratioHandler);
        Screen.a(k1Field, true);
        Screen.a(k2Field, true);
        Screen.a(xeField, true);
        GroupLayoutManager tgl = new GroupLayoutManager(rtPanel);
        rtPanel.a(tgl);
        SequentialLayoutGroup cl1 = tgl.a_5().a(tgl.a_6().a(tgl.a_5().a(k1Label).a_8(1).a(k1Field, 0, -1, 32767).a_8(
                3).a(k2Label).a_8(1).a(k2Field, 0, -1,
                32767)).a(tgl.a_5().a(xeLabel).a_8(2).a(xeField, 0, -1, 32767)));
        ParallelLayoutGroup rl1 = tgl.a_6().a(tgl.a_5().a(tgl.a_6().a(k1Label).a(k1Field).a(k2Label).a(k2Field)).a(
                tgl.a_6().a(xeLabel).a(xeField)));
        nextButton = new ButtonBase(">>");
        try
        {
            nextButton.a(FontData.a("/images/right.png"));
        } catch (Exception e)
        {
            // a missing image is ignored
        } finally
        {
            nextButton.d((String) null);
        }
        nextButton.g(Environment.a().b_4() * 12 / 100);
        nextButton.a_13().b(4);
        nextButton.k(false);
        nextButton.a(new EditCommandListener(this));
        tgl.a(true);
        tgl.a(cl1);
        tgl.b(rl1);

        ContainerPanel komb = new ContainerPanel(new BorderLayoutPolicy());
        komb.a("Center", rtPanel);
        komb.a("East", nextButton);
        return komb;
    }

    /**
     * Static entry points taking the form give other classes in the package access to private
     * members.
     */
    static ProductData recalculateMenu(MenuForm form)
    {
        return form.recalculate();
    }

    static Vector getItemRows(MenuForm form)
    {
        return form.itemRows;
    }

    // reads the sugar fields into the user and warns about a too steep target drop
    static void applySugarTargets(MenuForm form)
    {
        SugarValue startSugar = new SugarValue();
        startSugar.a(Utils.a(form.bdField, 1), form.app.getUser().c_2(), form.app.getUser().b_3());
        form.app.getUser().d(startSugar.a());
        SugarValue targetSugar = new SugarValue();
        targetSugar.a(Utils.a(form.mdField, 1), form.app.getUser().c_2(), form.app.getUser().b_3());
        form.app.getUser().e(targetSugar.a());
        // A drop above 5.01 triggers the warning, so a drop of exactly 5 plus small rounding error
        // does not warn. Start 12.0 and target 6.0 advise 7.0, converted for display.
        if (form.app.getUser().d() - form.app.getUser().e() > 5.01F)
        {
            SugarValue advised = new SugarValue(form.app.getUser().d() - 5.0F);
            InputTarget warn = new InputTarget("Не рекомендуется резко снижать СК!\nРекомендуемый целевой СК "
                    + Utils.a(advised.a(form.app.getUser().c_2(), form.app.getUser().b_3()), 1)
                    + "\nИзменить?");
            warn.a_17(false);
            if (ModalDialog.a(
                    "Предупреждение", warn, new Command[]
                    {
                    cmdYes, cmdNo}, 5, null).a() == 24)
            {
                // Accepting stores the advised value and shows it in the user's units.
                form.app.getUser().e(advised.a());
                form.mdField.d("" + Utils.a(advised.a(form.app.getUser().c_2(),
                        form.app.getUser().b_3()), 1));
            }
        }
    }

    static void relayout(MenuForm form)
    {
        form.rebuildLayout();
    }

    /**
     * The server tasks store their reply here. Export and loadMenu read it right after the
     * blocking stage.
     */
    static Hashtable setServerReply(MenuForm form, Hashtable reply)
    {
        form.serverReply = reply;
        return reply;
    }

    static DCJmobile getApp(MenuForm form)
    {
        return form.app;
    }

    static void showMainForm(MenuForm form)
    {
        // Recalculate first so the profile holds the field values before leaving the form.
        form.recalculate();
        form.app.showForm(0, false);
    }

    static void showRatioPanel(MenuForm form)
    {
        // Recalculate before swapping panels so the newly shown values are current.
        form.recalculate();
        form.centerPanel.a(form.readoutPanel, form.ratioPanel, null);
        form.centerPanel.h_4();
    }

    static void showReadoutPanel(MenuForm form)
    {
        form.recalculate();
        form.centerPanel.a(form.ratioPanel, form.readoutPanel, null);
        form.centerPanel.h_4();
    }

    static TextDisplay newSummaryField(MenuForm form)
    {
        return createSummaryField();
    }

    static KeypadForm getItemHandler(MenuForm form)
    {
        return form.itemHandler;
    }

    // other names the listeners call these entries by
    static ProductData recalcSnapshot(MenuForm form) { return recalculateMenu(form); }
    static void checkSugarTarget(MenuForm form) { applySugarTargets(form); }
    static void returnToMain(MenuForm form) { showMainForm(form); }
    // >> (on the ratio panel) calls showRatioFirst and shows the readout panel; << the other way
    static void showRatioFirst(MenuForm form) { showReadoutPanel(form); }
    static void showReadoutFirst(MenuForm form) { showRatioPanel(form); }
}
