package pellalix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that picks the database file, or a folder when asked, and on OK writes the path
 * into the target field. It starts from the target's text; Cancel leaves the target as it was.
 */
public final class DbWizardDialog extends JDialog
{
    public DbWizardDialog(JDialog owner, PageSettings settings, JTextField target)
    {
        this(owner, settings, target, false);
    }

    public DbWizardDialog(JDialog owner, PageSettings settings, JTextField target, boolean folder)
    {
        super(owner, Globals.strings.getString("generalsettings.button.dbwizard"), true);
        this.target = target;
        this.folder = folder;
        pathField = new JTextField(25);
        pathField.setText(target.getText());
        JButton browseButton = new JButton("...");
        browseButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                choose();
            }
        });
        JButton okButton = new JButton(Globals.strings.getString("label.button.ok"));
        okButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                DbWizardDialog.this.target.setText(pathField.getText());
                dispose();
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

        JPanel pathPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pathPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pathPanel.add(new JLabel(Globals.strings.getString(folder
            ? "label.componentsettingspanel.uploaddir"
            : "label.componentsettingspanel.pathtodb")));
        pathPanel.add(pathField);
        pathPanel.add(browseButton);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton.setPreferredSize(new Dimension(101, 25));
        cancelButton.setPreferredSize(new Dimension(101, 25));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(pathPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Sized here, so the caller can centre the dialog before showing it.
        pack();
        setResizable(false);
    }

    /**
     * Opens a file chooser at the current path and puts the chosen file or folder into the
     * path field.
     */
    private final void choose()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(folder ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
        if (pathField.getText().length() != 0)
            chooser.setSelectedFile(new File(pathField.getText()));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            pathField.setText(chooser.getSelectedFile().getAbsolutePath());
    }


    private JTextField target;
    private JTextField pathField;
    private boolean folder;
}
