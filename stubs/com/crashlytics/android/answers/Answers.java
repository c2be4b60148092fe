// Stand-in for Crashlytics Answers (analytics): logged events are only written to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public final class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logLogin(LoginEvent event) {
        Log.i("Answers", "logLogin " + event);
    }
}
