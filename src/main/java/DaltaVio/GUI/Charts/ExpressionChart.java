/*
 * Builds an HTML heat-map table from spreadsheet data and streams it to a piped writer, alongside
 * helpers that export the raw distribution and supply chart title and axis labels. The data is
 * wrapped in a DaltaVioSpreadsheet, and each method reads it back through getSpreadsheet. getChart
 * writes the header row, then each data row as it is built, then a legend. In linear mode each
 * cell's color comes from a fixed per-partition palette; in log mode it is a red or green shade
 * scaled against the rounded data range.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.ExpressionSpreadsheet;
import DaltaVio.Core.SpreadsheetData;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PipedWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;

//~--- classes ----------------------------------------------------------------

/**
 * This class represents a chart that distributes spectral count (SC) differences between the testing sample and the non-sample/control sample
 * using a color scheme gradient.
 * Positive SC differences will be color changed from black to red.
 * Negative SC differences will be color changed from black to green.
 */
public class ExpressionChart {

    //~--- fields -------------------------------------------------------------
    DaltaVioSpreadsheet piqSheet;
    /**
     * Shared by every call to getTitleAndLabels, which appends three entries each time, so a
     * second call returns six entries.
     */
    private ArrayList alTitlesAndLabels;
    /**
     * Formats cell values without digit grouping and with at most two fraction digits, so 1234.567
     * prints as "1234.57".
     */
    private DecimalFormat decimalFormat;

    //~--- constructors -------------------------------------------------------

    /**
     * Constructor
     *
     * @param _spreadsheet
     */
    public ExpressionChart(SpreadsheetData _spreadsheet) {
        this.piqSheet = new DaltaVioSpreadsheet(_spreadsheet);
        this.alTitlesAndLabels = new ArrayList();
        this.decimalFormat = new DecimalFormat();
        this.decimalFormat.setGroupingUsed(false);
        this.decimalFormat.setMaximumFractionDigits(2);
    }

    //~--- methods ------------------------------------------------------------

    /**
     * Method to export a spreadsheet to a destination
     * @param _out
     * @throws IOException
     */
    public void exportSpreadsheet(OutputStreamWriter _out) throws IOException {
        // Delegates to the wrapped spreadsheet's writeDistribution, so the output format is set
        // there.
        this.piqSheet.getSpreadsheet().writeDistribution(_out);
    }

    /**
     * Method to extract comparisons chart title and labels
     * @return Array list - Index 0 = Title, Index 1 = X Axis Label, Index 2 = Y axis Label
     */
    public ArrayList getTitleAndLabels() {
        String sTitle = "Protein Spectral Count Comparisons";

        // Order matters to callers: title first, then the X axis label, then the Y axis label.
        this.alTitlesAndLabels.add(sTitle);
        this.alTitlesAndLabels.add("Reference Group (" + this.piqSheet.getXSeriesName() + ") Spectral Count");
        this.alTitlesAndLabels.add("Comparison Groups Spectral Counts");

        return this.alTitlesAndLabels;
    }

