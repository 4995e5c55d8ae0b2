/*
 * Builds a line chart panel with filled point markers and value labels, optionally first appending
 * mean rows that span the categories. The base class calls createChart or
 * createChartFromExistingDataset once, and both paths feed ChartFactory.createLineChart and then
 * customizeChart. Unlike the bar charts, the means here are taken down each column across series
 * and stored as new series rows, changing the caller's dataset in place.
 */
package gui.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class LineChart extends AbstractChart {

    public LineChart(String chartTitle, String xAxisTitle, String yAxisTitle,
                     DefaultCategoryDataset dataset,
                     boolean arithmeticMean, boolean harmonicMean, boolean geometricMean) {
        super(chartTitle, xAxisTitle, yAxisTitle, dataset, arithmeticMean, harmonicMean, geometricMean);
    }

    public LineChart(final String chartTitle, final String xAxisTitle, final String yAxisTitle,
                     final DefaultCategoryDataset dataset)
    {
        super(chartTitle, xAxisTitle, yAxisTitle, dataset);
    }

    /**
     * For every original column j, values collects that column's numbers row by row, and the mean
     * cells for j are rewritten after each row is added. The last write, made with all n1 values,
     * is the one that remains.
     */
    protected ChartPanel createChart() {
        if (arithmeticMean || harmonicMean || geometricMean) {
            // n1 and n2 are read before any row is added, so the loops stay within the original
            // grid. Every cell there must hold a number, since a null makes doubleValue throw.
            int n1 = dataset.getRowCount(), n2 = dataset.getColumnCount();
            for (int j = 0; j < n2; j++) {
                Vector<Double> values = new Vector<Double>();
                for (int i = 0; i < n1; i++) {
                    values.add(dataset.getValue(i, j).doubleValue());
                    // Example: rows r1=3 and r2=5 in column c, with arithmeticMean set, write
                    // "A.M." at c from [3.0], then overwrite it from [3.0, 5.0].
                    if (arithmeticMean) {
                        dataset.addValue(util.Math.arithmeticMean(values), "A.M.", dataset.getColumnKey(j));
                    }
                    if (harmonicMean) {
                        dataset.addValue(util.Math.harmonicMean(values), "H.M.", dataset.getColumnKey(j));
                    }
                    if (geometricMean) {
                        dataset.addValue(util.Math.geometricMean(values), "G.M.", dataset.getColumnKey(j));
                    }
                }
            }
        }
        // The legend and tooltips are shown, and no URLs are generated.
        JFreeChart chart = ChartFactory.createLineChart(chartTitle, xAxisTitle, yAxisTitle,
                dataset, PlotOrientation.VERTICAL, true, true, false);
        chart = customizeChart(chart);
        // false makes the panel draw without an off-screen buffer.
        ChartPanel chartPanel = new ChartPanel(chart, false);
        return chartPanel;
    }

    private JFreeChart customizeChart(JFreeChart chart) {
        chart.setTitle(new TextTitle(chartTitle, new Font("Courier", Font.PLAIN, 14)));
        chart.setBackgroundPaint(Color.white);
        final CategoryPlot plot = chart.getCategoryPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setDomainGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.white);
        final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Tick labels land only on whole-number steps, and category labels below are tilted up by
        // pi/6 radians.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        final CategoryAxis domainAxis = plot.getDomainAxis();
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
        // createLineChart installs a LineAndShapeRenderer, which this cast relies on.
        final LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();
        // Markers are drawn at each point, outlined and filled white, and the lines use a 2.0-wide
        // stroke.
        renderer.setShapesVisible(true);
        renderer.setDrawOutlines(true);
        renderer.setUseFillPaint(true);
        renderer.setFillPaint(Color.white);
        renderer.setStroke(new BasicStroke(2.0f));
        final StandardCategoryItemLabelGenerator itemLabelGen = new StandardCategoryItemLabelGenerator();
        renderer.setItemLabelGenerator(itemLabelGen);
        renderer.setItemLabelsVisible(true);
        // Positive values are labelled just above their point, with the text centred on its bottom
        // edge.
        ItemLabelAnchor itemLabelAnchor = ItemLabelAnchor.OUTSIDE2;
        TextAnchor textAnchor = TextAnchor.BOTTOM_CENTER;
        renderer.setPositiveItemLabelPosition(new ItemLabelPosition(itemLabelAnchor, textAnchor));
        renderer.setItemLabelFont(new Font("Courier", Font.BOLD, 12));
        return chart;
    }

    @Override
    protected ChartPanel createChartFromExistingDataset(final DefaultCategoryDataset dataset) {
        // A null dataset prints an error and returns null, so the base class ends up with no
        // panel.
        if (dataset == null) {
            System.err.println("Internall error: the data set should not be null!!!");
            return null;
        }
        JFreeChart chart = ChartFactory.createLineChart(chartTitle, xAxisTitle, yAxisTitle,
                dataset, PlotOrientation.VERTICAL, true, true, false);
        chart = customizeChart(chart);
        final ChartPanel chartPanel = new ChartPanel(chart, false);
        return chartPanel;
    }

}
