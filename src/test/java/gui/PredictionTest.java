/*
 * Tests the five predictors both through their tabs and directly on their classes. predict copies
 * a tab's settings into the static init data through the frame's non-public setPredictorInitData,
 * then runs a PredictorThread on FSORT.TRA on the calling thread and returns its result, so
 * spinner values given through set take effect at the next predict. Other tests run unbiased-only
 * simulations from the GUI, abort a long run, and check saturating counters, perceptron weights
 * and PAp's per-branch pattern entries. Spinners that are changed are reset in finally blocks.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beans.Branch;
import beans.ResultDetector;
import beans.ResultPredictor;

import gui.predictors.PAgGUI;
import gui.predictors.PApGUI;
import gui.predictors.PerceptronGUI;

import java.io.File;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

import predictor.PredictorThread;
import predictor.data.PredictorPagInitData;
import predictor.data.PredictorPapInitData;
import predictor.predictorImpl.PredictorPAP;
import predictor.predictorImpl.intrare.IntrarePHT;
import predictor.predictorImpl.peceptron.simplu.PerceptronSimplu;

/** J4 and J5 prediction, and J6 abort. */
class PredictionTest {

	/**
	 * Each pair holds the tab title and the predictor type name, which is also the name of the
	 * predictor panel and the heading of its results.
	 */
	private static final String[][] TABS = { { "Gag", "GAG" }, { "Gshare", "GSHARE" }, { "Pag", "PAG" },
			{ "Pap", "PAP" }, { "Perceptron", "PERCEPTRON" } };

