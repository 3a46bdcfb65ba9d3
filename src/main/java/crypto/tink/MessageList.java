/*
 * A List extension that adds appending byte strings, making a mutable copy, reading an element by
 * index and converting to a plain List.
 */
package crypto.tink;

import java.util.List;

public interface MessageList extends List {
    void addByteString(ImmutableBytes value);

    MessageList mutableCopy();

    Object getElement(int index);

    List toList();

}
