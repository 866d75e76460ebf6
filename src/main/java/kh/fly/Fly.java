/*
 * Starts the program. It runs a console shell, opens a serial port and builds the link to the
 * flight computer. With "-down" as the first argument, it also downloads the assembled program. It
 * then opens the main, MCU and engine instrument windows, which all share that one link.
 */
package kh.fly;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

import kh.util.Debug;

import java.io.IOException;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

import kh.hc11.AssemblerException;
import kh.hc11.McuFrame;
import kh.shell.Shell;

public class Fly
{
	/** Connection to flight computer */
	private FlyLink link;

	private JFrame mainFrame;

	/*
	*Args:
	*	-down Download our program
	*/
	Fly(String[] args) throws Exception {
		Shell shell = new Shell(System.in, System.out);
		Thread shellThread = new Thread(shell, "Shell");
		// As a daemon thread, the shell does not keep the JVM alive once the windows are gone.
		shellThread.setDaemon(true);
		shellThread.start();

		Debug.infoln("Opening port");
		CommPortIdentifier id = CommPortIdentifier.getPortIdentifier("/dev/cua0");
		// Waits up to 100 ms for the port to be handed over.
		SerialPort port = (SerialPort)id.open("Cyberfly", 100);

		Debug.infoln("Creating link");
      	link = new FlyLink(port);
		Debug.infoln("Link created");

		if (args.length > 0 && args[0].equals("-down")) {
			// Runs before the main frame is created, so the download finishes before any window
			// appears.
			download();
		}

		mainFrame = new MainFrame(this);
		mainFrame.show();
		(new McuFrame(link)).show();
		(new EnginePanel(link.getInputs())).show();
	}

	public FlyLink getLink() {
		return link;
	}

	void download()
	throws AssemblerException, InterruptedException, IOException {
		ProgressMonitor monitor = new ProgressMonitor(mainFrame,
			"Downloading", "", 0, 100);
		monitor.setMillisToPopup(0);
		try {
		    link.assembleDownload(getClass().getResource("cyberfly.asm"), monitor);
		}
		finally {
		    // Closes the monitor in a finally block, so the progress popup goes away even if
		    // assembly or transfer throws.
		    monitor.close();
		}

}

	public static void main(String[] args) {
		try {
			new Fly(args);
		} catch (Exception e) {
			// Any startup failure, such as a missing port or a failed download, is reported here
			// instead of ending main with a stack trace.
			Debug.exception(e);
		}


	}
}
