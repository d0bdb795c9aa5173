package net.lorbemex.beastvpn.model;

/**
 * One network entry of the embedded profile: name, payload and message.
 */
public class Dalviks {
    private String N, P, M;

    public String getN() {
        return N;
    }

    public void setN(String n) {
        N = n;
    }

    public String getP() {
        return P;
    }

    public void setP(String p) {
        P = p;
    }

    public String getM() {
        return M;
    }

    public void setM(String m) {
        M = m;
    }
}
