/*
 * Shows a frame with six engine gauges in a grid, each bound to one named input from the given
 * set. The frame is then sized to the content's preferred size.
 */
package kh.fly;

import javax.swing.JFrame;
import javax.swing.JPanel;

import kh.util.Debug;

import java.awt.Dimension;
import java.awt.GridLayout;

import kh.util.NamedValueSet;

public class EnginePanel extends JFrame
{
	public EnginePanel(NamedValueSet input) throws Exception
	{
		super("Engine Instruments");
		JPanel contentPane = new JPanel();
		setContentPane(contentPane);
		// Two rows of three, filled row by row: the tachometer and oil and water pressure on top,
		// then manifold pressure and the two temperatures.
		contentPane.setLayout(new GridLayout(2,3));
		contentPane.add(new TachometerPanel(input.get("EngineRPM")));
		contentPane.add(new PressurePanel(input.get("OilPress")));
		contentPane.add(new PressurePanel(input.get("WaterPress")));
		contentPane.add(new PressurePanel(input.get("ManifoldPress")));
		contentPane.add(new TemperaturePanel(input.get("WaterTemp")));
		contentPane.add(new TemperaturePanel(input.get("OilTemp")));
		Dimension prefer = contentPane.getPreferredSize();
		Debug.debugln("Engine size: " + prefer);
		setSize(prefer);
	}
}
