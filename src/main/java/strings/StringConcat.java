/*
 * Concatenates the parts' string forms in order; a null part appears as "null", and no parts give
 * an empty string.
 */
package strings;

/** Joins the parts' texts, with nothing between them. */
public final class StringConcat {
    public static String join(Object... parts) {
        StringBuilder joined = new StringBuilder();
        for (Object part : parts) {
            joined.append(part);
        }
        return joined.toString();
    }
}
