package DaltaVio.GUI.Charts;

import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMZChartSpreadsheet;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Helper.CustomYIntervalSeries;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.labels.AbstractXYItemLabelGenerator;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.jfree.ui.TextAnchor;

public class NRPepsByTheoMrChart
{
    private YIntervalSeriesCollection dataset;
    private String dataSource;
	private JFreeChart chart;
	private String sPeptide;
	private ArrayList<Double> speciesMasses;
	private SpreadsheetData[] piqSheet;
	private int iNumYVis;
	private int iNumRunsVis;
	private boolean bAlignShifted;

	private Hashtable<String,String> htPeakLabels;				// <peak location, description>, for the peak values in the "quant peaks" row of the chart

    public NRPepsByTheoMrChart(SpreadsheetData[] _spreadsheet, String _sPeptide, ArrayList<Double> _speciesMasses)
    {
		piqSheet = _spreadsheet;
		sPeptide = _sPeptide;
		speciesMasses = _speciesMasses;
		dataset = (YIntervalSeriesCollection) null;
     	dataSource = "";
		iNumYVis = iNumRunsVis = 0;
    }

	public void exportSpreadsheet(OutputStreamWriter _out) throws IOException {
		// With no spreadsheets nothing is written; otherwise each run writes its own distribution
		// in array order.
		if (piqSheet != null){
			for (int j=0; j < piqSheet.length; j++){
				piqSheet[j].writeDistribution(_out);
			}
		}
		else return;
	}



	/**
	 * Return an ArrayList of series names of those series that are visible based on a view window within the charts.
	* @param _dMinX double containing the minimum XLocation value in the window
	 * @param _dMaxX double containing the maximum XLocation value in the window
	 * @param _dMinY double containing the minimum YLocation value in the window
	 * @param _dMaxY double containing the maximum YLocation value in the window
	 */
	public ArrayList getVisibleSeriesList(double _dMinX, double _dMaxX, double _dMinY, double _dMaxY)
	{
		//iterate through the chart, get its series, and the xy locations for each of those series
		//and return any of the series names where even one peak location falls within the given parameters
		ArrayList<String> alVisSeries = new ArrayList<String>();
		// chart is set only by createChart, so this must run after a chart has been made.
		XYPlot plot = (XYPlot) chart.getPlot();
		if (iNumRunsVis > 0){
			// Series are treated as equal blocks, one per visible run, each starting with iNumYVis
			// curve series followed by scan series; this holds only when every visible run adds
			// the same number of series, and fewer series than visible runs gives a zero block
			// size and a division by zero.
			int trueInx = plot.getSeriesCount() / iNumRunsVis;
			int iCnt = 0;
			for (int i=0;i<plot.getSeriesCount();i++){
				if (i % trueInx == 0) iCnt = 0;
				if (iCnt < iNumYVis){
					String sName = plot.getLegendItems().get(i).getLabel();
					alVisSeries.add(sName);
				}
				iCnt++;
			}
		}

		ArrayList<String> alVisSpecies = new ArrayList<String>();
		for (int z=0; z < piqSheet.length; z++){
			MS1QuantNRPepsByTheoMZChartSpreadsheet spreadsheet = (MS1QuantNRPepsByTheoMZChartSpreadsheet) piqSheet[z];
			for (int i=0; i < spreadsheet.getSpecies().length ; i++){		// go through each species
				int iInx = -1;
				// Curves are checked in the order observed, smoothed, corrected, and only the first
				// one found in the visible list is tested against the window, so a species is
				// listed once at most.
				if (alVisSeries.contains(spreadsheet.getYSeriesName(4*i + MS1QuantNRPepsByTheoMZChartSpreadsheet.INT_Y_OFFSET)))		// determine if SG Smoothed, Obs, or corrected curves are being shown
					iInx = 4*i + MS1QuantNRPepsByTheoMZChartSpreadsheet.INT_Y_OFFSET;
				else if (alVisSeries.contains(spreadsheet.getYSeriesName(4*i + MS1QuantNRPepsByTheoMZChartSpreadsheet.SMOOTHINT_Y_OFFSET)))
					iInx = 4*i + MS1QuantNRPepsByTheoMZChartSpreadsheet.SMOOTHINT_Y_OFFSET;
				else if (alVisSeries.contains(spreadsheet.getYSeriesName(4*i + MS1QuantNRPepsByTheoMZChartSpreadsheet.CORRECTED_Y_OFFSET)))
					iInx = 4*i + MS1QuantNRPepsByTheoMZChartSpreadsheet.CORRECTED_Y_OFFSET;
				else continue;

				ArrayList<Double> ySeries = spreadsheet.getYData(iInx);
				String sSpeciesName = spreadsheet.getYSeriesName(iInx);
				for (int j=0; j < ySeries.size(); j++){

					//get the x and y scan values
					double dX = spreadsheet.getXData(j) - (bAlignShifted ? spreadsheet.getRTShift() : 0d);
					double dY = spreadsheet.getYData(iInx,j);

					//check if this point falls within the current view window
					if (dX >= _dMinX && dX <= _dMaxX &&
						dY >= _dMinY && dY <= _dMaxY){
						alVisSpecies.add(sSpeciesName);
						// One point inside the window is enough to count the species, so the rest
						// of its points are skipped.
						break;
					}
				}
			}
		}
		return alVisSpecies;
	}

