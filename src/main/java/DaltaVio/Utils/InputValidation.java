/*
 * Static helpers that test whether text parses as a percentage, a double or an int, show a fixed
 * Swing error dialog, and parse text to a number, with -1 as the failure result.
 */
package DaltaVio.Utils;

import javax.swing.JOptionPane;

public class InputValidation {

	 /**
     * Displays an error dialog.
     */

    public static void showErrorDialog(){

        JOptionPane numberErrorPane = new JOptionPane();
        numberErrorPane.showMessageDialog(null, "Invalid input. Please reenter",
                "Alert", JOptionPane.ERROR_MESSAGE);

        return;

    }

    /**
     * Checks to see if a String represents a valid percentage
     * @param val - String value to check for validity
     * @return true if val is valid percentage, false otherwise.
     */
    public static boolean isValidPercentage(String val){
        double dVal;
        // An empty string counts as valid here and in isValidDouble and isValidInt. val must not
        // be null.
        if (val.equals("")) return true;
        try{
            dVal = Double.parseDouble(val);
        }catch(Exception e){
            return false;
        }

        // Both ends of the range are allowed: "0" and "100" pass, "100.5" fails.
        if ((dVal < 0) || (dVal > 100)){
            return false;
        }

        return true;
    }
    
    public static boolean isValidDouble(String val){
        if (val.equals("")) return true;
        try{
        	Double.parseDouble(val);
        	return true;
        }catch(Exception e){
        }
        return false;
    }
    
    public static boolean isValidInt(String val){
        if (val.equals("")) return true;
        try{
        	Integer.parseInt(val);
        	return true;
        }catch(Exception e){
        }
        return false;
    }

    public static double getNewDouble(String strValue) {
    	// -1.0 stands for null or unparsable text, so a real input of "-1" cannot be told apart
    	// from a failure.
    	if(strValue == null)
    		return -1.0;
    	
    	try {
    		return Double.parseDouble(strValue);
    	} catch(NumberFormatException e) {
    		return -1.0;
    	}
    }
    
    public static int getNewInteger(String strValue) {
    	if(strValue == null)
    		return -1;
    	
    	try {
    		return Integer.parseInt(strValue);
    	} catch(NumberFormatException e) {
    		return -1;
    	}
    }
    
}
