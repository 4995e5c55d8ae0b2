/*
 * Declares access to a chart's dataset and its Swing panel.
 */
package gui.chart;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.DefaultCategoryDataset;

public interface IChart {
    public DefaultCategoryDataset getDataset();
    public ChartPanel getChartPanel();
}
