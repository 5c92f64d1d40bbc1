package DaltaVio.App;

import DaltaVio.Core.MSHeader;
import DaltaVio.Core.Peptidome;
import com.lantarel.face.uiForm.ProteomeUserSettings;
import java.util.ArrayList;
import java.util.Hashtable;

/*
 * The program's engine: holds a project's peptidomes (target and decoy), MS headers, protein sets
 * and settings, and does the work that ProteomeUserSettings, the wizards, the batch runners and
 * the project viewer hand it.
 */
public class DaltaVioProteome
{
	// ---- core state shared by every part (part 1 owns these declarations) ----
	private ProteomeUserSettings proteomeUserSettings;	// the project's settings

	private Peptidome normalPeptides;		// target peptidome

	private Peptidome randomPeptides;		// decoy peptidome

	private Hashtable<String, MSHeader> msHash = new Hashtable<String, MSHeader>();	// source file name -> MS header

	public DaltaVioProteome()
	{
		this(null);
	}

	public DaltaVioProteome(ProteomeUserSettings _proteomeUserSettings)
	{
		this.proteomeUserSettings = _proteomeUserSettings;
	}

	public ProteomeUserSettings getProteomeUserSettings()
	{
		return this.proteomeUserSettings;
	}

	public Peptidome getNormalPeptides()
	{
		return this.normalPeptides;
	}

	public Peptidome getRandomPeptides()
	{
		return this.randomPeptides;
	}

	public Hashtable<String, MSHeader> getMsHash()
	{
		return this.msHash;
	}

	// ==== analysis: grouping, probabilities, FDR, normalization, quantitation ====

	// ==== protein sets, chart data, exports, functional annotations ====
}
