// Stand-in for a DataTransport internal (not served): the uploader, holding its event store.
package c2;

public class m_2 {
    public final d2.d c;

    public m_2(d2.d store) {
        c = store;
    }
}
