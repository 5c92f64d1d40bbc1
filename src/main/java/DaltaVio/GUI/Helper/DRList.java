/*
 * Swing list whose string items the user can reorder by dragging or through moveUp and moveDown.
 * vDataList mirrors the displayed items; every move edits that vector and then redisplays it, and
 * from carries the index of the moving item between the press and drag handlers.
 */
package DaltaVio.GUI.Helper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JList;

/* List whose items can be reordered by dragging or by moveUp/moveDown */

public class DRList extends JList {
	int from;

	Vector vDataList = new Vector();

	public DRList() {
		super.setListData(vDataList);

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent m) {
				// Records the pressed row so the drag handler knows which item to move.
				from = getSelectedIndex();
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent m) {
				// Selection follows the pointer during a drag, so the selected index is the target
				// row; updating from afterwards lets each later step move the same item again.
				int to = getSelectedIndex();
				if (to == from)
					return;
				String s = (String) vDataList.remove(from);
				vDataList.add(to, s);
				from = to;
				// vDataList is a Vector, so this resolves to JList's Vector overload rather than
				// the Object[] override below, and the vector is not cleared.
				setListData(vDataList);
			}
		});
	}
	
	public void setListData(Object[] _data) {
		super.setListData(_data);
		
		// Refills vDataList so that later moves work on the data now shown.
		vDataList.clear();
		for (int i = 0; i < _data.length; i++)
			vDataList.add(_data[i]);
	}
	
	public void moveUp() {
		from = getSelectedIndex();
		// With no selection (-1) or at the top row nothing moves; otherwise, for example index 2
		// moves to 1 and is reselected, because replacing the list data clears the selection.
		if (from == -1) return;
		if (from == 0) return;
		int to = from -1;
		
		String s = (String) vDataList.remove(from);
		vDataList.add(to, s);
		from = to;
		setListData(vDataList);
		
		setSelectedIndex(to);		
	}
	
	public void moveDown() {
		from = getSelectedIndex();
		if (from == -1) return;
		if (from == vDataList.size()-1 ) return;
		int to = from + 1;
		
		String s = (String) vDataList.remove(from);
		vDataList.add(to, s);
		from = to;
		setListData(vDataList);
		
		setSelectedIndex(to);		
	}	
}
