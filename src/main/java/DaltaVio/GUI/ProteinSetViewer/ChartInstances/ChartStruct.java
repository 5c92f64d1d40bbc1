package DaltaVio.GUI.ProteinSetViewer.ChartInstances;

import DaltaVio.GUI.Charts.ClusterChartGUI;
import DaltaVio.GUI.Charts.MS1SpectralViewerGUI;
import DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsIntensityGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsLogPValueGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsProteinGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsXICScoreGUI;
import DaltaVio.GUI.Charts.SpectralViewerGUI;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * Class for storing a list of Charts so that they can be disposed after
 * re-initializing a new dataset.
 */

public class ChartStruct {
	/**
	 * Store shortcut references to charts to keep their settings save-able
	 * across instantiation
	 */
	public NRPepsByTheoMrChartGUI nrPepsByTheoMrChartGUI;
	public MS1SpectralViewerGUI ms1SpectralViewerGUI;
	public ScatterChart_RelExpvsIntensityGUI relExpvsIntensityGUI;
	public ScatterChart_RelExpvsXICScoreGUI relExpvsXICScoreGUI;
	public ClusterChartGUI clusterChartGUI;
	public ScatterChart_RelExpvsProteinGUI relExpvsProteinGUI;
	public SpectralViewerGUI ms2SpectralViewerGUI;
	public ScatterChart_RelExpvsLogPValueGUI relExpvsLogPValueGUI;
	
	/**
	 * Array for storing charts in order to release all charts
	 */
	private ArrayList<Object> allChartsList = new ArrayList<Object>();
	/**
	 * Seperate list for storing ion chromatograms. Support for grouped display 
	 * so we have to do some extra book keeping.
	 */
	private ArrayList<Object> ionChromatogramsList = new ArrayList<Object>();
	/**
	 * Set the grid size to display chromatograms in. This is relative to the 
	 * default display on the computer. The default resolution should be 
	 * determined from the displayed returned from the OS.
	 */
	private int[] gridSize = new int[] {3, 2};
	
	
	/**
	 * Updates with the supplied window the list of charts so that they 
	 * can be managed.
	 * @param newChart MS2 spectral viewer chart
	 */
	public void cloneMS2SpectralViewerGUISettings(SpectralViewerGUI newChart) {
		/**
		 * Check for settings from previous instances
		 */	
		allChartsList.add(newChart);
		
		// The chart is tracked for disposal before this check, so the first instance is released
		// too, even though it has no settings to inherit.
		if(this.ms2SpectralViewerGUI == null) return;
		
		newChart.setAIons(ms2SpectralViewerGUI.getAIons());
		newChart.setBIons(ms2SpectralViewerGUI.getBIons());
		newChart.setCIons(ms2SpectralViewerGUI.getCIons());
		newChart.setXIons(ms2SpectralViewerGUI.getXIons());
		newChart.setYIons(ms2SpectralViewerGUI.getYIons());
		newChart.setZIons(ms2SpectralViewerGUI.getZIons());
		newChart.setPlus1(ms2SpectralViewerGUI.getPlus1());
		newChart.setPlus2(ms2SpectralViewerGUI.getPlus2());
		newChart.setPlus3(ms2SpectralViewerGUI.getPlus3());
		newChart.setPlus4(ms2SpectralViewerGUI.getPlus4());
		newChart.setVerticalLabels(ms2SpectralViewerGUI.getVerticalLabels());
		// The full list of neutral losses is passed together with the selected indices, so the
		// indices are read against that same list.
		newChart.setAllNeutralLosses(ms2SpectralViewerGUI.getAllNeutralLosses(), 
				ms2SpectralViewerGUI.getSelectedNeutralLossIndices());
		newChart.setFragTolerance(ms2SpectralViewerGUI.getFragTolerance());
		newChart.setLabelMz(ms2SpectralViewerGUI.getLabelMz());
		newChart.setLabelRegionOnly(ms2SpectralViewerGUI.getLabelRegionOnly());
		newChart.setLabelReporterIons(ms2SpectralViewerGUI.getLabelReporterIons());
		newChart.setMinIntPercentile(ms2SpectralViewerGUI.getMinIntPercentile());
		// The divider location is copied here, and the pane is adjusted again afterwards by
		// resetBottomPaneDividor.
		newChart.setDividerLocation(ms2SpectralViewerGUI.getDividerLocation());	
		// Size and location are copied last among the plain settings, so a new window opens where
		// the previous one was.
		newChart.setDimension(ms2SpectralViewerGUI.getDimension());
		newChart.setLocation(ms2SpectralViewerGUI.getLocation());
		
		
		/**
		 * Extra setting which need be set after the fact
		 */
		newChart.resetBottomPaneDividor();
	}
	/**
	 * This stores the chart whose settings the next cloneMS2SpectralViewerGUISettings call copies.
	 * Until it is set, clones keep their own defaults.
	 */
	public void setMS2SpectralViewerGUISettings(SpectralViewerGUI newChart) {
		this.ms2SpectralViewerGUI = newChart;
	}
	
	
	/*****************
	 * RelativeExpressionVsProteinGUISettings
	 ****************/
	public void cloneRelativeExpressionVsProteinGUISettings(ScatterChart_RelExpvsProteinGUI newChart) {
		allChartsList.add(newChart);
		if(this.relExpvsProteinGUI == null) return;
		// The full group lists go with their selected indices, so a selection stays consistent
		// with the groups it indexes.
		newChart.setCompGroups(this.relExpvsProteinGUI.getAllCompGroups(), this.relExpvsProteinGUI.getSelectedCompGroupIndices());
		newChart.setRefGroups(this.relExpvsProteinGUI.getAllRefGroups(), this.relExpvsProteinGUI.getSelectedRefGroupIndices());
		
		newChart.setSelectedDataSourceIndex(this.relExpvsProteinGUI.getSelectedDataSourceIndex());
		newChart.setShadeByExpression(this.relExpvsProteinGUI.getShadeByExpression());
		newChart.setMinSigValue(this.relExpvsProteinGUI.getMinSigValue());
		newChart.setShowAllGroups(this.relExpvsProteinGUI.getShowAllGroups());
		newChart.setOrderBySelectedIndex(this.relExpvsProteinGUI.getOrderBySelectedIndex());
		
		newChart.setDimension(this.relExpvsProteinGUI.getDimension());
		newChart.setLocation(this.relExpvsProteinGUI.getLocation());
	
	}
	/**
	 * This stores the template for cloneRelativeExpressionVsProteinGUISettings. While it is null,
	 * the clone only tracks the new chart.
	 */
	public void setRelativeExpressionVsProteinGUISettings(ScatterChart_RelExpvsProteinGUI newChart) {
		this.relExpvsProteinGUI = newChart;
	}
	
