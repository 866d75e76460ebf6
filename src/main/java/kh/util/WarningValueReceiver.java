package kh.util;

import kh.math.DoubleRange;

/**
 * An interface for anything that can display values, with advisories and
 * warning/alarm displays.
 */
public interface WarningValueReceiver extends BoundedValueReceiver {
	// Can be null for no advisories, must be sorted from lowest to highest
	public void setAdvisoryRanges (DoubleRange[] advisoryRanges);

	// Can be null for no warnings, must be sorted from lowest to highest
	public void setWarningRanges (DoubleRange[] warningRanges);

	/**
	 * These may return null, since the setters accept null for none.
	 */
	public DoubleRange[] getAdvisoryRanges();
	public DoubleRange[] getWarningRanges();
 	}
