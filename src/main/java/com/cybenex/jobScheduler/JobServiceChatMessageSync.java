package com.cybenex.jobScheduler;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.prefs.JalleRelPrefs;

public class JobServiceChatMessageSync extends JobService {
  public JobParameters jobParams;

  public final void finishJob(JobParameters jobParameters) {
    if (jobParameters != null) {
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
    return true;
  }

  public final void handleJobStart(JobParameters jobParameters) {
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    return false;
  }
}
