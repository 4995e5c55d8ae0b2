/*
 * Checks the simulator window as a user meets it: its size and centred position, its tabs and
 * trace lists, and the label and field layout of each parameter panel, then the precision, look
 * and feel and status bar menu items, the help and project links, and the question asked on exit.
 * Links are observed through an xdg-open script written into bin that appends each URL it is given
 * to opened.txt, so the test reads that file instead of a browser. Settings a test changes are
 * restored in finally blocks.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.detectors.DetectorGUI;
import gui.predictors.GAgGUI;
import gui.predictors.GShareGUI;
import gui.predictors.PAgGUI;
import gui.predictors.PApGUI;
import gui.predictors.PerceptronGUI;
import gui.traces.SPEC2000TracesGUI;
import gui.traces.StanfordTracesGUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** J1 start, J9 options, J10 help and J11 exit. */
class FrameTest {

	@Test
	void startOpensCentredWindowWithListsAndLaidOutParameterGrids() {
		SimulatorFrame f = Ui.frame();
		assertTrue(f.isShowing());
		// Centring means x is half of the width left over: a screen 1920 wide gives (1920 - 1000)
		// / 2 = 460.
		assertEquals(new Dimension(1000, 650), f.getSize());
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		assertEquals((screen.width - 1000) / 2, f.getX());
		assertEquals((screen.height - 650) / 2, f.getY());
		assertTrue(f.getIconImage().getWidth(null) > 0);
		for (String tab : new String[] { "Stanford", "SPEC 2000", "Detector", "Predictors", "Gag", "Gshare", "Pag",
				"Pap", "Perceptron", "Results", "Charts" }) {
			Ui.tab(tab);
		}
		JList stanford = StanfordTracesGUI.getInstance().getJList();
		assertTrue(contains(stanford, "FSORT.TRA") && contains(stanford, "FMATRIX.TRA"));
		assertEquals(17, SPEC2000TracesGUI.getInstance().getJList().getModel().getSize());
		assertTrue(Ui.button("Simulate").getIcon().getIconWidth() > 0);

		Ui.tab("Results");
		Ui.tab("Detector");
		grid(DetectorGUI.getInstance().getDetectorPanel(), "Local history", "Global history", "Path");
		Ui.predictor("Gag");
		grid(GAgGUI.getInstance().getPredictorPanel(), "Global history", "PHT size", "PC low", "Automaton");
		Ui.predictor("Gshare");
		grid(GShareGUI.getInstance().getPredictorPanel(), "Global history", "PHT size", "PC low", "Automaton");
		Ui.predictor("Pag");
		grid(PAgGUI.getInstance().getPredictorPanel(), "HT size", "PC low", "Local history", "PHT size",
				"Global history", "Automaton");
		Ui.predictor("Pap");
		grid(PApGUI.getInstance().getPredictorPanel(), "Global history", "PBHT size", "PC low", "Local history",
				"PPHT size", "Automaton");
		Ui.predictor("Perceptron");
		grid(PerceptronGUI.getInstance().getPredictorPanel(), "Perceptrons (N)", "Global history (h)", "Threshold",
				"Weight bits");
	}

