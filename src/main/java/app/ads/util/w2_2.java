package app.ads.util;

/** Supplies an ad flag's value. */
public interface w2_2 {
    Object zza_2();
}
