/*
 * Methods a predictor's parameter panel offers: building the panel, switching between all and
 * unbiased branches, giving and checking X-axis values, and collecting parameters.
 */
package gui.predictors;

import java.util.HashMap;

import javax.swing.JPanel;

public interface IPredictorGUI {

	public JPanel getPredictorPanel();

	public boolean isUnbiasedSelected();
	
	public void selectUnbiasedBranches();
	
	public void selectAllBranches();
	
	public double getParamUnbiased();
	
	public String getExample(String parameter);

	public String validateChartXValues(String XaxisParameterItem);

	public HashMap<String, Number> getParameters(int selectedIndex);

}
