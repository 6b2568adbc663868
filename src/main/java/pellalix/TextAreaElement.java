package pellalix;

public final class TextAreaElement extends org.apache.ecs.html.TextArea
{
  public static final long serialVersionUID = 7242154474562272548L;
  
  /**
   * field.id serves as both the id and the name attribute.
   */
  public TextAreaElement(OptionField field)
  {
    setID(field.id);
    setName(field.id);
    setTagText(field.tagText);
    setClass(field.cssClass);
    setRows(field.rows);
    setCols(field.cols);
  }
}
