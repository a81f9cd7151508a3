// Stand-in for a shrunk library internal: a handler of events of one type.
package c.b.c.e;

public interface b_2<T> {
    void a(a_2<T> event);
}
