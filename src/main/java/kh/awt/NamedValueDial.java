package kh.awt;

import java.util.Observable;
import java.util.Observer;

import kh.util.ObservableNamedValue;

/**
 * This class is a sort-of wrapper which packages up
 * {@link ObservableNamedValue}, {@link AnalogDigitalDial}, and {@link MultiDial}
 * so that a timed-update bargraph is wrapped around the raw analog
 * dial.
 *
 * <p>The constructor installs an {@link AutoScrollBargraph};
 * further displays can be added with {@link #addDial}.
 *
 * <p>Calling this constructor will ensure that a proper Observer/Observable
 * relationship is maintained between a given value and its display.
 *
 * @see AnalogDigitalDial
 * @see AutoScrollBargraph
 * @see MultiDial
 */
public class NamedValueDial extends AnalogDigitalDial
{
	/**
	 * Constructor which takes a floating-point valued ObservableNamedValue
	 * and hooks it up to the display.
	 */
	public NamedValueDial(ObservableNamedValue value) throws Exception
	{
		super(value.getName().toString());
		// we install a MultiDial in the interior of the Analog dial,
		// and install an AutoScrollBargraph over it
		setAnalogDial(multi);
		multi.addDial(new AutoScrollBargraph(5000L));

		// install an update handler
		value.addObserver(new ValueWatcher());
		setValue(value.getValue());
	}

	/**
	 * add in additional displays to our interior
	 * @param dial display for the value to dial
	 */
	public void addDial(AwtValueReceiver dial)
	{
		multi.addDial(dial);
	}

	//////// private classes /////////////////////////////////////

	/**
	 * little Observer which watches the {@link ObservableNamedValue}
	 * and passes each new value on to the containing dial via setValue().
	 */
	private class ValueWatcher implements Observer
	{
		public void update(Observable watched, Object arg)
		{
			try
			{
				setValue(((ObservableNamedValue)watched).getValue());
			}
			catch (Exception e)
			{
				throw new Error(e.toString());
			}
		}
	}

	//////// fields //////////////////////////////////////////////

	/**
	 * The multiple displays are each ValueReceivers inserted
	 * into this MultiDial.
	 */
	private MultiDial multi = new MultiDial();
}