	/*****************
	 * ClusterChartGUI
	 ****************/
	public void cloneRelativeExpressionClusterChartGUISettings(ClusterChartGUI newChart) {
		allChartsList.add(newChart);
		if(this.clusterChartGUI == null) return;
		newChart.setCompGroups(this.clusterChartGUI.getAllCompGroups(), 
				this.clusterChartGUI.getSelectedCompGroupIndices());
		
		newChart.setRefGroups(this.clusterChartGUI.getAllRefGroups(), 
				this.clusterChartGUI.getSelectedRefGroupIndices());
		
		newChart.setSelectedDataSourceIndex(this.clusterChartGUI.getSelectedDataSourceIndex());
		newChart.setShadeByPVal(this.clusterChartGUI.getShadeByPVal());
		newChart.setShowStdDev(this.clusterChartGUI.getShowStdDev());
		newChart.setShowAllGroups(this.clusterChartGUI.getShowAllGroups());
		newChart.setShowConnections(this.clusterChartGUI.getShowConnections());
		
		newChart.setDimension(this.clusterChartGUI.getDimension());
		newChart.setLocation(this.clusterChartGUI.getLocation());
		
		// There hiererchy splitpane location
		newChart.setLastSplitPosition(this.clusterChartGUI.getLastSplitPosition());
	}
	/**
	 * This stores the template for cloneRelativeExpressionClusterChartGUISettings. While it is
	 * null, the clone only tracks the new chart.
	 */
	public void setRelativeExpressionClusterChartGUISettings(ClusterChartGUI newChart) {
		this.clusterChartGUI = newChart;
	}
	
	
	
	
	/*****************
	 * MS1SpectralViewerGUI
	 ****************/
	public void cloneMS1SpectralViewerGUISettings(MS1SpectralViewerGUI newChart) {
		allChartsList.add(newChart);
		if(this.ms1SpectralViewerGUI == null) return;
		newChart.setMinIntPercentile(this.ms1SpectralViewerGUI.getMinIntPercentile());
		newChart.setLabelMz(this.ms1SpectralViewerGUI.getLabelMz());
		newChart.setAutoZoom(this.ms1SpectralViewerGUI.getAutoZoom());
		newChart.setLabelPrecursors(this.ms1SpectralViewerGUI.getLabelPrecursors());
		newChart.setLabelAllPrecursors(this.ms1SpectralViewerGUI.getLabelAllPrecursors());
		newChart.setLabelPrecursorsRegardless(this.ms1SpectralViewerGUI.getLabelPrecursorsRegardless());
		newChart.setShowProfile(this.ms1SpectralViewerGUI.getShowProfile());
		newChart.setTheoreticalDistributionEnabled(
				this.ms1SpectralViewerGUI.getTheoreticalDistributionEnabled());
		newChart.setShowTheoreticalDistribution(
				this.ms1SpectralViewerGUI.getShowTheoreticalDistribution());
		newChart.setVerticalLabels(ms1SpectralViewerGUI.getVerticalLabels());
		newChart.setMinIntPercentile(
				this.ms1SpectralViewerGUI.getMinIntPercentile());
		
		newChart.setDimension(this.ms1SpectralViewerGUI.getDimension());
		newChart.setLocation(this.ms1SpectralViewerGUI.getLocation());
		
		newChart.setLastSplitPosition(this.ms1SpectralViewerGUI.getLastSplitPosition());
		
	}
	/**
	 * This stores the template for cloneMS1SpectralViewerGUISettings. While it is null, the clone
	 * only tracks the new chart.
	 */
	public void setMS1SpectralViewerGUISettings(MS1SpectralViewerGUI newChart) {
		this.ms1SpectralViewerGUI = newChart;
	}
	
	
	
	
	
