/*
 * Looks up a KeyTemplateWrapper by id in KeyRegistry.keyTemplates and throws
 * GeneralSecurityException when the lookup yields null.
 */
package crypto.tink;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Looks up registered key templates by name.
 */
public final class KeyTemplates {       
    public static KeyTemplateWrapper getKeyTemplate(String keyTemplateId) throws GeneralSecurityException {
        AtomicReference atomicReference = KeyRegistry.reference;
        Map unmodifiableMap;
        // The read-only view of the registry map is taken while holding the KeyRegistry class
        // monitor.
        synchronized (KeyRegistry.class) {
            unmodifiableMap = Collections.unmodifiableMap(KeyRegistry.keyTemplates);
        }
        KeyTemplateWrapper keyTemplateWrapper = (KeyTemplateWrapper)unmodifiableMap.get(keyTemplateId);
        // Both an absent id and an id mapped to null reach this throw, and the message ends with
        // the requested id.
        if(keyTemplateWrapper == null) {
            throw new GeneralSecurityException("cannot find key template: ".concat(keyTemplateId));
        }
        return keyTemplateWrapper;
    }

}
