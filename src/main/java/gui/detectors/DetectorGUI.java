/*
 * Builds one shared panel of detector settings: local and global history lengths, each with an
 * enable checkbox, a read-only path length that mirrors the global length, and an unbiased
 * polarization threshold. Private getters create each widget lazily, and getDetectorPanel calls
 * them in order to assemble the panel. Listeners on the checkboxes and the global spinner keep
 * dependent widgets in step. The public accessors read the widget fields directly, so
 * getDetectorPanel must run before any of them except the unbiasedSelected flag pair. Callers
 * reach everything through getInstance, so they all share one set of widgets and values.
 */
package gui.detectors;

import gui.SpringUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The GUI component for detector simulation params
 */
public class DetectorGUI {

    /**
     * Assigned inside getDetectorPanel; once that call returns, a non-null value means every
     * widget below exists.
     */
    private javax.swing.JPanel detectorjPanel = null;
    private javax.swing.JLabel detectorLocalHistoryjLabel = null;
    private javax.swing.JSpinner localDetectorjSpinner = null;
    private javax.swing.JCheckBox localjCheckBox = null;
    private javax.swing.JLabel detectorGlobalHistoryjLabel = null;
    private javax.swing.JSpinner globalDetectorjSpinner = null;
    private javax.swing.JCheckBox globaljCheckBox = null;
    private javax.swing.JLabel detectorPathHistoryjLabel = null;
    private javax.swing.JTextField pathjTextField = null;
    private javax.swing.JCheckBox pathjCheckBox = null;
    private javax.swing.JLabel unbiasedPolarizationDetectorjLabel = null;
    private javax.swing.JSpinner unbiasedDetectorjSpinner = null;

    /**
     * Returns a flag kept only in this object; no widget in this class reads or writes it, so it
     * changes only through setUnbiasedSelected.
     */
    public boolean isUnbiasedSelected() {
        return unbiasedSelected;
    }

    public void setUnbiasedSelected(boolean unbiasedSelected) {
        this.unbiasedSelected = unbiasedSelected;
    }

    /**
     * Text form of the threshold spinner value, e.g. "0.95" for the default. The spinner must
     * already exist, so getDetectorPanel has to be called first.
     */
    public String getParamUnbiasedAsString() {
        return unbiasedDetectorjSpinner.getValue().toString();
    }
    
    private boolean unbiasedSelected = false;
    
    private static DetectorGUI instance;
    
    private DetectorGUI() {
        
    }
    
    /**
     * Lazily creates the single instance; the private constructor leaves every widget null until
     * getDetectorPanel builds them.
     */
    public static DetectorGUI getInstance(){
        if (instance == null) instance = new DetectorGUI();
        return instance;
    }
    
    /**
	 * @return the localDetectorjSpinner
	 */
	private javax.swing.JSpinner getLocalDetectorjSpinner() {
		if (localDetectorjSpinner == null) {
			// Starts at 4 and allows 1 to 32 in steps of 1; the local checkbox later switches it
			// on and off.
			localDetectorjSpinner = new javax.swing.JSpinner(
					new SpinnerNumberModel(4, 1, 32, 1));
			localDetectorjSpinner
					.setPreferredSize(new java.awt.Dimension(50, 20));
			localDetectorjSpinner.setEnabled(true);
		}
		return localDetectorjSpinner;
	}

    /**
	 * @return the localjCheckBox
	 */
	private javax.swing.JCheckBox getLocaljCheckBox() {
		if (localjCheckBox == null) {
			localjCheckBox = new javax.swing.JCheckBox();
			localjCheckBox.setSelected(true);
			
			// Unchecking only disables the spinner and keeps its value, so getParamHrL still
			// returns a number and callers must consult isLocalSelected to know if local detection
			// is on.
			localjCheckBox.addItemListener(new java.awt.event.ItemListener() {
			    public void itemStateChanged(java.awt.event.ItemEvent e) {
			        if (DetectorGUI.this.localjCheckBox.isSelected()){
			        	DetectorGUI.this.localDetectorjSpinner.setEnabled(true);
			        }else{
			        	DetectorGUI.this.localDetectorjSpinner.setEnabled(false);
			        }
			    }
			});
			
		}
		return localjCheckBox;
	}

