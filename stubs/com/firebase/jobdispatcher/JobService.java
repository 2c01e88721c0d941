/*
 * Stand-in for the job dispatcher's JobService, which is not served here: a plain Service whose
 * subclasses do the job's work in onStartJob and answer onStopJob.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        // Null in this stub, while the real JobService returns a binder for the dispatcher.
        return null;
    }
}
