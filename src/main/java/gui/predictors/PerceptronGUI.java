/*
 * Builds and reads the Swing panel where the user sets the perceptron branch predictor's
 * parameters, and keeps one shared instance of it. getPredictorPanel creates every control on its
 * first call. The getters, getParameters and getPerceptronType read those controls, so they need
 * the panel to have been built first, or they hit null fields. The threshold field can follow
 * changes to h when the link button is pressed. The two branch-set radio buttons check the chart's
 * chosen Y-axis item and undo any choice that conflicts with it.
 */
package gui.predictors;

import gui.SimulatorFrame;
import gui.SpringUtilities;
import gui.chart.YAxisChartParameters;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import util.GUI;
import util.Images;

/**
 * A lazily built singleton. Every control field stays null until getPredictorPanel or its private
 * getters create it.
 */
public class PerceptronGUI extends AbstractPredictorGUI {
    private JPanel perceptronjPanel = null;
    /**
     * Created in getPredictorPanel together with the next three fields, not in the constructor.
     */
    private JSpinner paramNjSpinner;
    private JSpinner paramhjSpinner;
    private JFormattedTextField paramThresholdjFormattedTextField;
    private JFormattedTextField paramWeightsBitsjFormattedTextField;
    private JToggleButton linkThresholdWithHjToggleButton = null;
    private JCheckBoxMenuItem useSpecsjCheckBoxMenuItem = null;
    private JRadioButton simplePerceptron, fastPathPerceptron;
    private JRadioButton perceptronAlljRadioButton = null;
    private JRadioButton perceptronUnBiasedjRadioButton = null;
    private JSpinner perceptronUnbiasedjSpinner = null;

    // Parametri per chartBuilder
    public static String[] perceptronXAxisParameters = {
	    "N - number of perceptrons", "h - global history length",
	    "threshold - activation step", "Weight bits - size of weights"
    };
    /**
     * Only indexes 0 (Ap) and 4 (Apub) are checked, by the radio button listeners, so reordering
     * this array changes which chart choices block which branch set.
     */
    public static String[] perceptronYAxisParameters = { "Ap - accuracy of prediction", "Confidence", "Perceptrons used",
	    "Saturation degree", "Apub - Ap for unbiased branches", "IR speedup" };

    /**
     * Holds the only instance, which getInstance creates on its first call.
     */
    private static PerceptronGUI instance;

    private PerceptronGUI() {
	super();
    }

    /**
     * Later calls return the same object, so every caller shares one panel and the same parameter
     * values.
     */
    public static PerceptronGUI getInstance() {
	if (instance == null)
	    instance = new PerceptronGUI();
	return instance;
    }

