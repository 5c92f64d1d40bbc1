/*
 * Keeps one visibility flag per table column and counts visible and hidden columns from those
 * flags.
 */
package DaltaVio.GUI.Helper;

public class DynamicTableColumnProperties {

	private boolean[] blnColumnIsVisible;
	
	/**
	 * Every column starts visible; a count of 0 gives an empty array and both counts 0.
	 */
	public DynamicTableColumnProperties(int _iNumCols){
		setColumnIsVisible(new boolean[_iNumCols]);
	
		//initialize all column values to "true":
		for(int i=0;i<_iNumCols;i++){
			setColumnIsVisibleAt(i,true);
		}
		
	}

	//public setters:
	public void setColumnIsVisible(boolean[] _vals){
		// Replaces the array, so later counts follow the new array's length.
		this.blnColumnIsVisible = _vals;
	}
	
	public void setColumnIsVisibleAt(int _iCol, boolean _bIsVisible){
		// An index outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
		this.blnColumnIsVisible[_iCol] = _bIsVisible;
	}
	
	//public getters:
	public boolean[] getColumnIsVisible(){
		// Returns the stored array itself, so changes made to it alter this object's flags.
		return this.blnColumnIsVisible;
	}
	
	public boolean getColumnIsVisibleAt(int _iCol){
		return this.blnColumnIsVisible[_iCol];
	}
	
	/**
	 * For example, five columns with two hidden give 3 here and 2 from getNumInvisibleColumns.
	 */
	public int getNumVisibleColumns(){
		int cnt = 0;
		
		for(int i=0;i<this.blnColumnIsVisible.length;i++){
			if(this.getColumnIsVisibleAt(i)){
				cnt++;
			}
		}
		return cnt;
	}
	
	public int getNumInvisibleColumns(){
		return this.blnColumnIsVisible.length - this.getNumVisibleColumns();
	}
	
	
	
}
