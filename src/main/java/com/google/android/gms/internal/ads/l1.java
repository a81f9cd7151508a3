package com.google.android.gms.internal.ads;

import android.net.Uri;
import android.os.IInterface;

public interface l1 extends IInterface {
    double v0();

    int getWidth();

    int getHeight();

    Uri v();

    c.b.b.c.c.a_2 T1();
}
