/*
 * Sends bytes written to an OutputStream into a Swing text area and shows only the most recent
 * lines. Characters collect until a newline; the completed line then joins a rolling window, and
 * the area's whole text is replaced by that window.
 */
package DaltaVio.Utils;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JTextArea;

public class TextAreaOutputStream extends OutputStream {
     private JTextArea textControl;
     /**
      * Because write checks against MAX_VISIBLE_SIZE - 1, the window holds at most 199 lines and
      * the last array slot is never used.
      */
     private final static int MAX_VISIBLE_SIZE = 200;
     private final static int BUFFER_CHUNK = 1;
     private String[] strBuffer, strVisible1, strVisible2, tmpBuffer;
     private String strCurLine;
     private int iCurBuffPosition, iCurVisPosition;
     String strFinalText;
     
     public TextAreaOutputStream(JTextArea control)
     {
          textControl = control;
          strVisible1 = new String[MAX_VISIBLE_SIZE];
          strVisible2 = new String[MAX_VISIBLE_SIZE];
          strBuffer = new String[BUFFER_CHUNK];
          strCurLine = "";
          iCurBuffPosition = 0;
          iCurVisPosition = 0;
     }
     
     @Override
     public void write(int b) throws IOException
     {
    	 // Each byte becomes one char, and nothing reaches the area until a '\n' arrives.
    	 strCurLine += String.valueOf((char)b);
         
    	 if(b == '\n') {
         	// once the visible window is full, drop the oldest line and append the new one at the end
         	if(iCurVisPosition >= MAX_VISIBLE_SIZE - 1) {
         		System.arraycopy(strVisible1, 1, strVisible2, 0, MAX_VISIBLE_SIZE - 1);
         		tmpBuffer = strVisible2; strVisible2 = strVisible1; strVisible1 = tmpBuffer;
         		strVisible1[iCurVisPosition - 1] = strCurLine;
         	} else {
         		strVisible1[iCurVisPosition++] = strCurLine;
         	}
	    	
         	strFinalText = "";
         	for(int i=0; i < iCurVisPosition; i++) {
         		strFinalText += strVisible1[i];
         	}
    
    		textControl.setText(strFinalText);
    		strCurLine = "";
         }
     }

}
