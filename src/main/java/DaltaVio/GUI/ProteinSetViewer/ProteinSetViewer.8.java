package DaltaVio.GUI.ProteinSetViewer;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ItraqProperties.ItraqPropertiesWizard;
import DaltaVio.GUI.OpenProject.OpenProjectWizard;
import DaltaVio.GUI.SilacProperties.SilacPropertiesWizard;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ProteinSetViewer extends DaltaVioFrame_Int
{
    private boolean bPSetsChanged;
	//ProteinView table specific elements 
	private	ArrayList alBodyPanels;
	private ArrayList alLogAndParametersPanels;
	private LinkBar	toolPanel;
	private DaltaVioProteome piq;
	private MenuBar	menuBar;
	
	private final ExportDialog exportDialog;
	private final ProteinColumnSelect proColSelect;
	private final PeptideColumnSelect pepColSelect;
	private final DaltaVio.GUI.ProteinViewer.ProteinColumnSelect proColSelectPV;
	private final DaltaVio.GUI.ProteinViewer.PeptideColumnSelect pepColSelectPV;
	
	/**
	 * Writes every export the dialog has turned on into the export path. A failure in any writer
	 * stops the remaining exports and shows one error dialog.
	 */
	public void processExport(String _strExportPath)
	{
		setExportPath(_strExportPath);
		
		try
		{
			boolean blnExcludePepsToMultiPG = false;

			// Integer.MAX_VALUE puts no limit on the number of peptides per protein in the
			// spreadsheet and HTML exports.
			int iMaxPepsToProteins = Integer.MAX_VALUE;

			// The all-peptide export and its parser settings do not depend on a protein set, so
			// they are written once before the per-set loop.
			if (exportDialog.getExportAllPeptideCSV() == true)//allPep
			{
				piq.writeParserSettings
					(
						_strExportPath,
						piq.getProjectName() + ".parser.param"
					);

				piq.writeNormalPeptides
					(
						_strExportPath,
						exportDialog.getUsePSVViews(),
						getPeptideColumnSelect(),
						exportDialog.getNumSignificantDigits()
					);
			}//end if(allpep)
			
			Object[] pSets;
			if (exportDialog.allProteinSetsSelected())
				pSets = toolPanel.getProteinSetNames();
			else
				pSets = exportDialog.getProteinSets();
                                        
                    
			for (int i=0; i<pSets.length; i++)
			{
				// Names that do not resolve to an index (negative result) are skipped without any
				// message.
				int iRunIndex = getPSetInxFromName(pSets[i].toString());
                            
				if (iRunIndex >= 0)
				{
					if (exportDialog.getExportProteinPeptideCSV() == true)//matched pep
					{
						piq.writeNormalMatchedPeptides
							(
								_strExportPath,
								iRunIndex,
								exportDialog.getUsePSVViews(),
								getPeptideColumnSelect(),
								exportDialog.getNumSignificantDigits()
							);
					}//end if(matchedpep)

    			    if (exportDialog.getExportProteinCSV() == true)//proteins
					{
						piq.writeNormalSpreadsheet
							(
								_strExportPath,
								iRunIndex,
								blnExcludePepsToMultiPG,
								iMaxPepsToProteins,
								exportDialog.getExportProteinSetPeptides(),
								exportDialog.getExportProteinSetAllPeptides(),
								exportDialog.getUsePSVViews(),
								getProteinColumnSelect(),
								getPeptideColumnSelect(),
								exportDialog.getNumSignificantDigits(),
								exportDialog.getExportReplicates()
							);
    			    }//end if(proteins)

					if (exportDialog.getExportProteinFasta() == true)
					{
						piq.writeProteinFasta(_strExportPath, iRunIndex);
					}

					if (exportDialog.getExportSpecImagesHTML() == true)
					{
						piq.writeNormalHTMLSpectralImages
							(
								_strExportPath,
								iRunIndex,
								exportDialog.getAIons(),
								exportDialog.getBIons(),
								exportDialog.getCIons(),
								exportDialog.getXIons(),
								exportDialog.getYIons(),
								exportDialog.getZIons(),
								exportDialog.getPlus1(),
								exportDialog.getPlus2(),
								exportDialog.getPlus3(),
								exportDialog.getPlus4(),
								exportDialog.getSelectedNeutralLosses(),
								exportDialog.getFragTolerance(),
								exportDialog.getMinIntensityPercentile(),
								exportDialog.getExportAllPeptides(),
								exportDialog.getExportTopPeptides(),
								exportDialog.getExportSinglePeptides(),
								exportDialog.getLabelMz(),
								exportDialog.getLabelAllNeutralLosses(),
								exportDialog.getVerticalLabels(),
								"TOP_RESULT",
								exportDialog.getNumSignificantDigits(),
								exportDialog.getLabelReporterIons()					
							);
					}//end if(spectralimages as html)

					if (exportDialog.getExportSpecImagesPNG() == true)
					{
						piq.writeNormalPngSpectralImages
							(
								_strExportPath,
								iRunIndex,
								exportDialog.getAIons(),
								exportDialog.getBIons(),
								exportDialog.getCIons(),
								exportDialog.getXIons(),
								exportDialog.getYIons(),
								exportDialog.getZIons(),
								exportDialog.getPlus1(),
								exportDialog.getPlus2(),
								exportDialog.getPlus3(),
								exportDialog.getPlus4(),
								exportDialog.getSelectedNeutralLosses(),
								exportDialog.getFragTolerance(),
								exportDialog.getMinIntensityPercentile(),
								exportDialog.getExportAllPeptides(),
								exportDialog.getExportTopPeptides(),
								exportDialog.getExportSinglePeptides(),
								exportDialog.getLabelMz(),
								exportDialog.getLabelAllNeutralLosses(),
								exportDialog.getVerticalLabels(),
								"TOP_RESULT",
								exportDialog.getNumSignificantDigits(),
								exportDialog.getLabelReporterIons()
							);
					}//end if(spectralimages as png)

					if (exportDialog.getExportProteinHTML() == true)
					{
						piq.writeNormalHTML
						(
		    				_strExportPath,
							iRunIndex,
				    		blnExcludePepsToMultiPG,
							iMaxPepsToProteins,
				    		exportDialog.getExportProteinIndvHTML(),
							exportDialog.getExportSpecImagesHTML(),
							exportDialog.getUsePSVViews(),
							getProteinColumnSelect(),
							getPeptideColumnSelect(),
							getProteinViewerProteinColumnSelect(),
							getProteinViewerPeptideColumnSelect(),
							exportDialog.getNumSignificantDigits()
						);
					}//end if(html)
				}//end if
			}//end for(pSets)
		}//end try

		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error occured while exporting files. " + e.getMessage());

			e.printStackTrace();
			
			JOptionPane jop = new JOptionPane();
			jop.showMessageDialog(null, "Error occured while exporting files, quit exporting.", "Alert", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void showExportDialog()
	{
        exportDialog.setProteinSets(toolPanel.getProteinSetNames());
        		
		exportDialog.setVisible(true);
	}

	public ProteinColumnSelect getProteinColumnSelect()
	{
		return(proColSelect);
	}
	
	public PeptideColumnSelect getPeptideColumnSelect()
	{
		return(pepColSelect);
	}
	
	private DaltaVio.GUI.ProteinViewer.ProteinColumnSelect getProteinViewerProteinColumnSelect()
	{
		return(proColSelectPV);
	}
	
	private DaltaVio.GUI.ProteinViewer.PeptideColumnSelect getProteinViewerPeptideColumnSelect()
	{
		return(pepColSelectPV);
	}
	
	public void showProteinColumnSelect()
	{
		proColSelect.setVisible(true);
	}
	
	public void showPeptideColumnSelect()
	{
		pepColSelect.setVisible(true);
	}
	
	public void processPeptideColViewChange()
	{
		for (int i = 0; i < alBodyPanels.size(); i++)
		{
			if (getBodyPanel(i) != null)
			{
				getBodyPanel(i).getPeptideViewerTable().processPeptideColumnChange();
			}
		}
	}
	
	public void processProteinColViewChange()
	{
		// Quant column counts come from schema group names in label-free mode and from the
		// reporter quant group hash otherwise; the index i is used both as the panel index and as
		// the protein set index.
		for (int i = 0; i < alBodyPanels.size(); i++)
		{
			if (getBodyPanel(i) != null)
			{
				if(piq.getUseLabelFreeQuantMethod())
					getBodyPanel(i).getProteinViewerTable().processProteinColumnChange
						(
							piq.getSchemaGroupNames().size(),
							true,
							piq.getNumBioAnnotationColumnsVisibleForProteinSet(i)
						);
				else
					getBodyPanel(i).getProteinViewerTable().processProteinColumnChange
						(
							piq.getTargetReporterQuantGroupHash().size(),
							false,
							piq.getNumBioAnnotationColumnsVisibleForProteinSet(i)
						);
			}
		}
	}
	
	public void processPeptideRowViewChangeByScore()
	{
		for (int i = 0; i < alBodyPanels.size(); i++)
		{
			if (getBodyPanel(i) != null)
			{
				getBodyPanel(i).getPeptideViewerTable().processPeptideRowChangeByScoreRank
					(
						menuBar.showAllPeptides(),
						menuBar.showTopPeptidesByCharge()
					);
			}
		}
	}
	
	public void processPeptideRowViewChangeByQuantRank()
	{
		for (int i = 0; i < alBodyPanels.size(); i++)
		{
			if (getBodyPanel(i) != null)
			{
				getBodyPanel(i).getPeptideViewerTable().processPeptideRowChangeByQuantRank
					(
						menuBar.showAllQuantPeptides(),
						menuBar.showUniqueQuantPeptides(),
						menuBar.showUsedQuantPeptides()
					);
			}
		}
	}
	
	public void processProteinRowViewChange()
	{
		for (int i = 0; i < alBodyPanels.size(); i++)
		{
			if (getBodyPanel(i) != null)
			{
				getBodyPanel(i).getProteinViewerTable().processProteinRowChange
					(
						menuBar.showAllProteins(),
						menuBar.showCoTopProteins()
					);
			}
		}
	}
		
	/**
	 * Copies the log and parameter panel text into each protein set so it is serialized with it;
	 * every save path calls this first, so edits made in the panels are persisted.
	 */
	private void setProteinSetLogAndParametersInfo()
	{
		for (int i = 0; i < alLogAndParametersPanels.size(); i++)
		{
			if (getLogAndParametersPanel(i) != null)
			{
				piq.getNormalProteins(i).setLogText(getLogAndParametersPanel(i).getLogPanel().getText());
				piq.getNormalProteins(i).setParametersText(getLogAndParametersPanel(i).getParametersPanel().getText());	
			}
		}
	}
	
	/**
	 * If protein sets changed, the user is offered a save in the current mode first, because
	 * validation rewrites the project into a new folder and drops non-validated peptides.
	 */
	public void processDiscardPeptides()
	{
            JOptionPane jop = new JOptionPane();
            if (bPSetsChanged)
            {
                int value = jop.showConfirmDialog
                (
                    null,
                    "Would you like to save the proteinSets before validating proteome?",
                    "Information",
                    JOptionPane.YES_NO_OPTION
                );

                if (value == JOptionPane.YES_OPTION)
                {
                    // When MS1 quant values were edited, target peptides are saved along with
                    // protein sets so those edits are kept.
                    if(getMS1QuantUserModified())
                    //in case project after sieving didnot save the MS1 quan user changes
                    {
                        doMS1QuantSave();
                    }
                    else
                    {
                        doSimpleSave();
                    }
                    
                    // The changed flag is cleared only when the user chose to save; answering No
                    // keeps it set while validation still goes ahead.
                    bPSetsChanged = false;
                }
            }
                
            jop.showMessageDialog
            (
                null,
                "Your data will be validated and saved to a folder.\nPlease create a new folder to save your data.",
                "Information",
                JOptionPane.INFORMATION_MESSAGE
            );
                
            validateAndSaveAs();
         
	}
	
	public void validateAndSaveAs()
	{
		boolean blnOpenFileChooser = true;
		JOptionPane jop;
		
		while (blnOpenFileChooser)
		{
			File saveToDir = new File(piq.getResultFilePath());
			
			// getParentFile() returns null when the stored result path has no parent, so this
			// check assumes a path with at least one parent element; the chooser opens in the
			// parent folder when it exists, otherwise at the stored path itself.
			if (saveToDir.getParentFile().exists())
				saveToDir = saveToDir.getParentFile();
	    
			JFileChooser fileChooser = new JFileChooser(saveToDir);

			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

			fileChooser.setMultiSelectionEnabled(false);
	    
			int result = fileChooser.showSaveDialog(this);
	    
			// Only CANCEL_OPTION ends the loop early; if the dialog returns any other non-approve
			// value, getSelectedFile() may be null and the next line would throw.
			if (result == JFileChooser.CANCEL_OPTION) //return if user selects cancel
			{
				return;
			}
	    
			// Only a folder is accepted; choosing a file shows an error and the while loop reopens
			// the chooser at the stored result path.
			if (!fileChooser.getSelectedFile().isDirectory()) //show an error if it is a file
			{
				jop = new JOptionPane();
        		jop.showMessageDialog(null, "Error: a file was selected. Results can only be saved to a folder.", "Alert", JOptionPane.ERROR_MESSAGE);
			}
			
			else
			{
				if(containsExistingPiqProject(fileChooser.getSelectedFile()))
				{
					jop = new JOptionPane();
        			jop.showMessageDialog(null, "Folder: " + fileChooser.getSelectedFile().getAbsolutePath() + "\n" +
        				"contains an existing DaltaVio project. Please create a new folder to save the validated project", "Alert",
        				JOptionPane.ERROR_MESSAGE);
        			
        			// A folder that already holds a .piq file is rejected and the dialog is
        			// reopened by recursion rather than by the loop, so each refusal adds a stack
        			// frame; the return keeps the outer loop from running again after the inner
        			// call finishes.
        			validateAndSaveAs();
        			return;
				}
                else
                {
					// The result path is switched to the new folder before validateAndSave runs,
					// so every validated_ file is written there and later plain saves go to the
					// same folder.
					piq.setResultFilePath(fileChooser.getSelectedFile().getAbsolutePath());
                    
                    validateAndSave();
                    
                    blnOpenFileChooser = false;
                }
			}
		}
	}

	/**
	 * Peptides that are not validated are removed and the validated files are written on a
	 * background worker. The proteome flags are set only in finished(), after the files are
	 * written.
	 */
	public void validateAndSave()
	{
		final ProgressBarInd progressBar = new ProgressBarInd("Validating and saving protein sets");
		
		progressBar.setVisible(true);

		try
		{
			SwingWorker worker = new SwingWorker()
			{
				public Object construct()
				{                                 
					// Removal must come before saveValidated, so the files written under the
					// validated_ prefix hold only the validated peptides.
					piq.removeNonValidatedPeptides();

					saveValidated(progressBar);

					return "done validate and save";
				}
                                
                public void finished()
				{	
					// Marking the proteome as validated clears the save flags, so later saves skip
					// the prompt in processDiscardPeptides and the MS1 quant save path.
					setBProteomeValidated(true);
					setBPSetsChanged(false);
					//when user validate project, no need to ask further when user save the project
					setMS1QuantUserModified(false);
					progressBar.updateProgress();

                    setAllProvaltPaneDisable();
				}
			};

			worker.start();
		}

		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Validate and save error: " + e.getMessage());

			JOptionPane jop = new JOptionPane();
			jop.showMessageDialog(null, "Error occured while validating and saving the protein set.\n" + e.getMessage(), "Alert",JOptionPane.ERROR_MESSAGE);
		}
         
	}
	
	/**
	 * Returns true when the folder directly holds any file whose name ends in .piq, which marks a
	 * saved project; subfolders are not searched.
	 */
	private boolean containsExistingPiqProject(File _dir)
	{
		File [] fList = _dir.listFiles(new FilenameFilter()
		{  
	        public boolean accept(File _dir, String _strName)
			{
	        	return _strName.endsWith(".piq");
	        }
		});
		
		// listFiles returns null if the path is not a readable directory, which would throw here;
		// callers pass only entries that isDirectory() accepted.
		if (fList.length > 0)
			return(true);
		
		return(false);
	}

	/**
	 * Writes only settings, MS header and target peptides, always under the all_ prefix, whatever
	 * the validation state.
	 */
	public void processSaveUnlock()
	{
    	final ProgressBarInd progressBar = new ProgressBarInd("Saving project, please wait...");

    	progressBar.setVisible(true);
    			
		try
		{
			SwingWorker worker = new SwingWorker()
			{
                public Object construct()
				{
					saveTargetPeptides(progressBar);

					return "done Save";
				}
                
                public void finished()
				{
					progressBar.dispose();
                }
				
            };
                            
			worker.start();
		}//end try
    	
		catch (Exception e)//handle exception
		{
	    	FileLogger.getLogger().log(Level.SEVERE, "Save protein set error: {0}", e.getMessage());
	    	JOptionPane.showMessageDialog(this, "Error occured while saving the protein sets.\n" + e.getMessage() , "Alert", JOptionPane.ERROR_MESSAGE);
        }
	}
        
	/**
	 * The save runs on the worker thread; the MS1 quant path also rewrites target peptides, while
	 * the simple path writes only protein sets and bio analyses.
	 */
	public void processSave()
	{
    	final ProgressBarInd progressBar = new ProgressBarInd("Saving project, please wait...");

    	progressBar.setVisible(true);
    	progressBar.setString("saving protein sets...");
    			
		try
		{
			SwingWorker worker = new SwingWorker()
			{
                public Object construct()
				{
					if(getMS1QuantUserModified())
					{
						doMS1QuantSave();
					}
					else
					{
						doSimpleSave();
					}
					return "done Save";
				}
                
                public void finished()
				{
                    setBPSetsChanged(false);
					setMS1QuantUserModified(false);
					progressBar.updateProgress();
                }
            };
                            
            worker.start();
		}//end try
    	
		catch(Exception e)//handle exception
		{
	    	FileLogger.getLogger().log(Level.SEVERE, "Save protein set error: " + e.getMessage());

	    	final JOptionPane jop = new JOptionPane();
                            
        	jop.showMessageDialog(null, "Error occured while saving the protein sets.\n" + e.getMessage() , "Alert", JOptionPane.ERROR_MESSAGE);
        }
	}
	
	public void processSaveAs()
	{
		File saveToDir = new File(piq.getResultFilePath());
		if (saveToDir.getParentFile().exists())
		{
			saveToDir = saveToDir.getParentFile();		
		}
	    
		JFileChooser fileChooser = new JFileChooser(saveToDir);

        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        fileChooser.setMultiSelectionEnabled(false);
	    
        int result = fileChooser.showSaveDialog(this);
	    
        if(result == JFileChooser.CANCEL_OPTION)//return if user selects cancel
    	{
    		return;
        }	
	    
        if(!fileChooser.getSelectedFile().isDirectory())//show an error if it is a file
    	{
    		JOptionPane jop = new JOptionPane();
            jop.showMessageDialog(null, "Error: a file was selected. Results can only be saved to a folder.", "Alert", JOptionPane.ERROR_MESSAGE);
    	}
	
        else//else write the output files
    	{
    		if(containsExistingPiqProject(fileChooser.getSelectedFile()))
    		{
    			JOptionPane jop = new JOptionPane();
    			jop.showMessageDialog(null, "Folder: " + fileChooser.getSelectedFile().getAbsolutePath() + "\n" +
    				"contains an existing DaltaVio project. Please create a new folder to save the project", "Alert",JOptionPane.ERROR_MESSAGE);
				
    			// As in validateAndSaveAs, a folder that already holds a project reopens the
    			// chooser by recursion, and the return stops this call from saving.
    			processSaveAs();
    			return;
    		}
    		
    		piq.setResultFilePath(fileChooser.getSelectedFile().getAbsolutePath());	
    		
        	final ProgressBarInd progressBar = new ProgressBarInd("Saving project, please wait...");

    		progressBar.setVisible(true);
    			
    		try
    		{
    			SwingWorker worker = new SwingWorker()
    			{
                    public Object construct()
    				{
                        // A validated project keeps the validated_ file set; otherwise every file
                        // is written under all_, including decoys.
                        if(piq.getProteomeUserSettings().getIsValidatedProject())
    						saveValidated(progressBar); //save the DB with validated peptides
                        
						else
							saveAll(progressBar); //save the DB with all peptides, including decoys

    					return "done SaveAs";
    				}
                    
                    public void finished()
					{
                        setBPSetsChanged(false);
						setMS1QuantUserModified(false);
						progressBar.updateProgress();
                    }
                };
                            
                worker.start();
    		}//end try
    	
    		catch(Exception e)//handle exception
    		{
                FileLogger.getLogger().log(Level.SEVERE, "Save protein set error: " + e.getMessage());
                
                JOptionPane jop = new JOptionPane();
                
                jop.showMessageDialog(null, "Error occured while saving the protein sets.\n" + e.getMessage() , "Alert", JOptionPane.ERROR_MESSAGE);
            }
		}
	}
	
	/**
	 * The prefix must match the project's validation state so the protein set file is written over
	 * the file set that was loaded.
	 */
	private void doSimpleSave()
	{
		//save the current log text and analysis parameters
		setProteinSetLogAndParametersInfo();
		
		if (piq.getProteomeUserSettings().getIsValidatedProject() == true)
			piq.writeProteinSetSerialObject(piq.getResultFilePath(),"validated_"+"proteinSet.obj");
		else
			piq.writeProteinSetSerialObject(piq.getResultFilePath(),"all_"+"proteinSet.obj");

		piq.saveProjectBioAnalyses();
	}
	
	private void doMS1QuantSave()
	{
		//save the current log text and analysis parameters
		setProteinSetLogAndParametersInfo(); 
		
		if (piq.getProteomeUserSettings().getIsValidatedProject() == true)
		{
			piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "validated_"+"targetPeptide.obj");
			piq.writeProteinSetSerialObject(piq.getResultFilePath(),"validated_"+"proteinSet.obj");
		}
		else //save the DB with non-validated peptides
		{
			piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "all_"+"targetPeptide.obj");
			piq.writeProteinSetSerialObject(piq.getResultFilePath(),"all_"+"proteinSet.obj");
		}
		
		piq.saveProjectBioAnalyses();
	}
	
	private void saveTargetPeptides(ProgressBarInd _progressBar)
	{
		//save the current log text and analysis parameters
		setProteinSetLogAndParametersInfo();

		_progressBar.setString("saving project file...");
		piq.writeUsrSettingSerialObject(piq.getResultFilePath(), "all_"+piq.getProjectName() + ".piq");

        piq.writeMSHeaderSerialObject(piq.getResultFilePath(), "all_"+"msHeader.obj");
        
		_progressBar.setString("saving peptides to file...");

		piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "all_"+"targetPeptide.obj");
	}
	
	/**
	 * Files are written under the validated_ prefix. The final flag passed to the MS ions copy is
	 * the negation of the validated state, so it is true only when this proteome has not been
	 * marked validated yet.
	 */
	private void saveValidated(ProgressBarInd _progressBar)
	{
		//save the current log text and analysis parameters
		setProteinSetLogAndParametersInfo();

		_progressBar.setString("saving project file...");
		piq.writeUsrSettingSerialObject(piq.getResultFilePath(), "validated_"+piq.getProjectName() + ".piq");
		
        piq.writeMSHeaderSerialObject(piq.getResultFilePath(), "validated_"+"msHeader.obj");
        
		_progressBar.setString("saving peptides to file...");

		piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "validated_"+"targetPeptide.obj");

		_progressBar.setString("saving proteins to file...");

		piq.writePepToGeneSerialObject(piq.getResultFilePath(), "validated_"+"pepToGene.obj");

		_progressBar.setString("saving other proteome data to file...");

		piq.writeOtherProteomeDataSerialObject(piq.getResultFilePath(), "validated_"+"otherproteome.obj");

		_progressBar.setString("saving protein sets to file...");

		piq.writeProteinSetSerialObject(piq.getResultFilePath(), "validated_"+"proteinSet.obj");

		_progressBar.setString("saving used sequences to FASTA file...");
			
		piq.getProteomeUserSettings().writeValidatedNormalUsedFastaDB(piq.getResultFilePath());

		_progressBar.setString("saving MS ions data to file...");

		piq.copyMSIonsDataToFolder
			(
				piq.getResultFilePath(),
				!(getBProteomeValidated())
			);
	}
	
	private void saveAll(ProgressBarInd _progressBar)
	{
		//save the current log text and analysis parameters
		setProteinSetLogAndParametersInfo();

		_progressBar.setString("saving project file...");
		piq.writeUsrSettingSerialObject(piq.getResultFilePath(), "all_"+piq.getProjectName() + ".piq"); //save Java project object

        piq.writeMSHeaderSerialObject(piq.getResultFilePath(), "all_"+"msHeader.obj");
        
		_progressBar.setString("saving peptides to file...");

		piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "all_"+"targetPeptide.obj");
        
		piq.writeDecoyPeptideSerialObject(piq.getResultFilePath(), "all_"+"decoyPeptide.obj");

		_progressBar.setString("saving proteins to file...");
		piq.writePepToGeneSerialObject(piq.getResultFilePath(), "all_"+"pepToGene.obj");
        
		_progressBar.setString("saving other proteome data to file...");
		piq.writeOtherProteomeDataSerialObject(piq.getResultFilePath(), "all_"+"otherproteome.obj");

		_progressBar.setString("saving protein sets to file...");
		piq.writeProteinSetSerialObject(piq.getResultFilePath(),"all_"+"proteinSet.obj");

		
        _progressBar.setString("saving used sequences to FASTA file...");
			
        piq.getProteomeUserSettings().writeAllNormalUsedFastaDB(piq.getResultFilePath());
                                    
        // A decoy FASTA is written only when a decoy or concatenated search is used.
        if ((piq.getUseDecoy() == true) || (piq.getUseConcatenated() == true)) //if decoy or concatenated is used, save Decoy DB
        {
            piq.getProteomeUserSettings().writeAllRandomUsedFastaDB(piq.getResultFilePath());
        }
        
		_progressBar.setString("saving MS ions data to file...");
		
		// The MS ions copy always receives false here, unlike saveValidated.
		piq.copyMSIonsDataToFolder
			(
				piq.getResultFilePath(),
				false
			);
	}
	
	/**
	 * Picks the properties wizard by quant type, checking metabolic labeling before reporter
	 * quant; the created wizard is held only in a local variable.
	 */
	private void showProjectProperties()
	{
		ItraqPropertiesWizard propertiesWizard = null;
		SilacPropertiesWizard silacPropertiesWizard = null;
		OpenProjectWizard openProject = null;
		
		if (piq.getProteomeUserSettings().getUseMetabolicLabelingQuan())
		{
			silacPropertiesWizard = new SilacPropertiesWizard(piq.getProteomeUserSettings());
		}
		else
		{
			if (piq.getProteomeUserSettings().getUseReporterQuan())
				propertiesWizard = new ItraqPropertiesWizard(piq.getProteomeUserSettings());
			else
				openProject = new OpenProjectWizard(piq.getProteomeUserSettings());
		}
	}
}