    /**
     * This method initializes perceptronjPanel
     * 
     * @return javax.swing.JPanel
     */
    public JPanel getPredictorPanel() {
	// The panel is built only once; later calls return the same panel with whatever values the
	// user has entered.
	if (perceptronjPanel == null) {

	    paramNjSpinner = new JSpinner(new SpinnerNumberModel(100, // initial
		    // value
		    1, // min
		    10000, // max
		    1)); // step

	    paramhjSpinner = new JSpinner(new SpinnerNumberModel(32, // initial
		    // value
		    1, // min
		    1000, // max
		    1)); // step

	    // The threshold is recomputed only when h changes and the link button is pressed. Pressing
	    // the button alone leaves the threshold unchanged until h next moves. For example, with h
	    // = 32 and specs off, 1.93*32+14 = 75.76, which rounds to 76, the field's default. With
	    // specs on, 2.14*33+20.58 = 91.2, which rounds to 91.
	    paramhjSpinner.addChangeListener(new ChangeListener() {

		public void stateChanged(ChangeEvent e) {
		    if (linkThresholdWithHjToggleButton.isSelected()) {
			if (useSpecsjCheckBoxMenuItem != null && useSpecsjCheckBoxMenuItem.getState()) {
			    // Stores a Long, while the field starts with an Integer; getParamThreshold reads
			    // both through Number.
			    paramThresholdjFormattedTextField.setValue(new Long(
				    Math.round(2.14 * (((Number) paramhjSpinner.getValue()).intValue()
					    + 1) + 20.58)));
			} else {
			    paramThresholdjFormattedTextField
				    .setValue(new Long(Math.round((1.93 * ((Number) paramhjSpinner
					    .getValue()).intValue()) + 14)));
			}
		    }
		}
	    });
	    // Values the user types are parsed by NumberFormat, so the field may hold a Long or a
	    // Double; the getters truncate it with intValue.
	    paramThresholdjFormattedTextField = new JFormattedTextField(NumberFormat.getNumberInstance());
	    paramThresholdjFormattedTextField.setValue(new Integer(76));

	    paramWeightsBitsjFormattedTextField = new JFormattedTextField(NumberFormat.getNumberInstance());
	    paramWeightsBitsjFormattedTextField.setValue(new Integer(8));

	    String[] labels = { "Perceptrons (N)", "Global history (h)",
		    "Threshold", "Weight bits" };

	    perceptronjPanel = new JPanel();
	    perceptronjPanel.setName("PERCEPTRON");
	    perceptronjPanel.setLayout(new BorderLayout());
	    perceptronjPanel
		    .setToolTipText("PerceptronGUI simulation parameters");

	    TitledBorder title = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Parameters");
	    title.setTitlePosition(TitledBorder.TOP);

	    perceptronjPanel.setBorder(title);

	    // Finestra per inserire i parametri iniziali del simulatore
	    // (sono 4).
	    JLabel l0 = new JLabel(labels[0], SwingConstants.TRAILING);
	    // SpringLayout, laid out as a 4x2 compact grid, needs its children added in row order, one
	    // label and then its control in each row.
	    JPanel params = new JPanel(new SpringLayout());
	    params.add(l0);
	    l0.setLabelFor(paramNjSpinner);
	    params.add(paramNjSpinner);

	    JLabel l1 = new JLabel(labels[1], SwingConstants.TRAILING);
	    params.add(l1);
	    l1.setLabelFor(paramhjSpinner);
	    params.add(paramhjSpinner);

	    JLabel l2 = new JLabel(labels[2], SwingConstants.TRAILING);
	    l2.setLabelFor(paramThresholdjFormattedTextField);

	    JLabel l3 = new JLabel(labels[3], SwingConstants.TRAILING);
	    l3.setLabelFor(paramWeightsBitsjFormattedTextField);

	    // The threshold row's second cell is a small panel holding both the text field and the
	    // link button.
	    params.add(l2);
	    JPanel thresholdjPanel = new JPanel();
	    thresholdjPanel.setLayout(new BoxLayout(thresholdjPanel, BoxLayout.X_AXIS));
	    thresholdjPanel.add(paramThresholdjFormattedTextField);
	    thresholdjPanel.add(getLinkThresholdWithHjToggleButton());
	    params.add(thresholdjPanel);
	    params.add(l3);
	    params.add(paramWeightsBitsjFormattedTextField);

	    // Lay out the panel.
	    SpringUtilities.makeCompactGrid(params, 4, 2, // rows, cols
		    6, 6, // initX, initY
		    6, 6); // xPad, yPad

	    // The two type buttons share a ButtonGroup, so selecting one clears the other; "simple"
	    // starts selected.
	    simplePerceptron = new JRadioButton("simple");
	    simplePerceptron.setHorizontalTextPosition(SwingConstants.LEFT);
	    simplePerceptron.setSelected(true);
	    fastPathPerceptron = new JRadioButton("fast-path based");
	    fastPathPerceptron.setHorizontalTextPosition(SwingConstants.LEFT);
	    ButtonGroup group = new ButtonGroup();
	    group.add(simplePerceptron);
	    group.add(fastPathPerceptron);
	    JPanel perceptronType = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    perceptronType.add(simplePerceptron);
	    perceptronType.add(fastPathPerceptron);

	    // A second group keeps "All branches" and "UnBiased branches" exclusive; the getters
	    // return the same cached buttons each time.
	    ButtonGroup group1 = new ButtonGroup();
	    group1.add(getPerceptronAlljRadioButton());
	    group1.add(getPerceptronUnBiasedjRadioButton());

	    JPanel ubPanel = new JPanel(new BorderLayout());
	    ubPanel.add(getPerceptronAlljRadioButton(), BorderLayout.WEST);
	    ubPanel.add(getPerceptronUnBiasedjRadioButton(), BorderLayout.EAST);

	    // The polarization spinner sits below the radio pair and stays disabled until unbiased
	    // branches are chosen.
	    JPanel ubPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    ubPanel1.add(new JLabel("Unbiased polarization"));
	    ubPanel1.add(getPerceptronUnbiasedjSpinner());

	    JPanel groupPanel = new JPanel(new BorderLayout());
	    groupPanel.add(ubPanel, BorderLayout.CENTER);
	    groupPanel.add(ubPanel1, BorderLayout.SOUTH);

	    perceptronjPanel.add(params, BorderLayout.NORTH);

	    perceptronjPanel.add(perceptronType, BorderLayout.CENTER);
	    perceptronjPanel.add(groupPanel, BorderLayout.SOUTH);
	    perceptronjPanel.setName("PERCEPTRON");
	}
	return perceptronjPanel;
    }

