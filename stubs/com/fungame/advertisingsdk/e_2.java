package com.fungame.advertisingsdk;

/**
 * Stand-in for the scene-ad SDK's ad listener (not served): a() loaded or shown, b() failed,
 * c() closed.
 */
public interface e_2 {
    void a();

    void b();

    default void c() {
    }
}
