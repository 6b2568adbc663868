package pellalix;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A label, a non-negative integer spinner and a second label laid out in one row.
 */
public final class LabeledSpinnerPanel extends JPanel {
    private JLabel leftLabel;
    private JLabel rightLabel;
    private JSpinner spinner;
    private String leftText;
    private String rightText;

    public LabeledSpinnerPanel(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;

        // Must run before any accessor, since it creates the spinner and labels.
        buildLayout();
    }
    
    public int getValue() {
        return ((Integer) this.spinner.getValue()).intValue();
    }
    
    public void setValue(int value) {
        this.spinner.setValue(new Integer(value));
    }
    
    public void setEditorMinimumSize(Dimension dim) {
        this.spinner.getEditor().setMinimumSize(dim);
    }
    
    public void setEditorPreferredSize(Dimension dim) {
        this.spinner.getEditor().setPreferredSize(dim);
    }
    
    /**
     * Toggles the spinner and both labels together.
     */
    public void enable(boolean enable) {
        this.spinner.setEnabled(enable);
        this.leftLabel.setEnabled(enable);
        this.rightLabel.setEnabled(enable);
    }

    /**
     * Adds components without removing old ones, so calling it again would add a second set.
     */
    public void buildLayout() {
        this.leftLabel = new JLabel(this.leftText);
        this.rightLabel = new JLabel(this.rightText);
        // Starts at 0 with a minimum of 0, no maximum and a step of 1. getValue() relies on this
        // model holding Integer values.
        SpinnerNumberModel snmodel = new SpinnerNumberModel(new Integer(0), new Integer(0), null, new Integer(1));
        this.spinner = new JSpinner(snmodel);
        this.spinner.getEditor().setMinimumSize(new Dimension(30, 15));
        this.spinner.getEditor().setPreferredSize(new Dimension(30, 15));

        this.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(0, 0, 0, 10); //Right pad the components 10 pixels

        this.add(this.leftLabel, gbc); //Add the left label

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 10); //Right pad the spinner 10 pixels
        this.add(this.spinner, gbc); //Add the spinner

        gbc.gridx = 2;
        gbc.gridy = 0;
        // Only the right label takes extra space, keeping the row packed at the top left.
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        this.add(this.rightLabel, gbc);
    }
}
