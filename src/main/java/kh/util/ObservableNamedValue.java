package kh.util;

import java.util.Observable;

/**
 * A named value.
 */
public abstract class ObservableNamedValue extends Observable implements NamedValue {
  /**
   * The name is the key used when stored in a NamedValueSet.
   */
  public ObservableNamedValue (Object name) {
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
