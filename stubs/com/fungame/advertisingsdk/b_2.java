package com.fungame.advertisingsdk;

/**
 * Stand-in for the scene-ad SDK's config callback (not served).
 */
public interface b_2 {
    void a(a_2 config);
}
