/*
 * Builds one shared GAg parameter panel: global history length, a PHT size chosen from powers of
 * two, a derived read-only PC low, automaton bits, and a choice between all or unbiased branches
 * with a polarization threshold. The HrG and PHT listeners keep PC low equal to log2(PHT) minus
 * HrG and never negative, adjusting the other spinner when a change would push it below zero. The
 * two radio buttons check the chart's current Y-axis item against gagYAxisParameters and undo a
 * choice that does not fit it. Most accessors read widget fields that only getPredictorPanel
 * creates, so it must run first. getParameters packs the current values into a map and can drop
 * one of them.
 */
package gui.predictors;

import gui.SpringUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * The GUI component for the GAg predictor
 */

public class GAgGUI extends AbstractPredictorGUI {
	
	// GAg panel
	private javax.swing.JPanel gagjPanel = null;
	private javax.swing.JLabel unbiasedPolarizationjLabel = null;
	private javax.swing.JLabel phtSizejLabel = null;
	private javax.swing.JLabel automatonjLabel = null;
	private javax.swing.JLabel pcLowjLabel = null;	
	private javax.swing.JLabel globalHistoryjLabel = null;
	
	private javax.swing.JSpinner gagHrgjSpinner = null;
	private javax.swing.JSpinner gagPhtjSpinner = null;
	private javax.swing.JSpinner gagAutpredjSpinner = null;
	private javax.swing.JTextField gagPclowjTextField = null;
	/**
	 * Built once from listNumbers, so the PHT spinner arrows step only through powers of two from
	 * 1 to 65536.
	 */
	private javax.swing.SpinnerListModel gagsSpinnerListModel = null;
	private javax.swing.JSpinner gagUnbiasedjSpinner = null;
	private javax.swing.JRadioButton gagAlljRadioButton = null;
	private javax.swing.JRadioButton gagUnBiasedjRadioButton = null;
	
	// predefined values for pht size
	private Integer[] listNumbers = new Integer[]{1,2,4,8,16,32,64,128,256,512,1024,2048,4096,8192,16384,32768,65536};
	
	private static GAgGUI instance = null;
	
	/**
	 * Lazily creates the single instance, so every caller shares the same widgets and values.
	 */
	public static GAgGUI getInstance(){
		if (instance == null){
			instance = new GAgGUI();
		}
		return instance;
	}
	
	private GAgGUI(){
	}
	
	/**
	 * @return the gagHrgjSpinner
	 */
	private javax.swing.JSpinner getGagHrgjSpinner() {
		if (gagHrgjSpinner == null) {
			// HrG ranges from 0 to 16 and starts at 4.
			gagHrgjSpinner = new javax.swing.JSpinner(
					new javax.swing.SpinnerNumberModel(4, 0, 16, 1));
			gagHrgjSpinner
					.setPreferredSize(new java.awt.Dimension(50, 20));
			
			// Reads gagPhtjSpinner and writes gagPclowjTextField, both created later in
			// getPredictorPanel, so it only works once the panel has been built.
			gagHrgjSpinner.addChangeListener(new javax.swing.event.ChangeListener() {		
				public void stateChanged(ChangeEvent e) {
					// CALCULATE pc value of PC low
					double exp = ((Number) gagPhtjSpinner.getValue()).doubleValue();
					int hrg = ((Number) gagHrgjSpinner.getValue()).intValue();
					
					// PC low = log2(PHT) - HrG, e.g. 256 and 4 give 8 - 4 = 4. A negative result
					// raises PHT to 2^HrG instead, which fires the PHT listener to recompute. For
					// example, HrG 9 with PHT 256 gives -1, so PHT becomes 512 and PC low becomes 0.
					// HrG is at most 16, so the size stays within the list.
					java.lang.Long rez = (long) (Math.log10(exp) / Math.log10(2))
							- hrg;
					if (rez < 0) {
						gagPhtjSpinner.setValue((int) Math.pow(2, hrg));
					} else {
						gagPclowjTextField.setText(rez.toString());
					}
				}
			});
		}
		return gagHrgjSpinner;
	}