	/**
	 * @return the globalDetectorjSpinner
	 */
	private javax.swing.JSpinner getGlobalDetectorjSpinner() {
		if (globalDetectorjSpinner == null) {
			globalDetectorjSpinner = new javax.swing.JSpinner(
					new javax.swing.SpinnerNumberModel(4, 1, 32, 1));
			globalDetectorjSpinner.setPreferredSize(new java.awt.Dimension(50,
					20));
			
			// Every change copies the new value into the path field, so the displayed path length
			// stays equal to the global history length, which is why getParamPath reads this
			// spinner.
			globalDetectorjSpinner.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e) {
					// pathjTextField is created after this spinner in getDetectorPanel, but this
					// listener only fires on a later value change, by which time the field exists.
					DetectorGUI.this.pathjTextField.setText(DetectorGUI.this.globalDetectorjSpinner.getValue().toString());
				}
				
			});
			
		}
		return globalDetectorjSpinner;
	}

	/**
	 * @return the globaljCheckBox
	 */
	private javax.swing.JCheckBox getGlobaljCheckBox() {
		if (globaljCheckBox == null) {
			globaljCheckBox = new javax.swing.JCheckBox();
			globaljCheckBox.setSelected(true);
			// Path detection depends on global history: unchecking global disables and clears the
			// path checkbox, while rechecking only re-enables it and leaves path unselected until
			// the user picks it again.
			globaljCheckBox.addItemListener(new java.awt.event.ItemListener() {
			    public void itemStateChanged(java.awt.event.ItemEvent e) {
			        if (DetectorGUI.this.globaljCheckBox.isSelected()){
			        	DetectorGUI.this.globalDetectorjSpinner.setEnabled(true);
			        	DetectorGUI.this.pathjCheckBox.setEnabled(true);
			        }else{
			        	DetectorGUI.this.globalDetectorjSpinner.setEnabled(false);
			        	DetectorGUI.this.pathjCheckBox.setEnabled(false);
			        	DetectorGUI.this.pathjCheckBox.setSelected(false);
			        }
			    }
			});
		}
		return globaljCheckBox;
	}


	/**
	 * @return the pathjTextField
	 */
	private javax.swing.JTextField getPathjTextField() {
		if (pathjTextField == null) {
			pathjTextField = new javax.swing.JTextField();
			pathjTextField.setEnabled(true);
			// Starts at "4" to match the global spinner's initial value, because the change
			// listener only updates it on later changes; the user cannot edit it.
			pathjTextField.setText("4");
			pathjTextField.setHorizontalAlignment(JTextField.RIGHT);
			pathjTextField.setEditable(false);
		}
		return pathjTextField;
	}

	/**
	 * @return the pathjCheckBox
	 */
	private javax.swing.JCheckBox getPathjCheckBox() {
		if (pathjCheckBox == null) {
			pathjCheckBox = new javax.swing.JCheckBox();
			pathjCheckBox.setSelected(false);
		}
		return pathjCheckBox;
	}

	/**
	 * @return the unbiasedDetectorjSpinner
	 */
	private javax.swing.JSpinner getUnbiasedDetectorjSpinner() {
		if (unbiasedDetectorjSpinner == null) {
			// Threshold runs from 0 to 1 in steps of 0.01 and starts at 0.95; the model holds
			// Doubles, which getParamUnbiased converts.
			unbiasedDetectorjSpinner = new javax.swing.JSpinner(
					new javax.swing.SpinnerNumberModel(0.95, 0D, 1D, 0.01));
			unbiasedDetectorjSpinner.setPreferredSize(new java.awt.Dimension(
					50, 20));
		}
		return unbiasedDetectorjSpinner;
	}

    public JPanel getDetectorPanel (){
    	if (detectorjPanel == null) {
            unbiasedPolarizationDetectorjLabel = new javax.swing.JLabel();
            detectorPathHistoryjLabel = new javax.swing.JLabel("Path");
            detectorGlobalHistoryjLabel = new javax.swing.JLabel("Global history");
            detectorLocalHistoryjLabel = new javax.swing.JLabel("Local history");
            unbiasedPolarizationDetectorjLabel.setText("Unbiased polarization");
            
            detectorjPanel = new javax.swing.JPanel(new BorderLayout());
    		detectorjPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Parameters",
   				  javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
   				  null, null));
    		detectorjPanel.setToolTipText("Detector simulation parameters");
    		detectorjPanel.setName("DETECTOR");
   
    		detectorjPanel.setVisible(true);
    		
    		// generate params detector tab panel
    		JPanel params = new JPanel(new SpringLayout());
    		params.add(detectorLocalHistoryjLabel);
    		params.add(getLocalDetectorjSpinner());
    		params.add(getLocaljCheckBox());
    		params.add(detectorGlobalHistoryjLabel);
    		params.add(getGlobalDetectorjSpinner());
    		params.add(getGlobaljCheckBox());
    		params.add(detectorPathHistoryjLabel);
    		params.add(getPathjTextField());
    		params.add(getPathjCheckBox());
    		// The nine components were added in row order, so the grid gets three rows of label,
    		// value and checkbox in three columns.
    		SpringUtilities.makeCompactGrid(params, 3, 3, 6, 6, 6, 6);
            
            JPanel ubPanel = new JPanel(new java.awt.FlowLayout(FlowLayout.RIGHT));
            ubPanel.add(unbiasedPolarizationDetectorjLabel);
            ubPanel.add(getUnbiasedDetectorjSpinner());
            
            detectorjPanel.add(params, BorderLayout.NORTH);
            detectorjPanel.add(ubPanel, BorderLayout.CENTER);
        }
    	return this.detectorjPanel;
    }
    
	/**
	 * return whether path history detector is selected
	 * @return
	 */
    public boolean isPathSelected(){
    	// Throws NullPointerException if called before getDetectorPanel, since the checkbox is
    	// created there; the same holds for the other selection checks and the getParam accessors
    	// below.
    	return this.pathjCheckBox.isSelected();
    }
    
    /**
	 * return whether global history detector is selected
	 * @return
	 */
    public boolean isGlobalSelected(){
    	return this.globaljCheckBox.isSelected();
    }

    /**
   	 * return whether local history detector is selected
   	 * @return
   	 */
    public boolean isLocalSelected(){
    	return this.localjCheckBox.isSelected();
    }

	/**
	 * Returns the spinner value even while the global checkbox is unchecked.
	 */
	public int getParamHrG() {
		return ((Number) this.globalDetectorjSpinner.getValue()).intValue();
	}
	
	public int getParamHrL() {
		return ((Number) this.localDetectorjSpinner.getValue()).intValue();
	}
	
	/**
	 * The path length is the global history length: this reads the global spinner, which the path
	 * field mirrors, e.g. 8 when global is set to 8.
	 */
	public int getParamPath() {
		return ((Number) this.globalDetectorjSpinner.getValue()).intValue();
	}
	
	public double getParamUnbiased() {
		return ((Number) this.unbiasedDetectorjSpinner.getValue()).doubleValue();
	}

}
