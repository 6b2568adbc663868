/*
 * Builds an HTML anchor that submits the named form from an onclick script, which returns false,
 * while its href does nothing.
 */
package pellalix;

import com.almenix.nfc.api.DAssetManager;

public final class SubmitLink extends org.apache.ecs.html.A
{

  public final static long serialVersionUID = 8904709176380995158L;

  public SubmitLink(InputField field, String formName, DAssetManager assetManager, int currentAssetId)
  {
    setID(field.name);
    setName(field.name);
    setTagText(field.value);
    setClass(field.cssClass);
    setOnClick("document." + formName + ".submit();return false;");
    setHref("javascript:void(0)");
  }
}
