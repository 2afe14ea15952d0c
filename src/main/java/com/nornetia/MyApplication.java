/*
 * Keeps the running Application reachable from static code and, when created, builds the app-wide
 * DataHolder and the JobManager that every job is added to. getInstance gives null until onCreate
 * has run.
 */
package com.nornetia;

import android.app.Application;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

/**
 * The app's Application: holds the background job queue and the app-wide data holder.
 */
public class MyApplication extends Application {
    private static MyApplication sInstance;

    private JobManager mJobManager;
    private DataHolder mDataHolder;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mDataHolder = new DataHolder();
        // The queue uses the default configuration, built on this application context.
        mJobManager = new JobManager(new Configuration.Builder(this).build());
    }

    public JobManager getJobManager() {
        return mJobManager;
    }

    public DataHolder getDataHolder() {
        return mDataHolder;
    }
}
