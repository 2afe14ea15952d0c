package com.nornetia.provider.dao;

import com.nornetia.MyApplication;

import java.io.File;

/**
 * The file that keeps the ChipSea scale connector of the last list that held one.
 */
public class DaoChipSeaScale {
    private static final String FILE_NAME = "chipsea_scale.json";

    public File getFile() {
        return new File(MyApplication.getInstance().getFilesDir(), FILE_NAME);
    }
}
