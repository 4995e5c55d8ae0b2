/*
 * Shows the Stanford trace files as one shared multi-select list, with Add, Remove, Select all and
 * Deselect all buttons beneath it. The entries live in listModel: getJList fills it once from the
 * .tra files in traces/stanford, Add appends the name of a chosen file, and Remove deletes the
 * selected rows. Each widget is built lazily by its getter and then cached. getTracesjPanel
 * creates the list before the buttons, because the button handlers read the stanfordjList field
 * directly. Only bare file names are stored, never their folders.
 */
package gui.traces;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import util.Images;

/**
 * Contine un JList cu trace-urile Stanford. Contine de asemenea elementele
 * care se gasesc sub JList.
 */
public class StanfordTracesGUI implements TracesGUI {

    private JPanel stanfordTracesjPanel = null;
    private JScrollPane listScroller = null;
    private JPanel tracesButtonsjPanel = null;
    private JButton addjButton = null;
    private JButton removejButton = null;
    private JList stanfordjList = null;
    private JButton selectAlljButton = null;
    private JButton deselectAlljButton = null;
    /**
     * Backing data for the list. Every addition and removal goes through this model, and the JList
     * shows the changes without further calls.
     */
    private DefaultListModel listModel = new DefaultListModel();

    /**
     * One shared instance, created lazily by getInstance; the private constructor prevents any
     * other instances.
     */
    private static StanfordTracesGUI instance;

    public static StanfordTracesGUI getInstance() {
        if (instance == null)
            instance = new StanfordTracesGUI();
        return instance;
    }

    private StanfordTracesGUI() {
    }

