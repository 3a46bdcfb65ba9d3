/*
 * Holds the type URL that identifies AES-GCM key messages.
 */
package crypto.tink;

/** The AES-GCM key serialization: its type URL. */
public final class AesGcmProtoSerialization {
    /**
     * Stored key data names its key type with this string, so it must not change once keys use it.
     */
    public static final String TYPE_URL = "type.googleapis.com/google.crypto.tink.AesGcmKey";
}
