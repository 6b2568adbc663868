package pellalix;

import com.almenix.nfc.api.NImageDialog;
import com.almenix.nfxcomp.pellalix.bean.SecureBean;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel that edits the secure logo settings of a SecureBean: a checkbox, an image path field and a
 * browse button on one row.
 */
public final class SecureSettingsPanel
        extends JPanel
        implements ItemListener {
    private JCheckBox secureLogoCheckBox;
    private JTextField imageField;
    private JButton browseButton;
    public int selectedImage;
    private SecureBean bean;

    public SecureSettingsPanel() {
        buildUi();
    }

    /**
     * Keeps the bean for save(), so load must run before save. The bean's logoImageId is taken as
     * the selected image index.
     */
    public final void load(SecureBean securebean) {
        bean = securebean;
        setShowLogo(bean.showLogo);
        selectedImage = bean.logoImageId;
        refreshText();
    }

    /**
     * Always returns true. With no image selected (-1) the bean's showLogo flag is left as it was,
     * but logoImageId is still overwritten with -1.
     */
    public final boolean save() {
        if(selectedImage != -1) {
            bean.showLogo = isShowLogo();
        }
        bean.logoImageId = selectedImage;
        return true;
    }

    /**
     * A selection of -1 leaves the field's current text in place.
     */
    public final void refreshText() {
        if(selectedImage != -1) {
            imageField.setText(AssetProfiles.assetPath(selectedImage, 0, Globals.assetManager));
        }
    }

    /**
     * Only the checkbox is handled: ticking it makes the field editable and enables browse, and
     * unticking reverses both.
     */
    public final void itemStateChanged(ItemEvent itemevent) {
        ItemSelectable itemselectable = itemevent.getItemSelectable();
        int change = itemevent.getStateChange();
        if(itemselectable == secureLogoCheckBox) {
            if(change == ItemEvent.SELECTED) {
                imageField.setEditable(true);
                browseButton.setEnabled(true);
            } else {
                imageField.setEditable(false);
                browseButton.setEnabled(false);
            }
        }
    }

    public final boolean isShowLogo() {
        return secureLogoCheckBox.isSelected();
    }

    public final void setShowLogo(boolean flag) {
        secureLogoCheckBox.setSelected(flag);
    }

    public final void buildUi() {

        setBorder(BorderFactory.createCompoundBorder(
                  BorderFactory.createTitledBorder(Globals.strings.getString("label.securesettingspanel.securesettings")),
                  BorderFactory.createEmptyBorder(5,5,5,5))
        );

        GridBagConstraints gridbagconstraints;
        secureLogoCheckBox = new JCheckBox(Globals.strings.getString("label.securesettingspanel.showsecurelogo"));
        // Starts ticked; load() replaces this with the bean's value.
        secureLogoCheckBox.setSelected(true);
        imageField = new JTextField();
        imageField.setMinimumSize(new Dimension(150, 25));
        imageField.setPreferredSize(new Dimension(150, 25));
        browseButton = new JButton("...");
        setLayout(new GridBagLayout());
        (gridbagconstraints = new GridBagConstraints()).anchor = GridBagConstraints.LINE_START;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        // One constraints object is reused, so all three cells share anchor, fill and insets; only
        // gridx changes.
        gridbagconstraints.insets = new Insets(0, 5, 10, 5);
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        add(secureLogoCheckBox, gridbagconstraints);
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 0;
        add(imageField, gridbagconstraints);
        gridbagconstraints.gridx = 2;
        gridbagconstraints.gridy = 0;
        add(browseButton, gridbagconstraints);
        ComponentBinder.bind(this);
        secureLogoCheckBox.addItemListener(this);
        browseButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent actionevent) {
                NImageDialog nimagedialog = new NImageDialog();
                // A result of -1 leaves both the selection and the field text unchanged.
                int imageId = nimagedialog.show();
                if(imageId != -1) {
                    setSelectedImage(SecureSettingsPanel.this, imageId);
                    getImageField(SecureSettingsPanel.this).setText(AssetProfiles.assetPath(getSelectedImage(SecureSettingsPanel.this), 0, Globals.assetManager));
                }
            }
        });
    }

    /**
     * Static accessors used by the anonymous browse listener. The setter returns the value it
     * assigned.
     */
    public static final int setSelectedImage(SecureSettingsPanel securesettingspanel, int i) {
        return securesettingspanel.selectedImage = i;
    }

    public static final int getSelectedImage(SecureSettingsPanel securesettingspanel) {
        return securesettingspanel.selectedImage;
    }

    public static final JTextField getImageField(SecureSettingsPanel securesettingspanel) {
        return securesettingspanel.imageField;
    }
}
