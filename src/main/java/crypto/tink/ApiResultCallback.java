/*
 * The single callback type the backend answers through. Every request ends in exactly one of these
 * two methods.
 */
package crypto.tink;

/** The server's answer to a request: a response object, or an error code. */
public interface ApiResultCallback {
    void onSuccess(Object response);

    void onFailure(String error);
}
