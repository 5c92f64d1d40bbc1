package DaltaVio.GUI.Test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/*
 * Reads a tab separated file; every row from the fourth line on
 * (the fourth line being the column headers) is collected as a list of strings.
 */
public class Reader {
    /**
     * The first element is the header row from line 4, followed by one list per later line; the
     * header field is never filled.
     */
    ArrayList <ArrayList> Data= new ArrayList <ArrayList>();
    ArrayList <String> header= new ArrayList <String>();
 
    public Reader(String fileName) {
    
	retrieveData(fileName);
    }
    
    public ArrayList getHeader() {
	return header;
    }

    public ArrayList getData(){
        return Data;
    }

    
    public void retrieveData(String fileName)
    {
    	try{
    	    long i=0;
    	    FileReader fr = new FileReader(fileName);
    	    BufferedReader br = new BufferedReader(fr);
    	    // Lines 1 to 3 are read and ignored.
    	    String temp=br.readLine();
    	    int j=0;  
    	   
    	    while(temp!=null)
    	    	    {
    	    	    	i++;
    	    	    	if (i==4) //RowColumn of the actual spreadsheet
    	    	    	    {
    	    	    	    //Adding headerData to arraylist
    	    	    	    ArrayList <String> alRow = new ArrayList <String>();
    	    	    	    StringTokenizer  st = new StringTokenizer(temp,"\t");
    	    	    	    	while(st.hasMoreTokens())
    	    	    	    	{
    	    	    	    		alRow.add((String) st.nextElement());
    	    	    	    		// Prints each header as it is added; j only counts header
    	    	    	    		// fields, so it is used only on line 4.
    	    	    	    		System.out.println("The HEADERS ARE"+alRow.get(j++));
    	    	    	    	}
    	    	    	    	Data.add(alRow); //add the header row
    	    	    	    }
    	    	    	
    	    	    	
    	    	    	else
    	    	    	if(i>4){//Adding Data to arraylist
    	    	    	    ArrayList <String> alRow = new ArrayList <String>();
    	    	    	    // Tabs are returned as tokens so that an empty field between two
    	    	    	    // tabs is kept as an empty string and later values stay in place.
    	    	    	    StringTokenizer st= new StringTokenizer(temp, "\t", true);
    	    	    	    boolean afterTab = true;
    	    	    	    while(st.hasMoreTokens())
    	    	    		{
    	    	    	    	String tok = (String) st.nextElement();
    	    	    	    	if (tok.equals("\t")) {
    	    	    	    	    if (afterTab) alRow.add("");
    	    	    	    	    afterTab = true;
    	    	    	    	} else {
    	    	    	    	    alRow.add(tok);
    	    	    	    	    afterTab = false;
    	    	    	    	}

    	    	    		}
    	    	    	    Data.add(alRow); //add each row to the rowcolumn
    	    	    	}
    	    
    	    temp=br.readLine();
    	    	    }//end of while
    	}//end of try
    	catch(Exception e){System.out.println(e);}//end of try and catch
    	}//end of retrieveData
    
}
