/*
 * Holds an ordered list of Peptide objects with a cached hash code, the XOR of the element hashes,
 * which is recomputed on every add and remove. Equality compares only that hash and the list size,
 * so adjustHashCodes can XOR a caller-supplied id into one of two colliding lists to keep them
 * unequal. Iteration uses a stored iterator that initIterator must set before hasNext or next is
 * called. The total methods walk the list and add up top scores, spectrum counts or peptide counts
 * from a Peptidome, skipping peptides keyed in an exclusion Hashtable and, in the group variants,
 * peptides the Peptidome does not report for that group.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

public class PepList implements Serializable
{
   private ArrayList alPepList = null;
   /**
    * Transient, so this is null after deserialization until initIterator runs; changing the list
    * during iteration makes the ArrayList iterator throw ConcurrentModificationException.
    */
   private transient Iterator pepListIterator = null;
   /**
    * Cached XOR of the element hashes, possibly changed by adjustHashCode; zero is treated as not
    * yet computed.
    */
   private int iHashCode;
   //
   // Serialization
   //
   public static final long serialVersionUID = 58975513114101311L;

   public PepList()
   {
      alPepList = new ArrayList();
      setHashCode(computeHashCode());
      return;
   }

   public boolean contains(Object obj)
   {
      return alPepList.contains(obj);
   }

   public int size()
   {
      return alPepList.size();
   }

   public void sort()
   {
      // The stored Peptide objects must be mutually Comparable, or Collections.sort throws
      // ClassCastException.
      Collections.sort(alPepList);
      return;
   }

   public void initIterator()
   {
      pepListIterator = alPepList.iterator();
      return;
   }

   public boolean hasNext()
   {
      return pepListIterator.hasNext();
   }

   public Peptide next()
   {
      return (Peptide)pepListIterator.next();
   }

   public void add(Peptide _pep)
   {
      alPepList.add(_pep);
      setHashCode(computeHashCode());
      return;
   }

   public void remove(Peptide _pep)
   {
      alPepList.remove(_pep);
      setHashCode(computeHashCode());
      return;
   }

   public boolean contains(Peptide _pep)
   {
      return alPepList.contains(_pep);
   }

   public Object clone()
   {
      PepList pepList = new PepList();
      // The list copy is shallow, so both lists share the same Peptide objects; the hash,
      // including any adjustment, is copied rather than recomputed.
      pepList.setAlPepList((ArrayList)alPepList.clone());
      pepList.setHashCode(hashCode());
      return pepList;
   }

   private void setAlPepList(ArrayList alPepList)
   {
      this.alPepList = alPepList;
      return;
   }

   public ArrayList getPepList()
   {
      return alPepList;
   }

   //
   // isSubSetOf
   //    Returns true if the peptides within this PepList are a subset of the passed PepList.
   //
   public boolean isSubSetOf(PepList _pList)
   {
      // Membership uses Peptide.equals through contains, and an empty list counts as a subset of
      // any list.
      Iterator itr = alPepList.iterator();
      Peptide pep;
      while(itr.hasNext())
         if (!_pList.contains(pep = (Peptide)itr.next()))
            return false;
      return true;
   }

   /**
    * Returns true only when both hashes match and some peptide of the first list is missing from
    * the second, in which case the second list's hash is XORed with iUniqueId. Only the first
    * list's elements are checked against the second.
    */
   public static boolean adjustHashCodes(PepList _pList1, PepList _pList2, int iUniqueId)
   {
      if (_pList1.hashCode() != _pList2.hashCode())
         return false;
      Iterator i = _pList1.getPepList().iterator();
      //
      // The hash codes collide; if the lists differ, make the second one's hash code distinct
      //
      while (i.hasNext())
         if (!_pList2.contains(i.next()))
         {
            _pList2.adjustHashCode(iUniqueId);
            return true;
         }

      return false;
   }

   private void adjustHashCode(int _iUniqueId)
   {
      // A later add or remove recomputes the hash from the elements and drops this adjustment.
      setHashCode(hashCode() ^ _iUniqueId);
      return;
   }

   private boolean isEqualTo(PepList _pList)
   {
      // Contents are not compared: two lists with the same hash and size count as equal, which is
      // why colliding hashes are separated through adjustHashCodes.
      if (hashCode() == _pList.hashCode())
         if (getPepList().size() == _pList.getPepList().size())
            return true;
      return false;
   }

   public boolean equals(Object obj)
   {
      return (obj == null) ?
              false :
              (obj instanceof PepList) ?
              isEqualTo((PepList)obj) :
              false;
   }

   private void setHashCode(int _iHash)
   {
      iHashCode = _iHash;
      return;
   }

   public int hashCode()
   {
      // An empty list, or one whose hashes cancel to zero, is recomputed on every call and still
      // returns 0.
      if (iHashCode == 0)
         setHashCode(computeHashCode());
      return iHashCode;
   }

   private int computeHashCode()
   {
      int hash = 0;
      Iterator itr = alPepList.iterator();
      while (itr.hasNext())
      {
         Object obj = itr.next();
         // XOR ignores order, and a peptide held twice cancels itself out, so [a, a] hashes like
         // an empty list.
         hash ^= obj.hashCode();
      }
      return hash;
   }

   public String toString()
   {
      String strOut = "PepList [ ";
      String sw = " ";
      Iterator itr = alPepList.iterator();
      while (itr.hasNext())
      {
         Object obj = itr.next();
         strOut = strOut.concat(sw + obj);
         sw = ": ";
      }
      strOut = strOut.concat("]");
      return strOut;
   }

   /**
    * Negative top scores count as zero. Example: non-excluded top scores of 5, -2 and 3 give 8.
    * The search engine string goes to getTopScore.
    */
   public double getTotalScore(Peptidome _peptidome, Hashtable _htPepExcludeList, String _sSearchEngine)
   {
      double dblTotalScore = 0;
      Iterator itr = alPepList.iterator();
      while (itr.hasNext())
      {
         Peptide pep = (Peptide)itr.next();
         // Only the keys of the exclusion table matter; its values are never read.
         if (!_htPepExcludeList.containsKey(pep))
         {
            double dblTopScore = _peptidome.getTopScore(pep, _sSearchEngine);
            if (dblTopScore < 0)
               dblTopScore = 0;
            dblTotalScore += dblTopScore;
         }
      }
      return dblTotalScore;
   }

   public int getTotalSpectra(Peptidome _peptidome, Hashtable _htPepExcludeList)
   {
      int intTotalSpectra = 0;
      Iterator itr = alPepList.iterator();
      while (itr.hasNext())
      {
         Peptide pep = (Peptide)itr.next();
         if (!_htPepExcludeList.containsKey(pep))
         {
            intTotalSpectra += _peptidome.getTotalSpectra(pep);
         }
      }
      return intTotalSpectra;
   }

   public int getTotalPeptides(Hashtable _htPepExcludeList)
   {
      int intTotalPeptides = 0;
      Iterator itr = alPepList.iterator();
      while (itr.hasNext())
      {
         Peptide pep = (Peptide)itr.next();
         if (!_htPepExcludeList.containsKey(pep))
         {
            intTotalPeptides++;
         }
      }
      return intTotalPeptides;
   }

   /**
    * Counts distinct getPepSeq values among peptides that are not excluded, so two Peptide objects
    * with the same sequence count once.
    */
   public int getTotalPeptidesParis(Hashtable _htPepExcludeList)
   {
      ArrayList alCounted = new ArrayList();
      int intTotalPeptides = 0;
      Iterator itr = alPepList.iterator();
      while (itr.hasNext())
      {
         Peptide pep = (Peptide)itr.next();
         if ((!_htPepExcludeList.containsKey(pep)) && (!alCounted.contains(pep.getPepSeq())))
         {
            intTotalPeptides++;
            alCounted.add(pep.getPepSeq());
         }
      }

      alCounted.clear();
      return intTotalPeptides;
   }

   /**
    * Only peptides the Peptidome reports for the group contribute, each adding its top score for
    * that group, with negative scores taken as zero.
    */
   public double getTotalScore(Peptidome _peptidome, String _strGroupName)
   {
      double dblTotalScore = 0;
      Iterator itr = alPepList.iterator();
      while (itr.hasNext())
      {
         Peptide pep = (Peptide)itr.next();
         if (_peptidome.hasPeptide(pep, _strGroupName))
         {
            double dblTopScore = _peptidome.getTopScore(pep, _strGroupName);
            if (dblTopScore < 0)
               dblTopScore = 0;
            dblTotalScore += dblTopScore;
         }
      }
      return dblTotalScore;
   }

   public double getTotalScore(Peptidome _peptidome, String _strGroupName, Hashtable _htPepExcludeList)
   {
      double dblTotalScore = 0;
      Iterator itr = alPepList.iterator();
      Peptide pep;
      while (itr.hasNext())
      {
         pep = (Peptide)itr.next();
         if ((!_htPepExcludeList.containsKey(pep)) && _peptidome.hasPeptide(pep, _strGroupName))
         {
            double dblTopScore = _peptidome.getTopScore(pep, _strGroupName);
            if (dblTopScore < 0)
               dblTopScore = 0;
            dblTotalScore += dblTopScore;
         }
      }
      return dblTotalScore;
   }

   /**
    * Adds the per-group spectrum counts of the peptides the Peptidome reports for that group.
    */
   public int getTotalSpectra(Peptidome _peptidome, String _strGroupName)
   {
      int intTotalSpectra = 0;
      Iterator itr = alPepList.iterator();
      while (itr.hasNext())
      {
         Peptide pep = (Peptide)itr.next();
         if (_peptidome.hasPeptide(pep, _strGroupName))
         {
            intTotalSpectra += _peptidome.getTotalSpectra(pep, _strGroupName);
         }
      }
      return intTotalSpectra;
   }

   public int getTotalSpectra(Peptidome _peptidome, String _strGroupName, Hashtable _htPepExcludeList)
   {
      int intTotalSpectra = 0;
      Iterator itr = alPepList.iterator();
      while (itr.hasNext())
      {
         Peptide pep = (Peptide)itr.next();
         if ((!_htPepExcludeList.containsKey(pep)) && _peptidome.hasPeptide(pep, _strGroupName))
         {
            intTotalSpectra += _peptidome.getTotalSpectra(pep, _strGroupName);
         }
      }
      return intTotalSpectra;
   }

   public int getTotalPeptides(Peptidome _peptidome, String _strGroupName)
   {
      int intTotalPeptides = 0;
      Iterator itr = alPepList.iterator();
      while (itr.hasNext())
      {
         Peptide pep = (Peptide)itr.next();
         if (_peptidome.hasPeptide(pep, _strGroupName))
         {
            intTotalPeptides++;
         }
      }
      return intTotalPeptides;
   }

   public int getTotalPeptides(Peptidome _peptidome, String _strGroupName, Hashtable _htPepExcludeList)
   {
      int intTotalPeptides = 0;
      Iterator itr = alPepList.iterator();
      while (itr.hasNext())
      {
         Peptide pep = (Peptide)itr.next();
         if ((!_htPepExcludeList.containsKey(pep)) && _peptidome.hasPeptide(pep, _strGroupName))
            intTotalPeptides++;
      }
      return intTotalPeptides;
   }

   /**
    * Applies the same distinct-sequence count as the other getTotalPeptidesParis, limited to
    * peptides the group holds.
    */
   public int getTotalPeptidesParis(Peptidome _peptidome, String _strGroupName, Hashtable _htPepExcludeList)
   {
      ArrayList alCounted = new ArrayList();
      int intTotalPeptides = 0;
      Iterator itr = alPepList.iterator();
      while (itr.hasNext())
      {
         Peptide pep = (Peptide)itr.next();
         if ((!_htPepExcludeList.containsKey(pep)) && _peptidome.hasPeptide(pep, _strGroupName))
            if (!alCounted.contains(pep.getPepSeq()))
            {
               intTotalPeptides++;
               alCounted.add(pep.getPepSeq());
            }
      }

      alCounted.clear();
      return intTotalPeptides;
   }
}
