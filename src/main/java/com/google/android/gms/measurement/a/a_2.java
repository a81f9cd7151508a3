/*
 * Wraps a zc instance and forwards every call to it, returning its results unchanged, so this
 * class adds no state or checks of its own. The static factories obtain a zc from a Context and
 * take the a_2 it returns. The names of the instance methods do not match the delegate methods
 * they call, so check each body before changing one.
 */
package com.google.android.gms.measurement.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import c.b.b.c.e.e.zc;

import java.util.List;
import java.util.Map;

public class a_2 {
    private final zc a;

    public a_2(zc delegate) {
        this.a = delegate;
    }

    /**
     * Both factories return whatever zc's a() yields; this class does not cache it.
     */
    public static a_2 a(Context context) {
        return zc.a(context).a();
    }

    public static a_2 a(Context context, String appId, String appName, String eventName, Bundle bundle) {
        return zc.a(context, appId, appName, eventName, bundle).a();
    }

    public long a() {
        return this.a.d();
    }

    public List<Bundle> a(String origin, String propertyName) {
        return this.a.a(origin, propertyName);
    }

    public Map<String, Object> a(String origin, String name, boolean userPropertyEnabled) {
        return this.a.a(origin, name, userPropertyEnabled);
    }

    /**
     * b with two Strings and a Bundle calls the delegate's a, while the overload a with two
     * Strings and a Bundle calls the delegate's b.
     */
    public void b(String origin, String name, Bundle eventBundle) {
        this.a.a(origin, name, eventBundle);
    }

    public void a(Activity activity, String screenName, String screenClass) {
        this.a.a(activity, screenName, screenClass);
    }

    public void a(String name) {
        this.a.a(name);
    }

    public String b() {
        return this.a.g();
    }

    public void a(String origin, String name, Object value) {
        this.a.a(origin, name, value);
    }

    public void c(Bundle conditionalUserProperty) {
        this.a.a(conditionalUserProperty);
    }

    public void b(String minimumSessionDuration) {
        this.a.b(minimumSessionDuration);
    }

    /**
     * Goes to the delegate's b, not a, even though the parameters look the same as those of
     * b(String, String, Bundle) above.
     */
    public void a(String name, String params, Bundle origin) {
        this.a.b(name, params, origin);
    }

    /**
     * a(Bundle) and b(Bundle) call the same delegate method, passing false and true. Only the true
     * form hands back a Bundle.
     */
    public void a(Bundle conditionalUserProperty) {
        this.a.a(conditionalUserProperty, false);
    }

    public int c(String origin) {
        return this.a.c(origin);
    }

    public String c() {
        return this.a.c();
    }

    public String d() {
        return this.a.f();
    }

    public Bundle b(Bundle conditionalUserProperty) {
        return this.a.a(conditionalUserProperty, true);
    }

    public String e() {
        return this.a.e();
    }

    public String f() {
        return this.a.b();
    }
}
