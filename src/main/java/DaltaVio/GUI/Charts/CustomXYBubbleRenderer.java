/*
 * Bubble renderer that colours each series with a fixed or supplier-chosen colour and sets each
 * bubble's alpha from its z value divided by the largest z in that series. setSeriesMaxValues must
 * be called once the renderer is on a plot with an XYZ dataset, and before painting, because
 * getItemPaint divides by the stored maxima.
 */
package DaltaVio.GUI.Charts;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.renderer.xy.XYBubbleRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYZDataset;

public class CustomXYBubbleRenderer extends XYBubbleRenderer
{


    /**
     * The first nine series get these fixed colours. Series from index 9 on get the next paint of
     * the plot's drawing supplier, kept for that series.
     */
    private static Color[] colors = { Color.RED, Color.BLUE, Color.GREEN,
        Color.YELLOW, Color.CYAN, Color.MAGENTA,
        Color.ORANGE, Color.BLACK, Color.PINK
    };
    private double[] seriesMaxValues = null;


    public CustomXYBubbleRenderer()
    {
        // Bubble size is measured in range-axis units.
        super(XYBubbleRenderer.SCALE_ON_RANGE_AXIS);
    }


    /**
     * The outline uses the same translucent colour as the fill.
     */
    public Paint getItemOutlinePaint(int series, int item)
    {
        return getItemPaint(series, item);
    }


    public Paint getSeriesPaint(int series)
    {
        if (series < colors.length)
        {
            return colors[series];
        }
        else
        {
            return super.getSeriesPaint(series);
        }
    }


    public Paint getItemPaint(int series, int item)
    {
        XYDataset dataset = this.getPlot().getDataset();
        double z = Double.NaN;
        double spotIntensity = 0;

        if (dataset instanceof XYZDataset)
        {
            XYZDataset xyzData = (XYZDataset) dataset;

            z = xyzData.getZValue(series, item);
            // Example: z of 30 with a series maximum of 120 gives 0.25 and alpha 63; a dataset
            // that is not XYZ leaves the intensity at 0, so alpha falls to the floor of 35.
            spotIntensity = z / this.seriesMaxValues[series];
        }

        // The cast needs the series paint to be a Color.
        Color paint = (Color) lookupSeriesPaint(series);

        int alpha = (Double.valueOf(spotIntensity * 255.0)).intValue();

        if (alpha < 35)
        {
            alpha = 35;
        }

        return new Color(paint.getRed(), paint.getGreen(), paint.getBlue(), alpha);
    }


    public void setSeriesMaxValues()
    {
        XYDataset dataset = this.getPlot().getDataset();

        if (dataset instanceof XYZDataset)
        {
            XYZDataset xyzData = (XYZDataset) dataset;

            this.seriesMaxValues = new double[dataset.getSeriesCount()];

            for (int i = 0; i < dataset.getSeriesCount(); i++)
            {
                // Starting at 0 means a series whose z values are all zero or negative keeps a
                // maximum of 0.
                double zMax = 0.0;

                for (int j = 0; j < dataset.getItemCount(i); j++)
                {
                    double z = xyzData.getZValue(i, j);

                    if (z > zMax)
                    {
                        zMax = z;
                    }
                }
                this.seriesMaxValues[i] = zMax;
            }
        }
    }


}
