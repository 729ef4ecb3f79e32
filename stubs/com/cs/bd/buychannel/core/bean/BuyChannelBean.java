package com.cs.bd.buychannel.core.bean;

/**
 * Stand-in for the attribution SDK's result (not served): the buy channel, empty until attribution
 * settles, and the user type.
 */
public final class BuyChannelBean {
    public String buyChannel = "";
    public int userType;
}
