package gui.chart;

import beans.ResultPredictor;

import gui.SimulatorFrame;
import gui.SimulatorFrame.PredictorType;
import gui.predictors.GAgGUI;
import gui.predictors.GShareGUI;
import gui.predictors.PAgGUI;
import gui.predictors.PApGUI;
import gui.predictors.PerceptronGUI;

import javax.swing.JComboBox;

import predictor.data.PredictorPerceptronInitData;

import util.GUI;

/**
 * Chart Y Axis Parameters manager
 */

// Parameters of the two-level predictors are composed of:
//	0 AP global
//	1 AP tabelar
//	2 AP masurat pe nepartinute
//  i the rest, specific to each predictor

public class YAxisChartParameters {
	
	/** Used for computing IRSpeedup */
	private static boolean isFirstIRValue = true;	
	
	/** Holds the first IR value of a chart from which speedup is computed */
	private static double firstIR = 0;	
	
	/** Holds the selected item of the combobox */
	private static String currentItem = null;
	
	/** Suplies the combobox with the needed parameters depending on the chosen predictor */
	public static void setYAxisParameters(String selectedTab, JComboBox combobox) {
		// A tab name that matches no predictor type leaves the combobox unchanged.
		if (selectedTab.equals(SimulatorFrame.PredictorType.GAG.toString())) {
			addAxisParameters(combobox, GAgGUI.gagYAxisParameters);
			return;
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.GSHARE.toString())) {
			addAxisParameters(combobox, GShareGUI.gshareYAxisParameters);
			return;
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.PAG.toString())) {
			addAxisParameters(combobox, PAgGUI.pagYAxisParameters);
			return;
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.PAP.toString())) {
			addAxisParameters(combobox, PApGUI.papYAxisParameters);
			return;
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.PERCEPTRON.toString())) {
			addAxisParameters(combobox, PerceptronGUI.perceptronYAxisParameters);
			return;
		}
	}
	
	/** Adds the parameters to the combobox model */
	private static void addAxisParameters(JComboBox combobox, String[] params) {
		// Clearing first keeps items from the previous predictor out of the new list.
		combobox.removeAllItems();
		for(int i=0; i<params.length; i++)
			combobox.addItem(params[i]);
	}
	
	/**
	 * Computes the Y Axis parameters
	 * 
	 * @param selectedTab selected predictor
	 * @param index the item selected
	 * @param rp the result predictor
	 * @param parameterValue the current X axis value
	 * @return the Y axis value
	 */
	public static double getYAxisValue(String selectedTab, int index, ResultPredictor rp, String parameterValue) {
		// index is a position in the predictor's Y axis array, so the cases must follow that
		// order. The two-level predictors share the layout 0 global, 1 table usage, 2 unbiased, 3
		// IR speedup. The perceptron puts unbiased at 4 and speedup at 5.
		if (selectedTab.equals(SimulatorFrame.PredictorType.GAG.toString())) {
			switch(index) {
			case 0: return rp.getApGlobal();
			case 1: return rp.getTablesUsage();
			case 2: return rp.getPredictorDetector().getApUnbiased();
			// Speedup keeps static state between calls, so the first plotted point of a chart is 0
			// and every later point of that chart is relative to it.
			case 3: return getIRSpeedup(rp.getPredictorDetector().getIRreal(rp.getApGlobal()));
			default: GUI.displayException(null, "Chart error: I don't know what do you wish to compute"); return 0;
			}
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.GSHARE.toString())) {
			switch(index) {
			case 0: return rp.getApGlobal();
			case 1: return rp.getTablesUsage();
			case 2: return rp.getPredictorDetector().getApUnbiased();
			case 3: return getIRSpeedup(rp.getPredictorDetector().getIRreal(rp.getApGlobal()));
			default: GUI.displayException(null, "Chart error: I don't know what do you wish to compute"); return 0;
			}
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.PAG.toString())) {
			switch(index) {
			case 0: return rp.getApGlobal();
			case 1: return rp.getTablesUsage();
			case 2: return rp.getPredictorDetector().getApUnbiased();
			case 3: return getIRSpeedup(rp.getPredictorDetector().getIRreal(rp.getApGlobal()));
			default: GUI.displayException(null, "Chart error: I don't know what do you wish to compute"); return 0;
			}
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.PAP.toString())) {
			switch(index) {
			case 0: return rp.getApGlobal();
			case 1: return rp.getTablesUsage();
			case 2: return rp.getPredictorDetector().getApUnbiased();
			case 3: return getIRSpeedup(rp.getPredictorDetector().getIRreal(rp.getApGlobal()));
			default: GUI.displayException(null, "Chart error: I don't know what do you wish to compute"); return 0;
			}
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.PERCEPTRON.toString())) {
			switch(index) {
			case 0: return rp.getApGlobal();
			case 1: return rp.getConfidenta();
			// A percentage of the perceptrons the run used. For example, 30 used out of N = 120
			// gives 25.0.
			case 2: return ((double)rp.getUsedPerceptrons())/PredictorPerceptronInitData.getN()*100;
			case 3: return rp.getSaturationDegree();
			case 4: return rp.getPredictorDetector().getApUnbiased();
			case 5: return getIRSpeedup(rp.getPredictorDetector().getIRreal(rp.getApGlobal()));
			default: GUI.displayException(null, "Chart error: I don't know what do you wish to compute"); return 0;
			}
		}
		// Reached only when the tab name matches no predictor type.
		GUI.displayException(null, "Chart error: I don't know what do you wish to compute"); 
		return 0;
	}
	
	/** 
	 * Computes the speedup of the current IR with respect to the first chart IR.<br>
	 * The first call only records the reference IR and returns 0.
	 * @param IR the current IR in order to speedup
	 * @return the speedup of <i>IR</i> with respect to the first IR
	 */
	private static double getIRSpeedup(double IR) {
		// The first value becomes the reference for all later points.
		if (isFirstIRValue) {
			firstIR = IR;
			isFirstIRValue = false;
			return 0;
		}
		// This is a relative change, not a ratio. A reference of 2.0 and a current value of 2.5
		// give (2.5 - 2.0) / 2.0 = 0.25, and an equal value gives 0.
		return (IR-firstIR)/firstIR;
	}
	
	/** Starts a new IR speedup reference; called when a chart generation starts */
	public static void resetIRSpeedup() {
		isFirstIRValue = true;
	}
	
	public static String getYAxisItem() {
		return currentItem;
	}	
	
	/** Allow reset of current item */
	public static void resetCurrentItem() {
		currentItem = null;
	}
	/** 
	 * Select the branches used for drawing the chart 
	 * @param item the currently selected item
	 * */
	public static void itemChanged(String item, PredictorType predictorType) {
		// The item is stored before the null check, so a null item also clears the stored
		// selection.
		currentItem = item;
		if (item == null) return;
		switch(predictorType) {
		case PERCEPTRON:
			// Only the global accuracy item (index 0) and the unbiased accuracy item (index 4
			// here, index 2 for the others) change the branch selection. Any other item keeps the
			// current selection.
			if (item.equals(PerceptronGUI.perceptronYAxisParameters[0])) {
				PerceptronGUI.getInstance().selectAllBranches();
			}else if (item.equals(PerceptronGUI.perceptronYAxisParameters[4])) {
				PerceptronGUI.getInstance().selectUnbiasedBranches();
			}
			break;
		case GAG:
			if (item.equals(GAgGUI.gagYAxisParameters[0])) {
				GAgGUI.getInstance().selectAllBranches();
			}else if (item.equals(GAgGUI.gagYAxisParameters[2])) {
				GAgGUI.getInstance().selectUnbiasedBranches();
			}
			break;
		case GSHARE:
			if (item.equals(GShareGUI.gshareYAxisParameters[0])) {
				GShareGUI.getInstance().selectAllBranches();
			}else if (item.equals(GShareGUI.gshareYAxisParameters[2])) {
				GShareGUI.getInstance().selectUnbiasedBranches();
			}
			break;
		case PAG:
			if (item.equals(PAgGUI.pagYAxisParameters[0])) {
				PAgGUI.getInstance().selectAllBranches();
			}else if (item.equals(PAgGUI.pagYAxisParameters[2])) {
				PAgGUI.getInstance().selectUnbiasedBranches();
			}
			break;
		case PAP:
			if (item.equals(PApGUI.papYAxisParameters[0])) {
				PApGUI.getInstance().selectAllBranches();
			}else if (item.equals(PApGUI.papYAxisParameters[2])) {
				PApGUI.getInstance().selectUnbiasedBranches();
			}
			break;
		}
	}

}
