// Part of the Mobile Ads stand-in: the state after initialization.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
