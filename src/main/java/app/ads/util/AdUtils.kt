/*
 * Gathers unrelated static helpers in the companion object, with AdUtils instances acting as a
 * flag supplier, a key parser and a task continuation. The collection helpers copy elements into
 * arrays, taking the reported size only as a first guess and resizing to what the iterator
 * actually yields. The ad helpers share process-wide state only through the AdDebugLogging lock
 * and its updateStarted latch; each other call stands on its own. parseKey turns a
 * proto-serialized AES-GCM key into a built key and calls convertVariant to map the output prefix.
 * then only logs a failed settings task.
 */
package app.ads.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings
import android.util.Log
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel
import com.google.android.gms.internal.ads.ActivityStarter
import com.google.android.gms.internal.ads.AdDebugLogUpdater
import com.google.android.gms.internal.ads.AdDebugLogging
import com.google.android.gms.internal.ads.AdFlag
import com.google.android.gms.internal.ads.AdOverlayLauncher
import com.google.android.gms.internal.ads.AdsLog
import com.google.android.gms.internal.ads.AdsServices
import com.google.android.gms.internal.ads.AdsTasks
import com.google.android.gms.internal.ads.BooleanFlag
import com.google.android.gms.internal.ads.ListenerCall
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import crypto.tink.AesGcmParameters
import crypto.tink.ExtensionRegistry
import crypto.tink.KeyDataProto
import crypto.tink.KeyOutputPrefix
import crypto.tink.OutputPrefixType
import crypto.tink.AesGcmKeyBuilder
import crypto.tink.AesGcmProtoSerialization
import crypto.tink.InvalidProtocolBufferException
import crypto.tink.KeyParser
import crypto.tink.ProtoKeySerialization
import crypto.tink.SecretBytes
import crypto.tink.Serialization
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Predicate

        /**
         * One class serves as AdFlagSupplier, as a Tasks Continuation and as KeyParser; primary
         * and secondary are two separate instances of it.
         */
        open class AdUtils : AdFlagSupplier, Continuation<Void?, Any?>,
