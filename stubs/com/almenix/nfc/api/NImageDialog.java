// Stand-in for the host program's API, which cannot be had: the host's image picker.
package com.almenix.nfc.api;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Lets the user pick an image file, which becomes an asset of the site.
 */
public class NImageDialog {
    /**
     * The asset id of the picked image, or -1 when the user cancels.
     */
    public int show() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Images", new String[] { "gif", "jpg", "jpeg", "png" }));
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
            return -1;
        return new DAssetManager().AddAsset(chooser.getSelectedFile().getPath(), "Image", "");
    }
}
