/*
 * A single scan's mass and intensity array and its background, held as a node of a doubly linked
 * list. The prev and next links change only through setPrev and setNext, so callers must link both
 * directions themselves.
 */
package DaltaVio.Core.IntensityQuant;

public class MS1DetailNode
{
    private int iScanNumber;
    private double[][] massAndItensityList;
    private double background;
    private MS1DetailNode prev;
    private MS1DetailNode next;
 
    public MS1DetailNode(int iScanNumber, double[][] massAndItensityList, double background)
    {
        this.iScanNumber = iScanNumber;
        // The array is kept by reference, so changes made by the caller show through this node.
        this.massAndItensityList = massAndItensityList;
        this.background = background;
    }
    
    public double getBackground() {
    	return this.background;
    }
 
    public int getScanNumber()
    {
        return iScanNumber;
    }
 
    public double[][] getMassAndIntensityList()
    {
        return massAndItensityList;
    }
 
    public MS1DetailNode getPrev()
    {
        return prev;
    }
 
    public MS1DetailNode getNext()
    {
        return next;
    }
 
    public void setNext(MS1DetailNode node)
    {
        next = node;
    }
    
    public void setPrev(MS1DetailNode node)
    {
        prev = node;
    }
}
