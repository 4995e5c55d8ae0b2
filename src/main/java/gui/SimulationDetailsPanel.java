/*
 * Shows simulation details text behind a toggle button, with the text area hidden until the button
 * is selected. Each panel registers itself under its key when it is built, so
 * SimulationDetailsPanelsRegister can later read back all the text appended through addText.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Toate texte afisate via aceasta clasa reprezinta detalii privind simularea la
 * care au fost supuse modelele implementate.
 * 
 */
class SimulationDetailsPanel extends JPanel{

  public final static long serialVersionUID = 1L;

  private JToggleButton simDetButton;

  private JTextArea simDetTextArea = new JTextArea();

  public SimulationDetailsPanel(final int key) {
    this(key, Color.WHITE);
  }

  public SimulationDetailsPanel(final int key, final Color backgroundColor) {
    // Registers before the components exist; a later panel with the same key replaces this one in
    // the register.
    SimulationDetailsPanelsRegister.register(key, this);
    
    simDetTextArea.setVisible(false);
    simDetTextArea.setEditable(false);
    simDetButton = new JToggleButton("simulation details...");
    simDetButton.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(final ChangeEvent e) {
        // The listener fires on every change of the button's model, including rollover and press,
        // so visibility is set again from the current selection each time.
        if (simDetButton.isSelected()) {
          simDetTextArea.setVisible(true);
        }
        if (!simDetButton.isSelected()) {
          simDetTextArea.setVisible(false);
        }
      }

    });

    this.setBackground(backgroundColor);
    this.setLayout(new BorderLayout());
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    p.setBackground(backgroundColor);
    p.add(simDetButton);
    this.add(p, BorderLayout.NORTH);
    this.add(simDetTextArea, BorderLayout.CENTER);
  }

  public void addText(final String text) {
    // Appends the text as it is, with no separator, so callers must supply their own line breaks.
    simDetTextArea.append(text);
  }

  public String getText() {
    return simDetTextArea.getText();
  }

}
