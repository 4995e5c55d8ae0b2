package util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Small helpers shared by the windows and the simulation threads.
 */
public class GUI {

	/**
	 * Shows the message in an error dialog; the parent may be null.
	 */
	public static void displayException(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Gives the window the size asked for and centres it on the screen.
	 */
	public static void centerPosition(Window w, int width, int height) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		w.setSize(width, height);
		w.setLocation((screen.width - width) / 2, (screen.height - height) / 2);
	}

	/**
	 * The folder that results go to: results under the working directory.
	 */
	public static String getDefaultResultsDir() {
		return System.getProperty("user.dir") + "/results";
	}

	/**
	 * Creates the folder, parents included, when it is missing.
	 */
	public static void createDir(String path) {
		new File(path).mkdirs();
	}
}
