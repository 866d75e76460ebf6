/*
 * Builds the main frame, loads a fixed start page into it and shows it, logging any IOException,
 * including a malformed URL.
 */
package kh.winner;

import java.io.IOException;

/**
 * The main app.
 */
public class Main {
	public static void main(String[] args) {
		try {
			MainFrame frame = new MainFrame();

			frame.setPage(new java.net.URL("http://www.homepage.example/~jsmith/index.html"));
			frame.show(true);
			}
		catch (IOException e) {
			kh.util.Debug.exception (e);
			}
		}
	}
