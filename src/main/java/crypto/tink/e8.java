package crypto.tink;

/** The AES-GCM key serialization: its type URL. */
public final class e8 {
    public static final String a = "type.googleapis.com/google.crypto.tink.AesGcmKey";
}
