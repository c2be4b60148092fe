// Stand-in for the Judo payment SDK's RegisterCardActivity (billing): no card can be registered here, so it
// finishes at once answering declined (result code 2, no receipt).
package com.talrono;

import android.app.Activity;
import android.os.Bundle;

public class RegisterCardActivity extends Activity {

    public static final int RESULT_DECLINED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_DECLINED);
        finish();
    }
}
