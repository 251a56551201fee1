/*
 * Two static joins built on Java's + operator; a null argument appears in the result as the text
 * "null".
 */
package app.text;

/**
 * String joins the minified build moved out of its callers.
 */
public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatWithInt(String prefix, int value) {
        return prefix + value;
    }
}
