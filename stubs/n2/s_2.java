// Stand-in for an ads-SDK internal (not served): the SDK's service holder; a is the overlay
// launcher and c the activity starter.
package n2;

public class s_2 {
    public static final s_2 C = new s_2();
    public final p2.a_2 a = new p2.a_2();
    public final q2.q1_2 c = new q2.q1_2();
}