    public JList getJList() {
        if (stanfordjList == null) {
            stanfordjList = new JList(listModel);
            // This relative path is resolved against the process working directory, so the scan
            // finds traces only when the program starts from the folder that holds
            // traces/stanford.
            File f = new File("traces/stanford");

            // permit selectia mai multor trace-uri
            stanfordjList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            
            // When the folder is missing or is a regular file, no names are loaded and the list
            // starts empty.
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        String name = files[i].getName();
                        // Names without a dot are skipped. Otherwise the extension runs from the
                        // last dot and is compared without regard to case, so "fib.TRA" is listed
                        // but "fib.tra.bak" (extension ".bak") and "README" are not. The isFile
                        // check above already skips subdirectories.
                        int ind = name.lastIndexOf(".");
                        if (ind < 0)
                            continue;
                        String extension = name.substring(ind);
                        if (extension.equalsIgnoreCase(".tra"))
                            listModel.addElement(name);
                    }
                }
            }
            stanfordjList.setForeground(Color.BLUE); //setam culoare listei
        }
        return stanfordjList;
    }

    private JPanel getTracesButtonsjPanel() {
        if (tracesButtonsjPanel == null) {
            /* inialiam ConstrainturleA pentu butoane */

            /* butonul Add */
            GridBagConstraints addConstraints = new GridBagConstraints();
            // The four constraint sets form a two-by-two grid: Add and Remove in row 0, Select all
            // and Deselect all in row 1, with column 0 on the left. The insets leave 1 pixel on
            // each side of the column split and 2+3=5 pixels between the rows. Fill BOTH stretches
            // each button over its cell, and each ipadx value adds a different amount of
            // horizontal padding to that button's preferred width.
            addConstraints.insets = new Insets(0,0,2,1);
            addConstraints.gridy = 0;
            addConstraints.ipadx = 52;
            addConstraints.anchor = GridBagConstraints.NORTHWEST;
            addConstraints.fill = GridBagConstraints.BOTH;
            addConstraints.gridx = 0;

            /* butonul Remove */
            GridBagConstraints removeConstraints = new GridBagConstraints();
            removeConstraints.insets = new Insets(0,1,2,0);
            removeConstraints.gridy = 0;
            removeConstraints.ipadx = 28;
            removeConstraints.anchor = GridBagConstraints.NORTHEAST;
            removeConstraints.fill = GridBagConstraints.BOTH;
            removeConstraints.gridx = 1;

            /* butonul Select All */
            GridBagConstraints selectAllConstraints = new GridBagConstraints();
            selectAllConstraints.insets = new Insets(3,0,0,1);
            selectAllConstraints.gridy = 1;
            selectAllConstraints.ipadx = 22;
            selectAllConstraints.anchor = GridBagConstraints.SOUTHWEST;
            selectAllConstraints.fill = GridBagConstraints.BOTH;
            selectAllConstraints.gridx = 0;

            /* butonul Deselect All */
            GridBagConstraints deselectAllConstraints = new GridBagConstraints();
            deselectAllConstraints.insets = new Insets(3,1,0,0);
            deselectAllConstraints.gridy = 1;
            deselectAllConstraints.ipadx = 8;
            deselectAllConstraints.anchor = GridBagConstraints.SOUTHEAST;
            deselectAllConstraints.fill = GridBagConstraints.BOTH;
            deselectAllConstraints.gridwidth = 1;
            deselectAllConstraints.gridx = 1;

            tracesButtonsjPanel = new JPanel();
            tracesButtonsjPanel.setLayout(new GridBagLayout());
            tracesButtonsjPanel.add(getAddjButton(), addConstraints);
            tracesButtonsjPanel.add(getRemovejButton(), removeConstraints);
            tracesButtonsjPanel.add(getSelectAlljButton(), selectAllConstraints);
            tracesButtonsjPanel.add(getDeselectAlljButton(), deselectAllConstraints);
        }
        return tracesButtonsjPanel;
    }

    private JButton getAddjButton() {
        if (addjButton == null) {
            addjButton = new JButton();
            addjButton.setText("Add");
            addjButton.setIcon(Images.loadImageIcon(Images.ADD));
            addjButton.setToolTipText("Add a trace to the list");

            addjButton.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // The chooser opens in the traces folder, resolved against the working
                    // directory, and accepts only files, not directories.
                    JFileChooser jfc = new JFileChooser("traces");
                    jfc.setApproveButtonText("Select trace");
                    jfc.setDialogTitle("Add trace...");
                    jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    
                    int i = jfc.showOpenDialog(null);

                    if (i == JFileChooser.APPROVE_OPTION) {
                        File selectedFile = jfc.getSelectedFile();
                        // Only the bare file name is stored, without its folder. A name that is
                        // already in the list is added again as a second entry.
                        listModel.addElement(selectedFile.getName());
                    }
                }
            });
        }
        return addjButton;
    }

    private JButton getRemovejButton() {
        if (removejButton == null) {
            removejButton = new JButton();
            removejButton.setText("Remove");
            removejButton.setIcon(Images.loadImageIcon(Images.REMOVE));
            removejButton.setToolTipText("Remove a trace from the list");
            removejButton.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    
                    // JList returns the selected indices in ascending order, and the shifting loop
                    // below relies on that order.
                    int[] selInd = stanfordjList.getSelectedIndices();
                    if (selInd.length > 0) {
                        int r = JOptionPane.showConfirmDialog(null, "Remove the selected traces?", "Confirmation",
                                JOptionPane.YES_NO_OPTION);
                        if (r == JOptionPane.YES_OPTION) {
                            // Each removal moves the later rows up by one, so ct counts the
                            // removals so far and is subtracted. For selected rows 1, 3 and 4, the
                            // calls remove index 1, then 3-1=2, then 4-2=2, which hit the original
                            // rows 3 and 4.
                            int ct = 0;
                            for (int i = 0; i < selInd.length; i++) {
                                listModel.remove(selInd[i]-ct);
                                ct++;
                            }
                        }
                    }
                }
            });
        }
        return removejButton;
    }

    private JButton getSelectAlljButton() {
        if (selectAlljButton == null) {
            selectAlljButton = new JButton();
            selectAlljButton.setText("Select all");
            selectAlljButton.setToolTipText("Select all traces");
            selectAlljButton.setIcon(Images.loadImageIcon(Images.SELECT_ALL));
            selectAlljButton.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // The upper bound comes from the model's current size, so names added or
                    // removed since startup are covered.
                    stanfordjList.setSelectionInterval(0,
                            listModel.size() - 1);
                }
            });
        }
        return selectAlljButton;
    }

    private JButton getDeselectAlljButton() {
        if (deselectAlljButton == null) {
            deselectAlljButton = new JButton();
            deselectAlljButton.setText("Deselect all");
            deselectAlljButton.setToolTipText("Deselect all traces");
            deselectAlljButton.setIcon(Images.loadImageIcon(Images.DESELECT_ALL));

            deselectAlljButton.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // JList clears the current selection before it applies these indices, and -1
                    // names no row, so the list ends with nothing selected.
                    int[] selInd = {-1};
                    stanfordjList.setSelectedIndices(selInd);                
                }
            });
        }
        return deselectAlljButton;
    }


    public JPanel getTracesjPanel() {
        if (stanfordTracesjPanel == null) {
            stanfordTracesjPanel = new JPanel();
            // The inner getTracesjPanel call returns the panel assigned on the line above, so the
            // layout is bound to this same panel rather than recursing.
            stanfordTracesjPanel.setLayout(new BoxLayout(getTracesjPanel(), BoxLayout.Y_AXIS));

            // Building the list here, before the button panel, means stanfordjList is set before
            // any button handler can run.
            listScroller = new JScrollPane(getJList());
            stanfordTracesjPanel.add(listScroller, null);
            stanfordTracesjPanel.add(getTracesButtonsjPanel(), null);
        }
        return stanfordTracesjPanel;
    }
}
