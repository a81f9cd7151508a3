// Stand-in for the measurement core behind com.google.android.gms.measurement.a.a_2 (an analytics service, not
// rebuilt): a plain in-memory store of what it is given, with no network and no upload.
package c.b.b.c.e.e;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class zc {
    private static zc instance;

    private final String appId;
    private final String appName;
    private final String instanceId = UUID.randomUUID().toString();
    private final Map<String, Map<String, Object>> userProperties = new HashMap<>();
    // conditional user properties by their "name"; each bundle also holds "origin" and "value"
    private final Map<String, Bundle> conditionalProperties = new LinkedHashMap<>();
    private final List<Bundle> events = new ArrayList<>();
    private final Set<String> openExposures = new HashSet<>();
    private long lastEventId;
    private String screenName;
    private String screenClass;

    private zc(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public static zc a(Context context) {
        return a(context, null, null, null, null);
    }

    /** One core a process: the first call's app id and name stay; an event name logs that event. */
    public static synchronized zc a(Context context, String appId, String appName, String eventName, Bundle bundle) {
        if (instance == null) {
            instance = new zc(appId, appName);
        }
        if (eventName != null) {
            instance.a(appId, eventName, bundle);
        }
        return instance;
    }

    public a_2 a() {
        return new a_2(this);
    }

    public synchronized long d() {
        return ++lastEventId;
    }

    public synchronized List<Bundle> a(String origin, String namePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalProperties.values()) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && property.getString("name", "").startsWith(namePrefix == null ? "" : namePrefix)) {
                found.add(new Bundle(property));
            }
        }
        return found;
    }

    /** Names that start with "_" are internal and come back only when asked for. */
    public synchronized Map<String, Object> a(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        for (Map.Entry<String, Object> property : userProperties.getOrDefault(origin, new HashMap<>()).entrySet()) {
            String name = property.getKey();
            if (name.startsWith(namePrefix == null ? "" : namePrefix) && (includeInternal || !name.startsWith("_"))) {
                found.put(name, property.getValue());
            }
        }
        return found;
    }

    public synchronized void a(String origin, String name, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("origin", origin);
        event.putString("name", name);
        events.add(event);
    }

    public synchronized void a(Activity activity, String name, String screenClass) {
        this.screenName = name;
        this.screenClass = screenClass != null ? screenClass : activity.getClass().getSimpleName();
    }

    /** Opens the exposure of the named unit; b(String) closes it. */
    public synchronized void a(String name) {
        openExposures.add(name);
    }

    public synchronized void b(String name) {
        openExposures.remove(name);
    }

    /** A null value removes the property. */
    public synchronized void a(String origin, String name, Object value) {
        Map<String, Object> properties = userProperties.computeIfAbsent(origin, key -> new HashMap<>());
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public void a(Bundle conditionalUserProperty) {
        a(conditionalUserProperty, false);
    }

    /** Sets the conditional user property and, when asked, returns the one it replaced, or null. */
    public synchronized Bundle a(Bundle conditionalUserProperty, boolean returnReplaced) {
        Bundle replaced = conditionalProperties.put(conditionalUserProperty.getString("name"), new Bundle(conditionalUserProperty));
        return returnReplaced ? replaced : null;
    }

    /** Clears the named conditional user property. */
    public synchronized void b(String name, String clearEventName, Bundle clearEventParams) {
        conditionalProperties.remove(name);
    }

    /** How many user properties the origin holds. */
    public synchronized int c(String origin) {
        return userProperties.getOrDefault(origin, new HashMap<>()).size();
    }

    public synchronized String c() {
        return screenName;
    }

    public synchronized String e() {
        return screenClass;
    }

    public String f() {
        return instanceId;
    }

    public String g() {
        return appId;
    }

    public String b() {
        return appName;
    }
}
