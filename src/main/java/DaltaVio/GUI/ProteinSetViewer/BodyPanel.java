/*
 * Builds a tabbed panel with a peptide table, a protein table and a "2D Gel" chart tab, and passes
 * viewer events up to the owning ProteinSetViewer tagged with this panel's index. The constructor
 * stores the data lists, chart panel and scroll size before calling initComponents, which uses all
 * of them to build the tabs and both tables. A tab change listener records whether the Peptides
 * tab is showing. Select-all, copy and clear then act on the protein table whenever any other tab
 * is selected, including the chart tab. repaint sizes each table's columns to its scroll pane
 * before repainting.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Test.Controller;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumnModel;

public class BodyPanel extends javax.swing.JPanel
{
	TableColumnModel tcm;
	PeptideViewerTable peptideviewertable;
	ProteinViewerTable proteinviewertable;
	Controller cont = new Controller();
	
	ArrayList<ArrayList> arProteinData;
	ArrayList<ArrayList> arPeptideData;
	
	ProteinSetViewer parent = null;
	int iPanelIndex;
	/**
	 * Starts false, which matches the Peptides tab being selected first. Only the tab listener
	 * changes it, and it becomes true for both the Proteins and 2D Gel tabs.
	 */
	boolean bProtTableVisible;
	
	Dimension scrollSize;
	JPanel chartPanel;
	
	public BodyPanel( ProteinSetViewer _parent, int _iPanelIndex, ArrayList<ArrayList> arProteinData, ArrayList<ArrayList> arPeptideData, 
		JPanel _chartPanel, Dimension _scrollSize ) 
	{
		// All fields must be set before initComponents runs, because it reads scrollSize,
		// chartPanel and both data lists.
		parent = _parent;		
		iPanelIndex = _iPanelIndex;
		this.arProteinData = arProteinData;
		this.arPeptideData = arPeptideData;
		chartPanel = _chartPanel;
		scrollSize = _scrollSize;
		initComponents();
	}
	
	public void repaint()
	{
		// Null checks are needed because setBackground in initComponents triggers repaint before
		// either table or its scroll pane exists. A non-null table also means its scroll pane has
		// been created.
		if ( peptideviewertable != null )
		{
			// The table gets its enclosing scroll pane so it can size its columns to it before the
			// table and the pane are repainted and revalidated.
			peptideviewertable.setColumnWidth(jScrollPane1);
			peptideviewertable.repaint();
			peptideviewertable.validate();
			jScrollPane1.repaint();
			jScrollPane1.validate();
		}		
		
		if ( proteinviewertable != null )
		{		
			proteinviewertable.setColumnWidth(jScrollPane2);		
			proteinviewertable.repaint();
			proteinviewertable.validate();
			jScrollPane2.repaint();
			jScrollPane2.validate();
		}
		
		super.repaint();
	}
	
	public int getPeptideScrollbarValue()
	{
		// Gives the peptide table's vertical scroll position in pixels, whichever tab is showing.
		return jScrollPane1.getVerticalScrollBar().getValue();
	}
	
	public void processProteinViewerEvent( Object _objValue )
	{
		// Each forwarding method adds iPanelIndex so the parent can tell which of its body panels
		// raised the event.
		parent.processProteinViewerEvent( iPanelIndex, _objValue );
	}
	
	public void processPeptideViewerEvent( Object _objValue1, Object _objValue2, Object _objValue3, boolean _bNewWindow, int _iRowNum, Object _caller )
	{
		parent.processPeptideViewerEvent( iPanelIndex, _objValue1, _objValue2, _objValue3, _bNewWindow, _iRowNum, _caller );
	}
	
	
	public void processPeptideViewerEventForMS1QuantScanViewer( Object _objValue1, Object _objValue2, Object _objValue3 )
	{
		parent.processPeptideViewerEventForMS1QuantScanViewer( iPanelIndex, _objValue1, _objValue2, _objValue3 );
	}
	
	
	
	public void processPeptideViewerEventForMS1QuantPeptideInfoViewer( Object _objValue1, Object _objValue2, Object _objValue3 )
	{
		parent.processPeptideViewerEventForMS1QuantPeptideInfoViewer( iPanelIndex, _objValue1, _objValue2, _objValue3 );
	}
	
	public void processPeptideViewerEventForMS1QuantXICViewer( Object _objValue1, Object _objValue2, Object _objValue3, int _iRowNum, boolean _bNewWindow, Object _caller )
	{
		parent.processPeptideViewerEventForMS1QuantXICViewer( iPanelIndex, _objValue1, _objValue2, _objValue3, _iRowNum, _bNewWindow, _caller );
	}
	
	public ProteinViewerTable getProteinViewerTable()
	{
		return proteinviewertable;
	}
	
	public PeptideViewerTable getPeptideViewerTable()
	{
		return peptideviewertable;
	}	
	
	/**
	* This method is called from within the constructor to
	* initialize the form.
	*/
	public void initComponents() 
	{
		jTabbedPane1 = new javax.swing.JTabbedPane();
		jPanel1 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();


		setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jTabbedPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jTabbedPane1.setToolTipText("Body");
		
		jPanel1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jScrollPane1 = new javax.swing.JScrollPane();
		
		jScrollPane1.setSize(scrollSize);
		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		
		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Minimum is the default size, preferred is 703 by 438 and maximum is Short.MAX_VALUE, so
		// the scroll pane stretches with the tab.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
				.add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
				.add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE))
		);
		
		// Tabs are added in a fixed order: Peptides at index 0, Proteins at 1, 2D Gel at 2.
		// setChartPanel relies on the chart being at index 2.
		jTabbedPane1.addTab("Peptides", jPanel1);

		jPanel2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jScrollPane2 = new javax.swing.JScrollPane();
		
		jScrollPane2.setSize(scrollSize);
		jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(jPanel2Layout.createSequentialGroup()
				.add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE))
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(jPanel2Layout.createSequentialGroup()
				.add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE))
		);

		
		jTabbedPane1.addTab("Proteins", jPanel2);

		
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(jTabbedPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 728, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(jTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE)
		);
		
		// When there is no chart, an empty placeholder still occupies index 2, so setChartPanel
		// always has a tab to replace.
		if ( chartPanel != null )
		{
			jTabbedPane1.addTab("2D Gel", chartPanel);
		}
		else
		{
			jTabbedPane1.addTab("2D Gel", new JPanel());
		}
		
		jTabbedPane1.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent evt)
			{
				JTabbedPane pane = (JTabbedPane)evt.getSource();
				
				// The test compares the tab title text, so renaming the "Peptides" tab would make
				// every tab count as the protein table.
				if ( pane.getTitleAt(pane.getSelectedIndex()).equals("Peptides") )
					setProtTableIsVisible(false);
				else
					setProtTableIsVisible(true);
			}
		});
		
		peptideviewertable = new PeptideViewerTable( this, arPeptideData );
		// With auto-resize off, columns keep the widths set by setColumnWidth, and the horizontal
		// scrollbar appears when they are wider than the viewport.
		peptideviewertable.setAutoResizeMode( javax.swing.JTable.AUTO_RESIZE_OFF );		
		jScrollPane1.setViewportView(peptideviewertable);

		proteinviewertable = new ProteinViewerTable( this, arProteinData );		
		proteinviewertable.setAutoResizeMode( javax.swing.JTable.AUTO_RESIZE_OFF );		
		jScrollPane2.setViewportView(proteinviewertable);		

	}
	// Variables declaration - do not modify
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	// End of variables declaration
	
	public void setChartPanel( JPanel _chartPanel )
	{
		chartPanel = _chartPanel;
		
		// The new chart replaces whatever is at index 2, and that tab is then selected. If the
		// selection actually changes, the tab listener fires and marks the protein table visible.
		jTabbedPane1.setComponentAt(2, chartPanel);
		jTabbedPane1.setSelectedIndex(2);
	}

	public void processSelectProteinsByPeptides( ArrayList<String> alPepSeqs, ArrayList<String> alPepMods )
	{
		parent.processSelectProteinsByPeptides( iPanelIndex, alPepSeqs, alPepMods );
	}
	
	public void processSelectProteinsByPeptide( String sPepSeq, String sPepMod ) 
	{
		parent.processSelectProteinsByPeptide( iPanelIndex, sPepSeq, sPepMod );
	}


	public void processCreateSubsetProteinListChecked() 
	{
		parent.processCreateSubsetProteinListChecked();
	}


	public void processInvertCheckedProteinTable() 
	{
		parent.processInvertCheckedProteinTable();
	}

	public void processInvertCheckedPeptideTable() 
	{
		parent.processInvertCheckedPeptideTable();
	}

	public void processCheckHighlightedProteinTable() 
	{
		parent.processCheckHighlightedProteinTable();
	}

	public void processCheckHighlightedPeptideTable() 
	{
		parent.processCheckHighlightedPeptideTable();
	}

	public void processCreateSubsetProteinList() 
	{
		parent.processCreateSubsetProteinList();
	}

	public void processSetProteinsForNormalization( ArrayList alProteins ) 
	{
		parent.processSetProteinsForNormalization( alProteins );
	}

	public void processCreateSubsetProteinListFromPeptides() 
	{
		parent.processCreateSubsetProteinListFromPeptides();
	}

	public void processCreateSubsetProteinListFromPeptidesChecked() 
	{
		parent.processCreateSubsetProteinListFromPeptidesChecked();
	}	
	
	/** Updates column sizes */
	public void resizeTables() 
	{
		// There are no null checks here, which holds because the constructor always creates both
		// tables in initComponents.
		peptideviewertable.setColumnWidth(jScrollPane1);
		proteinviewertable.setColumnWidth(jScrollPane2);
	}	

	private void setProtTableIsVisible( boolean _bVal )
	{
		bProtTableVisible = _bVal;
	}
	
	public boolean getProtTableIsVisible()
	{
		return bProtTableVisible;
	}
	
	public boolean getPepTableIsVisible()
	{
		return !bProtTableVisible;
	}	
	
	/** Selects all of the items in the current table */
	public void processSelectAll()
	{
		// Any non-peptide tab sends the action to the protein table, so on the 2D Gel tab it
		// selects all protein rows.
		if ( getProtTableIsVisible() )
		{
			proteinviewertable.selectAll();
		}
		else
		{
			peptideviewertable.selectAll();
		}
	}
	
	/** Copies the selected rows of the current table */
	public void processCopySelected()
	{
		if ( getProtTableIsVisible() )
		{
			proteinviewertable.processCopySelected();
		}
		else
		{
			peptideviewertable.processCopySelected();
		}
	}
	
	/** Clears the selection in the current table */
	public void processClearSelected()
	{
		if ( getProtTableIsVisible() )
		{
			proteinviewertable.clearSelection();
		}
		else
		{
			peptideviewertable.clearSelection();
		}
	}	
	
	public int getViewportHeight()
	{
		// Always measures the peptide scroll pane's viewport, even while another tab is showing.
		return jScrollPane1.getViewport().getHeight();
	}

}
