// Stand-in for the Judo payment SDK's RegisterCardActivity (billing): no card can be registered here, so it
// finishes at once answering declined (result code 2, no receipt).
package com.talrono;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrono.model.Receipt;

public class RegisterCardActivity extends Activity {

    public static final int RESULT_DECLINED = 2;

    /**
     * For tests only: when set, the activity answers RESULT_OK with this receipt instead of declining.
     */
    public static Receipt sTestReceipt = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sTestReceipt != null) {
            setResult(RESULT_OK, new Intent().putExtra("TalroNo-receipt", sTestReceipt));
        } else {
            setResult(RESULT_DECLINED);
        }
        finish();
    }
}
