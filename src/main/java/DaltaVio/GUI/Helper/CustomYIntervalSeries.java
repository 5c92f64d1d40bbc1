/*
 * Y-interval series that also records a tooltip name for each item added through the five-argument
 * add.
 */
package DaltaVio.GUI.Helper;

import java.util.ArrayList;

import org.jfree.data.xy.YIntervalSeries;

public class CustomYIntervalSeries extends YIntervalSeries {

	ArrayList toolTipList = new ArrayList();

	public CustomYIntervalSeries(String seriesName, boolean autoSort, boolean allowDup) {
		super(seriesName, autoSort, allowDup);
	}

	public void add(String itemName, double x, double y, double lowY, double highY) {
		// Passes the arguments in the parent's (x, y, lowY, highY) order, and stores the name only
		// after the parent accepts the item.
		super.add(x, y, lowY, highY);
		toolTipList.add(itemName);
	}

	public ArrayList getToolTipList() {
		return toolTipList;
	}
}
