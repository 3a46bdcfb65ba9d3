/*
 * The input for a phone verification. Only verificationPending can change after construction, and
 * it starts as true.
 */
package credentials;

/** A phone number's verification: its session and the code the user typed. */
public final class PhoneCredential {
    public final String phoneNumber;
    public final String code;
    public boolean verificationPending = true;

    public PhoneCredential(String phoneNumber, String code) {
        this.phoneNumber = phoneNumber;
        this.code = code;
    }
}
