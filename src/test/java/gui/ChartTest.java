/*
 * Drives the Charts tab of the simulator frame through the Ui helpers: it picks the X and Y
 * parameters by index, types the X values, generates a chart and reads back the category dataset
 * of the single ChartPanel. The tests check the dataset's rows and columns, the arithmetic-mean
 * column, the switch between bar and line renderers, PNG saving, the refusal for detectors, IR
 * speedup baselines and aborting. Settings changed are restored in finally blocks, and the Results
 * tab is selected again after each test.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.predictors.GAgGUI;
import gui.predictors.PerceptronGUI;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J8: charts of a predictor figure against a varied parameter. */
class ChartTest {

	/**
	 * The combo box is found by its component name, so the lookup does not depend on where it sits
	 * in the panel.
	 */
	private static JComboBox<?> combo(String name) {
		return Ui.find(Ui.frame(), JComboBox.class, c -> name.equals(c.getName()));
	}

	/** Chooses the X and Y parameters, types the X values and generates the chart. */
	private static CategoryDataset generate(int x, int y, String values) {
		Ui.edt(() -> combo("xjComboBox").setSelectedIndex(x));
		Ui.edt(() -> combo("yjComboBox").setSelectedIndex(y));
		type(values);
		Ui.run(Ui.button("Generate chart"));
		// The status text is checked before the dataset is read, so a chart that was not generated
		// fails here.
		assertTrue(SimulatorFrame.statusBarjLabel.getText().startsWith("New chart generated"));
		return chart().getChart().getCategoryPlot().getDataset();
	}

	/** Types the X values as a user does. */
	private static void type(String values) {
		Ui.type(Ui.find(Ui.frame(), JTextField.class, f -> f.getToolTipText() != null
				&& f.getToolTipText().startsWith("Enter the values")), values);
	}

	private static ChartPanel chart() {
		List<ChartPanel> charts = Ui.all(Ui.frame(), ChartPanel.class);
		// Exactly one ChartPanel must be present, so switching renderers has to replace the panel
		// rather than add a second one.
		assertEquals(1, charts.size());
		return charts.get(0);
	}

	@AfterEach
	void backToResults() {
		Ui.tab("Results");
	}

	@Test
	void generateChartGivesOneValuePerValueAndTraceWithTheMeansAskedFor() throws Exception {
		Ui.frame();
		Ui.select("FSORT.TRA", "FMATRIX.TRA");
		Ui.predictor("Gag");
		Ui.tab("Charts");
		JCheckBox mean = Ui.find(Ui.frame(), JCheckBox.class, c -> c.getText().startsWith("arithmetic mean"));
		Ui.edt(() -> mean.setSelected(true));
		CategoryDataset data;
		try {
			data = generate(0, 0, "4 8");
		} finally {
			Ui.edt(() -> mean.setSelected(false));
		}
		// Rows follow the typed values as floats, and columns are the two traces, in either order,
		// then one A.M. column because only the arithmetic mean box is ticked.
		assertEquals(List.of("4.0", "8.0"), data.getRowKeys());
		assertEquals(Set.of("FSORT.TRA", "FMATRIX.TRA"), Set.copyOf(data.getColumnKeys().subList(0, 2)));
		assertEquals(List.of("A.M."), data.getColumnKeys().subList(2, data.getColumnCount()));
		for (int r = 0; r < 2; r++) {
			double a = data.getValue(r, 0).doubleValue(), b = data.getValue(r, 1).doubleValue();
			assertTrue(a > 0 && a <= 100 && b > 0 && b <= 100);
			// The mean is truncated, not rounded, to three decimals: a = 91.2345 and b = 90.0
			// average 90.61725, times 1000 floored is 90617, which gives 90.617.
			assertEquals(Math.floor((a + b) / 2 * 1000) / 1000, data.getValue(r, 2).doubleValue());
		}

		ChartPanel bars = chart();
		Ui.edt(Ui.find(Ui.frame(), JRadioButton.class, b -> "Lines".equals(b.getText()))::doClick);
		// Choosing Lines builds a new ChartPanel instead of changing the renderer of the current
		// one.
		assertNotSame(bars, chart());
		assertTrue(chart().getChart().getCategoryPlot().getRenderer() instanceof LineAndShapeRenderer);

		Ui.later(Ui.button("Save chart")::doClick);
		File png = new File("chart.png");
		// The old file is deleted first so the header read below comes from this save; the name
		// chart is saved as chart.png.
		png.delete();
		Ui.choose(new File("chart"));
		Ui.waitFor(() -> SimulatorFrame.statusBarjLabel.getText().equals("Chart saved to: " + png.getAbsolutePath()), 10);
		byte[] head = new byte[4];
		System.arraycopy(Files.readAllBytes(png.toPath()), 0, head, 0, 4);
		// A PNG file starts with byte 0x89 followed by the letters P, N and G.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
		Ui.edt(Ui.find(Ui.frame(), JRadioButton.class, b -> "Bars".equals(b.getText()))::doClick);

		Ui.tab("Detector");
		Ui.later(Ui.button("Generate chart")::doClick);
		// On the Detector tab the request is refused with a dialog, and the tool tabs are switched
		// back to Predictors.
		assertEquals("Charts can not be generated for detectors!", Ui.answer("OK"));
		JTabbedPane tools = Ui.find(Ui.frame(), JTabbedPane.class, t -> t.indexOfTab("Predictors") >= 0);
		assertEquals("Predictors", tools.getTitleAt(tools.getSelectedIndex()));
	}

