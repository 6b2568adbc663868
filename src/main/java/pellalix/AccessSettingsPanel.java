package pellalix;

import com.almenix.nfc.api.NImageDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * How a form shows its errors: an error mark beside the field (mode 1), a list of
 * errors (mode 2), or both (mode 4). The error-mark image is chosen with the browse
 * button and kept as an asset id; its options are enabled only while the mark box is ticked.
 */
public final class AccessSettingsPanel
    extends JPanel
    implements ItemListener
{
    public AccessSettingsPanel()
    {
        initUi();
    }

    public final void setErrorMarkShown(boolean flag)
    {
        errorMarkCheck.setSelected(flag);
    }

    public final boolean isErrorMarkShown()
    {
        return errorMarkCheck.isSelected();
    }

    public final void setErrorListShown(boolean flag)
    {
        errorListCheck.setSelected(flag);
    }

    public final boolean isErrorListShown()
    {
        return errorListCheck.isSelected();
    }

    /**
     * Enables the error-mark image widgets and shows the path of errorMarkAssetId, which the
     * caller may have set just before.
     */
    public final void setOptionsEnabled(boolean flag)
    {
        imageLabel.setEnabled(flag);
        imageField.setEnabled(flag);
        browseButton.setEnabled(flag);
        imageField.setText(errorMarkAssetId == -1 ? "" : AssetProfiles.assetPath(errorMarkAssetId, 0, Globals.assetManager));
    }

    public final void itemStateChanged(ItemEvent e)
    {
        if (e.getItemSelectable() == errorMarkCheck)
            setOptionsEnabled(e.getStateChange() == ItemEvent.SELECTED);
    }

    private final void initUi()
    {
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(Globals.strings.getString("label.accesssettingspanel.errorhandling")),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        errorMarkCheck = new JCheckBox(Globals.strings.getString("label.accesssettingspanel.errormark"));
        errorListCheck = new JCheckBox(Globals.strings.getString("label.accesssettingspanel.errorlist"));
        imageLabel = new JLabel(Globals.strings.getString("label.editor.image"));
        imageField = new JTextField();
        imageField.setEditable(false);
        imageField.setMinimumSize(new Dimension(150, 25));
        imageField.setPreferredSize(new Dimension(150, 25));
        browseButton = new JButton("...");

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 5, 5);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 3;
        add(errorMarkCheck, c);
        c.gridy = 1;
        c.gridwidth = 1;
        c.insets = new Insets(0, 25, 5, 5);
        add(imageLabel, c);
        c.gridx = 1;
        c.weightx = 1.0;
        c.insets = new Insets(0, 5, 5, 5);
        add(imageField, c);
        c.gridx = 2;
        c.weightx = 0;
        add(browseButton, c);
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 3;
        add(errorListCheck, c);

        ComponentBinder.bind(this);
        errorMarkCheck.addItemListener(this);
        browseButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                // -1 means the image dialog was cancelled; the current image stays.
                int id = new NImageDialog().show();
                if (id != -1)
                {
                    errorMarkAssetId = id;
                    imageField.setText(AssetProfiles.assetPath(id, 0, Globals.assetManager));
                }
            }
        });
        setOptionsEnabled(false);
    }


    public int errorMarkAssetId = -1;
    private JCheckBox errorMarkCheck;
    private JCheckBox errorListCheck;
    private JLabel imageLabel;
    private JTextField imageField;
    private JButton browseButton;
}
