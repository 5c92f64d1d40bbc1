/*
 * Base frame for charts that adds a protein or a peptide selection item to a ChartPanel's popup
 * menu; either item shows a wait cursor while the subclass's selectGenesInView runs.
 */
package DaltaVio.GUI.Charts;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.jfree.chart.ChartPanel;

public abstract class PIQChartFrame extends JFrame
{
    public void setMenu(ChartPanel chartPanel)
    {
        JMenuItem menuExport = new JMenuItem("Select Proteins in View");

        menuExport.addActionListener(new ChartPopUpActionListener());
        chartPanel.getPopupMenu().add(menuExport);
    }

    public void setPeptideMenu(ChartPanel chartPanel)
    {
        JMenuItem menuExport = new JMenuItem("Select Peptides in View");

        menuExport.addActionListener(new PeptideChartPopUpActionListener());
        chartPanel.getPopupMenu().add(menuExport);
    }

    /**
     * Both popup listeners call this, and each subclass supplies the selection itself.
     */
    abstract void selectGenesInView();


    class ChartPopUpActionListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e)
        {
            JMenuItem mi = (JMenuItem) e.getSource();
            String text = mi.getText();

            // Acts only when the source item's text contains this phrase, as the item built in
            // setMenu does.
            if(text.contains("Select Proteins"))
            {
                PIQChartFrame.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                selectGenesInView();
                PIQChartFrame.this.setCursor(Cursor.getDefaultCursor());

            }
        }
    }


    class PeptideChartPopUpActionListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e)
        {
            JMenuItem mi = (JMenuItem) e.getSource();
            String text = mi.getText();

            // Matches the item text set in setPeptideMenu, then runs the same selection method as
            // the protein item.
            if(text.contains("Select Peptides"))
            {
                PIQChartFrame.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                selectGenesInView();
                PIQChartFrame.this.setCursor(Cursor.getDefaultCursor());

            }
        }
    }
}
