package DaltaVio.Utils;

import DaltaVio.Core.Enzyme;

/**
 *
 * General cleavage enzyme functions
 *
 */
public class EnzymeUtils {
    /*
    * Determines number of missed cleavages within a peptide sequence. This
    * function uses the enzyme's static cleavage residues to decide which
    * residues cleave. If the enzyme's first cleavage residue is 'X' then no
    * missed cleavages are counted.
    */
    public static int getNumMissedCleavages( Enzyme _enzyme, String _sPepSeq ){
        int iNMC = 0;

        int iPepLength = _sPepSeq.length();
        int iMinSpacing = 1;
        // Checks positions 1 to length-2 only, which keeps i + 1 below in range; peptides under
        // three residues return 0.
        for(int i = iMinSpacing; i < iPepLength - iMinSpacing; i++){
            char cAA = _sPepSeq.charAt( i );

            // if no enzyme then everything is cleaved with no missed cleavages!
            if( _enzyme == null || _enzyme.getStaticCleavageResidues() == null ){
                System.out.println("Break");
                return 0;
            }

            if( _enzyme.getCleavageResidues().length > 0 &&
                _enzyme.getCleavageResidue( 0 ) == 'X' ){
                return 0;
            }

            for(int j = 0; j < _enzyme.getStaticCleavageResidues().length; j++){
                if( cAA == _enzyme.getStaticCleavageResidue( j ) ){
                    boolean bFound = false;
                    for( int k = 0; k < _enzyme.getNoCleavageResidues().length; k++ ){
                        // A following no-cleavage residue keeps this site from counting.
                        if( _sPepSeq.charAt( i + iMinSpacing ) == _enzyme.getNoCleavageResidue( k ) ){
                            bFound = true;
                        }
                    }

                    if( !bFound ){
                        iNMC++;
                        // Skips the next residue, so two adjacent cleavage residues count as one.
                        i += iMinSpacing;
                    }
                    j = _enzyme.getStaticCleavageResidues().length;
                }
            }
        }

        return iNMC;
    }

