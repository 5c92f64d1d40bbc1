/*
 * Builds a fixed-size Swing window for entering a database's properties: its name, a Target or
 * Decoy type, a description and a file, the parse-rule choices for protein ID and description, and
 * a list of hyperlinks. The constructor does all the work in one pass. It creates every component,
 * styles it, wires listeners, nests four titled panels inside jPanel1 with GroupLayout, and
 * finally packs the frame. The one field any handler writes after construction is saveindir, which
 * the Browse click sets. The Test Parse File, Edit Selected and Add New clicks each open a new
 * frame, placed at a quarter of the width and height that UtilMain reports.
 */
package com.lantarel.frames;

import DaltaVio.App.DaltaVioConstants;

import com.lantarel.face.uiForm.utilClass.UtilMain;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Each component is a field so that the layout code and listeners below can reach it. All of them
 * are assigned at the top of the constructor, so every component field is non-null once
 * construction finishes.
 */
public class DataBasePropertiesFrame extends JFrame{

        private JButton jButtonBrowse;
        private JButton jButtonEditSelected;
        private JButton jButtonTestParseFile;
        private JButton jButtonaddNew;
        private JComboBox jComboBoxDataBaseType;
        private JComboBox jComboBoxDesSelectExisting;
        private JComboBox jComboBoxIdSelectExisting;
        /**
         * jLabel1 is the window title and jLabel10 holds only the icon. jLabel2 to jLabel5 caption
         * the DB Description rows, jLabel6 and jLabel7 belong to the protein ID panel, and jLabel8
         * and jLabel9 to the protein description panel.
         */
        private JLabel jLabel1;
        private JLabel jLabel10;
        private JLabel jLabel2;
        private JLabel jLabel3;
        private JLabel jLabel4;
        private JLabel jLabel5;
        private JLabel jLabel6;
        private JLabel jLabel7;
        private JLabel jLabel8;
        private JLabel jLabel9;
        private JList jListHyperLink;
        /**
         * jPanel1 is the root that fills the content pane. jPanel2 is DB Description, jPanel3 is
         * Parse Rules and holds jPanel5 and jPanel6, and jPanel4 is Hyperlinks.
         */
        private JPanel jPanel1;
        private JPanel jPanel2;
        private JPanel jPanel3;
        private JPanel jPanel4;
        private JPanel jPanel5;
        private JPanel jPanel6;
        private JScrollPane jScrollPane1;
        /**
         * The layout rows pair jTextField1 with DataBase Name, jTextField2 with Description and
         * jTextField3 with File. jTextField4 and jTextField5 are the User-Defined inputs of the ID
         * and description panels.
         */
        private JTextField jTextField1;
        private JTextField jTextField2;
        private JTextField jTextField3;
        private JTextField jTextField4;
        private JTextField jTextField5;
        
                /**
                 * Holds the directory last approved in the Browse chooser. It stays null until the
                 * user first approves one, and a cancelled chooser leaves the earlier choice in
                 * place.
                 */
                File saveindir ;

