package pellalix;

import com.almenix.nfxcomp.pellalix.bean.SecureBean;

/**
 * Construct a new default bean
 */
public final class SecureBeanFactory
{


  /**
   * Creates a disabled bean with default settings.
   */
  public static final SecureBean createBean( LocalizedStrings strings )
  {
    SecureBean result = new SecureBean();
    result.showLogo = false;
    // Both level flags are combined with bitwise OR.
    result.userTypes = SecureBean.LEVEL_LOW |
      SecureBean.LEVEL_HIGH;
    return result;
  }
}
