/*
 * Estimates a protein's isoelectric point. It counts the ionizable residues in a one-letter
 * sequence, computes the net charge at a trial pH from fixed pKa values, and keeps halving a pH
 * interval until it is narrower than 0.01 on both sides. The pKa fields are public, static and
 * non-final, so changing one affects every later calculation.
 */
package DaltaVio.Core;

public class PIValue
{
   //
   // Residues with ionizable side chains and the dissociation constants (pKa)
   // used for the isoelectric point calculation.
   // 
   public static char Asp      = 'D';
   public static char Glu      = 'E';
   public static char Cys      = 'C';
   public static char Tyr      = 'Y';
   public static char His      = 'H';
   public static char Lys      = 'K';
   public static char Arg      = 'R';
   //
   public static double cTermPKn   = 2.40; // C-terminus
   public static double AspPKn     = 3.90; // Asp
   public static double GluPKn     = 4.30; // Glu
   public static double CysPKn     = 8.30; // Cys
   public static double TryPKn     = 10.10; // Tyr   
   public static double HisPKp     = 6.00; // His
   public static double nTermPKp   = 9.60; // NH2
   public static double LysPKp     = 10.50; //Lys
   public static double ArgPKp     = 12.50; //Arg
   
   
   public PIValue()
   {
   }

   
   //
   // Bisects the pH range until the net charge of the protein is zero.
   //
   public static double getPIValueOfProtein(String _sProtein)
   {
      int AspNumber = 0;            
      int GluNumber = 0;
      int CysNumber = 0;
      int TyrNumber = 0;
      int HisNumber = 0;
      int LysNumber = 0;
      int ArgNumber = 0;
      
      double NQ   = 0;
      double QN1  = 0;
      double QN2  = 0;
      double QN3  = 0;
      double QN4   = 0;
      double QN5  = 0;
      double QP1   = 0;
      double QP2  = 0;
      double QP3  = 0;
      double QP4  = 0;
      double pH   = 6.5;
      double pHprev   = 0;
      double pHnext   = 14;      
      double X        = 0;
      double E        = 0.01;      
      double temp     = 0;

      char[] cArray = _sProtein.toCharArray();

      // Only exact uppercase codes are counted; any other character, lowercase letters included,
      // adds no charge.
      for (int i = 0; i < cArray.length; ++i)
      {
         if (cArray[i] == Asp)
            AspNumber++;
         if (cArray[i] == Glu)
            GluNumber++;
         if (cArray[i] == Cys)
            CysNumber++;
         if (cArray[i] == Tyr)
            TyrNumber++;
         if (cArray[i] == His)
            HisNumber++;
         if (cArray[i] == Lys)
            LysNumber++;  
         if (cArray[i] == Arg)
            ArgNumber++;  
      }
      
      do {
         // Each terminus contributes one charge, and side-chain charges are scaled by their
         // residue counts. Negative groups approach -1 as pH rises above their pKa, and positive
         // groups approach +1 below theirs.
         QN1 = -1/(1 + Math.pow(10, (cTermPKn - pH)));
         QN2 = -AspNumber/(1 + Math.pow(10, (AspPKn - pH)));
         QN3 = -GluNumber/(1 + Math.pow(10, (GluPKn - pH)));
         QN4 = -CysNumber/(1 + Math.pow(10, (CysPKn - pH)));
         QN5 = -TyrNumber/(1 + Math.pow(10, (TryPKn - pH)));
         QP1 = HisNumber/(1 + Math.pow(10, (pH - HisPKp)));
         QP2 = 1/(1 + Math.pow(10, (pH - nTermPKp)));
         QP3 = LysNumber/(1 + Math.pow(10, (pH - LysPKp)));
         QP4 = ArgNumber/(1 + Math.pow(10, (pH - ArgPKp)));

         NQ=QN1+QN2+QN3+QN4+QN5+QP1+QP2+QP3+QP4;

         if (pH >= 14)
            System.out.println("Something is wrong - pH is higher than 14");         
         
         // Net charge falls as pH rises, so a negative charge means the pI lies lower: pH moves
         // halfway back toward pHprev, otherwise halfway up toward pHnext. Example: starting at
         // 6.5 in [0, 14], a negative charge gives 3.25 with pHnext set to 6.5.
         if (NQ < X)
         {
            temp = pH;
            pH = pH - (pH - pHprev)/2;
            pHnext = temp;
         }
         else
         {
            temp = pH;
            pH = pH + (pHnext - pH)/2;
            pHprev = temp;
         }
      } while (!(((pH - pHprev) < E) && ((pHnext - pH) < E)));
      
      // With no ionizable side chains only the termini carry charge, and the result settles near
      // 6.0, midway between 2.40 and 9.60.
      return pH;
   }
}