    /**
     * Method to write an HTML color chart of the loaded expression data
     * @param out Piped writer for the generated HTML chart
     * @param _bShowIds
     * @param _bShowNames
     * @param _bShowSC
     * @param _bLogScale
     * @param _iNumPartitions
     * @throws IOException
     */
    public void getChart(PipedWriter out, boolean _bShowIds, boolean _bShowNames, boolean _bShowSC, boolean _bLogScale,
                         int _iNumPartitions) throws IOException {
        // The later casts to ExpressionSpreadsheet require the wrapped data to be of that type, or
        // a ClassCastException is thrown.
        SpreadsheetData sheet = this.piqSheet.getSpreadsheet();
        // Row k holds k+1 colors and is picked by _iNumPartitions, so that argument must be 0 to
        // 8. Index 0 (black) is used for values of zero or below, and higher indexes are used for
        // higher buckets.
        String[][] colors = {
            { "black" },
            { "black", "#FF0000" },
            { "black", "#008000", "#FF0000" },
            { "black", "#008000", "#FFFF00", "#FF0000" },
            { "black", "#008000", "#FFFF00", "#FFA500", "#FF0000" },
            { "black", "#008000", "#33FF00", "#FFFF00", "#FFA500", "#FF0000" },
            { "black", "#008000", "#33FF00", "#FFFF00", "#FFA500", "#FF3366", "#FF0000" },
            { "black", "#008000", "#33FF00", "#CCFF66", "#FFFF00", "#FFA500", "#FF3366", "#FF0000" },
            { "black", "#008000", "#33FF00", "#CCFF66", "#FFFF00", "#FFCC66", "#FFA500", "#FF3366", "#FF0000" }
        };
        // Text colors for the cells, indexed like the colors rows: white on the dark first two
        // shades and black on the lighter ones.
        String[][] fontcolors = {
            { "white" },
            { "white", "white" },
            { "white", "white", "black" },
            { "white", "white", "black", "black" },
            { "white", "white", "black", "black", "black" },
            { "white", "white", "black", "black", "black", "black" },
            { "white", "white", "black", "black", "black", "black", "black", "black" },
            { "white", "white", "black", "black", "black", "black", "black", "black", "black" },
            { "white", "white", "black", "black", "black", "black", "black", "black", "black", "black" }
        };
        int iPartitionSize;

        // First: Partition the data points based on their values
        if (_bLogScale) {
            iPartitionSize = 15;
        } else {
            // Adding 0.5 before rounding pushes the width up so the top value fits in the last
            // bucket; a maximum of 50 with 4 partitions gives 13. Math.max guards against dividing
            // by zero partitions.
            iPartitionSize = (int)Math.round(sheet.getMaxY() / Math.max(_iNumPartitions, 1) + 0.5);
        }

        // Flooring the minimum and ceiling the maximum gives whole-number range ends for log-mode
        // color scaling and the legend.
        double dMin = Math.floor(((ExpressionSpreadsheet)sheet).getMinY(_bLogScale));
        double dMax = Math.ceil(((ExpressionSpreadsheet)sheet).getMaxY(_bLogScale));
        // The header row is written on its own before any data rows, so a reader on the pipe can
        // start showing output early.
        String sChartLine = "<html>\n";

        sChartLine += "<body>\n";
        sChartLine += "<table border=1>\n";
        sChartLine += "<tr>";
        if (_bShowIds) {
            sChartLine += "<th bgcolor=\"#000080\">";
            sChartLine += "<font color=\"white\"><b>" + sheet.getXDataDescriptionName1() + "</b></font>";
            sChartLine += "</th>";
        }
        if (_bShowNames) {
            sChartLine += "<th bgcolor=\"#000080\">";
            sChartLine += "<font color=\"white\"><b>" + sheet.getXDataDescriptionName2() + "</b></font>";
            sChartLine += "</th>";
        }
        // One column per Y series, matching the cell loop below.
        for (int i = 0; i < sheet.getYNum(); i++) {
            sChartLine += "<th bgcolor=\"#000080\">";
            sChartLine += "<font color=\"white\"><b>" + sheet.getYSeriesName(i) + "</b></font>";
            sChartLine += "</th>";
        }
        sChartLine += ("</tr>\n");
        out.write(sChartLine);
        sChartLine = "";
        // Each table row is one X point, and every series is read at the same index j, so all
        // series must have at least getXNumPoints values.
        for (int j = 0; j < sheet.getXNumPoints(); j++) {
            sChartLine = "<tr>";
            if (_bShowIds) {
                sChartLine += "<td bgcolor=\"white\">";
                sChartLine += sheet.getXDataDescription1(j) + "&nbsp;&nbsp;&nbsp;";
                sChartLine += "</td>";
            }
            if (_bShowNames) {
                sChartLine += "<td bgcolor=\"white\">";
                sChartLine += sheet.getXDataDescription2(j);
                sChartLine += "</td>";
            }
            for (int i = 0; i < sheet.getYNum(); i++) {
                ArrayList<Double> ySeries = sheet.getYData(i);

                if (!_bLogScale) {
                    // Rounding the division up, less one, picks the bucket; for example, a value of 30 with
                    // width 12 gives bucket 2 and color index 3.
                    int iFirst = (int)Math.ceil(ySeries.get(j) / iPartitionSize) - 1;
                    // Non-positive values map to black at index 0; positive values take their
                    // bucket plus one, since index 0 is reserved.
                    int c_inx = (ySeries.get(j) > 0) ? iFirst + 1 : 0;

                    // Values above the top bucket overflow the palette by one, so the index steps
                    // back to the last (red) color. With width 13 and 4 partitions, a value of 60
                    // gives index 5, which becomes 4.
                    if (c_inx >= colors[_iNumPartitions].length) {
                        c_inx--;
                    }
                    sChartLine += "<td bgcolor=\"" + colors[_iNumPartitions][c_inx] + "\" size=10>";
                    sChartLine += "<font color=\"" + fontcolors[_iNumPartitions][c_inx] + "\">";
                    if (_bShowSC) {
                        sChartLine += this.decimalFormat.format(ySeries.get(j));
                    } else {
                        sChartLine += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                    }
                    sChartLine += "</font>";
                    sChartLine += "</td>";
                } else {
                    String sRed = "00",
                           sGreen = "00";

                    // The exact values -10 and 10 get fixed light and dark grey instead of a
                    // computed shade.
                    if (ySeries.get(j) == -10) {
                        sChartLine += "<td bgcolor=\"#CCCCCC\" size=10>";
                    } else if (ySeries.get(j) == 10) {
                        sChartLine += "<td bgcolor=\"#666666\" size=10>";
                    } else {
                        // Scale the value against the range end to get a two-digit hex color component
                        if (ySeries.get(j) < 0) {
                            // dMin is negative here, so the ratio is positive, and the value at
                            // the minimum reaches full intensity.
                            double dRelVal = ySeries.get(j) / dMin;

                            // With dMin -4 and a value of -2, the ratio 0.5 times 255 truncates to
                            // 127, giving "7f" and the color #007f00.
                            sGreen = String.format("%02x", (int)(dRelVal * 255));
                        } else {
                            double dRelVal = ySeries.get(j) / dMax;

                            sRed = String.format("%02x", (int)(dRelVal * 255));
                        }
                        // The color is assembled as red, green, then a fixed zero blue. A positive
                        // 3 against dMax 4 gives 191, so the color is #bf0000.
                        sChartLine += "<td bgcolor=\"#" + sRed + sGreen + "00\" size=10>";
                    }
                    sChartLine += "<font color=\"white\">";
                    if (_bShowSC) {
                        sChartLine += this.decimalFormat.format(ySeries.get(j));
                    } else {
                        sChartLine += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                    }
                    sChartLine += "</font>";
                    sChartLine += "</td>";
                }
            }
            sChartLine += "</tr>\n";
            out.write(sChartLine);
        }
        // The data table is closed before the legend table is started in the same final write.
        sChartLine = "</table>\n";
        sChartLine += "<p>";
        sChartLine += "<table border=1>";
        sChartLine += "<tr>";
        if (!_bLogScale) {
            sChartLine += "<td align=\"center\" bgcolor=\"white\">Absolute Value Range</td>";
            sChartLine += "<td align=\"center\" bgcolor=\"white\">Color</td>";
            sChartLine += "</tr>";
            // One legend row per palette entry, from 0 up to _iNumPartitions inclusive.
            for (int i = 0; i <= _iNumPartitions; i++) {
                sChartLine += "<tr>";
                if (i == 0) {
                    sChartLine += "<td align=\"right\" bgcolor=\"white\">0</td>";
                } else if (i < colors[_iNumPartitions].length - 1) {
                    sChartLine += "<td align=\"right\" bgcolor=\"white\">";
                    sChartLine += ((i - 1) * iPartitionSize + 1) + " - " + (i * iPartitionSize);
                    sChartLine += "</td>";
                } else {
                    sChartLine += "<td align=\"right\" bgcolor=\"white\">";
                    sChartLine += ((i - 1) * iPartitionSize + 1) + " - ";
                    sChartLine += "</td>";
                }
                sChartLine += "<td bgcolor=\"" + colors[_iNumPartitions][i] + "\">";
                sChartLine += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                sChartLine += "</td>";
                sChartLine += "</tr>";
                sChartLine += "\n";
            }
        } else {
            // The log legend shows only three fixed swatches for zero, negative and positive, not
            // the computed shades.
            sChartLine += "<td align=\"center\" bgcolor=\"white\">Log2 Value Range</td>";
            sChartLine += "<td align=\"center\" bgcolor=\"white\">Color</td>";
            sChartLine += "</tr>";
            sChartLine += "<tr>";
            sChartLine += "<td align=\"right\" bgcolor=\"white\">0</td>";
            sChartLine += "<td bgcolor=\"#000000\">";
            sChartLine += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
            sChartLine += "</td>";
            sChartLine += "</tr>";
            sChartLine += "<tr>";
            sChartLine += "<td align=\"right\" bgcolor=\"white\">";
            // The range ends come from the floored and ceiled values, so they print as whole
            // doubles such as -4.0.
            sChartLine += Double.toString(dMin) + " - 0";
            sChartLine += "</td>";
            sChartLine += "<td bgcolor=\"#00FF00\">";
            sChartLine += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
            sChartLine += "</td>";
            sChartLine += "</tr>";
            sChartLine += "<tr>";
            sChartLine += "<td align=\"right\" bgcolor=\"white\">";
            sChartLine += "0 - " + Double.toString(dMax);
            sChartLine += "</td>";
            sChartLine += "<td bgcolor=\"#FF0000\">";
            sChartLine += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
            sChartLine += "</td>";
            sChartLine += "</tr>";
            sChartLine += "\n";
        }
        sChartLine += "</table>";
        sChartLine += "</body>\n";
        sChartLine += "</html>\n";
        out.write(sChartLine);
    }

}
