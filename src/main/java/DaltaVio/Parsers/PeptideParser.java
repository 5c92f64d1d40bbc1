/*
 * Takes what a search-result parser reports and files it into one peptidome and the proteome's MS
 * headers. The current result file and source file are not held here but read from the proteome on
 * every call. So setResultFileName or addDbSearchHeader, and setSourceFileName, must come before
 * any modification, peptide or spectrum call, or those calls land under another file or are
 * dropped. Modification symbols are local to each result file: processIndividualMod maps them to
 * project names, and addPeptide and the score setters strip removed modifications the same way so
 * their lookups agree. Peak lists in addMSIonsData are kept only for spectra that addPeptide has
 * already linked, so ions must be parsed after hits.
 */
package DaltaVio.Parsers;

import CoreData.Unimod.UnimodModifications;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.DBSearchHeader;
import DaltaVio.Core.DBSearchPeptide;
import DaltaVio.Core.DBSearchQueries;
import DaltaVio.Core.GeneList;
import DaltaVio.Core.Masses;
import DaltaVio.Core.MSHeader;
import DaltaVio.Core.MSSpectra;
import DaltaVio.Core.Modifications;
import DaltaVio.Core.PepToGeneList;
import DaltaVio.Core.Peptide;
import DaltaVio.Core.Peptidome;
import DaltaVio.GUI.Helper.FileLogger;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.util.ArrayList;
import java.util.logging.Level;

/*
 * Receives what a search-result parser reads (headers, modifications, peptide hits, spectra and
 * ions) and files it into one peptidome (target, decoy or a survey scratch one) and the project's
 * MS headers, under the proteome's current result file, source file, group and replicate.
 */
public class PeptideParser
{
	/** Symbols handed out for combined (static + variable) modifications on one residue. */
	private static final String MULTI_MOD_RESIDUES = "abcdefghijklmnopqrstuvwxyz";

	/** One-letter residue codes accepted in peptide sequences. */
	private static final String RESIDUES = "ACDEFGHIKLMNPQRSTVWYBXZUO";

	/**
	 * Shared state: the current result and source files, user settings, removed modifications and
	 * MS headers all live here, so anything else that changes the proteome's current files also
	 * redirects this parser.
	 */
	private DaltaVioProteome daltaVioProteome;

	/**
	 * Receives headers, modifications and hits; its mod hash is searched after the proteome's
	 * normal peptidome in getModification.
	 */
	private Peptidome peptidome;

	/**
	 * May be null, in which case the genes reported with hits are not recorded (see addPeptide).
	 */
	private PepToGeneList pepToGeneList;

	/**
	 * When true, addPeptide files nothing, query charge and mass setters do nothing and score
	 * setters find no peptide; header, modification and spectrum calls still act.
	 */
	private boolean bSurveyMode;

	public PeptideParser(DaltaVioProteome _proteome, Peptidome _peptidome, PepToGeneList _pepToGeneList, boolean _bSurveyMode)
	{
		this.daltaVioProteome = _proteome;
		this.peptidome = _peptidome;
		this.pepToGeneList = _pepToGeneList;
		this.bSurveyMode = _bSurveyMode;
	}

	public Peptidome getPeptidome()
	{
		return this.peptidome;
	}

	public boolean isSurveyMode()
	{
		return this.bSurveyMode;
	}

	private String getResultFile()
	{
		return this.daltaVioProteome.getCurResultFile();
	}

	private String getSourceFile()
	{
		return this.daltaVioProteome.getCurSourceFile();
	}

	/*
	 * The result file's header, made on first use from the current source file and engine.
	 */
	private DBSearchHeader getDbSearchHeader()
	{
		// A header made here lets setEnzyme and processIndividualMod work even when the parser
		// never called addDbSearchHeader for this result file.
		String rFile = getResultFile();
		if (!this.peptidome.hasDbSearchHeader(rFile))
		{
			// Takes whatever source file is current at this moment; setSourceFileName later
			// updates an existing header's source.
			this.peptidome.addDbSearchHeader(rFile, getSourceFile(), this.daltaVioProteome.getSearchEngine());
		}
		return this.peptidome.getDbSearchHeader(rFile);
	}

