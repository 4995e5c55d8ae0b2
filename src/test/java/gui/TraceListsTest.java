/*
 * Checks the Stanford and SPEC 2000 trace panels: their select all and deselect all buttons,
 * adding a trace through a file chooser and removing it after a confirmation. Throughout, the
 * "stanford:" and "spec 2000:" labels must show how many traces are selected.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gui.traces.SPEC2000TracesGUI;
import gui.traces.StanfordTracesGUI;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

/** J2: the trace lists, their buttons and the selection counters. */
class TraceListsTest {

	/**
	 * The buttons get a dispatched MOUSE_CLICKED event rather than doClick, the same way Ui.mouse
	 * delivers a user's click.
	 */
	private static void click(Component panel, String text) {
		Ui.mouse(Ui.find(panel, JButton.class, b -> text.equals(b.getText())), MouseEvent.MOUSE_CLICKED);
	}

	private static String counter(String prefix) {
		return Ui.find(Ui.frame(), JLabel.class, l -> l.getText().startsWith(prefix)).getText();
	}

	@Test
	void buttonsSelectAddAndRemoveTracesAndTheCountersFollow() {
		Ui.frame();
		Component stanford = StanfordTracesGUI.getInstance().getTracesjPanel();
		Component spec = SPEC2000TracesGUI.getInstance().getTracesjPanel();
		JList list = StanfordTracesGUI.getInstance().getJList();
		// The list size is taken first, so that adding and removing a trace can be checked against
		// it.
		int size = list.getModel().getSize();
		Ui.tab("Stanford");

		click(stanford, "Select all");
		assertEquals(size, list.getSelectedIndices().length);
		assertEquals("stanford: " + size, counter("stanford:"));
		click(stanford, "Deselect all");
		assertEquals("stanford: 0", counter("stanford:"));

		click(stanford, "Add");
		// The added trace goes to the end of the list, at index size, and Ui.flush waits until the
		// list holds it.
		Ui.choose(new File("traces/stanford/FSORT.TRA"));
		Ui.flush();
		assertEquals(size + 1, list.getModel().getSize());
		assertEquals("FSORT.TRA", list.getModel().getElementAt(size));
		// Only the new entry is selected, so Remove takes out just that trace.
		Ui.edt(() -> list.setSelectedIndex(size));
		click(stanford, "Remove");
		assertEquals("Remove the selected traces?", Ui.answer("Yes"));
		assertEquals(size, list.getModel().getSize());

		Ui.tab("SPEC 2000");
		click(spec, "Select all");
		assertEquals("spec 2000: 17", counter("spec 2000:"));
		click(spec, "Deselect all");
		assertEquals("spec 2000: 0", counter("spec 2000:"));
		click(spec, "Select all");
		// After select all on the SPEC 2000 tab, leaving that tab must bring its counter back to
		// 0.
		Ui.tab("Stanford");
		assertEquals("spec 2000: 0", counter("spec 2000:"));
	}
}
