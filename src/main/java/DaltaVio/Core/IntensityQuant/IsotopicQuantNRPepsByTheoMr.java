/*
 * Groups the labelled isotopic species derived from one unlabeled peptide mass and charge, kept
 * separately per source file. Every per-file lookup first turns the file name into its position in
 * the inherited alSourceFileNames list. That position indexes both the inherited per-file species
 * lists and the bHasAllRequiredRuns flags. Species are added with setNRPepsIsoQuantSpecies and
 * later found by name prefix, either to read one scan's intensity or to sum intensities over a
 * scan range, with peak index 0 for MONO and 1 for C13. Other methods reduce a file's species to a
 * minimum iso score or to a count at or above a score threshold.
 */
package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.MSHeader;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.NRPeptides;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class IsotopicQuantNRPepsByTheoMr extends MS1QuantNRPepsByTheoMr implements Serializable {

    private static final long serialVersionUID = -7453565769815780949L;
    //--->> per source file flag whether the species has all required runs
    private transient Boolean[] bHasAllRequiredRuns = null;

    public IsotopicQuantNRPepsByTheoMr(double dUnlabeledPeptideMass, int charge, NRPeptides _parent) {
        super(dUnlabeledPeptideMass, charge, _parent);
    }
    
    /**
     * Allocates the flag array on the first call, sized to the source files known at that moment,
     * then stores the given value in the named file's slot; an unknown file is ignored. Because
     * the array is transient, it is null again after deserialization.
     */
    public void setHasAllRequiredRuns(String _sSourceFile, boolean bDoNotQuant){
        if(this.bHasAllRequiredRuns == null){
            this.bHasAllRequiredRuns = new Boolean[this.alSourceFileNames.size()];
        }
        
        int index = alSourceFileNames.indexOf(_sSourceFile);
        if(index == -1)return;
        bHasAllRequiredRuns[index] = Boolean.valueOf(bDoNotQuant);
    }
    
    @Override
    public boolean getHasAllRequiredRuns(String _sSourceFile){
        int index = alSourceFileNames.indexOf(_sSourceFile);
        if(index == -1 || this.bHasAllRequiredRuns == null) return false;
        // Returns false for an unknown file or when no flag has been set for any file, but true
        // when the array exists and only this file's slot is still unset.
        return this.bHasAllRequiredRuns[index] != null ? bHasAllRequiredRuns[index].booleanValue() : true;
    }
    
    public boolean isAllRequireRunsSetSet(String _sSourceFile){
        int index = alSourceFileNames.indexOf(_sSourceFile);
        if(index == -1 || this.bHasAllRequiredRuns == null) return false;
        // Unlike getHasAllRequiredRuns, this tells an unset slot apart from one set to true.
        return this.bHasAllRequiredRuns[index] != null ? true : false;
    }
    
    public boolean allSpeciesCorrectionAndDeconvolutionSet(String _sSourceFile){
        // Starts true and ANDs in both checks for each species, so an empty species list gives
        // true; each species must be an IsotopicQuantNRPepsByTheoMrSpecies or the cast throws.
        boolean bProc = true;
        for(NRPepsByTheoMrSpecies species : this.getNRPepsByTheoMrSpecies(_sSourceFile)){
            bProc &= ((IsotopicQuantNRPepsByTheoMrSpecies)species).isPeakCorrectionsSet();
            bProc &= ((IsotopicQuantNRPepsByTheoMrSpecies)species).isPeakDeconvolutionsSet();
        }
        
        return bProc;
    }
    
    public void setNRPepsIsoQuantSpecies(String _sSourceFile, String _sName, double totalLabelMass, int labelSites){
        int index = alSourceFileNames.indexOf(_sSourceFile);
        if(index == -1)return;
        IsotopicQuantNRPepsByTheoMrSpecies nrPepsIsoQuantSpecies = new IsotopicQuantNRPepsByTheoMrSpecies(this, _sName, totalLabelMass, labelSites);
        // contains relies on the species equals, which compares mass shift, label site count and
        // parent but not name. A second call with the same shift and sites under another name
        // therefore adds nothing.
        if(!alSpecies.get(index).contains(nrPepsIsoQuantSpecies)) alSpecies.get(index).add(nrPepsIsoQuantSpecies);
    }
    
    public ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> getSpecies(String _sSourceFile, String _sSpeciesName){
        int index = alSourceFileNames.indexOf(_sSourceFile);
        // An unknown file returns null, while a known file with no prefix match returns an empty
        // list.
        if(index == -1)return null;
        
        ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> al = new ArrayList<IsotopicQuantNRPepsByTheoMrSpecies>();
        
        Iterator itr = this.getNRPepsByTheoMrSpecies().get(index).iterator();
        IsotopicQuantNRPepsByTheoMrSpecies nrPepsIsoQuantSpecies;
        
        while(itr.hasNext()){
            nrPepsIsoQuantSpecies = (IsotopicQuantNRPepsByTheoMrSpecies)itr.next();
            if(nrPepsIsoQuantSpecies.getSpeciesName().startsWith(_sSpeciesName))
                al.add(nrPepsIsoQuantSpecies);
        }
        
        return al;
    }
    
    public int getNumInitializedSpecies(String _sSourceFile){
        int index = alSourceFileNames.indexOf(_sSourceFile);
        if(index == -1)return 0;
        
        int iCnt = 0;
        Iterator itr = this.getNRPepsByTheoMrSpecies().get(index).iterator();
        IsotopicQuantNRPepsByTheoMrSpecies nrPepsIsoQuantSpecies;
        
        while(itr.hasNext()){
            nrPepsIsoQuantSpecies = (IsotopicQuantNRPepsByTheoMrSpecies)itr.next();
            if(nrPepsIsoQuantSpecies.isInitialized())iCnt++;
        }
        
        return iCnt;
    }
    
    public double getIsoScore(String _sSourceFile, MS1QuantPSSettings _settings){
       
        // -1E06 serves as the no-score result here, for no files, an unknown file, or no
        // qualifying species.
        if(this.alSourceFileNames == null || this.alSourceFileNames.isEmpty())return -1E06;
        
        double dMin = Double.POSITIVE_INFINITY;
        
        int iInx = this.alSourceFileNames.indexOf(_sSourceFile);
        if(iInx < 0)return -1E06;
        
        MS1QuantNRPepsByTheoMrSpecies species;
        for(int i = 0; i < this.getNRPepsByTheoMrSpecies(_sSourceFile).size(); i++){
            species = (MS1QuantNRPepsByTheoMrSpecies)this.getNRPepsByTheoMrSpecies(_sSourceFile).get(i);
            
            if(!species.hasIsoScore())continue;
            double dIsoScore = species.getIsoScore();
            // Only species that carry a score and count as quantified under the settings take
            // part; for example, scores 0.8 and 0.6 on two such species give 0.6.
            if(species.isQuantifiedSpecies(_settings) && dIsoScore < dMin)
                dMin = dIsoScore;
        }
        
        if(dMin == Double.POSITIVE_INFINITY)return -1E06;    
        else return dMin;
    }
    
    @Override
    public int getNumQuantifiedSpecies(String _sSourceFile, double _dMinIsoScore){
        
        int iCnt = 0;
        
        int iInx = this.alSourceFileNames.indexOf(_sSourceFile);
        if(iInx < 0)return iCnt;
        
        MS1QuantNRPepsByTheoMrSpecies nrPepsIsoQuantSpecies;
        for(int i = 0; i < this.getNRPepsByTheoMrSpecies(_sSourceFile).size(); i++){
            nrPepsIsoQuantSpecies = (MS1QuantNRPepsByTheoMrSpecies)this.getNRPepsByTheoMrSpecies(_sSourceFile).get(i);
            
            if(!nrPepsIsoQuantSpecies.hasIsoScore())continue;
            double dIsoScore = nrPepsIsoQuantSpecies.getIsoScore();
            // Species whose score equals the -1E06 no-score value are skipped even when the
            // threshold is below it.
            if(dIsoScore == -1E06)continue;
            if(dIsoScore >= _dMinIsoScore)iCnt++;
        } 
        
        return iCnt;
    }
    
    public double getSpeciesMONOLabelIntensity(String _sSpeciesName, int _iScanIndex, MSHeader _msHeader, boolean _bUseSmoothed){
        return this.getSpeciesLabelIntensity(_sSpeciesName, _iScanIndex, _msHeader, _bUseSmoothed, 0);
    }  
    
    public double getSpeciesC13LabelIntensity(String _sSpeciesName, int _iScanIndex, MSHeader _msHeader, boolean _bUseSmoothed){
        return this.getSpeciesLabelIntensity(_sSpeciesName, _iScanIndex, _msHeader, _bUseSmoothed, 1);
    }
    
    /**
     * _inx selects the peak, 0 for MONO and 1 for C13, and is passed only on the raw path. Returns
     * 0 for an unknown file, and -1 when the scan has no quant detail or no species name starts
     * with _sSpeciesName. Otherwise it returns the intensity of the first matching species in list
     * order.
     */
    private double getSpeciesLabelIntensity(String _sSpeciesName, int _iScanIndex, MSHeader _msHeader, boolean _bUseSmoothed, int _inx){
        double dInt = 0;
        
        int index = alSourceFileNames.indexOf(_msHeader.getSourceFile());
        if(index == -1)return dInt;
        
        MS1QuantHeader ms1QuantHeader = _msHeader.getMS1QuantHeader();
        MS1QuantDetail ms1QuantDetail = ms1QuantHeader.getMS1QuantDetailFromScanIndex(_iScanIndex);
        if(ms1QuantDetail == null)return -1;
        
        MSIonData ionData = null;
        IsotopicQuantNRPepsByTheoMrSpecies nrPepsMS1QuantSpecies;
        
        Iterator itr = this.getNRPepsByTheoMrSpecies().get(index).iterator();
        while(itr.hasNext()){
            nrPepsMS1QuantSpecies = (IsotopicQuantNRPepsByTheoMrSpecies)itr.next();
            // The proteome's current cached species data is set for every species visited,
            // including those the prefix check below then skips.
            _msHeader.getDaltaVioProteome().setCurrentCachedSpeciesData((MS1QuantNRPepsByTheoMr)nrPepsMS1QuantSpecies.getNRPepsByTheoMr());
            if(!nrPepsMS1QuantSpecies.getSpeciesName().startsWith(_sSpeciesName))continue;
            
            dInt = 0;
            
            if(!_bUseSmoothed){
                //--->> Get the intensity
                ionData = _msHeader.getDaltaVioProteome().getCurrentSpeciesRawData(_msHeader.getSourceFile(), nrPepsMS1QuantSpecies, _inx, _iScanIndex);
                if(ionData != null) dInt = ionData.getIntensity();
            }else{
                dInt = _msHeader.getDaltaVioProteome().getCurrentSpeciesSmoothedData(_msHeader.getSourceFile(), nrPepsMS1QuantSpecies, _iScanIndex);
            }
            
            //--->> Clamp negative intensities to zero
            if(dInt < 0d) dInt = 0;
            
            // Because negatives were clamped to 0 just above, a real reading never collides with
            // the -1 returned when nothing matches.
            return dInt;
                       
        }
        
        return -1;
        
    }
    
    public double getTotalSpeciesMONOLabelIntensity(String _sSpeciesName, int _iStartScanIndex, int _iEndScanIndex, MSHeader _msHeader, boolean _bUseSmoothed){
        return this.getTotalSpeciesLabelIntensity(_sSpeciesName, _iStartScanIndex, _iEndScanIndex, _msHeader, _bUseSmoothed, 0);
    }
    
    public double getTotalSpeciesC13LabelIntensity(String _sSpeciesName, int _iStartScanIndex, int _iEndScanIndex, MSHeader _msHeader, boolean _bUseSmoothed){
        return this.getTotalSpeciesLabelIntensity(_sSpeciesName, _iStartScanIndex, _iEndScanIndex, _msHeader, _bUseSmoothed, 1);
    }
    
    private double getTotalSpeciesLabelIntensity(String _sSpeciesName, int _iStartScanIndex, int _iEndScanIndex, MSHeader _msHeader, boolean _bUseSmoothed, int _inx){
        double dSum = 0;
        
        int index = alSourceFileNames.indexOf(_msHeader.getSourceFile());
        if(index == -1)return dSum;
        
        double dInt;
        // The range is inclusive at both ends, and scans returning -1 are skipped: scans 10 to 12
        // with 5.0, -1 and 3.0 sum to 8.0, and a start past the end gives 0.
        for(int iScanIndex = _iStartScanIndex; iScanIndex <= _iEndScanIndex; iScanIndex++){
            dInt = this.getSpeciesLabelIntensity(_sSpeciesName, iScanIndex, _msHeader, _bUseSmoothed, _inx);
            if(dInt >= 0) dSum += dInt;
        }
        
        return dSum;
    }
    
}
