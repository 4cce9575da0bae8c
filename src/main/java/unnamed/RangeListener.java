/*
 * Callback taking two ints, registered on the model through PageSelector.addListener.
 */
package unnamed;

public abstract interface RangeListener
{
  public abstract void onRangeChanged(int paramInt1, int paramInt2);
}
