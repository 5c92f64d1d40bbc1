/*
 * Swing frame that reads a serialized list of ion data from a user-chosen file, turns each entry's
 * mass and intensity into a spreadsheet point, and draws that sheet as a spectrum chart in the
 * right half of a split pane. Control runs from the Load Spectra menu through getSpectralFile and
 * loadIonsDataFromFile, which fill msToIonData, then doIt builds the sheet and showChart swaps a
 * new ChartPanel into the pane. The chartPanel field starts as a plain JPanel placeholder, and
 * writePngFile and the export action cast it to ChartPanel, so they rely on showChart having run
 * first. That is why Export Plot stays disabled until a chart is shown.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.MSIonDataSpreadsheet;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.utilClass.UtilMain;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.zip.GZIPInputStream;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;

import java.awt.Toolkit;

/**
 * <p>
 * Stand-alone frame that loads serialized MS ion data from a file and
 * displays it as a spectrum chart, with the option to export the plot.
 * </p>
 */
public class StandAloneSpectralViewerGUI extends JFrame implements ChartMouseListener{
	/**
	 * defaultDir is the start folder for the file chooser and the export target folder;
	 * defaultImageName, when not empty, is used as given instead of a name derived from the source
	 * file and query id.
	 */
	private String defaultDir, defaultImageName;
	private StandAloneSpectralViewerChart svChart;
	private String sSourceFile;
	private String sResultFile;
	private String sQueryId;
	private String sPeptide;
	private String sObservedMass;
	private SpreadsheetData sheet;
	private java.text.DecimalFormat decimalFormat;
	/**
	 * Null until a file has been read successfully; doIt does nothing while it is null or empty.
	 */
	private ArrayList<MSIonData> msToIonData;
	
	/**
	 * <p>
	 * Basic constructor for the frame
	 * </p> 
	 */
	public StandAloneSpectralViewerGUI(){
		super();
		
		// initComponents must run first because initComponents2 reads the split pane and the
		// holder panel it creates.
		initComponents();
		initComponents2();
		// With grouping off and at most four fraction digits, 1234.56789 would format as
		// "1234.5679".
		decimalFormat = new DecimalFormat();
		decimalFormat.setGroupingUsed(false);
		decimalFormat.setMaximumFractionDigits(4);
		defaultDir = "";
		defaultImageName = "";
		msToIonData = null;
	}
	
	
	public void reInit( String _sQueryId, String _sSourceFile, String _sResultFile, SpreadsheetData _sheet, 
			String _sPeptide, String _sObsMass ){
		// Clearing the image name makes the next export derive a fresh name from the new source
		// file and query id; this method stores context only and does not redraw.
		defaultImageName = "";
		sSourceFile = _sSourceFile;
		sResultFile = _sResultFile;
		sQueryId = _sQueryId;
		sPeptide = _sPeptide;
		sObservedMass = _sObsMass;
		sheet = _sheet;
	}
	
	public void setQueryId( String _sQueryId ){
		sQueryId = _sQueryId;
	}
	
	public void setSourceFile( String _sSourceFile ){
		sSourceFile = _sSourceFile;
	}
	public void setResultFile( String _sResultFile ){
		sResultFile = _sResultFile;
	}
	
	public void setPeptide( String _sPeptide ){
		sPeptide = _sPeptide;
	}
	
	public void setObservedMass( String _sObsMass ){
		sObservedMass = _sObsMass;
	}
	
	public void setSpreadsheet( SpreadsheetData _sheet ){
		sheet = _sheet;
	}
	
	public String getQueryId(){
		return sQueryId;
	}
	
	public String getResultFile(){
		return sResultFile;
	}
	
	public String getSourceFile(){
		return sSourceFile;
	}
	
	public SpreadsheetData getSpreadsheet(){
		return sheet;
	}
	
	public boolean getLabelMz(){
		// The checkbox is created disabled and unselected.
		return jCBShowMz.isSelected();
	}
	
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jPanelComponentHolder = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jTF_MinIntPercentile = new javax.swing.JTextField();
        jButtonViewChart = new javax.swing.JButton();
        jCBShowMz = new javax.swing.JCheckBox();
        jCBVertLabels = new javax.swing.JCheckBox();
        chartPanel = new javax.swing.JPanel();
        jMenuBar2 = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemLoadSpectra = new javax.swing.JMenuItem();
        jMenuItemExportPlot = new javax.swing.JMenuItem();

