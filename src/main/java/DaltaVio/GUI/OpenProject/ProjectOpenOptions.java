/*
 * Builds a fixed-size, always-on-top window that asks whether to open a project with all data or
 * only validated data. It offers two mutually exclusive radio buttons and three buttons. The
 * constructor only runs initComponents, which creates the widgets, lays them out and packs the
 * frame. main shows a standalone instance on the Swing event thread.
 */
package DaltaVio.GUI.OpenProject;

import java.awt.EventQueue;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class ProjectOpenOptions extends JFrame {

    public ProjectOpenOptions() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        jRadioButton_validated = new JRadioButton();
        jRadioButton_all = new JRadioButton();
        jButton_openProteinViewer = new JButton();
        jButton_openProjectProperties = new JButton();
        jButton_cancel = new JButton();
        jLabel2 = new JLabel();

        // EXIT_ON_CLOSE ends the whole JVM when this window closes, not just the frame, so closing
        // it inside a larger application would terminate that application too.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("DaltaVio -- Open Project");
        // The window stays above other windows and cannot be resized, so it keeps the size pack()
        // computes from the layout below.
        setAlwaysOnTop(true);
        setResizable(false);

        // The prompt is split across two labels stacked vertically; jLabel2 continues the sentence
        // begun here.
        jLabel1.setText("Please choose to open project in protein viewer with ALL data or with VALIDATED data");

        // Adding both radio buttons to buttonGroup1 makes selecting one deselect the other.
        // Neither is selected initially, so the dialog starts with no choice made.
        buttonGroup1.add(jRadioButton_validated);
        jRadioButton_validated.setText("  VALIDATED ONLY");
        // An empty border, zero margin and non-opaque painting let each radio button sit flush
        // with the labels and show the frame background.
        jRadioButton_validated.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_validated.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton_validated.setOpaque(false);

        buttonGroup1.add(jRadioButton_all);
        jRadioButton_all.setText("  ALL");
        jRadioButton_all.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_all.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton_all.setOpaque(false);

        jButton_openProteinViewer.setText("Open Protein Viewer");

        jButton_openProjectProperties.setText("Open Project Properties");

        jButton_cancel.setText("Cancel");

        jLabel2.setText("only. Click on \"Open Project Properties\" to view properties for the project.");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally there is a fixed 10-pixel left margin. Next comes either the row of three
        // buttons, spaced 25 and 24 pixels apart, or the column of labels and radios. That
        // column's group is not resizable beyond its members, and jLabel2 prefers 397 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButton_openProteinViewer)
                        .addGap(25, 25, 25)
                        .addComponent(jButton_openProjectProperties)
                        .addGap(24, 24, 24)
                        .addComponent(jButton_cancel))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)
                        .addComponent(jRadioButton_validated, GroupLayout.Alignment.LEADING)
                        .addComponent(jRadioButton_all, GroupLayout.Alignment.LEADING)))
                .addContainerGap(11, Short.MAX_VALUE))
        );
        // Vertically there is a 36-pixel top margin, then the two prompt lines, a 38-pixel gap,
        // and the two radio buttons 18 pixels apart. After a 31-pixel gap come the buttons,
        // baseline-aligned with fixed heights of 31, 33 and 32 pixels for Cancel, Open Protein
        // Viewer and Open Project Properties.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(36, 36, 36)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addGap(38, 38, 38)
                .addComponent(jRadioButton_validated)
                .addGap(18, 18, 18)
                .addComponent(jRadioButton_all)
                .addGap(31, 31, 31)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton_cancel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton_openProteinViewer, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton_openProjectProperties, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(23, Short.MAX_VALUE))
        );

        // Sizes the frame to the layout's preferred sizes. It must follow the layout setup,
        // otherwise the frame would be measured before the groups exist.
        pack();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Swing components should be created and shown on the event dispatch thread, so
        // construction is deferred with invokeLater instead of running on the main thread.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                new ProjectOpenOptions().setVisible(true);
            }
        });
    }
    // Variables declaration
    private ButtonGroup buttonGroup1;
    private JButton jButton_cancel;
    private JButton jButton_openProjectProperties;
    private JButton jButton_openProteinViewer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JRadioButton jRadioButton_all;
    private JRadioButton jRadioButton_validated;
    // End of variables declaration
}
