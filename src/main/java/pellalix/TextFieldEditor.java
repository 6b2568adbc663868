package pellalix;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Swing editor for a text form field: name, default text, CSS class, password flag, and visible
 * and maximum length.
 */
public final class TextFieldEditor 
    extends EventComponent
{
    public TextFieldEditor() 
    {
        buildLayout();
    }


    /*
     *  If the field name is empty or has invalid characters
     *  record the error and return false
     */
    public final boolean validateInput() 
    {
        errors.clear();
       // Spaces and both quote characters are rejected.
       if ((nameField.getText().indexOf(" ") != -1) || 
           (nameField.getText().indexOf("\"") != -1) || 
           (nameField.getText().indexOf("'") != -1))
        {
            errors.put(Globals.strings.getString("label.notallowedchars.error"), nameField);
            return false;
        }
        if (nameField.getText().length() == 0)
        {
            errors.put(Globals.strings.getString("label.nameempty.error"), nameField);
            return false;
        }
        return true;
    }

    public final String getSelectedOption()
    {
        return cssCombo.getSelectedText();
    }

    public final void setSelectedOption(String option)
    {
        cssCombo.setSelectedItem(option);
    }

    public final String getName()
    {
        return nameField.getText();
    }

    public final void setName(String value)
    {
        nameField.setText(value);
    }

    public final void setFieldsEnabled(boolean value)
    {
        nameField.setEnabled(value);
        nameLabel.setEnabled(value);
    }

    public final String getTextValue()
    {
        return textField.getText();
    }

    public final void setTextValue(String value)
    {
        textField.setText(value);
    }

    /**
     * The spinner models hold Integer values, so the cast holds for values set through
     * setVisibleLength.
     */
    public final int getVisibleLength()
    {
        return ((Integer)visibleLengthSpinner.getValue()).intValue();
    }

    public final void setVisibleLength(int value)
    {
        visibleLengthSpinner.setValue(new Integer(value));
    }

    public final int getMaxLength()
    {
        return ((Integer)maxLengthSpinner.getValue()).intValue();
    }

    public final void setMaxLength(int value)
    {
        maxLengthSpinner.setValue(new Integer(value));
    }

    public final boolean isPasswordField()
    {
        return passwordCheckBox.isSelected();
    }

    public final void setPasswordField(boolean value)
    {
        passwordCheckBox.setSelected(value);
    }

    public final void buildLayout()
    {
        // One GridBagConstraints object is reused for every add. Fields not reassigned carry over
        // from the previous add, so each block sets all the fields it relies on.
        this.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        nameLabel = new JLabel(Globals.strings.getString("label.editor.name"));
        nameLabel.setHorizontalAlignment(SwingUtilities.RIGHT);
        textLabel = new JLabel(Globals.strings.getString("label.editor.text"));
        textLabel.setHorizontalAlignment(SwingUtilities.RIGHT);
        cssLabel = new JLabel(Globals.strings.getString("label.editor.css"));
        cssLabel.setHorizontalAlignment(SwingUtilities.RIGHT);
        visibleLengthLabel = new JLabel(Globals.strings.getString("label.textfieldff.visiblelength"));
        visibleLengthLabel.setHorizontalAlignment(SwingUtilities.RIGHT);
        maxLengthLabel = new JLabel(Globals.strings.getString("label.textfieldff.maxlength"));
        maxLengthLabel.setHorizontalAlignment(SwingUtilities.RIGHT);
        charactersLabel = new JLabel(Globals.strings.getString("label.editor.characters"));
        charactersLabel.setHorizontalAlignment(SwingUtilities.RIGHT);
             
        textField = new JTextField(15);
        nameField = new JTextField(8);
        cssCombo = new EditableComboBox();
        passwordCheckBox = new JCheckBox(Globals.strings.getString("label.textfieldff.passwordfield"));
        // Minimum 1, no maximum, step 1. Zero or negative lengths cannot be entered.
        visibleLengthSpinner = new JSpinner(
            new SpinnerNumberModel(new Integer(1),
                                   new Integer(1),
                                   null,
                                   new Integer(1)));
        
        // Fixes the spinner editors at 30 x 15 pixels so that GridBagLayout does not shrink them
        // to nothing.
        Dimension spinnerDim = new Dimension(30,15);
        visibleLengthSpinner.getEditor().setMinimumSize(spinnerDim);
        visibleLengthSpinner.getEditor().setPreferredSize(spinnerDim);
        
        maxLengthSpinner = new JSpinner(
            new SpinnerNumberModel(new Integer(1),
                                   new Integer(1),
                                   null,
                                   new Integer(1)));
        
        maxLengthSpinner.getEditor().setMinimumSize(spinnerDim);
        maxLengthSpinner.getEditor().setPreferredSize(spinnerDim);
        
        JPanel lengthPanel = new JPanel();
        lengthPanel.setLayout(new GridBagLayout());
        
        // The lengths panel is a separate 3 x 2 grid: label, spinner, then "characters" in each
        // row.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0,0,10,10);
        lengthPanel.add(visibleLengthLabel, c);

        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0,0,10,10);
        lengthPanel.add(visibleLengthSpinner, c);
        
        c.fill = GridBagConstraints.NONE;
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0,0,10,0);
        lengthPanel.add(charactersLabel, c);
              
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0,0,0,10);
        lengthPanel.add(maxLengthLabel, c);
        
        c.fill = GridBagConstraints.NONE;
        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0,0,0,10);
        lengthPanel.add(maxLengthSpinner, c);
        // A second label is needed because a Swing component has only one parent; adding the first
        // one again would move it out of row 0. After this, the field refers only to the row 1
        // label.
        charactersLabel = new JLabel(Globals.strings.getString("label.editor.characters"));
        c.fill = GridBagConstraints.NONE;
        c.gridx = 2;
        c.gridy = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0,0,0,0);
        lengthPanel.add(charactersLabel, c);
        
        
        
        // The outer grid starts here. Labels sit in column 0 with a 5 pixel right inset, and
        // inputs sit in column 1.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 10, 5);
        this.add(nameLabel,c);
        
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 10, 0);
        this.add(nameField,c);

        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 10, 5);
        this.add(textLabel,c);
        
        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 10, 0);
        this.add(textField,c);

        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 10, 5);
        this.add(cssLabel,c);
        
        c.gridx = 1;
        c.gridy = 2;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 10, 0);
        this.add(cssCombo,c);

        // The checkbox has no label of its own and sits under the inputs in column 1.
        c.gridx = 1;
        c.gridy = 3;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 10, 5);
        this.add(passwordCheckBox,c);
        
        c.gridx = 0;
        c.gridy = 4;
        c.weightx = 0.0;
        // The lengths panel spans both columns. Any component added after it would inherit this
        // gridwidth.
        c.gridwidth = 2;
        c.insets = new Insets(0, 0, 10, 0);
        this.add(lengthPanel,c);                
    }

    private JLabel nameLabel;
    private JLabel textLabel;
    private JLabel cssLabel;
    private JLabel visibleLengthLabel;
    private JLabel maxLengthLabel; 
    private JLabel charactersLabel;
    private JTextField nameField;
    private EditableComboBox cssCombo;
    private JTextField textField;
    private JSpinner visibleLengthSpinner;    
    private JSpinner maxLengthSpinner;    
    private JCheckBox passwordCheckBox;    
}
