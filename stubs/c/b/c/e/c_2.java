// Stand-in for a shrunk library internal: an event publisher.
package c.b.c.e;

public interface c_2 {
    void a(a_2<?> event);
}
