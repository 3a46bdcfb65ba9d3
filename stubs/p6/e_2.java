// Stand-in for a Kotlin-runtime internal (not served under this name): a failed result holding
// its exception.
package p6;

public class e_2 {
    public static final class a_2 {
        public final Throwable a;

        public a_2(Throwable exception) {
            a = exception;
        }
    }
}
