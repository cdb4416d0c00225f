/*
 * Runs a background chat sync through Android's JobScheduler. schedule registers the job under a
 * fixed id with a network requirement, and the system later calls onStartJob. A logged-in user
 * gets a sync through handleJobStart; otherwise the job finishes at once. The sync's success path,
 * its error path and the logged-out case all end in finishJob, so the system can release the job.
 */
package com.cybenex.jobScheduler;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import app.chat.messages.ChatSync;
import app.prefs.JalleRelPrefs;

import com.cybenex.util.Utilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class JobServiceChatMessageSync extends JobService {
  /**
   * Fixed id: scheduling again with the same id replaces any pending job with that id instead of
   * queueing a second one.
   */
  public static final int JOB_ID = 8001;

  public JobParameters jobParams;

  /** Schedules the chat's background sync, once a network is there (the app went to the background). */
  public static void schedule(Context context) {
    try {
      JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      if (scheduler != null) {
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, JobServiceChatMessageSync.class))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .build();
        scheduler.schedule(job);
      }
    } catch (Exception e) {
      // Scheduling failures are only logged, so callers never get an exception from schedule.
      Utilities.Log(e);
    }
  }

  public final void finishJob(JobParameters jobParameters) {
    if (jobParameters != null) {
      // false tells the system not to reschedule, so a failed sync is not retried by this job.
      jobFinished(jobParameters, false);
    }
  }

  @Override
  public boolean onStartJob(JobParameters params) {
    jobParams = params;
    if (JalleRelPrefs.isUserLoggedIn) {
      handleJobStart(params);
    } else
      finishJob(jobParams);
    // true means the work continues asynchronously and is ended by jobFinished, not by this
    // return.
    return true;
  }

  /** Syncs the chat list's rooms through ChatSync, then the job is done (also when the sync failed). */
  public final void handleJobStart(JobParameters jobParameters) {
    ChatSync.getInstance().sync(getApplicationContext(), 0)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> finishJob(jobParameters), throwable -> {
          Utilities.Log(throwable);
          finishJob(jobParameters);
        });
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    // false: if the system stops the job early it is dropped, not rescheduled.
    return false;
  }
}
