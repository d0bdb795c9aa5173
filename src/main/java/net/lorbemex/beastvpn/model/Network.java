/*
 * A plain mutable holder: every field starts null, and each setter stores any value it is given,
 * null included.
 */
package net.lorbemex.beastvpn.model;

/**
 * One network entry of the embedded profile: name, payload and message.
 */
public class Network {
    private String name, payload, message;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
