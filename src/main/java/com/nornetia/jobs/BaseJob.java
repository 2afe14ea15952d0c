package com.nornetia.jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.nornetia.MyApplication;
import com.nornetia.network.WebServicesModule;
import com.nornetia.network.error.GenericException;
import com.nornetia.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.function.BiFunction;

/**
 * A job of the app's queue: runs its work once on the queue's thread, never persisted nor
 * retried. The work posts the job's outcome on EventBus. Jobs of one group run one at a time, in
 * the order they were added.
 */
public class BaseJob extends Job {
    private static final String TAG = LogUtils.makeLogTag(BaseJob.class);

    public interface Work {
        void run() throws Throwable;
    }

    public interface ServerCall {
        void run() throws GenericException;
    }

    private final transient Work mWork;

    protected BaseJob(Work work) {
        this(null, work);
    }

    protected BaseJob(String group, Work work) {
        super(new Params(1).groupBy(group));
        mWork = work;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        mWork.run();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        LogUtils.LOGE(TAG, "Job " + getClass().getSimpleName() + " failed", throwable);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }

    protected static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    protected static WebServicesModule webServices() {
        return new WebServicesModule();
    }

    /**
     * Runs a server call; gives null when it succeeded, else its failure.
     */
    protected static GenericException call(ServerCall call) {
        try {
            call.run();
            return null;
        } catch (GenericException e) {
            LogUtils.LOGE(TAG, "Server call failed: " + e.getStatusCode() + " " + e.getMessage(), e);
            return e;
        }
    }

    /**
     * The work of a favorite job: marks the item of this type and id as a favorite of the user,
     * or no more, then posts the add or the remove event made from the id and the success.
     */
    protected static Work setFavorite(String type, long id, boolean favorite, long userTargetId,
                                      BiFunction<Long, Boolean, Object> addEvent, BiFunction<Long, Boolean, Object> removeEvent) {
        return () -> {
            boolean isSuccessful = call(() -> webServices().provideRestApiBrowse().setFavorite(type, Long.toString(id), favorite, userTargetId)) == null;
            post((favorite ? addEvent : removeEvent).apply(id, isSuccessful));
        };
    }

    protected static void add(Job job) {
        MyApplication.getInstance().getJobManager().addJobInBackground(job);
    }
}
