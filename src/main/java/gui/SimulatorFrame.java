/*
 * Runs the main window of a branch-predictor simulator. The left side holds the benchmark trace
 * lists and the detector and predictor parameter tabs; the right side holds a Results text pane
 * with navigation and a Charts tab. Simulate and Generate chart copy the selected tab's settings
 * into static init-data holders, then start one SimulatorThread per benchmark list on a new
 * Thread, with this frame registered as Observer. update() uses Stopwatch ticks to refresh the
 * time labels, and SimulatorThread notices to append styled reports, record an abort (a Boolean
 * argument) or draw a chart. simulationNumber, selectedSimulation and simulationsCarets must stay
 * in step for navigation and for saving results; widgets are built lazily by getters that create
 * each one on first call.
 */
package gui;

import beans.ResultDetector;
import beans.ResultDetectorEntry;
import beans.ResultPredictor;

import detector.DetectorThread;
import detector.data.DetectorInitData;

import gui.SimulatorThread.SimulationType;
import gui.chart.BarChart;
import gui.chart.IChart;
import gui.chart.LayeredBarChart;
import gui.chart.LineChart;
import gui.chart.XAxisChartParameters;
import gui.chart.YAxisChartParameters;
import gui.detectors.DetectorGUI;
import gui.predictors.GAgGUI;
import gui.predictors.GShareGUI;
import gui.predictors.PAgGUI;
import gui.predictors.PApGUI;
import gui.predictors.PerceptronGUI;
import gui.traces.SPEC2000TracesGUI;
import gui.traces.StanfordTracesGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.data.category.DefaultCategoryDataset;

import predictor.PredictorThread;
import predictor.data.PredictorGagInitData;
import predictor.data.PredictorInitData;
import predictor.data.PredictorPagInitData;
import predictor.data.PredictorPapInitData;
import predictor.data.PredictorPerceptronInitData;
import predictor.predictorDetector.IntrarePredictorDetector;
import predictor.predictorDetector.PredictorDetector;

import util.BenchmarkType;
import util.BrowserLauncher;
import util.GUI;
import util.Images;
import util.Log;
import util.Stopwatch;

/**
 * Simulator graphical user interface
 */
public class SimulatorFrame extends JFrame implements Observer {

	/**
	 * Most recent SimulatorThread created by Simulate or Generate chart. When both trace lists are
	 * simulated it holds only the second thread. The chart Abort button stops whatever this field
	 * refers to.
	 */
	private SimulatorThread simThread = null;

	/**
	 * The simulations that the last Simulate started, one per benchmark list; Abort stops them all.
	 */
	private LinkedList<SimulatorThread> simThreads = new LinkedList<SimulatorThread>();
	
	/**
	 * Predictor categories
	 */
	public enum PredictorType	{PERCEPTRON, GAG, GSHARE, PAG, PAP};
	
	private JPanel jContentPane = null;
	
	/**
	 * Public and static, so any class can write status text without a frame reference. It is
	 * assigned in getStatusjPanel, so it stays null until the frame's content pane has been built.
	 */
	public static JLabel statusBarjLabel = null;
	
	private JPanel inputjPanel = null;
	
	private JMenuBar jMenuBar = null;
	
	private JMenu filejMenu = null;
	
	private JMenuItem exitjMenuItem = null;
	
	private JMenu optionsjMenu = null;
	
	private JCheckBoxMenuItem showStatusBarjCheckBoxMenuItem = null;

	private JCheckBoxMenuItem selectTraceOptionjCheckBoxMenuItem;

	private JCheckBoxMenuItem saveDetectionResultsjCheckBoxMenuItem = null;
	
	private JMenu helpjMenu = null;
	
	private JMenuItem aboutjMenuItem = null;
	
	private JPanel resultsjPanel = null;
	
	/**
	 * Static handle on the results pane, assigned once in getResultsjTextPane. The display
	 * methods, getResults and the navigation buttons all read and append through this field.
	 */
	public static JTextPane resultsjTextPane = null;

	private JButton simulatejButton = null;

	private JButton endSimulatejButton = null;

	private JButton abortChartjButton = null;

	private JScrollPane jScrollPane = null;

	private JMenu lookAndFeeljMenu = null;

	private JMenuItem metaljMenuItem = null;

	private JMenuItem windowsjMenuItem = null;

	private JMenuItem macjMenuItem = null;

	private JMenuItem napkinjMenuItem = null;

	private JMenuItem office2003jMenuItem = null;

	private JPanel statusjPanel = null;

	/**
	 * Created in getStatusjPanel and handed, together with tstLabel and rstLabel, to every
	 * SimulatorThread this frame constructs, so the threads can report their progress.
	 */
	public static JProgressBar simulationjProgressBar;

	private JPanel simulationButtonsjPanel = null;

	private JPanel manageResultsjPanel = null;

	private JButton saveResultsjButton = null;
	
	private JPanel buttonsjPanel = null;

	private JPanel chartjPanel = null;

	private JButton clearResultsjButton = null;

	private JPanel chartButtonsjPanel = null;

	private JButton generateChartjButton = null;

	private JPanel generatedChartjPanel = null;

	private JPanel chartsjPanel = null;

	private JTabbedPane tabbedPane = null;

	private JComboBox yjComboBox = null;

	private JComboBox xjComboBox = null;

	private JTextField xValuesjTextField = null;

	private JButton saveChartjButton = null;

	private JMenu resultsPrecisionjMenu = null;

	private JRadioButtonMenuItem decimal3jRadioButtonMenuItem = null;

	private JRadioButtonMenuItem decimal2jRadioButtonMenuItem = null;

	private JRadioButtonMenuItem decimal4jRadioButtonMenuItem = null;
	
	private JRadioButtonMenuItem decimal5jRadioButtonMenuItem = null;
	
	private JRadioButtonMenuItem decimalMaximumjRadioButtonMenuItem = null;
	
	/**
	 * Number of decimals kept when a value is cut with Math.floor(x * 10^precision) /
	 * 10^precision. The Results precision menu sets it to 2, 3, 4, 5 or 20. Example: 0.98765 at
	 * precision 3 gives floor(987.65) / 1000 = 0.987.
	 */
	public static int precision = 3;
	
	/** subdirectory used for the detection results */
	private static final String DETECTION_RESULTS_SUBDIR = "detection"; 
	
	/** the detection results are outputted to a file if detectionResultsDir is not null */
	public static String detectionResultsDir = DETECTION_RESULTS_SUBDIR;

	private JPanel meansjPanel = null;

	private JCheckBox arithmeticjCheckBox = null;

	private JCheckBox harmonicjCheckBox = null;
	
	private JCheckBox geometricjCheckBox = null;

	private JRadioButton barChartjRadioButton = null;

	private JRadioButton layeredBarChartjRadioButton = null;

	private JPanel chartTypesjPanel = null;

	private JRadioButton lineChartjRadioButton = null;

	private JMenu preferencesjMenu = null;

	private JPanel groupjPanel = null;

	private JMenuItem howTojMenuItem = null;

	/*
	 * number of the next simulation to be displayed
	 */
	private int simulationNumber = 1;

	/*
	 * index of selected simulation
	 */
	private int selectedSimulation = 1;
	
	/**
	 * Tab 0 is the Detector panel and tab 1 the Predictors sub-tabs. Generate chart and
	 * MyChangeListener depend on these fixed indices.
	 */
	private JTabbedPane toolsTab = null;

	/**
	 * Holds one panel per predictor. getSelectedTab returns the selected panel's component name,
	 * which setPredictorInitData then matches against PredictorType names.
	 */
	private JTabbedPane predictorsTab = null;

	private JPanel tooljPanel = null;
	
	private JButton previousResult;

	private JButton nextResult;
	
	/*
	 * stopwatch
	 */
	private Stopwatch stopwatch = new Stopwatch();

	/*
	 * total simulation time label
	 */
	private JLabel tstLabel = new JLabel(" ");
	
	/*
	 * remaining simulation time, updated by the simulator thread
	 */
	static JLabel rstLabel = new JLabel(" ");

	/**
	 * Header text written before each simulation number. getResults finds simulations by locating
	 * this prefix and SIM_NO_END and parsing the number between them, so changing either string
	 * breaks saving of expanded details.
	 */
	private static final String SIM_NO_START = "----------Simulation number: ";

	/**
	 * Closing marker for the header; it has one more dash than the run of dashes in SIM_NO_START,
	 * so searching for it never matches inside the opening prefix.
	 */
	private static final String SIM_NO_END = "-----------";

	/*
	 * data set for different chart types
	 */
	private DefaultCategoryDataset dataset = null;

	/*
	 * chart title
	 */
	private String title = "";

	/*
	 * the title of the Y axis
	 */
	private String yAxisTitle = "";

	/*
	 * the title of the X axis
	 */
	private String xAxisTitle = "";

	/*
	 * vector that holds the positions of the carets 
	 * for the simulations displayed in the results
	 */
	private Vector<Integer> simulationsCarets = new Vector<Integer>();

	/**
	 * Vertical split of the Charts tab: chart settings on top, the generated chart and its buttons
	 * below.
	 */
	private JSplitPane chartjSplitPane = null;

	private JPanel topjPanel = null;

	private JPanel bottomjPanel = null;

	private JTabbedPane tracesjTabbedPane = null;

	private JLabel selectedBenchmarksjLabel = null;

	private JPanel selectedBenchmarksjPanel = null;

	private JPanel tracesjPanel = null;

	private JPanel yjPanel = null;

	private JPanel xjPanel = null;

	/**
	 * Shows "Values for: " followed by the X parameter currently chosen; the X combo box listener
	 * rewrites it.
	 */
	private JLabel chartValuesMessage;

	/**
	 * Example values for the chosen X parameter. It must exist before getGroupjPanel runs, and
	 * getXjPanel creates it just before that call.
	 */
	private JLabel chartValuesExamples;

	/**
	 * Builds the entire component tree through initialize. The frame is not shown here; main calls
	 * setVisible afterwards.
	 */
	public SimulatorFrame() {
		initialize();
	}

	
	/**
	 * Writes the label that displays the simulation number to the Results 
	 * text panel and increments the simulation number
	 */
	private void displaySimulationNumber() {

		// The document is needed only to look up the named style. The styles come from
		// addStylesToDocument, which getResultsjTextPane runs before any text is written.
		StyledDocument doc = resultsjTextPane.getStyledDocument();

		try {
			int length = resultsjTextPane.getStyledDocument().getLength();

			// A newline goes before the header only when the pane already holds text, so the first
			// header starts on the first line.
			String enter = "";

			if (length > 0)
				enter = "\n";

			// The post-increment prints the current number and then advances the counter. Example:
			// printing the header for simulation 1 leaves simulationNumber at 2, so the newest
			// simulation is always simulationNumber - 1.
			resultsjTextPane.getStyledDocument().insertString(resultsjTextPane
					.getStyledDocument().getLength(),
					enter + SIM_NO_START + simulationNumber++ + SIM_NO_END,
					doc.getStyle("gray_foreground_bold"));

			// selectedSimulation is not changed yet; scrollResultsToBottom moves it to the newest
			// simulation after the report has been appended.
			checkNavigation();
			
			// The caret offset at this moment becomes the jump target for this simulation.
			// Simulation k is stored at index k - 1, and the previous and next handlers rely on
			// that mapping.
			simulationsCarets.add(resultsjTextPane.getCaretPosition());

		} catch (BadLocationException e) {
			GUI.displayException(this,e.getMessage());
		}
	}
	
	/**
	 * Enables/disables the navigation buttons for next and previous simulation
	 */
	private void checkNavigation()	{
		
		// Previous is available only when a simulation before the selected one exists. Next is
		// available only while the selection is below the newest simulation, simulationNumber - 1.
		// Example: with three simulations shown, simulationNumber is 4; selecting 2 enables both
		// buttons, and selecting 3 disables Next.
		if (selectedSimulation > 1) {
			
			previousResult.setEnabled(true);
			
		} else {
			
			previousResult.setEnabled(false);
		}
		
		if (selectedSimulation < simulationNumber - 1) {
			
			nextResult.setEnabled(true);
			
		} else {

			nextResult.setEnabled(false);
		}
	}
	
	
	/**
	 * Updates the display
	 */
	public void update(Observable o,Object obj) {

		//update of the elapsed time or the remaining time
		if (o instanceof Stopwatch) {

			// Each Stopwatch notification rewrites the total-time label from the stopwatch's
			// current timing.
			tstLabel.setText("TST: " + stopwatch.getTiming());

			String rst = rstLabel.getText();

			// The remaining-time label is counted down by one second only when its text is exactly
			// "RST: " plus an hh:mm:ss value, 13 characters long; any other text, such as the
			// initial " ", is left untouched. Example: "RST: 00:01:05" has its "00:01:05" part
			// passed to decTimeBySec.
			if (rst.length() == "RST: ".length() + "hh:mm:ss".length()) {

				rstLabel.setText(
						"RST: "
								+ util.Math.decTimeBySec(rst.substring(
										"RST: ".length())));
			}
		}

		//update of the visual aspects corresponding to the simulation state
		if (o instanceof SimulatorThread) {

			// This local shadows the field, so the report always uses the thread that sent the
			// notice, even when two threads run at once.
			SimulatorThread simThread = (SimulatorThread) o;

			SimulationType simType = simThread.getSimType();

			// Any Boolean argument, whatever its value, is taken as an abort notice. A null or any
			// other argument means the thread finished and the normal result path runs.
			if (obj != null && obj instanceof Boolean) {

				//a simulation was aborted, not a chart generation
				if (!simType
						.equals(SimulationType.PREDICTION_WITH_CHART)) {

					stopwatch.stopTiming();

					statusBarjLabel.setText("Simulation aborted");

					// Besides writing the red notice, displaySimulationAborted re-enables
					// Simulate.
					displaySimulationAborted();

				} else {

					statusBarjLabel.setText("Chart generation aborted");
				}

				// Reached for both kinds of abort, so timing also stops when a chart generation is
				// aborted.
				stopwatch.stopTiming();

			} else {

				// Order matters: the header is written first, so simulationNumber - 1 already
				// equals this run's number when displayDetectionResults labels its details panel.
				// The report follows, and scrollResultsToBottom then selects the new simulation.
				if (simType.equals(SimulationType.DETECTION)) {

					DetectorThread detectorThread = simThread
					.getDetectorThread();

					Thread thread = simThread
					.getThread();

					displaySimulationNumber();
					displayDetectionResults(thread,detectorThread);
					scrollResultsToBottom();

					stopwatch.stopTiming();
				}

				// Same three-step sequence as for detection. Each finished thread runs it, so with
				// both benchmark lists selected two numbered reports appear.
				if (simType.equals(SimulationType.PREDICTION)) {

					PredictorThread predictorThread = simThread
					.getPredictorThread();

					Thread thread = simThread
					.getThread();

					displaySimulationNumber();
					displayPredictionResults(predictorThread,thread);
					scrollResultsToBottom();

					stopwatch.stopTiming();
				}

				// A chart run ends here. The chart type and the three mean check boxes are read
				// now, at completion, not when the run started.
				if (simType
						.equals(SimulationType.PREDICTION_WITH_CHART)) {

					stopwatch.stopTiming();

					// Drops the previous chart; saveChartjButton later reads component 0 of this
					// panel.
					generatedChartjPanel.removeAll();

					// The title comes from the selected predictor type and the index of the chosen
					// X parameter.
					String title = XAxisChartParameters.createChartTitle(getPredictorType(),xjComboBox.getSelectedIndex());
							
					IChart chart;

					// The X-axis label names the parameter the thread varied; the Y label is the
					// chosen metric with a " [%]" suffix.
					if (barChartjRadioButton.isSelected()) {

						chart = new BarChart(
								title,
								"Variation of: "
										+ simThread.getVariationParameter(),
								yjComboBox.getSelectedItem().toString() + " [%]",
								simThread.getDataset(),arithmeticjCheckBox.isSelected(),
								harmonicjCheckBox.isSelected(),geometricjCheckBox.isSelected());

					} else if (lineChartjRadioButton.isSelected()) {

						chart = new LineChart(
								title,
								"Variation of: "
										+ simThread.getVariationParameter(),
								yjComboBox.getSelectedItem().toString() + " [%]",
								simThread.getDataset(),arithmeticjCheckBox.isSelected(),
								harmonicjCheckBox.isSelected(),geometricjCheckBox.isSelected());

					} else if (layeredBarChartjRadioButton.isSelected()) {

						chart = new LayeredBarChart(
								title,
								"Variation of: "
										+ simThread.getVariationParameter(),
								yjComboBox.getSelectedItem().toString() + " [%]",
								simThread.getDataset(),arithmeticjCheckBox.isSelected(),
								harmonicjCheckBox.isSelected(),geometricjCheckBox.isSelected());

					} else {

						chart = null;
						System.out.println("Unknown chart type");
					}

					// The data and titles are kept so the chart-type radio buttons can redraw the
					// same results later without running the simulation again.
					dataset = chart.getDataset();
					this.title = title;
					this.xAxisTitle = "Variation of: "
						+ simThread.getVariationParameter();

					// The stored Y title is the bare combo-box text, without the " [%]" suffix
					// given to the chart built just above.
					this.yAxisTitle = yjComboBox.getSelectedItem()
					.toString();

					// The ChartPanel fills the centre of the BorderLayout panel.
					generatedChartjPanel.add(chart.getChartPanel(),
							BorderLayout.CENTER);

					// Saving becomes possible only once a chart exists; Generate chart disables it
					// again at the start of each run.
					saveChartjButton.setEnabled(true);

					statusBarjLabel
					.setText("New chart generated - Right click on it for more options");
				}
			}
		}
	}

