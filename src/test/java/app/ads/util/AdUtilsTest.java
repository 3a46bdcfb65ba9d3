/*
 * Robolectric tests for AdUtils: small array and exception helpers, the conditions under which ad
 * debug logging is updated, how an ad overlay is launched, listener calls, range removal, flag and
 * settings tasks, and the parsing of AES-GCM keys from their proto serialization. The log
 * assertions read Robolectric's captured log for a tag.
 */
package app.ads.util;

import static crypto.tink.CryptoTest.filled;
import static crypto.tink.CryptoTest.of;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.RemoteException;
import android.provider.Settings;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.AdDebugLogging;
import com.google.android.gms.internal.ads.AdFlag;
import com.google.android.gms.internal.ads.BooleanFlag;
import com.google.android.gms.tasks.Tasks;

import crypto.tink.AesGcmParameters;
import crypto.tink.KeyOutputPrefix;
import crypto.tink.OutputPrefixType;
import crypto.tink.ProtoKeySerialization;
import crypto.tink.AesGcmKeyBuilder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    /**
     * True when any message logged under the Ads tag matches the text exactly.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void helpersWrapCopyAndConvert() {
        IOException error = new IOException("x");
        // failure wraps the exception, and throwIfFailed throws that same instance back.
        assertSame(error, assertThrows(IOException.class, () -> AdUtils.throwIfFailed(AdUtils.failure(error))));

        // An empty list gives the shared EMPTY array rather than a new one.
        assertSame(AdUtils.EMPTY, AdUtils.toObjectArray(Collections.emptyList()));
        assertArrayEquals(new Object[]{1, 2, 3}, AdUtils.toObjectArray(Arrays.asList(1, 2, 3)));
        // When the given array is large enough, it is filled in place and returned: 1 and 2 go
        // into slots 0 and 1, slot 2 is set to null, and d is left as it was.
        Object[] room = {"a", "b", "c", "d"};
        assertSame(room, AdUtils.toTypedArray(Arrays.asList(1, 2), room));
        assertArrayEquals(new Object[]{1, 2, null, "d"}, room);
        // A String[] of length 1 is too small for two items, so a new array is made with the same
        // runtime type, String[].
        Object[] small = new String[1];
        Object[] grown = AdUtils.toTypedArray(new ArrayList<>(Arrays.asList("x", "y")), small);
        assertArrayEquals(new String[]{"x", "y"}, grown);
        assertSame(String[].class, grown.getClass());

        // The value read is the SDK level that the Robolectric runner reports.
        assertEquals("35", AdUtils.getSystemProperty("ro.build.version.sdk"));
        assertEquals(new Date(0), AdUtils.dateFromMacTime(2082844800L));
    }

    @Test
    public void debugLoggingUpdatesOnlyWhenFlaggedInDeveloperModeAndIdle() {
        Application app = RuntimeEnvironment.getApplication();
        String updating = "Updating ad debug logging enablement.";
        // Each of the next three calls fails one condition in turn: the flag is off, then
        // developer settings are off, then an update has already started. Only the last call, with
        // every condition met, logs and writes the updated key.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        BooleanFlag.AD_DEBUG_LOGGING_UPDATE.value = false;
        AdUtils.updateAdDebugLogging(app);
        assertFalse(logged(updating));

        BooleanFlag.AD_DEBUG_LOGGING_UPDATE.value = true;
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        AdUtils.updateAdDebugLogging(app);
        assertFalse(logged(updating));

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        AdDebugLogging.updateStarted = true;
        AdUtils.updateAdDebugLogging(app);
        assertFalse(logged(updating));

        AdDebugLogging.updateStarted = false;
        AdUtils.updateAdDebugLogging(app);
        assertTrue(logged(updating));
        assertTrue(app.getSharedPreferences("ad_debug_logging", 0).contains("updated"));
        // The static flag is cleared again so later tests do not inherit it.
        BooleanFlag.AD_DEBUG_LOGGING_UPDATE.value = false;
    }

    @Test
    public void adOverlayStartsTheAdActivityOrTheLandingPage() {
        Application app = RuntimeEnvironment.getApplication();
        AdOverlayInfoParcel parcel = new AdOverlayInfoParcel();
        // From an application context, the AdActivity intent carries FLAG_ACTIVITY_NEW_TASK and
        // the opened flag, and the parcel travels in a Bundle extra.
        AdUtils.launchAdOverlay(app, parcel, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.gms.ads.AdActivity", intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(intent.getBooleanExtra("shouldCallOnOverlayOpened", false));
        assertSame(parcel, intent.getBundleExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo")
                .getParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // From an Activity, the intent is started without FLAG_ACTIVITY_NEW_TASK.
        AdUtils.launchAdOverlay(activity, parcel, false);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        List<String> calls = new ArrayList<>();
        // Overlay type 4 with useActivity and a URL takes the other path. The click listener runs
        // first, then the opened listener, and the URL is opened with ACTION_VIEW from the
        // holder's activity instead of the AdActivity.
        parcel.overlayType = 4;
        parcel.clickListener = () -> calls.add("clicked");
        parcel.openedListener = () -> calls.add("opened");
        parcel.activityHolder = () -> activity;
        parcel.properties = new AdOverlayInfoParcel.Properties();
        parcel.properties.useActivity = true;
        parcel.properties.url = "https://example.invalid/landing";
        AdUtils.launchAdOverlay(app, parcel, false);
        assertEquals(Arrays.asList("clicked", "opened"), calls);
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals("https://example.invalid/landing", landing.getDataString());
    }

    @Test
    public void listenersRangesFlagsAndSettingsFetch() {
        List<Object> seen = new ArrayList<>();
        // invokeListener passes the reference's value to the action. An empty reference skips the
        // call, and a RemoteException is caught and logged rather than thrown.
        AdUtils.invokeListener(new AtomicReference<>("listener"), seen::add);
        assertEquals(Collections.singletonList("listener"), seen);
        AdUtils.invokeListener(new AtomicReference<>(), seen::add);
        assertEquals(1, seen.size());
        AdUtils.invokeListener(new AtomicReference<>("l"), l -> {
            throw new RemoteException("gone");
        });
        assertTrue(logged("#007 Could not call remote method."));

        List<Object> list = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f"));
        // From a b c d e f, indexes 1 and 2 (b and c) and the predicate match e are removed, while
        // d at index 3 stays, leaving a d f.
        AdUtils.removeIfInRange(list, "e"::equals, 1, 3);
        assertEquals(Arrays.asList("a", "d", "f"), list);

        // primary reads its flag value from AdFlag.DEFAULT when called. secondary turns a failed
        // settings task into null and logs an error under the FirebaseCrashlytics tag.
        AdFlag.DEFAULT.value = "flag";
        assertEquals("flag", AdUtils.primary.getFlagValue());
        assertNull(AdUtils.secondary.then(Tasks.forException(new IOException("offline"))));
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(l -> l.msg.equals("Error fetching settings.")));
    }

    /**
     * Builds an AesGcmKey proto of the given version holding the bytes from filled(size, 5), then
     * wraps it with the type URL, output prefix and id requirement.
     */
    private static ProtoKeySerialization serialization(String url, int version, int size, KeyOutputPrefix prefix, Integer id) {
        byte[] encoded = com.google.crypto.tink.proto.AesGcmKey.newBuilder().setVersion(version)
                .setKeyValue(com.google.protobuf.ByteString.copyFrom(filled(size, 5))).build().toByteArray();
        return new ProtoKeySerialization(url, of(encoded), prefix, id);
    }

    @Test
    public void aesGcmKeysParseFromTheirSerialization() throws Exception {
        String url = "type.googleapis.com/google.crypto.tink.AesGcmKey";
        // A 16-byte TINK key keeps its bytes and its id of 7. RAW maps to NO_PREFIX and LEGACY to
        // CRUNCHY, and key sizes 16, 32 and 24 are all accepted.
        AesGcmKeyBuilder.Key key = (AesGcmKeyBuilder.Key) AdUtils.primary.parseKey(serialization(url, 0, 16, KeyOutputPrefix.TINK, 7));
        assertEquals(new AesGcmParameters(16, OutputPrefixType.TINK), key.getParameters());
        assertArrayEquals(filled(16, 5), key.keyBytes.toByteArray());
        assertEquals(Integer.valueOf(7), key.idRequirement);
        assertEquals(new AesGcmParameters(32, OutputPrefixType.NO_PREFIX),
                ((AesGcmKeyBuilder.Key) AdUtils.primary.parseKey(serialization(url, 0, 32, KeyOutputPrefix.RAW, null))).getParameters());
        assertEquals(new AesGcmParameters(24, OutputPrefixType.CRUNCHY),
                ((AesGcmKeyBuilder.Key) AdUtils.primary.parseKey(serialization(url, 0, 24, KeyOutputPrefix.LEGACY, 1))).getParameters());

        // The failures differ by cause. A wrong type URL throws IllegalArgumentException, and a
        // 20-byte key throws InvalidAlgorithmParameterException. Version 1 and an unknown prefix
        // throw GeneralSecurityException, each with its own message, and bytes that are not a
        // valid proto give the generic parse message.
        assertThrows(IllegalArgumentException.class, () -> AdUtils.primary.parseKey(serialization("other", 0, 16, KeyOutputPrefix.TINK, 1)));
        assertEquals("Only version 0 keys are accepted", assertThrows(GeneralSecurityException.class,
                () -> AdUtils.primary.parseKey(serialization(url, 1, 16, KeyOutputPrefix.TINK, 1))).getMessage());
        assertThrows(InvalidAlgorithmParameterException.class, () -> AdUtils.primary.parseKey(serialization(url, 0, 20, KeyOutputPrefix.TINK, 1)));
        assertEquals("Unable to parse OutputPrefixType: 0", assertThrows(GeneralSecurityException.class,
                () -> AdUtils.primary.parseKey(serialization(url, 0, 16, KeyOutputPrefix.UNKNOWN_PREFIX, 1))).getMessage());
        assertEquals("Parsing AesGcmKey failed", assertThrows(GeneralSecurityException.class,
                () -> AdUtils.primary.parseKey(new ProtoKeySerialization(url, of(new byte[]{0x12, 9}), KeyOutputPrefix.TINK, 1))).getMessage());
    }
}
