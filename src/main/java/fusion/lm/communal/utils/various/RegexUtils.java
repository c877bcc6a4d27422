/*
 * Checks whether a string is an absolute http or https URL whose host part contains a dot. Null
 * input gives false.
 */
package fusion.lm.communal.utils.various;

import java.util.regex.Pattern;

public class RegexUtils {
    private static final Pattern URL = Pattern.compile("^(https?)://[^\\s/?#]+\\.[^\\s/?#]+([/?#]\\S*)?$",
            Pattern.CASE_INSENSITIVE);

    public static boolean isURL(String input) {
        return input != null && URL.matcher(input).matches();
    }
}
