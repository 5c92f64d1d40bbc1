/*
 * Lays out a split pane with a log holder on the left and a performance chart holder on the right.
 * Each holder is a JInternalFrame whose title bar is removed so it looks like a plain panel.
 * Callers put content in with the two content-pane setters and move the divider by a fraction or
 * by pixels.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;

public class BottomPane extends javax.swing.JPanel 
{
	
	public BottomPane() 
	{
		initComponents();
		
		// Hide the title bars of the internal frames
		((javax.swing.plaf.basic.BasicInternalFrameUI)logPanelHolder.getUI()).setNorthPane(null);
		((javax.swing.plaf.basic.BasicInternalFrameUI)perfChartHolder.getUI()).setNorthPane(null);
		
		// The fraction is applied to the split pane's current size and replaces the 800-pixel
		// location set in initComponents. For a 1000-pixel width, 0.9 gives a divider near 900.
		jSplitPane1.setDividerLocation(0.9);
	}
	
	/**
	 * Takes a fraction of the pane's size from 0.0 to 1.0; the int overload below takes an
	 * absolute pixel position instead.
	 */
	public void setDividerLocation( double _dVal )
	{
		jSplitPane1.setDividerLocation( _dVal );
	}
	
	public void setDividerLocation( int _iVal )
	{
		jSplitPane1.setDividerLocation( _iVal );
	}
	
	public void setLogPanelContentPane( JComponent _component )
	{
		// The new component replaces the holder's whole content pane, including the empty
		// GroupLayout set up in initComponents.
		logPanelHolder.setContentPane( _component );
	}
	
	public void setPerfChartContentPane( JComponent _component )
	{
		perfChartHolder.setContentPane( _component );
	}
	
	private void initComponents()
	{
		jSplitPane1 = new JSplitPane();
		perfChartHolder = new JInternalFrame();
		logPanelHolder = new JInternalFrame();
		
		setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		
		jSplitPane1.setDividerLocation(800);
		
		perfChartHolder.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		perfChartHolder.setBorder(null);
		perfChartHolder.setOpaque(true);
		// Only the chart holder gets a preferred size; the 271-by-209 gaps below fix the default
		// size of its empty content pane.
		perfChartHolder.setPreferredSize(new Dimension(271, 233));
		perfChartHolder.setVisible(true);
		GroupLayout perfChartHolderLayout = new GroupLayout(perfChartHolder.getContentPane());
		perfChartHolder.getContentPane().setLayout(perfChartHolderLayout);
		perfChartHolderLayout.setHorizontalGroup(perfChartHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 271, Short.MAX_VALUE));
		perfChartHolderLayout.setVerticalGroup(perfChartHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 209, Short.MAX_VALUE));
		jSplitPane1.setRightComponent(perfChartHolder);

		logPanelHolder.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		logPanelHolder.setBorder(null);
		logPanelHolder.setOpaque(true);
		logPanelHolder.setVisible(true);
		GroupLayout logPanelHolderLayout = new GroupLayout(logPanelHolder.getContentPane());
		logPanelHolder.getContentPane().setLayout(logPanelHolderLayout);
		logPanelHolderLayout.setHorizontalGroup(logPanelHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 799, Short.MAX_VALUE));
		logPanelHolderLayout.setVerticalGroup(logPanelHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 209, Short.MAX_VALUE));
		jSplitPane1.setLeftComponent(logPanelHolder);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1));
	}
	
	// Variables declaration - do not modify                     
	private JSplitPane jSplitPane1;
	private JInternalFrame logPanelHolder;
	private JInternalFrame perfChartHolder;
	// End of variables declaration
	
}
