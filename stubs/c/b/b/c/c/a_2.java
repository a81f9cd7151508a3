// Stand-in for a shrunk library internal: the object-wrapper interface that internal.ads.l1 hands out.
package c.b.b.c.c;

import android.os.IInterface;

public interface a_2 extends IInterface {
}
