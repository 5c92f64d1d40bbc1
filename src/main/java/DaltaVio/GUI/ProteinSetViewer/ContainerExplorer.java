/*
 * Builds a horizontal strip of protein-set links for a ProteinSetViewer, plus a small panel for
 * running a function on the sets. Each added set becomes a spacer label, a checkbox and an
 * underlined HTML label inside a white FlowLayout panel. That panel sits in a scroll pane with
 * arrow labels that move the hidden horizontal scroll bar. Clicking a link looks up its set index
 * by the label's text and asks the parent to render that set's log and contents. The function
 * panel's GO button asks the parent to process the chosen function, and getPSetsForFunction
 * reports ticked sets by walking the strip's components in order.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Utils.ArrayUtils;

import com.lantarel.face.uiForm.utilClass.UtilMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;

public class ContainerExplorer
{

	private static final long serialVersionUID = 1L;
	private Thread scrollThread;
	/**
	 * Direction of the pending scroll: LEFT (-1), RIGHT (+1) or 0. The arrow handlers set it
	 * before calling processScroll, which multiplies the step by it, and leaving an arrow resets
	 * it to 0.
	 */
	private int scroll;
	private JScrollPane scrollPane;
	private JPanel containers;
	private static int RIGHT = +1;
	private static int LEFT = -1;

	private ProteinSetViewer parent;
	/**
	 * Keys are the full HTML label text built by addLink, not the plain name. Two sets with the
	 * same name give the same key, so the later index replaces the earlier one.
	 */
	private Hashtable proteinSetLabels;
	/**
	 * Names in the order addLink was called. removeLink nulls the entry at the set index instead
	 * of removing it, so later positions do not shift; this lines up when sets are added with
	 * indices matching their order.
	 */
	private ArrayList proteinSetNames;
	private JComboBox jComboBox;
	private JButton jButtonAction;
	private JPanel jPanelLinks = new JPanel(new BorderLayout());
	private JPanel jPanelFuncs;
	
	//Put PSet indices in execution order (false), or reverse execution order (true) .
	private boolean blnReverseSetIndices;

	public ContainerExplorer(ProteinSetViewer _parent) 
	{
		super();
		// Unbounded width but a fixed 24 px height, so the strip stretches sideways only; the
		// scroll pane and inner panel use the same limits.
		jPanelLinks.setMaximumSize(new Dimension(32767, 24));
		jPanelLinks.setMinimumSize(new Dimension(0, 24));
		jPanelLinks.setSize(500, 24);
		parent = _parent;
		proteinSetLabels = new Hashtable();
		proteinSetNames = new ArrayList();
		
		jPanelLinks.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		jPanelLinks.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		
		scroll = 0;
		JLabel leftScroll = new JLabel();
		leftScroll.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/left_arrow_13x24.gif"));
		leftScroll.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				scroll = LEFT;
				processScroll();
			}

			public void mouseExited(MouseEvent e) {
				scroll = 0;
			} 
		});
		jPanelLinks.add(leftScroll, BorderLayout.WEST);
		containers = new JPanel();
		containers.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		containers.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		containers.setBackground(Color.white);
		containers.setMaximumSize(new Dimension(32767, 24));
		containers.setMinimumSize(new Dimension(0, 24));

		scrollPane = new JScrollPane(containers);
		scrollPane.setMaximumSize(new Dimension(32767, 24));
		scrollPane.setMinimumSize(new Dimension(0, 24));
		// The bar is never shown; the arrow labels still move its model through processScroll.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jPanelLinks.add(scrollPane, BorderLayout.CENTER);

		JLabel rightScroll = new JLabel();
		rightScroll.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/right_arrow_13x24.gif"));
		rightScroll.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				scroll = RIGHT;
				processScroll();
			}

			public void mouseExited(MouseEvent e) {
				scroll = 0;
			}
		});
		
		jPanelLinks.add(rightScroll, BorderLayout.EAST);				
		jComboBox = new JComboBox(DaltaVioConstants.PSET_FUNCS);
		jButtonAction = new JButton("GO!");
		// A mouse listener fires regardless of the button's enabled state, so the handler checks
		// it itself. It resets the reverse flag to execution order before the parent processes the
		// function.
		jButtonAction.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if ( !jButtonAction.isEnabled() )
					return;
				setReversePSetIndices(false);
				parent.processProteinSetFunctionEvent();
			}
		});		
		jPanelFuncs = new JPanel();	
		jPanelFuncs.add(new JLabel("On Selected Sets: "), BorderLayout.WEST);
		jPanelFuncs.add(jComboBox, BorderLayout.CENTER);
		jPanelFuncs.add(jButtonAction, BorderLayout.EAST);
	}

	/**
	 * The wrapper adds an etched border, and the FlowLayout places it after whatever is already in
	 * the strip.
	 */
	public void addContainer(JPanel c) {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.gray, Color.black));
		p.add(c);
		containers.add(p, BorderLayout.CENTER);
	}

	public void addLabels(String lblName) {
		JLabel label = new JLabel(lblName);
		containers.add(label);
	}
	
	//-----------------------------------------------------------------------------
	
	public int getPSetInxFromName(String sName)
	{
		// Linear scan that skips the nulls left by removeLink and returns the first matching list
		// position, or -1.
		for ( int i = 0; i < proteinSetNames.size(); i++ )
		{
			if ( proteinSetNames.get(i) != null )
			{
				if ( ((String)proteinSetNames.get(i)).equals(sName) )
				{
					return i;
				}
			}
		}
		return -1;
	}	
	
	//-----------------------------------------------------------------------------
	
	private int getPSetInxFromLabel(String sLabel)
	{
		if ( proteinSetLabels.containsKey(sLabel) ) 
			return (Integer)proteinSetLabels.get(sLabel);
		else
			return -1;
	}	

	//-----------------------------------------------------------------------------
	
	public void updateLinks(int _iPSetInx)
	{
		// Recolours every link: the label mapped to the given index turns blue, other mapped
		// labels gray. Spacer labels and labels missing from the map keep their colour.
		int iLblCnt = 0;
		
		for ( int i = 0; i < containers.getComponentCount(); i++ )
		{
			if ( containers.getComponent(i) instanceof JLabel )
			{
				JLabel jl = (JLabel)containers.getComponent(i);
				if ( !jl.getText().equals("   ") )
				{
					iLblCnt = getPSetInxFromLabel(jl.getText());
					if ( iLblCnt>=0 )
					{
						if ( iLblCnt == _iPSetInx )
							jl.setForeground(Color.BLUE);
						else
							jl.setForeground(Color.GRAY);
					}
				}
			}
		}
	}
	
	//-----------------------------------------------------------------------------
	
	//to delete a link
	public void removeLink(int _iPSetInx)
	{
		for ( int i = 0; i < containers.getComponentCount(); i++ )
		{
			if ( containers.getComponent(i) instanceof JLabel )
			{
				JLabel jl = (JLabel)containers.getComponent(i);
				if ( !jl.getText().equals("   ") )
				{
					int iThisInx = getPSetInxFromLabel(jl.getText());
					if ( iThisInx >= 0 )
					{
						// addLink always appends spacer, checkbox, link in that order, so the link
						// at i has its checkbox at i-1 and spacer at i-2. Removing from the
						// highest position down keeps the lower positions valid, e.g. link at 5
						// removes 5, then 4, then 3.
						if ( iThisInx == _iPSetInx )
						{	
							//Found the matching index
							//remove the left 2 components (the checkbox and the 
							//spacer component)						
							containers.remove(i);    //the link is removed
							containers.remove(i-1);  //the checkbox
							containers.remove(i-2);  //the spacer
							// now the names list has a null in place of the	
							//name, but since there's the PSet id, it's OK.
							proteinSetNames.set(iThisInx, null);
							break;
						}
					}
				}
			}
		}
		containers.repaint();
	}	

	//-----------------------------------------------------------------------------

	//to add a link
	public void addLink(String _strName, int _iPSetInx) {
		// The HTML text doubles as the map key, and the click handler reads it back with getText
		// to find the index.
		String strLabel = new StringBuilder("<html><u>")
								.append(_strName).
								append("</u></html>").toString();
		
		JLabel lb1 = new JLabel(strLabel);
		lb1.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				String lblText = ((JLabel)e.getSource()).getText();	
				int iPSetInx = (Integer)proteinSetLabels.get(lblText);
				parent.renderLogPanel(iPSetInx);
				parent.renderProteinSet(iPSetInx);
			}
		});
		// The mapping is stored before the label is shown, so a click can always find its index.
		proteinSetLabels.put(strLabel, _iPSetInx);
		proteinSetNames.add(_strName);
		JLabel lb = new JLabel("   ");
		lb1.setForeground(Color.BLUE);
		lb.setSize(50, 40);
		JCheckBox jCheckBox = new JCheckBox();
		jCheckBox.setBackground(Color.WHITE);
		containers.add(lb);
		containers.add(jCheckBox);
		containers.add(lb1);
	}

	//-----------------------------------------------------------------------------
	
	private void processScroll() {
		// Steps a tenth of the link panel's width in the chosen direction: width 500 and RIGHT
		// gives +50 px. The scroll bar's model keeps the value inside its range.
		int iScrollValue = (scroll * (jPanelLinks.getWidth() / 10));
		if(scroll != 0)
			scrollPane.getHorizontalScrollBar().setValue(scrollPane.getHorizontalScrollBar().getValue() + iScrollValue);
	}

	//-----------------------------------------------------------------------------
	
	public JPanel getLinkPanel() {
		return jPanelLinks;
	}

	//-----------------------------------------------------------------------------
	
	public JPanel getFuncPanel() {
		return jPanelFuncs;
	}

	//-----------------------------------------------------------------------------
	
	public boolean someChecked()
	{
		// Returns true at the first ticked checkbox, or false if none is ticked or the strip is
		// empty.
		for ( int i = 0; i < containers.getComponentCount(); i++ )
		{
			if ( containers.getComponent(i) instanceof JCheckBox )
			{
				JCheckBox jCB = (JCheckBox)containers.getComponent(i);
				if ( jCB.isSelected() )
					return true;
			}				
		}
		return false;
	}		
	
	//-----------------------------------------------------------------------------
	
	public int[] getPSetsForFunction()
	{
		// Sized by the parent's last run index and filled with -1, so unused slots read -1. With 4
		// runs and sets 0 and 2 ticked, the result is [0, 2, -1, -1].
		int[] iArray = new int[parent.getLastRunIndex()];

		for ( int i = 0; i < iArray.length; i++ )
			iArray[i] = -1;
		
		int iLblCnt = 0;
		boolean bLastSelected = false;
		
		// Relies on each checkbox being followed by its link. The checkbox state is remembered in
		// bLastSelected and applied to the next non-spacer label, whose index comes from the label
		// map.
		for ( int i = 0; i < containers.getComponentCount(); i++ )
		{
			if ( containers.getComponent(i) instanceof JCheckBox )
			{
				JCheckBox jCB = (JCheckBox)containers.getComponent(i);
				if ( jCB.isSelected() )
					bLastSelected = true;
				else
					bLastSelected = false;
			}
			else if ( containers.getComponent(i) instanceof JLabel )
			{
				JLabel jl = (JLabel)containers.getComponent(i);
				if ( bLastSelected )
				{	
					if ( !jl.getText().equals("   ") )
					{
						int iPSetInx = getPSetInxFromLabel(jl.getText());
						if ( iPSetInx >= 0 )
						{	
							iArray[iLblCnt++] = iPSetInx;
						}
					}
				}
			}
		}
		
		// The GO button clears this flag; callers wanting reverse execution order must set it
		// before calling.
		if ( getReversePSetIndices() )
		{
			return ArrayUtils.reverse(iArray);
		}
		else
		{
			return iArray;
		}
	}	
	
	//-----------------------------------------------------------------------------

	public void deSelect()
	{
		for ( int i = 0; i < containers.getComponentCount(); i++ )
		{
			if ( containers.getComponent(i) instanceof JCheckBox )
			{
				JCheckBox jCB = (JCheckBox)containers.getComponent(i);
				jCB.setSelected(false);
			}				
		}		
	}

	//-----------------------------------------------------------------------------
	
	public void disable()
	{
		// Disables the GO button and every component in the strip, including checkboxes, links and
		// spacers; the combo box stays enabled.
		jButtonAction.setEnabled(false);
		for ( int i = 0; i < containers.getComponentCount(); i++ )
			containers.getComponent(i).setEnabled(false);
	}

	//-----------------------------------------------------------------------------
	
	public void enable()
	{
		jButtonAction.setEnabled(true);		
		for ( int i = 0; i < containers.getComponentCount(); i++ )
			containers.getComponent(i).setEnabled(true);
	}
	
	//-----------------------------------------------------------------------------
	
	public String getSelectedFunction()
	{
		return (String)jComboBox.getSelectedItem();
	}	
	
	//-----------------------------------------------------------------------------
	
	public boolean getReversePSetIndices()
	{
		return blnReverseSetIndices;
	}
	
	//-----------------------------------------------------------------------------	
	
	public void setReversePSetIndices(boolean _bVal)
	{
		blnReverseSetIndices = _bVal;
	}	
	
	//-----------------------------------------------------------------------------
	
	public String[] getProteinSetNames()
	{
		// Two passes: the first counts the non-null names and the second copies them. The returned
		// array has no gaps and keeps insertion order.
		int iNumValid = 0;
		Iterator i = proteinSetNames.iterator();
		while ( i.hasNext() )
		{
			if ( i.next() != null )
				iNumValid++;
		}
		
		String[] retArray = new String[iNumValid];
		int cnt = 0;
		i = proteinSetNames.iterator();
		while ( i.hasNext() )
		{
			String sVal = (String)i.next();
			if ( sVal != null )
				retArray[cnt++] = sVal;
		}
			return retArray;
	}	
	
	//-----------------------------------------------------------------------------
}
