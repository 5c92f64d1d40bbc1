/*
 * Builds pie charts from one wrapped spreadsheet, one chart per Y series, with a slice for each X
 * point whose value in that series is positive. It also writes the spreadsheet out, and it
 * collects protein lists for points that fall inside an X/Y window. createChart fills the title
 * list, then builds a dataset and a styled PiePlot for each series name. Slice keys are the first
 * X description of each point.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.Font;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class PieChart_BioAnnot
{
    DaltaVioSpreadsheet piqSheet;
    private ArrayList alTitlesAndLabels;
    
	public PieChart_BioAnnot ( SpreadsheetData _spreadsheet )
	{
	    piqSheet = new DaltaVioSpreadsheet ( _spreadsheet );
	    alTitlesAndLabels = new ArrayList();
	}
	public void exportSpreadsheet ( OutputStreamWriter _out ) throws IOException
	{
		piqSheet.getSpreadsheet().writeDistribution ( _out );
	}
	/**
	 * Appends the title, the X label and the Y label to alTitlesAndLabels in that order; each call
	 * adds three more entries.
	 */
	public void getTitleAndLabels ()
	{
	    String sTitle = "Protein Expression For Each Group By Functional Characterization";
	    alTitlesAndLabels.add ( sTitle );
	    
		alTitlesAndLabels.add ( "Biological Term" );
		alTitlesAndLabels.add ( "Expression Value" );	    
	}
    /**
     * Zero and negative values are left out, so they produce no slice. Keys come from
     * getXDataDescription1, and setValue replaces the value when a key repeats, so two points with
     * the same description give one slice holding the later value.
     */
    private DefaultPieDataset createDataset ( int iYSeries )
    {
        DefaultPieDataset dataset = new DefaultPieDataset();
        for (int i=0; i<piqSheet.getSpreadsheet().getXNumPoints(); i++)
        {
        	if ( piqSheet.getSpreadsheet().getYData( iYSeries, i ) > 0f)
        		dataset.setValue ( piqSheet.getSpreadsheet().getXDataDescription1(i), 
        				           piqSheet.getSpreadsheet().getYData ( iYSeries, i ) );            
        }
        return dataset;        
    }
    protected JFreeChart[] createChart ()
    {    
        //create an array of pie charts, one per y-series
        getTitleAndLabels();
        
        // The chart count follows the number of Y series names, and charts[i] uses series i as its
        // title and its data.
        JFreeChart[] charts = new JFreeChart[piqSheet.getYSeriesNames().length];
        for (int i=0; i<piqSheet.getYSeriesNames().length ; i++)
        {
            PieDataset dataset = createDataset( i );
	        charts[i] = ChartFactory.createPieChart(
	                piqSheet.getYSeriesNames()[i],
	                dataset,
	                true,
	                true,
	                false);
        
	        TextTitle title = charts[i].getTitle();
	        title.setToolTipText("A title tooltip!");
	        PiePlot plot = (PiePlot) charts[i].getPlot();
	        plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 10));
	        // {0} is the slice key, {1} its value and {2} its share of the pie as a percentage.
	        plot.setLabelGenerator(
	            new StandardPieSectionLabelGenerator("{0}: ({1}, {2})"));
	        plot.setMaximumLabelWidth(0.15);
	        plot.setNoDataMessage("No data available");
	        plot.setCircular(false);
	        plot.setLabelGap(0.005);        
        }
        return charts;
    }
    public ArrayList getVisibleGeneList ( double _dMinX, double _dMaxX, double _dMinY, double _dMaxY, ArrayList [][] _alProteins )
    {
    	ArrayList alGeneList = new ArrayList ();

    	for ( int i = 0; i <  piqSheet.getSpreadsheet().getYNum(); i ++ )
    	{
    		ArrayList ySeries = piqSheet.getSpreadsheet().getYData( i );
    		for ( int j = 0; j < ySeries.size(); j ++ )
    		{
    			double dX = ( ( Double ) piqSheet.getSpreadsheet().getXData( j )).doubleValue();
    			double dY = piqSheet.getSpreadsheet().getYData( i, j );
    			String sGeneId = piqSheet.getSpreadsheet().getXDataDescription1( j );	//X Data Description 1 contain
																		//Gene Symbol for Gene Expression Data
    			if ( dX >= _dMinX && dX <= _dMaxX && dY >= _dMinY && dY <= _dMaxY && !alGeneList.contains ( sGeneId ))
    			{
    				alGeneList.addAll ( _alProteins[i][j] );
    			}
    		}	 
    	}

    	return alGeneList;
    }
}
