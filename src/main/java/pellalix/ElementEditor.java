/*
 * Builds a Swing panel for editing a form element's name, CSS class and one of three contents
 * (text, image or link), chosen by radio buttons. The constructor lays out the fields and wires
 * listeners, and radio clicks call updateFieldStates so that only the chosen content's field is
 * editable. The browse button stores the picked image index and shows its asset path.
 * validateInput checks the current state and records at most one error message against the
 * component to blame.
 */
package pellalix;

import com.almenix.nfc.api.NImageDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class ElementEditor extends EventComponent implements ActionListener {

    /**
     * Clears earlier errors, then tests in order and stops at the first failure, so a name with a
     * space such as "my field" yields only the not-allowed-characters error even if the chosen
     * content is empty. The empty-name check runs only when no forbidden character was found.
     * Returns true only when every test passes.
     */
    public final boolean validateInput() {
        this.errors.clear();
        if (this.nameField.getText().indexOf(" ") != -1 || this.nameField.getText().indexOf("\"") != -1 || this.nameField.getText().indexOf("'") != -1) {
            this.errors.put(Globals.strings.getString("label.notallowedchars.error"), this.nameField);

        } else if (this.nameField.getText().length() == 0) {
            this.errors.put(Globals.strings.getString("label.nameempty.error"), this.nameField);

        } else if (this.textRadio.isSelected() && this.textField.getText().length() == 0) {
            this.errors.put(Globals.strings.getString("label.textempty.error"), this.textField);

        } else if (this.imageRadio.isSelected() && this.selectedImageIndex == -1) {
            // An image choice counts as missing while selectedImageIndex is still -1, whatever the
            // path field holds; the error points at the browse button.
            this.errors.put(Globals.strings.getString("label.imageempty.error"), this.browseButton);

        } else if (this.linkRadio.isSelected() && this.linkField.getText().length() == 0) {
            this.errors.put(Globals.strings.getString("label.linkempty.error"), this.linkField);

        } else {
            return true;
        }
        return false;
    }


    public final String getCssValue() {
        return this.cssCombo.getSelectedText();
    }


    public final void setCssValue(String aString) {
        this.cssCombo.setSelectedItem(aString);
    }


    public final String getName() {
        return this.nameField.getText();
    }


    public final void setName(String name) {
        this.nameField.setText(name);
    }


    public final void setNameFieldEnabled(boolean state) {
        this.nameField.setEnabled(state);
        this.nameLabel.setEnabled(state);
    }


    public final String getTextValue() {
        return this.textField.getText();
    }


    public final void setTextValue(String aString) {
        this.textField.setText(aString);
    }


    public final String getLinkValue() {
        return this.linkField.getText();
    }


    public final void setLinkValue(String aString) {
        this.linkField.setText(aString);
    }


    public final boolean isImageSelected() {
        return this.imageRadio.isSelected();
    }


    public final void setImageSelected(boolean state) {
        this.imageRadio.setSelected(state);
    }


    public final boolean isLinkSelected() {
        return this.linkRadio.isSelected();
    }


    public final void setLinkSelected(boolean state) {
        this.linkRadio.setSelected(state);
    }


    public final void actionPerformed(ActionEvent evt) {
        Object target = evt.getSource();

        // Only the three radio buttons trigger a refresh; other sources are ignored.
        if (target == this.imageRadio || target == this.textRadio || target == this.linkRadio) {
            updateFieldStates();

        }
    }


    public final void updateFieldStates() {
        // Refreshes the shown path from the stored index first, so a chosen image's path is reset
        // to its asset path whenever any radio is clicked.
        if (this.selectedImageIndex != -1) {
            this.imagePathField.setText(AssetProfiles.assetPath(this.selectedImageIndex, 0, Globals.assetManager));
        }
        // The radios share one ButtonGroup, so at most one of the three content fields, plus the
        // browse button for images, is editable at a time.
        this.imagePathField.setEditable(this.imageRadio.isSelected());
        this.browseButton.setEnabled(this.imageRadio.isSelected());
        this.textField.setEditable(this.textRadio.isSelected());
        this.linkField.setEditable(this.linkRadio.isSelected());
    }


    public ElementEditor() {
        buildLayout();

    }


    public final void buildLayout() {
        this.nameLabel = new JLabel(Globals.strings.getString("label.editor.name"));
        this.nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.nameField = new JTextField();

        this.cssLabel = new JLabel(Globals.strings.getString("label.editor.css"));
        this.cssLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.cssCombo = new EditableComboBox();

        this.textRadio = new JRadioButton(Globals.strings.getString("label.buttonff.text"));
        this.textField = new JTextField();
        this.linkRadio = new JRadioButton(Globals.strings.getString("label.editor.link"));
        this.linkField = new JTextField();
        this.imageRadio = new JRadioButton(Globals.strings.getString("label.editor.image"));
        this.imagePathField = new JTextField();
        this.imagePathField.setPreferredSize(new Dimension(150, 25));
        this.browseButton = new JButton("...");
        // button group
        ButtonGroup bg = new ButtonGroup();
        // Grouping makes the three radios mutually exclusive, which updateFieldStates relies on.
        bg.add(this.textRadio);
        bg.add(this.linkRadio);
        bg.add(this.imageRadio);

        setLayout(new GridBagLayout());
        // layout everything
        GridBagConstraints constraints = new GridBagConstraints();
        // One constraints object is reused for every add; GridBagLayout copies it on each add, so
        // later changes to gridx, gridy and insets affect only components added after them.
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 5);


        // 1st row
        constraints.gridx = 0;
        constraints.gridy = 0;
        // The bottom inset of 10 puts a gap under the name row; the next insets change clears it
        // for the following rows.
        constraints.insets = new Insets(0, 0, 10, 5);

        add(this.nameLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        add(this.nameField, constraints);

        // 2nd row
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets = new Insets(0, 0, 0, 5);
        add(this.cssLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 1;
        add(this.cssCombo, constraints);

        // 3rd row
        constraints.gridx = 0;
        constraints.gridy = 2;
        add(this.textRadio, constraints);
        constraints.gridx = 1;
        constraints.gridy = 2;
        add(this.textField, constraints);

        // 4th row
        constraints.gridx = 0;
        constraints.gridy = 3;
        add(this.imageRadio, constraints);
        constraints.gridx = 1;
        constraints.gridy = 3;
        add(this.imagePathField, constraints);
        constraints.gridx = 2;
        constraints.gridy = 3;
        // The browse button gets a left gap of 10 and a bottom gap of 10; the insets set for the
        // link row then replace these.
        constraints.insets = new Insets(0, 10, 10, 0);
        add(this.browseButton, constraints);

        // 5th row
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.insets = new Insets(0, 0, 10, 0);
        add(this.linkRadio, constraints);
        constraints.gridx = 1;
        constraints.gridy = 4;
        add(this.linkField, constraints);


        // register components, add listeners
        ComponentBinder.bind(this);
        this.imageRadio.addActionListener(this);
        this.textRadio.addActionListener(this);
        this.linkRadio.addActionListener(this);

        // A result of -1 from the image dialog leaves the stored index and the shown path
        // unchanged; any other index is stored and turned into an asset path.
        this.browseButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                NImageDialog nidialog = new NImageDialog();

                int selectedIndex = nidialog.show();

                if (selectedIndex != -1) {
                    ElementEditor.setSelectedImageIndex(ElementEditor.this, selectedIndex);
                    ElementEditor.this.imagePathField.setText(AssetProfiles.assetPath(ElementEditor.getSelectedImageIndex(ElementEditor.this), 0, Globals.assetManager));
                }

            }
        });

        // setSelected fires no ActionEvent, so updateFieldStates is called here.
        this.textRadio.setSelected(true);
        // Text starts selected, so the text field is editable and the image and link controls are
        // not until another radio is chosen.
        updateFieldStates();

    }


    /**
     * Returns the value it assigned, so the call can be used as an expression.
     */
    public static final int setSelectedImageIndex(ElementEditor editor, int index) {
        return editor.selectedImageIndex = index;
    }


    public static final int getSelectedImageIndex(ElementEditor editor) {
        return editor.selectedImageIndex;
    }


    public JLabel nameLabel;
    public JTextField nameField;
    public JRadioButton textRadio;
    public JTextField textField;
    public JRadioButton linkRadio;
    public JTextField linkField;
    public JRadioButton imageRadio;
    public JTextField imagePathField;
    public JButton browseButton;
    public JLabel cssLabel;
    public EditableComboBox cssCombo;
    /**
     * -1 means no image has been chosen yet; validateInput and updateFieldStates both test for it,
     * and in this class only the browse listener sets it.
     */
    public int selectedImageIndex = -1;


}
