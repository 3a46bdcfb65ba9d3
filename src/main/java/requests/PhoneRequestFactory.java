/*
 * Builds the verification request sent to the server from a phone credential's number and code,
 * passed through unchanged.
 */
package requests;

import credentials.PhoneCredential;
import crypto.tink.PhoneVerificationRequest;

/** The server request for a phone credential. */
public final class PhoneRequestFactory {
    public static PhoneVerificationRequest fromCredential(PhoneCredential credential) {
        return new PhoneVerificationRequest(credential.phoneNumber, credential.code);
    }
}