	/** Sets the predictor up from its tab as the Simulate button does, then runs it on FSORT.TRA. */
	private static ResultPredictor predict(String type) throws Exception {
		Method setPredictorInitData = SimulatorFrame.class.getDeclaredMethod("setPredictorInitData", String.class);
		setPredictorInitData.setAccessible(true);
		// Exceptions from the reflective call are wrapped in a RuntimeException so that they can
		// leave the lambda.
		Ui.edt(() -> {
			try {
				setPredictorInitData.invoke(Ui.frame(), type);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		PredictorThread predictor = new PredictorThread("FSORT.TRA", 1);
		predictor.run();
		return predictor.getResultPredictor();
	}

	private static void set(JPanel panel, String label, Object value) {
		JSpinner spinner = (JSpinner) Ui.field(panel, label);
		Ui.edt(() -> spinner.setValue(value));
	}

	@Test
	void everyPredictorPredictsEveryBranchOfTheTrace() throws Exception {
		Ui.frame();
		JPanel perceptron = PerceptronGUI.getInstance().getPredictorPanel();
		for (String[] tab : TABS) {
			Ui.predictor(tab[0]);
			ResultPredictor r = predict(tab[1]);
			// Every predictor must count all 3001 instructions of FSORT.TRA.
			assertEquals(3001, r.getNrTotalInstructiuni(), tab[0]);
			assertTrue(r.getApGlobal() >= 0 && r.getApGlobal() <= 100, tab[0]);
			assertTrue(r.getNrPredictiiCorecte() > 0, tab[0]);
		}
		// The fast-path based perceptron must also report at least one perceptron used.
		Ui.radio(perceptron, "fast-path based");
		try {
			ResultPredictor r = predict("PERCEPTRON");
			assertEquals(3001, r.getNrTotalInstructiuni());
			assertTrue(r.getApGlobal() >= 0 && r.getApGlobal() <= 100);
			assertTrue(r.getUsedPerceptrons() > 0);
		} finally {
			Ui.radio(perceptron, "simple");
		}
	}

	@Test
	void pagAndPapTablesFollowTheirSizes() throws Exception {
		Ui.frame();
		JPanel pag = PAgGUI.getInstance().getPredictorPanel();
		JPanel pap = PApGUI.getInstance().getPredictorPanel();
		Ui.predictor("Pag");
		try {
			set(pag, "HT size", 1024);
			// A 1024-entry HT must still predict the whole trace before the size is set back to
			// 16.
			assertEquals(3001, predict("PAG").getNrTotalInstructiuni());
			set(pag, "HT size", 16);

			// PAg keys its PHT by the local history alone: its size is 2^HrL, and HrG changes nothing
			set(pag, "Local history", 6);
			set(pag, "Global history", 2);
			double ap = predict("PAG").getApGlobal();
			assertEquals(64, PredictorPagInitData.getNrIntrariPHT());
			set(pag, "Global history", 6);
			assertEquals(ap, predict("PAG").getApGlobal());
		} finally {
			set(pag, "HT size", 16);
			set(pag, "Local history", 4);
			set(pag, "Global history", 4);
		}
		Ui.predictor("Pap");
		try {
			set(pap, "PBHT size", 8192);
			assertEquals(3001, predict("PAP").getNrTotalInstructiuni());
		} finally {
			set(pap, "PBHT size", 256);
		}
	}

	@Test
	void unbiasedPredictionRunsTheDetectorFirstAndMeasuresTheUnbiasedContexts() {
		Ui.frame();
		Ui.select("FSORT.TRA");
		JPanel perceptron = PerceptronGUI.getInstance().getPredictorPanel();
		set(perceptron, "Global history (h)", 4);
		try {
			for (String[] tab : TABS) {
				Ui.predictor(tab[0]);
				// The panel named after the type is passed, so the unbiased option is chosen on
				// that predictor's own panel.
				Ui.simulateUnbiased(Ui.find(Ui.frame(), JPanel.class, p -> tab[1].equals(p.getName())));
				String text = Ui.results();
				// Only the text after the last heading of this type is checked, so earlier runs in
				// the pane cannot satisfy the asserts.
				String run = text.substring(text.lastIndexOf("Predictor type: " + tab[1]));
				assertTrue(run.contains("only for Unbiased branches, Polarization degree = 0.95"), run);
				Matcher apub = Pattern.compile("\\(Apub\\) = (\\d+\\.\\d+) \\[%\\]").matcher(run);
				assertTrue(apub.find() && Double.parseDouble(apub.group(1)) > 0, run);
				assertTrue(run.matches("(?s).*Computed Issue Rate \\(real IR\\) = \\d+\\.\\d+ .*"), run);
				String details = Ui.details();
				assertTrue(details.startsWith("PC: "), tab[0] + ": " + details);
				// PAg's details name the local history and the others the global history.
				assertTrue(details.contains(tab[1].equals("PAG") ? " , HrL: " : " , HrG: "), details);
			}
		} finally {
			set(perceptron, "Global history (h)", 32);
		}
	}

	@Test
	void abortStopsTheRunningPredictionOfBothLists() throws Exception {
		Ui.frame();
		// A one-million-branch SPEC file is run together with FTOWER.TRA at h = 1000, and Abort is
		// clicked only once the progress bar shows.
		File spec = Ui.spec(1000000);
		Ui.select("FTOWER.TRA");
		Ui.selectSpec();
		Ui.predictor("Perceptron");
		JPanel perceptron = PerceptronGUI.getInstance().getPredictorPanel();
		set(perceptron, "Global history (h)", 1000);
		try {
			Ui.edt(Ui.button("Simulate")::doClick);
			Ui.waitFor(SimulatorFrame.simulationjProgressBar::isVisible, 10);
			Ui.later(Ui.button("Abort Simulation")::doClick);
			assertEquals("Abort the current simulation?", Ui.answer("Yes"));
			Ui.waitFor(() -> !SimulatorFrame.simulationjProgressBar.isVisible(), 30);
		} finally {
			set(perceptron, "Global history (h)", 32);
			spec.delete();
		}
		assertTrue(Ui.results().endsWith("Simulation aborted \n"), Ui.results());
		assertEquals("Simulation aborted", SimulatorFrame.statusBarjLabel.getText());
		assertTrue(Ui.button("Simulate").isEnabled());
		assertFalse(Ui.button("Abort Simulation").isEnabled());
		// No thread named after either trace may still be alive; the SPEC threads are matched by
		// the prefix 099.go.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			assertFalse(("FTOWER.TRA".equals(t.getName()) || t.getName().startsWith("099.go")) && t.isAlive(),
					t.getName());
		}
	}

	/** A saturating counter and the perceptron's weights stop at their limits and move back. */
	@Test
	void countersAndWeightsStopAtTheirLimitsAndMoveBack() {
		// 2 bits count 0 to 3: four taken, then two not taken, leave 1, not taken
		IntrarePHT counter = new IntrarePHT(2);
		// Taken outcomes at 3 do not push the counter higher, which is why two not-taken outcomes
		// are enough to reach 1.
		for (boolean taken : new boolean[] { true, true, true, true, false, false }) {
			counter.setTaken(taken);
		}
		assertFalse(counter.getPredictie());

		// 2 weight bits keep weights within -2..2
		PerceptronSimplu small = new PerceptronSimplu(1, 1, 100, 2);
		for (int k = 0; k < 4; k++) {
			// Each taken round raises the weight by one until it stops at 2, so four rounds leave
			// 2, and one not-taken round brings it down to 1.
			small.train(small.predict(0), true);
		}
		assertEquals(2, small.getWeights()[0][0]);
		small.train(small.predict(0), false);
		assertEquals(1, small.getWeights()[0][0]);

		// the default perceptron's weights, of 8 bits, go on past 1
		PerceptronSimplu byDefault = new PerceptronSimplu();
		for (int k = 0; k < 5; k++) {
			byDefault.train(byDefault.predict(7), true);
		}
		assertTrue(byDefault.getWeights()[7][0] > 1);
	}

	private static Branch branch(int pc, boolean taken) {
		Branch b = new Branch();
		b.setAdrCurenta(pc);
		b.setTaken(taken);
		return b;
	}

	/**
	 * PAp keeps a pattern entry per branch: branch 1, always taken, and branch 2, not taken after
	 * taken, share the local history 1 but not its entry, so both are learnt.
	 */
	@Test
	void papKeepsApartBranchesWithTheSameLocalHistory() {
		PredictorPapInitData.setNrBitiPCLow(4);
		PredictorPapInitData.setNrBitiHRGlobal(1);
		PredictorPapInitData.setNrBitiHRLocal(1);
		PredictorPapInitData.setNrIntrariPBHT(64);
		PredictorPapInitData.setNrIntrariPPHT(64);
		PredictorPapInitData.setNrBitiAutomatPredictie(1);
		PredictorPAP pap = new PredictorPAP(new ResultDetector());
		int wrong = 0;
		for (int k = 0; k < 100; k++) {
			// Branch 2 is taken when k is even, so history 0 comes before its taken outcomes and
			// history 1 before its not-taken ones.
			for (Branch b : new Branch[] { branch(1, true), branch(2, k % 2 == 0) }) {
				// Mistakes are counted only from round 10 on, after the one-bit entries have had
				// time to learn.
				if (pap.getPrediction(b).isTaken() != b.isTaken() && k >= 10) {
					wrong++;
				}
			}
		}
		assertEquals(0, wrong);
	}
}