	private static boolean contains(JList list, String name) {
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (name.equals(list.getModel().getElementAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** Each label heads its row, in one column, with its field laid out to its right. */
	private static void grid(Container panel, String... labels) {
		// The frame is validated first, so positions and sizes are read after layout.
		Ui.edt(Ui.frame()::validate);
		Integer column = null;
		int lastY = -1;
		for (String text : labels) {
			JLabel label = Ui.find(panel, JLabel.class, l -> text.equals(l.getText()));
			Component field = Ui.field(panel, text);
			assertTrue(field.getWidth() > 0 && field.getHeight() > 0, text);
			// The field must start at or past the label's right edge and share its top y.
			assertTrue(field.getX() >= label.getX() + label.getWidth(), text);
			assertEquals(label.getY(), field.getY(), text);
			// Rows go down in the order the labels are given, and every label shares the x of the
			// first.
			assertTrue(label.getY() > lastY, text);
			lastY = label.getY();
			if (column != null) {
				assertEquals(column.intValue(), label.getX(), text);
			}
			column = label.getX();
		}
	}

	@Test
	void precisionCutsTheNextResultsAndLookAndFeelAndStatusBarFollowTheMenu() {
		Ui.frame();
		// Choosing 2 decimals affects only results produced afterwards, so only the last Ap line
		// is checked; earlier runs in the pane may show more digits.
		Ui.edt(Ui.button(JRadioButtonMenuItem.class, "2 decimals")::doClick);
		try {
			Ui.select("FSORT.TRA");
			Ui.predictor("Gag");
			Ui.simulate();
			Matcher m = Pattern.compile("Accuracy of prediction \\(Ap\\) = (\\d+\\.(\\d+)) \\[%\\]\\s*$",
					Pattern.MULTILINE).matcher(Ui.results());
			String last = null;
			while (m.find()) {
				last = m.group(2);
			}
			assertTrue(last != null && last.length() <= 2, last);
		} finally {
			Ui.edt(Ui.button(JRadioButtonMenuItem.class, "3 decimals")::doClick);
		}
		// Choosing 3 decimals again sets the static precision back to 3 for the tests that follow.
		assertEquals(3, SimulatorFrame.precision);

		// Selecting Napkin fails with a ClassNotFoundException shown in a dialog and a failure
		// message in the status bar; Metal then succeeds.
		Ui.mouse(Ui.button(JMenuItem.class, "Napkin"), MouseEvent.MOUSE_PRESSED);
		assertTrue(Ui.answer("OK").contains("ClassNotFoundException"));
		assertEquals("unable to change look and feel", SimulatorFrame.statusBarjLabel.getText());
		Ui.mouse(Ui.button(JMenuItem.class, "Metal"), MouseEvent.MOUSE_PRESSED);
		assertEquals("look and feel changed", SimulatorFrame.statusBarjLabel.getText());
		assertEquals("Metal", UIManager.getLookAndFeel().getName());

		JCheckBoxMenuItem statusBar = Ui.button(JCheckBoxMenuItem.class, "status bar");
		Ui.edt(statusBar::doClick);
		assertFalse(SimulatorFrame.statusBarjLabel.isVisible());
		Ui.edt(statusBar::doClick);
		assertTrue(SimulatorFrame.statusBarjLabel.isVisible());
	}

	/**
	 * The browser is reached through xdg-open; the tests put their own first on the PATH, which
	 * records the URL it is given.
	 */
	@Test
	void helpPagesAndProjectLinkOpenWhereTheyExist() throws Exception {
		File opened = new File("opened.txt");
		File xdgOpen = new File("bin/xdg-open");
		xdgOpen.getParentFile().mkdirs();
		// The script writes to the absolute path of opened.txt, so it records URLs whatever
		// directory it is run from.
		Files.write(xdgOpen.toPath(), ("#!/bin/sh\necho \"$1\" >> " + opened.getAbsolutePath() + "\n").getBytes());
		xdgOpen.setExecutable(true);
		// Old entries are deleted so page(opened, n) counts only the URLs opened by this test.
		opened.delete();
		Ui.frame();

		Ui.edt(Ui.button(JMenuItem.class, "USER GUIDE...")::doClick);
		assertEquals("help/SPS_how_to.html", page(opened, 1));

		Ui.select("FSORT.TRA");
		Ui.predictor("Gag");
		Ui.simulateUnbiased(GAgGUI.getInstance().getPredictorPanel());
		List<JButton> details = Ui.all(SimulatorFrame.resultsjTextPane, JButton.class);
		// The last button in the results pane belongs to the newest unbiased run and opens the
		// analytical model page.
		Ui.edt(details.get(details.size() - 1)::doClick);
		assertEquals("help/analytical_model.html", page(opened, 2));

		Ui.later(Ui.button(JMenuItem.class, "About...")::doClick);
		java.awt.Window about = Ui.window(w -> w instanceof JDialog && "About...".equals(((JDialog) w).getTitle()));
		JLabel link = Ui.find(about, JLabel.class, l -> l.getText().contains("Project page"));
		Ui.mouse(link, MouseEvent.MOUSE_CLICKED);
		// Clicking the label in the About dialog opens the project link, which is the third URL
		// recorded.
		Ui.waitFor(() -> lines(opened).size() == 3, 10);
		assertEquals("http://sourceforge.net/projects/abps", lines(opened).get(2));
		Ui.answer("Close");
	}

	private static List<String> lines(File f) {
		try {
			// Before the script first runs the file does not exist, which counts as no lines, so
			// waitFor keeps polling.
			return f.exists() ? Files.readAllLines(f.toPath()) : List.of();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The n-th page opened, relative to the working folder, once it is checked to exist there. */
	private static String page(File opened, int n) {
		Ui.waitFor(() -> lines(opened).size() == n, 10);
		String prefix = "file:///" + System.getProperty("user.dir") + "/";
		String url = lines(opened).get(n - 1);
		assertTrue(url.startsWith(prefix), url);
		String page = url.substring(prefix.length());
		assertTrue(new File(page).isFile(), page);
		return page;
	}

	@Test
	void exitAndClosingAskFirstAndNoKeepsTheWindow() {
		SimulatorFrame f = Ui.frame();
		Ui.later(Ui.button(JMenuItem.class, "Exit")::doClick);
		// Answering No, both to Exit and to the question raised by the window-closing event, keeps
		// the frame showing.
		assertEquals("Are you sure?\nDon't wory... there's no sugar!", Ui.answer("No"));
		Ui.later(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		Ui.answer("No");
		assertTrue(f.isShowing());
	}
}
