// Stand-in for Fast Android Networking (not served by the registry): the error handed to every onError.
package com.androidnetworking.error;

/**
 * A failed request. For an error status (400 and above) the code is the HTTP status and the body
 * is the response body, with detail {@link #DETAIL_RESPONSE_ERROR}. When no answer came the code is
 * 0 and the detail is {@link #DETAIL_CONNECTION_ERROR}; when the answer could not be parsed the code
 * is 0, the detail is {@link #DETAIL_PARSE_ERROR} and the body is the text that failed.
 */
public class ANError extends Exception {

    public static final String DETAIL_CONNECTION_ERROR = "connectionError";
    public static final String DETAIL_PARSE_ERROR = "parseError";
    public static final String DETAIL_RESPONSE_ERROR = "responseError";

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(int errorCode, String errorBody, String errorDetail, Throwable cause) {
        super(errorCode != 0 ? errorDetail + " (HTTP " + errorCode + ")" : errorDetail, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
