package gui.traces;

import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Panou cu o lista de trace-uri.
 */
public interface TracesGUI {
    
    /**
     * Panel that contains the trace list returned by getJList and its buttons.
     */
    public JPanel getTracesjPanel();
    
    public JList getJList();
}
