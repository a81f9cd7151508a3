/*
 * Declares two accessors: u returns a String and S returns an int.
 */
package com.google.android.gms.ads.u;

public interface b_2 {
    String u();

    int S();
}
