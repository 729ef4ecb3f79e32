package com.cs.bd.buychannel;

/**
 * Stand-in for the attribution SDK's start params (not served).
 */
public final class BuySdkInitParams {
    IProtocal19Handler protocol19Handler;
    boolean oldUserWithoutSdk;
    String oldBuyChannel;

    public interface IProtocal19Handler {
        void uploadProtocal19();
    }

    public static final class Builder {
        private final BuySdkInitParams params = new BuySdkInitParams();

        public Builder(String channel, int functionId45, String cid, IProtocal19Handler handler,
                       boolean testServer, String productKey, String accessKey) {
            params.protocol19Handler = handler;
        }

        public Builder isApkUpLoad45(boolean upload) {
            return this;
        }

        public Builder upLoad45Imediately(boolean upload) {
            return this;
        }

        public Builder isOldUserWithoutSdk(boolean oldUser) {
            params.oldUserWithoutSdk = oldUser;
            return this;
        }

        public Builder oldBuyChannel(String buyChannel) {
            params.oldBuyChannel = buyChannel;
            return this;
        }

        public BuySdkInitParams build() {
            return params;
        }
    }
}
