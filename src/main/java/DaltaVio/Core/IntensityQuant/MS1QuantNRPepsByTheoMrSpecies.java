/*
 * Holds the MS1 observations of one species across scans and picks, for each scan, which observed
 * peak is its monoisotopic (C12) ion. Per-scan candidate lists live in htObservedIons, keyed by
 * scan number. getMostCommonMz or getMostCommonMzFromAssigned first vote on a single consensus m/z
 * (dBestMz) using all scans. getBestObservedC12andC13IonData, getMostLikelyC12Candidate and
 * smoothAssignedPeaks then measure each scan's candidates against that value. smoothAssignedPeaks
 * repeatedly Savitzky-Golay smooths the assigned intensity trace and swaps assignments until none
 * change. The remaining members track per-protein-set user center scans, the peak window,
 * background, isotope scores and where the observed data is stored.
 */
package DaltaVio.Core.IntensityQuant;

import ZentaNia.Backend.IPCResults;

import DaltaVio.Core.MSIonData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import mr.go.sgfilter.SGFilter;

/**
 * Most working state is transient, so only the non-transient fields survive serialization. These
 * include dLocation, the protein-set index list, the user center-scan table and cachedQuantData.
 * On deserialization Java does not run this class's field initializers. htObservedIons therefore
 * comes back null, the boxed fields come back null, and the int scan indices come back 0 rather
 * than -1.
 */
public class MS1QuantNRPepsByTheoMrSpecies extends NRPepsByTheoMrSpecies implements Serializable {

	private static final long serialVersionUID = -4787509571967690578L;

    /**
     * Set only through setAboveBackground; nothing in this class computes it.
     */
    private transient boolean bAboveBackground;
    private transient double dBackground;
    private transient int iStartScanInx;
    private transient int iEndScanInx;
    private transient int iCenterScanInx;
    /**
     * Kept in ascending order with no duplicates by addProteinSetIndex, so getIndexOfProteinSet
     * can scan it as a sorted list.
     */
    protected ArrayList<Integer> alPSetIndices;//Indices into the htUserDefinedCenterScanInx
    /**
     * Maps a protein-set index to a center scan index; a stored value of -1 makes
     * getUserDefinedCenterScanInx return null.
     */
    protected Hashtable<Integer,Integer> htUserDefinedCenterScanInx; 
    /**
     * Boxed so a missing value (null, e.g. from older serialized objects) reads as false in
     * getUserJustSetCenterInx.
     */
    protected Boolean bUserJustSetCenterInx;
    private CachedQuantData cachedQuantData; //the observed data kept with the project, cloned back onto the transient fields when it is read
    
    private enum DataLocation {
        NO_DATA,
        DATA_IN_HASH,
        DATA_IN_DB
    }
    
    /**
     * Key is the scan number. Null after deserialization or clearObservedMSIonData;
     * putObservedMSIonData recreates it on demand.
     */
    private transient Hashtable<Integer,MS1QuantSpeciesObservedData> htObservedIons = new Hashtable<>();
    /**
     * Consensus m/z rounded to hundredths, or -1 when no candidate won the vote; reset to null by
     * clearObservedMSIonData.
     */
    private transient Double dBestMz; 
    /**
     * Largest distance between dBestMz and any scan's rounded assigned C12 m/z, used as the
     * acceptance window in getClosestObservedMSIonDataFromSmoothedInt.
     */
    private transient Double dBestMzMassError; 
    private transient Double dIsoScore;
    /**
     * Null (after clearing or deserialization) is read as not processed by getProcessed, which
     * also prints a notice.
     */
    private transient Boolean bProcessed; 
    /**
     * Null means legacy data with no location recorded, see isLegacy.
     */
    private DataLocation dLocation; //Where the data is currently located. Needed for various operations.
    public final static double MIN_PEAK_PERCENTAGE = 0.25;
    public final static double MAX_PEAK_PERCENTAGE = 0.50;
    /**
     * Upper charge tried when testing whether a candidate's isotope spacing fits another charge,
     * and when looking for a C11 peak below it.
     */
    private final static int MAX_CHARGE_STATE = 4;
    
    /**
     * Set as a side effect of getMostCommonMz: the largest per-scan winning-candidate intensity,
     * halved at the end.
     */
    private transient double dMaxObservedMonoInt;
    /**
     * Number of bins a normalized distance in [0,1) is split into. Bin 0 scores highest; a value
     * of 1 or more falls outside every bin and earns no bin bonus.
     */
    private static int NUM_CANDIDATE_BINS=10; //Bins for scoring
    private transient boolean bIsCurrent; //indicates if the comparison was made against the current measurement
    private transient Double dC12toC13Ratio;
    private transient IPCResults ipcResults;
    
    /**
     * Scan indices start at -1 so isInitialized is false until a window is set, and dLocation
     * starts null so isLegacy is true.
     */
    public MS1QuantNRPepsByTheoMrSpecies(MS1QuantNRPepsByTheoMr nrPepsByExptMass) {
        super(nrPepsByExptMass);
        bAboveBackground=false;
        bProcessed       =false;
        dBestMz=0.0d;
        htUserDefinedCenterScanInx=null;
        alPSetIndices=null;
        dLocation=null;
        bUserJustSetCenterInx=null;
        bIsCurrent=false;
        dBackground=0;
        iStartScanInx=-1;
        iEndScanInx=-1;
        iCenterScanInx=-1;
        dC12toC13Ratio=null;
        ipcResults=null;
        dIsoScore=null;
    }

    public Double getIsoScore(){return dIsoScore;}
    public void setIsoScore(Double dIsoScore){this.dIsoScore=dIsoScore;}	
    public CachedQuantData getCachedQuantData(){return cachedQuantData;}
    public void setCachedQuantData(CachedQuantData _cachedQuantData){cachedQuantData=_cachedQuantData;}
    /**
     * True once any isotope score has been set, including the -1E06 value that isQuantifiedSpecies
     * rejects.
     */
    public boolean hasIsoScore(){
    	if( dIsoScore != null ){return true;}
    	return false;
    }
    
    /**
     * A species counts as quantified unless it has a score that is exactly -1E06, or the settings
     * require a minimum and the score is below it. A species with no score at all always counts.
     * Example: minimum 0.8 enabled and score 0.75 gives false; with the minimum disabled, 0.75
     * gives true.
     */
    public boolean isQuantifiedSpecies(MS1QuantPSSettings _settings){
		if(this.hasIsoScore() && 
				(this.getIsoScore().doubleValue() == -1E06 ||
					(_settings.getUseMinIsoScore() && !(this.getIsoScore() >= _settings.getMinIsoScore())))){
			return false;
		}
		return true;
    }
    
