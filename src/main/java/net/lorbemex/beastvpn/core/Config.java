package net.lorbemex.beastvpn.core;

/**
 * What the injector needs: the proxy as "host:port" and the payload to send to it.
 */
public class Config {
    /**
     * Injector splits this at its last colon, so the port must follow the final ':'.
     */
    private String remoteProxy;
    private String payload;

    public String getRemoteProxy() {
        return remoteProxy;
    }

    public void setRemoteProxy(String remoteProxy) {
        this.remoteProxy = remoteProxy;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
