// Stand-in for a DataTransport internal (not served): an event payload encoding.
package t1;

public class a_2 {
    public final String name;

    public a_2(String name) {
        this.name = name;
    }
}
