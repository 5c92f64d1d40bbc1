/*
 * A growable object array: add appends and enlarges the backing array when needed, get reads any
 * slot up to the capacity, and remove sets matching slots to null without shifting elements or
 * lowering the count.
 */
package DaltaVio.Core;

public class PIQArrayList
{
	private Object [] objArray;
	private int iNumElements;
	
	public PIQArrayList(int _iInitialCapacity)
	{
		objArray = new Object[_iInitialCapacity];
		iNumElements = 0;
	}
	
	public void ensureCapacity(int _iNewCapacity)
	{
		if (objArray.length >= _iNewCapacity)
		{
			return;
		}
		Object [] oNewArray = new Object[_iNewCapacity];
		if ((objArray != null) && (objArray.length > 0))
		{
			System.arraycopy(objArray, 0, oNewArray, 0, objArray.length);
		}
		objArray = oNewArray;
	}
	
	/**
	 * The index is not checked against iNumElements; slots past the count read as null until they
	 * are filled.
	 */
	public Object get(int i)
	{
		return objArray[i];
	}
	
	public void add(Object obj)
	{
		// Grows one slot before full, by half again, and by at least two slots.
		if ((iNumElements) >= (objArray.length - 1))
		{
			// Example: capacity 4 holding 3 elements grows to max(6, 6) = 6 on the next add, and
			// capacity 0 grows to 2.
			ensureCapacity(Math.max((int)(objArray.length * 1.5), objArray.length + 2));
		}
		objArray[iNumElements++] = obj;
	}
	
	public int maxSize()
	{
		return objArray.length;
	}

	public boolean contains(Object _obj)
	{
		for (int i = 0; i < iNumElements; ++i)
		{
			if (objArray[i] != null)
			{
				if (objArray[i].equals(_obj))
				{
					return true;
				}
			}
		}
		return false;
	}

	public static int [] reverse(int [] a)
	{
		int [] b = new int[a.length];

		// reversing
		int iCnt = 0;
		for (int i = a.length - 1; i >= 0; --i)
		{
			b[iCnt++] = a[i];
		}
		return b;
	}

	public boolean isEmpty()
	{
		// Tests iNumElements, not the capacity.
		if (iNumElements == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void remove(Object _obj)
	{
		for (int i = 0; i < iNumElements; ++i)
		{
			if (objArray[i] != null)
			{
				if (objArray[i].equals(_obj))
				{
					objArray[i] = null;
				}
			}
		}
	}
}
