/*
 * Tests branch-context detection both from the Detector tab and by running DetectorThread directly
 * on small trace files that the tests write. The GUI tests tick the Local, Global and Path boxes,
 * simulate, and read the results, the details and the saved file; the direct tests set the static
 * fields of DetectorInitData, run the thread and compare the contexts it reports. DetectorInitData
 * and the boxes are shared by all tests, so each test resets what it changed, and the SPEC 2000
 * tests check that a deleted or truncated gzip file is reported in a dialog while the run still
 * ends.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beans.Branch;
import beans.ResultDetector;
import beans.ResultDetectorEntry;

import detector.DetectorThread;
import detector.data.DetectorInitData;
import gui.detectors.DetectorGUI;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;

import org.junit.jupiter.api.Test;

import util.SPEC2000TraceReader;

/** J3 detection, and the rules it rests on. */
class DetectionTest {

	/** The Local, Global and Path boxes, in the order the panel shows them. */
	private static List<JCheckBox> boxes() {
		return Ui.all(DetectorGUI.getInstance().getDetectorPanel(), JCheckBox.class);
	}

	private static void tick(boolean local, boolean global, boolean path) {
		List<JCheckBox> b = boxes();
		Ui.edt(() -> {
			b.get(0).setSelected(local);
			b.get(1).setSelected(global);
			b.get(2).setSelected(path);
		});
	}

	@Test
	void simulateDetectsTheSelectedTraceAndSavesOneLinePerUnbiasedContext() throws Exception {
		Ui.frame();
		Ui.select("FSORT.TRA");
		Ui.tab("Detector");
		tick(false, true, false);
		// With only Global ticked at 4 bits, the detection is saved as hrg4 followed by the trace
		// name without its extension; the file is deleted first so its line count comes from this
		// run.
		File saved = new File("results/detection/hrg4FSORT.txt");
		saved.delete();
		try {
			Ui.simulate();
			String text = Ui.results();
			assertTrue(text.contains("Detector type: DETECTOR HrG \n"), text);
			assertTrue(text.contains("Detection for trace: FSORT.TRA"));
			assertTrue(text.contains("Parameters: Hrl = not selected, HrG = 4, Path = not selected"));
			assertTrue(text.matches("(?s).*Unbiased contexts: \\d+\\.\\d+\\[%\\]\n$"), text);
			String[] details = Ui.details().split("\n");
			assertTrue(details.length > 1 && details[0].matches("PC: \\d+ , HrG: [01]{4} , BIAS: 0\\.\\d+"),
					details[0]);
			// The details and the saved file have the same number of lines.
			assertEquals(details.length, Files.readAllLines(saved.toPath()).size());

			JCheckBoxMenuItem save = Ui.button(JCheckBoxMenuItem.class, "Save detection results");
			// Unticking the save option stops the file being written; the click in finally ticks
			// it again.
			Ui.edt(save::doClick);
			try {
				saved.delete();
				Ui.simulate();
				assertFalse(saved.exists());
			} finally {
				Ui.edt(save::doClick);
			}
		} finally {
			tick(true, true, false);
		}
	}

	@Test
	void simulateWarnsWithoutTraceOrWithoutChoice() {
		Ui.frame();
		Ui.tab("Detector");
		Ui.select();
		Ui.later(Ui.button("Simulate")::doClick);
		assertTrue(Ui.answer("OK").startsWith("No trace file selected!"));
		Ui.select("FSORT.TRA");
		tick(false, false, false);
		try {
			Ui.later(Ui.button("Simulate")::doClick);
			assertTrue(Ui.answer("OK").startsWith("No parameter selected!"));
		} finally {
			tick(true, true, false);
		}
		assertTrue(Ui.button("Simulate").isEnabled());
	}

