/*
 * Draws a three-set Venn diagram as a JFreeChart bubble chart from seven region counts read from
 * row 0 of a spreadsheet, and can also write those counts out as tab-separated text. createChart
 * builds the title, then calls getDataset, which reads the counts, sizes and positions three
 * circles, and fills the annotation arrays and tool-tip lists. createChart and getToolTips then
 * read those fields, so getDataset must run before either of them. When isTradition is false, each
 * set and pair count is enlarged to include the regions nested inside it. getVisibleGeneList
 * separately scans the wrapped DaltaVioSpreadsheet for points inside a rectangle.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBubbleRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.ui.TextAnchor;

@SuppressWarnings("rawtypes")
public class VennDiagram {

	/**
	 * Set by getDataset from columns 0 to 6 of Y row 0. When blnIsTradition is false, these hold
	 * totals that include the overlaps, while the labels show the raw spreadsheet values.
	 */
	private int countA;
	private int countB;
	private int countC;
	private int countAB;
	private int countBC;
	private int countAC;
	private int countABC;
	DefaultXYZDataset dataset;
	/**
	 * Holds one list per dataset series. It is built in getDataset and read by getToolTips.
	 */
	private ArrayList[] toolTipLists;
	/**
	 * Sized to the number of positive counts. Each of the seven label blocks in getDataset fires
	 * on the same condition, so exactly this many slots are filled.
	 */
	private int iAnnotationSize;
	private String[] strAnnotationTexts;
	private double[] dAnnotationXs;
	private double[] dAnnotationYs;
	private boolean blnIsTradition;
	/**
	 * Used only by getVisibleGeneList.
	 */
	DaltaVioSpreadsheet piqSheet;
	SpreadsheetData spreadsheet;
	// Index 0: The chart title;
	// Index 1: The domain axis;
	// Index 2: The range axis;
	private ArrayList alTitlesAndLabels;
	
	public VennDiagram(final SpreadsheetData spreadsheet, final boolean isTradition) {
		this.spreadsheet = spreadsheet;
		piqSheet = new DaltaVioSpreadsheet(spreadsheet);
		alTitlesAndLabels = new ArrayList();
		this.blnIsTradition = isTradition;
	}
	
	/**
	 * Writes a header line with description 0, then one line per X point pairing description i+1
	 * with Y value i. For example, the A count (Y index 0) is written beside description 1.
	 */
	public void exportSpreadsheet(final OutputStreamWriter out) throws IOException {
		int itemCnt = spreadsheet.getXNumPoints();
		if (blnIsTradition) out.write("Collections" + "\t" + spreadsheet.getXDataDescription1(0)+"\n");
		else out.write("Collections" + "\t" + spreadsheet.getXDataDescription1(0) + "(Strict)" + "\n");
		for (int i = 0; i < itemCnt; i++) {
			out.write(spreadsheet.getXDataDescription1(i + 1) + "\t" + spreadsheet.getYData(0, i) + "\n");
		}
		out.write("\n");
	}
	
	/**
	 * Appends three entries on each call. createChart reads only indices 0 to 2.
	 */
	public void getTitleAndLabels() {
		String sTitle = spreadsheet.getXDataDescription1(0);
		if (!blnIsTradition) sTitle += "(Strict)";
		alTitlesAndLabels.add(sTitle);
		alTitlesAndLabels.add("");
		alTitlesAndLabels.add("");
	}
	
    /**
     * getDataset runs while the factory arguments are evaluated, before getToolTips and the
     * annotation loop read the fields it fills.
     */
    protected JFreeChart createChart() {
    	this.getTitleAndLabels();
        final JFreeChart chart = ChartFactory.createBubbleChart(
            alTitlesAndLabels.get(0).toString(),
            alTitlesAndLabels.get(1).toString(),
            alTitlesAndLabels.get(2).toString(),
            getDataset(),
            PlotOrientation.VERTICAL,
            true,
            true,
            false);

        XYPlot plot = (XYPlot) chart.getPlot();
        // Scaling on both axes makes each bubble's z value a size in data units of both axes.
        plot.setRenderer(new XYBubbleRenderer(XYBubbleRenderer.SCALE_ON_BOTH_AXES));
        // Partial transparency lets the overlap regions show through the circles.
        plot.setForegroundAlpha(0.65f);
        XYItemRenderer renderer = plot.getRenderer();
        // Paints follow series index, not letter. For example, when C is present it is series 0
        // and is painted blue.
        renderer.setSeriesPaint(0, Color.blue);
        renderer.setSeriesPaint(1, Color.red);
        renderer.setSeriesPaint(2, Color.green);
        renderer.setBaseToolTipGenerator(getToolTips());
        renderer.setBaseItemLabelsVisible(false);
        renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(
        		ItemLabelAnchor.CENTER, TextAnchor.CENTER));
        renderer.setBaseItemLabelFont(new Font("SansSerif", Font.BOLD, 12));

        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        // These fixed ranges frame the hard-coded centres near x 6 to 10 and y 5 to 11, with
        // diameters of 4 to 6.
        domainAxis.setRange(0, 17);
        domainAxis.setLowerMargin(2);
        domainAxis.setUpperMargin(2);
        domainAxis.setVisible(false);
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setRange(0, 15);
        rangeAxis.setLowerMargin(3);
        rangeAxis.setUpperMargin(3);
        // Without collection C the visible range is shifted up.
        if (countC <= 0) rangeAxis.setRange(3.5, 18.5);
        rangeAxis.setVisible(false);
        
        // Each label is placed at the coordinates getDataset computed for it.
        for (int i=0; i<iAnnotationSize; i++) {
            XYTextAnnotation annotation = new XYTextAnnotation(strAnnotationTexts[i],
            		dAnnotationXs[i], dAnnotationYs[i]);
            
            Font font = new Font("SansSerif", Font.BOLD, 12);
            
            annotation.setFont(font);
            plot.addAnnotation(annotation);
        }
        
        return chart;
    }

    /** 
     * Builds the bubble dataset, the annotations and the tool tips from the spreadsheet counts.
     */
    protected DefaultXYZDataset getDataset() {
    	// NOTE THE ORDER:
    	// 0:A,    1:B,     2:C,    3:AB,   4:BC,   5:AC,   6:ABC;
    	
		countA = new Double(spreadsheet.getYData(0, 0)).intValue();
		countB = new Double(spreadsheet.getYData(0, 1)).intValue();
		countC = new Double(spreadsheet.getYData(0, 2)).intValue();
		countAB = new Double(spreadsheet.getYData(0, 3)).intValue();
		countBC = new Double(spreadsheet.getYData(0, 4)).intValue();
		countAC = new Double(spreadsheet.getYData(0, 5)).intValue();
		countABC = new Double(spreadsheet.getYData(0, 6)).intValue();
		
		// Example: raw A=5, AB=2, AC=1, ABC=1 gives countA = 5+2+1+1 = 9 and countAB = 2+1 = 3.
		if (!blnIsTradition) {
			countA = countA + countAB + countAC + countABC;
			countB = countB + countAB + countBC + countABC;
			countC = countC + countBC + countAC + countABC;
			countAB += countABC;
			countBC += countABC;
			countAC += countABC;
		}
    	
		double[] values = new double[7];
		values[0] = countA;
		values[1] = countB;
		values[2] = countC;
		values[3] = countAB;
		values[4] = countBC;
		values[5] = countAC;
		values[6] = countABC;
		// Counts only strictly positive values, matching the seven label conditions further down.
		iAnnotationSize = getAnnotationSize(values, values.length);
		strAnnotationTexts = new String[iAnnotationSize];
		dAnnotationXs = new double[iAnnotationSize];
		dAnnotationYs = new double[iAnnotationSize];
		
		// For normalization;
		// NOTE THE NORMALIZATION FACTOR: 2.0.
		// The counts are scaled by the smallest count above 1, capped at 2.
    	double min = getMin(values, values.length, 2);
    	// getMin starts at 2 and only values above 1 can lower it. Integer counts never lie
    	// strictly between 1 and 2, so min comes out as 2. For example, countA=10 gives
    	// aModifier=5.
    	double aModifier = countA/min;
    	double bModifier = countB/min;
    	double cModifier = countC/min;

		values = new double[3];
		values[0] = aModifier;
		values[1] = bModifier;
		values[2] = cModifier;
    	min = getMin(values, values.length, 1);
    	aModifier = aModifier/min;
    	bModifier = bModifier/min;
    	cModifier = cModifier/min;
		// Halves all three together until none exceeds 2, which keeps each diameter 4+modifier
		// within 4 to 6 for non-negative counts. Example: modifiers 5, 2, 1 become 2.5, 1, 0.5,
		// then 1.25, 0.5, 0.25.
		while (aModifier>2 || bModifier>2 || cModifier>2) {
			aModifier = aModifier/2;
			bModifier = bModifier/2;
			cModifier = cModifier/2;
		}
    	
        dataset = new DefaultXYZDataset();
        double[] xA = new double[1];
        double[] yA = new double[1];
        double[] zA = new double[1];
        double[] xB = new double[1];
        double[] yB = new double[1];
        double[] zB = new double[1];
        double[] xC = new double[1];
        double[] yC = new double[1];
        double[] zC = new double[1];

        // The base centres form a triangle: A at (6,9), B at (10,9) and C at (8,6).
        xA[0] = 6; yA[0] = 9; zA[0] = 4+aModifier;		// countA
        xB[0] = 10; yB[0] = 9; zB[0] = 4+bModifier;		// countB
        xC[0] = 8; yC[0] = 6; zC[0] = 4+cModifier;		// countC
        
        // If A and C share nothing, they are pushed apart. A moves to (6.5,11) and C to (9,5), and
        // the larger of AB and BC adds a further half-step nudge.
        if (countAC <= 0 && countABC <= 0) {
        	// A goes up;
        	xA[0] += 0.5; yA[0] += 2;
        	// C goes right and down;
        	xC[0] += 1; yC[0] -= 1;
        	if (countAB > countBC) xA[0] += 0.5;
        	else if (countAB < countBC) yC[0] += 0.5;
        }
        // If B and C share nothing, B moves to (9.5,10.5) and C to (6.5,5), with a tie-break nudge
        // from comparing AC and AB.
        if (countBC <= 0 && countABC <= 0) {
            // B goes left and up;
            xB[0] -= 0.5; yB[0] += 1.5;
            // C goes left and down;
            xC[0] -= 1.5; yC[0] -= 1;
        	if (countAC > countAB) xB[0] += 0.5;
        	else if (countAC < countAB) yC[0] -= 0.5;
        }
        // If A and B share nothing, they move 1 outward and 1 down each, with a further half step
        // chosen by comparing AC and BC.
        if (countAB <= 0 && countABC <= 0) {
        	// A goes left;
        	xA[0] -= 1; yA[0] -= 1;
        	// B goes right;
        	xB[0] += 1; yB[0] -= 1;
        	if (countAC > countBC) xB[0] += 0.5;
        	else if (countAC < countBC) xA[0] -= 0.5;
        }
        // When every pair overlaps but the triple region is empty, C drops one unit to open a gap
        // in the middle.
        if (countABC <= 0 && countAB > 0 && countAC > 0 && countBC > 0) {
        	// C goes down
        	yC[0] -= 1;
        }

        // These nudges apply in every case and stack on the adjustments above.
        if (countAB > countBC) yB[0] += 0.5;
        else if (countAB < countBC) yB[0] -= 0.5;
        
        if (countAC > countAB) yA[0] -= 0.5;
        else if (countAC < countAB) yA[0] += 0.5;

        if (countAC > countBC) { xC[0] -= 0.5; yC[0] += 0.5; }
        else if (countAC < countBC) { xC[0] += 0.5; yC[0] += 0.5; }
        
        // Each series is a {x, y, z} array holding a single item, the layout DefaultXYZDataset
        // expects.
        double[][] seriesA = new double[][]{xA, yA, zA};
        double[][] seriesB = new double[][]{xB, yB, zB};
        double[][] seriesC = new double[][]{xC, yC, zC};
        // Series are added in the order C, B, A and only when the collection has any members. Series
        // indices, and therefore the blue, red and green paints and the tool-tip lists, follow
        // this order and not the letter.
        int size = 0;
        // The label shows the raw spreadsheet value and is placed 1.5 below C's centre.
        if (countC > 0) {
        	strAnnotationTexts[size] = " " + (new Double(spreadsheet.getYData(0, 2))).intValue();
        	dAnnotationXs[size] = xC[0];
        	dAnnotationYs[size] = yC[0]-1.5;
        	size++;
        }
        // The circle is drawn when any region touching C is non-zero, even if C alone is zero.
        if (countC + countBC + countAC + countABC > 0) dataset.addSeries("Collection C", seriesC);
        if (countB > 0) {
        	strAnnotationTexts[size] = " " + (new Double(spreadsheet.getYData(0, 1))).intValue();
        	dAnnotationXs[size] = xB[0]+1.5;
        	dAnnotationYs[size] = yB[0];
        	size++;
        }
        if (countB + countAB + countBC + countABC > 0) dataset.addSeries("Collection B", seriesB);
        if (countA > 0) {
        	strAnnotationTexts[size] = " " + (new Double(spreadsheet.getYData(0, 0))).intValue();
        	dAnnotationXs[size] = xA[0]-1.5;
        	dAnnotationYs[size] = yA[0];
        	size++;
        }
        if (countA + countAB + countAC + countABC > 0) dataset.addSeries("Collection A", seriesA);

        if (countAB > 0) {
        	// Each pair label sits at the midpoint of the two centres, shifted slightly off it.
        	double X = (xA[0] + xB[0])/2;
        	double Y = (yA[0] + yB[0])/2;
        	strAnnotationTexts[size] = " " + (new Double(spreadsheet.getYData(0, 3))).intValue();
        	dAnnotationXs[size] = X;
        	dAnnotationYs[size] = Y+1;
        	size++;
        }
        if (countBC > 0) {
        	double X = (xC[0] + xB[0])/2;
        	double Y = (yC[0] + yB[0])/2;
        	strAnnotationTexts[size] = " " + (new Double(spreadsheet.getYData(0, 4))).intValue();
        	dAnnotationXs[size] = X+0.5;
        	dAnnotationYs[size] = Y;
        	size++;
        }
        if (countAC > 0) {
        	double X = (xC[0] + xA[0])/2;
        	double Y = (yC[0] + yA[0])/2;
        	strAnnotationTexts[size] = " " + (new Double(spreadsheet.getYData(0, 5))).intValue();
        	dAnnotationXs[size] = X-0.5;
        	dAnnotationYs[size] = Y;
        	size++;
        }
        // The triple label is placed between the last three annotations written. With fewer than
        // three earlier labels it is placed at the centre of the three circles.
        if (countABC > 0) {
        	double X, Y;
        	// Takes the midpoint of the last two labels and averages it with the third-to-last.
        	// When all three pairs are positive, those are the AB, BC and AC labels.
        	if (size >= 3) {
        		double X1= (dAnnotationXs[size-2] + dAnnotationXs[size-1])/2;
        		double Y1 = (dAnnotationYs[size-2] + dAnnotationYs[size-1])/2;
        		X = (X1 + dAnnotationXs[size-3])/2;
        		Y = (Y1 + dAnnotationYs[size-3])/2;
        	} else {
        		X = (xA[0] + xB[0] + xC[0])/3;
        		Y = (yA[0] + yB[0] + yC[0])/3;
        	}
        	strAnnotationTexts[size] = " " + (new Double(spreadsheet.getYData(0, 6))).intValue();
        	dAnnotationXs[size] = X;
        	dAnnotationYs[size] = Y-0.7;
        	size++;
        }
        
        // Each series holds one item, so each list's single string is that circle's tool tip.
        // Every list carries the same text, and without C it shows only A, B and AB.
        toolTipLists = new ArrayList[dataset.getSeriesCount()];
        for (int i=0; i<dataset.getSeriesCount(); i++) {
        	toolTipLists[i] = new ArrayList();
        	if (countC <= 0)
        		toolTipLists[i].add("A:" + new Double(spreadsheet.getYData(0, 0)).intValue() + ", " +
        					 "B:" + new Double(spreadsheet.getYData(0, 1)).intValue() + ", " +
        					 "AB:" + new Double(spreadsheet.getYData(0, 3)).intValue());
        	else
                toolTipLists[i].add("A:" + new Double(spreadsheet.getYData(0, 0)).intValue() + ", " +
    					 "B:" + new Double(spreadsheet.getYData(0, 1)).intValue() + ", " +
    					 "C:" + new Double(spreadsheet.getYData(0, 2)).intValue() + ", " +
    					 "AB:" + new Double(spreadsheet.getYData(0, 3)).intValue() + ", " +
    					 "BC:" + new Double(spreadsheet.getYData(0, 4)).intValue() + ", " +
    					 "AC:" + new Double(spreadsheet.getYData(0, 5)).intValue() + ", " +
    					 "ABC:" + new Double(spreadsheet.getYData(0, 6)).intValue());
        }

        return dataset;
    }
    
    /**
     * Counts entries of the first size values that are strictly greater than 0.
     */
    private static int getAnnotationSize(final double[] values, final int size) {
        int iSize = 0;
        for (int i=0; i<size; i++) {
        	if (values[i] > 0) iSize++;
        }
        return iSize;
    }

    /**
     * Starts at defaultMin if it is positive, otherwise at values[0], and only entries above 1 can
     * lower it. Example: {0,5,3} with default 2 returns 2, while the same values with default 0
     * return 0.
     */
    private static double getMin(final double[] values, final int size, final double defaultMin) {
        double min;
        if (defaultMin>0) min = defaultMin;
        else{
        	min = values[0];
        }
        
        if (size > 0) {
            for (int i=0; i<size; i++) {
            	if (values[i]>1) {
            		if (values[i] < min) min = values[i];
            	}
            }
        }
        return min;
    }

	/**
	 * For each Y series i and point j, takes X value j, Y value (i,j) and id j from the
	 * description list. Ids inside the inclusive rectangle are added once each, in first-found
	 * order.
	 */
	public ArrayList getVisibleGeneList(final double minX, final double maxX, final double minY, final double maxY) {
		ArrayList alGeneList = new ArrayList();
		double dX, dY;
		for (int i=0; i<piqSheet.getSpreadsheet().getYNum(); i++) {
			ArrayList<Double> ySeries = piqSheet.getSpreadsheet().getYData(i);
			
			for (int j=0; j<ySeries.size(); j++) {
				dX = piqSheet.getSpreadsheet().getXData(j);
				dY = piqSheet.getSpreadsheet().getYData(i, j);
				String sGeneId = (String) piqSheet.getSpreadsheet().getXDataDescription1().get(j);
				
				if (dX >= minX && dX <= maxX && dY >= minY && dY <= maxY) {
					if (alGeneList.contains(sGeneId)) continue;
					alGeneList.add(sGeneId);
				}
			}
		}
		return alGeneList;
	}
	 
    /**
     * Adds the lists in series index order so each list lines up with its circle. It needs dataset
     * and toolTipLists, which getDataset sets.
     */
    private CustomXYToolTipGenerator getToolTips() {
        CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();
        for (int i=0; i<dataset.getSeriesCount(); i++) {	
        	ttGen.addToolTipSeries(toolTipLists[i]);
        }
        return ttGen;
    }
}
