package pellalix;

import java.awt.Color;

import javax.swing.JColorChooser;

public final class ColorChooserHolder {
    private static JColorChooser colorChooser;

    /**
     * Created on the first call and then reused, so every caller gets the same chooser with its
     * colour reset.
     */
    public static final JColorChooser getColorChooser(Color color) {
        if(null == colorChooser) {
            colorChooser = new JColorChooser();
        }
        colorChooser.setColor(color);
        return colorChooser;
    }

    private ColorChooserHolder() {
    }
}
