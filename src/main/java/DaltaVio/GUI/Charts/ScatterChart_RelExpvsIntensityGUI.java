/*
 * Extends the quant score validation window with a list of reference groups and redraws the chart
 * from the parent's data. The constructor adds the reference widgets and rebuilds the options
 * panel around them. setSourceData fills and selects the runs, and setReferenceGroups fills the
 * groups, selects the current ones and calls showChart. showChart reads the cut-off, the runs and
 * the reference groups, then getScatterChart fetches a spreadsheet from the parent and stores a
 * new chart in scChart. The spreadsheet export and the in-view selection both read that field, so
 * they follow the most recent draw.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

// Window of the MS1 quant validation chart: peptide relative expression against species intensity for the chosen runs and reference groups.
// The window is the quant score one with a reference group list added; shading is by quant score.
public class ScatterChart_RelExpvsIntensityGUI extends ScatterChart_RelExpvsXICScoreGUI{

	/**
	 * Set anew by getScatterChart on every draw; the export and selection methods use whichever
	 * chart was built last.
	 */
	private ScatterChart_RelExpvsIntensity scChart;
	/** true: points are shaded by XIC score (lower is better), false: by isotope score (higher is better). */
	private boolean bIsXICScore;
	private JLabel jLabelRef;
	private JScrollPane jScrollPaneRef;
	private JList jListRefGroups;
	
	/**
	 * bIsXICScore and the reference widgets are assigned only after the superclass constructor has
	 * returned, so they are still unset while it runs.
	 */
	public ScatterChart_RelExpvsIntensityGUI(ProteinSetViewer _parent, boolean _bIsXICScore){
		super(_parent);
		bIsXICScore = _bIsXICScore;
		jLabelRef = new JLabel();
		jScrollPaneRef = new JScrollPane();
		jListRefGroups = new JList();
		jLabelRef.setText("<html><center>Reference Groups</center></html>");
		jLabelRef.setFont(new Font("Tahoma",1,12));
		jScrollPaneRef.setViewportView(jListRefGroups);
		jCheckBoxShadeExpression.setText("Shade By Quant Score");
		jLabelMinSig.setText("Score Cutoff");
		// The starting cut-off follows the score direction: 0.05 when low XIC scores are better,
		// 0.9 when high isotope scores are better.
		jTextFieldMinSig.setText(bIsXICScore ? "0.05" : "0.9");
		setTitle("DaltaVio - Peptide Relative Expression Versus Species Intensity (Dot)");

		// The options panel again, with the reference groups under the runs.
		jPanelComponentHolder.removeAll();
		// The panel is emptied, so every inherited control must be added back to this layout or it
		// disappears; GroupLayout also needs each component in both the horizontal and the
		// vertical group.
		GroupLayout jPanelComponentHolderLayout = new GroupLayout((javax.swing.JComponent)jPanelComponentHolder);
		jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
		jPanelComponentHolderLayout.setHorizontalGroup(jPanelComponentHolderLayout.createParallelGroup()
		    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
		        .addContainerGap()
		        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE))
		    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
		    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
		        .addContainerGap()
		        .addComponent(jLabelRef, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE))
		    .addComponent(jScrollPaneRef, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
		    .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
		        .addGap(16)
		        .addComponent(jLabelMinSig)
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(jTextFieldMinSig, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
		        .addContainerGap(GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE))
		    .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
		        .addComponent(jCheckBoxShadeExpression, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
		        .addContainerGap())
		    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
		        .addGap(25)
		        .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
		        .addContainerGap(26, Short.MAX_VALUE)));
		// Top to bottom: runs label and list, reference label and a 110-pixel reference list, the
		// shading box, the cut-off row, then the View button.
		jPanelComponentHolderLayout.setVerticalGroup(jPanelComponentHolderLayout.createParallelGroup()
		    .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
		        .addContainerGap()
		        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		        .addGap(18)
		        .addComponent(jLabelRef, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(jScrollPaneRef, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
		        .addGap(18)
		        .addComponent(jCheckBoxShadeExpression)
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		            .addComponent(jTextFieldMinSig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		            .addComponent(jLabelMinSig))
		        .addGap(40)
		        .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
		        .addGap(165)));
	}

	protected void jMenuItemExportPlotActionPerformed(ActionEvent evt) {
		// A fixed name is used rather than one built from a data source, and only when no name is
		// set yet, so a name chosen earlier is kept.
		if (defaultImageName.equals("")){
			defaultImageName = "RelExpvsIntensity_scatterchart.png";
		}
		super.jMenuItemExportPlotActionPerformed(evt);
	}

	protected void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt) {
		// The chooser opens at the last folder only when that folder still exists.
		String startDir = defaultDir;
		if (!new File(defaultDir).exists()){
			startDir = null;
		}
		JFileChooser chooser = new JFileChooser(startDir);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY );
		chooser.setMultiSelectionEnabled(false);
		int c = chooser.showSaveDialog(this);
		if (c == JFileChooser.APPROVE_OPTION){
			// The chosen folder becomes the new default even if the write below fails.
			defaultDir = chooser.getSelectedFile().getAbsolutePath();
			try{
				// The file name is fixed, and FileOutputStream truncates an existing file, so a
				// file with this name in the folder is replaced without asking.
				File outFile = new File(defaultDir+File.separatorChar+"RelExpvsIntensity_scatterchart.txt");
				OutputStream fout = new FileOutputStream(outFile);
				OutputStream bout = new BufferedOutputStream(fout);
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
				scChart.exportSpreadsheet(out);
				out.flush();
				out.close();
			
			}catch(IOException e){
				JOptionPane.showMessageDialog(this,"Error writing spreadsheet: "+e.getMessage());
			}
		}
	}

	/**
	 * Lists the source files (runs) the chart can be drawn for, given as an array or a collection,
	 * and selects all of them.
	 */
	public void setSourceData(Object _objSourceData){
		Object[] values;
		// A collection is turned into an array; any other argument must already be an Object array
		// or the cast throws ClassCastException.
		if (_objSourceData instanceof java.util.Collection) values = ((java.util.Collection)_objSourceData).toArray();
		else values = (Object[])_objSourceData;
		jListComparisonGroups.setListData(values);
		// Selects every entry: for three runs the indices are {0, 1, 2}.
		int[] indices = new int[values.length];
		for (int i=0; i<values.length; i++){
			indices[i] = i;
		}
		jListComparisonGroups.setSelectedIndices(indices);
	}

	/**
	 * Lists the quant groups, selects the current reference groups (an array or a collection of
	 * names) and draws the chart.
	 */
	public void setReferenceGroups(String[] _sGroups, Object _objCurRefGroups){
		jListRefGroups.setListData(_sGroups);
		// Brings the current groups to one list whether they come as a collection, an array or a
		// single value; null leaves it empty.
		java.util.List alCur = new ArrayList();
		if (_objCurRefGroups instanceof java.util.Collection) alCur.addAll((java.util.Collection)_objCurRefGroups);
		else if (_objCurRefGroups instanceof Object[]) alCur.addAll(java.util.Arrays.asList((Object[])_objCurRefGroups));
		else if (_objCurRefGroups != null) alCur.add(_objCurRefGroups);
		ArrayList<Integer> alIndices = new ArrayList<Integer>();
		// Only names present in _sGroups are matched, by equals. For groups {A, B, C} and current
		// "B" this selects index 1; names not in the list are dropped.
		for (int i=0; i<_sGroups.length; i++){
			if (alCur.contains(_sGroups[i])) alIndices.add(i);
		}
		int[] indices = new int[alIndices.size()];
		for (int i=0; i<indices.length; i++) indices[i] = alIndices.get(i);
		jListRefGroups.setSelectedIndices(indices);
		// Draws at once; if nothing matched, showChart stops after the warning in
		// getSelectedRefGroups.
		showChart();
	}

	/**
	 * The selected reference groups, or null after warning the user when none is selected.
	 */
	private String[] getSelectedRefGroups(){
		Object[] objSelected = jListRefGroups.getSelectedValues();
		if (objSelected.length == 0){
			JOptionPane.showMessageDialog(this,"You must select at least one reference group");
			return null;
		}
		String[] sGroups = new String[objSelected.length];
		// The list is filled only from String arrays in setReferenceGroups, so each selected value
		// casts to String.
		for (int i=0; i<objSelected.length; i++) sGroups[i] = (String)objSelected[i];
		return sGroups;
	}

	private JFreeChart getScatterChart(String[] _sSourceFiles, String[] _sRefGroups, double dMinSig){
		SpreadsheetData sheet = parent.getRelExpvsIntensitySpreadsheet(_sSourceFiles, _sRefGroups);
		scChart = new ScatterChart_RelExpvsIntensity(sheet);
		JFreeChart chart = scChart.createChart(dMinSig, jCheckBoxShadeExpression.isSelected(), bIsXICScore);
		return chart;
	}
	
	/**
	 * As the quant score chart's, with the reference groups; the parent is told of this chart as the
	 * intensity one.
	 */
	protected void showChart(){
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		// This value is kept when shading is off or the field is empty; a cut-off that does not
		// parse ends the method with no new chart and no message.
		double dMinSig = 10000000;
		try {
			if (jCheckBoxShadeExpression.isSelected()
					&& (!jTextFieldMinSig.getText().equals(""))){
				dMinSig = Double.parseDouble(jTextFieldMinSig.getText());
			}
		} catch (Exception e) {
			setCursor(Cursor.getDefaultCursor());
			return;
		}
		String[] sSourceFiles = getSelectedSourceFiles();
		// The short-circuit asks for reference groups only when runs were obtained, so their
		// warning is not shown after the runs step has already failed.
		String[] sRefGroups = (sSourceFiles == null) ? null : getSelectedRefGroups();
		if (sSourceFiles != null && sRefGroups != null) {
			// When either selection is missing, the old panel and the export menu state stay as
			// they were.
			chartPanel = new ChartPanel(getScatterChart(sSourceFiles,sRefGroups,dMinSig));
			chartPanel.addChartMouseListener(this);
			// Registration happens after the listener is added and before the panel is shown,
			// using the same panel that selectGenesInView later reads.
			parent.updateChartStruct(this);// let parent know it has a live chart
			setPeptideMenu(chartPanel);
			jSplitPane1.setRightComponent(chartPanel);
			jMenuItemExportPlot.setEnabled(true);
			jMenuItemExportSpreadsheet.setEnabled(true);
		}
		
		setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void selectGenesInView(){
		// The axis bounds reflect the current zoom, so only points inside the visible window are
		// chosen; chartPanel and scChart come from the same draw, which keeps the bounds and the
		// data in step.
		XYPlot plot = (XYPlot)chartPanel.getChart().getPlot();
		double dMinX = plot.getDomainAxis().getLowerBound();
		double dMaxX = plot.getDomainAxis().getUpperBound();
		double dMinY = plot.getRangeAxis().getLowerBound();
		double dMaxY = plot.getRangeAxis().getUpperBound();
		ArrayList alGenes = scChart.getVisibleGeneList(dMinX, dMaxX, dMinY, dMaxY);
		// The list goes to the parent's quant peptide selection, not the protein selection used by
		// the other charts.
		parent.processSelectQuantPeptidesByID(alGenes);
	}

}
