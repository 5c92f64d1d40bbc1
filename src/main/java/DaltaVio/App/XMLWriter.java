package DaltaVio.App;

import java.io.IOException;
import java.io.Writer;

/**
 * XMLWriter class
 * Functions to write XML elements to a given writer file
 * 
 * Notes 
 * - Singleton
 * - Primary uses: writeElement, writeElementStart, writeElementContent and writeElementEnd
 *
 */
public class XMLWriter {
    
    private static XMLWriter instance = null;
    
    protected XMLWriter(){
    	;
    }
    
    /**
     * Not synchronized: two threads racing on the first call can each create an instance. The
     * write methods are static and do not use it.
     */
    public static XMLWriter getInstance(){
        if(instance == null){
            instance = new XMLWriter();
        }
        return instance;
    }
    
    /**
     * Indent a line
     */
    private static String Indent(int _iNumTabs) throws IOException {
    	// One tab per level; zero or a negative count gives no indent.
    	StringBuffer sBuf =  new StringBuffer();

        for (int i=0; i<_iNumTabs; i++) {
        	sBuf.append("\t"); 
        }
        
        return sBuf.toString();
    }
    
    /**
     * Writes a whole XML element, for example <a>the problem is</a>
     */
    public static void WriteElement(int _iNumTabs, String _sElementName, String _sElementContent, Writer _wOut) throws IOException {
        // Name and content are written verbatim with no escaping, so the caller must pass text
        // that is already valid XML.
        _wOut.write(Indent(_iNumTabs) + "<" + _sElementName + ">"); 
        _wOut.write(_sElementContent);
        _wOut.write("</" + _sElementName + ">\n"); 

    }
    
    /**
     * Writes a starting element, for example <a>
     */
    public static void WriteElementStart(int _iNumTabs, String _sElementName, Writer _wOut) throws IOException {
        // Start and end tags end with a newline, so content written between them sits on its own
        // lines.
        _wOut.write(Indent(_iNumTabs) + "<" + _sElementName + ">\n"); 
    }
    
   
    /**
     * Writes an ending element, for example </a>
     */
    public static void WriteElementEnd(int _iNumTabs, String _sElementName, Writer _wOut) throws IOException {
        _wOut.write(Indent(_iNumTabs) + "</" + _sElementName + ">\n");
    }
    
    /**
     * Writes the content of an element
     */
    public static void WriteElementContent(int _iNumTabs, String _sElementContent, Writer _wOut) throws IOException {
        _wOut.write(Indent(_iNumTabs) + _sElementContent + "\n"); 
    }
    
}
