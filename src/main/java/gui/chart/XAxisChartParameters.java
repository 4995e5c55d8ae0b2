/*
 * Maps the name or type of the chosen predictor to that predictor's chart X-axis settings. The
 * predictor's own GUI class supplies the parameter names for the combobox, the examples, the
 * validated input and the chart title. For each chart point, setVariationParameter writes the
 * varied X value into that predictor's static init data. Tabs are matched by comparing the tab
 * string with the PredictorType constant's string form.
 */
package gui.chart;

import gui.SimulatorFrame;
import gui.SimulatorFrame.PredictorType;
import gui.predictors.GAgGUI;
import gui.predictors.GShareGUI;
import gui.predictors.PAgGUI;
import gui.predictors.PApGUI;
import gui.predictors.PerceptronGUI;

import javax.swing.JComboBox;

import predictor.data.PredictorGagInitData;
import predictor.data.PredictorPagInitData;
import predictor.data.PredictorPapInitData;
import predictor.data.PredictorPerceptronInitData;

import util.GUI;

public class XAxisChartParameters {	
	
	/** Suplies the combobox with the needed parameters depending on the chosen predictor */
	public static void setXAxisParameters(String selectedTab, JComboBox combobox) {
		// A tab string matching no constant leaves the combobox as it was. The first match
		// returns, so at most one list is loaded.
		if (selectedTab.equals(SimulatorFrame.PredictorType.GAG.toString())) {
			addAxisParameters(combobox, GAgGUI.gagXAxisParameters);
			return;
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.GSHARE.toString())) {
			addAxisParameters(combobox, GShareGUI.gshareXAxisParameters);
			return;
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.PAG.toString())) {
			addAxisParameters(combobox, PAgGUI.pagXAxisParameters);
			return;
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.PAP.toString())) {
			addAxisParameters(combobox, PApGUI.papXAxisParameters);
			return;
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.PERCEPTRON.toString())) {
			addAxisParameters(combobox, PerceptronGUI.perceptronXAxisParameters);
			return;
		}
	}
	
	/** Adds the parameters to the combobox model */
	private static void addAxisParameters(JComboBox combobox, String[] params) {
		// Clearing first means a tab switch replaces the list instead of appending to the previous
		// predictor's names.
		combobox.removeAllItems();
		for(int i=0; i<params.length; i++)
			combobox.addItem(params[i]);
	}
	
	/** Sets the varied parameter in the init data of the selected predictor */
	public static void setVariationParameter(String selectedTab, int selectedIndex, int value) {
		// selectedIndex is matched by position, so the case order must follow the order of the
		// names loaded into the X-axis combobox for that predictor. The setters are static, so the
		// value stays in the shared init data until the next call changes it.
		if (selectedTab.equals(SimulatorFrame.PredictorType.GAG.toString())) {
			switch(selectedIndex) {
			case 0: PredictorGagInitData.setNrBitiHRGlobal(value);break;
			case 1: PredictorGagInitData.setNrIntrariPHT(value);break;			
			case 2: PredictorGagInitData.setNrBitiAutomatPredictie(value);break;
			// An unknown index shows an error with no parent component and changes no init data.
			default: GUI.displayException(null, "Error while trying to generate chart: unknown parameter");
			}
			return;
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.GSHARE.toString())) {
			switch(selectedIndex) {
			case 0: PredictorGagInitData.setNrBitiHRGlobal(value);break;
			case 1: PredictorGagInitData.setNrIntrariPHT(value);break;			
			case 2: PredictorGagInitData.setNrBitiAutomatPredictie(value);break;
			default: GUI.displayException(null, "Error while trying to generate chart: unknown parameter");
			}
			return;
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.PAG.toString())) {
			switch(selectedIndex) {
			case 0: PredictorPagInitData.setNrIntrariHistoryTable(value);break;
			case 1: PredictorPagInitData.setNrBitiHRLocal(value);break;
			case 2: PredictorPagInitData.setNrIntrariPHT(value);break;
			case 3: PredictorPagInitData.setNrBitiAutomatPredictie(value);break;
			case 4: PredictorPagInitData.setNrBitiAutomatPredictie(value);break;
			default: GUI.displayException(null, "Error while trying to generate chart: unknown parameter");
			}
			return;
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.PAP.toString())) {
			switch(selectedIndex) {
			case 0: PredictorPapInitData.setNrBitiHRGlobal(value);break;
			case 1: PredictorPapInitData.setNrIntrariPBHT(value);break;
			case 2: PredictorPapInitData.setNrBitiHRLocal(value);break;
			case 3: PredictorPapInitData.setNrIntrariPPHT(value);break;
			case 4: PredictorPapInitData.setNrBitiAutomatPredictie(value);break;
			default: GUI.displayException(null, "Error while trying to generate chart: unknown parameter");
			}
			return;
		}
		if (selectedTab.equals(SimulatorFrame.PredictorType.PERCEPTRON.toString())) {
			switch(selectedIndex) {
			// Index 0 of the perceptron list sets N. For example, selectedIndex 2 with value 50
			// sets the threshold to 50.
			case 0: PredictorPerceptronInitData.setN(value);break;
			case 1: PredictorPerceptronInitData.setH(value);break;
			case 2: PredictorPerceptronInitData.setThreshold(value);break;
			case 3: PredictorPerceptronInitData.setWeightsDimension(value);break;
			default: GUI.displayException(null, "Error while trying to generate chart: unknown parameter");
			}
			return;
		}
	}
	
	/**
	 * If needed provides examples for the parameter specified
	 *
	 * @param predictor the type of the predictor
	 * @param parameter the parameter for which the example is wanted
	 * @return the formated example
	 */
	public static String getExamplesForParameter(PredictorType predictor, String parameter) {
		// If no case matches, eg stays empty and the method returns an empty string.
		String eg = new String();
		switch(predictor) {
			case PERCEPTRON: eg = PerceptronGUI.getInstance().getExample(parameter); break;
			case GAG: eg = GAgGUI.getInstance().getExample(parameter); break;
			case GSHARE: eg = GShareGUI.getInstance().getExample(parameter); break;
			case PAG: eg = PAgGUI.getInstance().getExample(parameter); break;
			case PAP: eg = PApGUI.getInstance().getExample(parameter); break;
		}
		// A non-empty example gets an arrow prefix for display beside the input field, so "4,8"
		// becomes "<- e.g.: 4,8". An empty example stays empty, so nothing is shown.
		return !eg.equals("")? "<- e.g.: " + eg : "";
	}
	
	/** Will validate the input associated to each predictor in part */
	public static String validateValues(PredictorType predictor, String text) {
		// The text is replaced by whatever the predictor's validator returns. A predictor with no
		// case returns the input unchanged.
		switch(predictor) {
			case PERCEPTRON: text = PerceptronGUI.getInstance().validateChartXValues(text); break;
			case GAG: text = GAgGUI.getInstance().validateChartXValues(text); break;
			case GSHARE: text = GShareGUI.getInstance().validateChartXValues(text); break;
			case PAG: text = PAgGUI.getInstance().validateChartXValues(text); break;
			case PAP: text = PApGUI.getInstance().validateChartXValues(text); break;
		}
		return text;
	}
	
	/**
	 * Upper-cases the first character and lower-cases the rest, so "GSHARE" becomes "Gshare". An
	 * empty string throws, because substring(0, 1) needs at least one character.
	 */
	private static String capitalizeString(String s) {
		return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
	}
	
	/**
	 * The title is "Predictor ", the capitalized predictor name, then the varied parameter's text
	 * from the predictor's GUI. The perceptron title also puts the perceptron type before that
	 * parameter text.
	 */
	public static String createChartTitle(PredictorType predictor, int selectedParam) {
		String title = "Predictor " + capitalizeString(predictor.toString());
		switch(predictor) {
			case PERCEPTRON: title += " " + PerceptronGUI.getInstance().getPerceptronType() + " " + 
				PerceptronGUI.getInstance().getParameters(selectedParam).toString(); break;
			case GAG: title += " " + GAgGUI.getInstance().getParameters(selectedParam).toString(); break;
			case GSHARE: title += " " + GShareGUI.getInstance().getParameters(selectedParam).toString(); break;
			case PAG: title += " " + PAgGUI.getInstance().getParameters(selectedParam).toString(); break;
			case PAP: title += " " + PApGUI.getInstance().getParameters(selectedParam).toString(); break;
		}
		return title;
	}

}