	/*****************
	 * NRPeptidesByTheoreticalMrChartGUI
	 ****************/
	public void setNRPepsByTheoMrChartGUI(NRPepsByTheoMrChartGUI newChart) {
		// This stores the template for cloneNRPepsByTheoMrChartGUISettings, which reads it on the
		// next new chart. Every ion chromatogram window shown passes here, so it is also listed,
		// once, for groupIonChromatograms.
		this.nrPepsByTheoMrChartGUI = newChart;
		if(!ionChromatogramsList.contains(newChart)) ionChromatogramsList.add(newChart);
	}
	public void cloneNRPepsByTheoMrChartGUISettings(NRPepsByTheoMrChartGUI newChart) {
		allChartsList.add(newChart);
		// With no earlier chart to copy from, the new chart is still shown. In both paths it is
		// made visible only after any settings are applied.
		if(this.nrPepsByTheoMrChartGUI == null) {
			newChart.setVisible(true);
			return;
		}
		newChart.setShowObserved(this.nrPepsByTheoMrChartGUI.getShowObserved());
		newChart.setShowCorrected(this.nrPepsByTheoMrChartGUI.getShowCorrected());
		newChart.setShowSmoothed(this.nrPepsByTheoMrChartGUI.getShowSmoothed());
		newChart.setShowBackground(this.nrPepsByTheoMrChartGUI.getShowBackground());
		newChart.setLabelPeptideIds(this.nrPepsByTheoMrChartGUI.getLabelPeptideIds());
		newChart.setLabelQuantScans(this.nrPepsByTheoMrChartGUI.getLabelQuantScans());
		newChart.setShowLegend(this.nrPepsByTheoMrChartGUI.getShowLegend());
		newChart.setVisSpecies(this.nrPepsByTheoMrChartGUI.getVisSpecies());
		newChart.setAlignShifted(this.nrPepsByTheoMrChartGUI.getAlignShifted());
		newChart.setShowQuantPeptidesOnly(this.nrPepsByTheoMrChartGUI.getShowQuantPeptidesOnly());
		newChart.setVisible(true);
	}
	
	
	/*****************
	 * LogPValue
	 ****************/
	public void setRelExpvsLogPValueGUI(ScatterChart_RelExpvsLogPValueGUI newChart) {
		// This stores the template for cloneRelExpvsLogPValueGUI. While it is null, the clone only
		// tracks the new chart.
		this.relExpvsLogPValueGUI = newChart;
	}
	public void cloneRelExpvsLogPValueGUI(ScatterChart_RelExpvsLogPValueGUI newChart) {
		allChartsList.add(newChart);
		if(this.relExpvsLogPValueGUI == null) return;
		newChart.setCompGroups(this.relExpvsLogPValueGUI.getAllCompGroups(), 
				this.relExpvsLogPValueGUI.getSelectedCompGroupIndices());
		
		newChart.setRefGroups(this.relExpvsLogPValueGUI.getAllRefGroups(), 
				this.relExpvsLogPValueGUI.getSelectedRefGroupIndices());
		
		newChart.setShadeByPVal(this.relExpvsLogPValueGUI.getShadeByPVal());
		newChart.setShowStdDev(this.relExpvsLogPValueGUI.getShowStdDev());
		newChart.setShowAllGroups(this.relExpvsLogPValueGUI.getShowAllGroups());
		
		newChart.setDimension(this.relExpvsLogPValueGUI.getDimension());
		newChart.setLocation(this.relExpvsLogPValueGUI.getLocation());
		
		// There hiererchy splitpane location
		newChart.setLastSplitPosition(this.relExpvsLogPValueGUI.getLastSplitPosition());
	}	
	
	
	
