/*
 * Dial for an observed value on a 600 to 4000 scale, with a division every 100 steps.
 */
package kh.fly;

import kh.awt.HandedDial;
import kh.awt.NamedValueDial;
import kh.util.ObservableNamedValue;

public class TachometerPanel extends NamedValueDial {

	public TachometerPanel(ObservableNamedValue _value) throws Exception
	{
		super(_value);
		HandedDial dial = new HandedDial(1);
		addDial(dial);
		setMinValue(600);
		setMaxValue(4000);
		dial.setStepsPerDivision(100);
		dial.setNumDivisions();
	}
}
