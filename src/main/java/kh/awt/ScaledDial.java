package kh.awt;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * graphics code that defines an abstract class which
 * has an outer rim with number labels and tick marks
*/
public abstract class ScaledDial extends AnalogDial
{
	/**
	 * minimum pointing direction, in degrees
	 */
	protected double minDegrees;

	/**
		Override paint method to display scale tick marks and labels
     */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		paintScale(g);
	}

	///////// accessor methods (simple) /////////////////////

	/**
	 * set the spacing of tick marks
	 * @param value number of user steps between tick marks.
	 */
	public void setStepsPerDivision(double value) {stepsPerDivision = value;}
	/**
	 * set the numeric length of the scale
	 * @param value number of ticks in the scale
   */
	public void setNumDivisions(int value) {numDivisions = value;}
	/**
	 * if you only want to supply a label on every X tick marks,
	 * set it here
   */
	public void setLabelSkip(int skip) { labelSkip = skip; }

	/** a routine which sets the number of ticks to sane values */
	public void setNumDivisions()
	{
		setNumDivisions((int)((maxValue - minValue) / stepsPerDivision));
		int skip = numDivisions / 10;
		if (skip < 1)
			skip = 1;
		setLabelSkip(skip);
	}
	//////// protected (implementor/subclassor API) ////////////////

	/**
	 * given a value, what degree is this pointed at
	 */
	protected double degreeFromValue(double value)
	{
		double angle = ((value - minValue) / (maxValue - minValue)) *
			(maxDegrees - minDegrees) + minDegrees;
		return angle;
	}

	//////// Methods used internally for determining size //

	/**
	 * how much of an inset between the scale backing circles and the
	 * outer edge of the panel
	 */
	protected int scaleGetInnerRadius()
	{
		return getMaxRadius() - 5;
	}
	protected int scaleGetOuterRadius()
	{
		return getMaxRadius();
	}
	protected int scaleGetLabelRadius()
	{
		return scaleGetOuterRadius() + 4;
	}
	protected int scaleGetNumberRadius()
	{
		return getMaxRadius() + 12;
	}

	////////////////// PRIVATE Methods and Fields ///////////////////////////

	private void paintScale(Graphics g)
	{
		FontMetrics fontInfo = g.getFontMetrics();
		Color oldColor = g.getColor();

		double degreeStep =
			(stepsPerDivision / (maxValue - minValue)) *
			(maxDegrees - minDegrees);
		double curDegree = minDegrees;
		double curValue = minValue;
		int i, inrad, outrad, labelrad, labeloutrad;

		inrad = scaleGetInnerRadius();
		outrad = scaleGetOuterRadius();
        labeloutrad = scaleGetLabelRadius();
        labelrad = scaleGetNumberRadius();

		for (i = 0; i <= numDivisions; i++)
		{
			// whether we make this tick mark big for a label
			boolean showlabel = (i % labelSkip == 0);

			if (showlabel)
			{
				String label = String.valueOf((int)curValue);
				Point labelPt = getPoint(curDegree, labelrad);
				// the following fixups arrange for the label's middle to be where
				// we draw it
				labelPt.x -= fontInfo.stringWidth(label) / 2;
				labelPt.y += fontInfo.getAscent() / 2;
				g.setColor(defaultLabelColor);
				g.drawString(label, labelPt.x, labelPt.y);
			}

			// draw the tick mark
			Point p1 = getPoint(curDegree, inrad);
			Point p2 = getPoint(curDegree, showlabel ? labeloutrad : outrad);
			g.setColor(defaultScaleColor);
			g.setXORMode(defaultScaleXORColor);
			g.drawLine(p1.x, p1.y, p2.x, p2.y);
			g.setPaintMode();
			// now perform iteration step
			curDegree += degreeStep;
			curValue += stepsPerDivision;
		}

		g.setColor(oldColor);
	}



	//////// fields - tunable numerics ///////////////////////////////////

	/**
	 * maximum pointing direction, in degrees
	 */
	protected double maxDegrees = 270.0;
	/**
	 * number of value units to count per tick
	 */
	protected double stepsPerDivision = 10.0;
	/**
	 * number of divisions; a tick mark is drawn at each end of each one
	 */
	protected int numDivisions = 10;
	/**
	 * how often to skip in generating labels
	 */
	protected int labelSkip = 1;


	///// static color-designations for subclasses ///////////////////

	public static final Color defaultLabelColor = Color.getColor("kh.awt.dial.labelColor", Color.black);
	public static final Color defaultScaleColor = Color.getColor("kh.awt.dial.scaleColor", Color.white);
	public static final Color defaultScaleXORColor = Color.getColor("kh.awt.dial.scaleXORColor", Color.black);
}
