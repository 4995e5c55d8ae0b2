/*
 * Builds the Swing parameter panel for the PAp predictor and reports its current settings as named
 * numbers. getPredictorPanel creates every control once and stores it in a field, and the getters,
 * listeners and selection methods read those fields, so the panel must be built before any of them
 * is called. Spinner listeners keep the PC low field at log2(PBHT) - HrG and the PPHT field at
 * 2^HrL, moving the other spinner when PC low would go negative. Two radio buttons choose all or
 * unbiased branches, switch the threshold spinner on or off, and are checked against the chart's
 * current Y-axis choice. getParameters gathers the values into a map and drops the one picked as
 * the X axis.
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
 * Only one instance exists, reached through getInstance, so every caller shares the same controls
 * and their state.
 */
public class PApGUI extends AbstractPredictorGUI {

    /**
     * Outer panel; stays null until getPredictorPanel runs, and that null check is what makes the
     * panel get built only once.
     */
    private JPanel papjPanel = null;
    
    /**
     * Read-only text fields showing derived values: the first shows PC low and the second shows
     * 2^HrL; the spinner listeners rewrite them.
     */
    private JTextField papPclowjTextField = null;
    private JTextField papPbhtjTextField = null;
    private JLabel pphtPapjLabel = null;
    private JLabel unbiasedPapjLabel = null;
    private JLabel hrgPapjLabel = null;
    private JSpinner papHrgjSpinner = null;
    private JLabel hrlPapjLabel = null;
    private JSpinner papHrljSpinner = null;
    private JLabel pbhtPapjLabel = null;
    private JSpinner papUnbiasedjSpinner = null;
    private JLabel pclowPapjLabel = null;
    private JSpinner papPbhtjSpinner = null;
    private JLabel autPapjLabel = null;
    private JSpinner papAutpredjSpinner = null;

    /**
     * Restricts the PBHT spinner to the powers of two in listNumbers, so log2 of its value is a
     * whole number.
     */
    private SpinnerListModel papSpinnerListModel = null;
    private JRadioButton papAlljRadioButton = null;
    private JRadioButton papUnBiasedjRadioButton = null;
    /**
     * Powers of two from 2^0 to 2^16, the only PBHT sizes the user can pick.
     */
    private Integer[] listNumbers = { 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536 };

    /**
     * The order matters: the index of each entry is the filteredParam value that getParameters
     * checks, and getExample compares against these exact strings.
     */
    public static String[] papXAxisParameters = { "HrG - global history length",
                                                  "PBHT size", "HrL - local history length",
                                                  "PPHT size", "Automaton - number of prediction bits" };
    /**
     * Entry 0 (Ap) and entry 2 (Apub) are compared with the chart's Y-axis item by the
     * radio-button listeners.
     */
    public static String[] papYAxisParameters = { "Ap - accuracy of prediction", "Table usage degree",
                                                 "Apub - Ap for unbiased branches", "IR speedup" };

    public double getParamUnbiased() {
        return ((Number) papUnbiasedjSpinner.getValue()).doubleValue();
    }

    public int getParamHrG() {
        return ((Number) papHrgjSpinner.getValue()).intValue();
    }

    public int getParamPBHT() {
        return ((Number) papPbhtjSpinner.getValue()).intValue();
    }

    public int getParamHrL() {
        return ((Number) papHrljSpinner.getValue()).intValue();
    }

    public int getParamAut() {
        return ((Number) papAutpredjSpinner.getValue()).intValue();
    }

    /**
     * Computes log2(PBHT) through base-10 logs, then subtracts HrG and truncates to int; PBHT 256
     * with HrG 4 gives 8 - 4 = 4, which matches the field's starting text "4".
     */
    public int getParamPCLow() {
        return (int) (Math.log10(getParamPBHT()) / Math.log10(2) - getParamHrG());
    }

    /**
     * With the starting HrL of 4 this gives 16, the starting text of the PPHT field.
     */
    public int getParamPPHT() {
        return (int) Math.pow(2, getParamHrL());
    }

    private PApGUI() {}
    
    private static PApGUI instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PApGUI getInstance() {
        if (instance == null)
            instance = new PApGUI();
        return instance;
    }

