package gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.zip.GZIPOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the one SimulatorFrame that the tests share, started the way the program starts it,
 * from a working folder of the tests' own that holds generated traces.
 */
public final class Ui {

	private static SimulatorFrame frame;

	private Ui() {
	}

	/**
	 * Writes traces/stanford/NAME: loops of eight over six branches, a loop branch, a random one,
	 * one always taken, one that copies the random one, an alternating one and one always taken.
	 * Any four branches in a row hold a taken one, so a 4-bit global history is never 0 after the
	 * first branch.
	 */
	public static File trace(String name, int lines, long seed) {
		File f = new File("traces/stanford/" + name);
		f.getParentFile().mkdirs();
		Random random = new Random(seed);
		try (PrintWriter pw = new PrintWriter(f)) {
			int written = 0;
			boolean alternate = false;
			for (int i = 0; written < lines; i++) {
				boolean r = random.nextBoolean();
				alternate = !alternate;
				boolean[] outcomes = { i % 8 != 7, r, true, r, alternate, true };
				for (int b = 0; b < outcomes.length && written < lines; b++, written++) {
					pw.println((outcomes[b] ? "B " : "N ") + (100 + 101 * b) + " " + (40 + b));
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return f;
	}

	/**
	 * Writes traces/spec2000/traces.gz: records of six branches in turn, every third one not taken,
	 * as 4 little-endian bytes with the taken flag in bit 31.
	 */
	public static File spec(int records) {
		File f = new File("traces/spec2000/traces.gz");
		f.getParentFile().mkdirs();
		try (OutputStream out = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(f)))) {
			for (int i = 0; i < records; i++) {
				int record = (100 + 101 * (i % 6)) | (i % 3 != 0 ? 0x80000000 : 0);
				out.write(record);
				out.write(record >> 8);
				out.write(record >> 16);
				out.write(record >>> 24);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return f;
	}

	/** Selects the first SPEC 2000 benchmark, 099.go, beside the Stanford traces selected. */
	public static void selectSpec() {
		edt(() -> gui.traces.SPEC2000TracesGUI.getInstance().getJList().setSelectedIndex(0));
	}

	/**
	 * The shared frame, started by SimulatorFrame.main once the traces are in place beside a copy
	 * of the project's images and help pages.
	 */
	public static synchronized SimulatorFrame frame() {
		if (frame == null) {
			// the list reads its traces once, when the frame is built; FTOWER is long enough to abort
			trace("FSORT.TRA", 3001, 1);
			trace("FMATRIX.TRA", 2000, 2);
			trace("FTOWER.TRA", 200000, 3);
			for (String dir : new String[] { "images", "help" }) {
				File[] files = new File(System.getProperty("basedir"), dir).listFiles();
				new File(dir).mkdirs();
				for (File f : files) {
					try {
						Files.copy(f.toPath(), new File(dir, f.getName()).toPath(),
								StandardCopyOption.REPLACE_EXISTING);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			}
			SimulatorFrame.main(new String[0]);
			for (Frame f : Frame.getFrames()) {
				if (f instanceof SimulatorFrame) {
					frame = (SimulatorFrame) f;
				}
			}
		}
		return frame;
	}

	/**
	 * Runs r on the event thread and waits for it. A dialog that no test answers would hold it
	 * for good, so after a while the dialogs are closed and the test fails.
	 */
	public static void edt(Runnable r) {
		FutureTask<Void> task = new FutureTask<Void>(r, null);
		SwingUtilities.invokeLater(task);
		try {
			task.get(60, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					w.dispose();
				}
			}
			throw new AssertionError("the event thread did not run the action", e);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw new RuntimeException(e.getCause());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** For actions that open a modal dialog, which the test then answers. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	public static void waitFor(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Every component below root, menu items included. */
	public static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			collect(child, type, found);
		}
	}

	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		for (T c : all(root, type)) {
			if (test.test(c)) {
				return c;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " found");
	}

	/** The button or menu item with this text in the frame. */
	public static <T extends AbstractButton> T button(Class<T> type, String text) {
		return find(frame(), type, b -> text.equals(b.getText()));
	}

	public static JButton button(String text) {
		return button(JButton.class, text);
	}

	/** The component laid out right after the label with this text, as the grids add them. */
	public static Component field(Container panel, String label) {
		JLabel l = find(panel, JLabel.class, x -> label.equals(x.getText()));
		Container parent = l.getParent();
		for (int i = 0; i < parent.getComponentCount(); i++) {
			if (parent.getComponent(i) == l) {
				return parent.getComponent(i + 1);
			}
		}
		throw new AssertionError(label);
	}

	/** Selects the tab with this title, wherever it is. */
	public static void tab(String title) {
		JTabbedPane pane = find(frame(), JTabbedPane.class, t -> t.indexOfTab(title) >= 0);
		edt(() -> pane.setSelectedIndex(pane.indexOfTab(title)));
	}

	/** Selects a predictor tab, from the Results tab as a user starts a simulation. */
	public static void predictor(String title) {
		tab("Results");
		tab("Predictors");
		tab(title);
	}

	/** Waits until the event thread has handled, or opened a modal dialog for, what came before. */
	public static void flush() {
		edt(() -> {
		});
	}

	/** Waits up to 10 s for a showing window that passes the test. */
	public static Window window(Predicate<Window> test) {
		AtomicReference<Window> found = new AtomicReference<Window>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && test.test(w)) {
					found.set(w);
				}
			}
			return found.get() != null;
		}, 10);
		return found.get();
	}

	/**
	 * Sends a mouse event to the listeners that wait for one, as a user's click does, and waits
	 * until it is handled or has opened a modal dialog.
	 */
	public static void mouse(Component c, int id) {
		later(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 1, 1, 1, false)));
		flush();
	}

	/** Types text into a field, ending with the key release that its listener waits for. */
	public static void type(JTextField field, String text) {
		edt(() -> {
			field.setText(text);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_SPACE, ' '));
		});
	}

	/** Picks this file in the file chooser that is showing. */
	public static void choose(File file) {
		JFileChooser chooser = all(window(w -> !all(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
		edt(() -> {
			chooser.setSelectedFile(file.getAbsoluteFile());
			chooser.approveSelection();
		});
	}

	/**
	 * Waits for a modal dialog, presses its button with this text, lets the action that opened it
	 * go on, and returns its message.
	 */
	public static String answer(String buttonText) {
		Window dialog = window(w -> w instanceof JDialog);
		List<JOptionPane> panes = all(dialog, JOptionPane.class);
		String message = panes.isEmpty() ? "" : String.valueOf(panes.get(0).getMessage());
		JButton b = find(dialog, JButton.class, x -> buttonText.equals(x.getText()));
		edt(b::doClick);
		waitFor(() -> !dialog.isShowing(), 10);
		flush();
		return message;
	}

	/** Presses Simulate and waits until the run has shown its results. */
	public static void simulate() {
		run(button("Simulate"));
	}

	/** Presses a button that starts a simulation and waits until the run has ended. */
	public static void run(JButton b) {
		waitFor(() -> !SimulatorFrame.simulationjProgressBar.isVisible(), 120);
		edt(b::doClick);
		waitFor(SimulatorFrame.simulationjProgressBar::isVisible, 10);
		waitFor(() -> !SimulatorFrame.simulationjProgressBar.isVisible(), 120);
	}

	/** Runs the predictor of this panel for the unbiased branches, then sets it back to all. */
	public static void simulateUnbiased(JPanel predictor) {
		radio(predictor, "UnBiased branches");
		try {
			simulate();
		} finally {
			radio(predictor, "All branches");
		}
	}

	public static void radio(Container panel, String text) {
		JRadioButton b = find(panel, JRadioButton.class, x -> text.equals(x.getText()));
		edt(() -> b.setSelected(true));
	}

	public static String results() {
		return SimulatorFrame.resultsjTextPane.getText();
	}

	/** The text of the newest details list in the results. */
	public static String details() {
		List<JTextArea> areas = all(SimulatorFrame.resultsjTextPane, JTextArea.class);
		return areas.get(areas.size() - 1).getText();
	}

	/** Leaves only the named Stanford traces selected. */
	public static void select(String... traces) {
		edt(() -> {
			javax.swing.JList list = gui.traces.StanfordTracesGUI.getInstance().getJList();
			list.clearSelection();
			gui.traces.SPEC2000TracesGUI.getInstance().getJList().clearSelection();
			for (String t : traces) {
				for (int i = 0; i < list.getModel().getSize(); i++) {
					if (t.equals(list.getModel().getElementAt(i))) {
						list.addSelectionInterval(i, i);
					}
				}
			}
			if (list.getSelectedIndices().length != traces.length) {
				throw new AssertionError("not all listed: " + String.join(" ", traces));
			}
		});
	}
}
