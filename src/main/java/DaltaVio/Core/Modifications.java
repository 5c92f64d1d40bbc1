/*
 * Describes one modification (number, name, mass, neutral loss, residues, chemical formula and
 * linked NRPepsPlusMods entries) and provides static helpers that work on space-separated element
 * tokens. getElementsToAtoms parses a formula into an element-to-count table.
 * chemicalFormulasEqual compares two such tables in both directions, and calculateChemFormula sums
 * several of them through mergeElementsToAtoms before writing the total back out. The residue and
 * NRPepsPlusMods lists are kept free of duplicates by their add methods, which scan the list
 * before appending. The label flag is transient, so it reads false after deserialization.
 */
package DaltaVio.Core;

import DaltaVio.Utils.InputValidation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Modifications implements Serializable
{
   //
   // Serialization
   //
   public static final long serialVersionUID = 1343209370625710176L;
   //
   private int modNum;
   private double mass;
   private double neutralLoss;
   private String modName;
   /**
    * Holds NRPepsPlusMods entries; addNRPepsPlusMods keeps out equal duplicates, but
    * setModToNRPeptides installs a list exactly as given.
    */
   private ArrayList modToNRPeptides;
   /**
    * addResidue fills this with Character entries, while getModResiduesString also accepts String
    * entries.
    */
   private ArrayList modResidues;
   private String sChemFormula;			// Chemical formula of the modification, e.g. "H(2) C O"
   private transient boolean bIsLabel;	// Is this a label?
   //
   // Chemical formula token pattern: element with optional atom count, e.g. "C", "C(2)", "H(-1)"
   //
   static final Pattern formulaPattern = Pattern.compile("(\\d*[A-Z][a-z]*)\\(*(\\-*\\d*)\\)*$");
   //
   // Not Determined string...
   //
   public static final String NOT_DETERMINED = "Not Determined";   
   //
   private Peptidome peptidome;
   //
   public Modifications()
   {
      modNum = 0;
      mass = 0;
      neutralLoss = 0;
      modName = "";
      modToNRPeptides = new ArrayList();
      peptidome = null;
      modResidues = new ArrayList();
      sChemFormula = "";
      bIsLabel = false;
      return;
   }
   
   public void setIsLabel(boolean _bIsLabel)
   {
	   bIsLabel = _bIsLabel;
   }
   
   public boolean isLabel()
   {
	   return bIsLabel;
   }
   
   /**
    * Unlike the no-argument constructor, this leaves sChemFormula null until setChemFormula is
    * called; calculateChemFormula skips mods whose formula is null.
    */
   public Modifications(int _iModNum, String _modName)
   {
      modNum = _iModNum;
      mass = 0;
      neutralLoss = 0;
      modName = _modName;
      modToNRPeptides = new ArrayList();
      peptidome = null;
      modResidues = new ArrayList();
      return;
   }
   
   public void setChemFormula(String _sFormula)
   {
   	sChemFormula = _sFormula;
	return;   	
   }
   
   public String getChemFormula()
   {
   	return sChemFormula;
   }
   
   /**
    * Compares element counts rather than text, so token order and splitting do not matter: "H(2) C
    * O" equals "C O H H". Returns false if either argument is null or any token fails to parse.
    */
   public final static boolean chemicalFormulasEqual(String _sForm1, String _sForm2)
   {
   	if ((_sForm1 == null) || (_sForm2 == null))
   	{
   		return false;
   	}
   	else
   	{
		Hashtable ht1 = getElementsToAtoms(_sForm1);
		Hashtable ht2 = getElementsToAtoms(_sForm2);
		if ((ht1 == null) || (ht2 == null))
		{
			return false;
		}
		else
		{
			Enumeration e = ht1.keys();
   			while (e.hasMoreElements())
   			{
   				String sElem = (String)e.nextElement();
   				if (!ht2.containsKey(sElem) || !ht1.get(sElem).equals(ht2.get(sElem)))
   				{
   					return false;
   				}
   			}
   			e = ht2.keys();
   			while (e.hasMoreElements())
   			{
   				String sElem = (String)e.nextElement();
   				if (!ht1.containsKey(sElem) || !ht2.get(sElem).equals(ht1.get(sElem)))
   				{
   					return false;
   				}
   			}
   			return true;
		}
   	}
   }
   
   /**
    * Repeated elements add up, so "H H(2)" gives H=3. Returns null as soon as one token has no
    * element, such as the empty token left between two adjacent spaces.
    */
   private static Hashtable getElementsToAtoms(String _sChemFormula)
   {
   	Hashtable htChemFormula = new Hashtable();
   	// Formula tokens are separated by spaces
   	String [] sToks = _sChemFormula.split(" ");
	for (int j = 0; j < sToks.length; ++j)
	{
   		int iNumAtoms = 1; // Default!
   		String sElem = null;
   		Matcher m = null;
   	   // Group 1 takes optional leading digits, one capital letter and any lowercase letters;
   	   // group 2 takes an optional signed count in parentheses, ending at the token's end. "H(-1)"
   	   // gives H and -1, while "C" gives C with an empty count, so the default of 1 stays.
   	   m = formulaPattern.matcher(sToks[j]);
   	   if (m.find())
   	   {
   		   sElem = m.group(1);
   		   if (m.groupCount() > 1)
   		   {
   			   if (!m.group(2).equals(""))
   			   {
   				   iNumAtoms = InputValidation.getNewInteger(m.group(2));
   			   }
   		   }
   	   }
   	   if (sElem == null)
   	   {
   		   // Token could not be parsed as an element
   		   return null;
   	   }
   	   else
   	   {
   		   if (htChemFormula.containsKey(sElem))
   		   {
   			   iNumAtoms += ((Integer)htChemFormula.get(sElem)).intValue();
   		   }
   		   htChemFormula.put(sElem, iNumAtoms);
   	   }
	}
   	return htChemFormula;
   }
   
   /**
    * A null table on either side leaves dest unchanged, so an unparseable formula contributes
    * nothing to the sum.
    */
   private static void mergeElementsToAtoms(Hashtable dest, Hashtable source)
   {
   	if ((source == null) || (dest == null))
   	{
   		return;
   	}
   	else
   	{
   		Enumeration e = source.keys();
   		while (e.hasMoreElements())
   		{
   			String sElem = (String)e.nextElement();
   			int iNumAtoms = ((Integer)source.get(sElem)).intValue();
   			if (dest.containsKey(sElem))
   			{
   				iNumAtoms += ((Integer)dest.get(sElem)).intValue();
   			}
   			dest.put(sElem, iNumAtoms);
   		}
   		return;
   	}
   }
   
   /**
    * A formula equal to "Unknown" in any letter case ends the loop at once and returns "Unknown".
    * Example: "H(2) C O" plus "H(-1)" gives H=1, C=1, O=1, written as "H C O" in Hashtable
    * enumeration order rather than input order.
    */
   public final static String calculateChemFormula(Modifications [] mods)
   {
   	Hashtable htChemFormula = new Hashtable();
   	for (int i = 0; i < mods.length; ++i)
   	{
   		Modifications mod = mods[i];
   		if (mod.getChemFormula() != null)
   		{
   			if (mod.getChemFormula().equalsIgnoreCase("Unknown"))
   			{
   				return "Unknown";
   			}
   			else
   			{
   				Hashtable htCurChemFormula = getElementsToAtoms(mod.getChemFormula());
   		   	mergeElementsToAtoms(htChemFormula, htCurChemFormula);
   			}
   		}
   	}
   	StringBuilder sRetVal = new StringBuilder(20);
   	String sw = " ";
   	Enumeration e = htChemFormula.keys();
   	while (e.hasMoreElements())
   	{
   		String sElem = (String)e.nextElement();
   		int iNumAtoms = ((Integer)htChemFormula.get(sElem)).intValue();
   		// Counts that cancel out, such as H(2) with H(-2), are left out of the result.
   		if (iNumAtoms == 0)
   		{
   			continue;
   		}
   		// A count of one is written bare, matching the parser's default of 1; any other count,
   		// negatives included, is written as "(n)".
   		if (iNumAtoms == 1)
   		{
   			sRetVal.append(sw);
   			sRetVal.append(sElem);
   		}
   		else
   		{
   			sRetVal.append(sw);
   			sRetVal.append(sElem);
   			String st = new StringBuilder("(").append(iNumAtoms).append(")").toString();
   			sRetVal.append(st);
   		}
   	}
   	return sRetVal.toString().trim();
   }
   
   
   //
   // addNRPepsPlusMods
   // 
   public void addNRPepsPlusMods(NRPepsPlusMods _nrPepsPlusMods)
   {
      // The equals scan runs first, so adding an equal entry again leaves the list unchanged.
      if (!hasNRPepsPlusMods(_nrPepsPlusMods))
         getModToNRPeptides().add(_nrPepsPlusMods);
      return;
   }

   //
   // hasNRPepsPlusMods
   //
   public boolean hasNRPepsPlusMods(NRPepsPlusMods _nrPepsPlusMods)
   {
      Iterator itr = modToNRPeptides.iterator();   
      while (itr.hasNext())
         if (((NRPepsPlusMods)itr.next()).equals(_nrPepsPlusMods))
            return true;
      return false;
   }
   
   public int getModNum()
   {
      return modNum;
   }
   
   public double getMass()
   {
      return mass;
   }   
   
   public double getNeutralLoss()
   {
      return neutralLoss;
   }
   
   public String getModName()
   {
       return modName;
   }   

   /**
    * Returns the live list, so changes made by callers show up in this modification.
    */
   public ArrayList getModToNRPeptides()
   {
      return modToNRPeptides;
   }
   
   public Peptidome getPeptidome()
   {
      return peptidome;
   }

   public void setModNum(int _modNum)
   {
      modNum = _modNum;
      return;
   }
   
   public void setModName(String _modName)
   {
      modName = _modName;
      return;
   }

   public void setMass(double _mass)
   {
      mass = _mass;
   }
   
   public void setNeutralLoss(double _neutralLoss)
   {
      neutralLoss = _neutralLoss;
   }
   
   public void setModToNRPeptides(ArrayList list)
   {
      modToNRPeptides = list;
   }
   
   public void setPeptidome(Peptidome _pPeptides)
   {
      peptidome = _pPeptides;
   }                 
   
   public String toString()
   {
   	return new StringBuilder("Mod Name: ")
		                  .append(modName)
		                  .append(", ")
		 			         .append("modResidues List: ")
								.append(modResidues.toString())
								.append("\n")
								.toString();
   }
   
   /**
    * Joins the residues with ", ", so ['S', 'T'] gives "S, T"; an empty list gives NOT_DETERMINED.
    * Characters that Residues reports as terminal are written as "C-Term" or "N-Term".
    */
   public String getModResiduesString()
   {
   	if (modResidues.isEmpty())
   	{
   		return Modifications.NOT_DETERMINED;
   	}
   	else
   	{   		
	   	String sw = "";
	   	StringBuilder sb = new StringBuilder();
	   	for (int i = 0; i < modResidues.size(); ++i)
	   	{
	   		sb.append(sw);
	   		char res;
	   		// A String entry contributes its first character, and an entry of any other type
	   		// becomes a space.
	   		if (modResidues.get(i) instanceof Character)
	   		{
	   			res = ((Character)modResidues.get(i)).charValue();
	   		}
	   		else if (modResidues.get(i) instanceof String)
	   		{
	   			res = ((String)modResidues.get(i)).charAt(0);
	   		}
	   		else
	   		{
	   			res = ' ';
	   		}
	   		
	   		if (Residues.isCTerm(res))
	   		{
	   			sb.append("C-Term");
	   		}
	   		else if (Residues.isNTerm(res))
	   		{
	   			sb.append("N-Term");
	   		}
	   		else
	   		{
	   			sb.append(res);
	   		}
	   		sw = ", ";
	   	}
	   	return sb.toString();
   	}
   }
   
   public ArrayList getModResidues()
   {
   	return modResidues;
   }
   
   /**
    * Casts every entry to Character, so this expects a list filled through addResidue rather than
    * one holding Strings.
    */
   public boolean hasResidue(Character _cResidue)
   {
      Iterator i = getModResidues().iterator();
      while(i.hasNext())
      {
         if (((Character)i.next()).equals(_cResidue))
         {
            return true;
         }
      }
      return false;
   }
    
   /**
    * Returns true only when the residue was absent and has now been appended.
    */
   public boolean addResidue(Character _cResidue)
   {
      if (!hasResidue(_cResidue))
      {
         getModResidues().add(_cResidue);
         return true;
      }
      return false;
   }   
}
