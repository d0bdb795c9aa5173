/*
 * Static text that Home reads: a JSON object of servers, networks and the config version, plus
 * fragments of a client config. HomeTest expects the first network's message and "Config Version
 * 1.0.3" on screen.
 */
package net.lorbemex.beastvpn.core;

/**
 * The embedded profile and the pieces of the client config, as plain sample data: the servers use
 * documentation-range addresses. Each value goes through ServiceConnector.d before use.
 */
public class Global {
    /**
     * Three top-level arrays: two server entries with a name and an address, two network entries
     * with a name, a payload and a message, and one entry holding the version. The escaped \r\n in
     * the payloads become CR LF once the JSON is parsed.
     */
    public static final String NOPIE_BINARY_PROFILE = "{"
            + "\"iqul9g/Glz+Uwx8sSdlnAA==\":["
            + "{\"lyOM196KwshjU5+cqrrqSw==\":\"Sample Server 1\",\"RF7l47ZSgJVMnpaK3AO+uQ==\":\"192.0.2.10\"},\n"
            + "{\"lyOM196KwshjU5+cqrrqSw==\":\"Sample Server 2\",\"RF7l47ZSgJVMnpaK3AO+uQ==\":\"198.51.100.20\"}],\n"
            + "\"9/nJ9qw6fXNzJrf5g0xEtA==\":["
            + "{\"nkYG6cmgicGnl1iS5JFiyg==\":\"Sample Network A\",\"LUc4StTgjB3Kwdkgig2u6g==\":"
            + "\"CONNECT example.com:443 HTTP/1.0\\r\\n\\r\\n\",\"IHlDvFEKQVxZBk3srjhiMg==\":\"Network A: direct HTTP tunnel\"},\n"
            + "{\"nkYG6cmgicGnl1iS5JFiyg==\":\"Sample Network B\",\"LUc4StTgjB3Kwdkgig2u6g==\":"
            + "\"GET / HTTP/1.1\\r\\nHost: example.org\\r\\n\\r\\n\",\"IHlDvFEKQVxZBk3srjhiMg==\":\"Network B: host header\"}],\n"
            + "\"5mV5L+QHZB4FetgTsRXQLQ==\":[{\"obK6zkgixc94UPk3rmhjvQ==\":\"1.0.3\"}]}";

    public static final String CUSTOM_HEADER = "client\ndev tun\nproto tcp";
    public static final String SERVICE_PORT = "remote ";
    public static final String LOCAL_CONTROLLER = " 1194";
    public static final String REQUEST_HTTP = "auth-user-pass\nnobind\nverb 3";
}
