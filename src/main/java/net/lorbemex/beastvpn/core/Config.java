package net.lorbemex.beastvpn.core;

/**
 * What the injector needs: the proxy as "host:port" and the payload to send to it.
 */
public class Config {
    private String rProxy;
    private String payload;

    public String getrProxy() {
        return rProxy;
    }

    public void setrProxy(String rProxy) {
        this.rProxy = rProxy;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