	@Test
	void eachChoiceOfTheDetectorTabNamesItsDetector() throws Exception {
		SimulatorFrame f = Ui.frame();
		// setDetectorInitData is not public, so reflection reaches it and the detector name can be
		// read without running a detection.
		Method setDetectorInitData = SimulatorFrame.class.getDeclaredMethod("setDetectorInitData");
		setDetectorInitData.setAccessible(true);
		// When Path is ticked the name ignores Global: all three ticked gives Path + HrL, and
		// Global with Path gives Path.
		Object[][] choices = { { true, true, true, "Path + HrL" }, { false, true, true, "Path" },
				{ true, true, false, "HrG + HrL" }, { true, false, false, "HrL" }, { false, true, false, "HrG" } };
		try {
			for (Object[] c : choices) {
				tick((Boolean) c[0], (Boolean) c[1], (Boolean) c[2]);
				setDetectorInitData.invoke(f);
				assertEquals(c[3], DetectorInitData.getTipDetectorName());
			}
		} finally {
			tick(true, true, false);
		}
	}

	/**
	 * Two branches, 2 local bits. Each context is the branch's history before its outcome, starting
	 * from 0; the ones seen both ways are reported with their counts.
	 */
	@Test
	void localHistoryDetectorCountsEachContextUnderTheHistoryThatPrecededIt() throws Exception {
		int[] a = { 1, 0, 1, 1, 0, 0, 1, 0, 1, 1, 1, 0, 1, 0, 0, 1 };
		// Branch 200's history, shifted left with each outcome and kept to 2 bits, runs
		// 0,1,3,3,2,1,3,2,1,3,3,2 before its twelve outcomes; history 2 sees taken, taken, not
		// taken and history 3 two taken and three not taken, while 0 and 1 see only taken and are
		// not reported.
		int[] b = { 1, 1, 1, 0, 1, 1, 0, 1, 1, 1, 0, 0 };
		new File("traces/stanford").mkdirs();
		try (PrintWriter pw = new PrintWriter("traces/stanford/FQUEENS.TRA")) {
			for (int i = 0; i < a.length; i++) {
				pw.println((a[i] == 1 ? "B" : "N") + " 100 10");
				if (i < b.length) {
					pw.println((b[i] == 1 ? "B" : "N") + " 200 20");
				}
			}
		}
		DetectorInitData.setCascadationUsed(false);
		DetectorInitData.setNrIntrariLocalHistoryTable(-1);
		DetectorInitData.setNrBitiHRLocal(2);
		DetectorInitData.setLimitaUnBiasedBranch(0.95);
		DetectorInitData.setTipDetector(DetectorInitData.TIP_HRl);
		DetectorThread detector = new DetectorThread("FQUEENS.TRA", 1);
		// run is called directly, so detection happens on the test thread and the results are
		// ready when it returns.
		detector.run();

		Map<String, String> found = new TreeMap<String, String>();
		for (ResultDetectorEntry e : detector.getResultDetector().getResponses()) {
			found.put(e.getPC() + " HRl " + e.getHRl(),
					e.getNumberOfTaken() + "/" + e.getNumberOfNotTaken() + " bias " + e.getBias());
		}
		Map<String, String> expected = new TreeMap<String, String>();
		// Bias is the larger count over the total, so 3 to 2 gives 0.6 and 2 to 1 gives 2/3, both
		// below the 0.95 limit.
		expected.put("100 HRl 1", "2/3 bias 0.6");
		expected.put("100 HRl 2", "3/2 bias 0.6");
		expected.put("100 HRl 3", "1/2 bias " + 2 / 3.0);
		expected.put("200 HRl 2", "2/1 bias " + 2 / 3.0);
		expected.put("200 HRl 3", "2/3 bias 0.6");
		assertEquals(expected, found);
	}

