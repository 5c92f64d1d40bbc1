/*
 * Wraps two cleavage-rule objects built by AnyEnzyme: the named enzyme and a static enzyme. The
 * static enzyme is the same enzyme, except that "semiTrypsin" and "Non-specific Trypsin" use
 * Trypsin. Each getter forwards to one of the two, with the Static variants reading the static
 * enzyme. The two AnyEnzyme references are transient, so after deserialization setEnzymes must run
 * before any getter. setEnzymes rebuilds them from the stored names, residue arrays, cleavage side
 * and offset.
 */
package DaltaVio.Core;

import DaltaVio.Core.Enzymes.AnyEnzyme;

import java.io.Serializable;

public class Enzyme implements Serializable
{

	/// Offset determines what the cleavage enzyme cleaves next to
	public static final int OFFSET_BOTH   = 1;
	/**
	 * The five offset codes are distinct values from 1 to 5 and are passed through as the _iOffset
	 * argument.
	 */
	public static final int OFFSET_EITHER = 2;
	public static final int OFFSET_NTERM  = 3;
	public static final int OFFSET_CTERM  = 4;
	public static final int OFFSET_NONE   = 5;

	/**
	 * Cleavage-side codes passed as _iCleavesAt: 1 for C-terminal and 0 for N-terminal.
	 */
	public static final int CLEAVES_AT_CTERM = 1;
	public static final int CLEAVES_AT_NTERM = 0;
	
	///
	/// Special case residue that means enzyme cleaves at anywhere.
	///
	public static final char ANY_RESIDUE = 'X';
	
	///
	/// List of residues that mean cleavage might occur
	///
	private char [] cResiduesCleave;
	/**
	 * Residues that block cleavage, kept alongside cResiduesCleave so setEnzymes can rebuild the
	 * rule after deserialization.
	 */
	private char [] cResiduesNoCleave;
	
	/// 
	/// Enzyme Cleaves at C or N-term
	///
	private int iCleavesAt;
	
	///
	/// iOffset from Residue we are shooting for 
	///
	private int iOffset;
	
	private String sEnzymeName;
	/**
	 * Name used by setEnzymes to rebuild the static enzyme. For a "semiTrypsin" input it holds
	 * Trypsin's name rather than sEnzymeName.
	 */
	private String sStaticEnzymeName;
	
	/**
	 * Not serialized; null after deserialization until setEnzymes runs, and every non-static
	 * getter dereferences it.
	 */
	transient AnyEnzyme enzyme;
	transient AnyEnzyme staticEnzyme;
	
	public static final long serialVersionUID = 4750834860174549064L;
	
	public Enzyme()
	{
	}
	
	/**
	 * Both names are taken from the objects AnyEnzyme returns rather than from _sName, so they
	 * match what setEnzymes will look up later.
	 */
	public Enzyme(String _sName) throws Exception
	{	
		enzyme          = AnyEnzyme.getEnzyme(_sName);
		sEnzymeName     = enzyme.getEnzymeName();
		staticEnzyme    = enzyme;
		
		// For example, "semiTrypsin" yields sEnzymeName "semiTrypsin" and a static enzyme built
		// from "Trypsin". Any other name keeps the static enzyme identical to the enzyme.
		if(enzyme.getEnzymeName().equals("semiTrypsin"))
		{
			staticEnzyme = AnyEnzyme.getEnzyme("Trypsin");
		}
		else if(enzyme.getEnzymeName().equals("Non-specific Trypsin")){
			staticEnzyme = AnyEnzyme.getEnzyme("Trypsin");
		}
		
		sStaticEnzymeName = staticEnzyme.getEnzymeName();
		
	}
	
