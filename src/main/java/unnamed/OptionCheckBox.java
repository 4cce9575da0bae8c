/*
 * A check box button that keeps a checked flag and takes its drawing and width rules from the
 * current theme. The theme's content view paints it and supplies its renderer. The
 * "checkBoxOppositeSideBool" theme setting is read when the box is built and again on each
 * reloadSettings call.
 */
package unnamed;

public class OptionCheckBox
  extends ButtonBase
{
  private boolean checked;
  private boolean oppositeSide;
  
  public OptionCheckBox(String caption)
  {
    this(caption, null);
  }
  
  public OptionCheckBox()
  {
    this("");
  }
  
  private OptionCheckBox(String caption, FontData icon)
  {
    super(caption, icon);
    this.checked = false;
    setStyleName("CheckBox");
    loadOppositeSide();
  }
  
  public final boolean isChecked()
  {
    return this.checked;
  }
  
  public final void setChecked(boolean rval)
  {
    this.checked = rval;
    repaint();
  }
  
  /**
   * Each call flips the checked state before delegating, so two calls bring it back to where it
   * started.
   */
  public final void setBounds(int dx, int dy)
  {
    this.checked = (!this.checked);
    super.setBounds(dx, dy);
  }
  
  public final void handleAction(DrawContext g)
  {
    if (isCustomPainted()) {
      ThemeManager.getInstance().getContentView().drawCustomCheckBox(g, this);
    } else {
      ThemeManager.getInstance().getContentView().drawCheckBox(g, this);
    }
  }
  
  protected final ItemRenderer createView()
  {
    return ThemeManager.getInstance().getContentView().getCheckBoxRenderer(this);
  }
  
  protected final String describe()
  {
    return super.describe() + ", selected = " + this.checked;
  }
  
  final void onFocusLost()
  {
    super.onFocusLost();
  }
  
  private void loadOppositeSide()
  {
    // If the theme has no such setting, the current value is kept; it is false on a new box.
    Boolean result = ThemeManager.getInstance().getThemeBoolean("checkBoxOppositeSideBool");
    if (result != null) {
      this.oppositeSide = result.booleanValue();
    }
  }
  
  public final void reloadSettings()
  {
    super.reloadSettings();
    loadOppositeSide();
  }
  
  /**
   * Works out the width left for the caption after the check mark. With a tabbed view that
   * provides check images, the width of the image for the current state is subtracted: a base
   * width of 100 and a 16-pixel image leave 84. Otherwise the icon width and the gap are taken
   * off.
   */
  final int getAvailableWidth()
  {
    if (isCustomPainted()) {
      return super.getAvailableWidth();
    }
    ContentView view = ThemeManager.getInstance().getContentView();
    if (view instanceof TabbedView)
    {
      FontData[] images = ((TabbedView)view).getCheckBoxImages();
      if (images != null)
      {
        // image 1 is the checked state, image 0 the unchecked one
        int imageIndex = this.checked ? 1 : 0;
        return super.getAvailableWidth() - images[imageIndex].getWidth();
      }
    }
    return super.getAvailableWidth() - (getIconWidth() + getGap());
  }
  
  public final boolean isOppositeSide()
  {
    return this.oppositeSide;
  }
}
