/*
 * Builds an ErrorEvent from localized string keys under a given prefix. The value of
 * <prefix>.CLASS picks one of five specialised subclasses, each with one limit read from its own
 * key, or a plain ErrorEvent when the value matches none of them. The caption, CSS, label, message
 * and flag fields are then filled the same way for every event.
 */
package pellalix;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

public final class ErrorEventFactory
{
  /**
   * For the prefix "field1", the keys read are "field1.CLASS", "field1.CAPTION" and so on. Missing
   * limit keys fall back to fixed defaults: minimum length 0, maximum length 15, maximum elements
   * 10 and maximum size 1024.
   */
  public static final ErrorEvent createErrorEvent(String errorPrefix, LocalizedStrings strings)
  {
    ErrorEvent event = null;
    String prefix = errorPrefix + ".";
    String defaultCss = strings.getStringOrDefault("default.css.option", "");
    if("MinimumLengthErrorEventBean".equals(strings.getStringOrDefault(prefix + "CLASS", "")))
    {
      ValueRecord valueRecord = new ValueRecord();
      valueRecord.value = strings.getIntOrDefault(prefix + "MINIMUMLENGTH", 0);
      event = valueRecord;
    }
    else 
    if("MaximumLengthErrorEventBean".equals(strings.getStringOrDefault(prefix + "CLASS", "")))
    {
      IntRecord intRecord = new IntRecord();
      intRecord.value = strings.getIntOrDefault(prefix + "MAXIMUMLENGTH", 15);
      event = intRecord;
    }
    else 
    if("MaxElementsNumberErrorEventBean".equals(strings.getStringOrDefault(prefix + "CLASS", "")))
    { 
      MaxElementsErrorEventBean eventBean = new MaxElementsErrorEventBean();
      eventBean.value = strings.getIntOrDefault(prefix + "MAXIMUMELEMENTS", 10);
      event = eventBean;
    }
    else 
    if("MaximumSizeErrorEventBean".equals(strings.getStringOrDefault(prefix + "CLASS", "")))
    {
      MaximumSizeErrorEvent sizeEvent = new MaximumSizeErrorEvent();
      sizeEvent.value = strings.getIntOrDefault(prefix + "MAXIMUMSIZE", 1024);
      event = sizeEvent;
    }
    else 
    if("FileExtensionErrorEventBean".equals(strings.getStringOrDefault(prefix + "CLASS", "")))
    {
      FileExtensionErrorEvent extensionEvent = new FileExtensionErrorEvent();
      extensionEvent.value = parseList(strings.getStringOrDefault(prefix + "FILEEXTENSION", ""));
      event = extensionEvent;
    }
    else
    {
      event = new ErrorEvent();
    }
    event.name = strings.getString(prefix + "CAPTION");
    // A missing per-event CSS key falls back to the shared default.css.option value.
    event.cssName = strings.getStringOrDefault(prefix + "CSS", defaultCss);
    event.cssLabel = strings.getString(prefix + "CSSLABEL");
    event.nameLabel = strings.getString(prefix + "NAMELABEL");
    event.message = strings.getString(prefix + "MESSAGE");
    // Events are active unless ACTIVE says otherwise, and optional unless MANDATORY says
    // otherwise.
    event.active = strings.getBooleanOrDefault(prefix + "ACTIVE", true);
    event.mandatory = strings.getBooleanOrDefault(prefix + "MANDATORY", false); 
    return event;
  }
  /**
   * Splits on '|' with StringTokenizer, which skips empty tokens: "jpg||png" yields [jpg, png],
   * and an empty string yields an empty collection.
   */
  private static final Collection parseList(String list)
  {
    Collection results = new Vector();
    for(StringTokenizer st = new StringTokenizer(list, "|"); st.hasMoreTokens(); results.add(st.nextToken()));
    return results;
  }
}
