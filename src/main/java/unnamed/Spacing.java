/*
 * Holds four float settings and saves them to or loads them from a data stream. Most setters
 * correct bad input: a negative scale becomes 1.0, a negative offset becomes 0.0, and a height of
 * zero or less becomes 10.0, while width is never checked. write and read use the same field
 * order, so a value written is read back into the same field.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Spacing
{
  private float scale;
  private float offset;
  private float width;
  private float height;
  
  /**
   * Defaults: scale 1.0, offset 0.0, width 10.0 and height 10.0.
   */
  public Spacing()
  {
    this.scale = 1.0F;
    this.offset = 0.0F;
    this.width = 10.0F;
    this.height = 10.0F;
  }
  
  public Spacing(float newScale, float newOffset, float newWidth, float newHeight, boolean ignored)
  {
    // A scale of 0 is kept because the test is >= 0, while a height of 0 is replaced by 10.
    this.scale = (newScale >= 0.0F ? newScale : 1.0F);
    this.offset = (newOffset >= 0.0F ? newOffset : 0.0F);
    this.width = newWidth;
    this.height = (newHeight > 0.0F ? newHeight : 10.0F);
  }
  
  /**
   * Unlike the other setters, this constructor keeps a negative offset, and read uses it, so a
   * negative offset that was stored comes back unchanged.
   */
  public Spacing(float newScale, float newOffset, float newWidth, float newHeight)
  {
    this.scale = (newScale >= 0.0F ? newScale : 1.0F);
    this.offset = newOffset;
    this.width = newWidth;
    this.height = (newHeight > 0.0F ? newHeight : 10.0F);
  }
  
  /**
   * Copies all four fields, so the copy can be changed without touching the source.
   */
  public Spacing(Spacing source)
  {
    this.scale = source.scale;
    this.offset = source.offset;
    this.width = source.width;
    this.height = source.height;
  }
  
  public final float getScale()
  {
    return this.scale;
  }
  
  public final void setScale(float newScale)
  {
    this.scale = (newScale >= 0.0F ? newScale : 1.0F);
  }
  
  public final float getHeight()
  {
    return this.height;
  }
  
  public final void setHeight(float newHeight)
  {
    this.height = (newHeight > 0.0F ? newHeight : 10.0F);
  }
  
  public final float getScaleValue(boolean ignored)
  {
    return this.scale;
  }
  
  public final float getOffset()
  {
    return this.offset;
  }
  
  public final float getWidth()
  {
    return this.width;
  }
  
  public final float getHeightValue(boolean ignored)
  {
    return this.height;
  }
  
  public final void setScaleAndHeight(float newScale, float newHeight, boolean ignored)
  {
    this.scale = (newScale >= 0.0F ? newScale : 1.0F);
    this.height = (newHeight > 0.0F ? newHeight : 10.0F);
  }
  
  public final void setOffset(float newOffset)
  {
    this.offset = (newOffset >= 0.0F ? newOffset : 0.0F);
  }
  
  public final void setWidth(float newWidth)
  {
    this.width = newWidth;
  }

  // The program's names: k1 = scale, k2 = offset, sugar drop per unit (ЦЕИ) = width, grams of
  // carbohydrate in a bread unit (ХЕ) = height.
  public final float getGrams(boolean b) { return getHeightValue(b); }

  // stored form: scale, offset, width, height
  public final void write(DataOutputStream out) throws IOException
  {
    out.writeFloat(this.scale);
    out.writeFloat(this.offset);
    out.writeFloat(this.width);
    out.writeFloat(this.height);
  }

  /**
   * The four reads are evaluated left to right, matching the order of the writes in write.
   */
  public static Spacing read(DataInputStream in) throws IOException
  {
    return new Spacing(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
  }
}
