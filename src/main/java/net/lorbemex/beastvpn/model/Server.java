package net.lorbemex.beastvpn.model;

/**
 * One server entry of the embedded profile: its name and address.
 */
public class Server {
    private String name, ip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
