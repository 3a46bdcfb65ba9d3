// Stand-in for a Kotlin-runtime internal (not served under this name): the random source base
// that platform random providers extend.
package a7;

import java.util.Random;

public abstract class a_2 {
    /** The Random numbers are drawn from. */
    public abstract Random d();

    /** A number in [from, until); until must be above from. */
    public abstract int c(int from, int until);
}
