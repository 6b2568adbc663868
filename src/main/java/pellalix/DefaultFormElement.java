/*
 * BaseFormElement made concrete, adding only an empty public constructor.
 */
package pellalix;

public final class DefaultFormElement extends BaseFormElement
{

  public DefaultFormElement()
  {
  }
}
