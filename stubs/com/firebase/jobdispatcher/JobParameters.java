/* Stand-in for the job dispatcher's description of a job, which is not served here. */
package com.firebase.jobdispatcher;

/**
 * This declares none of the real interface's methods, such as getTag.
 */
public interface JobParameters {
}
