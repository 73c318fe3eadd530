// Stand-in for AdTiming's AdTimingError: an error code and message.
package com.adtiming.mediationsdk.utils.error;

public class AdTimingError {

    private final int errorCode;
    private final String errorMessage;

    public AdTimingError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
