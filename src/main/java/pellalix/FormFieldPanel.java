/*
 * Swing panel for editing one form field: a combo picks the control type and the editor for that
 * type, shown below it, edits the properties. onItemAdded loads a CellSpec's element into the
 * matching editor and switches the combo to its type. onItemRemoved writes the shown editor's
 * values back into the spec. The state shared by these methods is the editors map keyed by Integer
 * type, currentType (the key of the shown editor) and currentField (the last loaded spec). When
 * the combo's selection is changed in code, the listener is detached first, so only a user's
 * choice reaches addField and fires a new spec to listeners.
 */
package pellalix;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public final class FormFieldPanel extends EventBroadcaster
  implements StructureListener, ItemListener
{
  public FormFieldPanel()
  {
    buildUI();
  }
  
  /**
   * parentDialog is assigned before buildUI, so the editors built in createEditors already receive
   * this owner.
   */
  public FormFieldPanel(Dialog owner)
  {
    parentDialog = owner;
    buildUI();
  }

  public final void onItemAdded(ValueEvent evt)
  {
    // Kept so addField can clone this spec's label and compare names against its element.
    currentField = (CellSpec)evt.value;
    CellSpec spec = (CellSpec)evt.value;
    
    // A locked or fixed field cannot change type, so the type combo and its label are both greyed
    // out.
    typeCombo.setEnabled(!spec.locked && !spec.fixed);
    typeLabel.setEnabled(!spec.locked && !spec.fixed);
    BaseField bf = spec.element;
    if (bf instanceof InputField)
    {
      // Type names match here ignoring case; BUTTON and SUBMIT inputs share the one BUTTON editor.
      if ("BUTTON".equalsIgnoreCase(((InputField)bf).type) || "SUBMIT".equalsIgnoreCase(((InputField)bf).type) )
      {
        ElementEditor editor = (ElementEditor)editors.get(new Integer(EditorFactory.BUTTON));
        editor.setName(((InputField)bf).name);
        editor.setNameFieldEnabled(!spec.locked && !spec.fixed);
        // The same value string fills either the link box or the text box, depending on the stored
        // link flag.
        if ( ((InputField)bf).linkSelected )
        {
          editor.setLinkValue(((InputField)bf).value);
        }
        else
        {
          editor.setTextValue(((InputField)bf).value);
        }
        editor.setCssValue(((InputField)bf).cssClass);
        // An imageIndex of -1 means the button has no image. Text first: in a button group
        // setSelected(false) leaves the choice of the button shown before.
        editor.textRadio.setSelected(true);
        editor.setImageSelected(((InputField)bf).imageIndex != -1);
        // Copied even when it is -1; onItemRemoved only reads it back while image mode is
        // selected.
        editor.selectedImageIndex = ((InputField)bf).imageIndex;
        editor.setLinkSelected(((InputField)bf).linkSelected);
        // Called after every toggle above, so it runs with the final radio and flag settings.
        editor.updateFieldStates();
        // Switches the combo without firing addField, then shows this editor.
        selectType(EditorFactory.BUTTON);
      }
      else
      if ("CHECKBOX".equalsIgnoreCase(((InputField)bf).type))
      {
        BaseFormElement editor = (BaseFormElement)editors.get(new Integer(EditorFactory.CHECKBOX));
        // The checkbox and radio editors are cleared before filling; the other editors are
        // overwritten field by field.
        editor.clear();
        editor.setName(((InputField)bf).name);
        editor.setInteractive(!spec.locked && !spec.fixed);
        editor.setValue(((InputField)bf).value);
        editor.setChecked(((InputField)bf).checked);
        editor.setCssValue(((InputField)bf).cssClass);
        selectType(EditorFactory.CHECKBOX);
      }
      else
      if ("RADIO".equalsIgnoreCase(((InputField)bf).type))
      {
        DefaultFormElement editor = (DefaultFormElement)editors.get(new Integer(EditorFactory.RADIO_BUTTON));
        editor.clear();
        editor.setName(((InputField)bf).name);
        editor.setInteractive(!spec.locked && !spec.fixed);
        editor.setValue(((InputField)bf).value);
        editor.setChecked(((InputField)bf).checked);
        editor.setCssValue(((InputField)bf).cssClass);
        selectType(EditorFactory.RADIO_BUTTON);
      }
      else
      if ("PASSWORD".equalsIgnoreCase(((InputField)bf).type) || "TEXT".equalsIgnoreCase(((InputField)bf).type))
      {
        TextFieldEditor editor = (TextFieldEditor)editors.get(new Integer(EditorFactory.TEXT_FIELD));
        editor.setName(((InputField)bf).name);
        editor.setFieldsEnabled(!spec.locked && !spec.fixed);
        editor.setTextValue(((InputField)bf).value);
        
        // The css class goes into the text editor's option selector, which returns it through
        // getSelectedOption on write-back.
        editor.setSelectedOption(((InputField)bf).cssClass);
        
        editor.setVisibleLength(((InputField)bf).size);
        editor.setMaxLength(((InputField)bf).maxLength);
        // PASSWORD and TEXT share this editor, and only this flag keeps them apart; onItemRemoved
        // turns it back into the type string.
        editor.setPasswordField("PASSWORD".equalsIgnoreCase(((InputField)bf).type) );
        selectType(EditorFactory.TEXT_FIELD);
      }
      else
      if ("FILE".equalsIgnoreCase(((InputField)bf).type))
      {
        HtmlEditor editor = (HtmlEditor)editors.get(new Integer(EditorFactory.FILE_SELECTOR));
        editor.setName(((InputField)bf).name);
        editor.setFieldsEnabled(!spec.locked && !spec.fixed);
        editor.setValue(((InputField)bf).value);
        editor.setCssValue(((InputField)bf).cssClass);
        editor.setFieldSize(((InputField)bf).size);
        selectType(EditorFactory.FILE_SELECTOR);
      }
    }
    else
    if (bf instanceof OptionField)
    {
      // An OptionField is edited in the TEXT_AREA editor, with rows and cols as its size.
      ListEditor editor = (ListEditor)editors.get(new Integer(EditorFactory.TEXT_AREA));
      editor.setName(((OptionField)bf).name);
      editor.setFieldsEnabled(!spec.locked && !spec.fixed);
      editor.setValue(((OptionField)bf).value);
      
      editor.setCssValue(((OptionField)bf).cssClass);
      
      editor.setRows(((OptionField)bf).rows);
      editor.setColumns(((OptionField)bf).cols);
      selectType(EditorFactory.TEXT_AREA);
    }
    else
    if (bf instanceof FormFieldSettings)
    {
      ButtonEditor editor = (ButtonEditor)editors.get(new Integer(EditorFactory.COMBO_BOX));
      editor.clearOptions();
      editor.setName(((FormFieldSettings)bf).title);
      editor.setInteractive(!spec.locked && !spec.fixed);
      // The setting in force is this later call, which also needs the element's own interactive
      // flag to be true.
      editor.setInteractive( !spec.locked && !spec.fixed && ((FormFieldSettings)bf).interactive );
      editor.setMultiple( ((FormFieldSettings)bf).multiple );
      editor.setEntries( ((FormFieldSettings)bf).entries );
      editor.setVisibleRows( ((FormFieldSettings)bf).visibleRows );
      // listType is matched case-sensitively: "DROPDOWN" sets dropdown, "LIST" sets list box, and
      // any other value leaves both off.
      editor.setDropdown( "DROPDOWN".equals(((FormFieldSettings)bf).listType) );
      editor.setListBox( "LIST".equals( ((FormFieldSettings)bf).listType) );
      selectType(EditorFactory.COMBO_BOX);
    }
    else
    if (bf instanceof DisplaySettings)
    {
      // A DisplaySettings element is edited in the CAPTCHA editor.
      DialogEditor editor = (DialogEditor)editors.get(new Integer(EditorFactory.CAPTCHA));
      editor.setName(((DisplaySettings)bf).title);
      editor.setFieldsEnabled(!spec.locked && !spec.fixed);
      editor.setSpacing(((DisplaySettings)bf).spacing);
      editor.setCharCount(((DisplaySettings)bf).charCount);
      editor.setCellWidth(((DisplaySettings)bf).cellWidth);
      editor.setCellHeight(((DisplaySettings)bf).cellHeight);
      editor.setPaddingX(((DisplaySettings)bf).paddingX);
      editor.setPaddingY(((DisplaySettings)bf).paddingY);
      editor.setBorderWidth(((DisplaySettings)bf).borderWidth);
      editor.setPalette( ((DisplaySettings)bf).palette );
      editor.setAlignment( ((DisplaySettings)bf).alignment );
      editor.setFontName( ((DisplaySettings)bf).fontName );
      selectType(EditorFactory.CAPTCHA);
    }
  }
  
  /**
   * Writes the shown editor back into spec.element, chosen by currentType rather than by the
   * element's kind. A matching element is updated in place; otherwise a fresh one from
   * FormElementFactory is filled in and replaces it. Example: the spec holds a CHECKBOX input but
   * the combo is on TEXT_FIELD, so createInput("TEXT") is filled from the text editor and becomes
   * spec.element.
   */
  public final void onItemRemoved(ValueEvent evt)
  {
    CellSpec spec = (CellSpec)evt.value;
    JComponent comp = (JComponent)editors.get(new Integer(currentType));
    BaseField bf = null;
    // If currentType matches no case, bf stays null and spec.element is set to null below.
    switch (currentType)
    {
      case EditorFactory.TEXT_FIELD:
        // Unlike onItemAdded, the type test here is case-sensitive, so a lower-case "text" element
        // is replaced by a new one.
        if ( spec.element instanceof InputField &&
               ( "PASSWORD".equals( ((InputField)spec.element).type ) || "TEXT".equals( ((InputField)spec.element).type ) ) )
        {
          bf = spec.element;
        }
        else
        {
          bf = FormElementFactory.createInput("TEXT", Globals.strings);
        }
        // Compared before the name is overwritten; for a new element, the old name is the factory
        // default.
        onNameChanged(((InputField)bf).name, ((TextFieldEditor)comp).getName());
        ((InputField)bf).type = ( ((TextFieldEditor)comp).isPasswordField() ) ? "PASSWORD" : "TEXT";
        ((InputField)bf).name = ((TextFieldEditor)comp).getName();
        ((InputField)bf).value = ((TextFieldEditor)comp).getTextValue();
        ((InputField)bf).cssClass = ((TextFieldEditor)comp).getSelectedOption();
        
        ((InputField)bf).size = ((TextFieldEditor)comp).getVisibleLength();
        ((InputField)bf).maxLength = ((TextFieldEditor)comp).getMaxLength();
        break;
      case EditorFactory.TEXT_AREA:
      	if ( !(spec.element instanceof OptionField) )
      	{
          bf = FormElementFactory.createTextArea( Globals.strings );
      	}
      	else
      	{
      	  bf = spec.element;
      	}
        onNameChanged(((OptionField)bf).name, ((ListEditor)comp).getName());
        ((OptionField)bf).name = ((ListEditor)comp).getName();
        ((OptionField)bf).value = ((ListEditor)comp).getValue();
        
        ((OptionField)bf).cssClass = ((ListEditor)comp).getCssValue();
        
        ((OptionField)bf).rows = ((ListEditor)comp).getRows();
        ((OptionField)bf).cols = ((ListEditor)comp).getColumns();
        break;
      case EditorFactory.COMBO_BOX:
      	if ( !(spec.element instanceof FormFieldSettings) )
      	{
          bf = FormElementFactory.createSelect( Globals.strings );
      	}
      	else
      	{
      	  bf = spec.element;
      	}
        onNameChanged(((FormFieldSettings)bf).title, ((ButtonEditor)comp).getName());
        ((FormFieldSettings)bf).title = ((ButtonEditor)comp).getName();
        ((FormFieldSettings)bf).interactive = ((ButtonEditor)comp).isInteractive();
        ((FormFieldSettings)bf).multiple = ((ButtonEditor)comp).isMultiple();
        ((FormFieldSettings)bf).entries = ((ButtonEditor)comp).getEntries();
        ((FormFieldSettings)bf).visibleRows = ((ButtonEditor)comp).getVisibleRows();
        ((FormFieldSettings)bf).listType = ( ((ButtonEditor)comp).isDropdown() ) ? "DROPDOWN" : "LIST";
        break;
      case EditorFactory.RADIO_BUTTON:
      	if ( spec.element instanceof InputField && "RADIO".equals( ((InputField)spec.element).type ) )
      	{
          bf = spec.element;
      	}
      	else
      	{
      	  bf = FormElementFactory.createInput("RADIO", Globals.strings);
      	}
        onNameChanged(((InputField)bf).name, ((DefaultFormElement)comp).getName());
        ((InputField)bf).type = "RADIO";
        ((InputField)bf).name = ((DefaultFormElement)comp).getName();
        ((InputField)bf).value = ((DefaultFormElement)comp).getValue();
        ((InputField)bf).checked = ((DefaultFormElement)comp).isChecked();
        ((InputField)bf).cssClass = ((DefaultFormElement)comp).getCssValue();
        break;
      case EditorFactory.CHECKBOX:
      	if ( spec.element instanceof InputField && "CHECKBOX".equals( ((InputField)spec.element).type ) )
      	{
          bf = spec.element;
      	}
      	else
      	{
      	  bf = FormElementFactory.createInput("CHECKBOX", Globals.strings);
      	}
        onNameChanged(((InputField)bf).name, ((BaseFormElement)comp).getName());
        ((InputField)bf).type = "CHECKBOX";
        ((InputField)bf).name = ((BaseFormElement)comp).getName();
        ((InputField)bf).value = ((BaseFormElement)comp).getValue();
        ((InputField)bf).checked = ((BaseFormElement)comp).isChecked();
        ((InputField)bf).cssClass = ((BaseFormElement)comp).getCssValue();
        break;
      case EditorFactory.BUTTON:
        if ( spec.element instanceof InputField &&
               ( "BUTTON".equals( ((InputField)spec.element).type ) || "SUBMIT".equals( ((InputField)spec.element).type ) ) )
        {
          bf = spec.element;
        }
        else
        {
          bf = FormElementFactory.createInput("BUTTON", Globals.strings);
        }
        ((InputField)bf).type = "SUBMIT".equals(BaseField.typeOf(spec.element)) ? "SUBMIT" : "BUTTON";
        ((InputField)bf).name = ((ElementEditor)comp).getName();
        if ( ((ElementEditor)comp).isLinkSelected() )
        {
          ((InputField)bf).value = ((ElementEditor)comp).getLinkValue();
        }
        else
        {
          ((InputField)bf).value = ((ElementEditor)comp).getTextValue();
        }
        ((InputField)bf).cssClass = ((ElementEditor)comp).getCssValue();
        // -1 marks no image, the same convention onItemAdded reads.
        if ( ((ElementEditor)comp).isImageSelected() )
        {
          ((InputField)bf).imageIndex = ((ElementEditor)comp).selectedImageIndex;
        }
        else
        {
          ((InputField)bf).imageIndex = -1;
        }
        ((InputField)bf).linkSelected = ((ElementEditor)comp).isLinkSelected();
        break;
      case EditorFactory.FILE_SELECTOR:
        if ( spec.element instanceof InputField && "FILE".equals( ((InputField)spec.element).type ) )
        {
          bf = spec.element;
        }
        else
        {
          bf = FormElementFactory.createInput("FILE", Globals.strings);
        }
        onNameChanged(((InputField)bf).name, ((HtmlEditor)comp).getName());
        ((InputField)bf).type = "FILE";
        ((InputField)bf).name = ((HtmlEditor)comp).getName();
        ((InputField)bf).value = ((HtmlEditor)comp).getValue();
        ((InputField)bf).cssClass = ((HtmlEditor)comp).getCssValue();
        ((InputField)bf).size = ((HtmlEditor)comp).getFieldSize();
        break;
      case EditorFactory.CAPTCHA:
        if ( spec.element instanceof DisplaySettings )
        {
          bf = spec.element;
        }
        else
        {
          bf = FormElementFactory.createCaptcha( Globals.strings );
        }
        onNameChanged(((DisplaySettings)bf).title, ((DialogEditor)comp).getName());
        ((DisplaySettings)bf).title = ((DialogEditor)comp).getName();
        ((DisplaySettings)bf).spacing = ((DialogEditor)comp).getSpacing();
        ((DisplaySettings)bf).fontName = ((DialogEditor)comp).getFontName();
        ((DisplaySettings)bf).charCount = ((DialogEditor)comp).getCharCount();
        ((DisplaySettings)bf).cellWidth = ((DialogEditor)comp).getCellWidth();
        ((DisplaySettings)bf).cellHeight = ((DialogEditor)comp).getCellHeight();
        ((DisplaySettings)bf).paddingX = ((DialogEditor)comp).getPaddingX();
        ((DisplaySettings)bf).paddingY = ((DialogEditor)comp).getPaddingY();
        
        ((DisplaySettings)bf).borderWidth = ((DialogEditor)comp).getBorderWidth();
        ((DisplaySettings)bf).palette = ((DialogEditor)comp).getPalette();
        ((DisplaySettings)bf).alignment = ((DialogEditor)comp).getAlignment();
        break;
    }
    // Replaces the element even when bf is the same object, which is harmless.
    spec.element = bf;
  }

  /**
   * Validity is decided by the shown editor alone; the event is not inspected.
   */
  public final boolean accepts( ValueEvent evt )
  {
    EventComponent ed = (EventComponent)editors.get(new Integer(currentType));
    return ed.validateInput();
  }

  /**
   * Scans the keys for type and only builds an editor when none is stored, so the editor state for
   * that type is kept between switches. Keys 0 to 7 already exist from createEditors; this path
   * builds editors for other type values, and those get no owner dialog.
   */
  public final void showEditor( int type )
  {
    boolean found = false;
    for ( Iterator it = editors.keySet().iterator(); it.hasNext(); )
    {
      Integer nextValue = (Integer)it.next();
      if ( nextValue.intValue() == type )
      {
        found = true;
        break;
      }
    }
    if ( !found )
    {
      editors.put(new Integer(type), EditorFactory.createEditor(type));
    }
    currentType = type;
    // The holder shows exactly one editor at a time.
    editorHolder.removeAll();
    editorHolder.add((JComponent)editors.get(new Integer(type)));
    editorHolder.repaint();
  }

  /**
   * Reacts only to selection events from the type combo. A new
   * choice adds a fresh field of that type.
   */
  public final void itemStateChanged(ItemEvent evt)
  {
    ItemSelectable source = evt.getItemSelectable();
    int stateChange = evt.getStateChange();
    // The combo also fires DESELECTED for the previous item; only the SELECTED event is acted on.
    if ( source == typeCombo && stateChange == ItemEvent.SELECTED )
    {
      // only one captcha field may exist in the form
      if ( ((SelectOption)typeCombo.getSelectedItem()).type >= EditorFactory.CAPTCHA )
      {
        // The cast requires the panel to be built with a SettingsDialog owner. With the
        // no-argument constructor this cast fails.
        ArrayList items = new ArrayList(((SettingsDialog)parentDialog).fieldsPanel.fieldsTable.getCells());
        // The first existing CAPTCHA cell shows the error, restores the selection and cancels
        // adding.
        for ( int i=0; i<items.size(); i++ )
        {
          CellSpec spec = (CellSpec)items.get(i);
          if ( BaseField.typeOf( spec.element ) == "CAPTCHA" )
          {
            JOptionPane.showMessageDialog(parentDialog,
              Globals.strings.getString("label.fieldtype.custom.exists"), Globals.strings.getString("label.listpanel.error"),
              JOptionPane.ERROR_MESSAGE);
            // Detached so restoring the selection does not re-enter this method and add a field.
            typeCombo.removeItemListener(this);
            typeCombo.setSelectedIndex( currentType );
            typeCombo.addItemListener(this);
            return;
          }
        }
      }
  	  // Reached only for a choice that passed the duplicate check.
  	  addField();
    }
  }

  /**
   * The editor for currentType, that is, the one most recently passed to showEditor.
   */
  public final EventComponent getEditor()
  {
     return (EventComponent)editors.get(new Integer(currentType));
  }

  /**
   * Finds the combo entry whose type equals index and selects it silently. With no match, the
   * selection stays as it was, but refreshEditor still shows the editor for the current selection.
   */
  public final void selectType( int index )
  {
    for ( int i=0; i<typeCombo.getItemCount(); i++ )
    {
      if ( ((SelectOption)typeCombo.getItemAt(i)).type == index )
      {
        typeCombo.removeItemListener(this);
        typeCombo.setSelectedIndex(i);
        typeCombo.addItemListener(this);
        break;
      }
    }
    refreshEditor();
  }

  /**
   * Shows the editor for the combo's selected type, then refreshes the whole panel so the swapped
   * editor is laid out.
   */
  public final void refreshEditor()
  {
    SelectOption sop = (SelectOption)typeCombo.getSelectedItem();
    showEditor(sop.type);
    ComponentUtil.refresh(this);
  }

  /**
   * Fires only on a real rename, ignoring case: "Name" to "name" fires nothing. oldName must be
   * non-null.
   */
  public final void onNameChanged(String oldName, String newName)
  {
    if ( !oldName.equalsIgnoreCase(newName) )
    {
      fireChanged();
    }
  }
  
  /**
   * Needs onItemAdded to have run first, since it clones currentField's label. Builds a new spec
   * with that label and an element of the combo's type (the Button choice creates a SUBMIT input).
   * It fires changed if the default name differs from the current field's name, then passes the
   * spec to item-added listeners. A type with no case throws UnsupportedOperationException.
   */
  public final void addField()
  {
  	int idx = ((SelectOption)typeCombo.getSelectedItem()).type;
  	CellSpec spec = new CellSpec();
    spec.label = (ComponentSettings) currentField.label.clone();
    switch( idx )
    {
      case EditorFactory.TEXT_FIELD:
        spec.element = FormElementFactory.createInput("TEXT", Globals.strings);
        break;
      case EditorFactory.TEXT_AREA:
        spec.element = FormElementFactory.createTextArea( Globals.strings );
        break;
      case EditorFactory.COMBO_BOX:
        spec.element = FormElementFactory.createSelect( Globals.strings );
        break;
      case EditorFactory.RADIO_BUTTON:
        spec.element = FormElementFactory.createInput("RADIO", Globals.strings);
        break;
      case EditorFactory.CHECKBOX:
        spec.element = FormElementFactory.createInput("CHECKBOX", Globals.strings);
        break;
      case EditorFactory.BUTTON:
        spec.element = FormElementFactory.createInput("SUBMIT", Globals.strings);
        break;
      case EditorFactory.FILE_SELECTOR:
        spec.element = FormElementFactory.createInput("FILE", Globals.strings);
        break;
      case EditorFactory.CAPTCHA:
        spec.element = FormElementFactory.createCaptcha( Globals.strings );
        break;
      default:
        throw new UnsupportedOperationException( "Cannot find an editor for " + idx );
    }
    onNameChanged(BaseField.nameOf(spec.element), BaseField.nameOf(currentField.element));
    fireItemAdded( new ValueEvent( this, spec ) );
  }

  public final void buildUI()
  {
    // The map must exist before createEditors fills it.
    editors = new HashMap();
    createEditors();
    setLayout(new GridBagLayout());
    editorHolder = new JPanel();
    editorHolder.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    typeLabel = new JLabel("Type:");
    typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    typeCombo = new JComboBox();
    typeCombo.setRenderer(new TypeRenderer());
    typeCombo.addItem(new SelectOption(EditorFactory.TEXT_FIELD, "Edit Field"));
    typeCombo.addItem(new SelectOption(EditorFactory.TEXT_AREA, "Multi-Line"));
    typeCombo.addItem(new SelectOption(EditorFactory.COMBO_BOX, "Combo Box"));
    typeCombo.addItem(new SelectOption(EditorFactory.RADIO_BUTTON, "Radio Button"));
    typeCombo.addItem(new SelectOption(EditorFactory.CHECKBOX, "Checkbox"));
    typeCombo.addItem(new SelectOption(EditorFactory.BUTTON, "Button"));
    // The file and captcha choices appear only when the strings resource returns non-null for
    // their keys.
    if ( Globals.strings.getString("dialog.formField.allowedControls.INPUT.FILE") != null )
    {
      typeCombo.addItem(new SelectOption(EditorFactory.FILE_SELECTOR, "File Selector"));
    }
  	if ( Globals.strings.getString("dialog.formField.allowedControls.CAPTCHA") != null )
  	{
      typeCombo.addItem(new SelectOption(EditorFactory.CAPTCHA, "Captcha Field"));
  	}
    // Added after the items are filled in, so filling the combo calls no addField.
    typeCombo.addItemListener(this);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.LINE_START;
    JPanel top = new JPanel();
    top.setLayout( new GridBagLayout() );
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.insets = new Insets(0, 0, 10, 10);
    top.add( typeLabel, gbc );
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.insets = new Insets(0, 0, 10, 0);
    top.add( typeCombo, gbc );
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.insets = new Insets(0, 0, 10, 0);
    // An empty filler with weightx 1 takes the spare width, keeping the label and combo packed to
    // the left.
    top.add( new JPanel(), gbc );
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.FIRST_LINE_START;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.insets = new Insets(0, 0, 10, 0);
    add( top, gbc );
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1;
    // weighty 1 gives the editor area all spare height, since the top row keeps weighty 0.
    gbc.weighty = 1;
    gbc.insets = new Insets(0, 0, 0, 0);
    add( editorHolder, gbc );
  }

  /**
   * One editor for each key 0 to 7, each built with parentDialog, which is null when the
   * no-argument constructor was used.
   */
  private final void createEditors()
  {
  	for ( int i=0; i<8; i++ )
  	{
      editors.put( new Integer(i), EditorFactory.createEditor(i, parentDialog) );
  	}
  }

  /**
   * Null until onItemAdded first runs.
   */
  private CellSpec currentField;
  /**
   * Key into editors for the shown editor; it starts at 0.
   */
  private int currentType;
  private JComboBox typeCombo;
  private JLabel typeLabel;
  private JPanel editorHolder;
  private Dialog parentDialog;
  /**
   * Each panel's own editors, by type.
   */
  private Map editors;

  /**
   * Combo entry pairing an editor type with the label the renderer shows.
   */
  private static final class SelectOption
  {
    public int type;
    public String label;

    public SelectOption( int type, String label )
    {
      this.type = type;
      this.label = label;
    }
  }

  /**
   * One label is reused for every cell: only its colours and text change for each entry, and
   * opacity lets the background colour paint.
   */
  private final class TypeRenderer extends JLabel implements ListCellRenderer
  {
    public TypeRenderer()
    {
      setOpaque(true);
    }
	 
    public final Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean hasFocus )
    {
      if (isSelected)
      {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else
      {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      SelectOption sop = (SelectOption)value;
      setText(sop.label);
      return this;
    }
  }

}
