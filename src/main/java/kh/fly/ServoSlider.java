package kh.fly;

import javax.swing.JScrollBar;

import kh.util.Debug;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.IOException;

public class ServoSlider extends JScrollBar {
	private FlyLink link;
	private int channel;
	
	private class SliderListener implements AdjustmentListener {
		public void adjustmentValueChanged(AdjustmentEvent e) {
			updateMCU();
		}
	}
	
	/**
	 * Starts at 50 on a 0 to 100 range with extent 10, so the value can reach at most 90, which
	 * is full deflection. The starting position is sent to the link right away.
	 */
	public ServoSlider(FlyLink aLink, int aChannel) {
		super(JScrollBar.HORIZONTAL, 50, 10, 0, 100);
		link = aLink;
		channel = aChannel;
		
		setSize(300,46);
		
		addAdjustmentListener(new SliderListener());
		updateMCU();
	}
	
	/**
	 * Runs on every adjustment, including while dragging. An IOException becomes an unchecked
	 * Error.
	 */
	private void updateMCU() {
		try {
			float val = (float) (getValue() - getMinimum())
				/ (getMaximum() - getVisibleAmount() - getMinimum());
			Debug.debugln("Setting servo " + channel + " to " + val);
			link.setServo(channel, val);
		}
		catch (IOException ex) {
			throw new Error(ex.toString());
		}
	}
}
