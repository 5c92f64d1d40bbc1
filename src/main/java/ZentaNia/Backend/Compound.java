/*
 * Stores a compound's element counts, a formula string and per-element peak sets. The peak sets
 * are copied from an IPC, with the first and last peak probabilities replaced. The formula string
 * does not follow the counts automatically: addElement and setNumAtoms change only the map until
 * updateChemicalFormula rebuilds it. Naming a modified residue also flags the compound as a
 * modification.
 */
package ZentaNia.Backend;

import java.util.HashMap;
import java.util.TreeSet;

public class Compound {
  private String compoundName;
  private String chemicalFormula;
  private HashMap<String, Integer> elements;
  /**
   * Keyed by the trimmed element name passed to overideElement.
   */
  private HashMap<String, TreeSet<Peak>> overriddenPeaks;
  private String sModifiesResidue;
  private boolean isModification;

  ///creates a copy of this compound; the element and peak maps are shallow copies
  public Compound clone() {
    Compound aClone = new Compound(compoundName, chemicalFormula);
    aClone.setElements((HashMap<String, Integer>) elements.clone());
    aClone.setOverriddenPeaks((HashMap<String, TreeSet<Peak>>) overriddenPeaks.clone());
    aClone.setModifiesResidue(sModifiesResidue);
    // This runs after setModifiesResidue because that setter always forces the flag to true.
    aClone.setIsModification(this.isModification);
    
    return aClone;
  }



  public Compound(String componentName, String chemFormula) {
    compoundName = componentName;
    chemicalFormula = chemFormula;
    elements = new HashMap<String, Integer>();
    overriddenPeaks = new HashMap<String, TreeSet<Peak>>();
    isModification = false;
  }
  
  public HashMap<String, Integer> getElements() {
      return elements;
    }

  public void setOverriddenPeaks(HashMap<String, TreeSet<Peak>> overriddenPeaks) {
    this.overriddenPeaks = overriddenPeaks;
  }

  public HashMap<String, TreeSet<Peak>> getOverriddenPeaks() {
    return overriddenPeaks;
  }

  public void setOverriddenPeaks(String _sElement, TreeSet<Peak> _peaks) {
    overriddenPeaks.put(_sElement, _peaks);
  }

  public TreeSet<Peak> getOverriddenPeaks(String _sElement) {
    return overriddenPeaks.get(_sElement);
  }


  /**
   * Writes each symbol, adding the count in parentheses only when it is above 1, separated by
   * spaces; HashMap order is not fixed, so {C=6, O=1} gives "C(6) O" or "O C(6)".
   */
  public static String toChemicalFormula(HashMap<String, Integer> elements) {
    String sFormula = "";

    for (String residue:elements.keySet()) {
        int num = elements.get(residue).intValue();

        if (!sFormula.equals("")) {
          sFormula = sFormula + " ";
        }

        if (num > 1) {
          sFormula = sFormula + residue + "(" + num + ")";
        }
        else {
          sFormula = sFormula + residue;
        }
      }

  	return sFormula;
  }

  /**
   * Sums every element's count, so {C=6, H=12} gives 18.
   */
  public int getNumAtoms() {
      int iTotal = 0;

      for (String element:elements.keySet()) {
        iTotal += elements.get(element).intValue();
      }

      return iTotal;
  }
  
  public void setNumAtoms(String element, int iNumAtoms) {
	  this.elements.put(element, iNumAtoms);
  }

    /**
     * Absent elements count as 0 instead of unboxing a null.
     */
    public int getNumAtoms(String element) {
      if (elements.containsKey(element)) {
      return elements.get(element).intValue();
      }
      else {
      return 0;
      }
      }


    public String getCompoundName() {
    return compoundName;
  }

  public String getChemicalFormula() {
    return chemicalFormula;
  }

  public void updateChemicalFormula() {
    this.chemicalFormula = toChemicalFormula(this.elements);
  }

  /**
   * Flags the compound as a modification even when the residue is null.
   */
  public void setModifiesResidue(String _sResidue) {
	  this.sModifiesResidue = _sResidue;
	  this.isModification = true;
  }

  public String getModifiesResidue() {
    return sModifiesResidue;
  }

  public void setIsModification(boolean _bVal) {
	  this.isModification = _bVal;
  }

  public boolean isModification() {
	  return this.isModification;
  }

  public void setElements(HashMap<String, Integer> elements) {
    this.elements = elements;
  }

  /**
   * Blank symbols are ignored; repeat calls accumulate, so C,2 then C,3 leaves C=5, and a negative
   * number subtracts.
   */
  public void addElement(String symbol, int number) {
    symbol = symbol.trim();

    if (symbol.equals("")) {
      return;
    }

    if (elements.containsKey(symbol)) {
      elements.put(symbol, ((Integer) elements.get(symbol)).intValue()+number);
    }
    else {
      elements.put(symbol, number);
    }
  }

  /**
   * Each shortcut uses the same symbol both for the IPC lookup and as the map key.
   */
  public void overideC(IPC ipc, double _c13) {
    overideElement(ipc, "C", "C", _c13);
  }

  public void overideN(IPC ipc, double _n15) {
    overideElement(ipc, "N", "N", _n15);
  }

  public void overideO(IPC ipc, double _o18) {
    overideElement(ipc, "O", "O", _o18);
  }

  /**
   * Copies the IPC's peaks for _element into a new sorted set, gives the first peak 1 - _dVal and
   * the last peak _dVal, and leaves middle peaks as copied; _dVal 0.99 gives the first peak 0.01.
   */
  public void overideElement(IPC ipc, String _element, String _elementName, double _dVal) {
    try {
      double heavyP = _dVal;
      double lightP = 1-heavyP;

      TreeSet <Peak> elementToOverridePeaks = new TreeSet <Peak> ();

      for (Peak p : ipc.findElement(_element)) {
        elementToOverridePeaks.add(new Peak(p.getMass(), p.getP()));
      }

      // With no peaks, first() throws, the catch prints the trace, and nothing is stored for the
      // element.
      elementToOverridePeaks.first().setP(lightP);
      elementToOverridePeaks.last().setP(heavyP);
      overriddenPeaks.put(_elementName.trim(), elementToOverridePeaks);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
