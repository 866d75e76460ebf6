/*
 * Dial for an observed value on a 100 to 500 scale with a division every 50 steps, plus an
 * advisory band at 250 to 300 and a warning band at 300 to 500.
 */
package kh.fly;

import kh.awt.HandedDial;
import kh.awt.NamedValueDial;
import kh.math.DoubleRange;
import kh.util.ObservableNamedValue;

public class TemperaturePanel extends NamedValueDial {

	public TemperaturePanel(ObservableNamedValue _value) throws Exception
	{
		super(_value);
		HandedDial dial = new HandedDial(1);
		
		addDial(dial);
		setMinValue(100);
		setMaxValue(500);
		setAdvisoryRanges(yellowRange);
		setWarningRanges(redRange);
		
		dial.setStepsPerDivision(50);
		dial.setNumDivisions();
	}
	
	private static final DoubleRange yellowRange[] = {new DoubleRange(250, 300)};
	private static final DoubleRange redRange[] = {new DoubleRange(300, 500)};
}