	// ---------------------------------------------------------------- files and headers

	public void setResultFileName(String _rFile)
	{
		this.daltaVioProteome.setCurResultFile(_rFile);
		// Called only for its side effect of making sure the new result file has a header.
		getDbSearchHeader();
	}

	/*
	 * The project's source of a source a result file names: the one the file pages mapped it to
	 * (e.g. a file assigned to "<group> : <source>"), else the named one.
	 */
	private String getGlobalSource(String _sFile)
	{
		ProteomeUserSettings pus = this.daltaVioProteome.getProteomeUserSettings();
		// A null settings object or a null name falls back to the name passed in, so a null _sFile
		// returns null.
		String sGlobal = (pus == null || _sFile == null) ? null : pus.getGlobalSourceName(_sFile);
		return (sGlobal == null) ? _sFile : sGlobal;
	}

	public void setSourceFileName(String _sFile)
	{
		// Mapped first so the proteome, the header and the MS header all key on the project-wide
		// source name.
		_sFile = getGlobalSource(_sFile);
		this.daltaVioProteome.setCurSourceFile(_sFile);
		// Only an existing header is updated; if no header exists yet, the one getDbSearchHeader
		// makes later picks up this current source anyway.
		if (this.peptidome.hasDbSearchHeader(getResultFile()))
		{
			this.peptidome.setSourceFile(getResultFile(), _sFile);
		}
		// The returned MS header is discarded; the call is made for its effect on the proteome
		// under the mapped source name.
		this.daltaVioProteome.getMsHeader(_sFile);
	}

	/*
	 * The source file named inside a result file (e.g. Mascot's FILE parameter).
	 */
	public void addSourceFile(String _sFile)
	{
		setSourceFileName(_sFile);
	}

	public void addDbSearchHeader(String _rFile, String _sFile)
	{
		// Unlike setResultFileName, both current files are set before the header is added, so the
		// header gets the mapped source from the start.
		_sFile = getGlobalSource(_sFile);
		this.daltaVioProteome.setCurResultFile(_rFile);
		this.daltaVioProteome.setCurSourceFile(_sFile);
		this.peptidome.addDbSearchHeader(_rFile, _sFile, this.daltaVioProteome.getSearchEngine());
		this.daltaVioProteome.getMsHeader(_sFile);
	}

	public void addDbSearchHeaderParam(String _paramName, String _paramValue)
	{
		// Filed under whichever result file is current, so this must follow setResultFileName or
		// addDbSearchHeader.
		this.peptidome.addDbSearchHeaderParam(getResultFile(), _paramName, _paramValue);
	}

	public void addDbSearchHeaderMass(String _paramName, String _paramValue)
	{
		this.peptidome.addDbSearchHeaderMass(getResultFile(), _paramName, _paramValue);
	}

	public void setEnzyme(String _sEnzyme)
	{
		// Ensures a header exists so the enzyme has somewhere to be stored.
		getDbSearchHeader();
		this.peptidome.setEnzyme(getResultFile(), _sEnzyme);
	}

	public void setEnzyme(String _sEnzyme, String _sCleavageResidues, String _sNoCleavageResidues, int _iCleavesAt, int _iOffset)
	{
		// Same order as the one-argument form: header first, then the full enzyme description.
		getDbSearchHeader();
		this.peptidome.setEnzyme(getResultFile(), _sEnzyme, _sCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset);
	}

	// ---------------------------------------------------------------- progress

	public void initProgressBarCurrent(int _iMax)
	{
		ProteomeUserSettings pus = this.daltaVioProteome.getProteomeUserSettings();
		// Without user settings the progress update is silently skipped.
		if (pus != null)
		{
			pus.initProgressBarCurrent(_iMax);
		}
	}

	public void updateProgressBarCurrent(int _iVal)
	{
		ProteomeUserSettings pus = this.daltaVioProteome.getProteomeUserSettings();
		if (pus != null)
		{
			pus.updateProgressBarCurrent(_iVal);
		}
	}

	// ---------------------------------------------------------------- residues

	public boolean isResidue(char _c)
	{
		// Upper-case codes only, so the lower-case symbols of MULTI_MOD_RESIDUES are not residues:
		// 'K' gives true, 'a' gives false.
		return RESIDUES.indexOf(_c) != -1;
	}

