package kh.fly;

import kh.util.NamedValue;

public
class AnalogInNamedValue implements NamedValue {
	//Dummy value returned when not connected
	static int testValue;

	private FlyLink mcu;

	private Object name;

	/**
	* Which analog board is this for?
	*/
	private int unit;

	/**
	* Which input are we reading from?
	*/
	private int channel;

	public AnalogInNamedValue(FlyLink mcu, int unit, int channel, Object name) {
		this.name = name;
		this.mcu = mcu;
		this.unit = unit;
		this.channel = channel;
	}

	public Object getName() {
		return name;
	}

	public double getValue() throws Exception {
		//TODO: better test for connectedness
		if (mcu.isConnected()) {
			return mcu.getAtoD(unit, channel);
		} else {
			testValue = (testValue + 10) % 400;
			return testValue;
		}
	}
}
