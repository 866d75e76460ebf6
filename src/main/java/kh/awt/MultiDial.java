package kh.awt;

import javax.swing.JComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import kh.math.DoubleRange;
import kh.util.Debug;
import kh.util.WarningValueReceiver;

/**
 * A compound dial which can have multiple dial displays
 * installed, and shows one at a time (clicking toggles between them)
 * <p>
 * This gets around a problem in the java AWT lacking composition - that
 * you need to decide what bargraph style to apply to a given numeric
 * display at compile-time of the GUI software.
 * <p>
 * This class includes a mouse listener so that clicking on itself
 * will "rotate" through the different component dials (this may not
 * be a good idea with other AwtValueRecievers which need to handle
 * mouse-clicks on behalf of the user).
 *
 * @see kh.awt.AnalogDigitalDial
 */
public class MultiDial extends JComponent
	implements AwtValueReceiver
{
	/// default constructor
	public MultiDial()
	{
		super();
		// Now add a MouseListener/AdapterListener to myself,
		// to implement my own extension to allow swapping back
		// and forth between the installed displays
		addMouseListener(new MultiMouseListener(this));
		addComponentListener(new ResizeListener(this));
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	}

	/**
	 * change which component is shown in the main dial space.
	 * <p>
	 * If <tt>newDial</tt> is not yet part of this Dial, note that our
	 * listeners for dial wiring won't have been added to it
	 * (user must do that themselves)
	 */
	public WarningValueReceiver setVisibleDial(AwtValueReceiver newDial)
	{
		// swap the components
		Debug.debugln("MultiDial.setVisibleDial: " + newDial);
		AwtValueReceiver old = curVisible;
		if (old != null)
		{
			remove(old.getComponent());
		}
		curVisible = newDial;
		if (curVisible != null)
		{
			Component comp = curVisible.getComponent();
			add(comp, 0);
		}
		repaint();
		Debug.debugln(
			"MultiDial: size " + getSize() +
			" prefer " + getPreferredSize());
		return old;
	}

	///////// AwtValueReceiver interface ///////////////////////////////

	public JComponent getComponent() { return this; }

	/**
	 * Add a dial display component and make it the visible one.
	 */
	public void addDial(AwtValueReceiver dial)
	{
		dials.addElement(dial);
		setVisibleDial(dial);
	}

	///////// subsidiary components performing ValueReceiver functions ///

	/**
     @see AwtValueReceiver#setAdvisoryRanges
     */
	public void setAdvisoryRanges(DoubleRange[] array)
	{
		Enumeration enums = dials.elements();
		while(enums.hasMoreElements())
		{
			AwtValueReceiver dial = (AwtValueReceiver)(enums.nextElement());
			dial.setAdvisoryRanges(array);
		}
	}

	/**
     @see AwtValueReceiver#setWarningRanges
     */
	public void setWarningRanges(DoubleRange[] array)
	{
		Enumeration enums = dials.elements();
		while(enums.hasMoreElements())
		{
			AwtValueReceiver dial = (AwtValueReceiver)(enums.nextElement());
			dial.setWarningRanges(array);
		}
	}

	/**
     @see AwtValueReceiver#getAdvisoryRanges
     */
	public DoubleRange[] getAdvisoryRanges()
	{
		return ((AwtValueReceiver)(dials.elementAt(0))).getAdvisoryRanges();
	}

	/**
     @see AwtValueReceiver#getWarningRanges
     */
	public DoubleRange[] getWarningRanges()
	{
		return ((AwtValueReceiver)(dials.elementAt(0))).getWarningRanges();
	}

	/** pass-on - send data to all sub-dials
	 * @param newVal new value of 'input' to give to the dial
	 */
	public void setValue(double newVal)
	{
		Enumeration enums = dials.elements();
		while(enums.hasMoreElements())
		{
			AwtValueReceiver dial = (AwtValueReceiver)(enums.nextElement());
			dial.setValue(newVal);
		}
	}

	/** set value for the minimum possible (0% fill) - send data to all sub-dials
	 * @param newVal new value of minValue
	 */
	public void setMinValue(double newVal)
	{
		Enumeration enums = dials.elements();
		while(enums.hasMoreElements())
		{
			AwtValueReceiver dial = (AwtValueReceiver)(enums.nextElement());
			dial.setMinValue(newVal);
		}
	}

	/** set value for the maximum possible (100% fill) - send data to all sub-dials
	 * @param newVal new value of maxValue
	 */
	public void setMaxValue(double newVal)
	{
		Enumeration enums = dials.elements();
		while(enums.hasMoreElements())
		{
			AwtValueReceiver dial = (AwtValueReceiver)(enums.nextElement());
			dial.setMaxValue(newVal);
		}
	}

	///////// MouseListener stuff ////////////////////////////////////////

	/**
	 * small listener which shows the next dial in the list when clicked
	 */
	private static class MultiMouseListener extends MouseAdapter
	{
		///// constructor
		MultiMouseListener(MultiDial dial)
		{
			super();
			multiDial = dial;
		}
		private MultiDial multiDial;

		///// interface
		public void mouseClicked(MouseEvent e)
		{
			Debug.debugln("MultiMouseClick entered");
			if (multiDial.curVisible == null)
				return;

			int curIndex = multiDial.dials.indexOf(multiDial.curVisible);
			int newIndex = curIndex != multiDial.dials.size() - 1 ?
				curIndex + 1 : 0;
			AwtValueReceiver newDial = (AwtValueReceiver)
				multiDial.dials.elementAt(newIndex);
			Debug.debugln("MultiMouseClick - new dial: " + newDial);
			multiDial.setVisibleDial(newDial);
		}
	}

	///////// sizing //////////////////////////////////

	/**
	 * Listener which passes our own size on to each member dial
	 */
    static private class ResizeListener extends ComponentAdapter
	{
		///// constructor
        private MultiDial multiDial;
		ResizeListener(MultiDial dial)
		{
			super();
			multiDial = dial;
		}
		public void componentResized(ComponentEvent ev)
		{
			// copy size to each of our children
			Dimension size = multiDial.getSize();
			Debug.debugln("Resized - telling child " + size);
			Enumeration enums = multiDial.dials.elements();
			while(enums.hasMoreElements())
			{
				AwtValueReceiver receiver = (AwtValueReceiver)(enums.nextElement());
				receiver.getComponent().setSize(size);
			}
		}
	}

	/////////// fields ///////////////////////////////

	/**
	 * list of dials which we're to choose from when displaying
	 * one.
	 */
	private Vector dials = new Vector();

	/**
	 * Dial which we're currently displaying
	 */
	private AwtValueReceiver curVisible;
}
