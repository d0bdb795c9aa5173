package net.lorbemex.beastvpn.model;

/**
 * One server entry of the embedded profile: its name and address.
 */
public class Dialog_Builder {
    private String server, ip;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
