/*
 * Supplies defaults for predictor GUIs: an empty example, and chart X input whose last
 * space-separated token is not an integer loses its last character.
 */
package gui.predictors;

/**
 * Abstract base class for the predictor GUI components
 */

public abstract class AbstractPredictorGUI implements IPredictorGUI{
	
	public String getExample(String parameter){
		return "";
	}
	
	public String validateChartXValues(String input){
		String val = input;
		int ind = input.lastIndexOf(" ");	
		String lastValue = input.substring(ind + 1);
		
		// E.g. "4 8a" ends in "8a", which fails to parse, so it becomes "4 8"; a trailing space
		// leaves an empty token and keeps the input.
		if (!lastValue.equals("")) { // validate intermediate value
			try {
				Integer.valueOf(lastValue);
			} catch (NumberFormatException e) {
				if (input.length() > 1) {
					val = input.substring(0, input.length() - 1);
				} else {
					val = "";
				}
			}
		}
		
		return val;
	}
}