	/**
	 * @return the gagsSpinnerListModel
	 */
	private javax.swing.SpinnerListModel getgagsSpinnerListModel() {
		if (gagsSpinnerListModel == null) {
			gagsSpinnerListModel = new javax.swing.SpinnerListModel(
					listNumbers);
		}
		return gagsSpinnerListModel;
	}

	/**
	 * @return the gagPhtjSpinner
	 */
	private javax.swing.JSpinner getGagPhtjSpinner() {
		if (gagPhtjSpinner == null) {
			gagPhtjSpinner = new javax.swing.JSpinner();
			gagPhtjSpinner.setPreferredSize(new java.awt.Dimension(50, 20));
			gagPhtjSpinner.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			// The list model is set before the value because a SpinnerListModel accepts only
			// entries of its list; 256 is one of them.
			gagPhtjSpinner.setModel(getgagsSpinnerListModel());
			// Set before the listener is attached, so this starting value triggers no
			// recalculation; the PC low field's initial "4" already matches log2(256) minus the
			// starting HrG of 4.
			gagPhtjSpinner.setValue(256);
			
			gagPhtjSpinner.addChangeListener(new javax.swing.event.ChangeListener() {		
				public void stateChanged(ChangeEvent e) {
					
					// CALCULATE pc value of PC low
					double exp = ((Number) gagPhtjSpinner.getValue()).doubleValue();
					int hrg = ((Number) gagHrgjSpinner.getValue()).intValue();
					
					// A negative result lowers HrG to log2(PHT), which fires the HrG listener to
					// recompute. For example, PHT dropping from 16 to 8 with HrG 4 gives -1, so
					// HrG becomes 3 and PC low becomes 0. PHT 1 gives log2 = 0, so HrG never needs
					// to go below 0.
					java.lang.Long rez = (long) (Math.log10(exp) / Math.log10(2))
							- hrg;
					if (rez < 0) {
						gagHrgjSpinner.setValue((int) (hrg + rez));
					} else {
						gagPclowjTextField.setText(rez.toString());
					}
				}
			});
		}
		return gagPhtjSpinner;
	}

	/**
	 * @return the gagAutpredjSpinner
	 */
	private javax.swing.JSpinner getGagAutpredjSpinner() {
		if (gagAutpredjSpinner == null) {
			// Automaton bits run from 0 to 3 and start at 2; no listener is attached, so this
			// value never affects PC low.
			gagAutpredjSpinner = new javax.swing.JSpinner(
					new javax.swing.SpinnerNumberModel(2, 0, 3, 1));
			gagAutpredjSpinner.setPreferredSize(new java.awt.Dimension(50,
					20));
		}
		return gagAutpredjSpinner;
	}

	/**
	 * @return the gagPclowjTextField
	 */
	private javax.swing.JTextField getGagPclowjTextField() {
		if (gagPclowjTextField == null) {
			gagPclowjTextField = new javax.swing.JTextField();
			gagPclowjTextField.setText("4");
			gagPclowjTextField.setHorizontalAlignment(JTextField.RIGHT);
			// Read-only for the user; only the HrG and PHT listeners change its text.
			gagPclowjTextField.setEditable(false);
		}
		return gagPclowjTextField;
	}

	/**
	 * @return the gagUnbiasedjSpinner
	 */
	private javax.swing.JSpinner getGagUnbiasedjSpinner() {
		if (gagUnbiasedjSpinner == null) {
			gagUnbiasedjSpinner = new javax.swing.JSpinner(
					new javax.swing.SpinnerNumberModel(0.95, 0D, 1D, 0.01));
			gagUnbiasedjSpinner.setPreferredSize(new java.awt.Dimension(50,
					20));
			// Disabled at start because All branches is the default choice; the Unbiased radio
			// button's listener turns it on and off.
			gagUnbiasedjSpinner.setEnabled(false);
		}
		return gagUnbiasedjSpinner;
	}

