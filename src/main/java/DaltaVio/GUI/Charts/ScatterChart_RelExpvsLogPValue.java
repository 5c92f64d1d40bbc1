/*
 * Builds a scatter chart that plots each protein's relative-expression value on the x axis against
 * the negative base-10 log of its p-value on the y axis. It makes one series per comparison
 * spreadsheet and can draw horizontal error bars. createChart stores the spreadsheets, turns them
 * into an interval dataset, and then wires in a renderer and tool tips that read that dataset and
 * this object's fields. The renderer colours each point from shared state: the marked-gene flags
 * set through markGene and, when peptide shading is on, the peptide count compared with a
 * threshold. getVisibleGeneList reads the spreadsheets stored by createChart, so createChart must
 * run first; exportSpreadsheet writes nothing before then.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.ClusterChartSpreadsheet;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Helper.CustomXIntervalSeries;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYErrorRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XIntervalSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;

public class ScatterChart_RelExpvsLogPValue {
  
  /*
   * Class variables
   */

  // Data
  private XIntervalSeriesCollection dataset = null;
  private int iPeptideThreshold;
  /**
   * One flag per item position of the first series; the renderer checks only the position, so a
   * flagged position is drawn black in every series.
   */
  private boolean[] bMarkedGenes;
  
  private String[] sRefGroups;
  /**
   * A circle of diameter 6 centred on the data point, shared by every series through
   * getSeriesShape.
   */
  private Shape shape = new Ellipse2D.Double(-3, -3, 6, 6);
  private SpreadsheetData[] spreadsheets = null;
  /**
   * When true, point opacity follows the peptide count; it is reset on each createChart call.
   */
  private boolean bShadeNumPeptides = false;
  
  /**
   * Writes the distribution of each stored spreadsheet in array order, and writes nothing while no
   * spreadsheets are stored.
   */
  public void exportSpreadsheet(OutputStreamWriter _out,
      boolean _exportSTD) throws IOException {
    if (spreadsheets != null) {
      for (int j=0; j<spreadsheets.length; j++) {
        spreadsheets[j].writeDistribution(_out);
      }
    }
  }

  public JFreeChart createChart(SpreadsheetData[] _spreadsheets, String[] _sRefGroups, 
      boolean _bShowStdDev, boolean _bShadeNumPeptides, int _iPeptideThreshold) {
    spreadsheets = _spreadsheets;
    bShadeNumPeptides = _bShadeNumPeptides;
    // The interval collection sits at index 0 of the returned array.
    XYDataset[] _datasets = getXYDatasets(_bShowStdDev);      
    dataset = (XIntervalSeriesCollection)_datasets[0];

    // The array is copied element by element, so later changes to the caller's array do not reach
    // sRefGroups.
    sRefGroups = new String[_sRefGroups.length];
    iPeptideThreshold = _iPeptideThreshold;
    
    for (int i = 0; i < _sRefGroups.length; i++) {
    	sRefGroups[i] = _sRefGroups[i];
    }
    
    NumberAxis xAxis = new NumberAxis("Log2 Relative Expression");
    NumberAxis yAxis = new NumberAxis("-Log10 P-value");

    // CustomXYErrorRenderer outlines each point in its own item paint
    CustomXYErrorRenderer renderer = new CustomXYErrorRenderer();
    // getToolTips reads dataset, so dataset must be assigned above before this call.
    renderer.setBaseToolTipGenerator(getToolTips());
    XYPlot plot = new XYPlot(dataset, xAxis, yAxis, renderer);
    plot.setBackgroundPaint(Color.white);
    plot.setDomainGridlinesVisible(false);
    plot.setRangeGridlinePaint(Color.lightGray);
    // With this flag on, outlines come from getItemOutlinePaint, so a point whose fill turns black
    // or translucent keeps its series-coloured rim.
    renderer.setUseOutlinePaint(true);

    JFreeChart chart = new JFreeChart("Relative Expression of Proteins vs -Log10 P-value",
        JFreeChart.DEFAULT_TITLE_FONT, plot, true);
    // Replaces the flags with a fresh all-false array sized to the new first series, so marks from
    // an earlier chart do not carry over.
    initMarkedGenes();
    
    return chart;
  }

  /**
   * Returns the distinct gene ids whose points fall inside the inclusive box, using the same x
   * value and capped y value as the plotted points; ids keep first-seen order across spreadsheets.
   */
  public ArrayList getVisibleGeneList(double _dMinX, double _dMaxX, double _dMinY,
      double _dMaxY) {
    ArrayList alGeneList = new ArrayList();
 
    for (int i=0; i<spreadsheets.length; i++) {
      int size = spreadsheets[i].getXData().size();
      for (int j=0; j<size; j++) {
        double dX = (Double)spreadsheets[i].getXData().get(j);
        double dPval = ((ClusterChartSpreadsheet)spreadsheets[i]).getYData(2, j);
        // p-values at or below 1e-10 are capped at 10
        double dY = (dPval>1e-10) ?  (-1 * Math.log10(((ClusterChartSpreadsheet)spreadsheets[i]).getYData(2, j))) : 10;
        String sGeneId = (String)spreadsheets[i].getXDataDescription1().get(j);
        // For example, p = 0.001 gives y = 3 and p = 1e-12 gives y = 10; a gene found in several
        // spreadsheets is added once, through the linear contains check.
        if (dX >= _dMinX && dX <= _dMaxX && dY >= _dMinY && dY <= _dMaxY && 
            !alGeneList.contains(sGeneId)) {
          alGeneList.add(sGeneId);
        }
      }
    }
    
    return alGeneList;
  }
  
  /**
   * Builds one CustomXIntervalSeries per spreadsheet, in spreadsheet order, so series index equals
   * spreadsheet index; the renderer relies on this when it reads spreadsheets[row].
   */
  private XYDataset[] getXYDatasets(boolean _bShowStdDev) {
	  
	XYDataset[] datasets = new XYDataset[3]; 
	XIntervalSeriesCollection dataset1 = new XIntervalSeriesCollection();
    
	int compGroupSize = spreadsheets.length;
    Hashtable htSeqSeries = new Hashtable();
    XYSeries seqSeries = null;
    CustomXIntervalSeries[] groupSeries = new CustomXIntervalSeries[compGroupSize];
    
    // for each of the comparisons in this plot...
    for (int i=0; i<compGroupSize; i++) {
    	groupSeries[i] = new CustomXIntervalSeries(((ClusterChartSpreadsheet)spreadsheets[i]).getXSeriesName(), false, true);
    	
        // for each point in this series
        for (int j=0; j<((ClusterChartSpreadsheet)spreadsheets[i]).getXNumPoints(); j++) {
          // create a sequence with this description if it doesn't already exist. Add it to the hashtable
          if (!htSeqSeries.containsKey(
            ((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j))){
            seqSeries = new XYSeries(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j));
            htSeqSeries.put(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j),
                seqSeries);
          } else {
        	// exists. Get reference to the sequence
            seqSeries = (XYSeries) htSeqSeries.get(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j));
          }
        
          // X values are used as given, no log2 transformation here
          double dX = ((ClusterChartSpreadsheet)spreadsheets[i]).getXData(j);	// ratio		
          double dPval = ((ClusterChartSpreadsheet)spreadsheets[i]).getYData(2, j);	
          // Uses the same cap as getVisibleGeneList; p = 0.05 gives about 1.30.
          double dVal = (dPval>1e-10) ?  (-1 * Math.log10(((ClusterChartSpreadsheet)spreadsheets[i]).getYData(2, j))) : 10; 
          // Y row 1 sets the error-bar half-width: x = 1.5 with 0.2 spans 1.3 to 1.7, and hiding
          // the bars collapses the interval to x.
          double dStdDev = ((ClusterChartSpreadsheet)spreadsheets[i]).getYData(1, j);
          if (!_bShowStdDev) dStdDev = 0; 
        
          // The description stored with each point later serves as its tool tip and as the key
          // that markGene(String) matches.
          groupSeries[i].add(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j), 
            dX, dVal, dX-dStdDev, dX+dStdDev);
          seqSeries.add(dX, dVal); 
       }
    }
    for (int i=0; i<compGroupSize; i++) {
      dataset1.addSeries(groupSeries[i]);
    }
    datasets[0] = dataset1;
    return datasets;
  }
 
 private void initMarkedGenes() {
   // Java already fills a new boolean array with false, so the loop only restates that.
   bMarkedGenes = new boolean[dataset.getSeries(0).getItemCount()];
   for (int i=0; i<bMarkedGenes.length; i++) {
     bMarkedGenes[i] = false;
   }
 }
 
 /**
  * Marks every position in the first series whose description equals _sDesc, so duplicate
  * descriptions are all marked; no match leaves the flags unchanged.
  */
 public void markGene(String _sDesc, boolean _bVal) {
   // loop thru tooltip list by gene descriptions
   for (int i=0; i<((CustomXIntervalSeries)dataset.getSeries(0)).getToolTipList().size(); i++) {
     if (((String)((CustomXIntervalSeries)dataset.getSeries(0)).getToolTipList().get(i)).
     equals(_sDesc)) {
       markGene(i, _bVal);
     }
   }
 }
 
 public void markGene(int _iInx, boolean _bVal) {
   // Indexes outside the flag array are ignored rather than thrown.
   if ((_iInx >= 0) && (_iInx < bMarkedGenes.length)){
     bMarkedGenes[_iInx] = _bVal; 
   }
 }
  
  /**
   * Builds labels with a blank before each series name: with two series the ticks read "", first,
   * "", second, over a fixed range of 0 to 4.
   */
  private void setDomainAxisLabels(XYPlot plot) {
  
 	int size = dataset.getSeriesCount()*2;
    String[] sXAxisLabels = new String[size];
    
    String sAxisString = "Proteins by Biological Group";
    double dMax = dataset.getSeriesCount();
    int iInx = 0;
    int iSeriesInx = 0;
    for (int i=0; i<dMax; i++) {
      if (iInx == i*2) {
        sXAxisLabels[iInx++] = "";
      }
      sXAxisLabels[iInx] = dataset.getSeriesKey(iSeriesInx++).toString();
      iInx++;
    }    
    CustomDomainSymbolAxis domainAxis = new CustomDomainSymbolAxis(sAxisString, sXAxisLabels, 1.0,0,size);
    domainAxis.setGridBandsVisible(false);
    plot.setDomainAxis(domainAxis);
  }
  
  /*
   * Tool Tip methods
   */
  
  private CustomXYToolTipGenerator getToolTips() {
    CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();
    int seriesCnt = dataset.getSeriesCount();
    // Adds one tool-tip list per series, in series order, so the generator's series index matches
    // the plot's.
    for (int i = 0; i < seriesCnt; i++) {
    	ttGen.addToolTipSeries( ((CustomXIntervalSeries)dataset.getSeries(i)).getToolTipList() );
    }
    return ttGen;
  }

  /*
   *  Inner class - Renderer
   */
  class CustomXYErrorRenderer extends XYErrorRenderer {
  	
  	/**
  	 * Point outlines stay in the unmodified series colour while getItemPaint may change the fill.
  	 */
  	public Paint getItemOutlinePaint(int row, int column) {
  	  return super.getItemPaint(row, column);
  	}
    
  	@Override
  	public Paint getItemPaint(int row, int column) {
  	  // The base series paint must be a Color for this cast and for the colour parts used below.
  	  Color p = (Color) super.getItemPaint(row, column);
  	  // Row is the series index and column the item position; the length test guards series that
  	  // are longer than the first.
  	  if (column < bMarkedGenes.length && bMarkedGenes[column]) {
  		return Color.BLACK;
  	  } else {
  	    if (bShadeNumPeptides) {
          // shade by peptide count relative to the threshold
          double dY = (Double) spreadsheets[row].getYData(3).get(column);
          // Intensity is the count divided by the threshold, capped at 1, then scaled to alpha
          // with a floor of 35 so faint points stay visible: threshold 4 with count 1 gives 0.25
          // and alpha 63, and count 0 gives 35.
          double spotIntensity = 0.0;
          if ( dY >= iPeptideThreshold) {
          	spotIntensity = 1.0;
          } else {
          	spotIntensity = dY / iPeptideThreshold;
          }
          int alpha = Double.valueOf(spotIntensity * 255).intValue();
          if (alpha < 35) {
          	alpha = 35;
          }
       
  		  return new Color(p.getRed(), p.getGreen(), p.getBlue(), alpha);
  	    } else {
  	    	return p;
  	    }
  	  }
  	}
    
  	public Shape getSeriesShape(int row) {
  	  return shape;
  	}
  }
  
  /**
   * A symbol axis whose range is set at construction and restored after any resize, so zooming
   * does not change the visible domain.
   */
  class CustomDomainSymbolAxis extends SymbolAxis {
  	
  	private double firstTick;
  	private Range defaultRange;
  	public CustomDomainSymbolAxis(String sLabel, String[] sTickLabels, double _firstTick, double _lowerBound, double _upperBound) {
  	  super (sLabel, sTickLabels);
  	  this.firstTick = _firstTick;
  	  this.defaultRange = new Range(_lowerBound, _upperBound);
  	  this.setRange(defaultRange);
  	}
   
  	@Override
  	public void resizeRange(double percent, double anchor) {
  	  super.resizeRange(percent, anchor);
  	  setRange(defaultRange);
  	}
  }
}
