/*
 * Builds a vertical 3D bar chart panel from a category dataset, optionally first appending mean
 * columns to each row. Both constructors hand off to the base class, which calls createChart or
 * createChartFromExistingDataset once. Both paths then share customizeChart for fonts, colours,
 * axis ticks and item labels, and createChart changes the caller's dataset in place.
 */
package gui.chart;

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
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class BarChart extends AbstractChart {

    public BarChart(final String chartTitle, final String xAxisTitle,
                    final String yAxisTitle, final DefaultCategoryDataset dataset,
                    boolean arithmeticMean, boolean harmonicMean, boolean geometricMean) {
        super(chartTitle, xAxisTitle, yAxisTitle, dataset, arithmeticMean, harmonicMean, geometricMean);
    }

    public BarChart(final String chartTitle, final String xAxisTitle,
                    final String yAxisTitle, final DefaultCategoryDataset dataset) {
        super(chartTitle, xAxisTitle, yAxisTitle, dataset);
    }

    /**
     * Writes the requested means into the dataset before the chart is made, so they appear as
     * extra bar groups. Example: a row "R" with columns c1=2 and c2=8 gains a column "A.M."
     * holding util.Math.arithmeticMean of [2.0, 8.0].
     */
    protected ChartPanel createChart() {
        if (arithmeticMean || harmonicMean || geometricMean) {
            // Both counts are read before any column is added, so the new "A.M.", "H.M." and
            // "G.M." columns never feed into a later row's values. Every original cell must hold a
            // number, since a null value makes doubleValue throw.
            int n1 = dataset.getRowCount(), n2 = dataset.getColumnCount();
            for (int i = 0; i < n1; i++) {
                Vector<Double> values = new Vector<Double>();
                for (int j = 0; j < n2; j++) {
                    values.add(dataset.getValue(i, j).doubleValue());
                }
                if (arithmeticMean) {
                    dataset.addValue(util.Math.arithmeticMean(values), dataset.getRowKey(i), "A.M.");
                }
                if (harmonicMean) {
                    dataset.addValue(util.Math.harmonicMean(values), dataset.getRowKey(i), "H.M.");
                }
                if (geometricMean) {
                    dataset.addValue(util.Math.geometricMean(values), dataset.getRowKey(i), "G.M.");
                }
            }
        }
        // The legend and tooltips are shown, and no URLs are generated.
        JFreeChart chart = ChartFactory.createBarChart3D(chartTitle, xAxisTitle, yAxisTitle,
                dataset, PlotOrientation.VERTICAL, true, true, false);
        chart = customizeChart(chart);
        // false turns off the panel's off-screen buffer.
        ChartPanel chartPanel = new ChartPanel(chart, false);
        return chartPanel;
    }

    private JFreeChart customizeChart(final JFreeChart chart) {
        chart.setTitle(new TextTitle(chartTitle, new Font("Courier", Font.PLAIN, 14)));
        chart.setBackgroundPaint(Color.white);
        final CategoryPlot plot = chart.getCategoryPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setDomainGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.white);
        final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Tick labels fall only on whole-number steps.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        final CategoryAxis domainAxis = plot.getDomainAxis();
        // Category labels are tilted upward by pi/6 radians, which is 30 degrees.
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
        // createBarChart3D installs a BarRenderer3D, a BarRenderer subclass, so this cast holds.
        final BarRenderer renderer = (BarRenderer) plot.getRenderer();
        final StandardCategoryItemLabelGenerator itemLabelGen = new StandardCategoryItemLabelGenerator();
        renderer.setItemLabelGenerator(itemLabelGen);
        renderer.setItemLabelsVisible(true);
        // Labels for positive values sit just above each bar, with the text centred on its bottom
        // edge.
        ItemLabelAnchor itemLabelAnchor = ItemLabelAnchor.OUTSIDE2;
        TextAnchor textAnchor = TextAnchor.BOTTOM_CENTER;
        renderer.setPositiveItemLabelPosition(new ItemLabelPosition(itemLabelAnchor, textAnchor));
        renderer.setItemLabelFont(new Font("Courier", Font.BOLD, 12));
        // Caps each bar at 5% of the axis length, so a few categories don't produce very wide
        // bars.
        renderer.setMaximumBarWidth(0.05);
        return chart;
    }

    @Override
    protected ChartPanel createChartFromExistingDataset(final DefaultCategoryDataset dataset) {
        // A null dataset is reported on stderr and yields a null panel, which the base class
        // stores as is.
        if (dataset == null) {
            System.err.println("Internall error: the dataset should not be null!!!");
            return null;
        }
        JFreeChart chart = ChartFactory.createBarChart3D(chartTitle, xAxisTitle, yAxisTitle,
                                                       dataset, PlotOrientation.VERTICAL, true, true, false);
        chart = customizeChart(chart);
        final ChartPanel chartPanel = new ChartPanel(chart, false);

        return chartPanel;
    }

}
