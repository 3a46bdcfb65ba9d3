/*
 * Fills in a KeyTemplateProto through chained setters that write into the instance
 * ProtoBuilderBase created. build() then hands out that same object, so setters called after build
 * still change it.
 */
package crypto.tink;

public final class KeyTemplateBuilder extends ProtoBuilderBase {
    public KeyTemplateBuilder() {
        super(KeyTemplateProto.getDefaultInstance());
    }

    public KeyTemplateBuilder setTypeUrl(String typeUrl) {
        KeyTemplateProto.setTypeUrl((KeyTemplateProto) instance, typeUrl);
        return this;
    }

    public KeyTemplateBuilder setValue(ImmutableBytes value) {
        KeyTemplateProto.setValue((KeyTemplateProto) instance, value);
        return this;
    }

    public KeyTemplateBuilder setOutputPrefixType(KeyOutputPrefix outputPrefixType) {
        KeyTemplateProto.setOutputPrefixType((KeyTemplateProto) instance, outputPrefixType);
        return this;
    }
}
