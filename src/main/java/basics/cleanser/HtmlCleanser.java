/*
 * Deletes HTML comments, then CDATA sections, from markup using two precompiled patterns; null
 * input gives an empty string.
 */
package basics.cleanser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlCleanser implements Cleanser {
    /**
     * The reluctant .*? with DOTALL lets a match span lines yet stop at the first end marker, so
     * "<!--a-->x<!--b-->" becomes "x"; an unclosed comment does not match and stays.
     */
    static final Pattern comments = Pattern.compile("<!--.*?-->", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    static final Pattern cdata = Pattern.compile("<!\\[CDATA\\[.*?\\]\\]>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    @Override
    public String text(String input) {
        if (input == null)
            return "";
        return removeCData(removeComments(input));
    }

    public static String removeComments(String code) {
        return replace(code, comments, "");
    }


    public static String removeCData(String code) {
        return replace(code, cdata, "");
    }


    private static String replace(String input, Pattern p, String r) {
        Matcher matcher = p.matcher(input);
        return matcher.replaceAll(r);
    }


}
