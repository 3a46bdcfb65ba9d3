package crypto.tink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Collections;

import keys.KeyObject;

import org.junit.Test;

public class CryptoTest {
    public static byte[] bytes(ProtoMessage message) {
        CodedOutput out = new CodedOutput();
        ProtoSchema.forMessage(message).writeTo(message, new CodedOutputWriter(out));
        return out.toByteArray();
    }

    public static ImmutableBytes of(byte[] data) {
        return ImmutableBytes.copyFrom(data, 0, data.length);
    }

    public static byte[] filled(int size, int value) {
        byte[] data = new byte[size];
        java.util.Arrays.fill(data, (byte) value);
        return data;
    }

    @Test
    public void keyTemplatesKeepTheirPartsAndAreFoundByName() throws Exception {
        KeyOutputPrefix[] expected = {KeyOutputPrefix.TINK, KeyOutputPrefix.LEGACY, KeyOutputPrefix.RAW, KeyOutputPrefix.CRUNCHY};
        for (int n = 1; n <= 4; n++) {
            KeyTemplateWrapper template = KeyTemplateWrapper.createKeyTemplate("type.example/Key", new byte[]{1, 2}, n);
            assertEquals("type.example/Key", template.keyTemplate.getTypeUrl());
            assertArrayEquals(new byte[]{1, 2}, template.keyTemplate.getValue().toByteArray());
            assertEquals(expected[n - 1], template.keyTemplate.getOutputPrefixType());
        }
        KeyTemplateWrapper raw = KeyTemplateWrapper.createKeyTemplate("u", new byte[0], 3);
        synchronized (KeyRegistry.class) {
            KeyRegistry.keyTemplates.put("RAW_KEY", raw);
        }
        assertSame(raw, KeyTemplates.getKeyTemplate("RAW_KEY"));
        GeneralSecurityException missing = assertThrows(GeneralSecurityException.class, () -> KeyTemplates.getKeyTemplate("NONE"));
        assertEquals("cannot find key template: NONE", missing.getMessage());
    }

    @Test
    public void messagesHaveDefaultsBuildersAndRoundTrip() {
        assertEquals(0, KeyDataProto.getDefaultInstance().getVersion());
        assertEquals(0, KeyDataProto.getDefaultInstance().getValue().size());
        KeyDataProto data = (KeyDataProto) KeyDataProto.newBuilder().setValue(of(new byte[]{9, 8})).clearVersion().build();
        KeyDataProto parsed = KeyDataProto.parseFrom(of(bytes(data)), ExtensionRegistry.EMPTY);
        assertArrayEquals(new byte[]{9, 8}, parsed.getValue().toByteArray());

        assertEquals(1, KeyFormatProto.getDefaultInstance().getOutputPrefixType());
        KeyFormatProto format = (KeyFormatProto) KeyFormatProto.newBuilder().setVersion(2).setOutputPrefixType(4).build();
        assertEquals(4, format.getOutputPrefixType());
        KeyFormatProto readBack = (KeyFormatProto) ProtoMessageBase.parseFrom(KeyFormatProto.defaultInstance(), of(bytes(format)), ExtensionRegistry.EMPTY);
        assertEquals(2, readBack.getVersion());
        assertEquals(4, readBack.getOutputPrefixType());

        AesGcmKeyProto key = aesGcmKey(16, 32);
        AesGcmKeyProto copy = AesGcmKeyProto.parseFrom(of(bytes(key)), ExtensionRegistry.EMPTY);
        assertArrayEquals(key.getParams().getKeyValue().toByteArray(), copy.getParams().getKeyValue().toByteArray());
        assertEquals(16, copy.getKeyMaterial().getParams().getTagSize());
        assertSame(KeyParamsProto.getDefaultInstance(), AesGcmKeyProto.getDefaultInstance().getParams());
        assertThrows(InvalidProtocolBufferException.class, () -> KeyDataProto.parseFrom(of(new byte[]{0x12, 5, 1}), ExtensionRegistry.EMPTY));


        RawMessageInfo proto2 = new RawMessageInfo(data, "\u0001", new Object[0]);
        assertEquals(1, proto2.getSyntax());
        RawMessageInfo messageSet = new RawMessageInfo(data, "\uD802\u0001", new Object[0]);
        assertEquals(2, messageSet.getSyntax());
        assertTrue(messageSet.isMessageSetWireFormat());
        assertEquals(0xD802 & 0x1FFF | 1 << 13, messageSet.flags);
    }

    @Test
    public void writerUsesTheStandardFieldEncodings() {
        CodedOutput out = new CodedOutput();
        CodedOutputWriter writer = new CodedOutputWriter(out);
        writer.writeInt32(1, 150);
        writer.writeFixed32(1, 1);
        writer.writeEnum(3, 1);
        writer.writeSInt32(4, -1);
        KeyFormatProto format = (KeyFormatProto) KeyFormatProto.newBuilder().setVersion(1).build();
        writer.writeMessage(5, format, ProtoSchema.forMessage(format));
        writer.writeGroup(6, format, ProtoSchema.forMessage(format));
        assertArrayEquals(new byte[]{0x08, (byte) 0x96, 0x01, 0x0D, 1, 0, 0, 0, 0x18, 0x01, 0x20, 0x01,
                0x2A, 2, 0x08, 0x01, 0x33, 0x08, 0x01, 0x34}, out.toByteArray());
    }

