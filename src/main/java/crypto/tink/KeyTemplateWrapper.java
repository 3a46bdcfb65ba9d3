/*
 * Holds a built KeyTemplateProto and provides a static factory that assembles one from a type URL,
 * raw value bytes and an int code choosing the output prefix.
 */
package crypto.tink;

/**
 * {@link KeyTemplateWrapper} is a wrapper class for {@link KeyTemplateProto}.
 */
public final class KeyTemplateWrapper {
    /** The key template at the core of this wrapper. */
    public final KeyTemplateProto keyTemplate;

    public KeyTemplateWrapper(KeyTemplateProto keyTemplate) {
        this.keyTemplate = keyTemplate;
    }

    /** Creates a new {@link KeyTemplateWrapper} from scratch. */
    public static KeyTemplateWrapper createKeyTemplate(String typeUrl, byte[] valueBytes, int outputPrefixTypeButton) {
        KeyTemplateBuilder builder = KeyTemplateProto.newBuilder();
        builder.setTypeUrl(typeUrl);
        ArrayByteString emptyBytes = ImmutableBytes.EMPTY;
        // copyFrom takes the whole array, from offset 0 to valueBytes.length. A null array fails
        // with a NullPointerException when its length is read, before copyFrom is called.
        builder.setValue(ImmutableBytes.copyFrom(valueBytes, 0, valueBytes.length));
        final KeyOutputPrefix outputPrefixType;
        // Codes 1, 2 and 3 select TINK, LEGACY and RAW. Any other int, for example 0 or 4, falls
        // through to CRUNCHY.
        switch(outputPrefixTypeButton) {
            case 1:
                outputPrefixType = KeyOutputPrefix.TINK;
                break;
            case 2:
                outputPrefixType = KeyOutputPrefix.LEGACY;
                break;
            case 3:
                outputPrefixType = KeyOutputPrefix.RAW;
                break;
            default:
                outputPrefixType = KeyOutputPrefix.CRUNCHY;
                break;
        }

        builder.setOutputPrefixType(outputPrefixType);
        KeyTemplateWrapper keyTemplateWrapper = new KeyTemplateWrapper((KeyTemplateProto) builder.build());
        return keyTemplateWrapper;
    }

}
