/*
 * A builder seeded with the KeyTemplateProto default instance, adding no members of its own.
 */
package crypto.tink;

public final class KeyTemplateFactory extends ProtoBuilderBase implements ProtoMessageView {
  public KeyTemplateFactory() {
    super(KeyTemplateProto.getDefaultInstance());
  }
}