    static AesGcmKeyProto aesGcmKey(int tagSize, int macKeySize) {
        KeyParamsProto params = new KeyParamsProto();
        KeyParamsProto.setIvSize(params, 16);
        KeyParamsProto.setKeyValue(params, of(filled(16, 1)));
        KeyMaterialParamsProto macParams = new KeyMaterialParamsProto();
        KeyMaterialParamsProto.setHash(macParams, 3);
        KeyMaterialParamsProto.setTagSize(macParams, tagSize);
        KeyMaterialProto material = new KeyMaterialProto();
        KeyMaterialProto.setParams(material, macParams);
        KeyMaterialProto.setKeyValue(material, of(filled(macKeySize, 2)));
        return (AesGcmKeyProto) AesGcmKeyProto.newBuilder().setParams(params).setKeyMaterial(material).build();
    }

    @Test
    public void aesGcmKeyEncryptsThenMacs() throws Exception {
        AeadPrimitive aead = (AeadPrimitive) new AesGcmKeyFactory().createPrimitive(aesGcmKey(16, 32));
        byte[] plain = "bingo".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = aead.encrypt(plain, new byte[]{7});
        assertEquals(16 + plain.length + 16, sealed.length);
        assertArrayEquals(plain, aead.decrypt(sealed, new byte[]{7}));
        sealed[17] ^= 1;
        assertThrows(GeneralSecurityException.class, () -> aead.decrypt(sealed, new byte[]{7}));
        assertThrows(GeneralSecurityException.class, () -> new AesGcmKeyFactory().createPrimitive(aesGcmKey(40, 32)));
    }

    @Test
    public void xChaChaKeysAreCheckedAndRoundTrip() throws Exception {
        XChaCha20Poly1305KeyManager manager = new XChaCha20Poly1305KeyManager();
        XChaCha20Poly1305KeyProto key = (XChaCha20Poly1305KeyProto) manager.newKeyFormat()
                .createKey(new XChaCha20Poly1305KeyFormatProto());
        assertEquals(32, key.getKeyValue().size());
        AeadPrimitive aead = (AeadPrimitive) manager.getPrimitive(of(bytes(key)), AeadPrimitive.class);
        byte[] sealed = aead.encrypt(new byte[]{1, 2, 3}, new byte[0]);
        assertArrayEquals(new byte[]{1, 2, 3}, aead.decrypt(sealed, new byte[0]));
        byte[] tinkKey = com.google.crypto.tink.proto.XChaCha20Poly1305Key.newBuilder()
                .setKeyValue(com.google.protobuf.ByteString.copyFrom(filled(32, 4))).build().toByteArray();
        byte[] fromTink = ((AeadPrimitive) manager.getPrimitive(of(tinkKey), AeadPrimitive.class)).encrypt(new byte[]{5}, new byte[0]);
        assertArrayEquals(new byte[]{5}, new com.google.crypto.tink.subtle.XChaCha20Poly1305(filled(32, 4)).decrypt(fromTink, new byte[0]));

        XChaCha20Poly1305KeyProto.setKeyValue(key, of(filled(16, 3)));
        GeneralSecurityException shortKey = assertThrows(GeneralSecurityException.class,
                () -> manager.getPrimitive(of(bytes(key)), AeadPrimitive.class));
        assertEquals("invalid XChaCha20Poly1305Key: incorrect key length", shortKey.getMessage());
        XChaCha20Poly1305KeyProto.setKeyValue(key, of(filled(32, 3)));
        XChaCha20Poly1305KeyProto.setVersion(key, 1);
        assertThrows(GeneralSecurityException.class, () -> manager.getPrimitive(of(bytes(key)), AeadPrimitive.class));
        assertThrows(GeneralSecurityException.class, () -> manager.getPrimitive(of(new byte[]{0x0A}), AeadPrimitive.class));
    }

    @Test
    public void wrappersBuildThroughTheirFunctions() throws Exception {
        KeyObject key = new KeyObject() {
            @Override
            public KeyParameters getParameters() {
                return new AesGcmParameters(16, OutputPrefixType.TINK);
            }
        };
        PrimitiveWrapper wrapper = new PrimitiveWrapper(String.class, k -> "made for " + k.getParameters());
        assertEquals("made for AesGcm Parameters (variant: TINK, 12-byte IV, 16-byte tag, and 16-byte key)",
                wrapper.createPrimitive(key));
        PrimitiveEntries entries = new PrimitiveEntries(null, Collections.emptyList());
        WrappedPrimitive wrapped = (WrappedPrimitive) ProtoSerializerProvider.INSTANCE.create(entries);
        assertSame(entries, wrapped.getEntries());
        assertSame(WrappedPrimitive.class, ProtoSerializerProvider.INSTANCE.getPrimitiveClass());
    }
}
