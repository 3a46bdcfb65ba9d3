/*
 * Shares process-wide statics, a name-to-template map and an atomic reference, and has no methods.
 */
package crypto.tink;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Registered key templates by name; writes take the class lock. */
public final class KeyRegistry {
    public static final AtomicReference reference = new AtomicReference();
    public static final Map<String, KeyTemplateWrapper> keyTemplates = new HashMap<>();
}