KeyParser {
                companion object {
                    @JvmField
                    val primary = AdUtils()
                    @JvmField
                    val secondary = AdUtils()
                    @JvmField
                    val EMPTY = arrayOfNulls<Any>(0)

                    /**
                     * Wraps the exception in Result.Failure so it can be passed around as a plain
                     * value.
                     */
                    @Suppress("INVISIBLE_REFERENCE")
                    @JvmStatic
                    fun failure(exception: Throwable): Any =
                        Result.Failure(exception)
                    /**
                     * Rethrows the exception of a Result.Failure value; any other value, including null,
                     * passes through without effect.
                     */
                    @Suppress("INVISIBLE_REFERENCE")
                    @JvmStatic
                    fun throwIfFailed(o: Any?) {
                        if (o is Result.Failure) {
                            throw o.exception
                        }
                    }
                    /**
                     * Copies the collection's elements into a new Object array. size only sets the
                     * first allocation: if the iterator yields more elements the array grows, and
                     * if it yields fewer the result is trimmed, so the length always equals the
                     * number of elements actually read.
                     */
                    @JvmStatic
                    fun toObjectArray(collection: Collection<Any?>): Array<Any?> {
                        val size = collection.size
                        if (size == 0)
                            return EMPTY
                        val it = collection.iterator()
                        // Reached when size was positive but the iterator has nothing to give, for
                        // example after a concurrent removal; the shared empty array is returned
                        // here as well.
                        if (!it.hasNext()) return EMPTY
                        var result = arrayOfNulls<Any>(size)
                        var i = 0
                        while (true) {
                            result[i++] = it.next()
                            if (i >= result.size) {
                                if (!it.hasNext()) {
                                    return result
                                }
                                // The array grows by about half: with i = 4 the new size is (4 * 3
                                // + 1) ushr 1 = 6. If i * 3 + 1 overflows, the result is no larger
                                // than i, so the size is capped at Int.MAX_VALUE - 2. At that cap
                                // there is no room left to grow, and OutOfMemoryError is thrown.
                                var newSize = i * 3 + 1 ushr 1
                                if (newSize <= i) {
                                    // overflow
                                    if (i >= Int.MAX_VALUE - 2) {
                                        throw OutOfMemoryError()
                                    }
                                    newSize = Int.MAX_VALUE - 2
                                }
                                result = result.copyOf(newSize)
                            } else if (!it.hasNext()) {
                                // Fewer elements than expected: with size 5 and only 3 elements, a
                                // 3-slot copy is returned.
                                return result.copyOf(i)
                            }
                        }
                    }
                    /**
                     * Calls the hidden android.os.SystemProperties.get(String) through reflection.
                     * A missing class or method, or a failed call, is swallowed and gives null.
                     */
                    @JvmStatic
                    fun getSystemProperty(key: String): String? {
                        try {
                            val cls = Class.forName("android.os.SystemProperties")
                            val invoke = cls.getDeclaredMethod("get", String::class.java)
                                .invoke(null, key)
                            // A non-null result that is not a String also falls through to null.
                            if (invoke != null && String::class.java.isAssignableFrom(invoke.javaClass)) {
                                return invoke as String
                            }
                        } catch (e: Exception) {
                        }
                        return null
                    }
                    /**
                     * Follows the java.util.Collection.toArray(T[]) contract. If the given array
                     * is large enough, it is filled in place; otherwise a new array with the same
                     * component type is allocated. When the given array has room left over, the
                     * slot after the last element is set to null.
                     */
                    @Suppress("UNCHECKED_CAST")
                    @JvmStatic
                    fun toTypedArray(collection: Collection<Any?>, array: Array<Any?>): Array<Any?> {
                        val size = collection.size
                        var result: Array<Any?>
                        // With no elements, the given array is returned and its first slot, if
                        // any, is nulled to mark the end.
                        if (size == 0) {
                            if (array.isNotEmpty()) {
                                array[0] = null
                            }
                            return array
                        } else {
                            val it = collection.iterator()
                            if (!it.hasNext()) {
                                if (array.isNotEmpty()) {
                                    array[0] = null
                                }
                                return array
                            }
                            // A new array is created through reflection so the caller's element
                            // type survives; for example, a String[] argument yields a String[]
                            // result.
                            result = if (size <= array.size) {
                                array
                            } else {
                                java.lang.reflect.Array.newInstance(
                                    array.javaClass.componentType,
                                    size
                                ) as Array<Any?>
                            }
                            var i = 0
                            while (true) {
                                result[i++] = it.next()
                                if (i >= result.size) {
                                    if (!it.hasNext()) {
                                        return result
                                    }
                                    // Same growth and overflow cap as in toObjectArray.
                                    // Array.copyOf keeps the runtime component type of the array
                                    // it copies.
                                    var newSize = i * 3 + 1 ushr 1
                                    if (newSize <= i) {
                                        // overflow
                                        if (i >= Int.MAX_VALUE - 2) {
                                            throw OutOfMemoryError()
                                        }
                                        newSize = Int.MAX_VALUE - 2
                                    }
                                    result = result.copyOf(newSize)
                                } else if (!it.hasNext()) {
                                    // The caller's array had spare room: with length 5 and 3
                                    // elements, array[3] becomes null and that same array is
                                    // returned.
                                    if (result == array) {
                                        array[i] = null // null-terminate
                                        return array
                                    }
                                    // A newly allocated or grown array is trimmed to exactly i
                                    // elements instead of being null-terminated.
                                    return result.copyOf(i)
                                }
                            }
                        }
                    }
                    /**
                     * Converts seconds counted from 1904-01-01 into a Date, first shifting to the
                     * Unix epoch and then scaling to milliseconds. For example, macTime 2082844800
                     * becomes 0 seconds, which is 1970-01-01T00:00:00Z.
                     */
                    @JvmStatic
                    fun dateFromMacTime(macTime: Long): Date {
                        // seconds between 1904-01-01 and 1970-01-01
                        val seconds = macTime + -2082844800L
                        return Date(seconds * 1000)
                    }

                    /**
                     * Does nothing unless BooleanFlag.AD_DEBUG_LOGGING_UPDATE is on, developer
                     * settings are on and AdDebugLogging.updateStarted is false; it then sets
                     * updateStarted under the lock, so the update starts once. An absent setting
                     * reads as 0, meaning off.
                     */
                    @JvmStatic
                    fun updateAdDebugLogging(context: Context) {
                        AdDebugLogging.LOCK // forces class initialization
                        if (!(BooleanFlag.AD_DEBUG_LOGGING_UPDATE.get() as Boolean)) {
                            return
                        }

                        // If reading the setting throws, the method returns before updateStarted
                        // is set, so a later call can try again.
                        val isDevModeOn: Boolean = try {
                            Settings.Global.getInt(
                                context.getContentResolver(),
                                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                                0
                            ) != 0
                        } catch (ex: Exception) {
                            AdsLog.warn("Fail to determine debug setting.", ex)
                            return
                        }

                        if (!isDevModeOn) {
                            return
                        }

                        // The check and the set happen in one synchronized block, so two threads
                        // cannot both pass. Nothing here clears updateStarted again.
                        synchronized(AdDebugLogging.LOCK) {
                            if (AdDebugLogging.updateStarted) {
                                return
                            }
                            AdDebugLogging.updateStarted = true
                        }
                        // The update runs outside the lock. Its Task is not awaited;
                        // AdsTasks.logFailure is handed the Task, tagged with the method name.
                        val m = AdDebugLogUpdater(context).updateEnablement()
                        AdsLog.info("Updating ad debug logging enablement.")
                        AdsTasks.logFailure(m, "AdDebugLogUpdater.updateEnablement")
                    }

                                /**
                                 * If parcel.overlayType is 4 and parcel.webView is null, no activity is
                                 * started. AdOverlayLauncher.launch is called instead. Otherwise the
                                 * parcel is sent to AdActivity inside a Bundle.
                                 */
                                @JvmStatic
                                fun launchAdOverlay(
                                    context: Context,
                                    parcel: AdOverlayInfoParcel,
                                    shouldCallOnOverlayOpened: Boolean,
                                ) {
                                    if (parcel.overlayType == 4
                                        && parcel.webView == null
                                    ) {
                                        // Both listeners are called before the launch; safe calls
                                        // skip either one when it is null.
                                        parcel.clickListener?.onAdClicked()
                                        parcel.openedListener?.onOpened()

                                        val activity = parcel.activityHolder.getActivity()
                                        val properties = parcel.properties
                                        // The activity from parcel.activityHolder is used only
                                        // when properties.useActivity is set and that activity
                                        // exists; otherwise the caller's context is used.
                                        val launcherContext: Context =
                                            if (properties != null && properties.useActivity && activity != null) {
                                                activity
                                            } else {
                                                context
                                            }

                                        AdsServices.INSTANCE.overlayLauncher
                                        AdOverlayLauncher.launch(
                                            launcherContext,
                                            properties,
                                            parcel.launchListener,
                                            properties?.extra,
                                        )
                                        return
                                    }

                                    // The AdActivity component is resolved by class name within
                                    // the caller's package, so context decides which app's
                                    // activity is started.
                                    val intent = Intent()
                                    intent.setClassName(context, "com.google.android.gms.ads.AdActivity")
                                    intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar",
                                        parcel.version.useClientJar)

                                    // Set up the bundle shipment of the AdOverlayInfoParcel instance.
                                    intent.putExtra("shouldCallOnOverlayOpened", shouldCallOnOverlayOpened)
                                    // The parcel is nested in a one-entry Bundle, which is then
                                    // stored as an extra under the same key the Bundle uses for
                                    // the parcel.
                                    val bundle = Bundle(1)
                                    bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", parcel)
                                    intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle)

                                    // Starting an activity from a non-Activity context without
                                    // FLAG_ACTIVITY_NEW_TASK throws
                                    // AndroidRuntimeException.
                                    if (context !is Activity) {
                                        // We're starting the AdActivity out of the normal flow, we need to specify that a new task
                                        // should be created.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }

                                    AdsServices.INSTANCE.activityStarter
                                    ActivityStarter.startActivity(context, intent)
                                }

                    // Passes the referenced listener to the callback, logging failures of the call.
                    @JvmStatic
                    fun invokeListener(reference: AtomicReference<*>, callback: ListenerCall) {
                        // An empty reference does nothing. Only RemoteException and
                        // NullPointerException are caught; any other exception from the callback
                        // reaches the caller.
                        val listener = reference.get() ?: return
                        try {
                            callback.call(listener)
                        } catch (e: RemoteException) {
                            AdsLog.error("#007 Could not call remote method.", e)
                        } catch (e: NullPointerException) {
                            AdsLog.warn("NullPointerException occurs when invoking a method from a delegating listener.", e)
                        }
                    }

                    // Removes the matching elements after indexEnd, then every element in [indexStart, indexEnd).
                    @JvmStatic
                    fun removeIfInRange(list: MutableList<Any?>, predicate: Predicate<Any?>, indexStart: Int, indexEnd: Int) {
                        // Walking from the end means each removeAt leaves the indices still to
                        // visit unchanged. The element at indexEnd is neither tested nor removed.
                        // For example, [a, b, c, d, e, f] with start 1, end 3 and a predicate
                        // matching only f ends as [a, d, e].
                        var j = list.size
                        while (--j > indexEnd) {
                            if (predicate.test(list[j])) {
                                list.removeAt(j)
                            }
                        }
                        // Removal runs from indexEnd - 1 down to indexStart; with indexEnd <=
                        // indexStart, nothing is removed.
                        var end = indexEnd
                        while (--end >= indexStart) {
                            list.removeAt(end)
                        }
                    }
            }

                    /**
                     * Only the AES-GCM key type URL is accepted; any other URL ends in
                     * IllegalArgumentException. The value is decoded as KeyDataProto and must have
                     * version 0 and a 16, 24 or 32 byte key. The key is then built from that key
                     * size, the mapped output prefix, the key bytes and the serialization's id
                     * requirement.
                     */
                    @Throws(InvalidAlgorithmParameterException::class, GeneralSecurityException::class)
                    override fun parseKey(serialization: Serialization): Any {
                        AesGcmProtoSerialization.TYPE_URL
                        val typedKeyFormat = serialization as ProtoKeySerialization
                        if (typedKeyFormat.typeUrl == "type.googleapis.com/google.crypto.tink.AesGcmKey") {
                            val keyFormat =
                                try {
                                    KeyDataProto.parseFrom(
                                        typedKeyFormat.value,
                                        ExtensionRegistry.EMPTY,
                                    )
                                } catch (e: InvalidProtocolBufferException) {
                                    // Malformed bytes surface to callers as
                                    // GeneralSecurityException, the same type as the version and
                                    // prefix errors.
                                    throw GeneralSecurityException("Parsing AesGcmKey failed")
                                }
                            if (keyFormat.getVersion() != 0) {
                                throw GeneralSecurityException("Only version 0 keys are accepted")
                            }
                            val size = keyFormat.getValue().size()
                            // For example, a 20-byte value fails with "Invalid key size 20; ...".
                            if (size != 16 && size != 24 && size != 32) {
                                throw InvalidAlgorithmParameterException(String.format(
                                    "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                    size))
                            }
                            val keySize: Int? = size
                            val ivSize: Int? = 12
                            val tagSize: Int? = 16
                            // An unknown output prefix throws here, before any key object is
                            // built.
                            val variant = convertVariant(typedKeyFormat.outputPrefix)
                            if (keySize == null) {
                                throw GeneralSecurityException("Key size is not set")
                            }
                            if (ivSize == null) {
                                throw GeneralSecurityException("IV size is not set")
                            }
                            if (tagSize == null) {
                                throw GeneralSecurityException("Tag size is not set")
                            }
                            val parameters = AesGcmParameters(keySize, variant)
                            val builder = AesGcmKeyBuilder()
                            builder.parameters = parameters
                            // The key bytes come from the same getValue() value whose length was
                            // checked above.
                            builder.keyBytes = SecretBytes.copyFrom(keyFormat.getValue().toByteArray())
                            // The id requirement is taken from the serialization as it stands.
                            builder.idRequirement = typedKeyFormat.idRequirement
                            return builder.build()
                        }
                        throw IllegalArgumentException(
                            "Wrong type URL in call to AesGcmParameters.parseParameters")
                    }

                /**
                 * Returns whatever AdFlag.DEFAULT resolves to, resolving it again on every call.
                 */
                override fun getFlagValue(): Any? {
                    AdFlags.FLAG
                    return AdFlag.DEFAULT.resolve().value()
                }

                /**
                 * Maps by ordinal, so reordering the KeyOutputPrefix constants changes the result. Ordinals 2
                 * and 4 both give CRUNCHY; ordinal 0 and any unlisted one throw.
                 */
                private fun convertVariant(
                    outputPrefixType: KeyOutputPrefix,
                ): OutputPrefixType {
                    return when (outputPrefixType.ordinal) {
                        1 -> OutputPrefixType.TINK
                        2, 4 -> OutputPrefixType.CRUNCHY
                        3 -> OutputPrefixType.NO_PREFIX
                        else -> throw GeneralSecurityException(
                            "Unable to parse OutputPrefixType: ${outputPrefixType.getNumber()}")
                    }
                }
                /**
                 * A failed task is logged under the "FirebaseCrashlytics" tag along with its
                 * exception. Because null is returned and nothing is thrown, the continuation's
                 * own task completes successfully with null even after a failure.
                 */
                override fun then(task: Task<Void?>): Any? {
                    if (!task.isSuccessful) {
                        Log.e("FirebaseCrashlytics", "Error fetching settings.", task.exception)
                    }
                    return null
                }
}
