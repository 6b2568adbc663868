package pellalix;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Messages
{
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([0-9]+)\\}");

    /**
     * Replaces each {n} with String.valueOf(args[n]) in one pass. Everything else, quotes and
     * braces of script code included, is kept as written; so is a {n} with no argument n.
     * A null pattern (an absent key) gives null.
     */
    public static final String format(String pattern, Object[] args)
    {
        if (pattern == null)
            return null;
        Matcher m = PLACEHOLDER.matcher(pattern);
        StringBuffer result = new StringBuffer();
        while (m.find())
        {
            int n = Integer.parseInt(m.group(1));
            if (n < args.length)
                m.appendReplacement(result, Matcher.quoteReplacement(String.valueOf(args[n])));
        }
        m.appendTail(result);
        return result.toString();
    }
}