	/**
	 * Builds the window's size and position, content, menus, title and icon; it is called only
	 * from the constructor.
	 */
	private void initialize() {

		// GUI.centerPosition sizes the frame to 1000 x 650 and centres it.
		GUI.centerPosition(this, 1000, 650);

		// The content pane is built before the menu bar. The menu listeners write to
		// statusBarjLabel, which getStatusjPanel creates during this call.
		this.setContentPane(getJContentPane());
		this.setJMenuBar(getTheMenuBar());
		this.setTitle("ABPS - Advanced Branch Predictor Simulator");
		this.setIconImage(Images.loadImageIcon(Images.PERCEPTRON).getImage());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {

		// The input panel is created before the output tabs on purpose: building the Charts tab
		// calls getPredictorType, which reads toolsTab, and toolsTab is created inside
		// getInputjPanel.
		if (jContentPane == null) {

			//it is managed through a BorderLayout
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());

			//the input and the output are separated through a split pane 
			JSplitPane splitpane = new JSplitPane();
			splitpane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			// One-touch arrows let the user collapse either side; continuous layout repaints while
			// the divider is dragged.
			splitpane.setOneTouchExpandable(true);
			splitpane.setContinuousLayout(true);

			//the input zone is on the left side
			splitpane.setLeftComponent(getInputjPanel());

			//the status bar is put at the bottom
			jContentPane.add(getStatusjPanel(),BorderLayout.SOUTH);

			//on the right side, on tabbed displays
			//the results text area and the chart(s)
			tabbedPane = new JTabbedPane();
			// The listener is registered before the tabs are added. Adding the first tab selects
			// it, and the Results panel has no name, so MyChangeListener takes its reset branch.
			tabbedPane.addChangeListener(new MyChangeListener());
			tabbedPane.setTabPlacement(JTabbedPane.TOP);
			// Tab 0 is Results and tab 1 is Charts; the predictors-tab listener tests for index 1.
			tabbedPane.addTab("Results",null, getResultsjPanel(),
			"View simulation results");
			tabbedPane.addTab("Charts", null, getChartjPanel(),
			"Generate simulation charts");

			//the tabbed pane is the output
			splitpane.setRightComponent(tabbedPane);	

			//place the split pane in the center
			jContentPane.add(splitpane,BorderLayout.CENTER);
		}

		return jContentPane;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getInputjPanel() {
		if (inputjPanel == null) {
			inputjPanel = new JPanel();
			// Passing getInputjPanel() into the BoxLayout does not recurse, because the field was
			// assigned on the line above and the getter returns it.
			inputjPanel.setLayout(new BoxLayout(getInputjPanel(),BoxLayout.Y_AXIS));
			inputjPanel.add(getTracesjPanel(),null);
			inputjPanel.add(getTooljPanel(),null);

		}
		return inputjPanel;
	}

	/**
	 * Simulator menu bar creation
	 */
	private JMenuBar getTheMenuBar() {

		// Menus appear in this order: File, Options, Help.
		if (jMenuBar == null) {
			jMenuBar = new JMenuBar();
			jMenuBar.add(getFilejMenu());
			jMenuBar.add(getOptionsjMenu());
			jMenuBar.add(getHelpjMenu());
		}

		return jMenuBar;
	}

	/** File menu */
	private JMenu getFilejMenu() {
		if (filejMenu == null) {
			filejMenu = new JMenu();
			filejMenu.setText("File");
			filejMenu.setMnemonic(KeyEvent.VK_F);
			filejMenu.add(getExitjMenuItem());
			
			// The status bar shows the menu's name while the mouse is over it and a blank when the
			// mouse leaves; the other menus and several panels follow the same pattern.
			filejMenu.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					statusBarjLabel.setText(" ");
				}	
				@Override
				public void mouseEntered(MouseEvent e){
					statusBarjLabel.setText("File");
				}
			});
		}
		return filejMenu;
	}

	/** Exit menu item */
	private JMenuItem getExitjMenuItem() {

		if (exitjMenuItem == null) {
			exitjMenuItem = new JMenuItem();
			exitjMenuItem.setText("Exit");
			exitjMenuItem.setMnemonic(KeyEvent.VK_X);

			exitjMenuItem.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					statusBarjLabel.setText(" ");
				}	
				@Override
				public void mouseEntered(MouseEvent e){
					statusBarjLabel.setText("Exit ABPS");
				}
			});

			// Exit goes through the same confirmation as closing the window.
			exitjMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)	{

					exitProgramEvent();
				}
			});
		}
		return exitjMenuItem;
	}

	/**
	 * Shared by the Exit item and processWindowEvent. Only a Yes answer ends the JVM, with status
	 * 0; No or closing the dialog leaves everything running.
	 */
	private void exitProgramEvent() {

		statusBarjLabel.setText("Exit ABPS");
		int r = JOptionPane.showConfirmDialog(this,"Are you sure?" +
				"\nDon't wory... there's no sugar!","Exit ABPS",JOptionPane.YES_NO_OPTION);

		if (r == JOptionPane.YES_OPTION) {
			
			System.exit(0);
		}
	}

	private JCheckBoxMenuItem getSelectTraceOptionjCheckBoxMenuItem() {

		// On by default. The trace tab listener reads it to clear both selections when the user
		// switches benchmark families.
		if (selectTraceOptionjCheckBoxMenuItem == null) {
			selectTraceOptionjCheckBoxMenuItem = new JCheckBoxMenuItem();
			selectTraceOptionjCheckBoxMenuItem.setText("Same type of benchmarks");
			selectTraceOptionjCheckBoxMenuItem.setToolTipText("Check this option if you want to automatically deselect benchmarks, when switching to another type of benchmarks");
			selectTraceOptionjCheckBoxMenuItem.setSelected(true);
		}
		return selectTraceOptionjCheckBoxMenuItem;
	}

	/**
	 * This method initializes saveDetectionResultsjCheckBoxMenuItem	
	 * 	
	 * @return javax.swing.JCheckBoxMenuItem	
	 */
	private JCheckBoxMenuItem getSaveDetectionResultsjCheckBoxMenuItem() {
		
		if (saveDetectionResultsjCheckBoxMenuItem == null) {
			saveDetectionResultsjCheckBoxMenuItem = new JCheckBoxMenuItem();
			saveDetectionResultsjCheckBoxMenuItem.setText("Save detection results");
			saveDetectionResultsjCheckBoxMenuItem.setToolTipText("Check this option if you want to save detection results");
			saveDetectionResultsjCheckBoxMenuItem.setSelected(true);

			// The choice only rewrites the static detectionResultsDir: the subdirectory name when
			// checked, null when unchecked. Any run that reads the field afterwards sees the new
			// value.
			saveDetectionResultsjCheckBoxMenuItem.addItemListener(
					new ItemListener() {
						public void itemStateChanged(ItemEvent e) {

							if(e.getStateChange() == ItemEvent.SELECTED) {
								detectionResultsDir = DETECTION_RESULTS_SUBDIR;
							}

							if(e.getStateChange() == ItemEvent.DESELECTED) {
								detectionResultsDir = null;
							}
						}
					}
			);
		}
		
		return saveDetectionResultsjCheckBoxMenuItem;
	}
	
	
	/**
	 * Options menu
	 */
	private JMenu getOptionsjMenu() {
		if (optionsjMenu == null) {
			optionsjMenu = new JMenu();
			optionsjMenu.setText("Options");
			optionsjMenu.setMnemonic(KeyEvent.VK_O);
			optionsjMenu.add(getResultsPrecisionjMenu());			
			optionsjMenu.add(getLookAndFeeljMenu());
			optionsjMenu.add(getPreferencesjMenu());
			
			optionsjMenu.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					statusBarjLabel.setText(" ");
				}	
				@Override
				public void mouseEntered(MouseEvent e){
					statusBarjLabel.setText("Options");
				}
			});
		}
		
		return optionsjMenu;
	}

	/**
	 * This method initializes showStatusBarjCheckBoxMenuItem	
	 * 	
	 * @return javax.swing.JCheckBoxMenuItem	
	 */
	private JCheckBoxMenuItem getShowStatusBarjCheckBoxMenuItem() {
		if (showStatusBarjCheckBoxMenuItem == null) {
			showStatusBarjCheckBoxMenuItem = new JCheckBoxMenuItem();
			showStatusBarjCheckBoxMenuItem.setText("status bar");
			showStatusBarjCheckBoxMenuItem.setSelected(true);

			// Only the status text label is hidden or shown; the progress bar and the time labels
			// in the same status panel are not affected.
			showStatusBarjCheckBoxMenuItem.addItemListener(
					new ItemListener() {
						public void itemStateChanged(ItemEvent e) {

							if(e.getStateChange() == ItemEvent.DESELECTED) {
								statusBarjLabel.setVisible(false);
							}

							if(e.getStateChange() == ItemEvent.SELECTED) {
								statusBarjLabel.setVisible(true);
							}
						}
					}
			);
		}
		return showStatusBarjCheckBoxMenuItem;
	}

	/**
	 * Help menu
	 */
	private JMenu getHelpjMenu() {
		
		if (helpjMenu == null) {
			helpjMenu = new JMenu();
			helpjMenu.setText("Help");
			helpjMenu.setMnemonic(KeyEvent.VK_H);
			helpjMenu.add(getHowTojMenuItem());			
			helpjMenu.add(getAboutjMenuItem());
			
			helpjMenu.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					statusBarjLabel.setText(" ");
				}	
				@Override
				public void mouseEntered(MouseEvent e){
					statusBarjLabel.setText("Help");
				}
			});
		}
		
		return helpjMenu;
	}

	/** About menu item */
	private JMenuItem getAboutjMenuItem() {
		
		if (aboutjMenuItem == null) {
			aboutjMenuItem = new JMenuItem();
			aboutjMenuItem.setText("About...");
			aboutjMenuItem.setMnemonic(KeyEvent.VK_A);
			
			aboutjMenuItem.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					statusBarjLabel.setText(" ");
				}	
				@Override
				public void mouseEntered(MouseEvent e){
					statusBarjLabel.setText("About...");
				}
			});

			// Builds an AboutDialog owned by this frame; no reference to it is kept.
			aboutjMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new AboutDialog(SimulatorFrame.this);
				}
			});
		}
		return aboutjMenuItem;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getResultsjPanel() {
		
		// The scrollable results pane fills the centre, with the results-management and simulation
		// buttons stacked below.
		if (resultsjPanel == null) {
			resultsjPanel = new JPanel();
			resultsjPanel.setLayout(new BorderLayout());
			resultsjPanel.add(getJScrollPane(), BorderLayout.CENTER);
			resultsjPanel.add(getButtonsjPanel(), BorderLayout.SOUTH);

		}
		return resultsjPanel;
	}

	/** Management Panel for simulation results, on the bottom */
	private JPanel getManageResultsjPanel() {
		if (manageResultsjPanel == null) {
			// Right alignment puts the navigation arrows, Clear and Save at the right edge of the
			// row.
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			manageResultsjPanel = new JPanel();
			manageResultsjPanel.setLayout(flowLayout);
			manageResultsjPanel
			.setComponentOrientation(ComponentOrientation.UNKNOWN);

			clearResultsjButton = new JButton("Clear results");
			clearResultsjButton.setIcon(Images.loadImageIcon(Images.DELETE));
			clearResultsjButton.setToolTipText("Delete existing results");
			// Starts disabled. The results pane's caret listener enables it once the caret moves
			// past offset 0.
			clearResultsjButton.setEnabled(false);
			clearResultsjButton.setMnemonic(KeyEvent.VK_C);

			clearResultsjButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e)	{

					// The confirmation appears only when there is text to clear; an empty pane
					// ignores the click.
					if (!resultsjTextPane.getText().equals("")) {
						int r = JOptionPane.showConfirmDialog(
								SimulatorFrame.this,
								"Are you sure you want to clear all the results?",
								"Confirm deletion", JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);

						if (r == JOptionPane.YES_OPTION) {
							// The text, the recorded carets and the registered detail panels are
							// cleared, and numbering starts again at 1, so that simulation k keeps
							// its caret at index k-1.
							resultsjTextPane.setText(null);

							//remove caret positions informations 
							simulationsCarets.removeAllElements();
							simulationNumber = 1;
							selectedSimulation = 1;
							checkNavigation();
							
							//remove simulations details information
							SimulationDetailsPanelsRegister.clear();
						}
					}
				}
			});

			JPanel navigateResults = new JPanel();

			// Previous and Next start disabled; checkNavigation enables them once there is more
			// than one simulation to move between.
			previousResult = new JButton(Images.loadImageIcon(Images.UP));
			previousResult.setToolTipText("Go to the previous simulation");
			previousResult.setEnabled(false);

			nextResult = new JButton(Images.loadImageIcon(Images.DOWN));
			nextResult.setToolTipText("Go to the next simulation");
			nextResult.setEnabled(false);

			
			//previous button for navigation
			previousResult.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// The button-state check keeps the caret index within the recorded entries.
					if (previousResult.isEnabled()) {

						// Simulation k's caret is at index k - 1, so the previous simulation, k -
						// 1, is at index k - 2. Example: with simulation 3 selected, index 1
						// (simulation 2) is used, and the selection becomes 2.
						resultsjTextPane.setCaretPosition(simulationsCarets.get(selectedSimulation-1-1));

						--selectedSimulation;
						checkNavigation();
					}
				}
			});

			
			//next button for navigation
			nextResult.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					if (nextResult.isEnabled()) {

						// The next simulation, k + 1, is stored at index k. Example: with
						// simulation 2 selected, index 2 (simulation 3) is used, and the selection
						// becomes 3.
						resultsjTextPane.setCaretPosition(simulationsCarets.get(selectedSimulation+1-1));

						++selectedSimulation;
						checkNavigation();
					}
				}
			});

			navigateResults.add(previousResult);
			navigateResults.add(nextResult);

			manageResultsjPanel.add(navigateResults);
			manageResultsjPanel.add(clearResultsjButton, null);
			manageResultsjPanel.add(getSaveResultsjButton(), null);
		}
		return manageResultsjPanel;
	}

	
	/** Results text panel */
	private JTextPane getResultsjTextPane() {
		// Created once and kept in the static field, which the display methods and getResults use
		// directly.
		if (resultsjTextPane == null) {
			resultsjTextPane = new JTextPane();

			StyledDocument doc = resultsjTextPane.getStyledDocument();
			// The named styles are registered before any text is written. The display methods
			// fetch them by name, and an unknown name would return a null style.
			addStylesToDocument(doc);

			// Read-only: the user can select and copy text but cannot type, so the recorded caret
			// offsets are not shifted by edits.
			resultsjTextPane.setEditable(false);
			resultsjTextPane.addCaretListener(new CaretListener()	{
				public void caretUpdate(CaretEvent e) {

					// Clear and Save follow the caret. They turn on when the caret is past offset
					// 0 and off only when both dot and mark are at 0, which happens after the pane
					// is cleared. A selection anchored away from 0 with the dot at 0 leaves them
					// as they were.
					if (e.getDot() > 0) {
						clearResultsjButton.setEnabled(true);
						saveResultsjButton.setEnabled(true);
					}

					if (e.getDot() == 0 && e.getMark() == 0) {
						clearResultsjButton.setEnabled(false);
						saveResultsjButton.setEnabled(false);
					}
				}
			});

		}
		return resultsjTextPane;
	}

	/**
	 *  Initialize some styles for the Results text pane
	 */
	protected void addStylesToDocument(StyledDocument doc) {
		//Initialize some styles.
		Style def = StyleContext.getDefaultStyleContext().getStyle(
				StyleContext.DEFAULT_STYLE);

		// "regular" takes the default style as its parent. The font family is then set on that
		// shared default style, and regular and every style derived from it inherit SansSerif
		// through the parent chain.
		Style regular = doc.addStyle("regular", def);
		StyleConstants.setFontFamily(def, "SansSerif");

		// Each further style derives from regular and adds one or two attributes, so all of them
		// share the same font family.
		Style s = doc.addStyle("italic", regular);
		StyleConstants.setItalic(s, true);

		s = doc.addStyle("bold", regular);
		StyleConstants.setBold(s, true);

		// Used for the "Simulation number" headers.
		s = doc.addStyle("gray_foreground_bold", regular);
		StyleConstants.setBold(s, true);
		StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
		StyleConstants.setForeground(s, Color.GRAY);

		s = doc.addStyle("small", regular);
		StyleConstants.setFontSize(s, 10);

		s = doc.addStyle("large", regular);
		StyleConstants.setFontSize(s, 16);

		s = doc.addStyle("red_backgroung", regular);
		StyleConstants.setBackground(s, Color.RED);

		s = doc.addStyle("red_foreground", regular);
		StyleConstants.setForeground(s, Color.RED);

		// Used for trace names and for the "Simulation aborted" notice.
		s = doc.addStyle("red_foreground_bold", regular);
		StyleConstants.setForeground(s, Color.RED);
		StyleConstants.setBold(s, true);
		
		s = doc.addStyle("blue_foreground", regular);
		StyleConstants.setForeground(s, Color.BLUE);
		
		// A darker green, RGB (0, 128, 0), rather than Color.GREEN.
		s = doc.addStyle("green_foreground", regular);
		StyleConstants.setForeground(s, new Color(0,128,0));
	}

	/** Creates an ImageIcon if the path is valid. */
	protected static ImageIcon createImageIcon(String path,String description) {
		
		// Class.getResource resolves the path relative to this class's package unless it starts
		// with "/".
		URL imgURL = SimulatorFrame.class
		.getResource(path);

		// A missing resource is reported on stderr and null is returned, so a caller has to check
		// for null before using the icon.
		if (imgURL != null) {
			return new ImageIcon(imgURL, description);

		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}

	/**
	 * Called only from update's abort branch. It re-enables Simulate and appends the notice at the
	 * end of the pane.
	 */
	private void displaySimulationAborted() {

		simulatejButton.setEnabled(true);

		try {
			StyledDocument doc = resultsjTextPane.getStyledDocument();
			resultsjTextPane.getStyledDocument().insertString(
					resultsjTextPane.getStyledDocument().getLength(),
					"Simulation aborted \n", doc.getStyle("red_foreground_bold"));
		} catch (BadLocationException e) {
			GUI.displayException(this,e.toString());
		}
	}

	/**
	 * Appends one prediction run's report to the results pane and re-enables Simulate. The name of
	 * the thread is printed as the trace name.
	 */
	private void displayPredictionResults(PredictorThread predictorThread,
			Thread thread) {

		// Puts the buttons back to the idle state. This runs for every finished SimulatorThread,
		// so with both lists selected it runs twice.
		endSimulatejButton.setEnabled(false);
		simulatejButton.setEnabled(true);

		try {
			StyledDocument doc = resultsjTextPane.getStyledDocument();

			// The type shown is the name of the tab selected when the report is written.
			resultsjTextPane.getStyledDocument().insertString(
					resultsjTextPane.getStyledDocument().getLength(),
					"\nPredictor type: "
					+ getSelectedTab() + "",
					doc.getStyle("bold"));

			
			// Each predictor block prints the values setPredictorInitData stored in the static
			// init-data holders just before the run started.
			if (getSelectedTab().equalsIgnoreCase("GAG")) {
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"\nParameters: HrG = "
						+ PredictorGagInitData.getNrBitiHRGlobal()
						+ ", PClow = "
						+ PredictorGagInitData.getNrBitiPCLow()
						+ ", Automaton = "
						+ PredictorGagInitData.getNrBitiAutomatPredictie()
						+ ", LRU = "
						+ PredictorGagInitData.getNrBitiLRU(),
						doc.getStyle("blue_foreground"));
				
				// The polarization degree printed is the value setPredictorInitData copied into
				// DetectorInitData from this predictor's own unbiased setting.
				if (GAgGUI.getInstance().isUnbiasedSelected())
					resultsjTextPane.getStyledDocument().insertString(
							resultsjTextPane.getStyledDocument().getLength(),
							", only for Unbiased branches, Polarization degree = "
							+ DetectorInitData.getLimitaUnBiasedBranch() + "\n", doc.getStyle("blue_foreground"));
				else
					resultsjTextPane.getStyledDocument().insertString(
							resultsjTextPane.getStyledDocument()
							.getLength(),
							", for all branches \n", doc.getStyle("blue_foreground"));
			}
			
			// GShare prints from PredictorGagInitData because setPredictorInitData stores GShare's
			// parameters in that same holder.
			if (getSelectedTab().equalsIgnoreCase("GSHARE")) {
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"\nParameters: HrG = "
						+ PredictorGagInitData.getNrBitiHRGlobal()
						+ ", PClow = "
						+ PredictorGagInitData.getNrBitiPCLow()
						+ ", Automaton = "
						+ PredictorGagInitData.getNrBitiAutomatPredictie()
						+ ", LRU = "
						+ PredictorGagInitData.getNrBitiLRU(),
						doc.getStyle("blue_foreground"));
				
				if (GShareGUI.getInstance().isUnbiasedSelected())
					resultsjTextPane.getStyledDocument().insertString(
							resultsjTextPane.getStyledDocument().getLength(),
							", only for Unbiased branches, Polarization degree = "
							+ DetectorInitData.getLimitaUnBiasedBranch() + "\n", doc.getStyle("blue_foreground"));
				else
					resultsjTextPane.getStyledDocument().insertString(
							resultsjTextPane.getStyledDocument()
							.getLength(),
							", for all branches \n", doc.getStyle("blue_foreground"));
			}			
			
			// PAg reports the local history length (HrL) instead of a global one.
			if (getSelectedTab().equalsIgnoreCase("PAG")) {
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"\nParameters: HrL = "
						+ PredictorPagInitData.getNrBitiHRLocal()
						+ ", PClow = "
						+ PredictorPagInitData.getNrBitiPCLow()
						+ ", Automaton = "
						+ PredictorPagInitData.getNrBitiAutomatPredictie()
						+ ", LRU = "
						+ PredictorPagInitData.getNrBitiLRU(),
						doc.getStyle("blue_foreground"));
				
				if (PAgGUI.getInstance().isUnbiasedSelected())
					resultsjTextPane.getStyledDocument().insertString(
							resultsjTextPane.getStyledDocument().getLength(),
							", only for Unbiased branches, Polarization degree = "
							+ DetectorInitData.getLimitaUnBiasedBranch() + "\n", doc.getStyle("blue_foreground"));
				else
					resultsjTextPane.getStyledDocument().insertString(
							resultsjTextPane.getStyledDocument()
							.getLength(),
							", for all branches \n", doc.getStyle("blue_foreground"));
			}

			// PAp is the only predictor reporting both global and local history lengths.
			if (getSelectedTab().equalsIgnoreCase("PAP")) {
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"\nParameters: HrG = "
						+ PredictorPapInitData.getNrBitiHRGlobal()
						+ ", HrL = "
						+ PredictorPapInitData.getNrBitiHRLocal()
						+ ", PClow = "
						+ PredictorPapInitData.getNrBitiPCLow()
						+ ", Automaton = "
						+ PredictorPapInitData.getNrBitiAutomatPredictie()
						+ ", LRU = "
						+ PredictorPapInitData.getNrBitiLRU(),
						doc.getStyle("blue_foreground"));
				
				if (PApGUI.getInstance().isUnbiasedSelected())
					resultsjTextPane.getStyledDocument().insertString(
							resultsjTextPane.getStyledDocument().getLength(),
							", only for Unbiased branches, Polarization degree = "
							+ DetectorInitData.getLimitaUnBiasedBranch() + "\n", doc.getStyle("blue_foreground"));
				else
					resultsjTextPane.getStyledDocument().insertString(
							resultsjTextPane.getStyledDocument()
							.getLength(),
							", for all branches \n", doc.getStyle("blue_foreground"));
			}

			// For the perceptron the variant name is appended to the type line first, then the
			// scope, then the parameters on their own line.
			if (getSelectedTab().equalsIgnoreCase("PERCEPTRON")) {
				
				if (PerceptronGUI.getInstance()
						.isSimplePerceptronSelected())
					resultsjTextPane.getStyledDocument().insertString(
							resultsjTextPane.getStyledDocument().getLength(),
							" SIMPLE", doc.getStyle("bold"));
				else
					resultsjTextPane.getStyledDocument().insertString(
							resultsjTextPane.getStyledDocument().getLength(),
							" FAST PATH BASED", doc.getStyle("bold"));
				
				if (PerceptronGUI.getInstance().isUnbiasedSelected())
					resultsjTextPane.getStyledDocument().insertString(
							resultsjTextPane.getStyledDocument().getLength(),
							", only for Unbiased branches, Polarization degree = "
							+ DetectorInitData.getLimitaUnBiasedBranch() + "\n", doc.getStyle("blue_foreground"));
				else
					resultsjTextPane.getStyledDocument().insertString(
							resultsjTextPane.getStyledDocument()
							.getLength(),
							", for all branches \n", doc.getStyle("blue_foreground"));
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"\nParameters: Perceptrons = "
						+ PredictorPerceptronInitData.getN()
						+ ", HrG = "
						+ PredictorPerceptronInitData.getH()
						+ ", Threshold = "
						+ PredictorPerceptronInitData.getThreshold()
						+ ", Weight bits = "
						+ PredictorPerceptronInitData.getWeightsDimension()+"\n",
						doc.getStyle("blue_foreground"));
			}

			// "Simulation for trace: " is written with no style, followed by the thread's name in
			// red bold.
			resultsjTextPane.getStyledDocument()
			.insertString(
					resultsjTextPane.getStyledDocument()
					.getLength(),
					"Simulation for trace: ", null);
			resultsjTextPane.getStyledDocument().insertString(
					resultsjTextPane.getStyledDocument().getLength(),
					"" + thread.getName() + "\n",
					doc.getStyle("red_foreground_bold"));

			//display the statistics for unbiased branches
			if (DetectorGUI.getInstance().isUnbiasedSelected()) {
				
				// setPredictorInitData sets the shared unbiased flag to match the selected
				// predictor's own checkbox, so this block follows that predictor's unbiased
				// option.
				ResultPredictor resultPredictor = predictorThread
				.getResultPredictor();

				PredictorDetector predictorDetector = resultPredictor
				.getPredictorDetector();

				// Maps each context address (PC plus history) to its counts of good and wrong
				// predictions.
				HashMap<PredictorDetector.Adresa, IntrarePredictorDetector> extendedTable = predictorDetector
				.getExtendedTable();

				//Result details are displayed such that they can be expanded/colapsed 
				SimulationDetailsPanel simDetPanel = new SimulationDetailsPanel(simulationNumber-1,resultsjTextPane.getBackground());

				// Adds one line per context to the collapsible details panel rather than to the
				// pane's text.
				for (IntrarePredictorDetector intr : extendedTable.values()) {

					String hrgS = "";
					String hrlS = "";

					// The predictor type decides which history bits are printed: global history
					// for Perceptron, GAg and GShare, local history for PAg, and both for PAp. The
					// widths come from DetectorInitData.
					PredictorType predictor = this.getPredictorType();

					switch (predictor) {
					case PERCEPTRON:
						hrgS = " , HrG: "
							+ util.Math.toBinaryString(intr.getAdresa()
									.getHRg(),
									DetectorInitData.getNrBitiHRGlobal());
					break;

					case GAG:
						hrgS = " , HrG: "
							+ util.Math.toBinaryString(intr.getAdresa()
									.getHRg(),
									DetectorInitData.getNrBitiHRGlobal());
					break;

					case GSHARE:
						hrgS = " , HrG: "
							+ util.Math.toBinaryString(intr.getAdresa()
									.getHRg(),
									DetectorInitData.getNrBitiHRGlobal());
					break;

					case PAG:
						hrlS = " , HrL: "
							+ util.Math.toBinaryString(intr.getAdresa().getHRl(),
									DetectorInitData.getNrBitiHRLocal());
					break;

					case PAP:
						hrgS = " , HrG: "
							+ util.Math.toBinaryString(intr.getAdresa().getHRg(),
									DetectorInitData.getNrBitiHRGlobal());
						hrlS = " , HrL: "
							+ util.Math.toBinaryString(intr.getAdresa()
									.getHRl(),
									DetectorInitData.getNrBitiHRLocal());
					break;

					}

					simDetPanel.addText("PC: "
										+ Long.toString(intr.getAdresa().getPC())
										+ hrgS
										+ hrlS
										+ " ,Good predictions:  "
										+ intr.getNrPredictiiCorecte()
										+ " ,Wrong predictions:  "
										+ intr.getNrPredictiiIncorecte() + "\n"
				 );
				}

				
				// JTextPane inserts a component at the caret, so the caret is first moved to the
				// end of the document to append the panel after the text already written.
				resultsjTextPane.setCaretPosition(resultsjTextPane.getStyledDocument().getLength());
				resultsjTextPane.insertComponent(simDetPanel);
				
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"\nAccuracy of prediction for all branches (global Ap) = ",
						doc.getStyle("bold"));
				
				// Global accuracy covers all branches; the unbiased accuracy printed next comes
				// from the detector's own table.
				double ap = resultPredictor.getApGlobal();

				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"" + new Double(ap).toString() + " [%]\n",
						doc.getStyle("red_foreground"));

				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"Accuracy of prediction for unbiased branches (Apub) = ",
						doc.getStyle("bold"));
				
				double apub = predictorDetector.getApUnbiased();
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"" + new Double(apub).toString()
						+ " [%]\n", doc.getStyle("red_foreground"));

				resultsjTextPane.getStyledDocument()
				.insertString(
						resultsjTextPane.getStyledDocument()
						.getLength(),
						"Ratio of unbiased context instances = ",
						doc.getStyle("bold"));

				resultsjTextPane.getStyledDocument()
				.insertString(
						resultsjTextPane.getStyledDocument()
						.getLength(),
						"" + new Double(predictorDetector.getUnbiasedContextsRatio())
						.toString() + " [%]\n",
						doc.getStyle("red_foreground"));
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"Performance loss (relative to an ideal Issue Rate of 4) = ",
						doc.getStyle("bold"));
				
				// The real issue rate is derived by the detector from the global accuracy, and the
				// two figures printed below are computed from it.
				double IRreal = predictorDetector.getIRreal(predictorThread.getResultPredictor().getApGlobal());
				
				// p = 10^precision drives the cut to the chosen number of decimals.
				double p = Math.pow(10, precision);
				
				Log.println("ir real: " + IRreal);
				
				// Loss is the shortfall from an ideal rate of 4, as a percentage, cut down to the
				// chosen decimals. Example: IR 3.25 at precision 3 gives (0.75 / 4) * 100 = 18.75,
				// floor(18750) / 1000 = 18.75.
				double performanceLoss = Math.floor(
						((4 - IRreal) * 1.0 / 4) * 100 * p) / p;

				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"" + new Double(performanceLoss).toString()
						+ " [%] ", doc.getStyle("red_foreground"));
				
				
				//display details button
				resultsjTextPane.setCaretPosition(resultsjTextPane.getStyledDocument().getLength());
				
				// Zero margins and the default cursor let the button sit inline with the text.
				JButton detailsButton = new JButton();
		        detailsButton.setText("details...");
		        detailsButton.setCursor(Cursor.getDefaultCursor());
		        detailsButton.setMargin(new Insets(0, 0, 0, 0));
		        detailsButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						BrowserLauncher.openURL("file:///" + System.getProperty("user.dir").replace("\\", "/") + "/help/analytical_model.html");
					}
				});

		        // Inserted at the caret, which was moved to the end just above.
		        resultsjTextPane.insertComponent(detailsButton);
		        
		        resultsjTextPane.getStyledDocument()
				.insertString(
						resultsjTextPane.getStyledDocument()
						.getLength(),
						"\nComputed Issue Rate (real IR) = ",
						doc.getStyle("bold"));

				// The issue rate is cut the same way as the loss. Example: 3.14159 at precision 2
				// gives floor(314.159) / 100 = 3.14.
				resultsjTextPane.getStyledDocument()
				.insertString(
						resultsjTextPane.getStyledDocument()
						.getLength(),
						"" + new Double(Math.floor(IRreal * p) / p).toString()
						+ " [instructions / clock cycle]\n",
						doc.getStyle("red_foreground"));
			}

			// Without unbiased filtering only the plain global accuracy is shown, printed in full
			// rather than cut to the precision setting.
			if (!DetectorGUI.getInstance().isUnbiasedSelected()) {
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"Accuracy of prediction (Ap) = ", doc.getStyle("bold"));

				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"" + new Double(predictorThread.getResultPredictor().getApGlobal()
								.doubleValue()).toString() + " [%]\n",
								doc.getStyle("red_foreground"));
			}

			// Perceptron runs report confidence, saturation and the number of perceptrons used;
			// every other predictor reports table usage in the else branch.
			if (getSelectedTab().equals("PERCEPTRON")) {
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"Confidence = ",
						doc.getStyle("bold"));
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"" + new Double(predictorThread.getResultPredictor().getConfidenta())
						.toString() + " [%]\n",
						doc.getStyle("red_foreground"));
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"Saturation degree = ",
						doc.getStyle("bold"));
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						""
						+ new Double(predictorThread.getResultPredictor()
								.getSaturationDegree()).toString()
						+ " [%]\n", doc.getStyle("red_foreground"));
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"Number of perceptrons used = ",
						doc.getStyle("bold"));

				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"" + new Integer(predictorThread.getResultPredictor()
								.getUsedPerceptrons()).toString()
						+ "\n", doc.getStyle("red_foreground"));
			}
			
			//tables usage degree (Utt)
			
			else {

				// The table usage line ends with a blank line that separates this report from what
				// follows.
				resultsjTextPane.getStyledDocument()
				.insertString(
						resultsjTextPane.getStyledDocument()
						.getLength(),
						"Table usage degree = "
						,
						doc.getStyle("bold"));
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						""
						+ new Double(predictorThread.getResultPredictor()
								.getTablesUsage()).toString()
						+ " [%]\n\n", doc.getStyle("red_foreground"));
			}

			// Branch and good-prediction counts are printed only for runs that were not filtered
			// to unbiased branches.
			if (!DetectorGUI.getInstance().isUnbiasedSelected()) {
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"No. of branches = ",
						doc.getStyle("bold"));
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						""
						+ new Integer(predictorThread.getResultPredictor()
								.getNrTotalInstructiuni()).toString()
						+ "\n", doc.getStyle("red_foreground"));
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						"No. of good predictions = ",
						doc.getStyle("bold"));
				
				resultsjTextPane.getStyledDocument().insertString(
						resultsjTextPane.getStyledDocument().getLength(),
						""
						+ new Integer(predictorThread.getResultPredictor()
								.getNrPredictiiCorecte()).toString()
						+ "\n\n", doc.getStyle("red_foreground"));
			}

		} catch (BadLocationException e) {
			GUI.displayException(this,e.toString());
		}
	}

	/**
	 * Displays the detailed detection results
	 * 
	 * @param thread the thread whose name is the trace name
	 * @param detectorThread the detection thread
	 */
	private void displayDetectionResults(Thread thread,
			DetectorThread detectorThread) {

		// Restores the idle button state, as for prediction reports.
		endSimulatejButton.setEnabled(false);
		simulatejButton.setEnabled(true);

		try {
			StyledDocument doc = resultsjTextPane.getStyledDocument();

			// Joins the selected tab name with the detector type name that setDetectorInitData
			// stored.
			resultsjTextPane.getStyledDocument()
			.insertString(
					resultsjTextPane.getStyledDocument()
					.getLength(),
					"\nDetector type: "
					+ getSelectedTab() + " "
					+ DetectorInitData.getTipDetectorName()
					+ " \n", doc.getStyle("bold"));

			resultsjTextPane.getStyledDocument()
			.insertString(
					resultsjTextPane.getStyledDocument()
					.getLength(),
					"Detection for trace: ", null);

			resultsjTextPane.getStyledDocument().insertString(
					resultsjTextPane.getStyledDocument().getLength(),
					"" + thread.getName() + "\n",
					doc.getStyle("red_foreground_bold"));

			// "not selected" is a sentinel. It stays in place unless the matching checkbox is on,
			// and the loop below compares against the same text to decide whether to print each
			// history, so the two strings must match.
			String hrl = "not selected";
			String hrg = "not selected";
			String path = "not selected";

			if (DetectorGUI.getInstance().isPathSelected()) {
				path = Integer.toString(DetectorGUI.getInstance()
						.getParamPath());
			}

			if (DetectorGUI.getInstance().isGlobalSelected()) {
				hrg = Integer.toString(DetectorGUI.getInstance()
						.getParamHrG());
			}

			if (DetectorGUI.getInstance().isLocalSelected()) {
				hrl = Integer.toString(DetectorGUI.getInstance()
						.getParamHrL());
			}

			//parameters are displayed in blue
			resultsjTextPane.getStyledDocument()
			.insertString(
					resultsjTextPane.getStyledDocument()
					.getLength(),
					"Parameters: Hrl = "
					+ hrl + ", HrG = "
					+ hrg + ", Path = "
					+ path
					+ ", Unbiased polarization degree = "
					+ DetectorGUI.getInstance().getParamUnbiased()
					+ "\n", doc.getStyle("blue_foreground"));

			// Holds the per-context responses listed in the details panel and the ratio printed
			// after it.
			ResultDetector resultDetector = detectorThread.getResultDetector();

			//Result details are displayed such that they can be expanded/colapsed 
			SimulationDetailsPanel simDetPanel = new SimulationDetailsPanel(simulationNumber-1,resultsjTextPane.getBackground());
			
			LinkedList<ResultDetectorEntry> resultDetectorEntries = resultDetector
			.getResponses();

			String hrgS;
			String hrlS;

			// One details line per response: the PC, each selected history in binary at the
			// entry's own width, and the bias cut to the current precision. Example: a bias of
			// 0.987654 at precision 3 prints as 0.987.
			for (ResultDetectorEntry res : resultDetectorEntries) {

				long thehrg = res.getHRg();

				hrgS = "";

				if (!hrg.equals("not selected")) {
					hrgS = " , HrG: "
						+ util.Math.toBinaryString(thehrg, res.getHRgSize());
				}

				long thehrl = res.getHRl();

				hrlS = "";

				if (!hrl.equals("not selected")) {
					hrlS = " , HrL: "
						+ util.Math.toBinaryString(thehrl, res.getHRlSize());
				}

				simDetPanel.addText(
						"PC: " + Long.toString(res.getPC())
						+ hrgS + hrlS + " , BIAS: "
						+ Double.toString(Math.floor(res.getBias() *  Math.pow(10,precision)) /  Math.pow(10,precision)) + "\n"
				);
			}

			// Moved to the end so insertComponent appends the details panel after the parameter
			// lines.
			resultsjTextPane.setCaretPosition(resultsjTextPane.getStyledDocument().getLength());
			resultsjTextPane.insertComponent(simDetPanel);
			
			
			// The ratio is scaled to a percentage before cutting. Example: 0.123456 at precision 2
			// gives 12.3456 * 100 = 1234.56, floor 1234, / 100 = 12.34.
			resultsjTextPane
			.getStyledDocument()
			.insertString(
					resultsjTextPane.getStyledDocument()
					.getLength(),
					"\nUnbiased contexts: "
					+ Double.toString((Math.floor(resultDetector
							.getRatioOfUnbiasedContexts()
							* 100 *  Math.pow(10,precision))) /  Math.pow(10,precision))
					+ "[%]\n", doc.getStyle("blue_foreground"));
			
		} catch (BadLocationException e) {

			GUI.displayException(this,e.toString());
		}
	}

	private void scrollResultsToBottom()	{
		
		// Called after the header and report are appended, so simulationNumber already points past
		// the new run and simulationNumber - 1 is the one just shown.
		resultsjTextPane.setCaretPosition(resultsjTextPane.getDocument()
				.getLength());

		selectedSimulation = simulationNumber - 1;
		
		//navigation buttons are enabled/disabled
		checkNavigation();
	}

	
	/*
	 * send parameters to the detector
	 */
	private void setDetectorInitData() {

		// Reads the detector settings from the DetectorGUI form; each setting is written to
		// DetectorInitData below, whether or not its checkbox is on.
		int hrg = DetectorGUI.getInstance().getParamHrG();
		int hrl = DetectorGUI.getInstance().getParamHrL();
		int path = DetectorGUI.getInstance().getParamPath();
		double unb = DetectorGUI.getInstance().getParamUnbiased();

		// PC width, LRU width and automaton size are fixed here rather than read from the form.
		int pc = 8;
		int lru = 8;
		int aut = 1;


		DetectorInitData.setNrBitiHRLocal(hrl);
		DetectorInitData.setNrIntrariPcPath(path);
		DetectorInitData.setNrBitiLRU(lru);
		DetectorInitData.setNrBitiHRGlobal(hrg);
		DetectorInitData.setLimitaUnBiasedBranch(unb);
		DetectorInitData.setNrBitiPC(pc);
		DetectorInitData.setNrBitiAutomatPredictie(aut);

		// Precedence decides the detector type. Path wins, as PATH_AND_HRl when local is also on
		// and as PATH otherwise, even if global is also checked. Next comes global with local,
		// then local alone, then global alone. Example: path plus global gives TIP_PATH. With
		// nothing checked the type is left unchanged, a case Simulate rejects before calling this
		// method.
		if (DetectorGUI.getInstance().isPathSelected()) {

			if (DetectorGUI.getInstance().isLocalSelected()) {
				DetectorInitData
				.setTipDetector(DetectorInitData.TIP_PATH_AND_HRl);
			} else {
				DetectorInitData.setTipDetector(DetectorInitData.TIP_PATH);
			}

		} else if (DetectorGUI.getInstance().isGlobalSelected()
				&& DetectorGUI.getInstance().isLocalSelected()) {

			DetectorInitData.setTipDetector(DetectorInitData.TIP_HRg_AND_HRl);

		} else if (DetectorGUI.getInstance().isLocalSelected()) {

			DetectorInitData.setTipDetector(DetectorInitData.TIP_HRl);

		} else if (DetectorGUI.getInstance().isGlobalSelected()) {

			// Only the global-only case sets these three table sizes to -1.
			DetectorInitData.setNrIntrariGlobalHistoryTable(-1);
			DetectorInitData.setNrIntrariLocalHistoryTable(-1);
			DetectorInitData.setNrIntrariTabela(-1);

			DetectorInitData.setTipDetector(DetectorInitData.TIP_HRg);

		}

		// Prints the chosen detector type to standard output.
		System.out.println(DetectorInitData.getTipDetector());

	}

	
	/*
	 * send parameters to the predictors
	 */
	private void setPredictorInitData(String tipPredictor) {

		// The shared unbiased flag is cleared first, and each branch sets it again only when that
		// predictor's own unbiased box is checked. The SimulatorThread constructor and the result
		// display read this flag, so both callers run this method before building the thread.
		DetectorGUI.getInstance().setUnbiasedSelected(false);

		// Dispatch compares the tab name with enum constant names, so a name that matches no
		// constant sets nothing and leaves the earlier init data in place.
		if (tipPredictor.equals(PredictorType.PERCEPTRON.toString())) {

			int N = PerceptronGUI.getInstance().getParamN();

			int h = PerceptronGUI.getInstance().getParamH();

			int threshold = PerceptronGUI.getInstance().getParamThreshold();
			int weightsDimension = PerceptronGUI.getInstance()
			.getParamWeightsDimension();

			// If neither perceptron variant is selected, the predictor type keeps its previous
			// value.
			if (PerceptronGUI.getInstance().isSimplePerceptronSelected()) {

				PredictorInitData
				.setTipPredictor(PredictorInitData.TIP_PERCEPTRON_SIMPLU);

			} else if (PerceptronGUI.getInstance()
					.isFastPathPerceptronSelected()) {

				PredictorInitData
				.setTipPredictor(PredictorInitData.TIP_PERCEPTRON_FAST_PATH);
			}

			PredictorPerceptronInitData.setN(N);
			PredictorPerceptronInitData.setH(h);
			PredictorPerceptronInitData.setThreshold(threshold);

			PredictorPerceptronInitData.setWeightsDimension(weightsDimension);

			// The unbiased detector for the perceptron uses a global history as long as the
			// perceptron's own history length, h.
			if (PerceptronGUI.getInstance().isUnbiasedSelected()) {

				PredictorInitData.setDetectorUsed(true);
				DetectorInitData.setTipDetector(DetectorInitData.TIP_HRg);
				DetectorInitData.setNrBitiHRGlobal(h);
				DetectorInitData.setLimitaUnBiasedBranch(PerceptronGUI.getInstance()
						.getParamUnbiased());
				DetectorGUI.getInstance().setUnbiasedSelected(true);
			}

		} else if (tipPredictor.equals(PredictorType.GAG.toString())) {

			int hrg = GAgGUI.getInstance().getParamHrG();
			int pht = GAgGUI.getInstance().getParamPHT();
			int aut = GAgGUI.getInstance().getParamAut();
			// The PC bits are what remains of the PHT index after the history bits: log2(PHT size)
			// minus HrG, with the int cast cutting toward zero. Example: PHT 1024 with HrG 6 aims
			// at 10 - 6 = 4 PC bits.
			int pclow = (int) (Math.log10(pht) / Math.log10(2)) - hrg;

			PredictorInitData.setTipPredictor(PredictorInitData.TIP_GAG);

			PredictorGagInitData.setNrBitiAutomatPredictie(aut);
			PredictorGagInitData.setNrBitiHRGlobal(hrg);
			// The LRU width is fixed at 1 for GAg.
			PredictorGagInitData.setNrBitiLRU(1);
			PredictorGagInitData.setNrBitiPCLow(pclow);
			PredictorGagInitData.setNrIntrariPHT(pht);

			if (GAgGUI.getInstance().isUnbiasedSelected()) {

				double unb = GAgGUI.getInstance().getParamUnbiased();

				PredictorInitData.setDetectorUsed(true);
				DetectorInitData.setTipDetector(DetectorInitData.TIP_HRg);
				DetectorInitData.setNrBitiHRGlobal(hrg);
				DetectorInitData.setLimitaUnBiasedBranch(unb);
				DetectorGUI.getInstance().setUnbiasedSelected(true);
			}

		} else if (tipPredictor.equals(PredictorType.PAG.toString())) {

			// HrG is read here only so the unbiased detector below can be given a global width.
			int hrg = PAgGUI.getInstance().getParamHrG();
			int ht = PAgGUI.getInstance().getParamHT();
			int hrl = PAgGUI.getInstance().getParamHrL();
			int aut = PAgGUI.getInstance().getParamAut();

			// The PC bits come from the history table size and the PHT size from the local
			// history length. Example: 256 history entries give 8 PC bits, and HrL 4 gives a PHT
			// of 2^4 = 16 entries.
			int pclow = (int) (Math.log10(ht) / Math.log10(2));
			int pht = PAgGUI.getInstance().getParamPHT();

			PredictorInitData.setTipPredictor(PredictorInitData.TIP_PAG);

			// Address width is fixed at 8 bits for PAg.
			PredictorPagInitData.setNrBitiAdresa(8);
			PredictorPagInitData.setNrBitiAutomatPredictie(aut);
			PredictorPagInitData.setNrBitiHRLocal(hrl);
			PredictorPagInitData.setNrBitiLRU(1);
			PredictorPagInitData.setNrBitiPCLow(pclow);
			PredictorPagInitData.setNrIntrariHistoryTable(ht);
			PredictorPagInitData.setNrIntrariPHT(pht);

			// PAg's contexts are local, so its unbiased detector uses the local history alone.
			if (PAgGUI.getInstance().isUnbiasedSelected()) {

				PredictorInitData.setDetectorUsed(true);
				DetectorInitData
				.setTipDetector(DetectorInitData.TIP_HRl);
				// Both widths are stored even though the detector type is local-only.
				DetectorInitData.setNrBitiHRGlobal(hrg);
				DetectorInitData.setNrBitiHRLocal(hrl);
				DetectorInitData.setLimitaUnBiasedBranch(PAgGUI
						.getInstance().getParamUnbiased());

				DetectorGUI.getInstance().setUnbiasedSelected(true);
			}

		} else
			if (tipPredictor.equals(PredictorType.PAP.toString())) {

			// PAp takes its PC bits directly from the form instead of deriving them as GAg and
			// GShare do.
			int hrg = PApGUI.getInstance().getParamHrG();
			int pbht = PApGUI.getInstance().getParamPBHT();
			int hrl = PApGUI.getInstance().getParamHrL();
			int aut = PApGUI.getInstance().getParamAut();
			int pclow = PApGUI.getInstance().getParamPCLow();
			int ppht = PApGUI.getInstance().getParamPPHT();

			PredictorInitData.setTipPredictor(PredictorInitData.TIP_PAP);

			PredictorPapInitData.setNrBitiAdresa(8);
			PredictorPapInitData.setNrBitiAutomatPredictie(aut);
			PredictorPapInitData.setNrBitiHRGlobal(hrg);
			PredictorPapInitData.setNrBitiHRLocal(hrl);
			PredictorPapInitData.setNrBitiLRU(1);
			PredictorPapInitData.setNrBitiPCLow(pclow);
			PredictorPapInitData.setNrIntrariPBHT(pbht);
			PredictorPapInitData.setNrIntrariPPHT(ppht);

			if (PApGUI.getInstance().isUnbiasedSelected()) {

				// PAp's unbiased detector uses both histories, matching the two registers the
				// predictor itself uses.
				PredictorInitData.setDetectorUsed(true);
				DetectorInitData
				.setTipDetector(DetectorInitData.TIP_HRg_AND_HRl);
				DetectorInitData.setNrBitiHRGlobal(hrg);
				DetectorInitData.setNrBitiHRLocal(hrl);
				DetectorInitData.setLimitaUnBiasedBranch(PApGUI
						.getInstance().getParamUnbiased());

				DetectorGUI.getInstance().setUnbiasedSelected(true);
			}

		} else
			if (tipPredictor.equals(PredictorType.GSHARE.toString())) {

			// GShare derives its PC bits exactly as GAg does and stores them in the GAg holder;
			// only the predictor type differs.
			int hrg = GShareGUI.getInstance().getParamHrG();
			int pht = GShareGUI.getInstance().getParamPHT();
			int aut = GShareGUI.getInstance().getParamAut();
			int pclow = (int) (Math.log10(pht) / Math.log10(2)) - hrg;

			PredictorInitData.setTipPredictor(PredictorInitData.TIP_GSHARE);

			PredictorGagInitData.setNrBitiAutomatPredictie(aut);
			PredictorGagInitData.setNrBitiHRGlobal(hrg);
			PredictorGagInitData.setNrBitiLRU(1);
			PredictorGagInitData.setNrBitiPCLow(pclow);
			PredictorGagInitData.setNrIntrariPHT(pht);

			if (GShareGUI.getInstance().isUnbiasedSelected()) {

				PredictorInitData.setDetectorUsed(true);
				DetectorInitData.setTipDetector(DetectorInitData.TIP_HRg);
				DetectorInitData.setNrBitiHRGlobal(hrg);
				DetectorInitData.setLimitaUnBiasedBranch(GShareGUI.getInstance()
						.getParamUnbiased());
				DetectorGUI.getInstance().setUnbiasedSelected(true);
			}

		}
	}

	/**
	 * Returns the selected tab from the prediction tools
	 * @return the name of the selected tab
	 */
	private String getSelectedTab() {

		// The name of the selected component decides the result: "DETECTOR" is returned as is, and
		// anything else means the Predictors tab is active, so the selected predictor panel's name
		// is returned. These names are compared with PredictorType constants elsewhere.
		String tab = toolsTab.getSelectedComponent().getName();

		if (tab.equals("DETECTOR")) {
			tab = toolsTab.getSelectedComponent().getName();
		} else {
			tab = predictorsTab.getSelectedComponent().getName();
		}

		return tab;
	}

	/**
	 * Returns the selected tab from the prediction tools as a PredictorType
	 * @return the selected predictor type
	 */
	private PredictorType getPredictorType() {

		// Any name matching no constant, including "DETECTOR", falls through to GAG.
		String sel = this.getSelectedTab();

		if (sel.equals(PredictorType.GAG.toString())) {

			return PredictorType.GAG;
		}

		if (sel.equals(PredictorType.GSHARE.toString())) {

			return PredictorType.GSHARE;
		}
		
		if (sel.equals(PredictorType.PAG.toString())) {

			return PredictorType.PAG;
		}

		if (sel.equals(PredictorType.PAP.toString())) {

			return PredictorType.PAP;
		}

		if (sel.equals(PredictorType.PERCEPTRON.toString())) {

			return PredictorType.PERCEPTRON;
		}

		//default predictor
		return PredictorType.GAG;
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAbortChartjButton() {
		if (abortChartjButton == null) {
			abortChartjButton = new JButton();
			abortChartjButton.setText("Abort");
			abortChartjButton.setToolTipText("Abort chart creation");
			abortChartjButton.setIcon(Images.loadImageIcon(Images.STOP));
			abortChartjButton.setHorizontalAlignment(SwingConstants.CENTER);
			abortChartjButton
			.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			abortChartjButton.setEnabled(false);

			// A confirmed abort disables the button and stops the thread in simThread. update then
			// handles the Boolean notice from a PREDICTION_WITH_CHART thread as "Chart generation
			// aborted".
			abortChartjButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					int r = JOptionPane.showConfirmDialog(SimulatorFrame.this,
							"Abort chart creation?", "Confirm abort",
							JOptionPane.YES_NO_OPTION);

					if (r == JOptionPane.YES_OPTION) {

						abortChartjButton.setEnabled(false);
						simThread.destroyThreads();

						System.out.println("Chart ended");
					}
				}
			});
		}
		return abortChartjButton;
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getEndSimulatejButton() {
		if (endSimulatejButton == null) {
			endSimulatejButton = new JButton();
			endSimulatejButton.setText("Abort Simulation");
			endSimulatejButton.setToolTipText("Abort running simulation");
			endSimulatejButton.setIcon(Images.loadImageIcon(Images.STOP));
			endSimulatejButton.setHorizontalAlignment(SwingConstants.CENTER);
			endSimulatejButton
			.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			endSimulatejButton.setEnabled(false);

			// Unlike the chart abort, this stops every thread of the last Simulate click through
			// simThreads.
			endSimulatejButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					int r = JOptionPane.showConfirmDialog(SimulatorFrame.this,
							"Abort the current simulation?",
							"Confirm simulation stop", JOptionPane.YES_NO_OPTION);

					if (r == JOptionPane.YES_OPTION) {

						endSimulatejButton.setEnabled(false);
						simulatejButton.setEnabled(true);
						// Simulate is re-enabled at once, before the threads report the abort.
						for (SimulatorThread t : simThreads) {
							t.destroyThreads();
						}

						System.out.println("Simulation ended");
					}
				}
			});
		}
		return endSimulatejButton;
	}

	/**
	 * This method initializes jButton with actions 
	 */
	private JButton getSimulatejButton() {

		if (simulatejButton == null) {

			simulatejButton = new JButton();
			simulatejButton.setText("Simulate");
			simulatejButton.setToolTipText("Start a simulation");
			simulatejButton.setIcon(Images.loadImageIcon(Images.SIMULATE));
			simulatejButton.setHorizontalAlignment(SwingConstants.CENTER);
			simulatejButton
			.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

			simulatejButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					// Selections are read from both singleton trace lists; at least one must be
					// non-empty.
					Object[] files = StanfordTracesGUI.getInstance().getJList()
					.getSelectedValues();

					Object[] specs = SPEC2000TracesGUI.getInstance().getJList()
					.getSelectedValues();

					if (files.length == 0 && specs.length == 0) {

						JOptionPane
						.showMessageDialog(
								SimulatorFrame.this,
								"No trace file selected!"
								+ "\nPlease select one or more traces to simulate.",
								"Warning", JOptionPane.WARNING_MESSAGE);
					} else {

						// Emptied first so that Abort Simulation reaches only the threads of this
						// run.
						simThreads.clear();

						if (getSelectedTab().equals("DETECTOR")) {

							// A detector run needs at least one history source checked; otherwise
							// setDetectorInitData could not choose a detector type.
							if (!DetectorGUI.getInstance().isLocalSelected()
									&& !DetectorGUI.getInstance().isGlobalSelected()
									&& !DetectorGUI.getInstance().isPathSelected()) {

								JOptionPane.showMessageDialog(SimulatorFrame.this,
										"No parameter selected!\nPlease select one or more.",
										"Warning", JOptionPane.WARNING_MESSAGE);

							} else {

								// The buttons are switched before any thread starts, so Simulate
								// cannot be pressed twice for the same run.
								endSimulatejButton.setEnabled(true);
								simulatejButton.setEnabled(false);

								setDetectorInitData();

								// Stanford and SPEC traces run in separate threads, with source
								// flags STANFORD and SPEC2000. With both lists selected, two threads
								// run at once; simThread keeps only the second, and simThreads both.
								if(files.length !=0) {

									// Arguments: run kind, unbiased flag, selected traces,
									// benchmark family, the progress widgets to update, and the
									// start time in milliseconds.
									simThread = new SimulatorThread(
											SimulationType.DETECTION,
											DetectorGUI.getInstance().isUnbiasedSelected(),
											files,BenchmarkType.STANFORD,simulationjProgressBar,tstLabel,rstLabel,
											System.currentTimeMillis()
									);

									// The observer is registered before the thread starts, so even
									// a very short run cannot finish before the frame is
									// listening.
									simThread.addObserver(SimulatorFrame.this);
									simThreads.add(simThread);
									stopwatch.startTiming(SimulatorFrame.this);

									// SimulatorThread is run as a Runnable on a fresh Thread; this
									// handler returns at once and results arrive through update.
									new Thread(simThread).start();
								}

								if(specs.length !=0) {

									simThread = new SimulatorThread(
											SimulationType.DETECTION,
											DetectorGUI.getInstance().isUnbiasedSelected(),
											specs,BenchmarkType.SPEC2000,simulationjProgressBar,tstLabel,rstLabel,
											System.currentTimeMillis()
									);

									simThread.addObserver(SimulatorFrame.this);
									simThreads.add(simThread);
									stopwatch.startTiming(SimulatorFrame.this);

									new Thread(simThread).start();
								}

							}
						} else {

							// Prediction runs do no parameter check here; the selected predictor's
							// settings are copied into the init data first, and that also sets the
							// unbiased flag read by the constructor below.
							setPredictorInitData(getSelectedTab());

							endSimulatejButton.setEnabled(true);
							simulatejButton.setEnabled(false);

							if(files.length !=0) {

								simThread = new SimulatorThread(
										SimulationType.PREDICTION,
										DetectorGUI.getInstance()
										.isUnbiasedSelected(),
										files,BenchmarkType.STANFORD,simulationjProgressBar,tstLabel,rstLabel,
										System.currentTimeMillis()
								);

								simThread.addObserver(SimulatorFrame.this);
								simThreads.add(simThread);
								stopwatch.startTiming(SimulatorFrame.this);		
								new Thread(simThread).start();
							}

							if(specs.length !=0) {

								simThread = new SimulatorThread(
										SimulationType.PREDICTION,
										DetectorGUI.getInstance()
										.isUnbiasedSelected(),
										specs,BenchmarkType.SPEC2000,simulationjProgressBar,tstLabel,rstLabel,
										System.currentTimeMillis()
								);

								simThread.addObserver(SimulatorFrame.this);
								simThreads.add(simThread);
								stopwatch.startTiming(SimulatorFrame.this);

								new Thread(simThread).start();
							}

						}

					}
				}

			});
		}

		return simulatejButton;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// The vertical scroll bar appears only once the report text is taller than the view.
			jScrollPane
			.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

			jScrollPane.setName("jScrollPane");
			jScrollPane.setViewportView(getResultsjTextPane());
		}
		return jScrollPane;
	}

	/** Look and feels menu */
	private JMenu getLookAndFeeljMenu() {
		if (lookAndFeeljMenu == null) {
			lookAndFeeljMenu = new JMenu();
			lookAndFeeljMenu.setText("Look and feel");
			lookAndFeeljMenu.setMnemonic(KeyEvent.VK_L);
			lookAndFeeljMenu.add(getMetaljMenuItem());
			lookAndFeeljMenu.add(getMacjMenuItem());
			lookAndFeeljMenu.add(getNapkinjMenuItem());
			lookAndFeeljMenu.add(getOffice2003jMenuItem());
			lookAndFeeljMenu.add(getWindowsjMenuItem());
		}
		return lookAndFeeljMenu;
	}

	/** Metal look menu item */
	private JMenuItem getMetaljMenuItem() {
		if (metaljMenuItem == null) {
			metaljMenuItem = new JMenuItem();
			metaljMenuItem.setText("Metal");

			// Reacting to mousePressed means only a mouse press on the item switches the look;
			// choosing it from the keyboard does nothing.
			metaljMenuItem.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {
					setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
				}
			});
		}
		return metaljMenuItem;
	}

	private void setLookAndFeel(String lnfName) {
		try {
			// UIManager loads the class by name; the four catches below each leave the previous
			// look in place and report the failure in the status bar and a dialog.
			UIManager.setLookAndFeel(lnfName);
			// Reapplies the UI delegates to this frame's component tree so the new look shows
			// without a restart.
			SwingUtilities.updateComponentTreeUI(this);
			statusBarjLabel.setText("look and feel changed");
		} catch (ClassNotFoundException exc) {
			statusBarjLabel.setText("unable to change look and feel");
			GUI.displayException(this,exc.toString());
		} catch (InstantiationException exc1) {
			statusBarjLabel.setText("unable to change look and feel");
			GUI.displayException(this,exc1.toString());
		} catch (IllegalAccessException exc2) {
			statusBarjLabel.setText("unable to change look and feel");
			GUI.displayException(this,exc2.toString());
		} catch (UnsupportedLookAndFeelException exc3) {
			statusBarjLabel.setText("unable to change look and feel");
			GUI.displayException(this,exc3.toString());
		}
	}

	/** Windows menu item */
	private JMenuItem getWindowsjMenuItem() {
		if (windowsjMenuItem == null) {
			windowsjMenuItem = new JMenuItem();
			windowsjMenuItem.setText("Windows");

			windowsjMenuItem.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {
					// If a look-and-feel class named on these items is not on the classpath,
					// setLookAndFeel handles it as ClassNotFoundException.
					setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				}
			});
		}
		return windowsjMenuItem;
	}

	/** Mac menu item */
	private JMenuItem getMacjMenuItem() {
		if (macjMenuItem == null) {
			macjMenuItem = new JMenuItem();
			macjMenuItem.setText("Mac");
			macjMenuItem.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {
					setLookAndFeel("com.birosoft.liquid.LiquidLookAndFeel");
				}
			});
		}
		return macjMenuItem;
	}

	private JMenuItem getNapkinjMenuItem() {
		if (napkinjMenuItem == null) {
			napkinjMenuItem = new JMenuItem();
			napkinjMenuItem.setText("Napkin");
			napkinjMenuItem.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {
					setLookAndFeel("napkin.NapkinLookAndFeel");
				}
			});
		}
		return napkinjMenuItem;
	}

	private JMenuItem getOffice2003jMenuItem() {
		if (office2003jMenuItem == null) {
			office2003jMenuItem = new JMenuItem();
			office2003jMenuItem.setText("Office 2003");
			office2003jMenuItem.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {
					setLookAndFeel("org.fife.plaf.Office2003.Office2003LookAndFeel");
				}
			});
		}
		return office2003jMenuItem;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getStatusjPanel() {
		if (statusjPanel == null) {
			statusjPanel = new JPanel(new BorderLayout());

			// Created here, not at its declaration, so statusBarjLabel is null until
			// getJContentPane has run.
			statusBarjLabel = new JLabel();
			statusBarjLabel.setText("Ready");
			statusBarjLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			statusBarjLabel.setBackground(new Color(238, 238, 238));

			JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			p1.add(statusBarjLabel);

			JPanel p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

			// The bar runs from 0 to 100 and starts hidden; this frame passes it to every
			// SimulatorThread it creates.
			simulationjProgressBar = new JProgressBar();
			simulationjProgressBar.setStringPainted(true);
			simulationjProgressBar.setMaximum(100);
			simulationjProgressBar.setMinimum(0);
			simulationjProgressBar.setVisible(false);

			// Both time labels start hidden; they are passed to every SimulatorThread along with
			// the progress bar.
			tstLabel.setVisible(false);
			tstLabel.setToolTipText("Total Simulation Time");

			rstLabel.setVisible(false);
			rstLabel
			.setToolTipText("Remaining Simulation Time (estimated value)");

			// Left to right: total time, remaining time, progress bar.
			p2.add(tstLabel);
			p2.add(rstLabel);
			p2.add(simulationjProgressBar);

			statusjPanel.add(p1, BorderLayout.CENTER);
			statusjPanel.add(p2, BorderLayout.EAST);
		}
		return statusjPanel;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getSimulationButtonsjPanel() {
		if (simulationButtonsjPanel == null) {
			simulationButtonsjPanel = new JPanel();
			simulationButtonsjPanel.setName("simulationButtonsjPanel");
			simulationButtonsjPanel.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			// Simulate comes first and Abort Simulation second; the two are always enabled in
			// opposite states while a run is active.
			simulationButtonsjPanel.add(getSimulatejButton(), null);
			simulationButtonsjPanel.add(getEndSimulatejButton(), null);
		}
		return simulationButtonsjPanel;
	}

	/**
	 * Creates the save results button and defines the associated actions
	 */
	private JButton getSaveResultsjButton() {
		if (saveResultsjButton == null) {
			saveResultsjButton = new JButton();
			saveResultsjButton.setText("Save results");
			saveResultsjButton.setToolTipText("Save your results");
			saveResultsjButton.setIcon(Images.loadImageIcon(Images.SAVE));
			saveResultsjButton.setEnabled(false);
			saveResultsjButton.setMnemonic(KeyEvent.VK_S);
			saveResultsjButton
			.setComponentOrientation(ComponentOrientation.UNKNOWN);
			saveResultsjButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e){
					statusBarjLabel.setText("To save specific results, select them from the Results tab, before pressing the Save results button");
				}

				@Override
				public void mouseExited(MouseEvent e) {
					statusBarjLabel.setText(" ");
				}
			});

			// Saves either the selection or the whole report to a file the user chooses.
			saveResultsjButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					if (saveResultsjButton.isEnabled()) {

						try {

							JFileChooser jfc = new JFileChooser();
							jfc.setDialogTitle("Save simualtion results");
							// The dialog opens in the default results directory that GUI provides.
							jfc.setCurrentDirectory(new File(GUI.getDefaultResultsDir()));

							int r = jfc.showSaveDialog(SimulatorFrame.this);

							if (r == JFileChooser.APPROVE_OPTION) {

								// PrintWriter(File) creates the file or truncates an existing one;
								// a path that cannot be opened throws FileNotFoundException,
								// handled below.
								PrintWriter pw = new PrintWriter(jfc.getSelectedFile());

								// Selected text is written as it stands; with no selection
								// getResults is used, which adds each simulation's hidden detail
								// lines.
								String s = resultsjTextPane.getSelectedText();

								if (s != null) {
									pw.print(s);
								} else {
									pw.print(getResults());
								}

								pw.close();

								statusBarjLabel.setText("Results saved!");
							}

							// A cancelled dialog only updates the status bar; the error result
							// changes nothing.
							if (r == JFileChooser.CANCEL_OPTION) {
								statusBarjLabel.setText("No results were saved!");
							}
						} catch (FileNotFoundException e1) {

							statusBarjLabel.setText("No results were saved!");
							GUI.displayException(SimulatorFrame.this,e1.toString());
						}

					}
				}
			});
		}
		return saveResultsjButton;
	}

	/**
	 * Returns the contents of the Results text panel, as it is displayed. 
	 * The difference between the text displayed and the result returned is that the 
	 * parts that are hidden are replaced with the corresponding information
	 * 
	 * @return the contents of the Results text panel, 
	 * including the details that are expanded/collapsed
	 */
	private String getResults()	{
		
		// The details panels are embedded components, not text, so their lines are missing from
		// getText; this method adds them from the register by simulation number.
		String selectedText = resultsjTextPane.getText();

		StringBuffer sb = new StringBuffer();
		
		// Each pass handles one header and drops it from the working text, so the loop ends once
		// no header is left.
		while (selectedText.contains(SIM_NO_START)) {
		
			//simulation number
			String sKey = selectedText.substring(selectedText.indexOf(SIM_NO_START) + SIM_NO_START.length(), selectedText.indexOf(SIM_NO_END));
			
			//retrieve the details panel for the simulation
			
			String simulationDetails = "";
			
			try {
				// The number between the two markers is parsed; a value that does not parse prints
				// a stack trace and leaves the details empty.
				Integer key = new Integer(sKey);
				
				simulationDetails = SimulationDetailsPanelsRegister.getSimulationDetails(key);
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			// remainder is the text after this header's closing marker.
			String remainder = selectedText.substring(selectedText.indexOf(SIM_NO_END) + SIM_NO_END.length());
			
			int ind = remainder.indexOf(SIM_NO_START);
			
			// The last simulation has no following header, so its part runs to the end of the
			// text.
			if (ind == -1)	{
				ind = remainder.length();
			}
			
			// Appends this simulation's report text and then its details. Example:
			// "----------Simulation number: 2-----------\nreport" yields key 2, then "\nreport"
			// followed by the details of simulation 2.
			sb.append(remainder.substring(0,ind));
			sb.append(simulationDetails);
			
			selectedText = remainder; 
		}	
		
		return sb.toString();
	}
	
	/**
	 * Panel for results management
	 */
	private JPanel getButtonsjPanel() {
		if (buttonsjPanel == null) {
			buttonsjPanel = new JPanel();
			// Same self-reference as in getInputjPanel: the field is already set, so the getter
			// returns it without recursing.
			buttonsjPanel.setLayout(new BoxLayout(getButtonsjPanel(),
					BoxLayout.Y_AXIS));
			buttonsjPanel.add(getManageResultsjPanel(), null);
			buttonsjPanel.add(getSimulationButtonsjPanel(), null);
		}
		return buttonsjPanel;
	}

	
	/**
	 * Chart tab container
	 */
	private JPanel getChartjPanel() {
		if (chartjPanel == null) {
			chartjPanel = new JPanel(new BorderLayout());
			// The BorderLayout given to the constructor is replaced straight away by a vertical
			// BoxLayout.
			chartjPanel.setLayout(new BoxLayout(getChartjPanel(),
					BoxLayout.Y_AXIS));
			chartjPanel.add(getChartjSplitPane());
			// MyChangeListener recognises the Charts tab by this exact name.
			chartjPanel.setName("Charts");
		}
		return chartjPanel;
	}

	
	/**
	 * Draw chart button container
	 */
	private JPanel getChartButtonsjPanel() {
		if (chartButtonsjPanel == null) {
			chartButtonsjPanel = new JPanel();
			chartButtonsjPanel.setName("chartButtonsjPanel");
			// Left to right: Generate chart, Save chart, Abort.
			chartButtonsjPanel.add(getGenerateChartjButton(), null);
			chartButtonsjPanel.add(getSaveChartjButton(), null);
			chartButtonsjPanel.add(getAbortChartjButton(), null);
		}
		return chartButtonsjPanel;
	}

	/**
	 * Generate chart button, which contains the chart generation actions
	 */
	private JButton getGenerateChartjButton() {
		if (generateChartjButton == null) {
			generateChartjButton = new JButton();
			generateChartjButton.setText("Generate chart");
			generateChartjButton.setIcon(Images.loadImageIcon(Images.CHART));
			generateChartjButton.setEnabled(false);
			generateChartjButton.setMnemonic(KeyEvent.VK_G);
			generateChartjButton
					.setToolTipText("Obtain a chart representation for your simulations");

			generateChartjButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					if (generateChartjButton.isEnabled()) {

						// Index 0 is the Detector tab. Charts exist only for predictors, so the
						// user is warned, switched to the Predictors tab, and nothing starts.
						if (toolsTab.getSelectedIndex() == 0) {

							JOptionPane
									.showMessageDialog(
											SimulatorFrame.this,
											"Charts can not be generated for detectors!",
											"Warning", JOptionPane.WARNING_MESSAGE);

							toolsTab.setSelectedIndex(1);

							return;
						}

						Object[] files = StanfordTracesGUI.getInstance()
								.getJList().getSelectedValues();

						Object[] specs = SPEC2000TracesGUI.getInstance()
								.getJList().getSelectedValues();

						if (files.length == 0 && specs.length == 0) {
							JOptionPane
									.showMessageDialog(
											SimulatorFrame.this,
											"No trace file selected!"
													+ "\nPlease select one or more traces.",
											"Warning",
											JOptionPane.WARNING_MESSAGE);

						} else {

							abortChartjButton.setEnabled(true);
							statusBarjLabel
									.setText("Generating chart. Please wait, this may take a while...");

							// The X values are split on spaces. A token that is not a number makes
							// the Double constructor throw NumberFormatException.
							StringTokenizer st = new StringTokenizer(
									xValuesjTextField.getText(), " ");
							Vector<Double> values = new Vector<Double>();

							while (st.hasMoreTokens()) {
								Double d = new Double(st.nextToken());
								values.add(d);
							}

							// Stanford traces come first and SPEC traces after them. Example: 3
							// Stanford and 2 SPEC traces give indices 0 to 2 and 3 to 4, with
							// specInd = 3 marking the first SPEC trace.
							Vector<Object> v = new Vector<Object>();
							Object[] stanfordTraces = StanfordTracesGUI.getInstance().getJList()
									.getSelectedValues();
							
							for (int i = 0; i < stanfordTraces.length; i++) {
								
								v.add(stanfordTraces[i]);
							}
							
							int specInd = stanfordTraces.length;
							
							Object[] specTraces = SPEC2000TracesGUI
									.getInstance().getJList().getSelectedValues();
							
							for (int i = 0; i < specTraces.length; i++) {
								
								v.add(specTraces[i]);
							}
							
							Object[] traces = v.toArray();
							
							// Runs before the constructor so the unbiased flag passed to it
							// reflects the selected predictor.
							setPredictorInitData(getSelectedTab());

							simThread = new SimulatorThread(
									SimulationType.PREDICTION_WITH_CHART,
									DetectorGUI.getInstance().isUnbiasedSelected(),
									traces,0,simulationjProgressBar,tstLabel,rstLabel,
									System.currentTimeMillis()
							);

							simThread.setXSelectedIndex(xjComboBox.getSelectedIndex());
							simThread.setYSelectedIndex(yjComboBox.getSelectedIndex());

							// Layered bars count as bar charts for the thread as well.
							simThread.setBarChart(barChartjRadioButton
									.isSelected() ||
									layeredBarChartjRadioButton.isSelected());
							
							simThread.setVariationParameter(
									xjComboBox.getSelectedItem()
											.toString());

							simThread
									.setSelectedTab(getSelectedTab());

							simThread
									.setSpecInd(specInd);

							simThread.setValues(values);
							// This thread is not added to simThreads, so Abort Simulation does not
							// reach it; the chart Abort button reaches it through simThread.
							simThread.addObserver(SimulatorFrame.this);
							stopwatch.startTiming(SimulatorFrame.this);

							// The old chart is removed and saving stays disabled until update
							// installs the new chart.
							generatedChartjPanel.removeAll();
							saveChartjButton.setEnabled(false);
							new Thread(simThread).start();
						}
					}

				}
			});
		}

		return generateChartjButton;
	}

	/**
	 * Generate chart panel
	 */
	private JPanel getGeneratedChartjPanel() {
		if (generatedChartjPanel == null) {
			// update and the chart-type buttons place charts here in the centre; Save chart reads
			// its first component.
			generatedChartjPanel = new JPanel(new BorderLayout());

			generatedChartjPanel.setName("generatedChartjPanel");
		}
		return generatedChartjPanel;
	}

	/**
	 * Chart settings panel
	 */
	private JPanel getChartsjPanel() {
		if (chartsjPanel == null) {
			// Left-aligned row: Y axis choice, X axis choice and values, chart type, and means.
			chartsjPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			chartsjPanel.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			chartsjPanel.setName("chartsjPanel");
			chartsjPanel.add(getYjPanel());
			chartsjPanel.add(getXjPanel());
			chartsjPanel.add(getChartTypesjPanel());
			chartsjPanel.add(getMeansjPanel());
			
			chartsjPanel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					statusBarjLabel.setText(" ");
				}	
				@Override
				public void mouseEntered(MouseEvent e){
					statusBarjLabel.setText("Specify what will be represented on the chart");
				}
			});
		}

		return chartsjPanel;
	}

	/**
	 * Sets the Y axis values
	 */
	private JComboBox getYjComboBox() {
		if (yjComboBox == null) {
			// Starts with GAg's Y parameters; the predictors tab listener later swaps the list for
			// the selected predictor.
			yjComboBox = new JComboBox(GAgGUI.gagYAxisParameters);
			yjComboBox
					.setName("yjComboBox");

			// JComboBox fires one event for the item deselected and one for the item selected, so
			// itemChanged is called twice per change.
			yjComboBox.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent e) {

					String item = e.getItem().toString();

					YAxisChartParameters.itemChanged(item, getPredictorType());
				}

			});
		}
		return yjComboBox;
	}

	/**
	 * Sets the X axis values
	 */
	private JComboBox getXjComboBox() {
		if (xjComboBox == null) {
			xjComboBox = new JComboBox(GAgGUI.gagXAxisParameters);

			xjComboBox
			.setName("xjComboBox");

			xjComboBox.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent e) {

					// Generate's state is set from the field's text before that text is cleared
					// below.
					if (xValuesjTextField.getText().equals(""))
						generateChartjButton.setEnabled(false);
					else
						generateChartjButton.setEnabled(true);

					// A new X parameter clears the values typed for the previous one and refreshes
					// the label and the examples.
					xValuesjTextField.setVisible(true);
					xValuesjTextField.setText("");

					chartValuesMessage.setText("Values for: "
							+ xjComboBox.getSelectedItem());

					chartValuesExamples.setVisible(true);

					// The examples depend on both the predictor type and the chosen parameter.
					chartValuesExamples.setText(XAxisChartParameters
							.getExamplesForParameter(getPredictorType(),
									(String) xjComboBox
											.getSelectedItem()));
				}

			});
		}
		return xjComboBox;
	}

	/**
	 * Input the chart values
	 */
	private JTextField getXValuesjTextField() {
		if (xValuesjTextField == null) {
			xValuesjTextField = new JTextField();
			xValuesjTextField.setColumns(15);
			xValuesjTextField
			.setToolTipText("Enter the values, separated by a space");

			xValuesjTextField.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					// The hint is shown in red while the mouse is over the field and reset to dark
					// grey when it leaves.
					statusBarjLabel.setForeground(java.awt.Color.DARK_GRAY);
					statusBarjLabel.setText(" ");
				}	
				@Override
				public void mouseEntered(MouseEvent e){
					statusBarjLabel.setForeground(java.awt.Color.RED);
					statusBarjLabel.setText("Enter the values, separated by a space");
				}
			});

			xValuesjTextField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {

					// After every key release the text is replaced by what validateValues returns
					// for the current predictor, and Generate is enabled only while that result is
					// non-empty.
					xValuesjTextField.setText(XAxisChartParameters
							.validateValues(
									getPredictorType(),
									xValuesjTextField.getText())
					);

					if (xValuesjTextField.getText().equals(""))
						generateChartjButton.setEnabled(false);
					else
						generateChartjButton.setEnabled(true);
				}
				
			});
		}
		return xValuesjTextField;
	}

	/**
	 * Save chart button
	 */
	private JButton getSaveChartjButton() {
		if (saveChartjButton == null) {
			saveChartjButton = new JButton();
			saveChartjButton.setText("Save chart");
			saveChartjButton.setToolTipText("Save this chart as a .pgn file");
			saveChartjButton.setIcon(Images.loadImageIcon(Images.SAVE));
			saveChartjButton.setMnemonic(KeyEvent.VK_S);
			saveChartjButton.setEnabled(false);

			saveChartjButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					if (saveChartjButton.isEnabled()) {

						// The cast needs the first component of the chart panel to be a
						// ChartPanel; the button is enabled only after a chart has been placed
						// there.
						ChartPanel chart = (ChartPanel) generatedChartjPanel.getComponent(0);
								
						try {
							// The dialog starts in the charts subfolder of the default results
							// directory.
							JFileChooser jfc = new JFileChooser(GUI.getDefaultResultsDir()
									+ "/charts");

							int r = jfc.showSaveDialog(SimulatorFrame.this);

							if (r == JFileChooser.APPROVE_OPTION) {

								// The extension is compared without regard to case. Example:
								// "run.PNG" is kept as is, "run" becomes "run.png", and "run.txt"
								// becomes "run.txt.png".
								String f = jfc.getSelectedFile()
										.getAbsolutePath();

								// the extension is compared without the dot
								if (f.lastIndexOf(".") == -1
										|| !f.substring(f.lastIndexOf(".") + 1)
												.equalsIgnoreCase("png"))
									f += ".png";

								// JFreeChart's ChartUtilities writes the chart as a 1600 x 1200
								// pixel PNG, whatever the size on screen.
								ChartUtilities.saveChartAsPNG(new File(f), chart.getChart(), 1600, 1200);
								
								statusBarjLabel.setText("Chart saved to: "
												+ new File(f)
														.getAbsolutePath());
							}

						} catch (IOException e1) {

							GUI.displayException(SimulatorFrame.this,e1.toString());
						}
					}
				}

			});
		}
		return saveChartjButton;
	}

	/**
	 * This method initializes resultsPrecisionjMenu	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getResultsPrecisionjMenu() {
		if (resultsPrecisionjMenu == null) {
			resultsPrecisionjMenu = new JMenu();
			resultsPrecisionjMenu.setText("Results precision");
			resultsPrecisionjMenu.setMnemonic(KeyEvent.VK_R);
			
			// The precision items are not in a ButtonGroup; each listener clears the other four by
			// hand.
			resultsPrecisionjMenu.add(getDecimal2jRadioButtonMenuItem());
			
			resultsPrecisionjMenu.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					statusBarjLabel.setText(" ");
				}	
				@Override
				public void mouseEntered(MouseEvent e){
					statusBarjLabel.setText("Set the precision of results");
				}
			});
			
			resultsPrecisionjMenu.add(getDecimal3jRadioButtonMenuItem());
			resultsPrecisionjMenu.add(getDecimal4jRadioButtonMenuItem());
			resultsPrecisionjMenu.add(getDecimal5jRadioButtonMenuItem());
			resultsPrecisionjMenu.add(getDecimalMaximumjRadioButtonMenuItem());	
		}
		return resultsPrecisionjMenu;
	}

	/**
	 * This method initializes decimal3jRadioButtonMenuItem	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	private JRadioButtonMenuItem getDecimal3jRadioButtonMenuItem() {
		if (decimal3jRadioButtonMenuItem == null) {
			decimal3jRadioButtonMenuItem = new JRadioButtonMenuItem();
			decimal3jRadioButtonMenuItem.setText("3 decimals");
			decimal3jRadioButtonMenuItem.setSelected(true);
			
			decimal3jRadioButtonMenuItem.addItemListener(new ItemListener() {
				//3 decimals are selected
				public void itemStateChanged(ItemEvent e) {
					
					// Clearing the other items fires their own listeners, which do nothing because
					// their item is no longer selected.
					if (decimal3jRadioButtonMenuItem.isSelected()) {
						decimal2jRadioButtonMenuItem.setSelected(false);
						decimal3jRadioButtonMenuItem.setSelected(true);
						decimal4jRadioButtonMenuItem.setSelected(false);
						decimal5jRadioButtonMenuItem.setSelected(false);
						decimalMaximumjRadioButtonMenuItem.setSelected(false);
						
						// Matches the field's initial value of 3, which is why this item starts
						// selected.
						precision = 3; 
						statusBarjLabel.setText("Results precision is now set to 3 decimals");
					}
				}
			});
		}
		return decimal3jRadioButtonMenuItem;
	}

	/**
	 * This method initializes decimal2jRadioButtonMenuItem	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	private JRadioButtonMenuItem getDecimal2jRadioButtonMenuItem() {
		if (decimal2jRadioButtonMenuItem == null) {
			decimal2jRadioButtonMenuItem = new JRadioButtonMenuItem();
			decimal2jRadioButtonMenuItem.setText("2 decimals");
			
			decimal2jRadioButtonMenuItem.addItemListener(new ItemListener() {
				//2 decimals are selected
				public void itemStateChanged(ItemEvent e) {
					
					if (decimal2jRadioButtonMenuItem.isSelected()) {
						decimal2jRadioButtonMenuItem.setSelected(true);
						decimal3jRadioButtonMenuItem.setSelected(false);
						decimal4jRadioButtonMenuItem.setSelected(false);
						decimal5jRadioButtonMenuItem.setSelected(false);
						decimalMaximumjRadioButtonMenuItem.setSelected(false);
						
						precision = 2; 
						statusBarjLabel.setText("Results precision is now set to 2 decimals");
					}
				}
			});
		}
		return decimal2jRadioButtonMenuItem;
	}

	/**
	 * This method initializes decimal4jRadioButtonMenuItem	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	private JRadioButtonMenuItem getDecimal4jRadioButtonMenuItem() {
		if (decimal4jRadioButtonMenuItem == null) {
			decimal4jRadioButtonMenuItem = new JRadioButtonMenuItem();
			decimal4jRadioButtonMenuItem.setText("4 decimals");
			
			decimal4jRadioButtonMenuItem.addItemListener(new ItemListener() {
				//4 decimals are selected
				public void itemStateChanged(ItemEvent e) {
					
					if (decimal4jRadioButtonMenuItem.isSelected()) {
						decimal2jRadioButtonMenuItem.setSelected(false);
						decimal3jRadioButtonMenuItem.setSelected(false);
						decimal4jRadioButtonMenuItem.setSelected(true);
						decimal5jRadioButtonMenuItem.setSelected(false);
						decimalMaximumjRadioButtonMenuItem.setSelected(false);
						
						precision = 4; 
						statusBarjLabel.setText("Results precision is now set to 4 decimals");
					}
				}
			});
		}
		return decimal4jRadioButtonMenuItem;
	}

	/**
	 * This method initializes decimal5jRadioButtonMenuItem	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	private JRadioButtonMenuItem getDecimal5jRadioButtonMenuItem() {
		if (decimal5jRadioButtonMenuItem == null) {
			decimal5jRadioButtonMenuItem = new JRadioButtonMenuItem();
			decimal5jRadioButtonMenuItem.setText("5 decimals");
			
			decimal5jRadioButtonMenuItem.addItemListener(new ItemListener() {
				//5 decimals are selected
				public void itemStateChanged(ItemEvent e) {
					
					if (decimal5jRadioButtonMenuItem.isSelected()) {
						decimal2jRadioButtonMenuItem.setSelected(false);
						decimal3jRadioButtonMenuItem.setSelected(false);
						decimal4jRadioButtonMenuItem.setSelected(false);
						decimal5jRadioButtonMenuItem.setSelected(true);
						decimalMaximumjRadioButtonMenuItem.setSelected(false);
						
						precision = 5; 
						statusBarjLabel.setText("Results precision is now set to 5 decimals");
					}
				}
			});
		}
		return decimal5jRadioButtonMenuItem;
	}

	/**
	 * This method initializes decimalMaximumjRadioButtonMenuItem	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	private JRadioButtonMenuItem getDecimalMaximumjRadioButtonMenuItem() {
		if (decimalMaximumjRadioButtonMenuItem == null) {
			decimalMaximumjRadioButtonMenuItem = new JRadioButtonMenuItem();
			decimalMaximumjRadioButtonMenuItem.setText("maximum decimals");
			
			decimalMaximumjRadioButtonMenuItem.addItemListener(new ItemListener() {
				//maximum decimals are selected
				public void itemStateChanged(ItemEvent e) {
					
					if (decimalMaximumjRadioButtonMenuItem.isSelected()) {
						decimal2jRadioButtonMenuItem.setSelected(false);
						decimal3jRadioButtonMenuItem.setSelected(false);
						decimal4jRadioButtonMenuItem.setSelected(false);
						decimal5jRadioButtonMenuItem.setSelected(false);
						decimalMaximumjRadioButtonMenuItem.setSelected(true);
						
						// "Maximum" means 20 decimals; a double holds only about 15 to 17
						// significant digits, so floor(x * 10^20) / 10^20 leaves values
						// essentially as they are.
						precision = 20; 
						statusBarjLabel.setText("Results precision is now set to maximum");
					}
				}
			});
		}
		return decimalMaximumjRadioButtonMenuItem;
	}

	/**
	 * Closing of the main window
	 */
	@Override
	protected void processWindowEvent(WindowEvent e)	{

		// Closing is routed to the confirmation and not passed to the superclass, so the frame's
		// default close action never runs and a No answer keeps the window open.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {

			exitProgramEvent();

		} else {

			// Every other window event keeps its normal handling.
			super.processWindowEvent(e);
		}
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMeansjPanel() {
		if (meansjPanel == null) {
			meansjPanel = new JPanel();
			meansjPanel
					.setBorder(BorderFactory.createTitledBorder(BorderFactory
							.createLineBorder(Color.gray, 1), "Include a (an)...",
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, new Font("Dialog",
									Font.BOLD, 12), new Color(51, 51, 51)));
			meansjPanel.setLayout(new FlowLayout());
			// The three mean options are read only when a chart run finishes in update; the
			// chart-type buttons redraw without them.
			meansjPanel.add(getArithmeticjCheckBox(), null);
			meansjPanel.add(getHarmonicjCheckBox(), null);
			meansjPanel.add(getGeometricjCheckBox(), null);
		}
		return meansjPanel;
	}

	/**
	 * This method initializes arithmeticjCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getArithmeticjCheckBox() {
		if (arithmeticjCheckBox == null) {
			arithmeticjCheckBox = new JCheckBox();
			arithmeticjCheckBox.setText("arithmetic mean (A.M.)");
			// Unselected by default, like the other two means.
			arithmeticjCheckBox.setSelected(false);
		}
		return arithmeticjCheckBox;
	}

	/**
	 * This method initializes harmonicjCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getHarmonicjCheckBox() {
		if (harmonicjCheckBox == null) {
			harmonicjCheckBox = new JCheckBox();
			harmonicjCheckBox.setText("harmonic mean (H.M.)");
		}
		return harmonicjCheckBox;
	}

	/**
	 * This method initializes geometricjCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getGeometricjCheckBox() {
		
		if (geometricjCheckBox == null) {
			geometricjCheckBox = new JCheckBox();
			geometricjCheckBox.setText("geometric mean (G.M.)");
		}
		
		return geometricjCheckBox;
	}

	/**
	 * This method initializes barChartjRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getBarChartjRadioButton() {
		if (barChartjRadioButton == null) {
			barChartjRadioButton = new JRadioButton();
			barChartjRadioButton.setText("Bars");
			// Bars is the default chart type.
			barChartjRadioButton.setSelected(true);

			barChartjRadioButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// A redraw is possible only after a chart run has stored its dataset;
							// it rebuilds the view from that data without simulating again.
							if (dataset != null) {

								// The wait cursor covers the chart build, which runs on the event
								// thread.
								setCursor(new java.awt.Cursor(
										java.awt.Cursor.WAIT_CURSOR));

								// The four-argument constructor is used, so redrawn charts are
								// built without the mean options.
								IChart chart = new BarChart(title,xAxisTitle,yAxisTitle,dataset);

								generatedChartjPanel.removeAll();
								generatedChartjPanel.add(chart.getChartPanel(),
										BorderLayout.CENTER);
								saveChartjButton.setEnabled(true);

								setCursor(new java.awt.Cursor(
										java.awt.Cursor.DEFAULT_CURSOR));
							}
						}
					});
		}
		return barChartjRadioButton;
	}

	/**
	 * This method initializes layeredBarChartjRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getLayeredBarChartjRadioButton() {
		if (layeredBarChartjRadioButton == null) {
			layeredBarChartjRadioButton = new JRadioButton();
			layeredBarChartjRadioButton.setText("Layered bars");
			layeredBarChartjRadioButton.setSelected(false);

			layeredBarChartjRadioButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							if (dataset != null) {

								setCursor(new java.awt.Cursor(
										java.awt.Cursor.WAIT_CURSOR));

								IChart chart = new LayeredBarChart(title,
										xAxisTitle, yAxisTitle, dataset);

								generatedChartjPanel.removeAll();
								generatedChartjPanel.add(chart.getChartPanel(),
										BorderLayout.CENTER);
								saveChartjButton.setEnabled(true);

								setCursor(new java.awt.Cursor(
										java.awt.Cursor.DEFAULT_CURSOR));
							}
						}
					});
		}
		return layeredBarChartjRadioButton;
	}

	/**
	 * This method initializes chartTypesjPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getChartTypesjPanel() {
		if (chartTypesjPanel == null) {
			chartTypesjPanel = new JPanel();
			chartTypesjPanel.setLayout(new BoxLayout(getChartTypesjPanel(),
					BoxLayout.Y_AXIS));

			chartTypesjPanel.setName("chartTypesjPanel");
			chartTypesjPanel.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(Color.gray, 1), "Chart type",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD,
							12), new Color(51, 51, 51)));

			chartTypesjPanel.add(getBarChartjRadioButton(), null);
			chartTypesjPanel.add(getLineChartjRadioButton(), null);
			chartTypesjPanel.add(getLayeredBarChartjRadioButton(), null);
			
			chartTypesjPanel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					statusBarjLabel.setText(" ");
				}	
				@Override
				public void mouseEntered(MouseEvent e){
					statusBarjLabel.setText("Choose the type of chart you want");
				}
			});

			// The group keeps exactly one chart type selected; it uses the fields that the getter
			// calls just above have filled.
			ButtonGroup group = new ButtonGroup();
			group.add(barChartjRadioButton);
			group.add(lineChartjRadioButton);
			group.add(layeredBarChartjRadioButton);
		}
		return chartTypesjPanel;
	}

	/**
	 * This method initializes lineChartjRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getLineChartjRadioButton() {
		if (lineChartjRadioButton == null) {
			lineChartjRadioButton = new JRadioButton();
			lineChartjRadioButton.setText("Lines");

			lineChartjRadioButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {

							if (dataset != null) {

								setCursor(new java.awt.Cursor(
										java.awt.Cursor.WAIT_CURSOR));

								IChart chart = new LineChart(title,
										xAxisTitle, yAxisTitle, dataset);

								generatedChartjPanel.removeAll();
								generatedChartjPanel.add(chart.getChartPanel(),
										BorderLayout.CENTER);
								saveChartjButton.setEnabled(true);

								setCursor(new java.awt.Cursor(
										java.awt.Cursor.DEFAULT_CURSOR));
							}
						}
					});
		}
		return lineChartjRadioButton;
	}

	/**
	 * This method initializes preferencesjMenu	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getPreferencesjMenu() {
		if (preferencesjMenu == null) {
			preferencesjMenu = new JMenu();
			preferencesjMenu.setText("Preferences");
			preferencesjMenu.setMnemonic(KeyEvent.VK_P);
			// Three preferences: status bar visibility, same benchmark family, and saving
			// detection results.
			preferencesjMenu.add(getShowStatusBarjCheckBoxMenuItem());
			preferencesjMenu.add(getSelectTraceOptionjCheckBoxMenuItem());
			preferencesjMenu.add(getSaveDetectionResultsjCheckBoxMenuItem());
		}
		return preferencesjMenu;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getGroupjPanel() {
		if (groupjPanel == null) {
			groupjPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			groupjPanel.add(getXValuesjTextField(), null);
			// chartValuesExamples is created in getXjPanel before this getter is called from
			// there.
			groupjPanel.add(chartValuesExamples, null);
		}
		return groupjPanel;
	}

	/**
	 * This method initializes howTojMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getHowTojMenuItem() {
		if (howTojMenuItem == null) {
			howTojMenuItem = new JMenuItem();
			howTojMenuItem.setText("USER GUIDE...");
			howTojMenuItem.setMnemonic(KeyEvent.VK_W);
			
			howTojMenuItem
					.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {

							// Opens the user guide the same way as the analytical-model page, from
							// the help folder under the working directory.
							BrowserLauncher.openURL("file:///" + System.getProperty("user.dir").replace("\\", "/") + "/help/SPS_how_to.html");
						}
					});

			howTojMenuItem.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					statusBarjLabel.setText(" ");
				}	
				@Override
				public void mouseEntered(MouseEvent e){
					statusBarjLabel.setText("How to...");
				}
			});

		}
		return howTojMenuItem;
	}

	/**
	 * This method initializes toolsTab	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	private JTabbedPane getToolsTab() {

		if (toolsTab == null) {
			toolsTab = new JTabbedPane();
			toolsTab.setToolTipText("Tools");
			// Detector is tab 0 and Predictors tab 1; the chart code depends on these indices.
			toolsTab.addTab("Detector", null, DetectorGUI.getInstance().getDetectorPanel(),"Detector simulation parameters");
			toolsTab.addTab("Predictors", null, getPredictorsTab(), null);
		}

		return toolsTab;
	}

	/**
	 * This method initializes predictorsTab	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	private JTabbedPane getPredictorsTab() {

		if (predictorsTab == null) {
			predictorsTab = new JTabbedPane();
			predictorsTab
			.setName("PREDICTORS");
			// The panels are supplied by the predictor GUI singletons, so their settings persist
			// across tab switches.
			predictorsTab.addTab("Gag", null,GAgGUI.getInstance().getPredictorPanel(),"Gag simulation parameters");
			predictorsTab.addTab("Gshare", null, GShareGUI.getInstance().getPredictorPanel(),"Gshare simulation parameters");
			predictorsTab.addTab("Pag", null, PAgGUI.getInstance().getPredictorPanel(),"Pag simulation parameters");
			predictorsTab.addTab("Pap", null, PApGUI.getInstance().getPredictorPanel(),"Pap simulation parameters");
			predictorsTab.addTab("Perceptron", null, PerceptronGUI.getInstance().getPredictorPanel(),"PerceptronGUI simulation parameters");

			// The listener is added after the tabs, so the automatic selection made by the first
			// addTab does not call it while xjComboBox and tabbedPane are still null.
			predictorsTab.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e)	{
				
					// Switching predictors refills both axis combo boxes with that predictor's
					// parameters.
					XAxisChartParameters.setXAxisParameters(getSelectedTab(), xjComboBox);
					YAxisChartParameters.setYAxisParameters(getSelectedTab(), yjComboBox);
					
					// The current Y item is reset only when the output side is not showing Charts
					// (tab 1).
					if (tabbedPane.getSelectedIndex() != 1) {
						YAxisChartParameters.resetCurrentItem();
					} 
				}
				
			});

		}
		return predictorsTab;
	}

	/**
	 * This method initializes tooljPanel 
	 * 
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTooljPanel() {

		if (tooljPanel == null) {
			tooljPanel = new JPanel(new BorderLayout());

			// "Tools" title over the Detector and Predictors tabs.
			tooljPanel.setBorder(BorderFactory.createTitledBorder(null,"Tools",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null));

			tooljPanel.add(getToolsTab(), BorderLayout.CENTER);
		}

		return tooljPanel;
	}

	/**
	 * Separates the chart settings and the generated chart, such that they can be resized by user
	 * @return the chart split pane
	 */
	private JSplitPane getChartjSplitPane() {

		if (chartjSplitPane == null) {
			chartjSplitPane = new JSplitPane();
			chartjSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			chartjSplitPane.setOneTouchExpandable(true);
			chartjSplitPane.setDividerSize(8);
			// The divider starts 171 pixels from the top, leaving the settings row visible above
			// the chart.
			chartjSplitPane.setDividerLocation(171);
			chartjSplitPane.setContinuousLayout(true);
			chartjSplitPane.setBottomComponent(getBottomjPanel());
			chartjSplitPane.setTopComponent(getTopjPanel());
		}
		return chartjSplitPane;
	}

	/**
	 * This method initializes topjPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTopjPanel() {
		if (topjPanel == null) {
			topjPanel = new JPanel();
			topjPanel.setLayout(new BorderLayout());
			topjPanel.add(getChartsjPanel(), BorderLayout.CENTER);

		}
		return topjPanel;
	}

	/**
	 * This method initializes bottomjPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getBottomjPanel() {
		if (bottomjPanel == null) {
			bottomjPanel = new JPanel();
			bottomjPanel.setLayout(new BoxLayout(getBottomjPanel(),
					BoxLayout.Y_AXIS));
			// The chart area sits above its buttons in a vertical box.
			bottomjPanel.add(getGeneratedChartjPanel(), null);
			bottomjPanel.add(getChartButtonsjPanel(), null);
		}
		return bottomjPanel;
	}

	/**
	 * This method initializes tracesjTabbedPane	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	private JTabbedPane getTracesjTabbedPane() {
		if (tracesjTabbedPane == null) {
			tracesjTabbedPane = new JTabbedPane();
			tracesjTabbedPane.addTab("Stanford", null,StanfordTracesGUI.getInstance().getTracesjPanel(),"Stanford benchmarks");
			tracesjTabbedPane.addTab("SPEC 2000", null,SPEC2000TracesGUI.getInstance().getTracesjPanel(),"SPEC 2000 benchmarks");

			tracesjTabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent evt) {

					// With the "same type" preference on, switching benchmark tabs clears both
					// lists, so a run uses only one benchmark family.
					if (selectTraceOptionjCheckBoxMenuItem.isSelected()) {
						StanfordTracesGUI.getInstance().getJList().clearSelection();
						SPEC2000TracesGUI.getInstance().getJList().clearSelection();
					}
				} 
			});
		}
		return tracesjTabbedPane;
	}

	/**
	 * This method initializes selectedBenchmarksjPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getSelectedBenchmarksjPanel() {

		if (selectedBenchmarksjPanel == null) {

			selectedBenchmarksjPanel = new JPanel();
			// Small prefix label; the two counters that follow are kept up to date by
			// MyListSelectionListener.
			selectedBenchmarksjLabel = new JLabel("selected - ");
			selectedBenchmarksjLabel.setFont(new Font("Dialog", Font.PLAIN, 10));

			selectedBenchmarksjPanel.add(selectedBenchmarksjLabel);

			// The text before the colon is kept and the count after it is rewritten on each
			// selection change.
			JLabel stanfordSelected = new JLabel("stanford: 0");
			stanfordSelected.setForeground(java.awt.Color.BLUE);

			final JList stanfordjList = StanfordTracesGUI.getInstance().getJList();

			stanfordjList.addListSelectionListener
			(new MyListSelectionListener(stanfordjList, stanfordSelected));

			selectedBenchmarksjPanel.add(stanfordSelected);

			JLabel spec2000Selected = new JLabel("spec 2000: 0");
			spec2000Selected.setForeground(java.awt.Color.MAGENTA);

			selectedBenchmarksjPanel.add(spec2000Selected);

			final JList specjList = SPEC2000TracesGUI.getInstance()
			.getJList();

			specjList.addListSelectionListener
			(new MyListSelectionListener(specjList, spec2000Selected));
		}

		return selectedBenchmarksjPanel;
	}

	/**
	 * This method initializes tracesjPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTracesjPanel() {
		if (tracesjPanel == null) {
			tracesjPanel = new JPanel();

			// Same self-reference pattern as the other BoxLayout panels.
			tracesjPanel.setLayout(new BoxLayout(getTracesjPanel(),
					BoxLayout.Y_AXIS));

			tracesjPanel.setBorder(BorderFactory.createTitledBorder(null,
					"Benchmarks", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null));

			tracesjPanel.add(getTracesjTabbedPane(), null);
			tracesjPanel.add(getSelectedBenchmarksjPanel(), null);
		}

		return tracesjPanel;
	}

	/**
	 * This method initializes yjPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getYjPanel() {
		if (yjPanel == null) {
			yjPanel = new JPanel();
			yjPanel.setLayout(new BorderLayout());

			yjPanel
					.setBorder(BorderFactory.createTitledBorder(BorderFactory
							.createLineBorder(Color.gray, 1), "Y Axis values",
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, new Font("Dialog",
									Font.BOLD, 12), new Color(51, 51, 51)));

			yjPanel.add(getYjComboBox(), BorderLayout.NORTH);

			// Blank labels pad the panel so its height lines up with the X axis panel beside it.
			yjPanel.add(new JLabel(" "), BorderLayout.CENTER);
			yjPanel.add(new JLabel(" "), BorderLayout.SOUTH);
		}
		return yjPanel;
	}

	/**
	 * This method initializes xjPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getXjPanel() {

		if (xjPanel == null) {
			// Starts with GAg's first X parameter, matching the initial items of xjComboBox.
			chartValuesMessage = new JLabel(
					"Values for: " + GAgGUI.gagXAxisParameters[0]);

			chartValuesMessage.setHorizontalAlignment(SwingConstants.LEADING);

			// getPredictorType works here because toolsTab was already created with the input
			// panel before the Charts tab is built.
			chartValuesExamples = new JLabel(XAxisChartParameters
					.getExamplesForParameter(getPredictorType(),
							GAgGUI.gagXAxisParameters[0]));
			chartValuesExamples.setForeground(java.awt.Color.red);
			chartValuesExamples.setFont(new Font("Courier New", Font.PLAIN, 12));

			xjPanel = new JPanel();
			xjPanel
					.setBorder(BorderFactory.createTitledBorder(BorderFactory
							.createLineBorder(Color.gray, 1), "X Axis values",
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, new Font("Dialog",
									Font.BOLD, 12), new Color(51, 51, 51)));

			xjPanel.setLayout(new BorderLayout());
			xjPanel.add(getXjComboBox(), BorderLayout.NORTH);
			xjPanel.add(chartValuesMessage, BorderLayout.CENTER);
			xjPanel.add(getGroupjPanel(), BorderLayout.SOUTH);
		}

		return xjPanel;
	}

	/**
	 * Creates the simulator interface
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		//dialogs are decorated by the look and feel
		JDialog.setDefaultLookAndFeelDecorated(true);

		// The JDialog decoration flag is set before this frame, or any dialog, is created.
		SimulatorFrame sf = new SimulatorFrame();
		sf.setVisible(true);
	}

	/**
	 * Check the tab that was selected
	 */
	private class MyChangeListener implements ChangeListener {
		
		/**
		 * Runs whenever the Results or Charts tab is selected.
		 */
		public void stateChanged(ChangeEvent e) {
			
			// convert event source into JTabbedPane
			JTabbedPane tabPane = (JTabbedPane) e.getSource();

			// name of the selected component
			String tabName = tabPane.getSelectedComponent().getName();

			// Results has no component name, so the null check sends it to the else branch.
			if (tabName != null && tabName.equals("Charts")) {

				// switch to the predictors tab
				toolsTab.setSelectedIndex(1);

				// change item in order to update the list
				yjComboBox.setSelectedIndex(1);
				// Switching the selection to index 1 and back to 0 forces item events, so
				// YAxisChartParameters is told the current item; this needs at least two Y items.
				yjComboBox.setSelectedIndex(0);

			} else {

				// Leaving the Charts tab resets the remembered Y item.
				YAxisChartParameters.resetCurrentItem();
			}
		}

	}

	private class MyListSelectionListener implements ListSelectionListener {

		/**
		 * Each listener ties one trace list to the label that shows how many of its entries are
		 * selected.
		 */
		private JList list;
		private JLabel label;

		public MyListSelectionListener(JList list, JLabel label) {
			this.list = list;
			this.label = label;
		}

		/**
		 * The count is recomputed from the list on every event, including events fired while a
		 * selection is still being adjusted.
		 */
		public void valueChanged(ListSelectionEvent e) {

			if (label != null) {
				int n = list.getSelectedIndices().length;
				String text = label.getText();
				// Keeps the text up to and including the colon and appends the new count. Example:
				// "stanford: 0" with three traces selected becomes "stanford: 3".
				String s = text.substring(0, text.indexOf(":") + 1);
				label.setText(s + " " + n);
			}

		}

	}

}