    public void setIPCResults(IPCResults _ipcResults){
    	ipcResults=_ipcResults;
    }
    
    public IPCResults getIPCResults(){
    	return ipcResults;
    }

    public Double getC12toC13Ratio() {
        return dC12toC13Ratio;
    }

    public void setC12toC13Ratio(Double dC12toC13Ratio) {
        this.dC12toC13Ratio = dC12toC13Ratio;
    }
    public void setIsCurrent(boolean bIsCurrent){
    	this.bIsCurrent=bIsCurrent;
    }

    public boolean isCurrent(){return bIsCurrent;}
    /**
     * True when the C11 peak is more than half the mono intensity, e.g. 600 against 1000 gives 0.6
     * > 0.5. A null C11 gives false; _mono must be non-null.
     */
    public boolean hasMonoMinus1Peak(MSIonData _mono, MSIonData _c11){
    	if(_c11 == null){ return false; }
    	if((_c11.getIntensity()/_mono.getIntensity()) > .5){return true;}
    	return false;
    }
    public boolean getUserJustSetCenterInx(){
        if(bUserJustSetCenterInx!=null && bUserJustSetCenterInx){return true;}
        return false;
    }

    public void setUserJustSetCenterInx(boolean _bVal){bUserJustSetCenterInx=_bVal;}
    public boolean isAboveBackground(){return bAboveBackground;}
    public void setAboveBackground(boolean _bVal){bAboveBackground=_bVal;}
    
    //Where the observed ion data is currently located
    public boolean isLegacy(){
        if(dLocation==null){return true;}
        return false;
    }

    public boolean isPresent(){
        if(dLocation!=DataLocation.NO_DATA){return true;}
        return false;
    }

    public boolean isLoadedInHash(){
        if(dLocation==DataLocation.DATA_IN_HASH){return true;}
        return false;
    }

    public boolean isLoadedInDB(){
        if(dLocation==DataLocation.DATA_IN_DB){return true;}
        return false;
    }

    public void setNotPresent(){dLocation=DataLocation.NO_DATA;}
    public void setLoadedInHash(){dLocation=DataLocation.DATA_IN_HASH;}
    public void setLoadedInDB(){dLocation=DataLocation.DATA_IN_DB;}
    /**
     * The end index must be positive while the start and center only need to differ from -1. After
     * deserialization all three are 0, which therefore reads as not initialized.
     */
    public boolean isInitialized(){
        if(iStartScanInx!=-1 && iEndScanInx>0 && iCenterScanInx!=-1){return true;}
        return false;
    }
    
    /**
     * Finds the position of the given protein set index, or of the largest smaller entry, in
     * alPSetIndices (addProteinSetIndex keeps it ascending). A value above all entries maps to the
     * last position, and a value below the first gives -1.
     */
    public int getIndexOfProteinSet(int _iPSetInx){
    	int iInx=-1;
    	if(alPSetIndices!=null){
    		iInx=alPSetIndices.size()-1;
    		for(int i=0;i<alPSetIndices.size();i++){
    			if(alPSetIndices.get(i).intValue()==_iPSetInx){
    				iInx=i;
    				break;
    			}
    			else if(alPSetIndices.get(i).intValue() > _iPSetInx){
    				iInx=i-1;
    				break;
    			}
    		}
    	}
    	return iInx;
    }
    /**
     * Sorting after each new insertion keeps the ascending order that getIndexOfProteinSet relies
     * on; a repeated index is ignored.
     */
    public void addProteinSetIndex(int _iPSetInx){
    	if(alPSetIndices==null){alPSetIndices=new ArrayList<>();}
    	if(!alPSetIndices.contains(_iPSetInx)){alPSetIndices.add(_iPSetInx); Collections.sort(alPSetIndices);}
    }
    /**
     * Uses the entry at or just below the requested protein set, so a set without its own entry
     * inherits the nearest smaller set's center scan.
     */
    public Integer getUserDefinedCenterScanInx(int _iPSetInx){
    	int iInx=this.getIndexOfProteinSet(_iPSetInx);
    	if(iInx==-1){return null;} //indicates that the protein set wasn't in the hash
    	if(htUserDefinedCenterScanInx.get(alPSetIndices.get(iInx))==-1){return null;} //indicates that user optioned out
    	return htUserDefinedCenterScanInx.get(alPSetIndices.get(iInx));
    }
    /**
     * Also registers the protein set in alPSetIndices, which is what makes the entry reachable
     * through getIndexOfProteinSet.
     */
    public void putUserDefinedCenterScanInx(Integer _iPSetInx, Integer iUserDefinedCenterScanInx){
        if(htUserDefinedCenterScanInx==null){
            htUserDefinedCenterScanInx=new Hashtable<>();
        }
        htUserDefinedCenterScanInx.put(_iPSetInx,iUserDefinedCenterScanInx);
        this.addProteinSetIndex(_iPSetInx);
    }
    /**
     * Resets only the peak window and background; the observed ions and consensus m/z are left in
     * place (see clearObservedMSIonData).
     */
    public void clearData(){
        dBackground=0;
        iStartScanInx=-1;
        iEndScanInx=-1;
        iCenterScanInx=-1;
    }
    
    public void setProcessed(boolean bProcessed){
        this.bProcessed=bProcessed;
    }
    
    public boolean getProcessed(){
        if(this!=null && bProcessed!=null){return bProcessed;}
        System.out.println("Trying to process already cleard: " + this.toString());
        return false;
    }
    
    /**
     * Returns a new list of scan numbers in ascending order. Positions in this list serve as the
     * array positions used by getAssignedC12Peaks and smoothAssignedPeaks.
     */
    public ArrayList<Integer> getSortedScanNumbers(){
    	ArrayList<Integer> alScans=new ArrayList<>();
        if(htObservedIons==null){return alScans;} //indicates appropriate species, but no data from intensity
        Iterator<Integer> iter =  htObservedIons.keySet().iterator();
        while(iter.hasNext()){
        	alScans.add(iter.next());
        }
        Collections.sort(alScans);
        return alScans;
    }
    
    public Hashtable<Integer,MS1QuantSpeciesObservedData> getHtObservedIons(){
        return htObservedIons;
    }
    