	/**
	 * Tables of two entries: branch 100 comes back between new branches, so its context stays
	 * beside the newest one. The path table keeps to its own limit, whatever the local one is.
	 */
	@Test
	void boundedTablesKeepTheContextsUsedLast() throws Exception {
		new File("traces/stanford").mkdirs();
		try (PrintWriter pw = new PrintWriter("traces/stanford/FPERM.TRA")) {
			// Branch 100 alternates with a new PC each time, 1000 up to 20000, so a two-entry
			// table ends holding 100 and the last new branch, 20000.
			for (int k = 1; k <= 20; k++) {
				pw.println("B 100 10");
				pw.println("B " + 1000 * k + " 10");
			}
		}
		DetectorInitData.setCascadationUsed(false);
		DetectorInitData.setNrBitiHRGlobal(1);
		DetectorInitData.setNrBitiHRLocal(1);
		DetectorInitData.setNrIntrariPcPath(0);
		// A limit of 1.01 lies above a bias of 1, so contexts seen only taken, as every branch
		// here is, are still reported.
		DetectorInitData.setLimitaUnBiasedBranch(1.01);
		DetectorInitData.setNrIntrariGlobalHistoryTable(2);
		DetectorInitData.setNrIntrariPathHistoryTable(2);
		try {
			for (int type : new int[] { DetectorInitData.TIP_HRg, DetectorInitData.TIP_HRl,
					DetectorInitData.TIP_HRg_AND_HRl, DetectorInitData.TIP_PATH_AND_HRl }) {
				DetectorInitData.setTipDetector(type);
				boolean path = type == DetectorInitData.TIP_PATH_AND_HRl;
				DetectorInitData.setNrIntrariLocalHistoryTable(path ? -1 : 2);
				DetectorThread detector = new DetectorThread("FPERM.TRA", 1);
				// A preemptive timeout makes a run that does not finish within ten seconds fail
				// instead of blocking the suite.
				assertTimeoutPreemptively(Duration.ofSeconds(10), detector::run, "type " + type);
				ResultDetector r = detector.getResultDetector();
				assertEquals(2, r.getNumberOfContexts(), "type " + type);
				Set<Integer> pcs = new TreeSet<Integer>();
				for (ResultDetectorEntry e : r.getResponses()) {
					pcs.add(e.getPC());
				}
				if (!path) {
					assertEquals(Set.of(100, 20000), pcs, "type " + type);
				}
			}
		} finally {
			// The table sizes and the limit are set back to the values the other detector tests
			// start from.
			DetectorInitData.setNrIntrariGlobalHistoryTable(-1);
			DetectorInitData.setNrIntrariLocalHistoryTable(-1);
			DetectorInitData.setNrIntrariPathHistoryTable(-1);
			DetectorInitData.setLimitaUnBiasedBranch(0.95);
		}
	}

	/** A SPEC 2000 file that is missing is reported, and the detection still ends. */
	@Test
	void aMissingSpecFileIsReportedAndTheDetectionEnds() {
		Ui.frame();
		new File("traces/spec2000/traces.gz").delete();
		Ui.select();
		Ui.selectSpec();
		Ui.tab("Detector");
		Ui.edt(Ui.button("Simulate")::doClick);
		// The dialog shows the exception; once it is answered the progress bar still goes away and
		// Simulate is enabled again.
		assertTrue(Ui.answer("OK").startsWith("java.io.FileNotFoundException"));
		Ui.waitFor(() -> !SimulatorFrame.simulationjProgressBar.isVisible(), 30);
		assertTrue(Ui.results().contains("Detection for trace: 099.go"), Ui.results());
		assertTrue(Ui.button("Simulate").isEnabled());
	}

	/** A truncated SPEC 2000 file: the read error is shown once, and reading stops there. */
	@Test
	void readingATruncatedSpecFileStopsAtTheError() throws Exception {
		File gz = Ui.spec(100000);
		byte[] all = Files.readAllBytes(gz.toPath());
		// Only the first half of the 100000-branch gzip file is kept, so reading fails partway.
		Files.write(gz.toPath(), Arrays.copyOf(all, all.length / 2));
		try {
			SPEC2000TraceReader reader = new SPEC2000TraceReader("099.go", null);
			AtomicReference<LinkedList<Branch>> read = new AtomicReference<LinkedList<Branch>>();
			// readTrace runs on its own thread so this one can answer the error dialog; join then
			// checks that it finished within ten seconds with fewer branches than were written.
			Thread t = new Thread(() -> read.set(reader.readTrace("099.go")));
			t.start();
			assertTrue(Ui.answer("OK").contains("Exception"));
			t.join(10000);
			assertFalse(t.isAlive());
			assertTrue(read.get().size() < 100000);
		} finally {
			gz.delete();
		}
	}
}
