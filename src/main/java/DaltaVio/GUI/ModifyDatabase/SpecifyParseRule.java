/*
 * Lets the user pick an existing protein ID/name parse rule or define a new one, plus a decoy
 * identifier, and writes the choice back to the shared ProteomeUserSettings. applyUserSettings
 * fills the combo box from the settings' rule lists and preselects a rule. Choosing a combo entry
 * copies that rule's description and expressions into the fields and locks them. Typing a
 * description that is not in the rule name list unlocks them and clears the selection.
 * isInputValid checks for blank fields and compiles each rule as a regular expression, leaving the
 * reason for a failure in strMessage for getMessage; update stores the field values and ruleIndex.
 */
package DaltaVio.GUI.ModifyDatabase;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SpecifyParseRule extends LabelPanel{

	private ProteomeUserSettings proteomeUserSettings;
	/**
	 * Reason the last isInputValid call failed; it starts as the blank-fields text so getMessage
	 * never returns null.
	 */
	private String strMessage;
	/**
	 * Position of the chosen rule in the settings' parallel rule lists, or -1 when the description
	 * names a new rule; update saves it as the current rule index.
	 */
	private int ruleIndex;
	
	private JComboBox jComboBox_selectExisting;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JTextField jTextField_decoyIdentifierRule;
	private JTextField jTextField_description;
	private JTextField jTextField_idRule;
	private JTextField jTextField_nameRule;
	
	
    /**
     * The components must exist before applyUserSettings runs, because it sets the combo model and
     * the field texts.
     */
    public SpecifyParseRule(ProteomeUserSettings _pUserSettings) {
        initComponents();
        
        proteomeUserSettings = _pUserSettings;
        applyUserSettings();
        
        strMessage = "One or more fields are blank, please fill in the missing information.";
    }

    private void initComponents(){
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jComboBox_selectExisting = new JComboBox();
        jTextField_description = new JTextField();
        jTextField_nameRule = new JTextField();
        jTextField_idRule = new JTextField();
        jLabel9 = new JLabel();
        jTextField_decoyIdentifierRule = new JTextField();

        // Style 1 is Font.BOLD and style 0 is Font.PLAIN, so the two heading labels are bold and
        // the field labels are plain.
        jLabel1.setFont(new Font("Arial", 1, 12));
        jLabel1.setText("Please specify the parse rules to extract the protein IDs and names ");

        jLabel2.setFont(new Font("Arial", 1, 12));
        jLabel2.setText("from the sequence database.");

        jLabel4.setFont(new Font("Arial", 0, 12));
        jLabel4.setText("Select Existing");

        jLabel5.setFont(new Font("Arial", 0, 12));
        jLabel5.setText("Description");

        jLabel7.setFont(new Font("Arial", 0, 12));
        jLabel7.setText("Protein ID Parse Rule");

        jLabel8.setFont(new Font("Arial", 0, 12));
        jLabel8.setText("Protein Name Parse Rule");
        
        // Calls to setSelectedIndex from applyUserSettings and the caret handler also reach this
        // listener, so the handler must tolerate an index of -1.
        jComboBox_selectExisting.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                jComboBox_selectExistingActionPerformed(evt);
            }
        });

        // A caret listener fires on every caret move, including those caused by setText. Filling
        // the description from the combo therefore re-runs the lock/unlock check.
        jTextField_description.addCaretListener(new CaretListener(){
            public void caretUpdate(CaretEvent evt){
                jTextField_descriptionCaretUpdate(evt);
            }
        });

        jLabel9.setFont(new Font("Arial", 0, 12));
        jLabel9.setText("Decoy Identifier Rule");

        // The field stays disabled until the database type is known to be "Concatenated Target +
        // Decoy".
        jTextField_decoyIdentifierRule.setEnabled(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel2, GroupLayout.PREFERRED_SIZE, 356, GroupLayout.PREFERRED_SIZE)
                        .add(19, 19, 19))
                    .add(jLabel1, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel8)
                        .addPreferredGap(LayoutStyle.RELATED, 271, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel7, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                            .add(jLabel4, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jTextField_nameRule, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                            .add(jTextField_idRule, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                            .add(jTextField_description, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                            .add(jComboBox_selectExisting, GroupLayout.PREFERRED_SIZE, 253, GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(jLabel5, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 300, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel9)
                        .addPreferredGap(LayoutStyle.RELATED, 299, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(159, 159, 159)
                        .add(jTextField_decoyIdentifierRule, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)))
                .add(21, 21, 21))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(21, 21, 21)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .add(28, 28, 28)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel4)
                    .add(jComboBox_selectExisting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(32, 32, 32)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jLabel5)
                    .add(GroupLayout.TRAILING, jTextField_description, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(31, 31, 31)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jTextField_idRule, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7))
                .add(24, 24, 24)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jTextField_nameRule, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8))
                .addPreferredGap(LayoutStyle.RELATED, 26, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jTextField_decoyIdentifierRule, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9))
                .add(27, 27, 27))
        );
    }

    /**
     * The combo index is used directly on getRuleNameList, getGeneIdExpList and
     * getGeneNameExpList. Those lists must therefore be parallel and in the same order as the
     * combo entries built in applyUserSettings. An index of -1 (nothing selected) leaves every
     * field unchanged.
     */
    private void jComboBox_selectExistingActionPerformed(ActionEvent evt){
        ruleIndex = jComboBox_selectExisting.getSelectedIndex();
        if(ruleIndex >= 0){
        	jTextField_description.setText((String)proteomeUserSettings.getRuleNameList().get(ruleIndex));
        	jTextField_idRule.setText((String)proteomeUserSettings.getGeneIdExpList().get(ruleIndex));
        	jTextField_nameRule.setText((String)proteomeUserSettings.getGeneNameExpList().get(ruleIndex));
        	// An existing rule's expressions are shown read-only; only a description not found in
        	// the rule name list makes them editable again.
        	jTextField_idRule.setEditable(false);
        	jTextField_nameRule.setEditable(false);
        	
        	jTextField_decoyIdentifierRule.setText(proteomeUserSettings.getCurDecoyIdentifier());
        	// getCurDbType must not return null here, since equals is called on it.
        	jTextField_decoyIdentifierRule.setEnabled(proteomeUserSettings.getCurDbType().equals("Concatenated Target + Decoy"));
        	
        }
    }

    /**
     * A non-blank trimmed description that is absent from the rule name list counts as a new rule.
     * For example, typing "My rule" when the list holds only "UniProt" unlocks both expression
     * fields and sets the combo index to -1. Typing back an existing name, or clearing the field,
     * locks them again. The trimmed text is compared, so " UniProt " counts as existing.
     */
    private void jTextField_descriptionCaretUpdate(CaretEvent evt){
    	if(!jTextField_description.getText().trim().equals("") && !proteomeUserSettings.getRuleNameList().contains(jTextField_description.getText().trim())){
        	jTextField_idRule.setEditable(true);
        	jTextField_nameRule.setEditable(true);
        	// Setting -1 both clears the combo and marks the rule as new for update; the combo
        	// handler ignores the resulting event because of its index guard.
        	ruleIndex = -1;
        	jComboBox_selectExisting.setSelectedIndex(ruleIndex);
        }
    	else{
        	jTextField_idRule.setEditable(false);
        	jTextField_nameRule.setEditable(false);
    	}
    	
		jTextField_decoyIdentifierRule.setEnabled(proteomeUserSettings.getCurDbType().equals("Concatenated Target + Decoy"));
    }

	/**
	 * Checks run in a fixed order, and the first failure sets strMessage and returns false: blank
	 * description/ID/name fields, then a blank decoy field (concatenated type only), then regex
	 * syntax for the ID, name and decoy rules. In any other database type the decoy field's
	 * contents are never checked.
	 */
	public boolean isInputValid(){
    	if(!jTextField_description.getText().trim().equals("") && !jTextField_idRule.getText().trim().equals("") && !jTextField_nameRule.getText().trim().equals("")){

    		if(proteomeUserSettings.getCurDbType().equals("Concatenated Target + Decoy") && jTextField_decoyIdentifierRule.getText().trim().equals("")){
    			strMessage = "One or more fields are blank, please fill in the missing information.";
    			return false;
    		}
    		
    		//Validate the regular expressions for protein id, name and decoy identifier if exists
			if(!isParseRuleValid(jTextField_idRule.getText().trim())){
    			strMessage = "Protein id parse rule is invalid.";
    			return false;
			}

			if(!isParseRuleValid(jTextField_nameRule.getText().trim())){
    			strMessage = "Protein name parse rule is invalid.";
    			return false;
			}
			
    		if(proteomeUserSettings.getCurDbType().equals("Concatenated Target + Decoy") && !isParseRuleValid(jTextField_decoyIdentifierRule.getText().trim())){
    			strMessage = "Decoy identifier rule is invalid.";
    			return false;
			}

    		
			return true;
    	}
    	
    	strMessage = "One or more fields are blank, please fill in the missing information.";
    	return false;
    }

    /**
     * Only syntax is tested: the pattern is compiled and discarded. An empty string compiles
     * successfully, so blank rules must be rejected earlier, as isInputValid does.
     */
    private boolean isParseRuleValid(String _parseRule){
    	try {
    		Pattern.compile(_parseRule);
		} catch (PatternSyntaxException exception) {
		  return false;
		}
		return true;
    }
    
    /**
     * Each combo entry reads "id : name", built by walking the rule ID and name lists side by side
     * until the ID list runs out. The entry's position is the index used everywhere else.
     */
    public void applyUserSettings(){
    	int dbIndex;
    	int numOfRules;
    	
    	//Apply list of existing parse rules
    	dbIndex = proteomeUserSettings.getCurDbIndex();
    	numOfRules = proteomeUserSettings.getRuleNameList().size();
    	
		ArrayList existingRules = new ArrayList();    	
		for(Iterator itrId = proteomeUserSettings.getRuleIdList().iterator(), itrName = proteomeUserSettings.getRuleNameList().iterator(); itrId.hasNext();){
	    	existingRules.add(itrId.next().toString() + " : " + itrName.next().toString());
		}
			    	
    	// The array is sized from the name list, so entries line up with the rule lists only when
    	// the ID and name lists have the same length.
    	String [] rules = new String[numOfRules];
    	existingRules.toArray(rules);
    	jComboBox_selectExisting.setModel(new DefaultComboBoxModel(rules));
    	
    	//Select the rule specified by users
    	if(dbIndex >= 0){
    		if(proteomeUserSettings.getCurRuleIndex() >= 0)
    			ruleIndex = proteomeUserSettings.getCurRuleIndex();
    		else
    			ruleIndex = (new Integer((String)proteomeUserSettings.getParseRuleIdList().get(dbIndex))).intValue()-1;
        			
    		jTextField_description.setText((String)proteomeUserSettings.getRuleNameList().get(ruleIndex));
            jTextField_idRule.setText((String)proteomeUserSettings.getGeneIdExpList().get(ruleIndex));
            jTextField_nameRule.setText((String)proteomeUserSettings.getGeneNameExpList().get(ruleIndex));
    	}
    	else{
    		jTextField_description.setText(proteomeUserSettings.getCurRuleDescr());
    		jTextField_idRule.setText(proteomeUserSettings.getCurIdExpRule());
    		jTextField_nameRule.setText(proteomeUserSettings.getCurNameExpRule());
    		ruleIndex = proteomeUserSettings.getCurRuleIndex();
    	}
    	
    	// This may fire the combo handler, which copies the same rule's texts again and locks the
    	// expression fields.
    	jComboBox_selectExisting.setSelectedIndex(ruleIndex);
       	
       	jTextField_decoyIdentifierRule.setText(proteomeUserSettings.getCurDecoyIdentifier());
    	jTextField_decoyIdentifierRule.setEnabled(proteomeUserSettings.getCurDbType().equals("Concatenated Target + Decoy"));
    }    	
    
    /**
     * Saves trimmed field values and ruleIndex without validating them, so isInputValid should
     * pass first. A blank decoy identifier is stored as "N/A" rather than an empty string.
     */
    public void update(){
    	proteomeUserSettings.setCurRuleIndex(ruleIndex);
    	proteomeUserSettings.setCurRuleDescr(jTextField_description.getText().trim());
    	proteomeUserSettings.setCurIdExpRule(jTextField_idRule.getText().trim());
    	proteomeUserSettings.setCurNameExpRule(jTextField_nameRule.getText().trim());
    	
    	String strDecoyIdentifier = jTextField_decoyIdentifierRule.getText().trim(); 
    	if(strDecoyIdentifier.equals(""))
    		strDecoyIdentifier = "N/A";
    	
    	proteomeUserSettings.setCurDecoyIdentifier(strDecoyIdentifier);
    }
    
    public String getMessage(){
    	return strMessage;
    }

    /**
     * Overrides Component.getName with a fixed identifier, so setName has no effect on what this
     * returns.
     */
    public String getName(){
    	return "SpecifyParseRule";
    }
    
}
