package kh.fly;

import java.io.IOException;

import javax.comm.SerialPort;

import kh.hc11.Hc11Constants;
import kh.hc11.McuLink;
import kh.util.Assert;
import kh.util.CachingNamedValue;
import kh.util.LinearScaledValue;
import kh.util.NamedValue;
import kh.util.NamedValueSet;
import kh.util.ObservableNamedValue;

/**
* Like kh.hc11.McuLink except with additional functionality specific to
* the fly.
*/
public
class FlyLink extends McuLink {
	private boolean OCRunning[] = new boolean[Hc11Constants.numOCchannels];

	public FlyLink() {
		createNamedValues();
	}

	public FlyLink(SerialPort port)
	throws IOException, InterruptedException {
		super(port);
		createNamedValues();
	}

	private NamedValueSet inputs = new NamedValueSet();

	public NamedValueSet getInputs() {
		return inputs;
	}

	/**
	* Create NamedValues for all our inputs
	*/
	private void createNamedValues() {
		//Create the analogs
		for (int unit = 0; unit < 1; unit++) {
			for (int channel = 0; channel < 8; channel++) {
				NamedValue rawv = new AnalogInNamedValue(this, unit, channel,
					"RawAnalog" + unit + "." + channel);
				try {
					ObservableNamedValue v = new CachingNamedValue("CachedAnalog" + unit + "." + channel,
						rawv, 5000l);
					inputs.put(v);
				} catch (Exception e) {
					throw new Error(e.toString());
				}
			}
		}

		//Take the analogs and add real-unit labels
		inputs.put(new LinearScaledValue(inputs.get("CachedAnalog0.1"),
			"EngineRPM", 0, 4096, 0d, 8000d)); //TODO:calibrate
		inputs.put(new LinearScaledValue(inputs.get("CachedAnalog0.2"),
			"OilPress", 0, 4096, 0d, 100d)); //TODO: calibrate
		inputs.put(new LinearScaledValue(inputs.get("CachedAnalog0.3"),
			"WaterPress", 0, 4096, 0d, 20d)); //TODO:calibrate
		inputs.put(new LinearScaledValue(inputs.get("CachedAnalog0.4"),
			"ManifoldPress", 0, 4096, 0d, 50d)); //TODO:calibrate
		inputs.put(new LinearScaledValue(inputs.get("CachedAnalog0.5"),
			"WaterTemp", 0, 4096, 0d, 300d)); //TODO:calibrate
		inputs.put(new LinearScaledValue(inputs.get("CachedAnalog0.6"),
			"OilTemp", 0, 4096, 0d, 400d)); //TODO:calibrate
	}

	private static int flags[] = {0x40, 0x20, 0x10, 0x08};
	private static int tctls[] = {0xc0, 0x30, 0x0c, 0x03};

	private int uSecToTick(int usec) {
		return usec * 2; //2Mhz = 2ticks/usec
	}

	/**
	* Get state of a servo
	* @param ch Output compare channel 2-5
	* @return Position -1.0 to 1.0
	*/
	public float getServo(int ch) throws IOException {
		return getServoUsec(ch) / 1000f - 1f;
	}

	/**
	* Get state of a servo
	* @param ch Output compare channel 2-5
	* @return Actual pulse length in microseconds
	*/
	private int getServoUsec(int ch) throws IOException {
		return tickToUsec(readWord((ch - 2) * 4));
	}

	public int getAtoD(int unit, int channel) throws IOException {
		return readWord(Hc11Constants.FGblAtoDunit0 + unit * 16 + channel * 2);
	}

	private int tickToUsec(int tick) {
		return tick / 2; //2Mhz = 2ticks/usec
	}

	/**
	* Set servo position
	* @param ch Output compare channel 2-5
	* @param pos Position -1.0 to 1.0
	*/
	public void setServo(int ch, float pos) throws IOException {
		setServoUsec(ch, (int) (1000d * (1d + pos)));
	}

	/**
	* Set servo position
	* @param ch Output compare channel 2-5
	* @param usec Position in microseconds
	*/
	private void setServoUsec(int ch, int usec) throws IOException {
		OCDutyCycle(ch, usec, 30000);
	}

	public void OCDutyCycle(int channel, int usecOn, int usecTotal) throws IOException {
		//Channels 2 to 5
		//TODO:see if channel 1 works

		//Set pulse length parameters
		Assert.check(channel >= 2 && channel <= 5);
		if (usecOn > 0)
			writeWord((channel - 2) * 4, uSecToTick(usecOn));
		if (usecTotal > 0)
			writeWord(2 + (channel - 2) * 4, uSecToTick(usecTotal));

		//Start the output pulse if not already started
		OCStart(channel);
	}

	private void OCStart(int channel) throws IOException {
		Assert.check(channel >= 2 && channel <= 5);
		channel -= 2;

		if (OCRunning[channel])
			return;

		//Start output compare engine
		int hdlr = readWord(Hc11Constants.FVectOC2On + 2 * channel); //Handler address
		writeWord(Hc11Constants.FIntOC2 - 3 * channel, hdlr); //Output compare handler address
		mask(Hc11Constants.FRegTCTL1, 0xff, tctls[channel]); //TCTL1 - output compare action
		mask(Hc11Constants.FRegTFLG1, 0xff, flags[channel]); //TFLG1 - clear flag
		mask(Hc11Constants.FRegTMSK1, 0xff, flags[channel]); //TMSK1 - enable interrupt
		OCRunning[channel] = true;
	}
}
