/*
 * Joins strings into one text, appending CRLF after every item, so a non-empty result always ends
 * in a line break.
 */
package unnamed;

import java.util.List;

public class TextJoiner {
    public static String joinLines(List<String> lines) {
        StringBuilder result = new StringBuilder();
        for (String line : lines) {
            // For example ["a","b"] gives "a\r\nb\r\n", and an empty list gives "".
            result.append(line).append("\r\n");
        }
        return result.toString();
    }

    public interface LineConverter<T>{
        String convert(T item);
    }
    public static <T>String joinMapped(List<T> list,LineConverter<T> converter){
        // A null converter returns null rather than an empty string. A null list throws
        // NullPointerException in the loop.
        if (converter == null){
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (T t : list) {
            result.append(converter.convert(t)).append("\r\n");
        }
        return result.toString();
    }
}
