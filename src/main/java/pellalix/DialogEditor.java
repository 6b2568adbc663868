package pellalix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Swing editor for a captcha field: name, number of characters, the cell sizes, paddings, border
 * and spacing of the image, its background and foreground colours, the alignment of the
 * characters and the font. A small sample shows the chosen colours.
 */
public final class DialogEditor extends EventComponent implements ActionListener {

    /**
     * The owner parents the colour choosers; it may be null.
     */
    public DialogEditor(Dialog owner) {
        this.owner = (owner instanceof JDialog) ? (JDialog) owner : null;
        buildLayout();
    }

    public final int getCharCount() {
        return intOf(charCountSpinner);
    }

    public final void setCharCount(int value) {
        charCountSpinner.setValue(new Integer(value));
    }

    public final int getSpacing() {
        return intOf(spacingSpinner);
    }

    public final void setSpacing(int value) {
        spacingSpinner.setValue(new Integer(value));
    }

    public final int getCellWidth() {
        return intOf(cellWidthSpinner);
    }

    public final void setCellWidth(int value) {
        cellWidthSpinner.setValue(new Integer(value));
    }

    public final int getCellHeight() {
        return intOf(cellHeightSpinner);
    }

    public final void setCellHeight(int value) {
        cellHeightSpinner.setValue(new Integer(value));
    }

    public final int getPaddingX() {
        return intOf(paddingXSpinner);
    }

    public final void setPaddingX(int value) {
        paddingXSpinner.setValue(new Integer(value));
    }

    public final int getPaddingY() {
        return intOf(paddingYSpinner);
    }

    public final void setPaddingY(int value) {
        paddingYSpinner.setValue(new Integer(value));
    }

    public final int getBorderWidth() {
        return intOf(borderSpinner);
    }

    public final void setBorderWidth(int value) {
        borderSpinner.setValue(new Integer(value));
    }

    /**
     * A new array: 0 the background (white in the sample), 1 the foreground (black in it).
     */
    public final Color[] getPalette() {
        return new Color[] { whiteColorHolder.color, blackColorHolder.color };
    }

    public final void setPalette(Color[] palette) {
        whiteColorHolder.setColor(palette[0]);
        blackColorHolder.setColor(palette[1]);
        updatePreview();
    }

    /**
     * "vertically" or "horizontally", the way the characters are lined up.
     */
    public final String getAlignment() {
        return verticalRadio.isSelected() ? "vertically" : "horizontally";
    }

    /**
     * Anything but "vertically" selects horizontally.
     */
    public final void setAlignment(String alignment) {
        if ("vertically".equals(alignment)) {
            verticalRadio.setSelected(true);
        } else {
            horizontalRadio.setSelected(true);
        }
    }

    /**
     * The font name.
     */
    public final String getFontName() {
        return fontField.getText();
    }

    public final void setFontName(String font) {
        fontField.setText(font);
    }

    /**
     * Called by the colour buttons once their chooser has closed (with a null event).
     */
    public final void actionPerformed(ActionEvent evt) {
        updatePreview();
    }

