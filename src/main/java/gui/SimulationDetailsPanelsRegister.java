/*
 * Keeps a static map from integer keys to detail panels so their text can be fetched by key from
 * anywhere in the package.
 */
package gui;

import java.util.HashMap;

class SimulationDetailsPanelsRegister{

  private SimulationDetailsPanelsRegister() {
    // do nothing
  }

  private static HashMap<Integer, SimulationDetailsPanel> register = new HashMap<Integer, SimulationDetailsPanel>();

  /*
   * Se recomanda ca cheile sa fie date de constante din DetectorType.
   */
  public static void register(final int key, final SimulationDetailsPanel simDetPanel) {
    // A repeated key replaces the earlier panel.
    register.put(key, simDetPanel);
  }

  public static void clear() {
    register.clear();
  }

  public static String getSimulationDetails(final int key) {
    SimulationDetailsPanel simDetPanel = register.get(key);
    // A missing key prints a warning to standard error and returns an empty string instead of
    // null.
    if (simDetPanel == null) {
      System.err
          .println(new StringBuilder("Warning: no simulation details found at key = ").append(key)
              .toString());
      return "";
    }
    return simDetPanel.getText();
  }

}
