/*
 * Builds one JFreeChart per comparison group from a two-dimensional SpreadsheetData array indexed
 * [group][term], turning each term's points into one series of a zero-height interval dataset that
 * an error renderer draws. createChart first calls getXYDatasets and stores each group's
 * collection in dataset1. Only then does it build the tooltip generator and the symbol domain
 * axis, because both read dataset1 for that group. The inner renderers read piqSheet and dMinSig
 * from the enclosing instance, so point colour is worked out from the spreadsheet at paint time,
 * not from the dataset. getVisibleGeneList reports which points of one term fall inside a given
 * X/Y box.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.ClusterChartSpreadsheet;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Helper.CustomYIntervalSeries;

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
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeriesCollection;

///////////////////////////////////////////////////////////////////////////////
////// 	***** Class Name:  ClusterChart_BioAnnot *****
//////		Builds one chart per comparison group, plotting the X, Y values
//// 		of each biological term passed by a Spreadsheet object.
//// 		It does not have a createDataset() method because the data
//// 		is taken directly from the passed 2-dim Spreadsheet array.
///////////////////////////////////////////////////

public class ClusterChart_BioAnnot {

	/**
	 * Indexed [comparison group][biological term]; every group must hold at least one term,
	 * because each chart title comes from element 0 of its group.
	 */
	SpreadsheetData [][] piqSheet;
  private ArrayList alTitlesAndLabels;
  /**
   * Threshold on the second Y row of a point: at or above it the point is drawn fully opaque, and
   * below it the alpha scales down linearly.
   */
  double dMinSig;
  /**
   * One collection per group, filled by createChart; index i lines up with piqSheet[i] and with
   * the chart index held by that chart's renderer.
   */
  private YIntervalSeriesCollection [] dataset1;
  private XYSeriesCollection [] dataset2;
  private String dataSource;
  private Shape shape;

    public ClusterChart_BioAnnot (SpreadsheetData [][] _spreadsheet, double _dMinSig){
        this.piqSheet = _spreadsheet;
        this.alTitlesAndLabels = new ArrayList();
        this.dMinSig = _dMinSig;
        
        this.dataset1 = new YIntervalSeriesCollection [_spreadsheet.length];
        this.dataset2 = new XYSeriesCollection [_spreadsheet.length];
        
        // A 6-pixel circle centred on the data point, shared by every series of every chart.
        shape = new Ellipse2D.Double(-3,-3,6,6);
        
    }

        
    public void exportSpreadsheet (OutputStreamWriter _out) throws IOException {
     
    }
    
    
	/**
	 * Each call appends the title and both axis labels again, so a second call leaves six entries.
	 */
	public void getTitleAndLabels (){
		String sTitle = "Protein Expression For Each Group By Functional Characterization";
	    alTitlesAndLabels.add ( sTitle );
	    alTitlesAndLabels.add ( "Biological Term" );
	    alTitlesAndLabels.add ( "Expression Value" );
	    	    
	}
	
	
    public JFreeChart [] createChart () {
        
        XYDataset[][] _datasets = getXYDatasets() ;
        JFreeChart [] charts = new JFreeChart [piqSheet.length];
        
        for (int i=0; i<piqSheet.length; i++){
	        // dataset1[i] must be set before getToolTips and setDomainAxisLabels run below, since
	        // both read it by index i.
	        dataset1 [i] = (YIntervalSeriesCollection) _datasets[i][0]; // YIntervalSeriesCollection for XYPlot
	        dataset2 [i] = (XYSeriesCollection) _datasets[i][1];
	        
	        NumberAxis xAxis = new NumberAxis("X"); 

	        NumberAxis yAxis = new NumberAxis("Molecular Weight (kDa)");        
	         // Adds 15% of the data range as padding above and below the points.
	         yAxis.setUpperMargin(0.15);
	         yAxis.setLowerMargin(0.15);    
	         
	         // The renderer keeps the group index so its paint lookup reads piqSheet[i], with its
	         // row and column arguments used as term and point indexes.
	         CustomXYErrorRenderer renderer = new CustomXYErrorRenderer(i);
	         renderer.setBaseToolTipGenerator(getToolTips(i));
	         XYPlot plot = new XYPlot(dataset1 [i], xAxis, yAxis, renderer);   
	         // Replaces xAxis with a symbol axis labelled by the series names.
	         setDomainAxisLabels (plot, i);
	         
	         plot.setBackgroundPaint(Color.white);
	         plot.setDomainGridlinesVisible(false);
	         plot.setRangeGridlinePaint(Color.lightGray);
	        
	         CustomXYLineAndShapeRenderer lineRenderer = new CustomXYLineAndShapeRenderer(true, false);
	        
	          // The chart is titled by the first term's description and has no legend.
	          charts [i] = new JFreeChart(piqSheet[i][0].getDesc(), JFreeChart.DEFAULT_TITLE_FONT, plot, (false));
        }// i: each comparison group
              
         return charts;   
    }
    
    
	 public XYDataset[][] getXYDatasets(){
	 
	// Only column 0 of each row is filled here, with the group's interval collection.
	XYDataset[][] datasets = new XYDataset[piqSheet.length][3];  
	int compGroupSize = piqSheet.length;	
	// Created once outside the group loop, so it maps each point description to a single XYSeries
	// across all groups; a description seen again, even in a later group, adds to the series made
	// the first time.
	Hashtable htSeqSeries = new Hashtable();
	CustomYIntervalSeries termSeries = null;
	XYSeries seqSeries = null;
		
	for (int i = 0; i< compGroupSize; i++) {		
		int iNumTerms = piqSheet[i].length;
		 YIntervalSeriesCollection dataset1 = new YIntervalSeriesCollection();
		 XYSeriesCollection dataset2 = new XYSeriesCollection ();
		 
		 //For Each Functional Term...
		 	for (int j=0; j<iNumTerms; j++){
		 	ClusterChartSpreadsheet ccSheet = (ClusterChartSpreadsheet) piqSheet[i][j];
		 	// One interval series per term, added in j order, so a series' index in the collection
		 	// equals the term index that the renderer uses for paint.
		 	termSeries = new CustomYIntervalSeries (ccSheet.getXSeriesName(), true, true);
		 	 
				for (int k = 0; k < ccSheet.getXNumPoints(); k++){
						
							
						if (!htSeqSeries.containsKey (ccSheet.getXDataDescription1(k))){
						 	seqSeries = new XYSeries(ccSheet.getXDataDescription1(k));
						 	htSeqSeries.put(ccSheet.getXDataDescription1(k), seqSeries);
						 	dataset2.addSeries (seqSeries);
						}
						else {
							seqSeries = (XYSeries) (htSeqSeries.get(ccSheet.getXDataDescription1(k)));								
						}
						
						double dX = ccSheet.getXData(k);
						double dY = ccSheet.getYData(0, k);

						// Low and high both equal dY, so each interval has zero height and its
						// error bar collapses onto the point.
						termSeries.add(ccSheet.getXDataDescription1(k), dX, dY, dY, dY); 
						seqSeries.add(dY, dY);
						
					}//k: each sequence
		     dataset1.addSeries(termSeries);
			}// j: each bio term
			datasets[i][0] = dataset1;
					
	}//i: each comparison group

	return datasets;
	 }         
	 
	 
	 /**
	  * Walks the points of one term, using the length of the first Y row as the point count. For
	  * each point inside the inclusive box _dMinX to _dMaxX by _dMinY to _dMaxY it adds every
	  * entry of alProteins[0][j]. Example: with X in 1..3 and Y in 10..20, a point at (2, 15) adds
	  * its proteins while (4, 15) adds nothing.
	  */
	 public ArrayList getVisibleGeneList (int _iGroupInx, int _iTermInx, double _dMinX, double _dMaxX, double _dMinY, double _dMaxY, ArrayList [][] alProteins) {
	 	
	 	ArrayList alGeneList = new ArrayList ();
	 	ArrayList <Double> ySeries = this.piqSheet [_iGroupInx][_iTermInx].getYData(0);
	 	
	 	for (int j=0; j< ySeries.size(); j++){
	     	     		         
	     	double dX = this.piqSheet[_iGroupInx][_iTermInx].getXData(j);
			double dY = this.piqSheet[_iGroupInx][_iTermInx].getYData(0, j);
			String sGeneId = this.piqSheet[_iGroupInx][_iTermInx].getXDataDescription1(j);
			
			if (dX >= _dMinX && dX <= _dMaxX && dY >= _dMinY && dY <= _dMaxY) {
						
					if (!alGeneList.contains(sGeneId))
						alGeneList.addAll(alProteins[0][j]);
				}//if MinX
	     	}//for j	 	
		
		return alGeneList;
	 }
	 
	 
	 
    /**
     * Error renderer for one group's chart; it fills each item in blue, with an alpha taken from
     * the point's second Y row relative to dMinSig.
     */
    class CustomXYErrorRenderer extends XYErrorRenderer{

        int iChartInx;
        
        CustomXYErrorRenderer (int _iInx){
        	super();
        	iChartInx = _iInx;
        }
        
        public Paint getItemPaint(int row, int column) {

            double spotIntensity  = 0;

            // Example: with dMinSig 200, a value of 50 gives intensity 0.25 and alpha 63; a value
            // of 20 gives 0.1 and alpha 25, which is raised to the floor of 35 so faint points
            // stay visible.
            if (piqSheet[this.iChartInx][row].getYData(1, column) >= dMinSig)
            		spotIntensity = 1;
            else
            	 spotIntensity  = (piqSheet[this.iChartInx][row].getYData(1, column) / dMinSig);
	        Color paint = Color.BLUE;
	        
	        int alpha = (Double.valueOf(spotIntensity  * 255.0)).intValue();
	        
	        if (alpha < 35)
	            alpha = 35;

	        return new Color(paint.getRed(), paint.getGreen(), paint.getBlue(), alpha);
        }
        
        
        /**
         * Every series gets the same shared circle, whatever the row.
         */
        public Shape getSeriesShape (int row){
            return shape;

        }
        
        
    }//CustomXYErrorRenderer
    
    
    /**
     * Line renderer with shapes hidden that paints every item light gray.
     */
    class CustomXYLineAndShapeRenderer extends XYLineAndShapeRenderer {
    	
    	CustomXYLineAndShapeRenderer (boolean linesVisible, boolean shapesVisible){
    		super (linesVisible, shapesVisible);
    	}
    	
    	 public Paint getItemPaint(int row, int column) {

    		 return Color.lightGray;
    	 }

    }
    
    /**
     * Builds tick labels that alternate between blank and series name, so series j's name sits at
     * position 2j+1 and the axis spans 0 to twice the series count. Example: three series give the
     * labels "", A, "", B, "", C over the range 0 to 6.
     */
    private void setDomainAxisLabels(XYPlot plot, int inx){//Series Names
    	
		int size = dataset1[inx].getSeriesCount() * 2;
		String [] sXAxisLabels = new String [size]; //Additional integer space
    	double dMax = dataset1[inx].getSeriesCount();
    	int iInx = 0, iSeriesInx = 0;
    			
    	for (int i = 0; i <dMax ; i++){

    		// iInx advances by two on each pass, so this test holds every time and puts a blank in
    		// the even slot.
    		if (iInx == 2 * i ){//blank label before each series label
    			sXAxisLabels [iInx++] = "";
    		}
    		
    		// Prints each term's series name to standard output.
    		System.out.println("Values: " + this.piqSheet [inx] [iSeriesInx].getXSeriesName());
    		sXAxisLabels [iInx] = dataset1[inx].getSeriesKey(iSeriesInx++).toString();
    		iInx ++;
    	}        	        		    		
    		
    		CustomDomainSymbolAxis domainAxis = new CustomDomainSymbolAxis ("Proteins by Biological Group", sXAxisLabels, 1, 0, size);
    		domainAxis.setGridBandsVisible(false);
    		plot.setDomainAxis(domainAxis);
    }
    
    /**
     * Symbol axis whose range snaps back to the one given at construction whenever it is resized,
     * so zooming never changes the domain.
     */
    class CustomDomainSymbolAxis extends SymbolAxis{
    	private double firstTick;
    	private Range defaultRange;
    	
    	public CustomDomainSymbolAxis(String sLabel, String[] sTickLabels, double _firstTick, double _lowerBound, double _upperBound){
            super(sLabel, sTickLabels);
            this.firstTick = _firstTick; // first position for first tick
            this.defaultRange = new Range(_lowerBound, _upperBound);
            setRange(defaultRange);
    	}

    	public void resizeRange(double percent, double anchor){
            super.resizeRange(percent, anchor);
            setRange(defaultRange);
    	}

    }
    
    /**
     * Adds one tooltip list per series in series order, so list i serves series i of
     * dataset1[_iInx]; that entry must already be set.
     */
    private CustomXYToolTipGenerator getToolTips (int _iInx) {
        
        CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();

        int seriesCnt = this.dataset1[_iInx].getSeriesCount();

        for (int i = 0; i < seriesCnt; i++) {
            ttGen.addToolTipSeries(((CustomYIntervalSeries) this.dataset1[_iInx].getSeries(i)).getToolTipList());
        }

        return ttGen;
    }
    //////////////////
/// END OF CLASS
////////////////////
        
    }
