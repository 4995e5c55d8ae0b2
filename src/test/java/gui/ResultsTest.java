/*
 * Runs two Gag simulations over FSORT.TRA and FMATRIX.TRA in the shared frame, with the results
 * cleared in between. It then checks that the previous and next buttons follow the caret between
 * the simulations of the second run, numbered 1 and 2. Finally it saves the results to a file and
 * clears them again.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.predictors.GAgGUI;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** J7: moving between simulations, saving and clearing the results. */
class ResultsTest {

	/**
	 * Previous and next are looked up by tooltip, the only text this test matches them on.
	 */
	private static JButton byTip(String tip) {
		return Ui.find(Ui.frame(), JButton.class, b -> tip.equals(b.getToolTipText()));
	}

	/** The results text from the caret on. */
	private static String fromCaret() throws Exception {
		// Previous and next move the caret to the start of a simulation, so the text from the
		// caret on begins with that simulation's header line.
		int caret = SimulatorFrame.resultsjTextPane.getCaretPosition();
		javax.swing.text.Document doc = SimulatorFrame.resultsjTextPane.getDocument();
		return doc.getText(caret, doc.getLength() - caret).trim();
	}

	/**
	 * The click opens a modal confirmation, so Ui.mouse returns once it shows; Ui.answer then
	 * presses Yes, after which the pane must be empty.
	 */
	private static void clear() {
		Ui.mouse(Ui.button("Clear results"), MouseEvent.MOUSE_CLICKED);
		assertEquals("Are you sure you want to clear all the results?", Ui.answer("Yes"));
		assertEquals("", SimulatorFrame.resultsjTextPane.getText());
	}

	@Test
	void previousNextSaveAndClearWorkOnTheSimulationsShown() throws Exception {
		Ui.frame();
		Ui.select("FSORT.TRA", "FMATRIX.TRA");
		Ui.predictor("Gag");
		Ui.simulate();
		// With nothing shown, neither navigation button may be enabled.
		clear();
		JButton previous = byTip("Go to the previous simulation");
		JButton next = byTip("Go to the next simulation");
		assertFalse(previous.isEnabled() || next.isEnabled());

		Ui.simulateUnbiased(GAgGUI.getInstance().getPredictorPanel());
		// The run leaves the caret at its newest simulation, so only previous is enabled.
		assertTrue(previous.isEnabled() && !next.isEnabled());
		Ui.edt(previous::doClick);
		assertTrue(fromCaret().startsWith("----------Simulation number: 1-----------"), fromCaret());
		assertTrue(!previous.isEnabled() && next.isEnabled());
		Ui.edt(next::doClick);
		assertTrue(fromCaret().startsWith("----------Simulation number: 2-----------"), fromCaret());

		File saved = new File("saved-results.txt");
		// Deleting first means the file read below can only come from this save.
		saved.delete();
		// Saving opens a modal chooser, which would hold Ui.edt until its timeout, so the click is
		// queued and Ui.choose answers the chooser.
		Ui.later(Ui.button("Save results")::doClick);
		Ui.choose(saved);
		Ui.waitFor(() -> "Results saved!".equals(SimulatorFrame.statusBarjLabel.getText()), 10);
		String text = new String(Files.readAllBytes(saved.toPath()));
		assertTrue(text.contains("Simulation for trace: FSORT.TRA") && text.contains("Simulation for trace: FMATRIX.TRA"));
		// Each details area stays hidden in the pane, yet its "PC: " text must still be in the
		// saved file.
		for (JTextArea details : Ui.all(SimulatorFrame.resultsjTextPane, JTextArea.class)) {
			assertFalse(details.isVisible());
			assertTrue(details.getText().startsWith("PC: ") && text.contains(details.getText()));
		}
		clear();
	}
}