    private void setHtObservedIons(Hashtable<Integer,MS1QuantSpeciesObservedData> htObservedIons){
        this.htObservedIons = htObservedIons;
    }
    
    /**
     * Replaces any data already stored for the same scan number.
     */
    public void putObservedMSIonData(int _iScanNumber, MS1QuantSpeciesObservedData _data){
        Integer iScan = new Integer(_iScanNumber);
        if(htObservedIons==null){htObservedIons=new Hashtable<>();}
        htObservedIons.put(iScan,_data);
    }
        
    /**
     * Runs the candidate vote only once per processing cycle. setProcessed(false) or
     * clearObservedMSIonData lets it run again.
     */
    public void determineCommonMzFromObserved(double _dMassTolDa, int _iCharge){
        if(getProcessed()){return;} //Don't process twice
    	dBestMz=this.getMostCommonMz(_dMassTolDa, this.getSortedScanNumbers(), _iCharge);
        setProcessed(true);
    }
        
    /**
     * The assigned-C12 vote also records the mass spread. When no scan has an assigned C12, both
     * values become -1.
     */
    public void determineCommonMzFromAssigned(double _dMassTolDa, int _iCharge){   	
    	double[] dNewBestData=this.getMostCommonMzFromAssigned(_dMassTolDa, this.getSortedScanNumbers());
        if(dNewBestData!=null){
        	dBestMz=dNewBestData[0];
        	dBestMzMassError=dNewBestData[1];
        }
        else{dBestMz=dBestMzMassError=-1.0d;}
    }
    
    /**
     * Builds one intensity per sorted scan, using 0 where a scan has no assigned C12 so the trace
     * stays evenly spaced for the smoothing filter. The filter and coefficients come from the
     * proteome owned by the header.
     */
    private double[] getAssignedC12Peaks(MS1QuantHeader _ms1QuantHeader, ArrayList<Integer> alOrderedScans){    	
    	if(this.getHtObservedIons()==null || this.getHtObservedIons().isEmpty()){return null;}
    	MSIonData[] ionData=new MSIonData[this.getHtObservedIons().size()];
        for(int iScanInx=0;iScanInx<alOrderedScans.size();iScanInx++){
            int iScan=alOrderedScans.get(iScanInx).intValue();
            if(this.getObservedMSIonData(iScan)!=null && this.getObservedMSIonData(iScan).getAssignedC12()!=null){
                ionData[iScanInx]=this.getObservedMSIonData(iScan).getAssignedC12();
            }
            else{
                ionData[iScanInx]=new MSIonData(0.0d,0.0d);
            }
        }
        
        return getSmoothedPeaks(ionData, 
        		_ms1QuantHeader.getMSHeader().getDaltaVioProteome().getSGFilter(),
        		_ms1QuantHeader.getMSHeader().getDaltaVioProteome().getSGCoef());
    }
    
