/*
 * A single method that returns a flag's value as an untyped Object; callers must cast it.
 */
package app.ads.util;

/** Supplies an ad flag's value. */
public interface AdFlagSupplier {
    Object getFlagValue();
}
