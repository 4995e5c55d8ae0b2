/*
 * Stores the titles, dataset and mean flags shared by the chart types, and builds the panel once
 * inside the constructor through a subclass hook. The dataset is kept by reference, so getDataset
 * returns it with any mean cells the hook added.
 */
package gui.chart;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.DefaultCategoryDataset;

public abstract class AbstractChart implements IChart {
    protected String chartTitle, xAxisTitle, yAxisTitle;
    protected DefaultCategoryDataset dataset;
    protected boolean arithmeticMean, harmonicMean, geometricMean;
    protected ChartPanel chartPanel;

    public AbstractChart(String chartTitle, String xAxisTitle,
                         String yAxisTitle, DefaultCategoryDataset dataset,
                         boolean arithmeticMean,
                         boolean harmonicMean,
                         boolean geometricMean) {
        this.chartTitle = chartTitle;
        this.xAxisTitle = xAxisTitle;
        this.yAxisTitle = yAxisTitle;
        this.dataset = dataset;
        this.arithmeticMean = arithmeticMean;
        this.harmonicMean = harmonicMean;
        this.geometricMean = geometricMean;
        // Runs last because the hook reads the titles and flags set above while the object is
        // still under construction.
        this.chartPanel = createChart();
    }

    public AbstractChart(final String chartTitle, final String xAxisTitle, final String yAxisTitle,
                         final DefaultCategoryDataset dataset)
    {
        this.chartTitle = chartTitle;
        this.xAxisTitle = xAxisTitle;
        this.yAxisTitle = yAxisTitle;
        this.dataset = dataset;
        // The mean flags stay false here, and the panel is null if the hook rejects a null
        // dataset.
        this.chartPanel = createChartFromExistingDataset(dataset);
    }

    protected abstract ChartPanel createChart();

    protected abstract ChartPanel createChartFromExistingDataset(final DefaultCategoryDataset dataset);

    public ChartPanel getChartPanel() {
        return chartPanel;
    }

    public DefaultCategoryDataset getDataset() {
        return dataset;
    }
}
