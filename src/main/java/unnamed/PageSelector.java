/*
 * Lets the user step through the items of an ItemList, with "<" and ">" buttons on either side of
 * a centred one-line label. The label shows the 1-based position and the item's text, so index 2
 * holding "Foo" shows "3. Foo", and "===" when nothing is selected. Button presses are handed to
 * an ActionTask through Environment.runLater, and the static accessors give that task the model
 * and the back button. While the busy flag is set, presses are ignored, and getSelectedItem
 * returns a placeholder item instead of a real one.
 */
package unnamed;

public final class PageSelector
  extends ContainerPanel
  implements ActionTarget
{
  private ItemList model;
  private ButtonBase prevButton;
  private ButtonBase nextButton;
  private boolean busy = false;
  private TextDisplay display;
  /**
   * Placeholder item returned by getSelectedItem when there is no real item to give.
   */
  private EmptyItem emptyItem = new EmptyItem("", -1);
  
  public final void setSearching(boolean searching)
  {
    this.busy = searching;
    // While searching, the label shows the search text instead of the selection; clearing the flag
    // restores the selection label.
    if (searching)
    {
      this.display.setText("Поиск");
      return;
    }
    int index = this.model.getSelectedIndex();
    // No selection shows "===", as in setSelectedIndex.
    if (index < 0)
    {
      this.display.setText("===");
      return;
    }
    this.display.setText(index + 1 + ". " + this.model.getItemAt(index).toString());
  }
  
  public PageSelector(ItemList aModel)
  {
    super(new BorderLayoutPolicy());
    this.model = aModel;
    this.prevButton = new ButtonBase("<");
    this.nextButton = new ButtonBase(">");
    this.prevButton.addActionTarget((ActionTarget)this);
    this.nextButton.addActionTarget((ActionTarget)this);
    // Taking the buttons out of focus traversal keeps focus on other components, so the buttons
    // are reached only by pressing them.
    this.prevButton.setFocusable(false);
    this.nextButton.setFocusable(false);
    if (Environment.getInstance().isTouchScreen())
    {
      int i = Environment.getInstance().getDisplayWidth();
      // On touch screens each button gets 12 percent of the display width: a 240-pixel display
      // gives 28 pixels.
      this.prevButton.setPreferredWidth(i * 12 / 100);
      this.nextButton.setPreferredWidth(i * 12 / 100);
      this.prevButton.getStyle().setPadding(4);
      this.nextButton.getStyle().setPadding(4);
    }
    else
    {
      this.prevButton.setStyleName("ArrowButton");
      this.nextButton.setStyleName("ArrowButton");
    }
    try
    {
      this.prevButton.setIcon(FontData.load("/images/left.png"));
      this.nextButton.setIcon(FontData.load("/images/right.png"));
    }
    catch (Exception e) {}finally
    {
      // the arrow buttons show only their icons
      this.prevButton.setText((String)null);
      this.nextButton.setText((String)null);
    }
    this.display = new TextDisplay();
    this.display.setSingleLine(true);
    this.display.setCentered(true);
    this.display.setFont(ThemeManager.getInstance().getContentView().getDefaultFont(), true);
    this.display.getStyle().setPadding(4);
    addComponent((Object)"West", (Widget)this.prevButton);
    addComponent((Object)"East", (Widget)this.nextButton);
    addComponent((Object)"Center", (Widget)this.display);
    // An empty model leaves the label unset until an index is selected.
    if (aModel.getSize() > 0) {
      setSelectedIndex(0);
    }
    this.emptyItem.setIndex(-1);
  }
  
  public final void actionPerformed(UiActionEvent event)
  {
    if (!this.busy) {
      // The event is handed to an ActionTask to run later, not handled at once.
      Environment.getInstance().runLater(new ActionTask(this, event));
    }
  }
  
  public final int getItemCount()
  {
    return this.model.getSize();
  }
  
  public final void addItem(Object value)
  {
    this.model.addItem(value);
  }
  
  public final int getSelectedIndex()
  {
    return this.model.getSelectedIndex();
  }
  
  public final void setSelectedIndex(int value)
  {
    this.model.setSelectedIndex(value);
    // The model receives the index first, so a negative index is stored as well, and only the
    // label changes to "===".
    if (value < 0)
    {
      this.display.setText("===");
      return;
    }
    this.display.setText(value + 1 + ". " + this.model.getItemAt(value).toString());
  }
  
  public final Object getSelectedItem()
  {
    if ((this.busy) || (this.model.getSize() == 0) || (getSelectedIndex() == -1)) {
      return this.emptyItem;
    }
    return this.model.getItemAt(this.model.getSelectedIndex());
  }
  
  public final void addListener(RangeListener listener)
  {
    this.model.addRangeListener(listener);
  }
  
  public final ItemList getModel()
  {
    return this.model;
  }
  
  // accessors used by ActionTask
  static ItemList modelOf(PageSelector selector)
  {
    return selector.model;
  }
  
  static ButtonBase prevButtonOf(PageSelector selector)
  {
    return selector.prevButton;
  }
}
