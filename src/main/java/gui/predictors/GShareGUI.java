/*
 * Builds and keeps a single Swing panel for the gshare predictor's settings: global history
 * length, PHT size, the derived PC low bit count, automaton bits and the branch scope with its
 * unbiased threshold. getPredictorPanel creates each component lazily, and the public getters read
 * those components, so the panel must be built before any getter or selection method is called.
 * The HrG and PHT listeners set each other's spinners so that HrG never exceeds log2(PHT), and
 * show the difference as PC low. The radio button listeners refuse a scope that conflicts with the
 * current Y-axis item, and getParameters turns the current values into a map for the chart.
 */
package gui.predictors;

import gui.SpringUtilities;
import gui.chart.YAxisChartParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import util.GUI;

/**
 * The Class GShareGUI.
 */
public class GShareGUI extends AbstractPredictorGUI{
	/* Predictor Parameters */
	/** The gsharejPanel. */
	private JPanel gsharejPanel = null;
	/** The gs hrgj label. */
	private JLabel gsHrgjLabel = null;
	/** The gs hrgj spinner. */
	private JSpinner gsHrgjSpinner = null;
	/** The gs phtj label. */
	private JLabel gsPhtjLabel = null;
	/** The gs phtj spinner. */
	private JSpinner gsPhtjSpinner = null;
	/** The gs pclowj label. */
	private JLabel gsPclowjLabel = null;
	/** The gs pclowj text field. */
	private JTextField gsPclowjTextField = null;
	/** The gs autpredj label. */
	private JLabel gsAutpredjLabel = null;
	/** The gs autpredj spinner. */
	private JSpinner gsAutpredjSpinner = null;
	/** The gs alljr button. */
	private JRadioButton gsAlljRadioButton = null;
	/** The gs unbiasedjr button. */
	private JRadioButton gsUnBiasedjRadioButton = null;
	/** The gsunbiasedj label. */
	private JLabel gsUnbiasedjLabel = null;
	/** The gsunbiasedj spinner. */
	private JSpinner gsUnbiasedjSpinner = null;
	/** The PHT size spinner model. */
	private SpinnerListModel gsSpinnerListModel =null;
	/**
	 * PHT sizes are the powers of two from 1 to 65536, so log2 of any choice is a whole number
	 * from 0 to 16, the same range as the HrG spinner.
	 */
	private Integer listNumbers[] = new Integer[] { 1,2,4,8,16,32,64,128,256,512,1024,2048,4096,8192,16384,32768,65536};
	
	// X axis parameters
	public static String[] gshareXAxisParameters = new String[] { "HrG - global history length",
		"PHT - prediction history table size", "Automaton - number of prediction bits" };

	/**
	 * The radio button listeners compare against index 0 (Ap) and index 2 (Apub) of this array.
	 */
	public static String[] gshareYAxisParameters = new String[] { "Ap - accuracy of prediction", "Table usage degree", "Apub - Ap for unbiased branches",
		"IR speedup" };
	
	// Singleton object
	private static GShareGUI instance;

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private GShareGUI() {

	}
	
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static GShareGUI getInstance() {
		if (instance == null)
			instance = new GShareGUI();
		return instance;
	}
	
	/**
	 * Reads the spinner's current value; the field stays null until getPredictorPanel has created
	 * it.
	 */
	public double getParamUnbiased() {
		return ((Number) gsUnbiasedjSpinner.getValue()).doubleValue();
	}

	public int getParamHrG() {
		return ((Number) gsHrgjSpinner.getValue()).intValue();
	}
	
	public int getParamPHT() {
		return ((Number) gsPhtjSpinner.getValue()).intValue();
	}
	
