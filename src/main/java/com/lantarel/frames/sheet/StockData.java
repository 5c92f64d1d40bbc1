/*
 * Holds ten text values for one row, copied from the constructor's arguments in the same order
 * into public fields; nothing is parsed or checked, so nulls pass straight through.
 */
package com.lantarel.frames.sheet;

public class StockData
{
  public String m_symbol;
  public String m_name;
  public String m_last;
  public String m_open;
  public String m_change;
  public String m_changePr;
  public String m_volume;
  public String vol1;
  public String vol2;
  public String vol3;

  public StockData( String symbol, String name, String last,
    String open, String change, String changePr, String volume, String s1, String s2, String s3  )
  {
    m_symbol = symbol;
    m_name = name;
    m_last = last;
    m_open = open;
    m_change = change;
    m_changePr = changePr;
    m_volume = volume;
    vol1=s1;
    vol2=s2;
    vol3=s3;		
  }
}