        // Overridden to DISPOSE_ON_CLOSE at the end of initComponents2, so closing this frame
        // releases it without ending the JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // The divider is fixed at 180 pixels because initComponents2 disables dragging of the
        // split pane.
        jSplitPane1.setDividerLocation(180);

        jPanel2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jPanel2.setMinimumSize(new java.awt.Dimension(100, 100));

        jPanelComponentHolder.setOpaque(false);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel3.setText("<html>Minimum Intensity <br>         Percentile:</html>");

        // Ninety is also the value getMinIntPercentile writes back when the field cannot be
        // parsed.
        jTF_MinIntPercentile.setText("90");

        jButtonViewChart.setFont(new java.awt.Font("Tahoma", 1, 11));
        jButtonViewChart.setText("View Chart");
        jButtonViewChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonViewChartActionPerformed(evt);
            }
        });

        jCBShowMz.setFont(new java.awt.Font("Tahoma", 1, 11));
        jCBShowMz.setText("Label peaks with m/z");
        jCBShowMz.setEnabled(false);
        jCBShowMz.setOpaque(false);

        jCBVertLabels.setFont(new java.awt.Font("Tahoma", 1, 11));
        jCBVertLabels.setText("Vertical peak labels");
        // Its selection is passed to the chart in showChart to choose the orientation of the peak
        // labels.
        jCBVertLabels.setEnabled(false);
        jCBVertLabels.setOpaque(false);

        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout.setHorizontalGroup(
        	jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGroup(jPanelComponentHolderLayout.createSequentialGroup()
        		.addGap(24, 24, 24)
        		.addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
        		.addContainerGap(32, Short.MAX_VALUE))
        	.addGroup(jPanelComponentHolderLayout.createSequentialGroup()
        		.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
        		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        		.addComponent(jTF_MinIntPercentile, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
        		.addContainerGap())
        	.addGroup(jPanelComponentHolderLayout.createSequentialGroup()
        		.addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        			.addComponent(jCBShowMz)
        			.addComponent(jCBVertLabels))
        		.addContainerGap())
        );
        jPanelComponentHolderLayout.setVerticalGroup(
        	jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGroup(jPanelComponentHolderLayout.createSequentialGroup()
        		.addGap(19, 19, 19)
        		.addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        			.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        			.addComponent(jTF_MinIntPercentile, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
        		.addGap(26, 26, 26)
        		.addComponent(jCBShowMz)
        		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        		.addComponent(jCBVertLabels)
        		.addGap(439, 439, 439)
        		.addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
        		.addContainerGap(16, Short.MAX_VALUE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
        	jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGroup(jPanel2Layout.createSequentialGroup()
        		.addContainerGap()
        		.addComponent(jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        		.addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
        	jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGroup(jPanel2Layout.createSequentialGroup()
        		.addContainerGap()
        		.addComponent(jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        		.addContainerGap())
        );
        jSplitPane1.setLeftComponent(jPanel2);

        GroupLayout chartPanelLayout = new GroupLayout(chartPanel);
        chartPanel.setLayout(chartPanelLayout);
        // Placeholder size of 718 by 629 pixels, used until showChart replaces this panel with a
        // real chart panel.
        chartPanelLayout.setHorizontalGroup(
        	chartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGap(0, 718, Short.MAX_VALUE)
        );
        chartPanelLayout.setVerticalGroup(
        	chartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGap(0, 629, Short.MAX_VALUE)
        );
        jSplitPane1.setRightComponent(chartPanel);

        jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");

        jMenuItemLoadSpectra.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemLoadSpectra.setText("Load Spectra");
        jMenuItemLoadSpectra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemLoadSpectraActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemLoadSpectra);

        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        // Starts disabled because exporting casts chartPanel to ChartPanel, which only holds after
        // showChart has run.
        jMenuItemExportPlot.setEnabled(false);
        jMenuItemExportPlot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportPlot);

        jMenuBar2.add(jMenuFile);

        setJMenuBar(jMenuBar2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
        	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
        	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 631, Short.MAX_VALUE)
        );

        // pack gives jPanelComponentHolder its size, which initComponents2 then copies as the left
        // side's minimum and maximum.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    
    /**
     * <p>Accept an OutputStream as argument, converts the chartPanel object to a PNG file
     * and write the bytes to the output stream.</p> 
     */
    public void writePngFile( OutputStream out ) throws IOException{
    	// Renders at twice the on-screen size, so a 700 by 500 panel yields a 1400 by 1000 PNG;
    	// before the panel has been laid out its size is zero and a fixed 800 by 600 is used.
    	if( chartPanel.getWidth() > 0 && chartPanel.getHeight() > 0 ){
    		ChartUtilities.writeChartAsPNG( out, ((ChartPanel)chartPanel).getChart(), chartPanel.getWidth()*2, chartPanel.getHeight()*2 );
    	}else{
    		ChartUtilities.writeChartAsPNG( out, ((ChartPanel)chartPanel).getChart(), 800, 600 );
    	}
    }
    
    private void jMenuItemExportPlotActionPerformed(java.awt.event.ActionEvent evt) {
    	// Falls back to the working directory when defaultDir does not name an existing path.
    	if( !(new File(defaultDir).exists()) ) defaultDir = System.getProperty("user.dir");
    	try{
    		if( defaultImageName.equals("") )
    			defaultImageName = sSourceFile+"."+sQueryId+".png";
	    	File outFile = new File( defaultDir+File.separatorChar+defaultImageName );
	    	ImageExportUtility ieu = new ImageExportUtility( this, outFile, ((ChartPanel)chartPanel).getChart(), defaultImageName );
	    	ieu.setVisible( true );
		}catch( Exception e ){
			return;
		}
    }                                                  

    private void jMenuItemLoadSpectraActionPerformed(java.awt.event.ActionEvent evt) {                                                     
    	File fSpectraFile = getSpectralFile();
    	if( fSpectraFile != null ){
    		// If loading fails, msToIonData keeps its previous contents, so doIt then redraws the
    		// earlier data or, if there was none, does nothing.
    		loadIonsDataFromFile( fSpectraFile );
    		doIt();
    	}
    }                                                    

    private void jButtonViewChartActionPerformed(java.awt.event.ActionEvent evt) {                                                 
    	doIt();
    }  
    
    private void doIt(){
    	if( msToIonData == null || msToIonData.size() <= 0 ) 
    		return;
    	// Rebuilds the sheet from the loaded ions, replacing any sheet given through reInit or
    	// setSpreadsheet.
    	sheet = getMsIonsDataSpreadsheet( "Query", "File" );
    	if( sheet != null ){
    		showChart();
    	}
    }
                                                   

	
	public void initComponents2(){
		// Disabling the split pane stops the user from moving the divider.
		jSplitPane1.setEnabled(false);
		// Pins the left side to the holder panel's packed size so the controls column cannot
		// shrink or grow.
		jSplitPane1.getLeftComponent().setMinimumSize( jPanelComponentHolder.getSize() );
		jSplitPane1.getLeftComponent().setMaximumSize( jPanelComponentHolder.getSize() );
		
	    this.setDefaultCloseOperation( javax.swing.WindowConstants.EXIT_ON_CLOSE );
	    //--- Initialise main area
	    this.setTitle( "DaltaVio - Stand-alone Spectra Viewer") ;
	    this.setAlwaysOnTop( false );
	    this.setName( "DaltaVio Charts" );
	    this.setIconImage( UtilMain.createImageIcon( "/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif" ).getImage() );
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    int width = 910;
	    int height = 673;
	    // Centres the frame; on a 1920 by 1080 screen it is placed at x 505, y 203.
	    this.setBounds((screenSize.width-width)/2, (screenSize.height-height)/2, width, height);
	    //--- Release components
	    this.setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
	    
	    jButtonViewChart.addMouseListener( new MouseAdapter(){
	    	public void mouseClicked( MouseEvent evt ){
	    		double dMinIntPercentile = 0.0;
	    		double dFragTolerance = 0.0;
	    		try{
	    			// A click reads the percentile field, which resets unparsable text to 90
	    			// through getMinIntPercentile.
	    			dMinIntPercentile=getMinIntPercentile();
	    		}catch( Exception e ){
	    			return;
	    		}
	    		
	    	}
	    });
	}

	
	public void setExportPath( String _strPath, String _strFileName ){
		defaultDir = _strPath;
		// A non-empty file name given here is used by the export action as is, until reInit clears
		// it.
		defaultImageName = _strFileName;
	}
	
	/**
	 * Parses the field as a double, so "75.5" gives 75.5, while "abc" resets the field to "90" and
	 * rethrows the exception to the caller; no range check is applied, so "150" or "-3" are
	 * returned unchanged.
	 */
	public double getMinIntPercentile() throws NumberFormatException{
		double dRetVal=0.0;
		try{
			dRetVal=Double.parseDouble( jTF_MinIntPercentile.getText().toString() );
		}catch( NumberFormatException nfe ){
			jTF_MinIntPercentile.setText("90");
			throw nfe;
		}
		return dRetVal;
	}
	

	
	/**
	 * Builds a new chart object on every call from the current sheet, peptide, observed mass and
	 * vertical-label choice, so the sheet must be set before calling.
	 */
	public void showChart(){
		setCursor( new java.awt.Cursor( java.awt.Cursor.WAIT_CURSOR ) );
		svChart = new StandAloneSpectralViewerChart( sheet, sPeptide, sObservedMass, jCBVertLabels.isSelected() );
		JFreeChart chart = svChart.createChart();
		ChartPanel newChartPanel = new ChartPanel( chart );
		newChartPanel.addChartMouseListener( this );
		// Updating the field makes writePngFile and the export action use this new panel rather
		// than the one it replaced.
		setChartPanel( newChartPanel );
		
		// Registering this frame as the listener routes clicks on the new chart to
		// chartMouseClicked.
		this.jSplitPane1.setRightComponent( newChartPanel );
		this.jMenuItemExportPlot.setEnabled(true);
		setCursor( Cursor.getDefaultCursor() );
	}
	
	public void setLabels( Hashtable htPeakLabels ){
		// svChart is null until showChart has run at least once.
		svChart.setPeakLabels( htPeakLabels );
	}
	
	private javax.swing.JPanel getChartPanel(){
		return this.chartPanel;	
	}
	
	private void setChartPanel( javax.swing.JPanel chartPanel ){
		this.chartPanel = chartPanel;
	}
	
	private File getSpectralFile(){
		// Create a file chooser
    	if( !(new File(defaultDir).exists()) ) defaultDir = System.getProperty("user.dir");
    	JFileChooser chooser = new JFileChooser( defaultDir );
		// Directories can be selected as well as files, and a chosen directory is returned like a
		// file.
		chooser.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
		// Disable multi-select
		chooser.setMultiSelectionEnabled( false );
		// Show dialog
		int c = chooser.showOpenDialog( this );
		// If the user clicked Cancel, return null now
		if( c == JFileChooser.CANCEL_OPTION ){
			return null;
		}
		// Get the file
		else if( c == JFileChooser.APPROVE_OPTION ){
			// Remembers the chosen file's folder so the next dialog, and the export, start there.
			defaultDir = chooser.getSelectedFile().getParent();
			return new File( chooser.getSelectedFile().getAbsolutePath() );
		}else {
			// Reached for JFileChooser.ERROR_OPTION, for example when the dialog is dismissed by
			// an error.
			return null;
		}
	}
	
	/**
	 * Deserializes the data from a file.
	 */
	private void loadIonsDataFromFile(File _spectralFile) {
		try {
			File objFile = _spectralFile;
			GZIPInputStream gzipin = null;
			// A name ending in ".zip" is read as gzip-compressed data through GZIPInputStream, not
			// as a zip archive.
			if (_spectralFile.getName().endsWith(".zip")) {
				gzipin = new GZIPInputStream(new FileInputStream(_spectralFile));
				byte[] buf = new byte[1024];
				// The decompressed copy is written beside the input with ".zip" removed, so
				// "/data/spec.ser.zip" becomes "/data/spec.ser"; replace removes every occurrence
				// of ".zip" in the path.
				objFile = new File(_spectralFile.getAbsolutePath().replace(".zip", ""));
				FileOutputStream out = new FileOutputStream(objFile);
				int len;
				// Copies in 1024-byte blocks until read stops returning a positive count.
				while ((len = gzipin.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				gzipin.close();
				out.close();
			}

			FileInputStream fis = new FileInputStream(objFile);
			// Every class descriptor in the stream passes through resolveClass, which refuses any
			// name isIonDataClass rejects; the InvalidClassException is an IOException, so it ends
			// in the logging handler below.
			ObjectInputStream in = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isIonDataClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in spectra file");
					}
					return super.resolveClass(desc);
				}
			};
			// The cast checks only that the object is an ArrayList; element types are checked when
			// getMsIonsDataSpreadsheet casts each entry to MSIonData.
			msToIonData = (ArrayList<MSIonData>)in.readObject();
			in.close();
			// Deletes the temporary decompressed copy, and only when one was created.
			if (gzipin != null) objFile.delete();
		} catch (IOException ex) {
			ex.printStackTrace();
			// Failures are logged and not shown to the user, and msToIonData is left as it was.
			FileLogger.getLogger().log(Level.SEVERE,
			"Error occurs in MSSpectra::readIons: " + ex.getMessage(), ex);
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			FileLogger.getLogger().log(Level.SEVERE,
			"Error occurs in MSSpectra::readIons: " + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Classes that may appear in a serialized list of ion data.
	 */
	private static boolean isIonDataClass(String _sName) {
		String sIonName = MSIonData.class.getName();
		// Takes MSIonData's package name with its trailing dot, so any class in that package is
		// accepted.
		String sPackage = sIonName.substring(0, sIonName.lastIndexOf('.') + 1);
		if (_sName.equals(ArrayList.class.getName())) return true;
		// The "[L" prefix admits arrays of classes from that same package.
		if (_sName.startsWith(sPackage) || _sName.startsWith("[L" + sPackage)) return true;
		// Two-character names starting with '[' are JVM descriptors of primitive arrays such as
		// "[D" or "[I".
		if (_sName.length() == 2 && _sName.charAt(0) == '[') return true;
		// The remaining names accepted are String, Number and the boxed primitive wrappers,
		// compared by exact name.
		return _sName.equals(Number.class.getName()) || _sName.equals(Double.class.getName())
				|| _sName.equals(Float.class.getName()) || _sName.equals(Integer.class.getName())
				|| _sName.equals(Long.class.getName()) || _sName.equals(Short.class.getName())
				|| _sName.equals(Byte.class.getName()) || _sName.equals(Boolean.class.getName())
				|| _sName.equals(Character.class.getName()) || _sName.equals(String.class.getName());
	}
	
	   /** 
     * <p>Assemble the spreadsheet data for this Spectral.</p>
     * @return returns the MSIonDataSpreadsheet assembled from the ion data in file.
     */
	private SpreadsheetData getMsIonsDataSpreadsheet( String _sQueryId, String _sSourceFile ){
		MSIonDataSpreadsheet newsheet = null;

		if( msToIonData == null ) return null;
		
        // Creates the target sheet with its title and axis labels before any points are added.
        newsheet = new MSIonDataSpreadsheet("MSSpectra", "Mass (da)", "Intensity", "Bob");
 
        // Adds one point per ion, mass as x and intensity as y, in list order; an empty list would
        // give an empty sheet, though doIt never asks for one.
        for( Iterator i = msToIonData.iterator(); i.hasNext(); ){
        	MSIonData msIonData = (MSIonData)i.next();
        	newsheet.addMSIonsDataPoint(msIonData.getMass(), msIonData.getIntensity());
        }
        
        return newsheet;
    }
	
	//this method is implemented for ChartMouseListener
	// - when a chart item (point) is clicked by the mouse, provide the details.
	public void chartMouseClicked(ChartMouseEvent event){
		// The entity is null when the click does not land on any chart item.
		ChartEntity entity = event.getEntity();
        if (entity != null) {
            // Details are printed to standard output only.
            System.out.println("Mouse clicked: " + entity.toString());
            System.out.println("Item? " + ((ChartEntity) event.getEntity()).getToolTipText());
        }
        else {
            System.out.println("Mouse clicked: null entity.");
        }
	}
	
	/**
	 * Left empty; the listener interface requires this method.
	 */
	public void chartMouseMoved(ChartMouseEvent event){
	}
	

	public static void main(String args[]) {
		// Builds and shows the frame on the Swing event thread.
		java.awt.EventQueue.invokeLater( new Runnable() {
			public void run() {
				new StandAloneSpectralViewerGUI().setVisible(true);
			}
		});
	}
	
	           
    // Variables declaration - do not modify//GEN-BEGIN:variables

	private javax.swing.ButtonGroup buttonGroup1;
	/**
	 * Declared as JPanel so it can hold the layout placeholder first and the ChartPanel set by
	 * showChart afterwards.
	 */
	private javax.swing.JPanel chartPanel;
	private javax.swing.JButton jButtonViewChart;
	private javax.swing.JCheckBox jCBShowMz;
	private javax.swing.JCheckBox jCBVertLabels;
	private javax.swing.JLabel jLabel3;
    private javax.swing.JMenuBar jMenuBar2;
    private javax.swing.JMenu jMenuFile;
    private javax.swing.JMenuItem jMenuItemExportPlot;
    private javax.swing.JMenuItem jMenuItemLoadSpectra;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanelComponentHolder;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTextField jTF_MinIntPercentile;
    // End of variables declaration//GEN-END:variables
}
