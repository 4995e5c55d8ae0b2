/*
 * Builds the Swing panel that lists the SPEC2000 benchmark names from
 * SPEC2000TraceReader.benchmarks and lets the user select all of them or clear the selection. Each
 * component is created lazily by its getter and cached in a field, so repeated calls return the
 * same objects. getTracesjPanel builds the list inside its scroll pane before it builds the button
 * row, so the button handlers can read the list field directly.
 */
package gui.traces;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import util.Images;
import util.SPEC2000TraceReader;

public class SPEC2000TracesGUI implements TracesGUI {
    /**
     * Stays null until getJList first runs. The button handlers read this field directly, so it
     * must exist before any click, and getTracesjPanel makes sure of that.
     */
    private JList specjList = null;
    private JPanel specBenchmarksjPanel = null;
    private JPanel specButtonsjPanel = null;
    private JButton selectAllSpecsjButton = null;
    private JButton deselectAllSpecsjButton = null;
    private JScrollPane jScrollPane = null;

    public JList getJList() {
        if (specjList == null) {
            specjList = new JList(SPEC2000TraceReader.benchmarks);
            specjList.setForeground(Color.magenta); //setam culoarea listei
        }
        return specjList;
    }

    /**
     * The single shared instance, created on the first getInstance call; the private constructor
     * stops other code from making more.
     */
    private static SPEC2000TracesGUI instance;

    public static SPEC2000TracesGUI getInstance() {
        if (instance == null)
            instance = new SPEC2000TracesGUI();
        return instance;
    }

    private SPEC2000TracesGUI() {
    }

    private JScrollPane getJScrollPane() {
	    if (jScrollPane == null) {
	      jScrollPane = new JScrollPane();
	      jScrollPane.setViewportView(getJList());
	    }
	    return jScrollPane;
    }
    
    private JPanel getSpecButtonsjPanel() {
        if (specButtonsjPanel == null) {
            specButtonsjPanel = new JPanel();
            specButtonsjPanel.setLayout(new FlowLayout());
            specButtonsjPanel.add(getSelectAllSpecsjButton(), null);
            specButtonsjPanel.add(getDeselectAllSpecsjButton(), null);
        }
        return specButtonsjPanel;
    }

    private JButton getSelectAllSpecsjButton() {
        if (selectAllSpecsjButton == null) {
            selectAllSpecsjButton = new JButton();
            selectAllSpecsjButton.setText("Select all");
            selectAllSpecsjButton.setIcon(Images.loadImageIcon(Images.SELECT_ALL));
            selectAllSpecsjButton.setToolTipText("Select all SPEC 95 benchmarks");
            selectAllSpecsjButton.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Selects every row from index 0 through the last benchmark; with 26 names
                    // this is rows 0 to 25.
                    specjList.setSelectionInterval(0, SPEC2000TraceReader.benchmarks.length - 1);
                }
            });
        }
        return selectAllSpecsjButton;
    }    

    private JButton getDeselectAllSpecsjButton() {
        if (deselectAllSpecsjButton == null) {
            deselectAllSpecsjButton = new JButton();
            deselectAllSpecsjButton.setText("Deselect all");
            deselectAllSpecsjButton.setIcon(Images.loadImageIcon(Images.DESELECT_ALL));
            deselectAllSpecsjButton.setToolTipText("Deselect all SPEC 95 benchmarks");      
            deselectAllSpecsjButton.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // JList clears the current selection before it applies these indices, and the
                    // lone -1 names no row, so nothing is left selected.
                    int[] selInd = {-1};
                    specjList.setSelectedIndices(selInd);
                }
            });
        }
        return deselectAllSpecsjButton;
    }
    
    public JPanel getTracesjPanel() {
        if (specBenchmarksjPanel == null) {
            specBenchmarksjPanel = new JPanel();
            // The nested getTracesjPanel call returns the panel assigned on the line above rather
            // than recursing again, so the BoxLayout is bound to this same panel.
            specBenchmarksjPanel.setLayout(new BoxLayout(getTracesjPanel(), BoxLayout.Y_AXIS));
            specBenchmarksjPanel.add(getJScrollPane(), null);
            specBenchmarksjPanel.add(getSpecButtonsjPanel(), null);
            // The panel starts hidden, so whoever places it must make it visible before the
            // SPEC2000 choices appear.
            specBenchmarksjPanel.setVisible(false);         
        }
        return specBenchmarksjPanel;
    }
    
    
}
