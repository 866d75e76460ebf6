package kh.util;

/**
 * A named value.
 */
public abstract class StringNamedValue implements NamedValue {
  /**
   * The constructor is protected, so only subclasses create values; the name is kept as given.
   */
  protected StringNamedValue (Object name) {
    this.name = name;
    }

  /**
   * Get the unique name of this value
   */
  public Object getName() {
    return name;
    }

  public abstract double getValue() throws Exception;

  private Object name;
}
