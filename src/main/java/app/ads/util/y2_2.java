package app.ads.util;

/** The ad flags' holder; reading b makes sure the flags are set up. */
public final class y2_2 {
    public static final x3.ya b = x3.ya.b;
}