	/**
	 * @return the gagAlljRadioButton
	 */
	private javax.swing.JRadioButton getGagAlljRadioButton() {
		if (gagAlljRadioButton == null) {
			gagAlljRadioButton = new javax.swing.JRadioButton();
			gagAlljRadioButton.setText("All branches");
			gagAlljRadioButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
			gagAlljRadioButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
			gagAlljRadioButton.setSelected(true);
			gagAlljRadioButton.setToolTipText("Prediction for all branches");
			gagAlljRadioButton.addItemListener(new java.awt.event.ItemListener() {
			    public void itemStateChanged(java.awt.event.ItemEvent e) {
			    	// Choosing All while the chart Y-axis item is Apub (gagYAxisParameters[2])
			    	// shows an error and reselects Unbiased. That reselection fires the Unbiased
			    	// listener with SELECTED, whose Ap check fails against Apub, so the reversal
			    	// does not bounce back.
			    	if ((e.getStateChange() == ItemEvent.SELECTED)
							&& (gui.chart.YAxisChartParameters.getYAxisItem() != null)
							&& (gui.chart.YAxisChartParameters.getYAxisItem()
									.equals(gagYAxisParameters[2]))) {
						util.GUI.displayException(
								SwingUtilities.windowForComponent(gagjPanel),
								"You cannot select All branches, while Apub is selected");
						gagUnBiasedjRadioButton.setSelected(true);
					}
			    	
					
			    }
			});
		}
		return gagAlljRadioButton;
	}

