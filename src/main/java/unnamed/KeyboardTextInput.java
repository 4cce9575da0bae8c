/*
 * Edits text on behalf of an InputTarget and keeps that target in step with it. The constructor
 * copies the target's constraint and initial text. setText and setCaretPosition mirror each change
 * onto the target, syncTarget pushes the current text and caret across in one go, and validation
 * is delegated to the target when the target is a TextInput.
 */
package unnamed;

final class KeyboardTextInput
  extends TextInput
{
  /**
   * The field is still null while the superclass constructor runs, so the overridden setters check
   * for null before they use it.
   */
  private InputTarget target;
  
  KeyboardTextInput(InputTarget target)
  {
    this.target = target;
    setConstraint(target.getConstraint());
    setText(target.getInitialText());
  }
  
  public final boolean isEditable()
  {
    return true;
  }
  
  public final String getTypeName()
  {
    return "VKBTextInput";
  }
  
  public final void syncTarget()
  {
    super.syncTarget();
    this.target.setText(getText());
    if ((this.target instanceof TextInput)) {
      ((TextInput)this.target).setCaretPosition(getCaretPosition());
    }
  }
  
  public final void setCaretPosition(int position)
  {
    super.setCaretPosition(position);
    // The caret is copied only if it is inside the target's text or at its end. For "abc",
    // positions 0 to 3 are copied.
    if ((this.target != null) && (this.target.getText().length() >= position) && ((this.target instanceof TextInput))) {
      ((TextInput)this.target).setCaretPosition(position);
    }
  }
  
  public final void setText(String text)
  {
    super.setText(text);
    if (this.target != null) {
      this.target.setText(text);
    }
  }
  
  public final boolean validate(String aText)
  {
    // A target that is not a TextInput has no rules of its own, so any text is accepted.
    if ((this.target instanceof TextInput)) {
      return ((TextInput)this.target).validate(aText);
    }
    return true;
  }
}
