package flow.frame.e.a;

/**
 * Stand-in for the rewards SDK's result callback (not served).
 */
public interface a_2 {
    void a(Object data);
}
