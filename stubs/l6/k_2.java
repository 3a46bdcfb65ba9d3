// Part of the Remote Config stand-in: settings, built from a builder that holds nothing to set.
package l6;

public class k_2 {
    public k_2(a_2 builder) {
    }

    /** The settings builder. */
    public static class a_2 {
    }
}
