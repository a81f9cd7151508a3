/*
 * Drives one a_2 instance, obtained from the Robolectric application, through a fixed sequence of
 * calls, and checks each answer by equality or by size.
 */
package com.google.android.gms.measurement.a;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

    /**
     * Every call builds a new Bundle with origin "app", so the Bundles passed at the two calls
     * below share no state.
     */
    private static Bundle property(String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", "app");
        bundle.putString("name", name);
        bundle.putString("value", value);
        return bundle;
    }

    @Test
    public void whatIsSetComesBackThroughTheWrapper() {
        a_2 measurement = a_2.a(RuntimeEnvironment.getApplication());

        measurement.a("app", "level", (Object) 3);
        measurement.a("app", "_internal", (Object) "x");
        assertEquals(Collections.singletonMap("level", 3), measurement.a("app", "", false));
        assertEquals(2, measurement.a("app", "", true).size());
        assertEquals(2, measurement.c("app"));

        measurement.c(property("vip", "yes"));
        assertEquals("yes", measurement.b(property("vip", "no")).getString("value"));
        List<Bundle> found = measurement.a("app", "v");
        assertEquals(1, found.size());
        assertEquals("no", found.get(0).getString("value"));
        // Null arguments are passed here, and the next assertion expects no Bundle for the prefix
        // "v" afterwards.
        measurement.a("vip", null, null);
        assertEquals(0, measurement.a("app", "v").size());

        // get() without setup() returns the activity before any of its lifecycle callbacks have
        // run.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        measurement.a(activity, "Lobby", null);
        assertEquals("Lobby", measurement.c());
        // The expected value is the simple class name of the plain Activity built above.
        assertEquals("Activity", measurement.e());
    }
}