    /**
     * Returns a score for the first occurrence of the peptide whose ends satisfy the enzyme's
     * offset rule: each passing end adds 1 when a static cleavage rule confirms it and subtracts 1
     * when a static no-cleavage rule applies. -1 means null enzyme or cleavage residues, peptide
     * absent, or no occurrence accepted.
     */
    public static int matchPeptideToProtein( Enzyme _enzyme, String _strSequence, String _strPepSeq ) {
        int iNTT = -1;

        if( _enzyme == null ||
            _enzyme.getCleavageResidues() == null ){
            return iNTT;
        }

        int pep_inx = _strSequence.indexOf( _strPepSeq );
        boolean blnFound = false;

        while( pep_inx >= 0 ){
            // An enzyme of "X" will always pass on all peptides, therefore
            // there is no need to loop through each peptide. Instead we
            // immediately return a true for a value of 2 for each peptide.
            if( _enzyme.getCleavageResidues().length > 0 &&
                _enzyme.getCleavageResidue( 0 ) == 'X' ){
                return 2;
            }

            char cNtermPrev;
            iNTT = 0; // starting assumption

            // make sure that this sequence fulfills the non-terminal tryptic requirements
            // check to see if we're at the N-terminus of the protein
            boolean blnNtermPass = false;
            // A peptide starting right after a leading M also counts as protein N-terminal,
            // covering initiator methionine removal.
            if( pep_inx == 0 ||
                (pep_inx == 1 && _strSequence.charAt( 0 ) == 'M') ) {

                cNtermPrev = '*'; // symbol declaring N-terminus
            } else {
                cNtermPrev = _strSequence.charAt( pep_inx - 1 );
            }
            char cNtermCur = _strSequence.charAt( pep_inx );
            // With an empty cleavage residue list this loop never runs, so even a protein terminus
            // does not pass.
            for(int i = 0; i < _enzyme.getCleavageResidues().length; i++){
                if( cNtermPrev == '*' ) {
                    blnNtermPass = true;
                    break;
                }
                if( _enzyme.getCleavesAtCterm() &&
                    _enzyme.getCleavageResidue( i ) == cNtermPrev){
                    blnNtermPass = true;
                    break;
                }
                if( _enzyme.getCleavesAtNterm() &&
                    _enzyme.getCleavageResidue( i ) == cNtermCur){
                    blnNtermPass = true;
                    break;
                }
            }
            // No-cleavage residues override a pass; for a C-terminal cutter the protein N-terminus
            // is exempt.
            for(int i = 0; i < _enzyme.getNoCleavageResidues().length; i++){
                if( _enzyme.getCleavesAtCterm() &&
                    _enzyme.getNoCleavageResidue( i ) == cNtermCur &&
                    cNtermPrev != '*' ){
                    blnNtermPass = false;
                    break;
                }
                if( _enzyme.getCleavesAtNterm() &&
                    _enzyme.getNoCleavageResidue( i ) == cNtermPrev){
                    blnNtermPass = false;
                    break;
                }
            }
            // if N-terminus passed then check to see if any of the residues are statically modified
            // and would thus change the classification of the residue
            if( blnNtermPass ){
                // The static rules only adjust the count, never the pass flags; with no static
                // cleavage residues a passing end adds nothing.
                for(int i = 0; i < _enzyme.getStaticCleavageResidues().length; i++){
                    if( cNtermPrev == '*' ) {
                        iNTT++;
                        break;
                    }
                    if( _enzyme.getStaticCleavesAtCterm() &&
                        _enzyme.getStaticCleavageResidue( i ) == cNtermPrev){

                        iNTT++;
                        break;
                    }
                    if( _enzyme.getStaticCleavesAtNterm() &&
                        _enzyme.getStaticCleavageResidue( i ) == cNtermCur){

                        iNTT++;
                        break;
                    }
                }
                for(int i = 0; i < _enzyme.getStaticNoCleavageResidues().length; i++){
                    if( _enzyme.getStaticCleavesAtCterm() &&
                        _enzyme.getStaticNoCleavageResidue( i ) == cNtermCur &&
                        cNtermPrev != '*' ){

                        iNTT--;
                        break;
                    }
                    if( _enzyme.getStaticCleavesAtNterm() &&
                        _enzyme.getStaticNoCleavageResidue( i ) == cNtermPrev){

                        iNTT--;
                        break;
                    }
                }
            }

            // make sure that this sequence fulfills the non-terminal tryptic requirements
            // check to see if we're at the C-terminus of the protein
            boolean blnCtermPass = false;
            char cCtermNext;
            // Protein length 10, peptide length 4 at index 6: 6 < 6 fails, so the peptide ends at
            // the C-terminus.
            if( pep_inx < (_strSequence.length() - _strPepSeq.length() ) ) {
                cCtermNext = _strSequence.charAt( pep_inx + _strPepSeq.length() ); // residue following the peptide
            } else {
                cCtermNext = '*'; // symbol declaring C-terminus
            }
            char cCtermCur = _strSequence.charAt( pep_inx + _strPepSeq.length() - 1 );
            for(int i = 0; i < _enzyme.getCleavageResidues().length; i++){
                if( cCtermNext == '*' ) {
                    blnCtermPass = true;
                    break;
                }
                if( _enzyme.getCleavesAtCterm() &&
                    _enzyme.getCleavageResidue( i ) == cCtermCur){
                    blnCtermPass = true;
                    break;
                }
                if( _enzyme.getCleavesAtNterm() &&
                    _enzyme.getCleavageResidue( i ) == cCtermNext){
                    blnCtermPass = true;
                    break;
                }
            }

            for(int i = 0; i < _enzyme.getNoCleavageResidues().length; i++){
                if( _enzyme.getCleavesAtCterm() &&
                    _enzyme.getNoCleavageResidue( i ) == cCtermNext){
                    blnCtermPass = false;
                    break;
                }
                if( _enzyme.getCleavesAtNterm() &&
                    _enzyme.getNoCleavageResidue( i ) == cCtermCur &&
                    cCtermNext != '*'){
                    blnCtermPass = false;
                    break;
                }
            }
            // if C-terminus passed then check to see if any of the residues are statically modified
            // and would thus change the classification of the residue
            if( blnCtermPass ){
                for(int i = 0; i < _enzyme.getStaticCleavageResidues().length; i++){
                    if( cCtermNext == '*' ) {
                        iNTT++;
                        break;
                    }
                    if( _enzyme.getStaticCleavesAtCterm() &&
                        _enzyme.getStaticCleavageResidue( i ) == cCtermCur){

                        iNTT++;
                        break;
                    }
                    if( _enzyme.getStaticCleavesAtNterm() &&
                        _enzyme.getStaticCleavageResidue( i ) == cCtermNext){

                        iNTT++;
                        break;
                    }
                }
                for(int i = 0; i < _enzyme.getStaticNoCleavageResidues().length; i++){
                    if( _enzyme.getStaticCleavesAtCterm() &&
                        _enzyme.getStaticNoCleavageResidue( i ) == cCtermNext){

                        iNTT--;
                        break;
                    }
                    if( _enzyme.getStaticCleavesAtNterm() &&
                        _enzyme.getStaticNoCleavageResidue( i ) == cCtermCur &&
                        cCtermNext != '*' ){

                        iNTT--;
                        break;
                    }
                }
            }

            // For these names the first occurrence is accepted whatever its ends, though the count
            // is still computed.
            if( !_enzyme.getEnzymeName().equals( "No_Enzyme" ) &&
                !_enzyme.getEnzymeName().contains( "UNSUPPORTED" ) ){

                // Flags are checked in this order; if none is set no occurrence is accepted and
                // the result is -1.
                if( _enzyme.getOffsetBoth() ){
                    blnFound = ( blnNtermPass && blnCtermPass );
                } else if( _enzyme.getOffsetEither() ){
                    blnFound = ( blnNtermPass || blnCtermPass );
                } else if( _enzyme.getOffsetCterm() ){
                    blnFound = ( blnCtermPass );
                } else if( _enzyme.getOffsetNterm() ){
                    blnFound = ( blnNtermPass );
                } else if( _enzyme.getOffsetNone() ){
                    blnFound = true;
                }
            } else {
                blnFound = true;
            }

            if( !blnFound ){
                // The search resumes after this occurrence's end, so overlapping occurrences are
                // skipped: peptide AA in AAA is tried only at 0.
                pep_inx = _strSequence.indexOf( _strPepSeq, pep_inx + _strPepSeq.length() );
                iNTT = -1; // reset
            } else {
                pep_inx = -1;
            }
        }
        return iNTT;
    }
}