	/**
	 * This must be set before cloneRelExpvsIntensityGUI runs, because that method reads it
	 * unconditionally.
	 */
	public void setRelExpvsIntensityGUI(ScatterChart_RelExpvsIntensityGUI newChart) {
		this.relExpvsIntensityGUI = newChart;
	}
	public void cloneRelExpvsIntensityGUI(ScatterChart_RelExpvsIntensityGUI newChart) {
		
		// The stored chart is read with no null check, so setRelExpvsIntensityGUI must have been
		// called before this. The new chart is tracked only after the copy succeeds.
		newChart.setShadeByValue(this.relExpvsIntensityGUI.getShadeByValue());
		newChart.setMinShadeValue(this.relExpvsIntensityGUI.getMinShadeValue());
		newChart.setSelectedSourceFiles(this.relExpvsIntensityGUI.getSelectedSourceFiles());
		allChartsList.add(newChart);
	}
	
	
	
	/**
	 * This must be set before cloneRelExpvsXICScoreGUI runs, because that method reads it
	 * unconditionally.
	 */
	public void setRelExpvsXICScoreGUI(ScatterChart_RelExpvsXICScoreGUI newChart) {
		this.relExpvsXICScoreGUI = newChart;
	}
	public void cloneRelExpvsXICScoreGUI(ScatterChart_RelExpvsXICScoreGUI newChart) {
		
		// The stored chart is read with no null check, so setRelExpvsXICScoreGUI must have been
		// called before this. The new chart is tracked only after the copy succeeds.
		newChart.setShadeByValue(this.relExpvsXICScoreGUI.getShadeByValue());
		newChart.setMinShadeValue(this.relExpvsXICScoreGUI.getMinShadeValue());
		newChart.setSelectedSourceFiles(this.relExpvsXICScoreGUI.getSelectedSourceFiles());
		allChartsList.add(newChart);
	}
	
	
	
	/**
	 * Todo: Consider switching to single frame rather than array list by defining
	 * the dispose behaviour in each of the respective charts
	 */
	public void trackChartForDisposal(Object chart) {
		// Any object may be passed, but disposeAllCharts can only close JFrame instances. Other
		// objects just log a message there.
		allChartsList.add(chart);
	}
	public void disposeAllCharts() {
		for(int i = 0; i < allChartsList.size(); i++) {
			// Each entry is cast to JFrame. A failed cast or a failed dispose is caught per entry,
			// so the rest of the list is still disposed. The list is cleared afterwards, so a later
			// call does not dispose the same frames again.
			try {
			((JFrame) allChartsList.get(i)).dispose();
			} catch(Exception e) {
				System.out.println("Could not close of chart. Probably already disposed of.");
			}
		}
		allChartsList.clear();
		// This only requests a collection once the frames are released. The charts stay referenced
		// by the template fields.
		Runtime.getRuntime().gc();
	}
	
	
	
