package flow.frame.b.d;

/**
 * Stand-in for the rewards SDK's task callback (not served), heard on the main looper: a() start,
 * a(result), a(error), b() end.
 */
public interface c_2 {
    void a(Object result);

    void a(Throwable throwable);

    void a();

    void b();
}
