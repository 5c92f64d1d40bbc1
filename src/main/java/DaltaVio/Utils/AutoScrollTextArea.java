package DaltaVio.Utils;

import javax.swing.JTextArea;

/**
 * TextArea which automatically scrolls to bottom on append() and setText().
 */
public class AutoScrollTextArea extends JTextArea {

    @Override
    public void append(String str) {
        super.append(str);
        // Moving the caret to the end makes an enclosing scroll pane follow the newest text.
        setCaretPosition( super.getDocument().getLength() );
    }

    @Override
    public void setText(String s) {
        super.setText(s);
        setCaretPosition( super.getDocument().getLength() );
    }
}