        /**
         * Every component is assigned before any layout group refers to it, and pack() runs last
         * so the frame's size comes from the finished layouts. The frame is not shown here; the
         * caller has to call setVisible.
         */
        public DataBasePropertiesFrame() {
               
                
                // The user cannot resize the window, which matches the fixed 772-pixel width given
                // to jPanel1 in the content-pane layout at the end.
                this.setResizable(false);
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jTextField1 = new JTextField();
        jComboBoxDataBaseType = new JComboBox();
        jTextField2 = new JTextField();
        jTextField3 = new JTextField();
        jButtonBrowse = new JButton();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        jPanel5 = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jComboBoxIdSelectExisting = new JComboBox();
        jTextField4 = new JTextField();
        jPanel6 = new JPanel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jComboBoxDesSelectExisting = new JComboBox();
        jTextField5 = new JTextField();
        jButtonTestParseFile = new JButton();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jListHyperLink = new JList();
        jButtonEditSelected = new JButton();
        jButtonaddNew = new JButton();
        jLabel10 = new JLabel();

        this.setBackground(new Color(235, 250, 248));

        jPanel1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        jPanel2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // In these Font calls, style 1 is Font.BOLD and style 0 is Font.PLAIN, so titles are bold
        // Arial 12 and captions and inputs are plain Arial 12.
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "DB Description ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", 1, 12), new Color(0, 51, 51)));

        jLabel2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jLabel2.setFont(new Font("Arial", 0, 12));
        jLabel2.setText("DataBase Name");

        jLabel3.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jLabel3.setFont(new Font("Arial", 0, 12));
        jLabel3.setText("DataBase Type");

        jLabel4.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jLabel4.setFont(new Font("Arial", 0, 12));
        jLabel4.setText("Description");

        jLabel5.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jLabel5.setFont(new Font("Arial", 0, 12));
        jLabel5.setText("File");

        jTextField1.setFont(new Font("Arial", 0, 12));

        jComboBoxDataBaseType.setFont(new Font("Arial", 0, 12));
        // Both choices are fixed. A DefaultComboBoxModel built from a non-empty array selects its
        // first element, so the box starts on Target and never starts empty.
        jComboBoxDataBaseType.setModel(new DefaultComboBoxModel(new String[] { "Target", "Decoy" }));
        jComboBoxDataBaseType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        jComboBoxDataBaseType.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            }
        });

        jTextField2.setFont(new Font("Arial", 0, 12));

        jTextField3.setFont(new Font("Arial", 0, 12));

        jButtonBrowse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonBrowse.setFont(new Font("Arial", 0, 12));
        jButtonBrowse.setText("Browse");
        jButtonBrowse.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jButtonBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        // The chooser runs from mouseClicked, which Swing fires only for a mouse press and release
        // over the button, not for keyboard activation.
        jButtonBrowse.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
          
          // let the user pick a directory and remember it
          final JFileChooser fc = new JFileChooser();
  	// With DIRECTORIES_ONLY the approved selection is a folder, not a file.
  	fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

  	// showOpenDialog is modal with this frame as parent. The handler blocks here until the dialog
  	// closes, and the call returns APPROVE_OPTION, CANCEL_OPTION or ERROR_OPTION.
  	int returnVaL=fc.showOpenDialog(DataBasePropertiesFrame.this);
  	// Only an approval writes saveindir. Cancelling, closing the dialog or an error leave it
  	// unchanged, which means null if nothing was ever chosen.
  	if (  	returnVaL==JFileChooser.APPROVE_OPTION)
  	{
  	 saveindir = fc.getSelectedFile();
  	}
          
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The four captions share one column whose group is not resizable, so each label stretches
        // to the widest caption, at least 102 pixels for Description, and all inputs start at the
        // same x. Inputs prefer 201 pixels and may grow. The file field is fixed at 146 with
        // Browse taking the rest of the row, and a fixed 23-pixel margin follows.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel4, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jTextField2, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)
                    .add(jComboBoxDataBaseType, 0, 201, Short.MAX_VALUE)
                    .add(jTextField1, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jTextField3, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButtonBrowse, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)))
                .add(23, 23, 23))
        );
        // Each row is a BASELINE group, so the caption text lines up with the text inside its
        // field. Rows are separated by the layout style's related gap, and the trailing container
        // gap absorbs any extra height.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jComboBoxDataBaseType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jButtonBrowse))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The title uses bold Arial in the same dark color, (0, 51, 51), as the DB Description and
        // Hyperlinks border titles.
        jLabel1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jLabel1.setFont(new Font("Arial", 1, 12));
        jLabel1.setForeground(new Color(0, 51, 51));
        jLabel1.setText("  DataBase Properties"); // NOI18N

        jPanel3.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Passing a null border makes the TitledBorder use the look and feel's default border, not
        // the etched border that the inner panels use.
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Parse Rules ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", 1, 12)));

        jPanel5.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // The inner rule panels title themselves in bold Tahoma 11, which differs from the Arial
        // 12 used by the outer panels.
        jPanel5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Protien ID", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 11))); // NOI18N

        jLabel6.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jLabel6.setFont(new Font("Arial", 0, 12));

        jLabel6.setText("Select Existing ");

        jLabel7.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jLabel7.setFont(new Font("Arial", 0, 12));
        jLabel7.setText("User-Defined ");

        jComboBoxIdSelectExisting.setFont(new Font("Arial", 0, 12));
        // The ID and description combos list the same two rule names but get separate models, so a
        // choice in one does not change the other.
        jComboBoxIdSelectExisting.setModel(new DefaultComboBoxModel(new String[] { "Parse Rule 1", "Parse Rule 2" }));
        jComboBoxIdSelectExisting.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        jComboBoxIdSelectExisting.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The captions get fixed widths, 102 for User-Defined and 122 for Select Existing, so
        // their column is 122 wide. A fixed 17-pixel gap follows, then the combo and field share a
        // column that prefers 187 pixels and may grow.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel7, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                .add(17, 17, 17)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jTextField4, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                    .add(jComboBoxIdSelectExisting, 0, 187, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The combo row comes first, then a fixed 17-pixel gap and the field row. The bottom gap
        // is at least 21 pixels and can grow.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jComboBoxIdSelectExisting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6))
                .add(17, 17, 17)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(21, Short.MAX_VALUE))
        );

        jPanel6.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jPanel6.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Protien Description", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 11))); // NOI18N

        jLabel8.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jLabel8.setFont(new Font("Arial", 0, 12));
        jLabel8.setText("Select Existing ");

        jLabel9.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jLabel9.setFont(new Font("Arial", 0, 12));
        jLabel9.setText("User-Defined ");

        jComboBoxDesSelectExisting.setFont(new Font("Arial", 0, 12));
        jComboBoxDesSelectExisting.setModel(new DefaultComboBoxModel(new String[] { "Parse Rule 1", "Parse Rule 2" }));
        jComboBoxDesSelectExisting.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        jComboBoxDesSelectExisting.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        // The caption column is a non-resizable TRAILING group, but each label is added with
        // LEADING alignment. The text therefore stays left-aligned while both labels stretch to
        // the wider one, with jLabel8 preferring 114. The gap to the inputs is a fixed 32 pixels,
        // and the inputs prefer 180.
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jLabel8, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
                .add(32, 32, 32)
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jTextField5, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                    .add(jComboBoxDesSelectExisting, 0, 180, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The second row is aligned LEADING rather than BASELINE, so the User-Defined caption
        // lines up with the top edge of jTextField5 instead of with its text. The first row still
        // uses BASELINE, and the bottom gap is at least 36 pixels.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(jComboBoxDesSelectExisting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(16, 16, 16)
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel9)
                    .add(jTextField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(36, Short.MAX_VALUE))
        );

        jButtonTestParseFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonTestParseFile.setFont(new Font("Arial", 0, 12));
        jButtonTestParseFile.setText("Test Parse File");
        jButtonTestParseFile.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jButtonTestParseFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        // Each click builds a fresh TestParseRulesFrame and keeps no reference to it, so repeated
        // clicks open separate windows.
        jButtonTestParseFile.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                
                // Both dimensions are read again on every click, so any change in what UtilMain
                // reports applies to the next window opened.
                int width = UtilMain.getWidth();
                int height=UtilMain.getheight() ;

                TestParseRulesFrame newProject = new TestParseRulesFrame();
                // Integer division places the new frame's top-left corner at a quarter of each
                // value. For 1283 by 1024 that gives (320, 256), with the remainder of 1283/4
                // dropped.
                newProject.setLocation(width/4, height/4);
                newProject.setVisible(true);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The two rule panels each start after a container gap and may stretch to the panel's
        // width. The test button sits in its own row at a fixed 102-pixel indent, with a fixed
        // width of 115.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(102, 102, 102)
                        .add(jButtonTestParseFile, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The panels keep their preferred heights and the button is fixed at 27 pixels high.
        // Leftover height from the 320-pixel slot that jPanel1 gives this panel collects in the
        // trailing gap.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButtonTestParseFile, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel4.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jPanel4.setBorder(BorderFactory.createTitledBorder(null, "Hyperlinks ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", 1, 12), new Color(0, 51, 51))); // NOI18N

        // An anonymous model over a fixed array. getSize returns its length, five, and
        // getElementAt indexes the array directly, so valid indices run from 0 to 4. Nothing calls
        // the fire methods of AbstractListModel, so the list never receives data-change events.
        jListHyperLink.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jListHyperLink.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            }
        });
        // The list sits in the scroll pane's viewport rather than directly in the panel, so rows
        // beyond the fixed 88-pixel height scroll.
        jScrollPane1.setViewportView(jListHyperLink);

        jButtonEditSelected.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonEditSelected.setFont(new Font("Arial", 0, 12));
        jButtonEditSelected.setText("Edit Selected");
        jButtonEditSelected.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jButtonEditSelected.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        
        // Opens a new CreateEditHyperlinkFrame built with no arguments, positioned the same way as
        // the Test Parse File window.
        jButtonEditSelected.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                
                int width = UtilMain.getWidth();
                int height=UtilMain.getheight() ;

                CreateEditHyperlinkFrame newProject = new CreateEditHyperlinkFrame();
                newProject.setLocation(width/4, height/4);
                newProject.setVisible(true);
            }
        });

        jButtonaddNew.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonaddNew.setFont(new Font("Arial", 0, 12));
        jButtonaddNew.setText("Add New");
        jButtonaddNew.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jButtonaddNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        // Follows the same steps as Edit Selected: a new no-argument CreateEditHyperlinkFrame at a
        // quarter of UtilMain's width and height, with no reference kept.
        jButtonaddNew.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                
                int width = UtilMain.getWidth();
                int height=UtilMain.getheight() ;

                CreateEditHyperlinkFrame newProject = new CreateEditHyperlinkFrame();
                newProject.setLocation(width/4, height/4);
                newProject.setVisible(true);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The button row totals 257 pixels: a fixed 38-pixel indent, Edit Selected at 89, a
        // 32-pixel gap and Add New at 98. The scroll pane row is a container gap plus a fixed 300,
        // so it is the wider row and sets the preferred width, followed by a right gap of at least
        // 30.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(38, 38, 38)
                        .add(jButtonEditSelected, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                        .add(32, 32, 32)
                        .add(jButtonaddNew, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel4Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(30, Short.MAX_VALUE))
        );
        // The scroll pane is fixed at 88 pixels high. The buttons share a baseline row at 28 and
        // 29 pixels, so that row is 29 tall, and no gap is added after it.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonEditSelected, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jButtonaddNew, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                )
        );

        // jLabel10 carries only an icon and no text. Its image comes from the resource path handed
        // to UtilMain.createImageIcon.
        jLabel10.setIcon(UtilMain.createImageIcon("/my/provalt/face/uiForm/utilClass/images/iconP..gif")); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The title is offset by a fixed 310 pixels and prefers 448. Below it, jPanel4 and jPanel2
        // form the left column with jPanel3 to their right, followed by a fixed 394-pixel gap.
        // jLabel10 is a parallel branch starting at the left edge, so the icon shares the top-left
        // corner rather than taking its own column.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jPanel1Layout.createSequentialGroup()
                                .add(310, 310, 310)
                                .add(jLabel1, GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE))
                            .add(GroupLayout.LEADING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)))
                        .add(394, 394, 394))
                    .add(jLabel10))
                .addContainerGap())
        );
        // The title follows a container gap, then comes a fixed 36-pixel gap. jPanel3 is fixed at
        // 320 pixels high beside the column of jPanel2 over jPanel4. Because that group is not
        // resizable, jPanel4, which prefers 173, can stretch so the column fills the group's
        // height. jLabel10 again starts at the top in parallel.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel10)
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1)
                        .add(36, 36, 36)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jPanel3, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel4, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // jPanel1 is the only child of the content pane and is pinned at 772 pixels wide. Its
        // height follows its preferred size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.PREFERRED_SIZE, 772, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // pack() has to follow every setLayout call above, because it sizes the frame from the
        // preferred sizes those layouts compute. Since the frame is not resizable, that size is
        // final.
        pack();
    }
    
}
