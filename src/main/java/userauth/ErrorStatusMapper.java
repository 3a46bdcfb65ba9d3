/*
 * Maps a server error string to a Status whose code depends on the error's leading code and whose
 * message is the whole string.
 */
package userauth;

import com.google.android.gms.common.api.Status;

/** The Status for a server error code (text up to the first ':'). */
public final class ErrorStatusMapper {
    public static Status toStatus(String error) {
        // Only the trimmed text before the first ':' is matched, so "INVALID_PASSWORD : wrong"
        // gives 17009. A null error or an unknown code falls to 17499.
        String code = error == null ? "" : error.split(":", 2)[0].trim();
        switch (code) {
            case "USER_DISABLED":
                return new Status(17005, error);
            case "INVALID_PASSWORD":
                return new Status(17009, error);
            case "TOO_MANY_ATTEMPTS_TRY_LATER":
                return new Status(17010, error);
            case "EMAIL_NOT_FOUND":
                return new Status(17011, error);
            case "INVALID_ID_TOKEN":
                return new Status(17017, error);
            case "INVALID_CODE":
                return new Status(17044, error);
            default:
                return new Status(17499, error);
        }
    }
}