    /**
     * Repeats whole passes until a pass changes no assignment. Each pass re-smooths from the
     * current assignments, so one swap can move the smoothed values of its neighbours. Without IPC
     * results the choice is anchored on the consensus m/z and its mass error, which
     * determineCommonMzFromAssigned must have set. With IPC results it is anchored on the
     * theoretical m/z for the given charge.
     */
    public void smoothAssignedPeaks(MS1QuantHeader _ms1QuantHeader, int _iCharge, double _dMassTolDa){

        ArrayList<Integer> alOrderedScans=this.getSortedScanNumbers();
        double dSmoothedInt;
        int iScan;
        MSIonData newC12=null;
        boolean bChanged=true;
        while(bChanged){
            double[] dSmoothedMSIonData = this.getAssignedC12Peaks(_ms1QuantHeader, alOrderedScans);
            if(dSmoothedMSIonData==null){return;}
        	bChanged=false;
            for(int iScanInx=0;iScanInx<alOrderedScans.size();iScanInx++){
                iScan=alOrderedScans.get(iScanInx);
                dSmoothedInt=dSmoothedMSIonData[iScanInx];
                // A smoothed value clamped to 0 means no signal to match, so that scan keeps its
                // current assignment.
                if(dSmoothedInt>0.0d){
                    if(this.getObservedMSIonData(iScan)!=null && this.getObservedMSIonData(iScan).getPeakCenterCandidates()!=null
                            && this.getObservedMSIonData(iScan).getAssignedC12()!=null){
                        MS1QuantSpeciesObservedData cur = this.getObservedMSIonData(iScan);
                        newC12 = null;
                        if(this.getIPCResults()==null){
                            newC12=getClosestObservedMSIonDataFromSmoothedInt(cur.getPeakCenterCandidates(),
                                    iScan,
                                    cur.getAssignedC12(),
                                    dSmoothedInt,
                                    _dMassTolDa);                            
                        }
                        else{
                            newC12=getClosestObservedMSIonDataFromSmoothedIntUseTheo(cur.getPeakCenterCandidates(),
                                    iScan,
                                    this.getIPCResults().getMz(_iCharge),
                                    cur.getAssignedC12().getIntensity(),
                                    dSmoothedInt,
                                    _dMassTolDa);                            
                        }
                        if(newC12==null){continue;}
                        // Compares masses exactly; only a different peak triggers reassignment and
                        // another pass.
                        if(Double.compare(newC12.getMass(), cur.getAssignedC12().getMass())!=0){
                            this.setAssignedIons(iScan, newC12, _iCharge);
                            bChanged=true;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Places the C13 and C11 neighbours one isotope spacing above and below the new C12, searching
     * peak-center candidates within 0.05. Example at charge 2 with C12 at 600.30: C13 is sought
     * near 600.80 and C11 near 599.80. A missing neighbour is recorded as a zero-intensity ion at
     * the expected m/z.
     */
    private void setAssignedIons(int _iScan, MSIonData _C12, int _iCharge){
        //set C13 and C11 neighbours
        double dMzOffset = 1.0d/_iCharge;
        double dC13Mass = _C12.getMass() + dMzOffset;
        
        MSIonData closestC13=getClosestObservedMSIonData(this.getHtObservedIons().get(_iScan).getPeakCenterCandidates(),
                _iScan,
                dC13Mass,
                0.05d);
        if(closestC13==null){
            closestC13=new MSIonData(dC13Mass,0.0d);
        }
        double dC11Mass = _C12.getMass() - dMzOffset;
        MSIonData closestC11=getClosestObservedMSIonData(this.getHtObservedIons().get(_iScan).getPeakCenterCandidates(),
                _iScan,
                dC11Mass,
                0.05d);
        if(closestC11==null){
            closestC11=new MSIonData(dC11Mass,0.0d);
        }
        
        this.getObservedMSIonData(_iScan).setAssignedIons(_C12, closestC13,closestC11);
    }
    
    public double getMostCommonMz(){
        return dBestMz;
    }
    
    public double getMostCommonMzMassError(){
        return dBestMzMassError;
    }
    
    /**
     * Scores every mono candidate in every scan and sums scores by m/z rounded to hundredths, e.g.
     * 500.1234 and 500.1249 share the key for 500.12. Each candidate scores four ways. It earns a
     * closeness bonus 2^(10 - 0.3*bin) relative to getMz() and an intensity term 3^log10(I). It
     * gains 4^log10(I) for each isotope peak found at successive +1/z steps, up to four. It loses
     * 3^log10(I) for each charge whose C11 position holds a peak above 25% of its intensity. The
     * key with the highest running total wins. Returns -1 when no total ever exceeds 0.
     */
    private double getMostCommonMz(double _dMassTolDa, ArrayList<Integer> _alOrderedScans, int _iCharge){
        Hashtable<Integer,Double> htMassCount = new Hashtable<Integer, Double>();
        Integer iScan;
        Integer iMass;
        double dVal;
        double dCurMaxObservedInt;
        dMaxObservedMonoInt=Double.MIN_VALUE;
        double dMaxVal=0.0d;
        int iMaxMass=-1;
        for(int i=0;i<_alOrderedScans.size();i++){
            dCurMaxObservedInt=Double.MIN_VALUE;
            iScan=_alOrderedScans.get(i);
            if(htObservedIons.get(iScan)==null || htObservedIons.get(iScan).getMonoCandidates()==null || htObservedIons.get(iScan).getMonoCandidates().isEmpty()){continue;}
            for(int j=0;j<htObservedIons.get(iScan).getMonoCandidates().size();j++){
                MSIonData msCandidate = htObservedIons.get(iScan).getMonoCandidates().get(j);
                iMass=new Integer((int)(getRoundedValueForMostCommonMz(_dMassTolDa,msCandidate.getMass())*100.0d));
                dVal = Math.abs(msCandidate.getMass() - this.getMz())/_dMassTolDa; //Center Tol is defined by scan range
                // Example with a tolerance of 0.02 and an offset of 0.005: 0.25 of the tolerance,
                // bin 2, bonus 2^9.4. An offset at or beyond the tolerance earns nothing.
                int iBinNum=(int) (dVal*(NUM_CANDIDATE_BINS)); //0 is the best
                double dScore=0.0d;
                if(iBinNum>=0 && iBinNum<10){
                    dScore+=(Math.pow(2, NUM_CANDIDATE_BINS-(iBinNum*0.3))+0);
                }
                
                dScore+=Math.pow(3, Math.log10(msCandidate.getIntensity()));
                
                MSIonData msC13Ion=null;
                double dMzOffset = 1.0d/_iCharge;
                double dCurMz=msCandidate.getMass()+dMzOffset;
                boolean bGo=true;
                int iNumIsotopomers=0;
                // Each step searches from the last found peak rather than from the candidate, so
                // small drift in the isotope spacing is followed. The walk stops at the first gap.
                for(int iso=1;bGo && iso<5;iso++){
                    msC13Ion=getClosestObservedMSIonData(this.getHtObservedIons().get(iScan).getC13Candidates(),
                            iScan,
                            dCurMz,
                            0.1d);
                    if(msC13Ion!=null){
                        dVal = (msC13Ion.getIntensity()/msCandidate.getIntensity());
                        // The search above allows 0.1, but only peaks within 0.05 of the expected
                        // m/z add to the score. Peaks between 0.05 and 0.1 still count toward
                        // iNumIsotopomers and extend the walk.
                        if((msC13Ion!=null) && (Math.abs(msC13Ion.getMass()-dCurMz)<0.05d)){//Check if it is actually this
                            dScore+=(Math.pow(4, Math.log10(msC13Ion.getIntensity())));
                        }
                        dCurMz=msC13Ion.getMass()+dMzOffset;
                        iNumIsotopomers++;
                    }
                    else{bGo=false;}
                }
                boolean bWrongCharge=false;
                // A C13 peak above half the candidate's intensity at any other charge's spacing
                // flags a possible wrong charge. Such a candidate is dropped only if no isotope
                // peak was found at the requested charge.
                for(int iOtherCharge=1;iOtherCharge<=MAX_CHARGE_STATE;iOtherCharge++){
                    dMzOffset = 1.0d/iOtherCharge;
                    double dC13Mass = msCandidate.getMass()+dMzOffset;
                    msC13Ion=getClosestObservedMSIonData(this.getHtObservedIons().get(iScan).getC13Candidates(),
                            iScan,
                            dC13Mass,
                            0.1d);
                    if(msC13Ion!=null){
                        dVal = (msC13Ion.getIntensity()/msCandidate.getIntensity());
                        if(dVal>0.5d && iOtherCharge!=_iCharge){
                            bWrongCharge=true;
                        }
                    } 
                }
                if(iNumIsotopomers==0 && bWrongCharge){continue;}
                
                for(int iC11Charge=1;iC11Charge<=MAX_CHARGE_STATE;iC11Charge++){
                    dMzOffset = 1.0d/iC11Charge;
                    double dC11Mass = htObservedIons.get(iScan).getMonoCandidates().get(j).getMass()-dMzOffset;
                    MSIonData msCurC11IsoData = this.getClosestObservedMSIonData(this.getHtObservedIons().get(iScan).getPeakCenterCandidates(), 
                            iScan,
                            dC11Mass,
                            0.1d);

                    if(msCurC11IsoData!=null && Math.abs(msCurC11IsoData.getMass() - dC11Mass)<0.05d){//Check if it is actually this
                   
                        dVal = (msCurC11IsoData.getIntensity()/msCandidate.getIntensity());
                        if(dVal>0.25d){
                            dScore-=(Math.pow(3, Math.log10(msCurC11IsoData.getIntensity())));
                        }
                        
                    }
                }
                // The running total for this rounded m/z includes every earlier candidate that
                // rounded to it, in this and earlier scans.
                if(htMassCount.containsKey(iMass)){
                    dScore+=htMassCount.get(iMass);
                }
                htMassCount.put(iMass, dScore);    
                if(dScore>dMaxVal){
                    dMaxVal=dScore;
                    iMaxMass=iMass;
                    // Records the intensity only when this candidate raises the overall maximum,
                    // so a scan whose best total never beats earlier scans contributes nothing to
                    // dMaxObservedMonoInt.
                    dCurMaxObservedInt=msCandidate.getIntensity();
                }
            }
            if(dCurMaxObservedInt>dMaxObservedMonoInt){
                dMaxObservedMonoInt=dCurMaxObservedInt;
            }
        }
        dMaxObservedMonoInt=dMaxObservedMonoInt/2.0;
        if(iMaxMass==-1){return -1.0d;}
        return (((double)iMaxMass)/100.0d);
    }
    
    /**
     * Votes with summed raw intensities of the assigned C12 ions, keyed by m/z in hundredths. It
     * then measures how far each scan's rounded assignment lies from the winner. Returns [winning
     * m/z, largest distance], or null when no scan has an assigned C12. Example: assignments
     * 500.12, 500.12, 500.14 with intensities 10, 10, 15 elect 500.12 (total 20) with an error of
     * 0.02.
     */
    private double[] getMostCommonMzFromAssigned(double _dMassTolDa, ArrayList<Integer> _alOrderedScans){
        Hashtable<Integer,Double> htMassCount = new Hashtable<Integer, Double>();
        Integer iScan;
        Integer iMass;
        double dLogInt;
        double dMaxVal=0.0d;
        int iMaxMass=-1;
        for(int i=0;i<_alOrderedScans.size();i++){
            iScan=_alOrderedScans.get(i);
            if(htObservedIons.get(iScan)==null || htObservedIons.get(iScan).getAssignedC12()==null){continue;}
            MSIonData msCandidate = htObservedIons.get(iScan).getAssignedC12();
            iMass=new Integer((int)(getRoundedValueForMostCommonMz(_dMassTolDa,msCandidate.getMass())*100.0d));
            dLogInt=msCandidate.getIntensity();
            if(htMassCount.containsKey(iMass)){
                dLogInt+=htMassCount.get(iMass);

            }
            htMassCount.put(iMass, dLogInt);    
            if(dLogInt>dMaxVal){
                dMaxVal=dLogInt;
                iMaxMass=iMass;
            }
        }
        if(iMaxMass==-1){return null;}
        double dMaxMass = ((double)iMaxMass)/100.0d;
        
        //Determine Max Error
        double dMaxError=Double.NEGATIVE_INFINITY;
        for(int i=0;i<_alOrderedScans.size();i++){
            iScan=_alOrderedScans.get(i);
            if(htObservedIons.get(iScan)==null || htObservedIons.get(iScan).getAssignedC12()==null){continue;}
            MSIonData msCandidate = htObservedIons.get(iScan).getAssignedC12();
            double dMassError=Math.abs(dMaxMass-getRoundedValueForMostCommonMz(_dMassTolDa, msCandidate.getMass()));
            if(dMassError>dMaxError){dMaxError=dMassError;}
        }
        
        double[] dRetVals = new double[2];
        dRetVals[0]=dMaxMass;dRetVals[1]=dMaxError;
        return dRetVals;
    }
    
    /**
     * Chooses this scan's C12 and first C13 among mono candidates lying within max(tolerance,
     * 0.05) of the consensus m/z. Scores come from closeness to the consensus, how well isotope
     * spacing fits the charge, and agreement in mass and intensity with the most likely C12 of the
     * previous and next scans. Returns null when the scan has no candidates, no likely C12 exists,
     * or the consensus is -1. The returned array can hold nulls when no candidate qualifies or no
     * C13 was found.
     */
    public MSIonData[] getBestObservedC12andC13IonData(int iPrevScanNumber, int iScanNumber, int iNextScanNumber, double _dSpeciesMz, int _iCharge, double _dMassTolDa){
        if(htObservedIons.get(iScanNumber)==null || htObservedIons.get(iScanNumber).getMonoCandidates()==null || htObservedIons.get(iScanNumber).getMonoCandidates().isEmpty()){return null;}
        MSIonData[] retData=new MSIonData[2];
        double dMaxScore = Double.NEGATIVE_INFINITY;
        MSIonData msBlindBest = getMostLikelyC12Candidate(iScanNumber, _dSpeciesMz);
        if(msBlindBest==null){return null;}
        
        double dCommonMz=this.getMostCommonMz();
        if(dCommonMz==-1){return null;}
        for(int i=0;i<htObservedIons.get(iScanNumber).getMonoCandidates().size();i++){
            MSIonData msCandidate = htObservedIons.get(iScanNumber).getMonoCandidates().get(i);
            double delta = Math.abs(this.getMostCommonMz()-msCandidate.getMass());
            
            MSIonData msC13Ion=null;
            double dScore=0.0d;
            // A tolerance below 0.05 still lets candidates within 0.05 through, but their
            // closeness bin can then exceed 9 and earn no bonus.
            if(delta<=_dMassTolDa || delta<=0.05d){
                double dVal = Math.abs((msCandidate.getMass()-this.getMostCommonMz()))/_dMassTolDa; //Center Tol is defined by scan range
                int iBinNum=(int) (dVal*(NUM_CANDIDATE_BINS)); //0 is the best
                if(iBinNum>=0 && iBinNum<10){
                    dScore+=(Math.pow(2, NUM_CANDIDATE_BINS-(iBinNum*0.3))+0);
                }
                
                double dMzOffset = 1.0d/_iCharge;
                double dCurMz=msCandidate.getMass()+dMzOffset;
                boolean bGo=true;
                int iNumIsotopomers=0;
                for(int iso=1;bGo && iso<5;iso++){
                    MSIonData curIon=getClosestObservedMSIonData(this.getHtObservedIons().get(iScanNumber).getC13Candidates(),
                            iScanNumber,
                            dCurMz,
                            0.1d);
                    if(curIon!=null){
                        if(iso==1){
                            msC13Ion=curIon;
                        }
                        // Isotope spacing is judged on a fixed 0.05 scale with a steeper falloff
                        // (0.6 per bin), e.g. a 0.01 miss is bin 2 and adds 2^8.8.
                        dVal = Math.abs((curIon.getMass()-dCurMz))/0.05d;
                        iBinNum=(int) (dVal*(NUM_CANDIDATE_BINS)); //0 is the best
                        if(iBinNum>=0 && iBinNum<NUM_CANDIDATE_BINS){
                            dScore+=(Math.pow(2, NUM_CANDIDATE_BINS-(iBinNum*0.6)));
                        }
                        dCurMz=curIon.getMass()+dMzOffset;
                        iNumIsotopomers++;
                    }
                    else{bGo=false;}
                }
                boolean bWrongCharge=false;
                // The wrong-charge test runs only when an isotope was found at the requested
                // charge; a candidate with no isotopes is never marked wrong-charge.
                if(iNumIsotopomers>0){
                    for(int iOtherCharge=1;iOtherCharge<=MAX_CHARGE_STATE;iOtherCharge++){
                        if(iOtherCharge==_iCharge){continue;}
                        dMzOffset = 1.0d/iOtherCharge;
                        dCurMz=msCandidate.getMass()+dMzOffset;
                        MSIonData curIon=getClosestObservedMSIonData(this.getHtObservedIons().get(iScanNumber).getC13Candidates(),
                            iScanNumber,
                            dCurMz,
                            0.1d);
                        if(curIon!=null && Math.abs(curIon.getMass()-dCurMz)<0.05d){//Check if it is actually this
                            dVal = (curIon.getIntensity()/msCandidate.getIntensity());
                            if(dVal>0.5d){bWrongCharge=true;}
                        }
                    }
                }
                MSIonData msC11IsoData = null;
                boolean bHasMaxC11=false;
                for(int iOtherCharge=1;iOtherCharge<=MAX_CHARGE_STATE;iOtherCharge++){
                    dMzOffset = 1.0d/iOtherCharge;
                    msC11IsoData = getClosestObservedMSIonData(this.htObservedIons.get(iScanNumber).getPeakCenterCandidates(),
                    iScanNumber,
                    msCandidate.getMass()-dMzOffset,
                    0.05d);
                    if(msC11IsoData!=null){
                        dVal = (msC11IsoData.getIntensity()/msCandidate.getIntensity());
                        if(dVal>0.5d){bHasMaxC11=true;}
                    }
                }

                boolean bMatchedPrev = false;
                // Scan numbers of 0 or below mean no neighbour. The intensity bonus is tried only
                // after the mass matched within 0.05. Example: intensities of 1000 here and 1150
                // next door differ by 0.15, which is bin 1 and adds 1.8^9.7.
                if(iPrevScanNumber>0){
                    MSIonData msOtherIon = this.getMostLikelyC12Candidate(iPrevScanNumber, _dSpeciesMz);
                    if(msOtherIon!=null){
                        dVal = Math.abs(msOtherIon.getMass()-msCandidate.getMass())/0.05d;
                        iBinNum=(int) (dVal*(NUM_CANDIDATE_BINS)); //0 is the best
                        if(iBinNum>=0 && iBinNum<10){
                            dScore+=(Math.pow(1.8, NUM_CANDIDATE_BINS-(iBinNum*0.6)));
                            //Check intensity
                            dVal=Math.abs(msOtherIon.getIntensity()-msCandidate.getIntensity())/msCandidate.getIntensity();
                            iBinNum=(int) (dVal*(NUM_CANDIDATE_BINS)); //0 is the best
                            if(iBinNum>=0 && iBinNum<10){
                                dScore+=(Math.pow(1.8, NUM_CANDIDATE_BINS-(iBinNum*0.3)));
                                bMatchedPrev=true;
                            }
                        }
                    }
                }
                boolean bMatchedNext = false;
                if(iNextScanNumber>0){
                    MSIonData msOtherIon = this.getMostLikelyC12Candidate(iNextScanNumber, _dSpeciesMz);
                    if(msOtherIon!=null){
                        dVal = Math.abs(msOtherIon.getMass()-msCandidate.getMass())/0.05d;
                        iBinNum=(int) (dVal*(NUM_CANDIDATE_BINS)); //0 is the best
                        if(iBinNum>=0 && iBinNum<10){
                            dScore+=(Math.pow(1.8, NUM_CANDIDATE_BINS-(iBinNum*0.6)));
                            //Check intensity
                            dVal=Math.abs(msOtherIon.getIntensity()-msCandidate.getIntensity())/msCandidate.getIntensity();
                            iBinNum=(int) (dVal*(NUM_CANDIDATE_BINS)); //0 is the best
                            if(iBinNum>=0 && iBinNum<10){
                                dScore+=(Math.pow(1.8, NUM_CANDIDATE_BINS-(iBinNum*0.3)));
                                bMatchedNext=true;
                            }
                        }
                    }
                }
                // A lone candidate is taken whatever its score, provided it is not flagged
                // wrong-charge. Otherwise the highest score wins, and a tie keeps the earlier
                // candidate.
                if(!bWrongCharge && (htObservedIons.get(iScanNumber).getMonoCandidates().size()==1 || dScore>dMaxScore)){
                    retData[0]=msCandidate;retData[1]=msC13Ion;
                    dMaxScore=dScore;
                }
            }
        }
        return retData;
    }

    /**
     * The tolerance is half the gap between the consensus m/z and _dSpeciesMz. Once any candidate
     * falls within it of the consensus, only such candidates can be chosen. Until then the
     * candidate nearest to either value is kept. Example: consensus 500.10 and species 500.00 give
     * 0.05; a candidate at 500.12 is chosen, and a later one at 500.00 is ignored. When both
     * values are equal the tolerance is 0, so only an exact match enters the first branch.
     */
    public MSIonData getMostLikelyC12Candidate(int iScanNumber, double _dSpeciesMz){
        double dCommonMz=this.getMostCommonMz();
        double dHalfwayTol = Math.abs(dCommonMz-_dSpeciesMz)/2.0;
        if(dCommonMz==-1){return null;}
        double delta1;
        double delta2;
        double dMinDiff=Double.MAX_VALUE;
        boolean bClosestIsCommon=false;
        boolean bClosestIsSpeciesInTolerance=false;
        MSIonData closest = null;
        if(htObservedIons.get(iScanNumber)==null || htObservedIons.get(iScanNumber).getMonoCandidates()==null || htObservedIons.get(iScanNumber).getMonoCandidates().isEmpty()){return null;}
        for(int i=0;i<htObservedIons.get(iScanNumber).getMonoCandidates().size();i++){
            MSIonData msCandidate = htObservedIons.get(iScanNumber).getMonoCandidates().get(i);
            delta2 = Math.abs(_dSpeciesMz-msCandidate.getMass());
            delta1 = Math.abs(dCommonMz-msCandidate.getMass());
            
            if(delta1<=dHalfwayTol){
                // When the current choice came from the species-m/z branch, the first in-tolerance
                // candidate replaces it regardless of distance.
                if(delta1<dMinDiff || bClosestIsCommon){
                    dMinDiff=delta1;
                    closest=msCandidate;
                    bClosestIsCommon=false;
                    bClosestIsSpeciesInTolerance=true;
                }
            }
            else if(!bClosestIsSpeciesInTolerance){
                if(delta1<dMinDiff){
                    dMinDiff=delta1;
                    closest=msCandidate;
                    bClosestIsCommon=false;
                }
                if(dCommonMz!=-1 && delta2<dMinDiff){
                    dMinDiff=delta2;
                    closest=msCandidate;
                    bClosestIsCommon=true;
                }
            }            
        }
        return closest;
    }
    
    /**
     * Returns the nearest ion within the tolerance, inclusive; on equal distances the earlier ion
     * in the list is kept. Returns null for a null or empty list or when nothing is in range.
     */
    public MSIonData getClosestObservedMSIonData(ArrayList<MSIonData> _ionData, int iScanNumber, double _dSpeciesMz, double _dMassTolDa){
        if(_ionData==null || _ionData.isEmpty()){return null;}
        double delta;
        double dMinDiff=Double.MAX_VALUE;
        MSIonData closest = null;
        for(int i=0;i<_ionData.size();i++){
            MSIonData msCandidate = _ionData.get(i);
            delta = Math.abs(_dSpeciesMz-msCandidate.getMass());
            if(delta<=_dMassTolDa){
                if(delta<dMinDiff){
                    dMinDiff=delta;
                    closest=msCandidate;
                }
            }        
        }
        return closest;
    }
    
    private double getMinDeltaForMostCommonMz(double _dMassTolDa){
        if(_dMassTolDa>0.05){
            return 0.05;
        }
        else{
            return Math.pow(10, this.getSigDigits(_dMassTolDa));
        }
    }
    
    private int getSigDigits(double _dVal){
        int iCount=0;
        double dVal = _dVal;
        while(((int) dVal)==0){
            dVal*=10.0d;
        }
        return iCount;
    }
    
    /**
     * Rounds half up to two decimals via Math.round, e.g. 500.125 becomes 500.13; the tolerance
     * argument is not used.
     */
    private double getRoundedValueForMostCommonMz(double _dMassTolDa, double _dVal){       
        //Round to the nearest 0.01
        double dDivisor = 100.0d;
        return (double)((int) (Math.round(_dVal*dDivisor))/dDivisor);
    }
    
    /**
     * Keeps the two candidates whose rounded m/z lies closest to the consensus m/z, within the
     * consensus mass error. Candidates weaker than the current assignment are skipped. If the
     * nearest candidate's intensity is less than 50% above the smoothed value, it is returned at
     * once. Otherwise a candidate above the smoothed value is preferred over one below it.
     * Example: smoothed 1000 and current 800; a nearest candidate at 1200 (+20%) is returned, one
     * at 1600 (+60%) is only kept as the fallback above.
     */
    public MSIonData getClosestObservedMSIonDataFromSmoothedInt(ArrayList<MSIonData> _ionData, int iScanNumber, MSIonData _curAssigned, double _dSmoothedInt, double _dMassTolDa){
        if(_ionData==null || _ionData.isEmpty()){return null;}
        MSIonData msCandidate=null;
        double dMassDelta;
        double dIntDelta;
        double dMDFirst=Double.MAX_VALUE;
        double dMDSecond=Double.MAX_VALUE;
        MSIonData msFirst=null;
        MSIonData msSecond=null;
        for(int i=0;i<_ionData.size();i++){
            msCandidate = _ionData.get(i);
            dMassDelta = Math.abs(this.getMostCommonMz()-this.getRoundedValueForMostCommonMz(_dMassTolDa, msCandidate.getMass()));
            if(dMassDelta>this.getMostCommonMzMassError()){continue;}
            if(dMassDelta<dMDFirst){
                msSecond=msFirst;
                dMDSecond=dMDFirst;
                msFirst=msCandidate;
                dMDFirst=dMassDelta;
            }
            else if(dMassDelta<dMDSecond){
                msSecond=msCandidate;
                dMDSecond=dMassDelta;
            }
        }
        ArrayList<MSIonData> top2Candidates=new ArrayList<>();
        if(msFirst!=null){top2Candidates.add(msFirst);}
        if(msSecond!=null){top2Candidates.add(msSecond);}
        MSIonData closestDown=null;
        MSIonData closestUp=null;
        double dMinDeltaDown=Double.MAX_VALUE;
        double dMaxDeltaUp=Double.MIN_VALUE;
        for(int i=0;i<top2Candidates.size();i++){
            msCandidate = top2Candidates.get(i);
            if(msCandidate.getIntensity()<_curAssigned.getIntensity()){continue;} 
            dIntDelta=msCandidate.getIntensity()-_dSmoothedInt;
            double dIntPercentDiff=dIntDelta/_dSmoothedInt;
            // The early exit needs i==0, so only the nearest candidate can win this way; the
            // second one falls through to the up/down comparison.
            if(dIntPercentDiff<0.50 && i==0){
                closestUp=msCandidate;
                dMaxDeltaUp=dIntDelta;
                break;
            }
            if(dIntDelta<=0.0){
                if(Math.abs(dIntDelta)<dMinDeltaDown){
                    closestDown=msCandidate;
                    dMinDeltaDown=Math.abs(dIntDelta);
                }
            }
            else if(dIntDelta>0.0){
                if(dIntDelta>dMaxDeltaUp){ //Closest up
                    closestUp=msCandidate;
                    dMaxDeltaUp=dIntDelta;
                }
            }
        }
        return (closestUp!=null?closestUp:closestDown);
    }
    
    /**
     * Uses the same selection as getClosestObservedMSIonDataFromSmoothedInt, with two differences.
     * Candidates are ranked by raw distance to the theoretical m/z within _dMassTolDa, and the
     * intensity floor is _dCurInt instead of the assigned ion.
     */
    public MSIonData getClosestObservedMSIonDataFromSmoothedIntUseTheo(ArrayList<MSIonData> _ionData, int iScanNumber, double _dTheoMz, double _dCurInt, double _dSmoothedInt, double _dMassTolDa){
        if(_ionData==null || _ionData.isEmpty()){return null;}
        MSIonData msCandidate=null;
        double dMassDelta;
        double dIntDelta;
        double dMDFirst=Double.MAX_VALUE;
        double dMDSecond=Double.MAX_VALUE;
        MSIonData msFirst=null;
        MSIonData msSecond=null;
        for(int i=0;i<_ionData.size();i++){
            msCandidate = _ionData.get(i);
            dMassDelta = Math.abs(_dTheoMz - msCandidate.getMass());
            if(dMassDelta>_dMassTolDa){continue;}
            if(dMassDelta<dMDFirst){
                msSecond=msFirst;
                dMDSecond=dMDFirst;
                msFirst=msCandidate;
                dMDFirst=dMassDelta;
            }
            else if(dMassDelta<dMDSecond){
                msSecond=msCandidate;
                dMDSecond=dMassDelta;
            }
        }
        ArrayList<MSIonData> top2Candidates=new ArrayList<>();
        if(msFirst!=null){top2Candidates.add(msFirst);}
        if(msSecond!=null){top2Candidates.add(msSecond);}
        MSIonData closestDown=null;
        MSIonData closestUp=null;
        double dMinDeltaDown=Double.MAX_VALUE;
        double dMaxDeltaUp=Double.MIN_VALUE;
        for(int i=0;i<top2Candidates.size();i++){
            msCandidate = top2Candidates.get(i);
            if(msCandidate.getIntensity()<_dCurInt){continue;} 
            dIntDelta=msCandidate.getIntensity()-_dSmoothedInt;
            double dIntPercentDiff=dIntDelta/_dSmoothedInt;
            if(dIntPercentDiff<0.50 && i==0){
                closestUp=msCandidate;
                dMaxDeltaUp=dIntDelta;
                break;
            }
            if(dIntDelta<=0.0){
                if(Math.abs(dIntDelta)<dMinDeltaDown){
                    closestDown=msCandidate;
                    dMinDeltaDown=Math.abs(dIntDelta);
                }
            }
            else if(dIntDelta>0.0){
                if(dIntDelta>dMaxDeltaUp){ //Closest up
                    closestUp=msCandidate;
                    dMaxDeltaUp=dIntDelta;
                }
            }
        }
        return (closestUp!=null?closestUp:closestDown);
    }
    
    /**
     * Drops the observed data together with the values derived from it. getProcessed then reports
     * false, and determineCommonMzFromObserved would vote over an empty scan list and give -1.
     * Does nothing when the table is already null.
     */
    public void clearObservedMSIonData(){
        if(htObservedIons!=null){
            htObservedIons.clear();
            htObservedIons=null;
            dBestMz=null;
            dBestMzMassError=null;
            bProcessed=null;
            ipcResults=null;
        }
    }
        
    public MS1QuantSpeciesObservedData getObservedMSIonData(int _iScanNumber){
        Integer iScan = new Integer(_iScanNumber);
        if(!htObservedIons.containsKey(iScan)){return null;}
        return htObservedIons.get(iScan);
    }
    
    /**
     * Counts scans whose most likely C12 for getMz() reaches _dMinSig2Noise times that scan's
     * stored background, returning as soon as the count reaches _iNumPeaksAbove. Example:
     * background 200 with ratio 3 needs an intensity of at least 600. A requirement of 0 or less
     * passes even with no scans.
     */
    public boolean passesBackgroundCheck(double _dMinSig2Noise, int _iNumPeaksAbove){
        int iNumAbove=0;
		Iterator<Integer> iter  = this.getHtObservedIons().keySet().iterator();
        MSIonData closestMono;
		while( iter.hasNext() ){
			int iScanNumber = iter.next();
			closestMono = this.getMostLikelyC12Candidate(iScanNumber, this.getMz());
            if(closestMono!=null && closestMono.getIntensity()>=(_dMinSig2Noise*this.getObservedMSIonData(iScanNumber).getBackground())){
                iNumAbove++;
                if(iNumAbove>=_iNumPeaksAbove){return true;}
            }
        }    
        if(iNumAbove>=_iNumPeaksAbove){return true;}
        return false;
    }
    
    /**
     * A null peak is smoothed as intensity 0. The result comes from the supplied filter and
     * coefficients, with any negative smoothed value set to 0, so callers can treat values above 0
     * as signal.
     */
    public double[] getSmoothedPeaks(MSIonData[] _peaks, SGFilter _sgFilter, double[] _dCoef){
        double[] dVals=new double[_peaks.length];
        for(int i=0;i<_peaks.length;i++){
            if(_peaks[i]==null){
                dVals[i]=0.0d;
            }
            else{
                dVals[i]=(_peaks[i].getIntensity());
            }
        }
        double[] dSmoothed=_sgFilter.smooth(dVals, _dCoef);
        for(int i=0;i<dSmoothed.length;i++){
            if(dSmoothed[i]<0.0d){dSmoothed[i]=0.0d;} //Clamp smoothing undershoot to zero
        }
        
        return dSmoothed;   
    }
    
    public void setBackground(double dBackground){
        this.dBackground = dBackground;
    }

    public double getBackground(){
        return this.dBackground;
    }

    /**
     * The start, end and center setters feed isInitialized; clearData resets these indices to -1
     * and the background to 0.
     */
    public void setStartScanInx(int iStartScan){
        this.iStartScanInx=iStartScan;
    }

    public int getStartScanInx(){
        return this.iStartScanInx;
    }

    public void setEndScanInx(int iEndScan){
        this.iEndScanInx=iEndScan;
    }

    public int getEndScanInx(){
        return this.iEndScanInx;
    }

    public void setCenterScanInx(int iCenterScan){
        this.iCenterScanInx=iCenterScan;
    }

    public int getCenterScanInx(){
        return this.iCenterScanInx;
    }
    
    /**
     * Returns true at the first scan with top peaks set, and false when the table is null or no
     * scan has them.
     */
    public boolean verifyObservedDataProcessed(){ //Check whether any observed scan has its top peaks set
        if(this.getHtObservedIons()==null){return false;}
        Iterator<Integer> iter =  this.getHtObservedIons().keySet().iterator();
        while(iter.hasNext()){
            Integer iScanNumber = iter.next();
            MS1QuantSpeciesObservedData observedData = this.getObservedMSIonData(iScanNumber);
            if(observedData==null){continue;}
            if(observedData.getTopPeaks()!=null){return true;}
        }
        return false;
    }
    
}
