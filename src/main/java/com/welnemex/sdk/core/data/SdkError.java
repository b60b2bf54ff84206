/*
 * Fixed ErrorInfo values, codes 3001 to 3003, for Google One Tap sign-in failures, shared as
 * constants.
 */
package com.welnemex.sdk.core.data;

import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The SDK's own errors.
 */
public class SdkError {

    public static final ErrorInfo ERR_GP_ONETAP_LOGIN_UNKNOWN = new ErrorInfo(3001, "Google One Tap sign-in failed for an unknown reason");
    public static final ErrorInfo ERR_GP_ONETAP_LOGIN_NOT_EXIST = new ErrorInfo(3002, "No Google account is available for One Tap sign-in");
    public static final ErrorInfo ERR_GP_ONETAP_LOGIN_FAILE = new ErrorInfo(3003, "Google One Tap sign-in gave no ID token");
}
