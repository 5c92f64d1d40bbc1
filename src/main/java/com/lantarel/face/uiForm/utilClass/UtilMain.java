/*
 * Builds the application's project toolbar and supplies static helpers for loading icons,
 * switching the global look and feel, creating blank tables and reading the screen size.
 * createToolBar loads each button image through createImageIcon and attaches listeners to the open
 * and new buttons only. The open listener writes the chosen directory into the shared static
 * saveindir, then places an OpenProjectFrame using getWidth and getheight. The new listener loads
 * LOGO and opens a wizard. The look-and-feel setters change UIManager's global default, which
 * affects components created afterwards.
 */
package com.lantarel.face.uiForm.utilClass;

import DaltaVio.App.DaltaVioConstants;

import com.lantarel.face.uiForm.ProvaltMain;
import com.lantarel.frames.OpenProjectFrame;
import com.lantarel.jwizardcomponent.Utilities;
import com.lantarel.jwizardcomponent.frame.SimpleLogoJWizardFrame;

import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A utility class which consists of utility methods.
 */
public class UtilMain {


    /**
     * Reassigned on every New click from a path relative to the working directory, not the
     * classpath.
     */
    static ImageIcon LOGO;
    /**
     * Written only when the user approves a directory; a cancel keeps the previous value, which is
     * null before any approval.
     */
    static File saveindir;

    /** Toolbar */
    public static JToolBar createToolBar() {
        JToolBar toolbar = new JToolBar();
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));

        // A missing resource makes createImageIcon return null, so the button is still added but
        // has no icon.
        JButton newButton = new JButton(createImageIcon("/com/lantarel/face/uiForm/utilClass/images/file_add_24.gif"));
        toolbar.add(newButton);
        newButton.setToolTipText(" New project");
        newButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        newButton.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        JButton openButton = new JButton(createImageIcon("/com/lantarel/face/uiForm/utilClass/images/file_24.gif"));
        toolbar.add(openButton);
        openButton.setToolTipText(" Open project");
        openButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        openButton.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        JButton saveButton = new JButton(createImageIcon("/com/lantarel/face/uiForm/utilClass/images/file_save_24.gif"));
        toolbar.add(saveButton);
        saveButton.setToolTipText("Save Project");
        saveButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        saveButton.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        JButton printButton = new JButton(createImageIcon("/com/lantarel/face/uiForm/utilClass/images/print.jpg"));
        toolbar.add(printButton);
        printButton.setToolTipText("Print");
        printButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        printButton.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        JButton findButton = new JButton(createImageIcon("/com/lantarel/face/uiForm/utilClass/images/search.gif"));
        toolbar.add(findButton);
        findButton.setToolTipText("Find");
        findButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        findButton.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        JButton cutButton = new JButton(createImageIcon("/com/lantarel/face/uiForm/utilClass/images/cut_24.gif"));
        toolbar.add(cutButton);
        cutButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        cutButton.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        JButton copyButton = new JButton(createImageIcon("/com/lantarel/face/uiForm/utilClass/images/copy_24.gif"));
        toolbar.add(copyButton);
        copyButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        copyButton.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        JButton pasteButton = new JButton(createImageIcon("/com/lantarel/face/uiForm/utilClass/images/paste_down_24.gif"));
        toolbar.add(pasteButton);
        pasteButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pasteButton.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        toolbar.setBorder(BorderFactory.createEtchedBorder());
        toolbar.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);


        // The project frame opens after the chooser whatever the user picked, including cancel.
        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                // The chooser is parented to a new, never-shown JFrame rather than to the main
                // window.
                int result = chooser.showOpenDialog(new JFrame());

                if (result == JFileChooser.APPROVE_OPTION) {

                    saveindir = chooser.getSelectedFile();
                }

                int width = getWidth();
                int height = getheight();

                OpenProjectFrame openProject = new OpenProjectFrame();
                // Places the frame at a quarter of the screen size; on a 1920x1080 screen that is
                // (480, 270).
                openProject.setLocation(width / 4, height / 4);
                openProject.setVisible(true);
            }
        });

        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    LOGO = new ImageIcon("images/logo.jpeg");

                    SimpleLogoJWizardFrame wizardFrame = new SimpleLogoJWizardFrame(LOGO);
                    // Closing the wizard disposes only this window, not the whole application.
                    wizardFrame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                    // The system look and feel is installed globally before updateComponentTreeUI
                    // repaints this wizard with it, so windows created later also use it.
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    SwingUtilities.updateComponentTreeUI(wizardFrame);
                    wizardFrame.setTitle("New Project Wizard");
                    wizardFrame.setSize(638, 500);
                    Utilities.centerComponentOnScreen(wizardFrame);
                    wizardFrame.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        return toolbar;
    }

    /** Create image icon. */
    public static ImageIcon createImageIcon(String path) {
        // The leading slash makes the path absolute on the classpath, resolved through
        // ProvaltMain's class loader.
        URL imgURL = ProvaltMain.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            // The caller gets null instead of an exception and must cope with a missing icon.
            System.err.println("Couldn't find image file: " + path);
            return null;
        }
    }

    /** set the native Look and Feel of the platform */
    public static void setNativeLookAndFeel() {
        try {
            // Windows that already exist keep their old look until their component tree is
            // updated.
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // Errors go only to standard output and the current look and feel stays in place.
            System.out.println("Error setting native LAF: " + e);
        }
    }

    /** set the java Look and Feel of the platform */
    public static void setJavaLookAndFeel() {
        try {
            UIManager.setLookAndFeel(
                    UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Error setting Java LAF: " + e);
        }
    }

    /** set the motif Look and Feel of the platform */
    public static void setMotifLookAndFeel() {
        try {
            // The class is named by string, so a runtime without it fails here and reaches the
            // catch below.
            UIManager.setLookAndFeel(
                    "com.sun.java.swing.plaf.motif.MotifLookAndFeel");
        } catch (Exception e) {
            System.out.println("Error setting Motif LAF: " + e);
        }
    }

    /** create table */
    public static JTable createTable(String title[], int norows) {
        // The column count comes from the title count; title {"A","B"} with norows 3 gives a 3x2
        // grid of null cells. A negative norows throws NegativeArraySizeException.
        int col = title.length;
        String data[][] = new String[norows][col];

        // The table is backed by this array of empty cells, so users can type into every cell.
        JTable jt = new JTable(data, title);
        return jt;

    }

    /** Get Screen width */
    public static int getWidth() {
        Toolkit tool = Toolkit.getDefaultToolkit();
        // Reads the default screen's size each call; the value is not cached.
        int width = tool.getScreenSize().width;
        return width;
    }

    /** Get Screen height */
    public static int getheight() {
        Toolkit tool = Toolkit.getDefaultToolkit();
        // Same as getWidth, but returns the height.
        int height = tool.getScreenSize().height;
        return height;
    }
}
