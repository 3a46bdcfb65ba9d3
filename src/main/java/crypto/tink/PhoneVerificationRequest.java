/*
 * Pairs a phone number with its verification code; both are final and unchecked.
 */
package crypto.tink;

/** Signs in with a phone number and the code sent to it. */
public final class PhoneVerificationRequest {
    public final String phoneNumber;
    public final String code;

    public PhoneVerificationRequest(String phoneNumber, String code) {
        this.phoneNumber = phoneNumber;
        this.code = code;
    }
}
