package com.nornetia.jobs.util;

import com.google.gson.Gson;
import com.nornetia.jobs.BaseJob;
import com.nornetia.model.generic.ItemConnector;
import com.nornetia.provider.dao.DaoChipSeaScale;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes or deletes a DAO's file on the job queue's thread.
 */
public class ReadWriteFileJob extends BaseJob {

    private ReadWriteFileJob(Work work) {
        super("file", work);
    }

    /**
     * The data is turned into JSON at once, so later changes to it are not written.
     */
    public static void writeFile(DaoChipSeaScale dao, ItemConnector data) {
        String json = new Gson().toJson(data);
        add(new ReadWriteFileJob(() -> {
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(dao.getFile()), StandardCharsets.UTF_8)) {
                writer.write(json);
            }
        }));
    }

    public static void deleteFile(DaoChipSeaScale dao) {
        add(new ReadWriteFileJob(() -> dao.getFile().delete()));
    }
}
