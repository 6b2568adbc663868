/*
 * Static helpers that look up the <prefix>.ONERROR, .ERRORS and .IMAGESRC strings and cut a path
 * down to its base.
 */
package pellalix;

public final class ErrorSettingKeys
{
  public static final String onErrorKey(String prefix, LocalizedStrings strings)
  {
    return strings.getString(prefix + "." + "ONERROR");
  }
  public static final String errorsKey(String prefix, LocalizedStrings strings)
  {
    return strings.getString(prefix + "." + "ERRORS");
  }
  public static final String imageSrcKey(String prefix, LocalizedStrings strings)
  {
    return strings.getString(prefix + "." + "IMAGESRC");
  }
  /**
   * Keeps the text up to and including the last "./", so "a/./b/c" gives "a/./". With no "./" the
   * index is -1 and only the first character is returned.
   */
  public static final String basePath(String path)
  {
    return path.substring(0, path.lastIndexOf("./") + 2);
  }
}
