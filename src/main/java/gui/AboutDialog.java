/*
 * Shows a modal about box with the program title and credits, a clickable project-page label and a
 * Close button. The constructor centres the dialog, builds its content lazily through the get
 * methods and then makes it visible. Because the dialog is modal, that last call blocks until
 * Close disposes it.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import util.GUI;

public class AboutDialog extends JDialog {
    
    private JPanel jContentPane = null;
    
    private JLabel aboutjLabel = null;
    
    private JButton closejButton = null;
    
    private JPanel closejPanel = null;
    
    private JLabel abpslinkjLabel = null;

    /**
     * This is the address opened on click; the label's HTML carries its own copy, so changing this
     * constant does not change the displayed text.
     */
    private static final String projectWebPage = "http://sourceforge.net/projects/abps";    

    public AboutDialog(JFrame parent) {
        // true makes the dialog modal, which blocks input to the parent while it is open.
        super(parent, true);
        // Passes the 350 by 300 size to GUI.centerPosition before any content is built.
        GUI.centerPosition(this, 350, 300);
        initialize();
    }
    
    /**
     * This method initializes this
     */
    private void initialize() {        
        this.setTitle("About...");
        this.setContentPane(getJContentPane());
        // Comes last because, for a modal dialog, setVisible(true) returns only after the dialog
        // is closed.
        this.setVisible(true);
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {

            // Built first because getAboutjLabel copies this label's background, and building the
            // about label earlier would hit a null reference.
            abpslinkjLabel = new JLabel();
            abpslinkjLabel.setText("<html><body>Project page: <a href=\"http://sourceforge.net/projects/abps\">http://sourceforge.net/projects/abps</a></body></html>");
            abpslinkjLabel.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    util.BrowserLauncher.openURL(projectWebPage);
                }
                public void mouseEntered(MouseEvent e) {
                    // Sets the hand cursor on the whole dialog rather than on the label, and
                    // mouseExited puts the default back.
                    AboutDialog.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
                }
                public void mouseExited(MouseEvent e) {
                    AboutDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            });

            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getAboutjLabel(), BorderLayout.NORTH);
            jContentPane.add(abpslinkjLabel, BorderLayout.CENTER);
            jContentPane.add(getClosejPanel(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    /**
     * This method initializes aboutjLabel	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getAboutjLabel() {
        if (aboutjLabel == null) {
            aboutjLabel = new JLabel();
            aboutjLabel.setText("<html><body><b>ABPS - Advanced Branch Predictor Simulator</b><br>Version: 1.0 beta<br><br><b>Authors:</b><br>Andrei Marin (andrei.marin@mail.example)<br>Bogdan Stan (bogdan.stan@mail.example)<br>Cristian Dobre (cristian.dobre@mail.example)<br><br><b>Coordinator:</b><br>Dan Voicu (dan.voicu@univ.example)<br></body></html>");
            aboutjLabel.setFont(new Font("Verdana", Font.PLAIN, 12));
            // Depends on abpslinkjLabel already existing.
            aboutjLabel.setBackground(abpslinkjLabel.getBackground());
        }
        return aboutjLabel;
    }

    /**
     * This method initializes closejButton	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getClosejButton() {
        if (closejButton == null) {
            closejButton = new JButton();
            closejButton.setText("Close");
            // Making this the root pane's default button lets Enter close the dialog.
            this.getRootPane().setDefaultButton(closejButton);
            closejButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // dispose closes the dialog and lets the blocked setVisible call in the
                    // constructor return.
                    AboutDialog.this.dispose();
                }
            });
        }
        return closejButton;
    }

    /**
     * This method initializes closejPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getClosejPanel() {
        if (closejPanel == null) {
            closejPanel = new JPanel();
            closejPanel.add(getClosejButton(), null);
        }
        return closejPanel;
    }
    
}
