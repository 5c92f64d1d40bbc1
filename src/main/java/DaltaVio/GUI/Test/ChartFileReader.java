/*
 * Builds a SpreadsheetData from a tab-separated chart file when the object is constructed, and
 * getSpreadsheet then returns that sheet. The first line gives a description, the second the Y and
 * Z series counts, and the third the series names. Each later non-blank line is one numeric row:
 * an X value, then the Y values, then the Z values. Any read or parse error is printed and ends
 * reading, which leaves the sheet as far as it got.
 */
package DaltaVio.GUI.Test;

import DaltaVio.Core.SpreadsheetData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ChartFileReader 
    {
    private ArrayList<String> seriesNames = new ArrayList<String>();
    private double[] data;
    int iNumY;
    int iNumZ;
    String sDesc;
    private SpreadsheetData spreadsheet;
 
    public ChartFileReader(String fileName)
        {
        retrieveData(fileName);
        }
    
    /**
     * The sheet is created before the try block, so this never returns null, even when the file
     * could not be opened.
     */
    public SpreadsheetData getSpreadsheet()
        {
        return spreadsheet;
        }
    
    private void retrieveData(String fileName)
        {
        spreadsheet = new SpreadsheetData();
        try
            {
            ArrayList<String> tempArray;
            FileReader fr = new FileReader(fileName);
            BufferedReader br = new BufferedReader(fr);
            String temp=br.readLine();
            int k=0;
            long i=0;
            StringTokenizer st;
            while(temp!=null)        
                { 
                i++;
                st = new StringTokenizer(temp,"\t");
                if(i==1) // Get spreadsheet header description
                    {
                    while(st.hasMoreElements())
                        {
                        // If the first line has several tab-separated fields, each one overwrites
                        // sDesc, so only the last field is kept.
                        sDesc = (String) st.nextElement();  
                        }   
                    }
                
                if(i==2) // Get spreadsheet dimensionality information
                    {
                    tempArray = new ArrayList<String>();
                    while(st.hasMoreElements())
                        {
                        tempArray.add((String) st.nextElement());
                        }
                    
                    // Only the first two fields are used; the line "2\t1" gives two Y series and
                    // one Z series.
                    iNumY = Integer.parseInt(tempArray.get(0).toString());
                    iNumZ = Integer.parseInt(tempArray.get(1).toString());
                    }
                
                if(i==3) // Get series names
                    {
                    while(st.hasMoreElements())
                        {
                        seriesNames.add((String) st.nextElement());
                        }
                    spreadsheet.initSpreadsheetData(iNumY, iNumZ, sDesc);
                    
                    spreadsheet.setXSeries(seriesNames.get(0), 1, false);
                    
                    for(int cnt = 0; cnt < iNumY; cnt ++)
                        {
                        spreadsheet.addYSeries(seriesNames.get(cnt + 1), 1, false);
                        }
                    for(int cnt = 0; cnt < iNumZ; cnt ++)
                        {
                        // Z names come after the X name and all Y names, so with two Y series the
                        // first Z name is seriesNames.get(3).
                        spreadsheet.addZSeries(seriesNames.get(cnt + 1 + iNumY), 1, true);
                        }
                    
                    
                    // There is one slot per column, and the buffer is reused for every row. A row
                    // with more fields than 1 + iNumY + iNumZ throws and stops reading.
                    data = new double[1+iNumY+iNumZ];
                    }
                
                if(i>=4 && temp.trim().length() > 0) // Get series data rows
                    {
                    int cnt = 0;
                    for (String field : temp.split("\t"))
                        {
                       data[cnt++] = Double.parseDouble(field);
                        }
                    
                    int iInx;
                    
                    // The index is taken before addXData records this X value, and every Y and Z
                    // value of the row is stored at that same index.
                    iInx = spreadsheet.getInOrderIndex(data[0]);
                    
                    spreadsheet.addXData(data[0]);
                    for(cnt = 0; cnt < iNumY; cnt ++)
                        {
                        spreadsheet.addYData(cnt, iInx, (double) data[cnt + 1]);
                        }
                    for(cnt = 0; cnt < iNumZ; cnt ++)
                        {
                        // For the row "0.5\t10\t20\t3" with two Y series and one Z series, 10 and
                        // 20 go to Y series 0 and 1, and 3 goes to Z series 0.
                        spreadsheet.addZData(cnt, iInx, (double) data[cnt  + iNumY + 1]);
                        }
                  }              
                temp=br.readLine();
            }//end of while
        }//end of try
        catch(Exception e)
            {
            System.out.println(e);
            }//end of try and catch
        
    }
}
