package com.cs.bd.buychannel;

/**
 * Stand-in for the attribution SDK's buy-channel listener (not served): a() once attribution
 * settles.
 */
public interface g {
    void a();
}
