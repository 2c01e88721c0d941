/*
 * Checks the app's start the way a launcher makes it. It asks the package manager which activities
 * in this package answer a MAIN intent in the LAUNCHER category. It then starts each one with
 * Robolectric and requires a view from that screen's own layout to be shown. Questionnaire and
 * ProfileEntry must both be found, and nothing else.
 */
package com.brinelio.feedbackgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The start: the host opens what the manifest's MAIN/LAUNCHER entries name. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherEntriesOpenQuestionnaireAndProfileEntry() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Maps each expected launcher activity to a view of its own layout. An entry not in the
        // map gives null here, which throws when unboxed for findViewById and fails the test.
        Map<String, Integer> screens = new HashMap<>();
        screens.put(Questionnaire.class.getName(), R.id.addBtn);
        screens.put(ProfileEntry.class.getName(), R.id.btnAddData);
        int started = 0;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            String name = info.activityInfo.name;
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    new Intent(main).setClassName(info.activityInfo.packageName, name)).setup().get();
            View shown = activity.findViewById(screens.get(name));
            assertTrue(name, shown.isShown());
            System.out.println("Started " + name + ", showing " + activity.getTitle());
            started++;
        }
        // Together with the map lookup, this requires exactly the two expected entries, since a
        // missing one leaves the count short.
        assertEquals(screens.size(), started);
    }
}
