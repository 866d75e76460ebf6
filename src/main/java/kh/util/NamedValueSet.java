/*
 * Keeps ObservableNamedValue objects in a Hashtable keyed by each value's getName(), so putting a
 * value replaces any earlier value with an equal name.
 */
package kh.util;

/**
 * Store a set of values, indexed by name.
 */
public class NamedValueSet {
	public ObservableNamedValue get (Object key) {
		return (ObservableNamedValue)values.get (key);
		}

	public void put(ObservableNamedValue value) {
		values.put (value.getName(), value);
		}

	public java.util.Enumeration elements() {
		return values.elements();
		}

	public int size() {
		return values.size();
		}

	private java.util.Hashtable values = new java.util.Hashtable();
	}
