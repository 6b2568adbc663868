package pellalix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that asks for the name of a general-settings profile. It lists the profiles
 * already saved beside the property file; picking one puts its name in the field, so saving
 * overwrites it. OK hides the dialog and leaves disposing to the caller.
 */
public final class SaveProfileDialog extends JDialog
{
    public static final int OK_OPTION = 0;

    public SaveProfileDialog(JDialog owner, String propertyFile)
    {
        super(owner, Globals.strings.getString("label.saveprofile.buttontitle"), true);
        // listProfiles returns null when there is no profiles folder.
        HashMap profiles = AssetProfiles.listProfiles(propertyFile);
        ArrayList names = (profiles == null) ? new ArrayList() : new ArrayList(profiles.keySet());
        Collections.sort(names);
        final JList profileList = new JList(names.toArray());
        profileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nameField = new JTextField(20);
        profileList.addListSelectionListener(new ListSelectionListener()
        {
            public final void valueChanged(ListSelectionEvent e)
            {
                if (profileList.getSelectedValue() != null)
                    nameField.setText((String) profileList.getSelectedValue());
            }
        });
        JButton okButton = new JButton(Globals.strings.getString("label.button.ok"));
        okButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                result = OK_OPTION;
                setVisible(false);
            }
        });
        JButton cancelButton = new JButton(Globals.strings.getString("label.button.cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });

        JPanel mainPanel = new JPanel(new BorderLayout(0, 5));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.add(new JLabel(Globals.strings.getString("label.saveprofile.profiles")), BorderLayout.NORTH);
        JScrollPane pane = new JScrollPane(profileList);
        pane.setPreferredSize(new Dimension(250, 150));
        mainPanel.add(pane, BorderLayout.CENTER);
        JPanel namePanel = new JPanel(new BorderLayout(5, 0));
        namePanel.add(new JLabel(Globals.strings.getString("label.editor.name")), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);
        mainPanel.add(namePanel, BorderLayout.SOUTH);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton.setPreferredSize(new Dimension(101, 25));
        cancelButton.setPreferredSize(new Dimension(101, 25));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Sized here, so setLocationRelativeTo works before the dialog is shown.
        pack();
    }

    /**
     * Shows the dialog and waits; returns OK_OPTION on OK and -1 otherwise.
     */
    public final int showDialog()
    {
        result = -1;
        setVisible(true);
        return result;
    }

    /**
     * The name typed or picked, without characters that a file name cannot hold.
     */
    public final String getProfileName()
    {
        return AssetProfiles.sanitizeFileName(nameField.getText());
    }


    private JTextField nameField;
    private int result = -1;
}
