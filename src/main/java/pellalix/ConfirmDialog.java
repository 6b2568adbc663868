/*
 * Shows a fixed-size yes/no dialog whose title doubles as the question, with right-aligned OK and
 * Cancel buttons, and reports the answer as an int. The constructor builds the whole layout, so
 * showDialog can be called right after construction and returns whatever result holds once show()
 * returns. OK, Cancel and the window close box each write result and dispose the dialog. OK is
 * gated by isValidInput, which subclasses can override to keep the dialog open, and isConfirmed
 * compares result against OK_RESULT.
 */
package pellalix;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.UIManager;

public class ConfirmDialog extends NfxDialog {
    public JPanel contentPanel;

    public JPanel buttonPanel;

    public JPanel gridPanel;

    public JButton cancelButton;

    public JButton okButton;

    public JFrame owner;

    //current result
    public int result = -1;

    public static final int OK_RESULT = 0;

    static{
        // Runs once when the class loads; if the Windows look and feel cannot be set, the stack
        // trace is printed and Swing keeps its current look and feel.
        try{
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    //region ------------------------------  Constructors  --------------------------------

    /**
     * Basic Constructor.
     */
    public ConfirmDialog(JFrame o, String title) throws HeadlessException {
        super(o, title);
        owner = o;
        // buildLayout calls owner.getRootPane(), so a null owner throws here.
        buildLayout();
    }

    //endregion ------------------------------  Constructors  --------------------------------

    public final int showDialog() {
        // The returned value is the user's answer only if show() blocks until the dialog is
        // disposed, as it does for a modal dialog.
        show();
        return result;
    }

    public void buildLayout() {
        this.setResizable(false);
        owner.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);

        this.setSize(new Dimension(505, 420));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // On a 1920x1080 screen the top-left corner lands at (960 - 252 + 5, 540 - 178) = (713,
        // 362).
        this.setLocation(((screenSize.width / 2) - 252) + 5, (screenSize.height / 2) - 178);

        // Fixes this dialog's first content pane at 505x420. The field is replaced further down.
        contentPanel = (JPanel) getContentPane();
        contentPanel.setMinimumSize(new Dimension(505, 420));
        contentPanel.setPreferredSize(new Dimension(505, 420));
        contentPanel.setMaximumSize(new Dimension(505, 420));
        cancelButton = new JButton(Globals.strings.getString("label.button.cancel"));
        okButton = new JButton(Globals.strings.getString("label.button.ok"));

        // BoxLayout honours maximum sizes, so pinning minimum, preferred and maximum keeps both
        // buttons at exactly 101x25.
        okButton.setMaximumSize(new Dimension(101, 25));
        okButton.setMinimumSize(new Dimension(101, 25));
        okButton.setPreferredSize(new Dimension(101, 25));
        cancelButton.setMaximumSize(new Dimension(101, 25));
        cancelButton.setMinimumSize(new Dimension(101, 25));
        cancelButton.setPreferredSize(new Dimension(101, 25));

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        okButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // result is set before validation, so if isValidInput refuses, the dialog stays
                // open with result already 0 until Cancel or close resets it to -1.
                result = OK_RESULT;
                if(isValidInput()) {
                    dispose();
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                result = -1;
                dispose();
            }
        });

        this.addWindowListener(new WindowAdapter() {
            public final void windowClosing(final WindowEvent e) {
                // Closing this window answers as Cancel does.
                result = -1;
                dispose();
            }
        });

        GridBagConstraints gridConstraint = new GridBagConstraints();

        // GridBagLayout copies the constraints on each add, which is why the same object can be
        // edited and reused for the button row below.
        gridConstraint.fill = GridBagConstraints.VERTICAL;
        gridConstraint.anchor = GridBagConstraints.SOUTH;
        gridConstraint.gridx = 0;
        gridConstraint.gridy = 0;
        gridConstraint.weightx = 0.0;
        gridConstraint.weighty = 0.0;
        gridConstraint.insets = new Insets(0, 0, 0, 0);

        gridPanel = new JPanel(new GridBagLayout());
        // contentPanel now refers to a new panel, not the owner's content pane. It shows the title,
        // which is also the question, above the buttons.
        contentPanel = new JPanel();
        contentPanel.add(new JLabel(getTitle()));
        gridPanel.add(contentPanel, gridConstraint);

        gridConstraint.fill = GridBagConstraints.VERTICAL;
        gridConstraint.anchor = GridBagConstraints.EAST;
        gridConstraint.gridx = 0;
        gridConstraint.gridy = 1;
        gridConstraint.insets = new Insets(0, 0, 4, 7);

        gridPanel.add(buttonPanel, gridConstraint);
        // From here the window shows gridPanel; its size still comes from the setSize call above,
        // not from the sizes set on the replaced pane.
        setContentPane(gridPanel);
    }

    public boolean isValidInput() {
        return true;
    }

    public boolean isConfirmed() {
        return result == OK_RESULT;
    }

}
