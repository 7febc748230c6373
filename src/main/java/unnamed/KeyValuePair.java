package unnamed;

/**
 * Fixed pair of two strings; the constructor's arguments replace the field defaults as given, null
 * included.
 */
public class KeyValuePair {
    private String key = "";
    private String value = "";

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