	/**
	 * Utility methods for grouping ion chromatograms instances in grid
	 */
	public void groupIonChromatograms() {
		// First remove invisible frames
		removedInvisibleIonFrames();
		
		// The list has already been pruned of closed frames, so indices map to consecutive grid
		// cells.
		for(int i = 0; i < ionChromatogramsList.size(); i++) {
			Point point = getFramePosition(i);
			((JFrame)ionChromatogramsList.get(i)).setSize(getFrameSizeForGrid());
			((JFrame)ionChromatogramsList.get(i)).setLocation(point.x, point.y);
			((JFrame)ionChromatogramsList.get(i)).setFocusable(true);
		}
	}
	/**
	 * Catches frames which have because they been closed need to be removed 
	 * from list
	 */
	public void removedInvisibleIonFrames() {
		// Stepping i back after a removal keeps the next element, which shifts into slot i, from
		// being skipped. An invisible frame is dropped, and so is anything that throws, such as an
		// entry that is not a JFrame.
		for(int i = 0; i < ionChromatogramsList.size(); i++) {
			try {
				if( ((JFrame)ionChromatogramsList.get(i)).isVisible() == false) {
					ionChromatogramsList.remove(i);
					i--;
				}
			} catch (Exception e) {
				// Just remove invalid frame from frame list
				ionChromatogramsList.remove(i);
				// The same step back as above, so removing an entry that throws does not skip its
				// neighbour.
				i--;
			}	
		}
			
	}
	

	private Point getFramePosition(int frame) {
		// This is the number of cells in one full grid, 3 * 2 = 6 by default.
		int maxNumberOfFrames = gridSize[0] * gridSize[1];
		// Remap frame if frame is greater than the total number of frames in the grid
		int framePositionInGrid = frame;
		// Frames past the grid capacity wrap around and stack on earlier cells. With the 3x2 grid,
		// frame 7 maps to cell 1.
		if(frame >= maxNumberOfFrames) framePositionInGrid = frame % maxNumberOfFrames;
		// The column comes from the cell index modulo the column count. With 3 columns, cell 4
		// lands in column 1.
		int gridx = framePositionInGrid % gridSize[0];
		int positionX = (int)getFrameSizeForGrid().getWidth() * gridx;
		int gridy = 0;
		int positionY = 0;
		// Row index within the grid, clamped to the last row
		if(framePositionInGrid > 0) gridy = framePositionInGrid / gridSize[0];
		// Keeps the row inside the grid. After the wrap above, the row index is already at most
		// rows - 1.
		if(gridy > gridSize[1]-1) gridy = gridSize[1]-1;
		// Cell 0 keeps Y at 0. Every other cell gets row times cell height, so cell 4 on a
		// 1920x1080 display gives 1 * 540 = 540.
		if(framePositionInGrid > 0) positionY = (int)getFrameSizeForGrid().getHeight() * gridy;
		System.out.println("Grid coordinates: (" + gridx + ", " + gridy + ")");
		System.out.println("Frame position: " + framePositionInGrid);
		return new Point(positionX, positionY); 
	}
	/**
	 * Each cell is the first display's size divided by the grid. For 1920x1080 and a 3x2 grid, a
	 * cell is 640x540. Integer casts truncate any remainder.
	 */
	private Dimension getFrameSizeForGrid() {
		Dimension dim = getDisplayResolution(0);
		return new Dimension((int)(dim.getWidth() / gridSize[0]), 
				(int)(dim.getHeight() / gridSize[1]));
	}
	/**
	 * Returns the resolution of the given display, falling back to the
	 * first display if it does not exist.
	 */
	private Dimension getDisplayResolution(int display) {
		GraphicsEnvironment ge = 
				GraphicsEnvironment.getLocalGraphicsEnvironment();
	    GraphicsDevice[] gs = ge.getScreenDevices();
	    DisplayMode dm = null;
	    // An index beyond the available screens falls back to display 0, so at least one screen
	    // device must exist.
	    if (display < gs.length) {
	      dm = gs[display].getDisplayMode();
	    } else {
	      dm = gs[0].getDisplayMode();
	    }
		return new Dimension(dm.getWidth(), dm.getHeight());
	}
}
