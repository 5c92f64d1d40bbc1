/*
 * Builds a small, non-resizable launcher window with a bold "File" heading above four stacked
 * bevelled buttons: New Project, Open Project, Open Recent Project and Show Desktop.
 * initComponents creates and styles the widgets, routes each button's mouse clicks to a private
 * handler, arranges them with the org.jdesktop GroupLayout and then packs the frame. The Open
 * Project handler lets the user pick a directory and keeps it in saveindir. main creates and shows
 * the window on the Swing event thread.
 */
package com.lantarel.frames;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ProteoInquir extends JFrame {

    /**
     * Directory picked in the Open Project dialog. It is null until the user first approves a
     * choice, and a cancelled dialog leaves it unchanged. It has package access and is not read
     * anywhere in this class.
     */
    File saveindir;

    /**
     * Creates new form ProteoInquir
     */
    public ProteoInquir() {
        // Every widget is created, laid out and packed here, so the frame already has its final
        // size when main makes it visible.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Code ">
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jButtonOpenProject = new JButton();
        jButtonOpenRecent = new JButton();
        jButtonNewProject = new JButton();
        jButtonShowDesktop = new JButton();

        // Closing this window ends the whole JVM rather than only hiding the frame. Turning off
        // resizing keeps the size that pack() computes.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBackground(new Color(255, 255, 255));
        setResizable(false);

        jPanel1.setBackground(new Color(236, 233, 216));

        // Style 1 is Font.BOLD; the buttons below pass 0, which is Font.PLAIN.
        jLabel2.setFont(new Font("Arial", 1, 12));
        // A text-only JLabel is left-aligned by default, so these leading spaces are what move the
        // heading toward the middle of the 159-pixel panel.
        jLabel2.setText("                      File"); // NOI18N

        jButtonOpenProject.setBackground(new Color(237, 234, 218));
        jButtonOpenProject.setFont(new Font("Arial", 0, 12));
        // This icon is loaded from the classpath. If the image is missing, getResource returns
        // null and the ImageIcon constructor throws, so the frame cannot be built.
        jButtonOpenProject.setIcon(new ImageIcon(getClass().getResource("/my/provalt/face/uiForm/utilClass/images/open1.jpg"))); // NOI18N
        // Button labels are padded with spaces to different lengths, which changes each button's
        // preferred width; the layout then stretches each pair of buttons to a common width.
        jButtonOpenProject.setText("  Open Project                "); // NOI18N
        jButtonOpenProject.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // mouseClicked fires only for a mouse press and release on the button, so pressing the
        // button from the keyboard does not reach the handler.
        jButtonOpenProject.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButtonOpenProjectMouseClicked(evt);
            }
        });

        jButtonOpenRecent.setBackground(new Color(237, 234, 218));
        jButtonOpenRecent.setFont(new Font("Arial", 0, 12));
        // This icon, unlike the Open Project one, is read from an absolute file-system path. Where
        // that file does not exist, the icon has no image and no exception is thrown.
        jButtonOpenRecent.setIcon(new ImageIcon("C:\\Documents and Settings\\devuser\\Desktop\\dev\\ProvaltJavaNBProject\\src\\my\\provalt\\face\\uiForm\\utilClass\\images\\openrecent.jpg")); // NOI18N
        jButtonOpenRecent.setText(" Open Recent Project   "); // NOI18N
        jButtonOpenRecent.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jButtonOpenRecent.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButtonOpenRecentMouseClicked(evt);
            }
        });

        jButtonNewProject.setBackground(new Color(237, 234, 218));
        jButtonNewProject.setFont(new Font("Arial", 0, 12));
        jButtonNewProject.setIcon(new ImageIcon("C:\\Documents and Settings\\devuser\\Desktop\\dev\\ProvaltJavaNBProject\\src\\my\\provalt\\face\\uiForm\\utilClass\\images\\newfile.jpg")); // NOI18N
        jButtonNewProject.setText("    New Project                  "); // NOI18N
        jButtonNewProject.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jButtonNewProject.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButtonNewProjectMouseClicked(evt);
            }
        });

        jButtonShowDesktop.setBackground(new Color(237, 234, 218));
        jButtonShowDesktop.setFont(new Font("Arial", 0, 12));
        jButtonShowDesktop.setIcon(new ImageIcon("C:\\Documents and Settings\\devuser\\Desktop\\dev\\ProvaltJavaNBProject\\src\\my\\provalt\\face\\uiForm\\utilClass\\images\\showdesktop.jpg")); // NOI18N
        jButtonShowDesktop.setText("    Show Desktop            "); // NOI18N
        jButtonShowDesktop.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jButtonShowDesktop.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButtonShowDesktopMouseClicked(evt);
            }
        });

        // Horizontally, the heading spans the panel and the buttons form two pairs. Each pair sits
        // in a non-resizable group (the false argument), and each button's maximum is
        // Short.MAX_VALUE, so both buttons in a pair take the width of the wider one.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel2, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
                        .add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                        .add(GroupLayout.LEADING, jButtonOpenProject, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, jButtonNewProject, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                        .add(GroupLayout.LEADING, jButtonShowDesktop, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, jButtonOpenRecent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addContainerGap()));
        // Vertically, the heading comes first, followed by New, Open, Open Recent and Show
        // Desktop. Their fixed heights of 35 + 35 + 38 + 36 = 144 pixels sit above a bottom gap of
        // at least 498 pixels, which leaves a tall empty area under the buttons.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jLabel2)
                        .addPreferredGap(LayoutStyle.RELATED).add(jButtonNewProject, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
                        .add(jButtonOpenProject, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
                        .add(jButtonOpenRecent, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
                        .add(jButtonShowDesktop, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE).addContainerGap(498, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel is fixed at 159 pixels wide and stretches to any height, so after pack() the
        // window's content is exactly as wide as the panel.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        pack();
    }// </editor-fold>

    private void jButtonOpenProjectMouseClicked(MouseEvent evt) {
        JFileChooser fc = new JFileChooser();
        // Limits the chooser to directories, so a plain file can never end up in saveindir.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fc.showOpenDialog(this);
        // Cancelling or an error returns a different code, and any earlier choice stays in
        // saveindir.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            saveindir = fc.getSelectedFile();
        }
    }

    private void jButtonNewProjectMouseClicked(MouseEvent evt) {
        // TODO add your handling code here:
    }

    private void jButtonShowDesktopMouseClicked(MouseEvent evt) {
        // TODO add your handling code here:
    }

    private void jButtonOpenRecentMouseClicked(MouseEvent evt) {
        // TODO add your handling code here:
    }

    /**
     * @param args
     *          the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // Building and showing the frame inside invokeLater places that work on the event
            // dispatch thread, as Swing requires; main itself returns at once.
            public void run() {
                new ProteoInquir().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify
    private JButton jButtonNewProject;
    private JButton jButtonOpenProject;
    private JButton jButtonOpenRecent;
    private JButton jButtonShowDesktop;
    private JLabel jLabel2;
    private JPanel jPanel1;
    // End of variables declaration
}