	public boolean isResidueString(String _s)
	{
		// Null and empty both give false; "PEPTIDE" gives true, while "PEP-TIDE" fails at the '-'.
		if (_s == null || _s.length() == 0)
		{
			return false;
		}
		for (int i = 0; i < _s.length(); i++)
		{
			if (!isResidue(_s.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}

	/*
	 * The residue letters of a residue list such as "STY" (other characters are skipped).
	 */
	public char[] toResidueArray(String _sResidues)
	{
		// Filters rather than rejects: "STY" gives [S, T, Y] and "S,T" gives [S, T]; a null list
		// throws.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _sResidues.length(); i++)
		{
			if (isResidue(_sResidues.charAt(i)))
			{
				sb.append(_sResidues.charAt(i));
			}
		}
		return sb.toString().toCharArray();
	}

	public Double getAminoAcidMass(String _sSymbol)
	{
		return this.daltaVioProteome.getUnimod().getAminoAcidMass(_sSymbol);
	}

	/*
	 * Residue masses plus water plus the masses of the modification symbols in _sMods (local
	 * symbols of the current result file; '0' is unmodified).
	 */
	public double getPeptideTheoreticalMr(String _sSeq, String _sMods, boolean _bAverage)
	{
		double dMass = _bAverage ? Masses.getAverageMassOfPeptide(_sSeq) : Masses.getMonoIsotopicMassOfPeptide(_sSeq);
		if (_sMods != null)
		{
			for (int i = 0; i < _sMods.length(); i++)
			{
				char c = _sMods.charAt(i);
				if (c != '0')
				{
					double dModMass = getModificationMass(c);
					// -1 is getModificationMass's marker for a symbol with no modification here,
					// so such a position adds nothing and the result quietly stays the unmodified
					// mass for it.
					if (Double.compare(dModMass, -1.0) != 0)
					{
						// Each position is counted on its own: mods "0110" add symbol '1''s mass
						// twice.
						dMass += dModMass;
					}
				}
			}
		}
		return dMass;
	}

	// ---------------------------------------------------------------- modifications

	/*
	 * The modification known under a search engine's name: the user's stored mapping first, then
	 * the project's parsed and surveyed modifications, then Unimod. Null when none knows it.
	 */
	public Modifications getModification(String _sModName)
	{
		if (_sModName == null)
		{
			return null;
		}
		// Lookup order: user mapping, normal peptidome, this peptidome, surveyed modifications,
		// Unimod; the first non-null wins.
		Modifications mod = null;
		ProteomeUserSettings pus = this.daltaVioProteome.getProteomeUserSettings();
		if (pus != null)
		{
			mod = pus.getMatchingUserModification(_sModName);
		}
		if (mod == null && this.daltaVioProteome.getNormalPeptides() != null)
		{
			// The normal peptidome is asked before this one, so a name already stored there
			// resolves to that object even when this parser fills another peptidome.
			mod = (Modifications) this.daltaVioProteome.getNormalPeptides().getModHash().get(_sModName);
		}
		if (mod == null)
		{
			mod = (Modifications) this.peptidome.getModHash().get(_sModName);
		}
		if (mod == null)
		{
			mod = this.daltaVioProteome.getSurveyedModifications().get(_sModName);
		}
		if (mod == null)
		{
			UnimodModifications uniMod = this.daltaVioProteome.getUnimod().getMatchingModification(_sModName);
			if (uniMod != null)
			{
				// The converted Unimod entry is returned but not stored in any map here.
				mod = uniMod.toDaltaVioModification(true);
			}
		}
		return mod;
	}

	public Modifications getMatchingSurveyedModification(String _sModName)
	{
		// Reverses getModification's priority: surveyed modifications are asked first, before the
		// user mapping.
		Modifications mod = this.daltaVioProteome.getSurveyedModifications().get(_sModName);
		if (mod == null)
		{
			mod = getModification(_sModName);
		}
		return mod;
	}

	public Modifications getMassMatchingModification(double _dMass)
	{
		// Mass matching consults Unimod only, not the user mapping or the peptidomes.
		UnimodModifications uniMod = this.daltaVioProteome.getUnimod().getMassMatchingModification(_dMass);
		if (uniMod != null)
		{
			return uniMod.toDaltaVioModification(true);
		}
		return null;
	}

	public Modifications getMatchingModificationFromNameOrFormula(String _sModName, String _sChemFormula)
	{
		ProteomeUserSettings pus = this.daltaVioProteome.getProteomeUserSettings();
		if (pus != null)
		{
			// With settings present their answer is returned even when null; the Unimod formula
			// lookup below runs only without settings.
			return pus.getMatchingModificationFromNameOrFormula(_sModName, _sChemFormula);
		}
		UnimodModifications uniMod = this.daltaVioProteome.getMatchingUnimodModificationByChemFormula(_sChemFormula);
		return uniMod != null ? uniMod.toDaltaVioModification(true) : null;
	}

	public void ensureChemicalFormulasForModifications(Modifications _mod)
	{
		ProteomeUserSettings pus = this.daltaVioProteome.getProteomeUserSettings();
		if (pus != null)
		{
			pus.ensureChemicalFormulasForModifications(_mod);
		}
	}

	public void addSurveyedModification(String _sModName, Modifications _mod)
	{
		// Replaces any earlier entry under the same name.
		this.daltaVioProteome.getSurveyedModifications().put(_sModName, _mod);
	}

	/*
	 * Registers a local symbol for a modification of the current result file. The project-wide
	 * name is the stored modification with the same formula (or, without a formula, the same
	 * mass); a modification the user removed only gets the local symbol, so it converts to
	 * "unmodified" and its peptides can be recognised.
	 */
	public void processIndividualMod(char _cSymbol, String _sModName, double _dModMass, String _sChemFormula)
	{
		// The header is fetched or created before either branch so the symbol always has a result
		// file to belong to.
		DBSearchHeader dbSearchHeader = getDbSearchHeader();
		if (this.daltaVioProteome.isRemovedModification(_sModName))
		{
			// the symbol is known locally but maps to no project modification, so it reads as
			// unmodified (see withoutRemovedModifications)
			dbSearchHeader.addDbSearchMod(Character.valueOf(_cSymbol), _sModName);
			return;
		}
		String sName = _sModName;
		// The formula step runs only when a non-blank formula is given.
		if (_sChemFormula != null && !_sChemFormula.trim().equals(""))
		{
			sName = this.peptidome.getModificationNameFromChemFormula(sName, _sChemFormula);
		}
		// The mass step runs only when the formula step left the name unchanged; e.g. an engine
		// name "Phospho" whose formula matches a stored "Phosphorylation" becomes
		// "Phosphorylation" and the mass lookup is skipped.
		if (sName.equals(_sModName))
		{
			sName = this.peptidome.getModificationNameFromMass(sName, _dModMass);
		}
		String rFile = getResultFile();
		Character cSymbol = Character.valueOf(_cSymbol);
		this.peptidome.addModification(rFile, cSymbol, sName);
		// The mass stored under the symbol is this result file's reported mass, not the stored
		// modification's.
		this.peptidome.setModificationMass(rFile, cSymbol, _dModMass);
		if (_sChemFormula != null && !_sChemFormula.trim().equals(""))
		{
			Modifications mod = (Modifications) this.peptidome.getModHash().get(sName);
			// A formula the stored modification already has wins; the reported one is only filled
			// in when it lacks one.
			if (mod.getChemFormula() == null || mod.getChemFormula().equals(""))
			{
				this.peptidome.setModificationChemFormula(rFile, cSymbol, _sChemFormula);
			}
		}
	}

	public char getModificationSymbol(String _sModName)
	{
		// Returns char 0, not '0', when there is no name, header or symbol; callers must test for
		// 0, since '0' means unmodified.
		if (_sModName == null || !this.peptidome.hasDbSearchHeader(getResultFile()))
		{
			return 0;
		}
		Character c = this.peptidome.getDbSearchHeader(getResultFile()).getDbSearchModSymbol(_sModName);
		return (c == null) ? 0 : c.charValue();
	}

	public String getModificationName(char _cSymbol)
	{
		// Null without a header for the current result file.
		if (!this.peptidome.hasDbSearchHeader(getResultFile()))
		{
			return null;
		}
		return this.peptidome.getDbSearchModName(getResultFile(), Character.valueOf(_cSymbol));
	}

	/*
	 * -1 when the symbol has no modification in the current result file.
	 */
	public double getModificationMass(char _cSymbol)
	{
		// -1 is the marker getPeptideTheoreticalMr skips; it is also returned when the symbol's
		// name has no entry in the mod hash.
		if (!this.peptidome.hasDbSearchHeader(getResultFile()))
		{
			return -1.0;
		}
		String sName = this.peptidome.getDbSearchModName(getResultFile(), Character.valueOf(_cSymbol));
		if (sName == null || this.peptidome.getModHash().get(sName) == null)
		{
			return -1.0;
		}
		return ((Modifications) this.peptidome.getModHash().get(sName)).getMass();
	}

	public String getModificationNameFromMass(String _sModName, double _dModMass)
	{
		return this.peptidome.getModificationNameFromMass(_sModName, _dModMass);
	}

	public String getModificationNameFromMass(String _sModName, Double _dModMass)
	{
		// Unboxes directly, so _dModMass must not be null.
		return this.peptidome.getModificationNameFromMass(_sModName, _dModMass.doubleValue());
	}

	public char getMultiModResidue(int _iNum)
	{
		// Wraps with modulo: 0 gives 'a', 25 gives 'z', 26 gives 'a' again; _iNum must not be
		// negative or charAt throws.
		return MULTI_MOD_RESIDUES.charAt(_iNum % MULTI_MOD_RESIDUES.length());
	}

	public void addModificationResidue(char _cSymbol, char _cResidue)
	{
		// Without a header for the current result file the residue is silently dropped.
		if (this.peptidome.hasDbSearchHeader(getResultFile()))
		{
			this.peptidome.addModificationResidue(getResultFile(), Character.valueOf(_cSymbol), Character.valueOf(_cResidue));
		}
	}

	public void setModificationNeutralLoss(Character _cSymbol, double _dNeutralLoss)
	{
		// Same rule as addModificationResidue: ignored when there is no header.
		if (this.peptidome.hasDbSearchHeader(getResultFile()))
		{
			this.peptidome.setModificationNeutralLoss(getResultFile(), _cSymbol, _dNeutralLoss);
		}
	}

	/*
	 * True when the local mod string carries a modification the user chose to remove.
	 */
	private boolean hasRemovedModification(String _sMods)
	{
		// Without a header no symbol can be resolved, so nothing counts as removed.
		if (_sMods == null || !this.peptidome.hasDbSearchHeader(getResultFile()))
		{
			return false;
		}
		DBSearchHeader dbSearchHeader = this.peptidome.getDbSearchHeader(getResultFile());
		for (int i = 0; i < _sMods.length(); i++)
		{
			char c = _sMods.charAt(i);
			if (c != '0')
			{
				String sName = dbSearchHeader.getDbSearchModName(Character.valueOf(c));
				// Symbols the header does not know are passed over, not treated as removed.
				if (sName != null && this.daltaVioProteome.isRemovedModification(sName))
				{
					return true;
				}
			}
		}
		return false;
	}

	/*
	 * The local mod string with the symbols of removed modifications set to '0' (unmodified).
	 */
	private String withoutRemovedModifications(String _sMods)
	{
		// Returns the same string, including null, when nothing needs changing.
		if (_sMods == null || !hasRemovedModification(_sMods))
		{
			return _sMods;
		}
		DBSearchHeader dbSearchHeader = this.peptidome.getDbSearchHeader(getResultFile());
		char[] cMods = _sMods.toCharArray();
		for (int i = 0; i < cMods.length; i++)
		{
			if (cMods[i] != '0')
			{
				String sName = dbSearchHeader.getDbSearchModName(Character.valueOf(cMods[i]));
				if (sName != null && this.daltaVioProteome.isRemovedModification(sName))
				{
					// E.g. "0120" where '2' names a removed modification becomes "0100".
					cMods[i] = '0';
				}
			}
		}
		return new String(cMods);
	}

	// ---------------------------------------------------------------- peptides

	/*
	 * Files one hit; false when the peptidome dropped it (too short, low score, or carrying a
	 * removed modification while "remove peptide" is selected). The genes the engine reported are
	 * kept in the peptide-to-gene list.
	 */
	public boolean addPeptide(String _sQueryId, int _iRank, double _dCalcMass, double _dDeltaMass, int _iNumMatchedIons,
			double _dScore, String _sSeq, String _sMods, ArrayList _alGenes)
	{
		// Survey parsing files no hits.
		if (this.bSurveyMode)
		{
			return false;
		}
		// With "remove peptide" selected the whole hit is dropped; otherwise the removed symbols
		// are cleared below and the hit is kept.
		if (this.daltaVioProteome.getRemovePeptideSelected() && hasRemovedModification(_sMods))
		{
			return false;
		}
		// The stripped string is used both for filing and for the lookup below, so the entry is
		// found under the same key.
		String sMods = withoutRemovedModifications(_sMods);
		Peptide pep = this.peptidome.addPeptide(_sQueryId, _iRank, _dCalcMass, _dDeltaMass, _iNumMatchedIons, _dScore, _sSeq, sMods);
		if (pep == null)
		{
			return false;
		}
		// Links the hit's query to a spectrum under the current source and result file, which is
		// what lets addMSIonsData later find it.
		DBSearchPeptide dbSearchPeptide = this.peptidome.getDbSearchPeptide(_sQueryId, _sSeq, sMods);
		if (dbSearchPeptide != null)
		{
			DBSearchQueries dbSearchQuery = dbSearchPeptide.getDbSearchQuery();
			MSHeader msHeader = this.daltaVioProteome.getMsHeader(getSourceFile());
			msHeader.addMsSpectra(getSourceFile(), getResultFile(), _sQueryId, dbSearchQuery);
		}
		if (_alGenes != null && this.pepToGeneList != null)
		{
			// Gene lists are keyed by peptide and made on the first hit that reports genes.
			GeneList geneList = this.pepToGeneList.getGeneList(pep);
			if (geneList == null)
			{
				geneList = new GeneList();
				this.pepToGeneList.addGeneList(pep, geneList);
			}
			for (int i = 0; i < _alGenes.size(); i++)
			{
				Object gene = _alGenes.get(i);
				// Null entries and repeats are skipped: genes [A, B] then [B, C] leave [A, B, C].
				if (gene != null && !geneList.contains(gene.toString()))
				{
					geneList.add(gene.toString());
				}
			}
		}
		return true;
	}

	public void addPeptide(String _sQueryId, int _iRank, double _dCalcMass, double _dDeltaMass, int _iNumMatchedIons,
			Double _dScore, String _sSeq, String _sMods, ArrayList _alGenes)
	{
		// The boolean result is discarded, and a null score throws on unboxing.
		addPeptide(_sQueryId, _iRank, _dCalcMass, _dDeltaMass, _iNumMatchedIons, _dScore.doubleValue(), _sSeq, _sMods, _alGenes);
	}

	public void addPeptide(String _sQueryId, int _iRank, double _dCalcMass, double _dDeltaMass, Integer _iNumMatchedIons,
			double _dScore, String _sSeq, String _sMods, ArrayList _alGenes)
	{
		// A null matched-ion count is filed as 0.
		addPeptide(_sQueryId, _iRank, _dCalcMass, _dDeltaMass, _iNumMatchedIons == null ? 0 : _iNumMatchedIons.intValue(), _dScore, _sSeq, _sMods, _alGenes);
	}

	private DBSearchPeptide getDbSearchPeptide(String _sQueryId, String _sSeq, String _sMods)
	{
		if (this.bSurveyMode)
		{
			// Returning null here makes every score and parameter setter below a no-op in survey
			// mode.
			return null;
		}
		// Strips removed modifications exactly as addPeptide did, so the lookup key matches the
		// filed peptide.
		return this.peptidome.getDbSearchPeptide(_sQueryId, _sSeq, withoutRemovedModifications(_sMods));
	}

	/*
	 * The score arguments name the result type; scores are always filed under the engine the
	 * proteome is parsing for.
	 */
	public void setDbSearchPeptideFVal(String _sQueryId, String _sSeq, String _sMods, double _dFVal, String _sResultType)
	{
		DBSearchPeptide dbSearchPeptide = getDbSearchPeptide(_sQueryId, _sSeq, _sMods);
		if (dbSearchPeptide != null)
		{
			dbSearchPeptide.setFVal(_dFVal, this.daltaVioProteome.getSearchEngine());
		}
	}

	public void setDbSearchPeptideProb(String _sQueryId, String _sSeq, String _sMods, double _dProb, String _sResultType)
	{
		DBSearchPeptide dbSearchPeptide = getDbSearchPeptide(_sQueryId, _sSeq, _sMods);
		if (dbSearchPeptide != null)
		{
			dbSearchPeptide.setProb(_dProb, this.daltaVioProteome.getSearchEngine());
		}
	}

	public void setDbSearchPeptideDeltaScore(String _sQueryId, String _sSeq, String _sMods, Double _dDelta, String _sResultType)
	{
		DBSearchPeptide dbSearchPeptide = getDbSearchPeptide(_sQueryId, _sSeq, _sMods);
		if (dbSearchPeptide != null && _dDelta != null)
		{
			// A null delta is ignored.
			dbSearchPeptide.setScoreDelta(_dDelta.doubleValue(), this.daltaVioProteome.getSearchEngine());
		}
	}

	public void setDbSearchPeptideMiscParam(String _sQueryId, String _sSeq, String _sMods, String _sParamName, String _sParamValue)
	{
		DBSearchPeptide dbSearchPeptide = getDbSearchPeptide(_sQueryId, _sSeq, _sMods);
		if (dbSearchPeptide != null)
		{
			dbSearchPeptide.addDBSearchMiscParams(_sParamName, _sParamValue);
		}
	}

	public void setDbSearchPeptideTheoMr(String _sQueryId, String _sSeq, String _sMods, double _dMr)
	{
		// Stored as text under a fixed parameter name: 1234.5 is stored as "1234.5".
		setDbSearchPeptideMiscParam(_sQueryId, _sSeq, _sMods, "Theoretical Mr", Double.toString(_dMr));
	}

	public void setDBSearchQueryCharge(String _sQueryId, int _iCharge)
	{
		if (!this.bSurveyMode)
		{
			// Keyed by current source file, current result file and query id.
			this.peptidome.setDBSearchQueryCharge(getSourceFile(), getResultFile(), _sQueryId, _iCharge);
		}
	}

	public void setDBSearchQueryExptMass(String _sQueryId, double _dExptMass)
	{
		if (!this.bSurveyMode)
		{
			// Same keying and survey rule as the charge setter.
			this.peptidome.setDBSearchQueryExptMass(getSourceFile(), getResultFile(), _sQueryId, _dExptMass);
		}
	}

	public void setDBSearchQueryExptMass(String _sQueryId, Double _dExptMass)
	{
		// A null mass is ignored rather than filed.
		if (_dExptMass != null)
		{
			setDBSearchQueryExptMass(_sQueryId, _dExptMass.doubleValue());
		}
	}

	// ---------------------------------------------------------------- spectra

	private MSHeader getMsHeader()
	{
		// Spectrum setters use this and are not gated by survey mode.
		return this.daltaVioProteome.getMsHeader(getSourceFile());
	}

	public void setMSSpectraObsMass(String _sQueryId, double _dMass)
	{
		getMsHeader().setMSSpectraObsMass(_sQueryId, _dMass);
	}

	public void setMSSpectraObsMass(String _sQueryId, Double _dMass)
	{
		// A null value is ignored; the same rule holds for every boxed spectrum setter below.
		if (_dMass != null) setMSSpectraObsMass(_sQueryId, _dMass.doubleValue());
	}

	public void setMSSpectraExptMass(String _sQueryId, double _dMass)
	{
		getMsHeader().setMSSpectraExptMass(_sQueryId, _dMass);
	}

	public void setMSSpectraExptMass(String _sQueryId, Double _dMass)
	{
		if (_dMass != null) setMSSpectraExptMass(_sQueryId, _dMass.doubleValue());
	}

	public void setMSSpectraCharge(String _sQueryId, int _iCharge)
	{
		getMsHeader().setMSSpectraCharge(_sQueryId, _iCharge);
	}

	public void setMSSpectraNumIons(String _sQueryId, Integer _iNum)
	{
		if (_iNum != null) getMsHeader().setMSSpectraNumIons(_sQueryId, _iNum.intValue());
	}

	public void setMSSpectraRetentionTimeInSeconds(String _sQueryId, double _dRT)
	{
		getMsHeader().setMSSpectraRetentionTimeInSeconds(_sQueryId, _dRT);
	}

	public void setMSSpectraScanStart(String _sQueryId, int _iScan)
	{
		getMsHeader().setMSSpectraScanStart(_sQueryId, _iScan);
	}

	public void setMSSpectraScanStart(String _sQueryId, Integer _iScan)
	{
		if (_iScan != null) setMSSpectraScanStart(_sQueryId, _iScan.intValue());
	}

	public void setMSSpectraScanEnd(String _sQueryId, int _iScan)
	{
		getMsHeader().setMSSpectraScanEnd(_sQueryId, _iScan);
	}

	public void setMSSpectraScanEnd(String _sQueryId, Integer _iScan)
	{
		if (_iScan != null) setMSSpectraScanEnd(_sQueryId, _iScan.intValue());
	}

	/*
	 * Keeps the peak list of a spectrum that has hits, as the project's ions option asks (1: only
	 * spectra of peptides seen once, 2: only each peptide's top-scoring spectrum, 3: all; 0: none).
	 * The ions go to disk under the proteome's MS ions folder and are released from memory.
	 */
	public void addMSIonsData(String _sQueryId, double[] _dMasses, double[] _dIntensities, int _iNumIons)
	{
		int iOption = this.daltaVioProteome.getParseMSIonsOption();
		// Option 0 keeps no ions at all.
		if (iOption == 0)
		{
			return;
		}
		// A source with no MS header yet is skipped.
		MSHeader msHeader = this.daltaVioProteome.getMsHeaderObj(getSourceFile());
		if (msHeader == null)
		{
			return;
		}
		MSSpectra msSpectra = msHeader.getMsSpectra(_sQueryId);
		// Only spectra already registered by addPeptide get ions, so hits must be filed before
		// ions.
		if (msSpectra == null)
		{
			return;
		}
		if (iOption == 1 || iOption == 2)
		{
			DBSearchPeptide topPep = msSpectra.getTopDBSearchPeptide(this.peptidome, this.daltaVioProteome.getSearchEngine());
			// A spectrum whose queries have no hit in this peptidome keeps no ions under options 1
			// and 2.
			if (topPep == null)
			{
				return;
			}
			Peptide pep = topPep.getPeptide();
			// E.g. a peptide seen in three spectra keeps no ions under option 1.
			if (iOption == 1 && this.peptidome.getTotalSpectra(pep) != 1)
			{
				return;
			}
			// Under option 2 only the query ranked top by "PEP_SCORE_METRIC" for this engine keeps
			// its ions.
			if (iOption == 2 && !_sQueryId.equals(this.peptidome.getTopQuery(pep, "PEP_SCORE_METRIC", this.daltaVioProteome.getSearchEngine())))
			{
				return;
			}
		}
		// Cleared first so ions from an earlier load do not mix with this peak list.
		msSpectra.clearIons();
		// Bounded by both the count and the masses array; _dIntensities must be at least as long
		// as the ions read.
		for (int i = 0; i < _iNumIons && i < _dMasses.length; i++)
		{
			msSpectra.addIon(_dMasses[i], _dIntensities[i]);
		}
		// Records the reported count even when the masses array held fewer ions.
		msSpectra.setNumIons(_iNumIons);
		String sPath = this.daltaVioProteome.getMSIonsDataPath(getSourceFile());
		// An existing ions file counts as success and the write is skipped.
		if (msSpectra.msIonDataExists(sPath) || msSpectra.writeIons(sPath))
		{
			msSpectra.setHasMSIonsObject(true);
		}
		else
		{
			FileLogger.getLogger().log(Level.WARNING, "Unable to write ions for query " + _sQueryId + " of " + getSourceFile());
		}
		// Cleared again on both paths so the peak list lives only on disk.
		msSpectra.clearIons();
	}
}
