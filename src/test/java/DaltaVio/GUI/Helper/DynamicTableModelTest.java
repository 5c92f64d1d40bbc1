/*
 * Tests the viewer tables' sorting, value filters and hidden columns on a three-row DynamicTable,
 * the PIQ file filter, and the editable Select column of ModificationsTable. makeTable builds the
 * table from rows whose first entry is the header, and turns on sorting.
 */
package DaltaVio.GUI.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DaltaVio.Core.Modifications;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Sorting, row filters and hidden columns of the viewer tables (DynamicTable over DynamicTableModel), the project-file filter of Open Project,
 * and the select column of the modifications table.
 */
public class DynamicTableModelTest {

	private DynamicTable makeTable() {
		ArrayList<ArrayList<Object>> alData = new ArrayList<ArrayList<Object>>();
		// The first row is the header; data rows follow.
		alData.add(new ArrayList<Object>(Arrays.asList("Protein", "Num Peptides")));
		alData.add(new ArrayList<Object>(Arrays.asList("b", 10)));
		alData.add(new ArrayList<Object>(Arrays.asList("a", 9)));
		alData.add(new ArrayList<Object>(Arrays.asList("c", 100)));

		DynamicTable table = new DynamicTable(alData, false);
		table.setSorting(true);
		return table;
	}

	/**
	 * Reads rows in view order but by data column index, so it still works after a column is
	 * hidden.
	 */
	private ArrayList<Object> viewColumn(DynamicTable _table, int _iDataCol) {
		ArrayList<Object> alVals = new ArrayList<Object>();
		for (int i = 0; i < _table.getRowCount(); i++) {
			alVals.add(_table.getTableRow(i).get(_iDataCol));
		}
		return alVals;
	}

	@Test
	public void numericColumnSortsByValue() {
		DynamicTable table = makeTable();

		// Ascending by value gives 9, 10, 100; a text sort would give 10, 100, 9.
		table.getRowSorter().toggleSortOrder(1);

		assertEquals(Arrays.asList((Object)9, 10, 100), viewColumn(table, 1));
	}

	@Test
	public void rowFilterShowsMatchingRowsAndShowAllRestores() {
		DynamicTable table = makeTable();

		// With false the values act as a filter, showing rows whose column 0 is any of them; true
		// shows every row again.
		table.showRowByValue(0, new Object[]{"c", "a"}, false);
		assertEquals(Arrays.asList((Object)"a", "c"), viewColumn(table, 0));

		table.showRowByValue(0, "b", false);
		assertEquals(Arrays.asList((Object)"b"), viewColumn(table, 0));

		table.showRowByValue(0, "b", true);
		assertEquals(3, table.getRowCount());
	}

	@Test
	public void hiddenColumnKeepsRowDataAndSorting() {
		DynamicTable table = makeTable();

		table.setColInVisible(0);
		// updateTable applies the hidden column; setColInVisible alone leaves the count at 2.
		table.updateTable();

		assertEquals(1, table.getColumnCount());
		assertEquals("Num Peptides", table.getModel().getColumnName(0));

		// View column 0 is now Num Peptides: sorted 9, 10, 100, whose data-column-0 values are a,
		// b, c.
		table.getRowSorter().toggleSortOrder(0);
		assertEquals(Arrays.asList((Object)"a", "b", "c"), viewColumn(table, 0));
	}

	@Test
	public void projectFilterAcceptsProjectFilesAndFolders() {
		PIQFileFilter filter = new PIQFileFilter();

		assertTrue(filter.accept(new File("all_myproject.piq")));
		assertTrue(filter.accept(new File("validated_myproject.PIQ")));
		// Folders are accepted so that the chooser can navigate.
		assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertFalse(filter.accept(new File("all_targetPeptide.obj")));
		// A bare "piq" has no .piq extension and is refused.
		assertFalse(filter.accept(new File("piq")));
	}

	@Test
	public void propertiesModificationTableLetsTheSelectColumnBeTicked() {
		Modifications mod = new Modifications(1, "Oxidation");
		mod.setMass(15.9949);
		mod.setChemFormula("O");
		Hashtable<String, Modifications> htMods = new Hashtable<String, Modifications>();
		htMods.put("Oxidation (M)", mod);
		ModificationsTable mods = new ModificationsTable();
		mods.initDaltaVioItems(false, true, htMods, true);
		JTable table = mods.getTable();
		assertEquals("Select", table.getColumnName(4));
		// Column 4, Select, can be edited, while column 3 stays read-only.
		assertTrue(table.editCellAt(0, 4));
		assertFalse(table.isCellEditable(0, 3));
	}
}
