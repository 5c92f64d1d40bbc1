package DaltaVio.GUI.Helper;

import com.lantarel.face.uiForm.utilClass.UtilMain;

/**
 * Screen dimensions used to size the viewer windows: getWidth() and getheight() are UtilMain's, reached under this name.
 */
public class LookAndFeel extends UtilMain {

}
