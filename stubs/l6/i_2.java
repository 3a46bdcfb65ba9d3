// Part of the Remote Config stand-in: a fetch refused because fetches came too often.
package l6;

public class i_2 extends Exception {
    public i_2(String message) {
        super(message);
    }
}
