// Stand-in for Crashlytics Answers LoginEvent: the method and outcome of a log-in.
package com.crashlytics.android.answers;

public final class LoginEvent {

    private String mMethod;
    private boolean mSuccess;

    public LoginEvent putMethod(String method) {
        mMethod = method;
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        mSuccess = success;
        return this;
    }

    @Override
    public String toString() {
        return "LoginEvent{method=" + mMethod + ", success=" + mSuccess + "}";
    }
}
