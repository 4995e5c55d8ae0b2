/*
 * Builds one shared Swing panel of settings for a branch predictor and reads the chosen values
 * back as numbers for a caller. getInstance creates the single instance lazily, and
 * getPredictorPanel then builds the panel, creating each control through its lazy getter. The
 * value getters, getParameters and the select methods read those controls, so they need the panel
 * built first. Two spinners drive read-only fields: local history length sets PHT size to 2^HrL,
 * and HT size sets PC low to log2 of the size. Two radio buttons choose all or unbiased branches,
 * enable the threshold spinner, and undo a choice that clashes with the current Y axis item.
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

public class PAgGUI extends AbstractPredictorGUI {

    private JPanel pagjPanel = null;
    private JLabel phtPagjLabel = null;
    private JLabel unbiasedPagjLabel = null;
    private JSpinner pagUnbiasedjSpinner = null;
    private JTextField pagPclowjTextField = null;
    private JTextField pagPhtjTextField = null;
    private JLabel hrgPagjLabel = null;
    private JLabel hrlPagjLabel = null;
    private JLabel htPagjLabel = null;
    private JLabel pclowPagjLabel = null;
    private JLabel autPagjLabel = null;
    private JSpinner pagHrgjSpinner = null;
    private JSpinner pagHrljSpinner = null;
    private JSpinner pagHtjSpinner = null;
    private JSpinner pagAutpredjSpinner = null;
    private SpinnerListModel pagsSpinnerListModel = null;
    private JRadioButton pagAlljRadioButton = null;
    private JRadioButton pagUnBiasedjRadioButton = null;

    /**
     * Allowed HT sizes: the 17 powers of two from 1 to 65536, so the log2 shown in PC low is a
     * whole number from 0 to 16.
     */
    private Integer[] pagListNumbers = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536};
    /**
     * Order matters: getExample and the filteredParam switch in getParameters both use index 0 for
     * HT, 1 for HrL, 2 for PHT and 3 for Automaton.
     */
    public static String[] pagXAxisParameters = {"HT size - history tabel size", "HrL - local history length", "PHT entries - prediction history table entries", "Automaton - number of prediction bits"};
    /**
     * Index 0 (Ap) and index 2 (Apub) are the items that the radio button listeners compare
     * against the current Y axis item.
     */
    public static String[] pagYAxisParameters = {"Ap - accuracy of prediction", "Table usage degree", "Apub - Ap for unbiased branches", "IR speedup"};

    private static PAgGUI instance;

    private PAgGUI() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static PAgGUI getInstance() {
        if (instance == null)
            instance = new PAgGUI();
        return instance;
    }

    /**
     * The value stays within 0 to 1 in steps of 0.01, as set by the spinner model.
     */
    public double getParamUnbiased() {
        return ((Number) pagUnbiasedjSpinner.getValue()).doubleValue();
    }

    public int getParamHrG() {
        return ((Number) pagHrgjSpinner.getValue()).intValue();
    }

    public int getParamHT() {
        return ((Number) pagHtjSpinner.getValue()).intValue();
    }

    /**
     * Parses the read-only PHT field, which the HrL listener keeps at 2^HrL; its starting text
     * "16" matches the HrL default of 4.
     */
    public int getParamPHT() {
        return Integer.valueOf(pagPhtjTextField.getText());
    }

    public int getParamHrL() {
        return ((Number) pagHrljSpinner.getValue()).intValue();
    }

    public int getParamAut() {
        return ((Number) pagAutpredjSpinner.getValue()).intValue();
    }

    private JSpinner getPagHrgjSpinner() {
        if (pagHrgjSpinner == null) {
            // Starts at 4 and ranges from 0 to 32 in steps of 1.
            pagHrgjSpinner = new JSpinner(new SpinnerNumberModel(4, 0, 32, 1));
            pagHrgjSpinner.setPreferredSize(new Dimension(50, 20));
        }
        return pagHrgjSpinner;
    }

    private JSpinner getPagHrljSpinner() {
        if (pagHrljSpinner == null) {
            // HrL stops at 30, so that the PHT size 2^HrL fits an int.
            pagHrljSpinner = new JSpinner(new SpinnerNumberModel(4, 0, 30, 1));
            pagHrljSpinner.setPreferredSize(new Dimension(50, 20));
            pagHrljSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // Recomputes PHT size from the new exponent; for example, HrL 10 writes
                    // "1024". At the cap of 30 the result is 1073741824, which getParamPHT can
                    // still parse as an int.
                    int exp = ((Number) pagHrljSpinner.getValue()).intValue();
                    Long rez = (long) Math.pow(2, exp);
                    pagPhtjTextField.setText(rez.toString());
                }
            });
        }
        return pagHrljSpinner;
    }

    /**
     * Created once and used only by the HT spinner.
     */
    private SpinnerListModel getpagsSpinnerListModel() {
        if (pagsSpinnerListModel == null)
            pagsSpinnerListModel = new SpinnerListModel(pagListNumbers);
        return pagsSpinnerListModel;
    }

    private JSpinner getPagHtjSpinner() {
        if (pagHtjSpinner == null) {
            pagHtjSpinner = new JSpinner();
            pagHtjSpinner.setPreferredSize(new Dimension(50, 20));
            pagHtjSpinner.setFont(new Font("Dialog", Font.PLAIN, 12));
            pagHtjSpinner.setModel(getpagsSpinnerListModel());
            // Selects the list entry 16. This runs before the listener is attached, so it does not
            // write to the PC low field, which does not exist yet at this point in panel building;
            // that field's starting text "4" already equals log2(16).
            pagHtjSpinner.setValue(16);
            pagHtjSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // Computes log2 as log10(size)/log10(2), and the cast to long drops any
                    // fraction; for example, 16 gives 4.
                    int exp = ((Number) pagHtjSpinner.getValue()).intValue();
                    Long rez = (long) (Math.log10(exp) / Math.log10(2));
                    pagPclowjTextField.setText(rez.toString());
                }
            });
        }
        return pagHtjSpinner;
    }

    private JSpinner getPagAutpredjSpinner() {
        if (pagAutpredjSpinner == null) {
            // Number of prediction bits, from 0 to 3, with a default of 2.
            pagAutpredjSpinner = new JSpinner(new SpinnerNumberModel(2, 0, 3, 1));
            pagAutpredjSpinner.setPreferredSize(new Dimension(50, 20));
        }
        return pagAutpredjSpinner;
    }

    private JSpinner getPagUnbiasedjSpinner() {
        if (pagUnbiasedjSpinner == null) {
            // The unbiased threshold defaults to 0.95. It starts disabled because all branches is
            // the initial choice, and only the unbiased radio button enables it.
            pagUnbiasedjSpinner = new JSpinner(new SpinnerNumberModel(0.95, 0, 1, 0.01));
            pagUnbiasedjSpinner.setPreferredSize(new Dimension(50, 20));
            pagUnbiasedjSpinner.setEnabled(false);
        }
        return pagUnbiasedjSpinner;
    }

    private JTextField getPagPclowjTextField() {
        if (pagPclowjTextField == null) {
            pagPclowjTextField = new JTextField();
            // Not editable; only the HT spinner listener changes this field after it is created.
            pagPclowjTextField.setEditable(false);
            pagPclowjTextField.setText("4");
            pagPclowjTextField.setHorizontalAlignment(JTextField.RIGHT);
        }
        return pagPclowjTextField;
    }

    private JTextField getPagPhtjTextField() {
        if (pagPhtjTextField == null) {
            pagPhtjTextField = new JTextField();
            // Not editable; only the HrL spinner listener changes this field, so getParamPHT never
            // sees user-typed text.
            pagPhtjTextField.setEditable(false);
            pagPhtjTextField.setText("16");
            pagPhtjTextField.setHorizontalAlignment(JTextField.RIGHT);
        }
        return pagPhtjTextField;
    }

    private JRadioButton getPagAlljRadioButton() {
        if (pagAlljRadioButton == null) {
            pagAlljRadioButton = new JRadioButton();
            pagAlljRadioButton.setToolTipText("Prediction for all branches");
            pagAlljRadioButton.setHorizontalTextPosition(JRadioButton.LEFT);
            // The default choice, which is why the threshold spinner starts disabled.
            pagAlljRadioButton.setSelected(true);
            pagAlljRadioButton.setText("All branches");
            pagAlljRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
            pagAlljRadioButton.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // If this button becomes selected while the Y axis shows Apub, it reports an
                    // error and selects unbiased instead. Because both buttons share a
                    // ButtonGroup, that also deselects this button. The dialog's window is found
                    // from pagjPanel.
                    if ((e.getStateChange() == ItemEvent.SELECTED) &&
                            ((YAxisChartParameters.getYAxisItem() != null) &&
                                    (YAxisChartParameters.getYAxisItem().equals(pagYAxisParameters[2]))
                            )) {
                        GUI.displayException(SwingUtilities.windowForComponent(pagjPanel), "You cannot select All branches, while Apub is selected");
                        pagUnBiasedjRadioButton.setSelected(true);
                    }
                }
            });
        }
        return pagAlljRadioButton;
    }

    private JRadioButton getPagUnBiasedjRadioButton() {
        if (pagUnBiasedjRadioButton == null) {
            pagUnBiasedjRadioButton = new JRadioButton();
            pagUnBiasedjRadioButton.setToolTipText("Prediction for unbiased branches");
            pagUnBiasedjRadioButton.setHorizontalTextPosition(JRadioButton.LEFT);
            pagUnBiasedjRadioButton.setText("UnBiased branches");
            pagUnBiasedjRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
            pagUnBiasedjRadioButton.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Runs on both the select and the deselect events, so the threshold spinner is
                    // enabled exactly while unbiased is chosen.
                    if (pagUnBiasedjRadioButton.isSelected())
                        pagUnbiasedjSpinner.setEnabled(true);
                    else
                        pagUnbiasedjSpinner.setEnabled(false);

                    // This mirrors the All branches check: unbiased cannot stay selected while the
                    // Y axis shows Ap, so the choice is switched back to all branches.
                    if ((e.getStateChange() == ItemEvent.SELECTED) &&
                            ((YAxisChartParameters.getYAxisItem() != null) &&
                                    (YAxisChartParameters.getYAxisItem().equals(pagYAxisParameters[0]))
                            )) {
                        GUI.displayException(SwingUtilities.windowForComponent(pagjPanel), "You cannot select Unbiased branches, while Ap is selected");
                        pagAlljRadioButton.setSelected(true);
                    }
                }
            });
        }
        return pagUnBiasedjRadioButton;
    }

    /**
     * Builds the panel on the first call only; later calls return the same panel with its current
     * values.
     */
    public JPanel getPredictorPanel() {
        if (pagjPanel == null) {
            unbiasedPagjLabel = new JLabel("Unbiased polarization");
            phtPagjLabel = new JLabel("PHT size");
            autPagjLabel = new JLabel("Automaton");
            pclowPagjLabel = new JLabel("PC low");
            htPagjLabel = new JLabel("HT size");
            hrlPagjLabel = new JLabel("Local history");
            hrgPagjLabel = new JLabel("Global history");
            pagjPanel = new JPanel(new BorderLayout());
            pagjPanel.setBorder(BorderFactory.createTitledBorder(null, "Parameters", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));

            JPanel gridPanel = new JPanel(new SpringLayout());
            gridPanel.add(htPagjLabel);
            gridPanel.add(getPagHtjSpinner());
            gridPanel.add(pclowPagjLabel);
            gridPanel.add(getPagPclowjTextField());
            gridPanel.add(hrlPagjLabel);
            gridPanel.add(getPagHrljSpinner());
            gridPanel.add(phtPagjLabel);
            gridPanel.add(getPagPhtjTextField());
            gridPanel.add(hrgPagjLabel);
            gridPanel.add(getPagHrgjSpinner());
            gridPanel.add(autPagjLabel);
            gridPanel.add(getPagAutpredjSpinner());
            // 6 rows by 2 columns matches the twelve label/control pairs added above, with 6-pixel
            // offsets and padding.
            SpringUtilities.makeCompactGrid(gridPanel, 6, 2, 6, 6, 6, 6);

            JPanel ubPanel = new JPanel(new BorderLayout());
            // Makes the two buttons mutually exclusive. Both listeners rely on this to undo a
            // clashing choice by selecting the other button.
            ButtonGroup group = new ButtonGroup();
            group.add(getPagAlljRadioButton());
            group.add(getPagUnBiasedjRadioButton());
            ubPanel.add(getPagAlljRadioButton(), BorderLayout.WEST);
            ubPanel.add(getPagUnBiasedjRadioButton(), BorderLayout.EAST);

            JPanel ubPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            ubPanel1.add(unbiasedPagjLabel);
            ubPanel1.add(getPagUnbiasedjSpinner());

            JPanel groupPanel = new JPanel(new BorderLayout());
            groupPanel.add(ubPanel, BorderLayout.CENTER);
            groupPanel.add(ubPanel1, BorderLayout.SOUTH);

            pagjPanel.add(gridPanel, BorderLayout.NORTH);
            pagjPanel.add(groupPanel, BorderLayout.SOUTH);
            pagjPanel.setName("PAG");
        }

        return pagjPanel;
    }

    /**
     * Reads the button directly, so the panel must already be built.
     */
    public boolean isUnbiasedSelected() {
        return pagUnBiasedjRadioButton.isSelected();
    }

    public void selectAllBranches() {
        pagAlljRadioButton.setSelected(true);
    }

    public void selectUnbiasedBranches() {
        pagUnBiasedjRadioButton.setSelected(true);
    }

    /**
     * Returns space-separated sample values for the given X axis parameter, or an empty string for
     * null or an unrecognised name.
     */
    @Override
    public String getExample(String parameter) {
        if (parameter != null) {
            if (parameter.equals(pagXAxisParameters[0]))
                return "4 8 10 12";
            else if (parameter.equals(pagXAxisParameters[1]))
                return "4 8 16 32";
            else if (parameter.equals(pagXAxisParameters[2]))
                return "128 256 512";
            else if (parameter.equals(pagXAxisParameters[3]))
                return "1 2 3";
        }
        return "";
    }

    /**
     * Collects PHT, HrL, HT and Automaton under fixed keys, plus the threshold only when unbiased
     * is chosen. It then removes the entry that filteredParam names by its X axis index; for
     * example, 1 removes HrL and leaves PHT, HT and Automaton. A value outside 0 to 3 removes
     * nothing.
     */
    public HashMap<String, Number> getParameters(int filteredParam) {
        HashMap<String, Number> params = new HashMap<String, Number>();
        // getParamPHT parses the PHT text field, so this value is 2^HrL; for example, HrL 8 gives
        // 256.
        params.put("PHT", getParamPHT());
        params.put("HrL", getParamHrL());
        params.put("HT", getParamHT());
        params.put("Automaton", getParamAut());
        if (isUnbiasedSelected()) {
            params.put("unbias threshold", getParamUnbiased());
        }
        switch (filteredParam) {
            case 0:
                params.remove("HT");
                break;
            case 1:
                params.remove("HrL");
                break;
            case 2:
                params.remove("PHT");
                break;
            case 3:
                params.remove("Automaton");
                break;
        }
        return params;
    }

}
