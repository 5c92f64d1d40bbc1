/*
 * X-interval series that also records a tooltip name for each item added through the five-argument
 * add.
 */
package DaltaVio.GUI.Helper;

import java.util.ArrayList;

import org.jfree.data.xy.XIntervalSeries;

public class CustomXIntervalSeries extends XIntervalSeries {
	
	ArrayList toolTipList = new ArrayList();

	public CustomXIntervalSeries(String seriesName, boolean autoSort, boolean allowDup) {
		super(seriesName, autoSort, allowDup);
	}

	public void add(String itemName, double x, double y, double lowX, double highX) {
		// Reorders the arguments into the parent's (x, lowX, highX, y) order, and stores the name
		// only after the parent accepts the item.
		super.add(x, lowX, highX, y);
		toolTipList.add(itemName);
	}
	
	public ArrayList getToolTipList() {
		return toolTipList;
	}
}