    /**
     * Used by getParameters to decide whether to add the "unbias threshold" entry.
     */
    public boolean isUnbiasedSelected() {
	return perceptronUnBiasedjRadioButton.isSelected();
    }

    public void selectAllBranches() {
	perceptronAlljRadioButton.setSelected(true);
    }

    public void selectUnbiasedBranches() {
	perceptronUnBiasedjRadioButton.setSelected(true);
    }

    /**
     * Each getter reads the control's current value as a Number, so it works for Integer, Long or
     * Double content.
     */
    public int getParamN() {
	return ((Number) paramNjSpinner.getValue()).intValue();
    }

    public int getParamH() {
	return ((Number) paramhjSpinner.getValue()).intValue();
    }

    /**
     * Truncates rather than rounds: a typed 76.9 is parsed as a Double and returns 76.
     */
    public int getParamThreshold() {
	return ((Number) paramThresholdjFormattedTextField.getValue()).intValue();
    }

    public int getParamWeightsDimension() {
	return ((Number) paramWeightsBitsjFormattedTextField.getValue()).intValue();
    }

    public boolean isSimplePerceptronSelected() {
	return simplePerceptron.isSelected();
    }

    public boolean isFastPathPerceptronSelected() {
	return fastPathPerceptron.isSelected();
    }

    /**
     * Returns a value in 0.0 to 1.0, as limited by the spinner model, even while the spinner is
     * disabled.
     */
    public double getParamUnbiased() {
	return ((Number) perceptronUnbiasedjSpinner.getValue()).doubleValue();
    }