	/**
	 * @return the gagUnBiasedjRadioButton
	 */
	private javax.swing.JRadioButton getGagUnBiasedjRadioButton() {
		if (gagUnBiasedjRadioButton == null) {
			gagUnBiasedjRadioButton = new javax.swing.JRadioButton();
			gagUnBiasedjRadioButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
			gagUnBiasedjRadioButton.setText("UnBiased branches");
			gagUnBiasedjRadioButton.setToolTipText("Prediction for unbiased branches");
			gagUnBiasedjRadioButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
			gagUnBiasedjRadioButton.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Runs on both selection and deselection; because the ButtonGroup deselects
					// this button when All is chosen, the threshold spinner is disabled then as
					// well.
					if (gagUnBiasedjRadioButton.isSelected()) {
						gagUnbiasedjSpinner.setEnabled(true);
					} else {
						gagUnbiasedjSpinner.setEnabled(false);
					}

					// This mirrors the All-branches rule: while the Y axis shows Ap (index 0),
					// choosing Unbiased is refused and All is reselected, which fires the All
					// listener whose Apub check then fails.
					if ((e.getStateChange() == ItemEvent.SELECTED)
							&& (gui.chart.YAxisChartParameters.getYAxisItem() != null)
							&& (gui.chart.YAxisChartParameters.getYAxisItem().equals(gagYAxisParameters[0]))) {
						util.GUI.displayException(
								SwingUtilities.windowForComponent(gagjPanel),
								"You cannot select Unbiased branches, while Ap is selected");
						gagAlljRadioButton.setSelected(true);
					}

				}
			});
		}
		return gagUnBiasedjRadioButton;
	}

	/**
	 * Order matters: indices 0, 1 and 2 match the filteredParam cases in getParameters and the
	 * branches of getExample.
	 */
	public static String[] gagXAxisParameters = new String[] {"HrG - global history length", "PHT - prediction history table size", "Automaton - number of prediction bits"};
	
	/**
	 * The radio button listeners compare against index 0 (Ap) and index 2 (Apub), so reordering
	 * this array changes which choices they refuse.
	 */
	public static String[] gagYAxisParameters = new String[]{"Ap - accuracy of prediction", "Table usage degree", "Apub - Ap for unbiased branches", "IR speedup"};

	/**
	 * This and getParamPHT and getParamAut need getPredictorPanel first, because their spinner
	 * fields stay null until then; getParamUnbiased goes through the getter and works at any time.
	 */
	public int getParamHrG() {
		return ((Number) this.gagHrgjSpinner.getValue()).intValue();
	}

	public int getParamPHT() {
		// The list model holds Integers, so this yields the chosen size, e.g. 256.
		return ((Number) this.gagPhtjSpinner.getValue()).intValue();
	}
	
	public int getParamAut() {
		return ((Number) this.gagAutpredjSpinner.getValue()).intValue();
	}

	public double getParamUnbiased() {
		return ((Number) this.getGagUnbiasedjSpinner().getValue()).doubleValue();
	}
	
	public javax.swing.JPanel getPredictorPanel (){
		 // Built only once; later calls return the same panel with its current values.
		 if (gagjPanel == null) {
	            unbiasedPolarizationjLabel = new javax.swing.JLabel("Unbiased polarization");
	            phtSizejLabel = new javax.swing.JLabel("PHT size");
	            automatonjLabel = new javax.swing.JLabel("Automaton");
	            pcLowjLabel = new javax.swing.JLabel("PC low");
	            globalHistoryjLabel = new javax.swing.JLabel("Global history");
	            gagjPanel = new javax.swing.JPanel(new BorderLayout());

	            gagjPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Parameters",
	    				  javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
	    				  new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));

	            JPanel params = new JPanel(new SpringLayout());
	            params.add(globalHistoryjLabel);
	            params.add(getGagHrgjSpinner());
	            params.add(phtSizejLabel);
	            params.add(getGagPhtjSpinner());
	            params.add(pcLowjLabel);
	            params.add(getGagPclowjTextField());
	            params.add(automatonjLabel);
	            params.add(getGagAutpredjSpinner());
	            // The eight components fill four rows, each holding a label and its value.
	            SpringUtilities.makeCompactGrid(params, 4, 2, 6, 6, 6, 6);
	            
	            gagjPanel.add(params);

	            JPanel ubPanel = new JPanel(new BorderLayout());
	            // Grouping the two buttons means selecting one deselects the other, which is what
	            // fires the deselection branch of the Unbiased listener.
	            ButtonGroup group = new ButtonGroup();
	            group.add(getGagAlljRadioButton());
	            group.add(getGagUnBiasedjRadioButton());
	            ubPanel.add(getGagAlljRadioButton(), BorderLayout.WEST);
	            ubPanel.add(getGagUnBiasedjRadioButton(), BorderLayout.EAST);
	            
	            JPanel ubPanel1 = new JPanel(new java.awt.FlowLayout(FlowLayout.RIGHT));
	            ubPanel1.add(unbiasedPolarizationjLabel);
	            ubPanel1.add(getGagUnbiasedjSpinner());
	            
	            JPanel groupPanel = new JPanel(new BorderLayout());
	            groupPanel.add(ubPanel, BorderLayout.CENTER);
	            groupPanel.add(ubPanel1, BorderLayout.SOUTH);
	            
	            gagjPanel.add(params, BorderLayout.NORTH);
	            gagjPanel.add(groupPanel, BorderLayout.SOUTH);
	            
	            gagjPanel.setName("GAG");
	            
		 }
		return gagjPanel;
	}
	
    public boolean isUnbiasedSelected(){
        return this.gagUnBiasedjRadioButton.isSelected();
    }
    
    /**
     * setSelected fires the same item listeners as a user click, so the Y-axis check and the
     * spinner enabling still apply; the panel must already be built.
     */
    public void selectAllBranches(){
    	this.gagAlljRadioButton.setSelected(true);
    }
    
    public void selectUnbiasedBranches(){
    	this.gagUnBiasedjRadioButton.setSelected(true);
    }
    
    @Override
    public String getExample(String parameter) {
    	if (parameter != null){
    		if (parameter.equals(gagXAxisParameters[0])) return "4 8 10 12";
    		else if (parameter.equals(gagXAxisParameters[1])) return "128 256 512";
    		else if (parameter.equals(gagXAxisParameters[2])) return "1 2 3";
    	}
		return "";
	}
    

	/**
	 * Puts the current values under the keys HrG, PHT and Automaton, and adds "unbias threshold"
	 * only when Unbiased is selected. filteredParam is a gagXAxisParameters index whose value is
	 * then removed, e.g. 1 drops PHT; any other number removes nothing.
	 */
	public HashMap<String, Number> getParameters(int filteredParam) {
		HashMap<String, Number> params = new HashMap<String, Number>();
		
		params.put("HrG", getParamHrG());	
		params.put("PHT",  getParamPHT());
		params.put("Automaton", getParamAut());
		
		if (isUnbiasedSelected())  {
			params.put("unbias threshold", getParamUnbiased());
		}
		
		switch (filteredParam){
			case 0: params.remove("HrG");break;
			case 1: params.remove("PHT");break;
			case 2: params.remove("Automaton");break;
		}
		
		return params;
	}

}
