/*
 * Holds one retention time per peptide for a single source file, together with that file's
 * alignment offset, and derives summary statistics from the stored times. The average with
 * standard deviation and the median are each computed on first request and kept in fields. Every
 * later call returns those fields without rescanning the table.
 */
package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.NRPepsPlusMods;
import DaltaVio.Core.ProteinSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Container class for storing peptide retention times
 * and the retention time offset used for alignment
 */
public class AlignmentData implements Serializable{
    
    /*
     * Hashtable used to store retention times hashed by peptide
     */
    private Hashtable<NRPepsPlusMods, Double> htPeptides = new Hashtable<NRPepsPlusMods, Double>();
    /*
     * Average deviation from alignment in this source file
     */
    private double dRTOffset;
    /*
     * For serialization
     */
    public static final long serialVersionUID = -5171913372475204144L;
    
    /*
     * Cached average and median retention times
     */
    private double dMedianRT = -1;
    /**
     * A null array and a median of -1 mean the value has not been computed yet; each getter fills
     * its field on first use.
     */
    private double[] dAverageRT = null;
    
    /**
     * Calling both statistic getters here computes and stores them as a side effect if they were
     * not yet set.
     */
    public String toString(){
        String sRetData;
        double[] vals = getAvgAndStdDev();
        sRetData = "\t\t(Num peptides: " + getNumPeptides() + ", Median RT: " + getMedianRT() + ", Average RT: " + vals[0] + ", Std Dev: " + vals[1] + ", Average offset:" + this.dRTOffset + ")\n";
        return sRetData;
    }
    
    public int getNumPeptides(){
        // Guards against a null table, which setPeptides can install.
        return this.htPeptides != null ? this.htPeptides.size() : 0;
    }
    
    protected void setPeptides(Hashtable<NRPepsPlusMods, Double> _peptides){
        this.htPeptides = _peptides;
    }
    
    public Hashtable<NRPepsPlusMods, Double> getPeptides(){
        return this.htPeptides;
    }
    
    /**
     * Hashtable keeps one value per key, so a second time for the same peptide replaces the first;
     * a null peptide throws NullPointerException.
     */
    public void addRT(double _dRT, NRPepsPlusMods _peptide){
        this.htPeptides.put(_peptide, _dRT);
    }
    
    public void setRTOffset(double dRTOffset){
        this.dRTOffset = dRTOffset;
    }
    
    public double getRTOffset(){
        return this.dRTOffset;
    }
    
    public double[] getAvgAndStdDev(){
        if(this.dAverageRT != null)return this.dAverageRT;
        else if(getPeptides().isEmpty()){
            // An empty table stores {-1, -1} as average and deviation, and the recursive call then
            // returns that stored pair.
            this.dAverageRT = new double[]{-1, -1};
            return this.getAvgAndStdDev();
        }
        else{
            ArrayList<Double> alVals = new ArrayList<Double>();
            Enumeration<NRPepsPlusMods> enu = getPeptides().keys();
            
            while(enu.hasMoreElements()){
                NRPepsPlusMods peptide = enu.nextElement();
                Double dVal = getPeptides().get(peptide);
                alVals.add(dVal);
            }
            
            this.dAverageRT = ProteinSet.getAvgAndStdDev(alVals);
            return this.getAvgAndStdDev();
        }
    }
    
    public double getMedianRT(){
        if(this.dMedianRT != -1)return this.dMedianRT;
        else if(getPeptides().isEmpty()){
            this.dMedianRT = 0.0d;
            return this.getMedianRT();
        }
        else{
            ArrayList<Double> alVals = new ArrayList<Double>();
            Enumeration<NRPepsPlusMods> enu = getPeptides().keys();
            
            while(enu.hasMoreElements()){
                NRPepsPlusMods peptide = enu.nextElement();
                Double dVal = (this.getPeptides()).get(peptide);
                alVals.add(dVal);
            }
            
            Collections.sort(alVals);
            // Takes the element at size/2 of the sorted times, so an even count yields the upper
            // middle value: for 1.0, 2.0, 3.0, 4.0 it picks index 2, giving 3.0.
            this.dMedianRT = alVals.get(alVals.size() / 2);
            return this.dMedianRT;
        }
    }
    
}
