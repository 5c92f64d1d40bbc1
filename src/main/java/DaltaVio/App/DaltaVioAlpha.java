package DaltaVio.App;

/**
 * The main program object the test Controller keeps a reference to.
 */
public class DaltaVioAlpha {

}