    protected JFreeChart createChart(boolean _bLineChart,boolean _bObserved,boolean _bSmoothed,boolean _bShowPeptideScans,boolean _bShowQuantScans,boolean _bShowBackground,boolean[] _visRuns,boolean _bAlignShifted,boolean _bShowCorrected)
    {
        XYDataset xyDataset = getYDataset(_bObserved,_bSmoothed,_bShowPeptideScans,_bShowQuantScans,_bShowBackground,_visRuns,_bAlignShifted,_bShowCorrected);
        JFreeChart newChart = createXYLineChart((IntervalXYDataset)xyDataset);
		chart = newChart;

        return newChart;
    }

    private LegendItemCollection createLegendItems()
    {
        LegendItemCollection legenditemcollection = new LegendItemCollection();
        LegendItem legenditem = new LegendItem("Peptide: " + sPeptide,
                                                "-",
                                                (String)null,
                                                (String)null,
                                                Plot.DEFAULT_LEGEND_ITEM_BOX,
                                                Color.white);
        LegendItem legenditem1 = new LegendItem("Precursor Mass: 0.0",
                                                "-",
                                                 (String)null,
                                                 (String)null,
                                                 Plot.DEFAULT_LEGEND_ITEM_BOX,
                                                 Color.white);
        legenditemcollection.add(legenditem);
        legenditemcollection.add(legenditem1);
        return legenditemcollection;
    }

    protected JFreeChart createXYLineChart(IntervalXYDataset dataset)
    {
		String sTitle = "Selected IC for Species Masses: ";
		if (speciesMasses != null){
			// Assumes a non-null list has at least one mass; an empty list makes get(0) throw.
			sTitle += speciesMasses.get(0).toString();
			for (int i=1;i<speciesMasses.size();i++){
				sTitle += ", " + speciesMasses.get(i).toString();
			}
		}
        // Legend and tooltips are on and URLs off, matching the last three flags.
        JFreeChart chart = ChartFactory.createXYLineChart(sTitle, "Retention Time", "Peak Intensity", dataset,PlotOrientation.VERTICAL,true,true,false);
        XYPlot plot = (XYPlot)chart.getPlot();
		plot.setBackgroundPaint(Color.white);
		XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)plot.getRenderer();
        plot.setRangeGridlinePaint(Color.darkGray);