    private JSpinner getPapHrgjSpinner() {
        if (papHrgjSpinner == null) {
            // HrG starts at 4, so PC low starts at log2(256) - 4 = 4.
            SpinnerNumberModel spinnerModel = new SpinnerNumberModel(4, 0, 16, 1); // initial, minValue, maxValue, step
            papHrgjSpinner = new JSpinner(spinnerModel);
            papHrgjSpinner.setPreferredSize(new Dimension(50, 20));
            
            // Recomputes PC low when HrG changes; if the result would be negative, the PBHT value
            // is doubled instead, and that change runs the PBHT listener, which writes the field.
            papHrgjSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    double exp = ((Number) papPbhtjSpinner.getValue()).doubleValue();
                    int hrg = ((Number) papHrgjSpinner.getValue()).intValue();
                    Long rez = (long) (Math.log10(exp) / Math.log10(2)) - hrg;
                    // Example: PBHT 16 and HrG raised to 5 gives 4 - 5 = -1, so PBHT becomes 32,
                    // and the PBHT listener then shows 5 - 5 = 0.
                    if (rez < 0)
                        papPbhtjSpinner.setValue(((Integer) papPbhtjSpinner.getValue()) * 2);
                    else
                        papPclowjTextField.setText(rez.toString());
                }
            });
        }
        return papHrgjSpinner;
    }

    private JSpinner getPapHrljSpinner() {
        if (papHrljSpinner == null) {
            // HrL stops at 30, so that the PPHT size 2^HrL fits an int.
            SpinnerNumberModel spinnerModel = new SpinnerNumberModel(4, 0, 30, 1); // initial, minValue, maxValue, step
            papHrljSpinner = new JSpinner(spinnerModel);
            papHrljSpinner.setPreferredSize(new Dimension(50, 20));
            papHrljSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    int exp = ((Number) papHrljSpinner.getValue()).intValue();
                    // 2^HrL, the PPHT size that getParamPPHT gives.
                    Long rez = (long) Math.pow(2, exp);
                    papPbhtjTextField.setText(rez.toString());
                }
            });
        }
        return papHrljSpinner;
    }

    private JSpinner getpapUnbiasedjSpinner() {
        if (papUnbiasedjSpinner == null) {
            // Threshold from 0 to 1 in steps of 0.01; getParamUnbiased returns it as a double.
            SpinnerNumberModel spinnerModel = new SpinnerNumberModel(0.95, 0., 1., 0.01); // initial, minValue,
                                                                                            // maxValue, step
            papUnbiasedjSpinner = new JSpinner(spinnerModel);
            papUnbiasedjSpinner.setPreferredSize(new Dimension(50, 20));
            // Starts disabled because "All branches" starts selected; the unbiased radio-button
            // listener turns it on and off.
            papUnbiasedjSpinner.setEnabled(false);
        }
        return papUnbiasedjSpinner;
    }

    private SpinnerListModel getpapSpinnerListModel() {
        if (papSpinnerListModel == null) {
            papSpinnerListModel = new SpinnerListModel(listNumbers);
        }
        return papSpinnerListModel;
    }

    private JSpinner getPapPbhtjSpinner() {
        if (papPbhtjSpinner == null) {
            papPbhtjSpinner = new JSpinner();
            papPbhtjSpinner.setPreferredSize(new Dimension(50, 20));
            papPbhtjSpinner.setFont(new Font("Dialog", Font.PLAIN, 12));
            papPbhtjSpinner.setModel(getpapSpinnerListModel());
            // The value is set before the listener below is added, so no listener runs during
            // construction.
            papPbhtjSpinner.setValue(256);
            papPbhtjSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // Get Pclow
                    double exp = ((Number) papPbhtjSpinner.getValue()).doubleValue();
                    int hrg = ((Number) papHrgjSpinner.getValue()).intValue();
                    Long rez = (long) (Math.log10(exp) / Math.log10(2)) - hrg;
                    // When PC low would go negative, HrG is lowered by one, and the HrG listener
                    // then recomputes the field; PBHT lowered to 8 with HrG 4 gives 3 - 4 = -1, so
                    // HrG becomes 3 and PC low shows 0.
                    if (rez < 0)
                        papHrgjSpinner.setValue(((Integer) papHrgjSpinner.getValue()) - 1);
                    else
                        papPclowjTextField.setText(rez.toString());
                }
            });
        }
        return papPbhtjSpinner;
    }

    private JSpinner getPapAutpredjSpinner() {
        if (papAutpredjSpinner == null) {
            SpinnerNumberModel spinnerModel = new SpinnerNumberModel(2, 0, 3, 1); // initial, minValue, maxValue, step
            papAutpredjSpinner = new JSpinner(spinnerModel);
            papAutpredjSpinner.setPreferredSize(new Dimension(50, 20));
        }
        return papAutpredjSpinner;
    }

    private JTextField getPapPclowjTextField() {
        if (papPclowjTextField == null) {
            papPclowjTextField = new JTextField();

            // Not editable because its text comes only from the spinner listeners; "4" matches the
            // starting HrG 4 and PBHT 256.
            papPclowjTextField.setEditable(false);
            papPclowjTextField.setText("4");
            papPclowjTextField.setHorizontalAlignment(JTextField.RIGHT);
        }
        return papPclowjTextField;
    }

    private JTextField getPapPbhtjTextField() {
        if (papPbhtjTextField == null) {
            papPbhtjTextField = new JTextField();
            papPbhtjTextField.setHorizontalAlignment(JTextField.RIGHT);
            // "16" is 2^4, matching the starting HrL spinner value.
            papPbhtjTextField.setText("16");
            papPbhtjTextField.setEditable(false);
        }
        return papPbhtjTextField;
    }

    private JRadioButton getPapAlljRadioButton() {
        if (papAlljRadioButton == null) {
            papAlljRadioButton = new JRadioButton();
            papAlljRadioButton.setToolTipText("Prediction for all branches");
            papAlljRadioButton.setHorizontalTextPosition(SwingConstants.LEFT);
            papAlljRadioButton.setSelected(true);
            papAlljRadioButton.setText("All branches");
            papAlljRadioButton.setHorizontalAlignment(SwingConstants.LEFT);

            papAlljRadioButton.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // When the chart's Y axis is Apub, selecting all branches is refused: an error
                    // is shown and the selection goes back to unbiased.
                    if (e.getStateChange() == ItemEvent.SELECTED && YAxisChartParameters.getYAxisItem() != null &&
                            YAxisChartParameters.getYAxisItem().equals(papYAxisParameters[2])) {
                        GUI.displayException(SwingUtilities.windowForComponent(papjPanel),
                                "You cannot select All branches, while Apub is selected");
                        papUnBiasedjRadioButton.setSelected(true);
                    }
                }
            });
        }
        return papAlljRadioButton;
    }

    private JRadioButton getPapUnBiasedjRadioButton() {
        if (papUnBiasedjRadioButton == null) {
            papUnBiasedjRadioButton = new JRadioButton();
            papUnBiasedjRadioButton.setToolTipText("Prediction for unbiased branches");
            papUnBiasedjRadioButton.setHorizontalTextPosition(SwingConstants.LEFT);
            papUnBiasedjRadioButton.setText("UnBiased branches");
            papUnBiasedjRadioButton.setHorizontalAlignment(SwingConstants.LEFT);

            papUnBiasedjRadioButton.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // The threshold spinner is enabled exactly while unbiased branches are
                    // selected; this runs both when the button is selected and when it is
                    // deselected.
                    if (papUnBiasedjRadioButton.isSelected())
                        papUnbiasedjSpinner.setEnabled(true);
                    else
                        papUnbiasedjSpinner.setEnabled(false);
                    // When the chart's Y axis is Ap, unbiased branches cannot be chosen, so the
                    // selection goes back to all branches after the error message.
                    if (e.getStateChange() == ItemEvent.SELECTED && YAxisChartParameters.getYAxisItem() != null &&
                            YAxisChartParameters.getYAxisItem().equals(papYAxisParameters[0])) {
                        GUI.displayException(SwingUtilities.windowForComponent(papjPanel),
                                "You cannot select Unbiased branches, while Ap is selected");
                        papAlljRadioButton.setSelected(true);
                    }
                }
            });
        }
        return papUnBiasedjRadioButton;
    }

    /**
     * Creates the labels and controls on the first call and returns the same panel on every later
     * call. The order of creation matters: the HrG listener reads the PBHT spinner and the PC low
     * field, and both exist before the user can change anything.
     */
    public JPanel getPredictorPanel() {
        if (papjPanel == null) {
            unbiasedPapjLabel = new JLabel("Unbiased polarization");
            pphtPapjLabel = new JLabel("PPHT size");
            autPapjLabel = new JLabel("Automaton");
            pclowPapjLabel = new JLabel("PC low");
            pbhtPapjLabel = new JLabel("PBHT size");
            hrlPapjLabel = new JLabel("Local history");
            hrgPapjLabel = new JLabel("Global history");

            papjPanel = new JPanel(new BorderLayout());
            papjPanel.setBorder(BorderFactory.createTitledBorder(null, "Parameters",
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog",
                            Font.BOLD, 12), new Color(51, 51, 51)));

            JPanel params = new JPanel(new SpringLayout());
            params.add(hrgPapjLabel);
            params.add(getPapHrgjSpinner());
            params.add(pbhtPapjLabel);
            params.add(getPapPbhtjSpinner());
            params.add(pclowPapjLabel);
            params.add(getPapPclowjTextField());
            params.add(hrlPapjLabel);
            params.add(getPapHrljSpinner());
            params.add(pphtPapjLabel);
            params.add(getPapPbhtjTextField());
            params.add(autPapjLabel);
            params.add(getPapAutpredjSpinner());
            // Six rows of label and control, two columns, with 6-pixel start offsets and gaps.
            SpringUtilities.makeCompactGrid(params, 6, 2, 6, 6, 6, 6);

            // The group makes the two radio buttons mutually exclusive, so deselecting one fires
            // its listener with a DESELECTED event.
            ButtonGroup group = new ButtonGroup();
            group.add(getPapAlljRadioButton());
            group.add(getPapUnBiasedjRadioButton());
            JPanel ubPanel = new JPanel(new BorderLayout());
            ubPanel.add(getPapAlljRadioButton(), BorderLayout.WEST);
            ubPanel.add(getPapUnBiasedjRadioButton(), BorderLayout.EAST);
            JPanel ubPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            ubPanel1.add(unbiasedPapjLabel);
            ubPanel1.add(getpapUnbiasedjSpinner());
            ubPanel.add(ubPanel1, BorderLayout.SOUTH);

            JPanel groupPanel = new JPanel(new BorderLayout());
            groupPanel.add(ubPanel, BorderLayout.CENTER);
            groupPanel.add(ubPanel1, BorderLayout.SOUTH);

            papjPanel.add(params, BorderLayout.NORTH);
            papjPanel.add(groupPanel, BorderLayout.SOUTH);
            // The panel's name is the string "PAP".
            papjPanel.setName("PAP");
        }
        return papjPanel;
    }

    /**
     * Reads the button directly, so getPredictorPanel must have run first.
     */
    public boolean isUnbiasedSelected() {
        return papUnBiasedjRadioButton.isSelected();
    }

    public void selectAllBranches() {
        papAlljRadioButton.setSelected(true);
    }

    public void selectUnbiasedBranches() {
        papUnBiasedjRadioButton.setSelected(true);
    }

    /**
     * Returns space-separated sample values for the named X-axis parameter; a null or unknown name
     * gives an empty string.
     */
    @Override
    public String getExample(String parameter) {
        if (parameter != null) {
            if (parameter.equals(papXAxisParameters[0])) // "HrG"
                return "4 8 16";
            if (parameter.equals(papXAxisParameters[1])) // "PBHT",
                return "128 256 512";
            if (parameter.equals(papXAxisParameters[2])) // "HrL",
                return "4 8 16";
            if (parameter.equals(papXAxisParameters[3])) // "PPHT",
                return "128 256 512";
            if (parameter.equals(papXAxisParameters[4])) // "Automaton"
                return "1 2 3";
        }
        return "";
    }

    /**
     * Reads every value from the controls on each call, so the map reflects the current spinner
     * positions.
     */
    public HashMap<String, Number> getParameters(int filteredParam) {
        HashMap<String, Number> params = new HashMap<>();
        params.put("HrG", getParamHrG());
        params.put("HrL", getParamHrL());
        params.put("PBHT", getParamPBHT());
        params.put("PPHT", getParamPPHT());
        params.put("PClow", getParamPCLow());
        params.put("Automaton", getParamAut());
        // The threshold key appears only in unbiased mode, so callers cannot assume it is present.
        if (isUnbiasedSelected()) {
            params.put("unbias threshold", getParamUnbiased());
        }
        // filteredParam is an index into papXAxisParameters
        switch (filteredParam) {
        // Any index outside 0 to 4 removes nothing; PClow and the threshold are never removed
        // here.
        case 0:
            params.remove("HrG");
            break;
        case 1:
            params.remove("PBHT");
            break;
        case 2:
            params.remove("HrL");
            break;
        case 3:
            params.remove("PPHT");
            break;
        case 4:
            params.remove("Automaton");
            break;
        }
        return params;
    }
}
