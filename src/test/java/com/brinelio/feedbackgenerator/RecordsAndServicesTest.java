/*
 * Checks DatabaseHelper's customer table through its add, list, update and delete calls, and the
 * two services that the manifest declares. Each service is found by resolving its action through
 * the package manager and then created with Robolectric. Its work is checked through the log lines
 * that ShadowLog captured.
 */
package com.brinelio.feedbackgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.firebase.jobdispatcher.JobParameters;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DatabaseHelper's customer records and the two services of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class RecordsAndServicesTest {

    /**
     * Reads every row of showData as six strings, id first, and closes the cursor.
     */
    private static List<List<String>> rows(DatabaseHelper db) {
        List<List<String>> rows = new ArrayList<>();
        Cursor c = db.showData();
        while (c.moveToNext()) {
            rows.add(Arrays.asList(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
        }
        c.close();
        return rows;
    }

    /** Resolves the action through the manifest and creates the service as the host does. */
    private static Service serviceFor(String action) throws Exception {
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(intent, 0);
        // Exactly one service in this package must answer the action.
        assertEquals(1, found.size());
        Class<? extends Service> type = Class.forName(found.get(0).serviceInfo.name).asSubclass(Service.class);
        return Robolectric.buildService(type, intent).create().get();
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches the whole message, not a prefix.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void customerRecordsAreAddedListedUpdatedAndDeleted() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.addData("Ann", "ann@example.com", "1 Main St", "555", "More chairs"));
        assertTrue(db.addData("Bob", "bob@example.com", "2 High St", "777", ""));
        // Ids are assigned from 1 in insertion order, and an empty suggestion comes back as an
        // empty string.
        assertEquals(Arrays.asList(
                Arrays.asList("1", "Ann", "ann@example.com", "1 Main St", "555", "More chairs"),
                Arrays.asList("2", "Bob", "bob@example.com", "2 High St", "777", "")), rows(db));

        assertTrue(db.updateData("2", "Robert", "rob@example.com", "3 Low St", "888", "Faster"));
        assertEquals(Arrays.asList("2", "Robert", "rob@example.com", "3 Low St", "888", "Faster"), rows(db).get(1));

        // deleteProduct answers the number of rows removed: 1 the first time, and 0 once the id is
        // gone.
        assertEquals(Integer.valueOf(1), db.deleteProduct("1"));
        assertEquals(Integer.valueOf(0), db.deleteProduct("1"));
        assertEquals(1, rows(db).size());
        assertEquals("Robert", rows(db).get(0).get(1));
    }

    @Test
    public void tokenRefreshLogsTheInstanceIdToken() throws Exception {
        FcmCloud service = (FcmCloud) serviceFor("com.google.firebase.INSTANCE_ID_EVENT");
        service.onTokenRefresh();
        // The token is random per run, so the expected message is built from the same shared
        // instance.
        assertTrue(logged("ContentValues", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void scheduledJobLogsAndAnswersFalse() throws Exception {
        MyJobService service = (MyJobService) serviceFor("com.firebase.jobdispatcher.ACTION_EXECUTE");
        // An empty anonymous implementation is enough, because the interface here declares no
        // methods.
        JobParameters job = new JobParameters() { };
        // In the job dispatcher's contract, false means no work is left running once onStartJob
        // returns.
        assertFalse(service.onStartJob(job));
        assertTrue(logged("MyJobService", "Performing long running task in scheduled job"));
        // false from onStopJob asks the dispatcher not to retry the job.
        assertFalse(service.onStopJob(job));
    }
}
