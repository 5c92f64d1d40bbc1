/*
 * Charts protein counts against X for several spreadsheets, one per coverage level, and overlays
 * each sheet's Z series as a false-discovery-rate line on a second Y axis. Each bar or line chart
 * that the base class builds gets dataset 1 with the Z data, mapped to range axis 1 and drawn by
 * its own line renderer. Titles and labels are built lazily for each sheet index and reused after
 * that.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.BasicStroke;
import java.util.ArrayList;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

public class ProteinFDRChart extends DaltaVioChart
{
	private ArrayList alCoverageLevels 	= new ArrayList ();
	private ArrayList [] alTitlesAndLabels;

	public ProteinFDRChart ( SpreadsheetData [] _spreadsheets )
	{
		for ( int i = 0; i < _spreadsheets.length; i ++ )
		{
			DaltaVioSpreadsheet sheet = new DaltaVioSpreadsheet ( _spreadsheets[ i ] );
			// The base list starts empty and sheets are added in order, so the returned index
			// should match i. This keeps sheet indices, combo items and title slots aligned.
			int covLevel = super.addSheet( sheet );
			if ( covLevel != i )
				System.out.println ( "WTF? i != covLevel");
			alCoverageLevels.add( _spreadsheets[i].getDesc());
		}
		// Each slot stays null until getTitleAndLabels first builds it for that index.
		alTitlesAndLabels = new ArrayList[ _spreadsheets.length ];
	}
	public ArrayList getTitleAndLabels ( int _iInx )
	{
		if ( alTitlesAndLabels[ _iInx ] != null )
			return alTitlesAndLabels[_iInx];			//titles & labels are already generated

		alTitlesAndLabels [ _iInx ] = new ArrayList ();

		// The index is zero-based, so sheet 0 is titled "1 or More Peptides". Entries 0 to 2 feed
		// the base chart; entry 3 labels the second axis.
		alTitlesAndLabels[_iInx].add ( "Protein FDR for Coverage of " + ( _iInx + 1 ) + " or More Peptides" );	//chart title
		alTitlesAndLabels [ _iInx ].add ( super.getSheet( _iInx ).getXSeriesName());				//x-axis label
		alTitlesAndLabels [ _iInx ].add ( "Number of Protein Groups" );							//y-axis label
		alTitlesAndLabels [ _iInx ].add ( "False-Discovery Rate" );
			
			return alTitlesAndLabels[_iInx];
	}
	public ArrayList getComboItems ()
	{
		return alCoverageLevels;
	}
	protected JFreeChart createXYBarChart ( int _iInx, IntervalXYDataset dataset )
	{
        JFreeChart chart = super.createXYBarChart( _iInx, dataset );
		XYPlot plot      = (XYPlot) chart.getXYPlot();
		

		//Draw the false-discovery rate on the second y-axis
        plot.setDataset( 1, super.getZDataSet( _iInx ));
        plot.mapDatasetToRangeAxis ( 1, 1 );

        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        renderer.setBaseLinesVisible( true );
        renderer.setBaseShapesVisible( false );
        renderer.setToolTipGenerator ( new StandardXYToolTipGenerator() );

        plot.setRenderer( 1, renderer );
        
        BasicStroke stroke = new BasicStroke( 1.5f );
        renderer.setStroke ( stroke );

        NumberAxis numAxis = new NumberAxis ( (String) this.getTitleAndLabels( _iInx ).get( 3 ));
        plot.setRangeAxis ( 1, numAxis );
        
		return chart;
	}
	protected JFreeChart createXYLineChart ( int _iInx, XYDataset dataset )
	{
        JFreeChart chart = super.createXYLineChart( _iInx, dataset );
		XYPlot plot = (XYPlot) chart.getXYPlot();

		//Draw the false-discovery rate on the second y-axis
        plot.setDataset( 1, super.getZDataSet( _iInx ));
        plot.mapDatasetToRangeAxis ( 1, 1 );

        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        renderer.setBaseLinesVisible( true );
        renderer.setBaseShapesVisible( false );
        renderer.setToolTipGenerator ( new StandardXYToolTipGenerator() );

        plot.setRenderer( 1, renderer );
        
        BasicStroke stroke = new BasicStroke( 1.5f );
        renderer.setStroke ( stroke );
        
        // This overlay repeats the bar-chart version, so the Z line is 1.5 wide on top of the base
        // chart's 3.0-wide Y lines.
        NumberAxis numAxis = new NumberAxis ( (String) this.getTitleAndLabels( _iInx ).get( 3 ));
        plot.setRangeAxis ( 1, numAxis );
        
		return chart;	}
}