	@Test
	void everyIrSpeedupChartStartsFromItsOwnFirstValue() {
		Ui.frame();
		Ui.select("FSORT.TRA");
		Ui.predictor("Gag");
		Ui.tab("Charts");
		Ui.edt(() -> combo("yjComboBox").setSelectedIndex(3));
		Ui.radio(GAgGUI.getInstance().getPredictorPanel(), "UnBiased branches");
		try {
			CategoryDataset first = generate(0, 3, "4 8");
			// With unbiased branches only, the IR speedup at the first X value typed is 0 and
			// later values are measured against it, so typing 8 before 4 moves the zero to 8.
			assertEquals(0.0, first.getValue("4.0", "FSORT.TRA").doubleValue());
			assertNotEquals(0.0, first.getValue("8.0", "FSORT.TRA").doubleValue());
			CategoryDataset second = generate(0, 3, "8 4");
			assertEquals(0.0, second.getValue("8.0", "FSORT.TRA").doubleValue());
			assertNotEquals(0.0, second.getValue("4.0", "FSORT.TRA").doubleValue());
		} finally {
			Ui.radio(GAgGUI.getInstance().getPredictorPanel(), "All branches");
		}
	}

	@Test
	void perceptronsUsedIsAShareOfThePerceptronsAndAbortStopsAChart() {
		Ui.frame();
		JSpinner n = (JSpinner) Ui.field(PerceptronGUI.getInstance().getPredictorPanel(), "Perceptrons (N)");
		Ui.select("FSORT.TRA");
		Ui.predictor("Perceptron");
		Ui.edt(() -> n.setValue(4));
		try {
			Ui.tab("Charts");
			// the trace's six branches, at PCs 100 + 101 k, fill all four perceptrons, whatever h is
			CategoryDataset data = generate(1, 2, "16 32");
			for (Object row : data.getRowKeys()) {
				assertEquals(100.0, data.getValue((String) row, "FSORT.TRA").doubleValue());
			}
		} finally {
			Ui.edt(() -> n.setValue(100));
		}

		Ui.select("FTOWER.TRA");
		Ui.edt(() -> combo("xjComboBox").setSelectedIndex(1));
		// Abort is clicked only once the progress bar shows, so the confirmation comes while the
		// chart is still being generated; afterwards no ChartPanel may remain.
		type("1000");
		Ui.edt(Ui.button("Generate chart")::doClick);
		Ui.waitFor(SimulatorFrame.simulationjProgressBar::isVisible, 10);
		Ui.later(Ui.button("Abort")::doClick);
		assertEquals("Abort chart creation?", Ui.answer("Yes"));
		assertEquals("Chart generation aborted", SimulatorFrame.statusBarjLabel.getText());
		Ui.waitFor(() -> !SimulatorFrame.simulationjProgressBar.isVisible(), 30);
		assertTrue(Ui.all(Ui.frame(), ChartPanel.class).isEmpty());
	}
}
