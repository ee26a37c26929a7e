/*
 * Turns a parsed server reply into a typed Volley error. create compares the reply's numeric code
 * with the ErrorCodes table and runs the matching factory. Codes missing from the table fall back
 * to a plain FuzdBaseError, and a zero code yields null, meaning no error. Each error keeps the
 * raw NetworkResponse and the parsed body, and its message comes from the body's text.
 */
package com.fenvitix.messenger.modules.common.network.errors.base;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.modules.common.network.errors.FuzdBadServerResponseError;
import com.fenvitix.messenger.modules.common.network.errors.FuzdEmailAlreadyExistsError;
import com.fenvitix.messenger.modules.common.network.errors.FuzdNoResultsFoundError;
import com.fenvitix.messenger.modules.common.network.errors.FuzdPasswordHasBeenSentError;
import com.fenvitix.messenger.modules.common.network.errors.FuzdPlatformUnsupportedError;
import com.fenvitix.messenger.modules.common.network.errors.FuzdUnknownEmailAddressError;
import com.fenvitix.messenger.modules.common.network.errors.FuzdUserNotLoggedInError;
import com.fenvitix.messenger.modules.common.network.errors.FuzdUserSignedFromAnotherDeviceError;
import com.fenvitix.messenger.modules.auth.errors.FuzdIncorrectEmailPasswordError;
import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

import rx.Observable;
import rx.functions.Func2;

public class FuzdBaseError extends VolleyError {

    /**
     * Parsed body of the reply; it can be null, which getLocalizedMessage turns into an empty
     * message.
     */
    private final FuzdBaseResponse parsedResponse;

    public FuzdBaseError(NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) {
        super(networkResponse);
        this.parsedResponse = parsedResponse;
    }

    public FuzdBaseResponse getParsedResponse() {
        return this.parsedResponse;
    }

    @Override
    public String getLocalizedMessage() {
        return parsedResponse != null ? parsedResponse.text : "";
    }

    /**
     * Maps each known server code to a factory; create scans them in declaration order and uses
     * the first match, so codes must stay unique.
     */
    public enum ErrorCodes {
        /**
         * This factory returns null, but create never reaches it because code 0 is handled before
         * the scan.
         */
        OK(0, (NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) -> null),
        USER_NOT_LOGGED_IN(1, (NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) -> new FuzdUserNotLoggedInError(networkResponse, parsedResponse)),
        EMAIL_ALREADY_EXISTS(5, (NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) -> new FuzdEmailAlreadyExistsError(networkResponse, parsedResponse)),
        INCORRECT_EMAIL_PASSWORD(39, (NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) -> new FuzdIncorrectEmailPasswordError(networkResponse, parsedResponse)),
        UNKNOWN_EMAIL_ADDRESS(29, (NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) -> new FuzdUnknownEmailAddressError(networkResponse, parsedResponse)),
        /**
         * Code 40 is mapped to an error object like the others, so it reaches callers through the
         * error path.
         */
        PASSWORD_HAS_BEEN_SENT_IS_NOT_A_ERROR(40, (NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) -> new FuzdPasswordHasBeenSentError(networkResponse, parsedResponse)),
        USER_SIGNED_FROM_ANOTHER_DEVICE(66, (NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) -> new FuzdUserSignedFromAnotherDeviceError(networkResponse, parsedResponse)),
        NO_RESULTS_FOUND(70, (NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) -> new FuzdNoResultsFoundError(networkResponse, parsedResponse)),
        YOUR_PLATFORM_UNSUPPORTED(72, (NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) -> new FuzdPlatformUnsupportedError(networkResponse, parsedResponse)),
        BAD_SERVER_RESPONSE(51241, (NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) -> new FuzdBadServerResponseError(networkResponse, parsedResponse));

        public final int code;
        /**
         * Takes the raw response and the parsed body and builds the error to report; create reads
         * it when a code matches.
         */
        public Func2<NetworkResponse, FuzdBaseResponse, FuzdBaseError> createError;

        ErrorCodes(int code, Func2<NetworkResponse, FuzdBaseResponse, FuzdBaseError> createErrorFunc) {
            this.code = code;
            this.createError = createErrorFunc;
        }
    }

    /**
     * Returns null when the reply's code is 0 and an error otherwise; fuzdResponse must be
     * non-null, or reading its code throws NullPointerException.
     */
    public static <T extends FuzdBaseResponse> FuzdBaseError create(NetworkResponse networkResponse, T fuzdResponse) {
        FuzdBaseError e = null;

        if (fuzdResponse.code != ErrorCodes.OK.code) {
            // Runs synchronously: toBlocking takes the first matching factory's result, or null if
            // nothing matches; for example, code 70 yields FuzdNoResultsFoundError, while code 12
            // matches nothing.
            e = Observable.from(ErrorCodes.values())

                    .filter(errorCode -> errorCode.code == fuzdResponse.code)

                    .map(errorCode -> errorCode.createError.call(networkResponse, fuzdResponse))

                    .toBlocking().firstOrDefault(null);

            // Unlisted codes such as 12 get a generic FuzdBaseError, so a non-zero code never
            // returns null.
            if (e == null) {
                e = new FuzdBaseError(networkResponse, fuzdResponse);
            }
        }

        return e;
    }

}
