package com.nornetia.ui.codereader;

import android.content.Intent;
import android.os.Bundle;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.ui.generic.ItemNameActivity;

/**
 * Scans a code, for instance a food's barcode for a meal of the diary: shows its title.
 */
public class CodeReaderActivity extends ItemNameActivity {

    public enum ScanType {
        FOOD_MAIN
    }

    public static Bundle createBundle(ScanType scanType, Bundle parameters, long uniqueId) {
        return createNameBundle(MyApplication.getInstance().getString(R.string.scan_barcode));
    }

    public static Intent newInstance(Bundle extras) {
        return newIntent(CodeReaderActivity.class, extras);
    }
}