    /**
     * This method initializes linkThresholdWithHjToggleButton
     * 
     * @return javax.swing.JToggleButton
     */
    private JToggleButton getLinkThresholdWithHjToggleButton() {
	// The button's item listener does nothing. Its selected state is read only by the h spinner's
	// listener, and hovering over it writes a hint to the simulator's status bar.
	if (linkThresholdWithHjToggleButton == null) {
	    linkThresholdWithHjToggleButton = new JToggleButton();
	    linkThresholdWithHjToggleButton.setIcon(Images.loadImageIcon(Images.UNLOCKED));
	    linkThresholdWithHjToggleButton.setPreferredSize(new Dimension(16, 10));
	    linkThresholdWithHjToggleButton.setToolTipText("Link Threshold parameter with h parameter");
	    linkThresholdWithHjToggleButton.setMnemonic(KeyEvent.VK_UNDEFINED);
	    linkThresholdWithHjToggleButton.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		}
	    });
	    linkThresholdWithHjToggleButton.addMouseListener(new java.awt.event.MouseAdapter() {
		public void mouseExited(java.awt.event.MouseEvent e) {
		    // Writes a single space rather than an empty string, which clears the hint text.
		    SimulatorFrame.statusBarjLabel.setText(" ");
		}

		public void mouseEntered(java.awt.event.MouseEvent e) {
		    SimulatorFrame.statusBarjLabel.setText("Link Threshold with h");
		}
	    });
	}
	return linkThresholdWithHjToggleButton;
    }

    /**
     * This method initializes perceptronAlljRadioButton
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getPerceptronAlljRadioButton() {
	// Starts selected, so the default branch set is all branches.
	if (perceptronAlljRadioButton == null) {
	    perceptronAlljRadioButton = new JRadioButton("All branches");
	    perceptronAlljRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
	    perceptronAlljRadioButton.setHorizontalTextPosition(SwingConstants.LEFT);
	    perceptronAlljRadioButton.setSelected(true);
	    perceptronAlljRadioButton.setToolTipText("Prediction for all branches");
	    perceptronAlljRadioButton.addItemListener(new java.awt.event.ItemListener() {

		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    // If the chart's Y axis is Apub (index 4), selecting All is refused: an error is shown
		    // and Unbiased is selected again, which deselects All through the group.
		    if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			if (YAxisChartParameters.getYAxisItem() != null
				&& YAxisChartParameters.getYAxisItem().equals(perceptronYAxisParameters[4])) {
			    GUI.displayException(SwingUtilities.windowForComponent(perceptronjPanel),
				    "You cannot select All branches, while Apub is selected");
			    perceptronUnBiasedjRadioButton.setSelected(true);
			}
		    }
		}

	    });
	}
	return perceptronAlljRadioButton;
    }

    /**
     * This method initializes perceptronUnBiasedjRadioButton
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getPerceptronUnBiasedjRadioButton() {
	if (perceptronUnBiasedjRadioButton == null) {
	    perceptronUnBiasedjRadioButton = new JRadioButton("UnBiased branches");
	    perceptronUnBiasedjRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
	    perceptronUnBiasedjRadioButton.setHorizontalTextPosition(SwingConstants.LEFT);
	    perceptronUnBiasedjRadioButton.setToolTipText("Prediction for unbiased branches");
	    perceptronUnBiasedjRadioButton.addItemListener(new java.awt.event.ItemListener() {

		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    // Runs on both SELECTED and DESELECTED events, so the spinner is enabled exactly while
		    // Unbiased is selected.
		    if (perceptronUnBiasedjRadioButton.isSelected()) {
			perceptronUnbiasedjSpinner.setEnabled(true);
		    } else {
			perceptronUnbiasedjSpinner.setEnabled(false);
		    }
		    if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			// This mirrors the All button's check: if the Y axis is Ap (index 0), the choice is
			// refused, and reselecting All fires this listener again, which disables the spinner.
			if (YAxisChartParameters.getYAxisItem() != null
				&& YAxisChartParameters.getYAxisItem().equals(perceptronYAxisParameters[0])) {
			    GUI.displayException(SwingUtilities.windowForComponent(perceptronjPanel),
				    "You cannot select Unbiased branches, while Ap is selected");
			    perceptronAlljRadioButton.setSelected(true);
			}
		    }
		}

	    });
	}
	return perceptronUnBiasedjRadioButton;
    }

    /**
     * This method initializes perceptronUnbiasedjSpinner
     * 
     * @return javax.swing.JSpinner
     */
    private JSpinner getPerceptronUnbiasedjSpinner() {
	if (perceptronUnbiasedjSpinner == null) {
	    // Default 0.95 in the range 0.0 to 1.0 with step 0.01; the preferred size keeps it narrow
	    // next to its label.
	    perceptronUnbiasedjSpinner = new JSpinner(new SpinnerNumberModel(0.95, // initial
		    // value
		    0.0, // min
		    1.0, // max
		    0.01)); // step
	    perceptronUnbiasedjSpinner.setPreferredSize(new Dimension(50, 20));
	    perceptronUnbiasedjSpinner.setEnabled(false);
	}
	return perceptronUnbiasedjSpinner;
    }

    @Override
    public String getExample(String parameter) {
	if (parameter != null) {
	    if (parameter.equals(perceptronXAxisParameters[0]))
		return "100 150 200";
	    else if (parameter.equals(perceptronXAxisParameters[1]))
		return "16 32 64 128";
	    else if (parameter.equals(perceptronXAxisParameters[2]))
		return "76 84 154 200";
	    else if (parameter.equals(perceptronXAxisParameters[3]))
		return "8 10 12 14";
	    else
		return "";
	}
	return "";
    }

    /**
     * filteredParam follows the order of perceptronXAxisParameters (0=N, 1=h, 2=threshold,
     * 3=weights), and the swept parameter is left out of the map. Any other value leaves all four
     * in. "unbias threshold" is added only when Unbiased is selected and is never filtered. For
     * example, filteredParam 1 with Unbiased selected gives N, threshold, weights and unbias
     * threshold.
     */
    public HashMap<String, Number> getParameters(int filteredParam) {
	HashMap<String, Number> params = new HashMap<String, Number>();
	params.put("N", getParamN());
	params.put("h", getParamH());
	params.put("threshold", getParamThreshold());
	params.put("weights", getParamWeightsDimension());
	if (isUnbiasedSelected()) {
	    params.put("unbias threshold", getParamUnbiased());
	}
	switch (filteredParam) {
	case 0:
	    params.remove("N");
	    break;
	case 1:
	    params.remove("h");
	    break;
	case 2:
	    params.remove("threshold");
	    break;
	case 3:
	    params.remove("weights");
	    break;
	default:
	}
	return params;
    }

    /**
     * Returns "fast-path", not the button's label text. Since the group starts with "simple"
     * selected, the null result with a warning on standard error comes only if neither button is
     * selected.
     */
    public String getPerceptronType() {
	if (simplePerceptron.isSelected()) {
	    return "simple";
	} else if (fastPathPerceptron.isSelected()) {
	    return "fast-path";
	} else {
	    System.err.println("Warning! Unknown perceptron type");
	    return null;
	}
    }
}
