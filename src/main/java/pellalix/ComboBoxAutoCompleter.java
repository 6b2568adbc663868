package pellalix;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

/**
 * Auto-completes the editable text of each registered combo box from its own items. On focus loss
 * it adds newly typed values to every registered box.
 */
public class ComboBoxAutoCompleter
    implements FocusListener, ItemListener, DocumentListener
{
    public ComboBoxAutoCompleter()
    {
        editors = new Vector();
    }
   
    
    public final void addEntryToAll(String item)
    {
        // Null and empty items are ignored, and a box that already holds the item is skipped, so
        // no box gets a duplicate.
        if ((item == null) || (item.toString().length() == 0))
            return;               
        EditableComboBox editor;
        for (Iterator it = editors.iterator(); it.hasNext();)
        {
            editor = (EditableComboBox)it.next();
            boolean found = false;
            for (int i = editor.getModel().getSize() - 1; i >= 0; i--)
            {
                if (((String)editor.getModel().getElementAt(i)).equals(item))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
                editor.addItem(item, true);
        }
    }

    /**
     * The editor component must be a JTextField. addEntryToAll and addEntryToEditors also cast
     * each entry to EditableComboBox.
     */
    public void registerComboBox(ComboBoxBase combo)
    {
        editors.addElement(combo);
        combo.addItemListener(this);
        JTextField textComponent = (JTextField)combo.getEditor().getEditorComponent();
        textComponent.addFocusListener(this);
        textComponent.getDocument().addDocumentListener(this);
    }
 
    public final void changedUpdate(DocumentEvent e)
    {
    }

    public final void removeUpdate(DocumentEvent e)
    {         
    }


    public final void insertUpdate(final DocumentEvent e)
    {                      
         // Deferred because a Swing document cannot be changed from inside its own listener
         // notification, and autoComplete calls setText.
         SwingUtilities.invokeLater(
             new Runnable()
             {                  
                 public final void run()
                 {
                     JComboBox editor;
                     for (Iterator it = editors.iterator(); it.hasNext();)
                     {
                         editor = (JComboBox)it.next();
                         JTextField textComponent = (JTextField)editor.getEditor().getEditorComponent();
                         if (e.getDocument() == textComponent.getDocument())
                         {
                             autoComplete(editor, textComponent.getText());
                             break;
                         }                        
                     }
                 }
              }
         );
    }      
      

    public final void itemStateChanged(ItemEvent ie)
    {
        // A selection change writes the item into the editor, which fires insertUpdate. Clearing
        // the flag makes autoComplete skip that one insert.
        userTyping = false;
    }
     

    public final void focusGained(FocusEvent fe)
    {
    }


    public final void focusLost(FocusEvent fe)
    {
        JComboBox editor;
        for (Iterator it = editors.iterator(); it.hasNext();)
        {
            editor = (JComboBox)it.next();
            JTextField textComponent = (JTextField)editor.getEditor().getEditorComponent();
            if (fe.getSource() == textComponent)
            {
                String text = textComponent.getText();
                // The caret moves to the end, which drops any completion selection left by
                // autoComplete.
                textComponent.getCaret().setDot(textComponent.getText().length());
                for (int i = 0; i < editor.getItemCount(); i++)
                {
                    Object item = editor.getItemAt(i);
                    String stringValue = item.toString();
                    //Nothing to add when the item is already in the list
                    if (stringValue.equals(text))
                        return;
                }
                //If the text is not empty add the entered value to all registered lists
                if (text.length() != 0)
                {
                    // Entries are added only when the text matches no item in the box that lost
                    // focus.
                    addEntryToEditors(text);
                    textComponent.setText(text);
                }
                break;
            }
        }
    }


    private final void autoComplete(JComboBox editor, String text)
    {
        // Skips one call after a selection change and re-arms for the next insert.
        if (!userTyping)
        {
            userTyping = true;         
            return;
        }        
        for (int i = 0; i < editor.getItemCount(); i++)
        {
            Object item = editor.getItemAt(i);
            String stringValue = item.toString();
            //stop search when the text entered equals an item in list
            if (stringValue.equals(text))
                return;
            //if text is partially entered show the matching item and select the completed rest
            if (stringValue.startsWith(text))
            {               
                // Typing "al" with an item "alpha" sets the text to "alpha", puts the dot at 5 and
                // moves it to 2. "pha" is then selected, so further typing replaces it.
                editor.setSelectedIndex(i);   
                JTextComponent textComponent = (JTextComponent)editor.getEditor().getEditorComponent();
                textComponent.setText(stringValue);
                Caret caret = textComponent.getCaret();
                caret.setDot(stringValue.length());  
                caret.moveDot(text.length());               
                return;
            }         
        }        
    }


    private final void addEntryToEditors(String text)
    {
        EditableComboBox editor;
        for (Iterator it = editors.iterator(); it.hasNext();)
        {
            editor = (EditableComboBox)it.next();
            editor.addItem(text, true);
        }
    }


    public boolean userTyping = true;
    private Vector editors;
}
