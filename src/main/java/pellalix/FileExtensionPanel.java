package pellalix;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Edits the list of file extensions an upload may have: a typed extension is added with Add, the
 * selected one removed with Remove.
 */
public final class FileExtensionPanel extends JPanel implements ActionListener {
    private JLabel caption;
    private DefaultListModel extensions;
    private JList extensionList;
    private JTextField extensionField;
    private JButton addButton;
    private JButton removeButton;

    public FileExtensionPanel() {
        buildLayout();
    }

    /**
     * A new Vector of the extensions (Strings) in list order.
     */
    public Vector getExtensions() {
        return new Vector(Arrays.asList(this.extensions.toArray()));
    }

    /**
     * Shows the given extensions; null shows none.
     */
    public void setExtensions(Vector values) {
        this.extensions.clear();
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                this.extensions.addElement(values.get(i));
            }
        }
        this.extensionField.setText("");
    }

    /**
     * Toggles every input and the caption together.
     */
    public void enable(boolean enable) {
        this.caption.setEnabled(enable);
        this.extensionList.setEnabled(enable);
        this.extensionField.setEnabled(enable);
        this.addButton.setEnabled(enable);
        this.removeButton.setEnabled(enable);
    }

    /**
     * Add takes the trimmed text when it is not empty and not listed yet; Remove drops the
     * selected extension.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == this.addButton) {
            String extension = this.extensionField.getText().trim();
            if (extension.length() > 0 && !this.extensions.contains(extension)) {
                this.extensions.addElement(extension);
            }
            this.extensionField.setText("");
        } else if (evt.getSource() == this.removeButton) {
            int index = this.extensionList.getSelectedIndex();
            if (index != -1) {
                this.extensions.remove(index);
            }
        }
    }

    public void buildLayout() {
        this.caption = new JLabel(Globals.strings.getString("label.erroreventsettingspanel.extensions"));
        this.extensions = new DefaultListModel();
        this.extensionList = new JList(this.extensions);
        this.extensionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.extensionList.setVisibleRowCount(4);
        this.extensionField = new JTextField(6);
        this.addButton = new JButton(Globals.strings.getString("label.button.add"));
        this.removeButton = new JButton(Globals.strings.getString("label.button.remove"));
        this.addButton.addActionListener(this);
        this.removeButton.addActionListener(this);

        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(0, 0, 5, 0);
        this.add(this.caption, gbc);

        // The list spans the rows of the input and both buttons.
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 3;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.insets = new Insets(0, 0, 0, 10);
        this.add(new JScrollPane(this.extensionList), gbc);

        gbc.gridx = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 5, 0);
        this.add(this.extensionField, gbc);
        gbc.gridy = 2;
        this.add(this.addButton, gbc);
        gbc.gridy = 3;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        this.add(this.removeButton, gbc);
    }
}
