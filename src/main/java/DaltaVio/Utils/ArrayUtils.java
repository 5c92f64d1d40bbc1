package DaltaVio.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *
 * General array utilities
 *
 */
public class ArrayUtils {

    /**
     * Growth step for ensureCapacity; new sizes are always multiples of this.
     */
    static int ARRAY_CHUNK_SIZE = 1000;
    
    /*
    * Returns a string representation of a pseudo array with commas (',') separating each element.
    */
   public static String arrayToString(Object[] data){
   	StringBuilder sb = new StringBuilder();
   	sb.append("[");
   	for (int i = 0; i < data.length; i++){
   		if (i > 0){
   			sb.append(",");
   		}

   		if (data[i] != null){
   			sb.append(data[i].toString());
   		}
   	}
   	sb.append("]");
   	return sb.toString();
    }

    /**
    * used to increase the size of data arrays to ensure that the iIndex
    * is always a valid index for the array
    */
    public static double[] ensureCapacity( double[] _dArray, int _iInx ){
        if( _dArray != null && _dArray.length > _iInx  ){
            return _dArray;
        }

        int iMinSize = ( (_iInx/ARRAY_CHUNK_SIZE) + 1) * ARRAY_CHUNK_SIZE; // round up to the next multiple of ARRAY_CHUNK_SIZE

        double[] dNewArray = new double[ iMinSize ];

        if( _dArray != null && _dArray.length > 0 ){
            System.arraycopy( _dArray, 0, dNewArray, 0, _dArray.length );
        }

        return dNewArray;
    }

    /**
    * used to increase the size of data arrays to ensure that the iIndex
    * is always a valid index for the array
    */
    public static int[] ensureCapacity( int[] _iArray, int _iInx ){
        if( _iArray != null && _iArray.length > _iInx  ){
            return _iArray;
        }

        int iMinSize = ( (_iInx/ARRAY_CHUNK_SIZE) + 1) * ARRAY_CHUNK_SIZE; // round up to the next multiple of ARRAY_CHUNK_SIZE

        int[] iNewArray = new int[ iMinSize ];

        if( _iArray != null && _iArray.length > 0 ){
            System.arraycopy( _iArray, 0, iNewArray, 0, _iArray.length );
        }

        return iNewArray;
    }

    /**
    * used to increase the size of data arrays to ensure that the iIndex
    * is always a valid index for the array
    */
    public static String[] ensureCapacity( String[] _sArray, int _iInx ){
        if( _sArray != null && _sArray.length > _iInx  ){
            return _sArray;
        }

        int iMinSize = ( (_iInx/ARRAY_CHUNK_SIZE) + 1) * ARRAY_CHUNK_SIZE; // round up to the next multiple of ARRAY_CHUNK_SIZE
        String[] sNewArray = new String[ iMinSize ];

        if( _sArray != null && _sArray.length > 0 ){
            System.arraycopy( _sArray, 0, sNewArray, 0, _sArray.length );
        }

        return sNewArray;
    }

    /**
     * Returns a new reversed copy; the input is left unchanged.
     */
    public static int[] reverse( int[] a ){
        int[] b = new int[ a.length ];
        int iCnt = 0;
        for( int i = a.length - 1; i >= 0; i-- ){
            b[ iCnt++ ] = a[ i ];
        }
        return b;
    }

    /**
    * does arrays of chars contain same values regardless of order
    * (both arrays are sorted in place)
    */
    public static boolean compareArrays( char[] array1, char[] array2 ){
        if( array1 == null &&
            array2 == null ) return true;

        if( array1 == null &&
            array2 != null ) return false;

        if( array1 != null &&
            array2 == null ) return false;

        Arrays.sort(array1);
        Arrays.sort(array2);
        return Arrays.equals( array1, array2 );
    }
    
    /**
    * converts the ArrayList of String objects to a String[] array of Strings
    */
    public static String[] toStringArray( ArrayList<String> _alList ){
        String[] sRetArray = new String[ _alList.size() ];
        for( int i = 0; i < _alList.size(); i++ ){
            sRetArray[ i ] = _alList.get( i );
        }
        return sRetArray;
    }

    /**
    * converts the String[] array of Strings to an ArrayList of String objects
    */
    public static ArrayList<String> toStringArrayList( String[] _sList ){
        ArrayList<String> alRetArray = new ArrayList<String>();
        for( int i = 0; i < _sList.length; i++ ){
            alRetArray.add( _sList[ i ] );
        }
        return alRetArray;
    }
}
