package helper.text;

/**
 * String joining used by the analytics names.
 */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
