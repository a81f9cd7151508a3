/*
 * Declares an IInterface with read-only accessors for a double, a width, a height, a Uri and an
 * IObjectWrapper.
 */
package com.google.android.gms.internal.ads;

import android.net.Uri;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface l1 extends IInterface {
    double v0();

    int getWidth();

    int getHeight();

    Uri v();

    IObjectWrapper T1();
}
