package pellalix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A button showing a 16x16 swatch of color that opens a modal chooser when clicked. The color
 * field changes only when OK is pressed.
 */
public final class ColorButton extends JButton {

    private JColorChooser colorChooser;
    public Color color;
    private String dialogTitle;
    private JDialog owner;
    private List listeners;

    private JDialog chooserDialog;

    /**
     * A mode of 0 leaves the chooser with fewer panels; any other value keeps them all.
     */
    public ColorButton(JDialog owner2, Color color2, int mode, String dialogTitle2) {
        chooserDialog = null;
        setIcon(createSwatchIcon(16, 16, color2.getRGB()));
        setIconTextGap(0);
        color = color2;
        dialogTitle = dialogTitle2;
        owner = owner2;
        colorChooser = ColorChooserHolder.getColorChooser(color2);
        listeners = new ArrayList();
        if (mode == 0) {
            // Drop the chooser panels at positions 1 and 2.
            colorChooser.removeChooserPanel(colorChooser.getChooserPanels()[1]);
            colorChooser.removeChooserPanel(colorChooser.getChooserPanels()[1]);
        }

        final ActionListener colorListener;
        // Attached to the dialog's OK button. It copies the chooser's colour into the field and
        // repaints the swatch.
        colorListener = new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                Color chosen = getColorChooser(ColorButton.this).getColor();
                setIcon(createIcon(16, 16, chosen.getRGB()));
                assignColor(ColorButton.this, chosen);
            }
        };
        addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                // Resets the chooser to the stored colour, so edits abandoned with Cancel don't
                // reappear.
                getColorChooser(ColorButton.this).setColor(getColor(ColorButton.this));
                // The dialog is modal, so this call blocks until it closes. The colour listeners
                // then run whether the user chose OK, Cancel or closed the window, and they
                // receive a null event.
                createDialog(colorListener).setVisible(true);
                int count = getColorListeners(ColorButton.this).size();

                for(int index = 0; index < count; ++index) {
                    ((ActionListener)getColorListeners(ColorButton.this).get(index)).actionPerformed(null);
                }

            }
        });
    }

    /**
     * Ignores null. Updates the swatch and the chooser but does not notify the colour listeners.
     */
    public final void setColor(Color color2) {
        if (color2 == null) {
            return;
        }
        color = color2;
        colorChooser.setColor(color2);
        setIcon(createSwatchIcon(16, 16, color2.getRGB()));
    }

    /**
     * Image type 1 is TYPE_INT_RGB, so alpha is dropped. Fills width*height pixels with one colour
     * (256 for 16x16), using a scan width of width.
     */
    private static final Icon createSwatchIcon(int width, int height, int rgb) {
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];

        for(int index = 0; index < pixels.length; ++index) {
            pixels[index] = rgb;
        }

        bufferedImage.setRGB(0, 0, width, height, pixels, 0, width);
        return new ImageIcon(bufferedImage);
    }

    public final void addColorListener(ActionListener listener) {
        listeners.add(listener);
    }

    /**
     * Builds a new modal dialog on each call and moves this button's chooser component into it.
     */
    public final JDialog createDialog(ActionListener listener) {
        chooserDialog = new JDialog(owner, dialogTitle, true);
        JPanel mainPanel;
        (mainPanel = new JPanel(new BorderLayout())).add(colorChooser, "Center");
        JPanel buttonPanel;
        (buttonPanel = new JPanel(new GridLayout(1, 3, 5, 0))).add(new JButton(UIManager.getString("ColorChooser.okText")));
        buttonPanel.add(new JButton(UIManager.getString("ColorChooser.cancelText")));
        buttonPanel.add(new JButton(UIManager.getString("ColorChooser.resetText")));
        // Buttons are looked up by add order: 0 is OK, 1 is Cancel, 2 is Reset. Reset restores the
        // stored colour without closing the dialog.
        JPanel wrapperPanel;
        (wrapperPanel = new JPanel()).add(buttonPanel);
        mainPanel.add(wrapperPanel, "South");
        chooserDialog.setContentPane(mainPanel);
        ((JButton)buttonPanel.getComponent(1)).addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                getChooserDialog(ColorButton.this).dispose();
            }
        });
        ((JButton)buttonPanel.getComponent(0)).addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                getChooserDialog(ColorButton.this).dispose();
            }
        });
        ((JButton)buttonPanel.getComponent(0)).addActionListener(listener);
        ((JButton)buttonPanel.getComponent(2)).addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                getColorChooser(ColorButton.this).setColor(getColor(ColorButton.this));
            }
        });
        chooserDialog.pack();
        chooserDialog.setLocationRelativeTo(owner);
        return chooserDialog;
    }

    public static final JColorChooser getColorChooser(ColorButton colorButton) {
        return colorButton.colorChooser;
    }

    public static final Icon createIcon(int width, int height, int rgb) {
        return createSwatchIcon(width, height, rgb);
    }

    public static final Color assignColor(ColorButton colorButton, Color color) {
        colorButton.color = color;
        return color;
    }

    public static final Color getColor(ColorButton colorButton) {
        return colorButton.color;
    }

    public static final List getColorListeners(ColorButton colorButton) {
        return colorButton.listeners;
    }

    public static final JDialog getChooserDialog(ColorButton colorButton) {
        return colorButton.chooserDialog;
    }
}
