package util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a URL in the user's browser.
 */
public class BrowserLauncher {

	/**
	 * Uses java.awt.Desktop where it supports BROWSE, otherwise xdg-open. A failure is shown
	 * through GUI.displayException.
	 */
	public static void openURL(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				new ProcessBuilder("xdg-open", url).start();
			}
		} catch (Exception e) {
			GUI.displayException(null, "Could not open " + url + ": " + e);
		}
	}
}
