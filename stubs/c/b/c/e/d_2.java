// Stand-in for a shrunk library internal: an event subscriber, on a default or a given executor.
package c.b.c.e;

import java.util.concurrent.Executor;

public interface d_2 {
    <T> void a(Class<T> type, b_2<? super T> handler);

    <T> void a(Class<T> type, Executor executor, b_2<? super T> handler);
}
