package DaltaVio.Core.IntensityQuant;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds quantitation results for one species so they can be copied back onto a species with
 * cloneCachedDataToQuantPeptide.
 */
public class CachedQuantData implements Serializable{
    /**
     * For Serialization
     */
    private static final long serialVersionUID = -3328221263343724279L;
    /*
     * Mono to C13 averages and standard deviations
     */
    private double[][] dMono2C13AvgAndSD = null;
    /*
     * Start and end scan indices for this species
     */
    private Integer iStartScanInx, iEndScanInx;
    /*
     * Center scan index for this species
     */
    private Integer iCenterScanInx;
    /*
     * Top scans identified for a species. Each element of this arraylist is an integer array
     * holding top scans (indices in particular)
     */
    private ArrayList<int[]> alTopScans = null;
    /*
     * The number of top scan indices in each of the above elements
     */
    private ArrayList<Integer> alNumTopScans = null;
    /*
     * An arraylist holding intensities of top scans for a particular species
     */
    private ArrayList<double[]> alTopScanIntensities = null;
    /*
     * Cached raw and smoothed intensities
     */
    private Double dIntensity = null;
    private Double dSmoothedIntensity = null;
    /**
     * Null means not yet decided, and isAboveBackground treats that the same as false.
     */
    private Boolean isAboveBackground = null; //whether intensity is above background
    /*
     * Fixed RT value used for alignment
     */
    private Double dFixedRTForAlignment = null;
    /*
     * Isotopic score of species
     */
    private Double dIsoScore = null;
    /*
     * Number of scans in which the species was quantified
     */
    private int iNumQuantScans;
    
    public CachedQuantData(){
        this.iStartScanInx = null;
        this.iEndScanInx = null;
        this.iCenterScanInx = null;
        this.isAboveBackground = null;
        this.dFixedRTForAlignment = null;
        this.dIsoScore = null;
        this.iNumQuantScans = 0;
    }
    
    public Double getIsoScore(){
        return this.dIsoScore;    
    }
    
    public void setIsoScore(Double dIsoScore){
        this.dIsoScore = dIsoScore;    
    }
    
    public Double getFixedRTForAlignment(){
        return this.dFixedRTForAlignment;    
    }
    
    public void setFixedRTForAlignment(Double dFixedRTForAlignment){
        this.dFixedRTForAlignment = dFixedRTForAlignment;
    }
    
    public boolean isAboveBackground(){
        // Returns false when no value has been set, as well as when false was stored.
        if(isAboveBackground == null || !this.isAboveBackground) return false;
        else return true;
    }
    
    public void setIsAboveBackground(boolean _bVal){
        this.isAboveBackground = _bVal;
    }
    
    public Double getIntensity(boolean _bSmoothed){
        return _bSmoothed ? this.dSmoothedIntensity : this.dIntensity;
    }
    
    /**
     * Sets the raw and smoothed intensity together with the scan count, so the three always
     * describe the same pass.
     */
    public void setIntensity(Double dIntensity, Double dSmoothedIntensity, int iNumScans){
        this.dIntensity = dIntensity;
        this.dSmoothedIntensity = dSmoothedIntensity;
        this.iNumQuantScans = iNumScans;
    }
    
    public int getNumQuantScans(){
        return this.iNumQuantScans;    
    }
    
    public void setMono2C13AvgAndSD(double[][] dMono2C13AvgAndSD){
        this.dMono2C13AvgAndSD = dMono2C13AvgAndSD;
    }
    
    public void setAlTopScans(ArrayList<int[]> alTopScans){
        this.alTopScans = alTopScans;
    }
    
    public void setAlNumTopScans(ArrayList<Integer> alNumTopScans){
        this.alNumTopScans = alNumTopScans;
    }
    
    public ArrayList<Integer> getAlNumTopScans(){
        return this.alNumTopScans;
    }
    
    public ArrayList<double[]> getAlTopScanIntensities(){
        return this.alTopScanIntensities;
    }
    
    public void setAlTopScanIntensities(ArrayList<double[]> alTopScanIntensities){
        this.alTopScanIntensities = alTopScanIntensities;
    }
    
    public ArrayList<int[]> getAlTopScans(){
        return this.alTopScans;
    }
       
    public double[][] getMono2C13AvgAndSD(){
        return this.dMono2C13AvgAndSD;
    }
    
    public void setCenterScanInx(int iCenterScanInx){
        this.iCenterScanInx = iCenterScanInx;
    }
    
    public int getCenterScanInx(){
        return this.iCenterScanInx != null ? this.iCenterScanInx  : -1;
    }
    
    public void setEndScanInx(int iEndScanInx){
        this.iEndScanInx = iEndScanInx;
    }
    
    public int getEndScanInx(){
        return this.iEndScanInx != null ? this.iEndScanInx : -1;
    }
    
    public void setStartScanInx(int iStartScanInx){
        this.iStartScanInx = iStartScanInx;
    }
    
    public int getStartScanInx(){
        return this.iStartScanInx != null ? this.iStartScanInx : -1;
    }
    
    /**
     * Copies references, not copies of the arrays and lists, onto the target. The start, centre
     * and end indices are passed as boxed values and may be null. Intensity, background flag and
     * fixed RT are not copied.
     */
    public void cloneCachedDataToQuantPeptide(MS1QuantNRPepsByTheoMrSpecies _nrPepsByTheoMrSpecies){
        ((MS1QuantNRPepsByTheoMr)_nrPepsByTheoMrSpecies.getNRPepsByTheoMr()).setMono2C13AvgAndSD(this.dMono2C13AvgAndSD);
        _nrPepsByTheoMrSpecies.setIsoScore(this.dIsoScore);
        _nrPepsByTheoMrSpecies.setStartScanInx(this.iStartScanInx);
        _nrPepsByTheoMrSpecies.setCenterScanInx(this.iCenterScanInx);
        _nrPepsByTheoMrSpecies.setEndScanInx(this.iEndScanInx);
        _nrPepsByTheoMrSpecies.setTopScans(this.alTopScans);
        _nrPepsByTheoMrSpecies.setNumTopScans(this.alNumTopScans);
        
    }
    
}