	/**
	 * As in the name-only constructor, "semiTrypsin" and "Non-specific Trypsin" take Trypsin as the
	 * static enzyme.
	 */
	public Enzyme(String _sName, String _sCleavageResidues, String _sNoCleavageResidues, int _iCleavesAt, int _iOffset) throws Exception
	{
		enzyme           = AnyEnzyme.getEnzyme(_sName, _sCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset);
		sEnzymeName      = enzyme.getEnzymeName();
		cResiduesCleave   = _sCleavageResidues.toCharArray();
		cResiduesNoCleave = _sNoCleavageResidues.toCharArray();
		iCleavesAt        = _iCleavesAt;
		iOffset           = _iOffset;
		staticEnzyme     = enzyme;
		
		if(enzyme.getEnzymeName().equals("semiTrypsin") || enzyme.getEnzymeName().equals("Non-specific Trypsin"))
		{
			staticEnzyme = AnyEnzyme.getEnzyme("Trypsin", _sCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset);
		}
		
		sStaticEnzymeName = staticEnzyme.getEnzymeName();
	}
	
	/**
	 * Rebuilds both from the stored fields; only the five-argument constructor assigns the residue
	 * arrays, cleavage side and offset, otherwise they keep their Java defaults.
	 */
	public void setEnzymes()
	{
		enzyme       = AnyEnzyme.getEnzyme(sEnzymeName, cResiduesCleave, cResiduesNoCleave, iCleavesAt, iOffset);
		staticEnzyme = AnyEnzyme.getEnzyme(sStaticEnzymeName, cResiduesCleave, cResiduesNoCleave, iCleavesAt, iOffset);
	}
	
	/**
	 * Forwards the index unchanged to the enzyme, which decides how out-of-range indexes are
	 * handled.
	 */
	public char getCleavageResidue(int _iInx)
	{
		return enzyme.getCleavageResidue(_iInx);
	}
	
	public char getStaticCleavageResidue(int _iInx)
	{
		return staticEnzyme.getCleavageResidue(_iInx);
	}
	
	public char getNoCleavageResidue(int _iInx)
	{
		return enzyme.getNoCleavageResidue(_iInx);
	}
	
	public char getStaticNoCleavageResidue(int _iInx)
	{
		return staticEnzyme.getNoCleavageResidue(_iInx);
	}
	
	public char[] getCleavageResidues()
	{
		return enzyme.getCleavageResidues();
	}
	
	public char[] getStaticCleavageResidues()
	{
		return staticEnzyme.getCleavageResidues();
	}
	
	public char[] getNoCleavageResidues()
	{
		return enzyme.getNoCleavageResidues();
	}
	
	public char[] getStaticNoCleavageResidues()
	{
		return staticEnzyme.getNoCleavageResidues();
	}
	
	/**
	 * The cleavage-side and offset queries below are answered by AnyEnzyme from the values it was
	 * built with. No getter reads the iCleavesAt or iOffset fields directly.
	 */
	public boolean getCleavesAtNterm()
	{
		return enzyme.getCleavesAtNterm();
	}
	
	public boolean getCleavesAtCterm()
	{
		return enzyme.getCleavesAtCterm();
	}
	
	public boolean getStaticCleavesAtNterm()
	{
		return staticEnzyme.getCleavesAtNterm();
	}
	
	public boolean getStaticCleavesAtCterm()
	{
		return staticEnzyme.getCleavesAtCterm();
	}
	
	public boolean getOffsetBoth()
	{
		return enzyme.getOffsetBoth();
	}
	
	public boolean getOffsetEither()
	{
		return enzyme.getOffsetEither();
	}

	public boolean getOffsetNone()
	{
		return enzyme.getOffsetNone();
	}
	
	public boolean getOffsetCterm()
	{
		return enzyme.getOffsetCterm();
	}
	
	public boolean getOffsetNterm()
	{
		return enzyme.getOffsetNterm();
	}
	
	public boolean getStaticOffsetBoth()
	{
		return staticEnzyme.getOffsetBoth();
	}
	
	public boolean getStaticOffsetEither()
	{
		return staticEnzyme.getOffsetEither();
	}
	
	public boolean getStaticOffsetCterm()
	{
		return staticEnzyme.getOffsetCterm();
	}
	
	public boolean getStaticOffsetNterm()
	{
		return staticEnzyme.getOffsetNterm();
	}
	
	public String getEnzymeName()
	{
		return sEnzymeName;
	}
	
}
