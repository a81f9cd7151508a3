/*
 * Holds seven int constants, s1 through s7, which the static block sets to consecutive values.
 * Nothing in this class reads or changes them.
 */
package com.google.android.gms.ads.r;

public final class a_2 {
    public static final int s1;
    public static final int s2;
    public static final int s3;
    public static final int s4;
    public static final int s5;
    public static final int s6;
    public static final int s7;

    static {
        s1 = 2131624020;
        s2 = 2131624021;
        s3 = 2131624022;
        s4 = 2131624023;
        s5 = 2131624024;
        s6 = 2131624025;
        s7 = 2131624026;
    }
}
