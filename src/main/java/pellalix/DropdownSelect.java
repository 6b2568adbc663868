package pellalix;

import java.util.Iterator;

import org.apache.ecs.html.Option;
import org.apache.ecs.html.Select;

/**
 * Select element built from form field settings
 */
public final class DropdownSelect extends Select {

    public static final long serialVersionUID = -7331151350770452630L;


    public DropdownSelect(FormFieldSettings settings) {
        // The title serves as both the id and the form field name.
        setID(settings.title);
        setName(settings.title);

        // a dropdown is always single-select; otherwise the settings decide
        if (!"DROPDOWN".equals(settings.listType)) {
            setMultiple(settings.multiple);
            // Outside dropdown mode, multiple decides multi-select and visibleRows becomes the
            // visible row count.
            setSize(settings.visibleRows);

        } else {
            setMultiple(false);
            setSize(0);
        }

        setClass(settings.cssClass);

        // Null entries give an empty select. Every entry must be a SelectOption or the cast fails.
        if (settings.entries != null) {
            Iterator iter    = settings.entries.iterator();
            Option   option;

            while (iter.hasNext()) {
                SelectOption entry = (SelectOption) iter.next();

                option = new Option(entry.text, entry.value);

                // The text is also added as the option body so it is visible.
                option.addElement(entry.text);
                option.setSelected(entry.selected);
                addElement(option);
            }
        }
    }
}