    /**
     * Repaints the sample with the white and black pixels mapped to the chosen colours.
     */
    public final void updatePreview() {
        previewLabel.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
            new FilteredImageSource(previewSource.getSource(), new PreviewColorFilter(this)))));
    }

    public static final ColorButton getWhiteColorHolder(DialogEditor editor) {
        return editor.whiteColorHolder;
    }

    public static final ColorButton getBlackColorHolder(DialogEditor editor) {
        return editor.blackColorHolder;
    }

    public final void buildLayout() {
        createNameInputs();
        // At least one character; every size may be 0.
        charCountSpinner = createSpinner(1);
        spacingSpinner = createSpinner(0);
        cellWidthSpinner = createSpinner(0);
        cellHeightSpinner = createSpinner(0);
        paddingXSpinner = createSpinner(0);
        paddingYSpinner = createSpinner(0);
        borderSpinner = createSpinner(0);
        String backgroundText = Globals.strings.getString("label.captchaff.background");
        String foregroundText = Globals.strings.getString("label.captchaff.foreground");
        // Mode 1 keeps every chooser panel: the chooser is shared, so removing panels would
        // remove them again for each new button.
        whiteColorHolder = new ColorButton(owner, Color.white, 1, backgroundText);
        blackColorHolder = new ColorButton(owner, Color.black, 1, foregroundText);
        whiteColorHolder.addColorListener(this);
        blackColorHolder.addColorListener(this);
        horizontalRadio = new JRadioButton(Globals.strings.getString("label.captchaff.horizontally"));
        verticalRadio = new JRadioButton(Globals.strings.getString("label.captchaff.vertically"));
        ButtonGroup group = new ButtonGroup();
        group.add(horizontalRadio);
        group.add(verticalRadio);
        horizontalRadio.setSelected(true);
        fontField = new JTextField(8);
        previewSource = createSample();
        previewLabel = new JLabel();
        updatePreview();

        JPanel colorPanel = new JPanel(new GridBagLayout());
        addPair(colorPanel, new JLabel(backgroundText), whiteColorHolder, 0, 0);
        addPair(colorPanel, new JLabel(foregroundText), blackColorHolder, 2, 0);
        JPanel alignmentPanel = new JPanel(new GridBagLayout());
        addPair(alignmentPanel, horizontalRadio, verticalRadio, 0, 0);

        // Four columns: label and input, twice.
        addPair(this, nameLabel, nameField, 0, 0);
        addPair(this, label("label.captchaff.chars"), charCountSpinner, 0, 1);
        addPair(this, label("label.captchaff.spacing"), spacingSpinner, 2, 1);
        addPair(this, label("label.captchaff.cellwidth"), cellWidthSpinner, 0, 2);
        addPair(this, label("label.captchaff.cellheight"), cellHeightSpinner, 2, 2);
        addPair(this, label("label.captchaff.paddingx"), paddingXSpinner, 0, 3);
        addPair(this, label("label.captchaff.paddingy"), paddingYSpinner, 2, 3);
        addPair(this, label("label.captchaff.border"), borderSpinner, 0, 4);
        addWide(label("label.captchaff.colors"), colorPanel, 5);
        addWide(label("label.captchaff.alignment"), alignmentPanel, 6);
        addWide(label("label.captchaff.font"), fontField, 7);
        addWide(label("label.captchaff.preview"), previewLabel, 8);
        ComponentBinder.bind(this);
    }

    /**
     * A label (or first component) and its input side by side at column x of row y.
     */
    private static void addPair(JPanel panel, Component first, Component second, int x, int y) {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = x;
        c.gridy = y;
        c.insets = new Insets(0, (x == 0) ? 0 : 10, 10, 5);
        panel.add(first, c);
        c.gridx = x + 1;
        c.fill = (second instanceof JTextField) ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        c.insets = new Insets(0, 0, 10, 0);
        panel.add(second, c);
    }

    /**
     * A label in column 0 and an input over the three other columns.
     */
    private void addWide(JLabel label, Component input, int row) {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = row;
        c.insets = new Insets(0, 0, 10, 5);
        add(label, c);
        c.gridx = 1;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 0, 10, 0);
        add(input, c);
    }

    /**
     * Black characters and lines on white, drawn without smoothing so that every pixel is pure
     * white or pure black for the colour filter.
     */
    private static BufferedImage createSample() {
        BufferedImage image = new BufferedImage(90, 28, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setColor(Color.white);
        g.fillRect(0, 0, 90, 28);
        g.setColor(Color.black);
        g.drawRect(0, 0, 89, 27);
        g.setFont(new Font("Serif", Font.BOLD, 18));
        g.drawString("aB3k9", 14, 21);
        g.drawLine(4, 18, 86, 8);
        g.dispose();
        return image;
    }

    private JDialog owner;
    private JSpinner charCountSpinner;
    private JSpinner spacingSpinner;
    private JSpinner cellWidthSpinner;
    private JSpinner cellHeightSpinner;
    private JSpinner paddingXSpinner;
    private JSpinner paddingYSpinner;
    private JSpinner borderSpinner;
    private ColorButton whiteColorHolder;
    private ColorButton blackColorHolder;
    private JRadioButton horizontalRadio;
    private JRadioButton verticalRadio;
    private JTextField fontField;
    private JLabel previewLabel;
    private BufferedImage previewSource;

    private static final class PreviewColorFilter extends RGBImageFilter
    {

        public PreviewColorFilter(DialogEditor dialogeditor)
        {
            super();
            editor = dialogeditor;
        }

        // maps pure white and pure black pixels to the editor's configured colors
        public final int filterRGB(int x, int y, int rgb)
        {
            // Alpha is ignored in the test, and a match returns the holder colour's full ARGB,
            // replacing the pixel's alpha.
            int red = rgb >> 16 & 255;
            int green = rgb >> 8 & 255;
            int blue = rgb & 255;
            if(red == 255 && green == 255 && blue == 255)
                return DialogEditor.getWhiteColorHolder(editor).color.getRGB();
            if(red == 0 && green == 0 && blue == 0)
                return DialogEditor.getBlackColorHolder(editor).color.getRGB();
            else
                return rgb;
        }

        private final DialogEditor editor;

    }
}
