/*
 * Turns a spreadsheet's first Y series into a pie chart with one slice per X point, keyed by that
 * point's description, and can write the same pairs out as tab-separated text. createChart stores
 * the spreadsheet and title in fields, so it must run before exportSpreadsheet, which otherwise
 * meets a null spreadsheet.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.Font;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class PieChart {
	String		 dataSource = "";
	private SpreadsheetData spreadsheet = null;
	
	public void exportSpreadsheet(OutputStreamWriter _out) throws IOException{
		int itemCnt = spreadsheet.getXNumPoints();
		_out.write("Group\t" + dataSource + "\n");
		for (int i=0; (i<itemCnt); i++){
			_out.write(spreadsheet.getXDataDescription1(i)+ "\t" + spreadsheet.getYData(0,i) + "\n");
		}
		_out.write("\n");
	}
    /**
     * Creates the pie dataset from the spreadsheet.
     * 
     * @return The dataset.
     */
    private DefaultPieDataset createDataset() {
        DefaultPieDataset dataset = new DefaultPieDataset();
        for (int i=0; (i<spreadsheet.getXNumPoints()); i++){
        	// DefaultPieDataset replaces the value when a key repeats, so points sharing a
        	// description yield one slice holding the last value, whereas the export writes every
        	// row.
        	dataset.setValue(spreadsheet.getXDataDescription1(i), spreadsheet.getYData(0,i));
        }
        return dataset;
    }

    /**
     * Creates a chart.
     * 
     * @param _spreadsheet  the spreadsheet to chart.
     * @param _dataSource  the chart title.
     * 
     * @return A chart.
     */
    public JFreeChart createChart(SpreadsheetData _spreadsheet, String _dataSource) {
    	dataSource = _dataSource;
    	spreadsheet = _spreadsheet;

    	PieDataset 	dataset = createDataset();
        JFreeChart 	chart 	= ChartFactory.createPieChart(dataSource, dataset, true, true, false);
        TextTitle 	title 	= chart.getTitle();
        title.setToolTipText("A title tooltip!");

        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
        // Labels show the section key, its value and its percentage, so a slice of 25 out of a
        // total of 100 appears as its name followed by (25, 25%).
        plot.setLabelGenerator(
            new StandardPieSectionLabelGenerator("{0}: ({1}, {2})")
        );
        plot.setMaximumLabelWidth(0.2);
        plot.setNoDataMessage("No data available");
        
        // Lets the pie stretch to an ellipse that fills the plot instead of staying round.
        plot.setCircular(false);
        plot.setLabelGap(0.005);

        return chart;
    }
}
