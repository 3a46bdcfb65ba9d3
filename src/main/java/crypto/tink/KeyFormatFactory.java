/*
 * The base for factories that make key messages. keyFormatClass records which format message the
 * factory expects.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

/** Makes new keys from a key format message. */
public abstract class KeyFormatFactory {
    public final Class keyFormatClass;

    public KeyFormatFactory(Class keyFormatClass) {
        this.keyFormatClass = keyFormatClass;
    }

    public abstract ProtoMessage createKey(ProtoMessage keyFormat) throws GeneralSecurityException;
}
