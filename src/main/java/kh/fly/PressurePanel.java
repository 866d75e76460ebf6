/*
 * Dial for an observed value on a 0 to 100 scale, with a division every 10 steps.
 */
package kh.fly;

import kh.awt.HandedDial;
import kh.awt.NamedValueDial;
import kh.util.ObservableNamedValue;

public class PressurePanel extends NamedValueDial {

	public PressurePanel(ObservableNamedValue _value) throws Exception
	{
		super(_value);
		HandedDial dial = new HandedDial(1);
		addDial(dial);
		setMinValue(0);
		setMaxValue(100);
		dial.setStepsPerDivision(10);
		dial.setNumDivisions();
	}
}