		if (iNumRunsVis > 0){
			// Same block layout as getVisibleSeriesList: within each run's block the first
			// iNumYVis series are curves drawn as lines, the rest are scan rows drawn as thick
			// shapes with item labels.
			int trueInx = plot.getSeriesCount() / iNumRunsVis;
			int iCnt = 0;
			for (int i=0;i<plot.getSeriesCount();i++){
				if (i % trueInx == 0) iCnt = 0;
				if (iCnt < iNumYVis){
					renderer.setSeriesLinesVisible(i,true);
					renderer.setSeriesShapesVisible(i,false);
					// The stock bright yellow is swapped for a darker shade; the test is an exact
					// colour match, so other light colours are left unchanged.
					if (renderer.lookupSeriesPaint(i).equals(new Color(255,255,85)))
						plot.getRenderer().setSeriesPaint(i,new Color(234,183,28));		// make the yellow less visible
				}
				else {
					renderer.setSeriesStroke(i,new BasicStroke(10f));
					renderer.setSeriesItemLabelsVisible(i,true);
					renderer.setSeriesLinesVisible(i,false);
					renderer.setSeriesShapesVisible(i,true);
				}
				// Matched by label text, so any series whose name contains "Quant Scans" gets the
				// peak labels, whichever block it falls in.
				if (plot.getLegendItems().get(i).getLabel().contains("Quant Scans")){
					renderer.setSeriesItemLabelGenerator(i,new LabelGenerator());
					renderer.setSeriesItemLabelsVisible(i,true);
					renderer.setSeriesItemLabelFont(i,new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
				}
				iCnt++;
			}
		}
		// Labels are anchored above each point and offset by 5.5 so the text sits over the thick
		// scan markers.
		renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
				TextAnchor.BASELINE_LEFT, TextAnchor.BASELINE_LEFT, 5.5d));

        plot.setRenderer(renderer);

		return chart;
    }

    protected XYDataset getYDataset(boolean _bObserved,boolean _bSmoothed,boolean _bShowPeptideScans, boolean _bShowQuantScans, boolean _bShowBackground, boolean[] _bVisRuns, boolean _bAlignShifted, boolean _bShowCorrected)
    {
        XYSeriesCollection xySeriesCollection = new XYSeriesCollection();

		// The counters are reset here because createXYLineChart and getVisibleSeriesList read them
		// after this dataset is built; a chart made before this call sees zero runs and skips all
		// per-series styling.
		iNumRunsVis = iNumYVis = 0;
		bAlignShifted = _bAlignShifted;
		// Only intensities at points whose quant value is above zero count toward dMaxY, so the
		// quant rows clear the curve where quant scans exist; if none exist dMaxY stays 0 and
		// every quant row is drawn at height 0.
		double dMaxY = 0d;
		for (int z=0; z < piqSheet.length; z++){
			MS1QuantNRPepsByTheoMZChartSpreadsheet spreadsheet = (MS1QuantNRPepsByTheoMZChartSpreadsheet) piqSheet[z];
			if (_bVisRuns[z]){
				int iInxInt = 0;
				int iInxQuant = 1;
                ArrayList<Double> ySeriesInt = spreadsheet.getYData(iInxInt);
                for (int j=0; j < ySeriesInt.size(); j++){
                    double dYInt = spreadsheet.getYData(iInxInt,j);
					double dYQuant = spreadsheet.getZData(iInxQuant,j);
					if (dYQuant > 0d && dMaxY < dYInt) dMaxY = dYInt;
				}
			}
		}
		int iQuantCount = 0;

        for (int z=0; z < piqSheet.length; z++){
            MS1QuantNRPepsByTheoMZChartSpreadsheet spreadsheet = (MS1QuantNRPepsByTheoMZChartSpreadsheet) piqSheet[z];
			double dRTShift = 0d;
			// With alignment on, each run's shift is subtracted from every x value, so a point at
			// 30.0 in a run with a shift of 2.5 is plotted at 27.5.
			if (_bAlignShifted){		// set the RT shift value, so that all the series can be brought to zero
				dRTShift = spreadsheet.getRTShift();
			}
            if (_bVisRuns[z]){			// add the visible runs
				iNumRunsVis += 1;
				XYSeries series = null;
				if (_bObserved){		// only add the obs curve if selected
					for (int i=0;i<spreadsheet.getSpecies().length;i++){
						int iInx = 4*i + MS1QuantNRPepsByTheoMZChartSpreadsheet.INT_Y_OFFSET;
						ArrayList<Double> ySeries = spreadsheet.getYData(iInx);
						series = new XYSeries(spreadsheet.getYSeriesName(iInx));
						for (int j=0; j < ySeries.size(); j++){
							double dX = spreadsheet.getXData(j) - dRTShift;		// set the x axis value... when doing an RT Shift, the shift amount should be subtracted from each value
							double dY = spreadsheet.getYData(iInx,j);		// set the y axis value
							XYDataItem item = new XYDataItem(dX,dY);
							series.add(item);
						}
						xySeriesCollection.addSeries(series);
						// iNumYVis is counted only while the first visible run is being added, so
						// it is the number of curve series per run; scan series are left out so
						// they fall past the curve count in each block.
						if (iNumRunsVis == 1) iNumYVis += 1;		// count the number of (y) series that we'll have for each of the visible runs.. any of the runs will have the same types of series but different #s
					}
				}
				if (_bShowCorrected){		// only add the corrected curve if selected
					for (int i=0;i<spreadsheet.getSpecies().length;i++){
						int iInx = 4*i + MS1QuantNRPepsByTheoMZChartSpreadsheet.CORRECTED_Y_OFFSET;
						ArrayList<Double> ySeries = spreadsheet.getYData(iInx);
						series = new XYSeries(spreadsheet.getYSeriesName(iInx));
						for (int j=0; j < ySeries.size(); j++){
							double dX = spreadsheet.getXData(j) - dRTShift;		// set the x axis value... when doing an RT Shift, the shift amount should be subtracted from each value
							double dY = spreadsheet.getYData(iInx,j);		// set the y axis value
							XYDataItem item = new XYDataItem(dX,dY);
							series.add(item);
						}
						xySeriesCollection.addSeries(series);
						if (iNumRunsVis == 1) iNumYVis += 1;		// count the number of (y) series that we'll have for each of the visible runs.. any of the runs will have the same types of series but different #s
					}
				}
				if (_bSmoothed){		// only add the smoothed curve if selected
					for (int i=0;i<spreadsheet.getSpecies().length;i++){
						int iInx = 4*i + MS1QuantNRPepsByTheoMZChartSpreadsheet.SMOOTHINT_Y_OFFSET;
						ArrayList<Double> ySeries = spreadsheet.getYData(iInx);
						series = new XYSeries(spreadsheet.getYSeriesName(iInx));
						for (int j=0; j < ySeries.size(); j++){
							double dX = spreadsheet.getXData(j) - dRTShift;		// set the x axis value... when doing an RT Shift, the shift amount should be subtracted from each value
							double dY = spreadsheet.getYData(iInx,j);		// set the y axis value
							XYDataItem item = new XYDataItem(dX,dY);
							series.add(item);
						}
						xySeriesCollection.addSeries(series);
						if (iNumRunsVis == 1) iNumYVis += 1;		// count the number of (y) series that we'll have for each of the visible runs. any of the runs will have the same types of series but different #s
					}
				}
				if (_bShowBackground){		// only add background curve if selected
					for (int i=0;i<spreadsheet.getSpecies().length;i++){
						series = new XYSeries(String.valueOf(spreadsheet.getSpecies()[i]) + " Background");
						int iInx = 4*i + MS1QuantNRPepsByTheoMZChartSpreadsheet.BACKGROUND_OFFSET;
						ArrayList<Double> ySeries = spreadsheet.getYData(iInx);
						for (int j=0; j < ySeries.size(); j++){
							double dX = spreadsheet.getXData(j) - dRTShift;		// set the x axis value... when doing an RT Shift, the shift amount should be subtracted from each value
							double dY = spreadsheet.getYData(iInx,j);		// set the y axis value
							XYDataItem item = new XYDataItem(dX,dY);
							series.add(item);
						}
						xySeriesCollection.addSeries(series);
						if (iNumRunsVis == 1) iNumYVis += 1;		// count the number of (y) series that we'll have for each of the visible runs. any of the runs will have the same types of series but different #s
					}
				}
				if (_bShowPeptideScans){		// only add the distribution of peptide scans if selected
					for (int i=0;i<spreadsheet.getSpecies().length;i++){
						series = new XYSeries(String.valueOf(spreadsheet.getSpecies()[i]) + " Peptides Id'd");
						int iInx = 2*i + MS1QuantNRPepsByTheoMZChartSpreadsheet.PEPTIDE_Z_OFFSET;
						ArrayList<Double> zSeries = spreadsheet.getZData(iInx);
						for (int j=0;j<zSeries.size();j++){
							double dX = spreadsheet.getXData(j) - dRTShift;		// set the x axis value... when doing an RT Shift, the shift amount should be subtracted from each value
							double dY = spreadsheet.getZData(iInx,j);		// set the y axis value
							// Points with negative z values are left out, so the row shows only
							// scans that have a value of zero or more.
							if (dY >= 0d){
								XYDataItem item = new XYDataItem(dX,dY);
								series.add(item);
							}
						}
						xySeriesCollection.addSeries(series);
					}
				}
				if (_bShowQuantScans){		// only add the distribution of scans used for quant if selected
					for (int i=0;i<spreadsheet.getSpecies().length;i++){
						// Each quant row sits above the tallest intensity that has quant scans,
						// stepping up 7% per row across all runs; with dMaxY 1000 the first three
						// rows are drawn at 1050, 1120 and 1190.
						double dCurMaxY = dMaxY * (1.05d + (0.07d * iQuantCount++));		// put the different lines at different heights, so that their labels don't collide with one another
						series = new XYSeries(String.valueOf(spreadsheet.getSpecies()[i]) + " Quant Scans");
						int iQInx = 0;
						int iInx = 2*i + MS1QuantNRPepsByTheoMZChartSpreadsheet.QUANTSCAN_OFFSET;
						ArrayList<Double> zSeries = spreadsheet.getZData(iInx);
						for (int j=0;j<zSeries.size();j++){
							double dX = spreadsheet.getXData(j) - dRTShift;		// set the x axis value... when doing an RT Shift, the shift amount should be subtracted from each value
							double dY = spreadsheet.getZData(iInx,j);			// set the y axis value
							// Every kept quant point is plotted at the row's fixed height rather
							// than its own value; the z value only decides whether the point is
							// shown.
							if (dY >= 0d){
								XYDataItem item = new XYDataItem(dX,dCurMaxY);			// place the quant line above the species curves
								series.add(item);
								// The label table is created on first use so labels from all quant
								// rows and runs collect in one table; it is never cleared here, so
								// keys from earlier builds stay in it.
								if (this.htPeakLabels == null) setPeakLabels(new Hashtable<String,String>());
								// The key joins the x value and the plotted height with ":" in the
								// same text form LabelGenerator rebuilds from the dataset, so a
								// label is found only when both doubles print identically; a
								// change to either side's formatting loses every label.
								htPeakLabels.put(new Double(dX).toString() + ":" + dCurMaxY, spreadsheet.getXDataDescription1(j));
							}
						}
						xySeriesCollection.addSeries(series);
					}
				}
			}
        }
        return xySeriesCollection;
    }

	protected FixedLineIntervalXYDataset getCustomYIntervalDataset()
    {
        FixedLineIntervalXYDataset xySeriesCollection = new FixedLineIntervalXYDataset();

		for (int z=0; z < piqSheet.length; z++)
		{
			MS1QuantNRPepsByTheoMZChartSpreadsheet spreadsheet = (MS1QuantNRPepsByTheoMZChartSpreadsheet) piqSheet[z];

			for (int i=0;i< spreadsheet.getYNum();i++){
				ArrayList<Double> ySeries = spreadsheet.getYData(i);
				double[][] d = new double[2][ySeries.size()];
				for (int j=0;j<ySeries.size();j++){

					int iXIndex = i+(j*ySeries.size());			// it's now a jagged 2d array: where each x axis is actually several curves plotted right next to one another
					// This overwrites the jagged index, so x is read by point position alone and
					// every curve shares the same x values.
					iXIndex = j;
					d[0][j]=spreadsheet.getXData(iXIndex);
					d[1][j]=spreadsheet.getYData(i,j);
				}
				xySeriesCollection.addSeries(spreadsheet.getYSeriesName(i),d);
			}
		}
        return xySeriesCollection;
    }

	private void setDomainAxisLabels(XYPlot plot)
	{
		// One blank slot is added per point so that groups of symbols are set apart; for each
		// point the label goes in the middle slot with blanks before and after it.
		int seriesSize = plot.getDataset(0).getSeriesCount() + 1;	// + 1 because add in a space between each section of data points
		int itemSize = plot.getDataset(0).getItemCount(0);
        String[] sXAxisLabels = new String[seriesSize * itemSize];
		double dMax = (double)itemSize;
		int iInx = 0;
		int iSeriesInx = 0;
		for (int i=0;i<dMax;i++){
			for (int j=0;j<seriesSize/2;j++)
				sXAxisLabels[iInx++] = " ";
			// Labels are taken in order from the first series' tooltip list, which must hold at
			// least one entry for each point.
			sXAxisLabels[iInx++] = ((CustomYIntervalSeries)dataset.getSeries(0)).getToolTipList().get(iSeriesInx++).toString();
			for (int j=seriesSize/2;j<seriesSize-1;j++)
				sXAxisLabels[iInx++] = " ";
		}

		// create a new axis
		CustomDomainSymbolAxis domainAxis = new CustomDomainSymbolAxis ("Protein Id",sXAxisLabels,1d,0d,seriesSize * itemSize);
        domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        domainAxis.setUpperMargin(0.15);
		domainAxis.setTickLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 8));
		domainAxis.setVerticalTickLabels(true);
		domainAxis.setGridBandsVisible(false);
		plot.setDomainAxis(domainAxis);
	}

    private CustomXYToolTipGenerator getToolTips()
    {
		CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();
        int seriesCnt = dataset.getSeriesCount();
		for (int i=0;i<seriesCnt;i++){
			ttGen.addToolTipSeries(((CustomYIntervalSeries)dataset.getSeries(i)).getToolTipList());
		}
        return ttGen;
	}

	private StandardCategoryToolTipGenerator getToolTip(){
		return new StandardCategoryToolTipGenerator();
	}

	class CustomDomainSymbolAxis extends SymbolAxis
	{
		private double firstTick;
		private Range defaultRange;

		public CustomDomainSymbolAxis(String aroundLabel,String[] ticks, double _firstTick, double minSymbol,double maxSymbol)
		{
			super(aroundLabel,ticks);
			firstTick = _firstTick;
			defaultRange = new Range(minSymbol,maxSymbol);
			// The axis starts at the range from minSymbol to maxSymbol given to the constructor.
			this.setRange(defaultRange);
		}

		// always snaps back to the default range after a resize
		@Override
		public void resizeRange(double percent, double anchorValue)
		{
			// The super call still fires any resize work, but the range is set straight back, so
			// zooming never changes this axis.
			super.resizeRange(percent,anchorValue);
			setRange(defaultRange);
		}
	}

	/**
	 * Set the hashtable that contains all the labels which will be displayed in the chart under the quant scan rows
	 *
	 */
	public void setPeakLabels(Hashtable<String,String> _htPeakLabels){
		htPeakLabels = _htPeakLabels;
	}

	/**
	 * Return the value for the label at this location, so that it can be drawn on the chart at this point
	 *
	 */
	protected String getPeakLabel(String _sPeakLocation){
		String sPeakLocation, sPeakLabel;
		// Keys are compared one by one for exact string equality; no match returns an empty label,
		// so points without an entry show nothing.
		Enumeration<String> e = htPeakLabels.keys();
		while (e.hasMoreElements()){
			sPeakLocation = (String)e.nextElement();
			sPeakLabel = htPeakLabels.get(sPeakLocation);
			if (sPeakLocation.equals(_sPeakLocation))
				return sPeakLabel;
		}
		return "";
	}


	private class LabelGenerator extends AbstractXYItemLabelGenerator implements XYItemLabelGenerator
	{

		
		/**
		 * gets the label for each item in the series, which will be displayed to the right of each successive point on the series
		 */
		public LabelGenerator(){
		}

		public java.lang.String generateLabel(XYDataset dataset, int x, int y)
		{
			//get the xy locations at this point, and pass it so that it can get the appropriate label
			return getPeakLabel(new Double(dataset.getXValue(x, y)).toString() + ":" + new Double(dataset.getYValue(x, y)).toString());
		}
	};


}
