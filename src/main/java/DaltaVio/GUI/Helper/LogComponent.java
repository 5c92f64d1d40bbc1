package DaltaVio.GUI.Helper;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Text-area log whose shown text is capped, while getText returns the full uncapped history.
 */
public class LogComponent {
    JTextArea jTextArea;
    // Maintain our own copy of the text in the
    // text area so we can look at its contents
    private String content = "";
    private static final int MAX_VISIBLE_SIZE = 10000;
    private static final int DELETE_CHUNK_SIZE = 2000;

    public LogComponent(){
       jTextArea = new JTextArea();
       jTextArea.setFont(new Font("Arial", Font.PLAIN, 10));
    }


    public void append(String text) {
        content = content + text + "\n";
         try {
           // Past 10000 characters, each append drops the first 2000, so the area holds roughly
           // 8000 to 10000 characters plus the new line.
           if (jTextArea.getDocument().getLength() > MAX_VISIBLE_SIZE) {
             // Drop the oldest text so the visible log stays bounded
             jTextArea.getDocument().remove(
                 0, DELETE_CHUNK_SIZE);
           }
         }
         catch (Exception e) {
           System.err.println("Unable to truncate jtextarea.");
         }
         jTextArea.append(text+"\n");
         // Moves the caret to the end so the view scrolls to the newest line.
         jTextArea.setCaretPosition(jTextArea.getDocument().getLength());
       }

    /**
     * Replaces the full history as well, and it is not truncated, so long text shows in full until
     * later appends trim it.
     */
    public void setText(String text){
       this.content = text;
       jTextArea.setText(content);
       jTextArea.setCaretPosition(jTextArea.getDocument().getLength());
    }

    public String getText(){
       return this.content;
    }
    
    public JComponent getLogComponent(){
       return jTextArea;
    }


}
