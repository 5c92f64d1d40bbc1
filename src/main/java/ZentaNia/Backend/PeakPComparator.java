/*
 * Orders Peak objects by getP in descending order, by swapping the arguments to Double.compare.
 */
package ZentaNia.Backend;

import java.util.Comparator;

public class PeakPComparator implements Comparator<Peak> {

    @Override
    public int compare(Peak o1, Peak o2) {
        return Double.compare(o2.getP(), o1.getP());
    }
}