	public int getParamAut() {
		return ((Number) gsAutpredjSpinner.getValue()).intValue();
	}

	
	private JSpinner getGsHrgjSpinner() {
		if (gsHrgjSpinner == null) {
			// Range 0 to 16, step 1, default 4; with the default PHT of 256 (log2 = 8) this gives
			// PC low 8 - 4 = 4, the text field's starting value.
			gsHrgjSpinner = new JSpinner(new SpinnerNumberModel(4, 0, 16, 1));
			gsHrgjSpinner.setPreferredSize(new Dimension(50, 20));
			gsHrgjSpinner.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent e) {
					double exp = ((Number) gsPhtjSpinner.getValue())
							.doubleValue();
					int hrg = ((Number) gsHrgjSpinner.getValue()).intValue();

					// rez = floor(log2(PHT)) - HrG, with log2 taken as a ratio of log10 values and
					// the cast truncating; for example, PHT 256 and HrG 4 give 4.
					Long rez = (long) ((Math.log10(exp) / Math.log10(2.0)))
							- hrg;
					// HrG is larger than log2(PHT), so the PHT is raised to 2^HrG. That change
					// fires the PHT listener, which refreshes PC low; for example HrG 9 with PHT
					// 256 gives PHT 512 and PC low 0.
					if (rez < 0) {
						gsPhtjSpinner.setValue((int) Math.pow(2, hrg));

					} else
						gsPclowjTextField.setText(rez.toString());

				}
			});
		}
		return gsHrgjSpinner;
	}

	/**
	 * This method initializes gsPhtjSpinner
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getGsPhtjSpinner() {
		if (gsPhtjSpinner == null) {
			gsPhtjSpinner = new JSpinner();
			gsPhtjSpinner.setPreferredSize(new Dimension(50, 20));
			gsPhtjSpinner.setFont(new Font("Dialog", Font.PLAIN, 12));
			gsPhtjSpinner.setModel(getgsSpinnerListModel());
			// The listener is not attached yet, so setting the default here fires no change event.
			gsPhtjSpinner.setValue(256);
			gsPhtjSpinner.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent e) {

					// The HrG and PHT listeners set each other's spinners. The one changed last
					// keeps its value, and the other is set so that log2(PHT) = HrG.
					double exp = ((Number) gsPhtjSpinner.getValue())
							.doubleValue();
					int hrg = ((Number) gsHrgjSpinner.getValue()).intValue();

					Long rez = (long) ((Math.log10(exp) / Math.log10(2.0)))
							- hrg;
					// The PHT shrank below 2^HrG, so HrG is lowered to log2(PHT), and that fires
					// the HrG listener again.
					if (rez < 0) {
						// hrg + rez equals floor(log2(PHT)); for example, HrG 9 with PHT lowered
						// to 256 gives rez -1, so HrG becomes 8, and the HrG listener then
						// computes rez 0 and writes PC low 0.
						gsHrgjSpinner.setValue((int) (hrg + rez));

					} else
						gsPclowjTextField.setText(rez.toString());

				}
			});
		}
		return gsPhtjSpinner;
	}

	/**
	 * This method initializes gsPclowjTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getGsPclowjTextField() {
		if (gsPclowjTextField == null) {
			gsPclowjTextField = new JTextField();
			// Read-only; its text changes only through the HrG and PHT listeners.
			gsPclowjTextField.setEditable(false);
			gsPclowjTextField.setHorizontalAlignment(JTextField.RIGHT);
			// Matches the PC low that the default HrG 4 and PHT 256 produce.
			gsPclowjTextField.setText("4");
		}
		return gsPclowjTextField;
	}

	/**
	 * This method initializes gsAutpredjSpinner
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getGsAutpredjSpinner() {
		if (gsAutpredjSpinner == null) {
			// Automaton bits range from 0 to 3, default 2.
			gsAutpredjSpinner = new JSpinner(new SpinnerNumberModel(2, 0, 3, 1));
			gsAutpredjSpinner.setPreferredSize(new Dimension(50, 20));
		}
		return gsAutpredjSpinner;
	}

	/**
	 * This method initializes gsAlljRadioButton
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getGsAlljRadioButton() {
		if (gsAlljRadioButton == null) {
			gsAlljRadioButton = new JRadioButton();
			gsAlljRadioButton
					.setToolTipText("Prediction for all branches");
			gsAlljRadioButton.setHorizontalTextPosition(SwingConstants.LEFT);
			gsAlljRadioButton.setSelected(true);
			gsAlljRadioButton.setText("All branches");
			gsAlljRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
			gsAlljRadioButton.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent e) {
					// Acts only on selection; when the Y axis shows Apub, the error is reported
					// and Unbiased is selected again, and the button group then clears All
					// branches.
					if (e.getStateChange() == ItemEvent.SELECTED)
						if ((YAxisChartParameters.getYAxisItem()!=null) &&  YAxisChartParameters.getYAxisItem().equals(gshareYAxisParameters[2])) {
							GUI.displayException(SwingUtilities.windowForComponent(gsharejPanel), "You cannot select All branches, while Apub is selected");
							gsUnBiasedjRadioButton.setSelected(true);
						}
				}

			});
		}
		return gsAlljRadioButton;
	}

	/**
	 * This method initializes gsUnBiasedjRadioButton
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getGsUnBiasedjRadioButton() {
		if (gsUnBiasedjRadioButton == null) {
			gsUnBiasedjRadioButton = new JRadioButton();
			gsUnBiasedjRadioButton
					.setToolTipText("Prediction for unbiased branches");
			gsUnBiasedjRadioButton.setHorizontalTextPosition(SwingConstants.LEFT);
			gsUnBiasedjRadioButton.setText("UnBiased branches");
			gsUnBiasedjRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
			gsUnBiasedjRadioButton.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent e) {
					// Runs on both select and deselect events, so the threshold spinner is enabled
					// exactly while Unbiased is chosen.
					if (gsUnBiasedjRadioButton.isSelected()) {
						gsUnbiasedjSpinner.setEnabled(true);
					} else {
						gsUnbiasedjSpinner.setEnabled(false);
					}
					// Ap on the Y axis conflicts with the unbiased scope, so the selection is
					// undone by selecting All branches.
					if (e.getStateChange() == ItemEvent.SELECTED)
						if ((YAxisChartParameters.getYAxisItem()!=null) &&  YAxisChartParameters.getYAxisItem().equals(gshareYAxisParameters[0])) {
							GUI.displayException(SwingUtilities.windowForComponent(gsharejPanel), "You cannot select Unbiased branches, while Ap is selected");
							gsAlljRadioButton.setSelected(true);
						}
				}

			});
		}
		return gsUnBiasedjRadioButton;
	}

	/**
	 * This method initializes gsUnbiasedjSpinner
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getGsUnbiasedjSpinner() {
		if (gsUnbiasedjSpinner == null) {
			// Threshold from 0 to 1 in steps of 0.01, default 0.95; disabled at first because All
			// branches starts selected.
			gsUnbiasedjSpinner = new JSpinner(new SpinnerNumberModel(0.95, 0,
					1, 0.01));
			gsUnbiasedjSpinner.setEnabled(false);
			gsUnbiasedjSpinner.setPreferredSize(new Dimension(50, 20));
		}
		return gsUnbiasedjSpinner;
	}

	private SpinnerListModel getgsSpinnerListModel() {
		if (gsSpinnerListModel == null) {
			// Created once; the list model's values come from listNumbers.
			gsSpinnerListModel = new SpinnerListModel(listNumbers);
		}
		return gsSpinnerListModel;
	}

	/**
	 * This method initializes gsharejPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getPredictorPanel() {
		// Built only on the first call; later calls return the same panel with its current values.
		if (gsharejPanel == null) {

			gsUnbiasedjLabel = new JLabel("Unbiased polarization");
			gsAutpredjLabel = new JLabel("Automaton");
			gsPclowjLabel = new JLabel("PC low");
			gsPhtjLabel = new JLabel("PHT size");
			gsHrgjLabel = new JLabel("Global history");
			gsharejPanel = new JPanel(new BorderLayout());
			gsharejPanel.setName("GSHARE");
			gsharejPanel.setBorder(BorderFactory.createTitledBorder(null,
					"Parameters", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));
			JPanel params = new JPanel(new SpringLayout());
			params.add(gsHrgjLabel);
			params.add(getGsHrgjSpinner());
			params.add(gsPhtjLabel);
			params.add(getGsPhtjSpinner());
			params.add(gsPclowjLabel);
			params.add(getGsPclowjTextField());
			params.add(gsAutpredjLabel);
			params.add(getGsAutpredjSpinner());
			// Arranges the eight components as 4 rows of label and control pairs, with 6 pixel
			// padding and gaps.
			SpringUtilities.makeCompactGrid(params, 4, 2, 6, 6, 6, 6);
			gsharejPanel.add(params);

			JPanel ubPanel = new JPanel(new BorderLayout());
			// The group makes the two buttons mutually exclusive, which the listeners depend on
			// when they select the other button to undo a choice.
			ButtonGroup group = new ButtonGroup();
			group.add(getGsAlljRadioButton());
			group.add(getGsUnBiasedjRadioButton());

			ubPanel.add(getGsAlljRadioButton(), BorderLayout.WEST);
			ubPanel.add(getGsUnBiasedjRadioButton(), BorderLayout.EAST);

			JPanel ubPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			ubPanel1.add(gsUnbiasedjLabel);
			ubPanel1.add(getGsUnbiasedjSpinner());

			JPanel groupPanel = new JPanel(new BorderLayout());
			groupPanel.add(ubPanel, BorderLayout.CENTER);
			groupPanel.add(ubPanel1, BorderLayout.SOUTH);

			// Parameter grid at the top, branch scope controls at the bottom.
			gsharejPanel.add(params, BorderLayout.NORTH);
			gsharejPanel.add(groupPanel, BorderLayout.SOUTH);
		}
		return gsharejPanel;
	}

	/**
	 * True while the Unbiased branches button is selected.
	 */
	public boolean isUnbiasedSelected() {
		return gsUnBiasedjRadioButton.isSelected();
	}
	
	public void selectAllBranches() {
		gsAlljRadioButton.setSelected(true);
	}
	
	public void selectUnbiasedBranches() {
		gsUnBiasedjRadioButton.setSelected(true);
	}
	

	/**
	 * Gets the example.
	 * 
	 * @param parameter
	 *            the parameter
	 * 
	 * @return the example
	 */
	@Override
	public String getExample(String parameter) {
		// Returns space-separated sample values for the given X-axis parameter; a null or
		// unmatched name gives an empty string.
		if (parameter != null) {
			if (parameter.equals(gshareXAxisParameters[0])) {
				return "4 8 10 12";
			} else if (parameter.equals(gshareXAxisParameters[1])) {
				return "128 256 512";
			} else if (parameter.equals(gshareXAxisParameters[2])) {
				return "1 2 3";
			} 
		}

		return "";
	}

	/**
	 * Gets the parameters.
	 * 
	 * @param filteredParam
	 * 		the param filtered by the x axis parameter
	 * @return the parameters
	 */
	public HashMap<String, Number> getParameters(int filteredParam) {
		 
		// HrG, PHT and Automaton are always put in the map; the unbias threshold is added only
		// when Unbiased branches is selected.
		HashMap<String, Number> params = new HashMap<String, Number>();
		params.put("HrG", getParamHrG());
		params.put("PHT", getParamPHT());
		params.put("Automaton", getParamAut());
		if (isUnbiasedSelected()) {
				params.put("unbias threshold", getParamUnbiased());
		}
		
		// filteredParam is an index into gshareXAxisParameters, and the matching value is removed
		// because the chart varies it along the X axis; for example, 1 drops PHT, and any index
		// outside 0 to 2 leaves the map whole.
		switch(filteredParam) {
			case 0:
				params.remove("HrG");
				break;
			case 1:
				params.remove("PHT");
				break;
			case 2:
				params.remove("Automaton");
				break;
		}

		return params;
		}

}
