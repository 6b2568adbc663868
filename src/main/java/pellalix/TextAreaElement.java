package pellalix;

public final class TextAreaElement extends org.apache.ecs.html.TextArea
{
  public static final long serialVersionUID = 7242154474562272548L;
  
  /**
   * field.name serves as both the id and the name attribute.
   */
  public TextAreaElement(OptionField field)
  {
    setID(field.name);
    setName(field.name);
    setTagText(field.value);
    setClass(field.cssClass);
    setRows(field.rows);
    setCols(field.cols);
  }
}
