/*
 * Shared constants: file-name suffixes, a port number and opaque encoded strings, plus two mutable
 * static fields holding a connection flag and a profile name.
 */
package net.lorbemex.beastvpn.core;

public class Constants {
    /**
     * These paths start with a slash so they can be appended directly to a directory path string.
     */
    public static final String LOG = "/log.txt";
    public static final String PID = "/pid";

    public static final String DEF_SERVICE_CONNECTION = "ZNHSkVQz57zAo6rgtQxFzC7AfV11VoVfxI+jFBLZPLntTOjrvltdD4un5vKIfutVP5QfrCd8wTEjbz1rMm+6SV81akC/zHJeucOCqil2TnDZJdimA4QJC71NJ815VzaDf47ihakraT4RZjjtkQSlqPH0CHPUVsUUOlNwtKvqhCt2jTZt3jq/FNJjmoki89RhrjjU4CfXwPiq05Pd3cAWFUkco19ZnKwo1vk1f5pK0Bk=";
    public static final String VPN_CONFIGURATION = "fnCKpGecpq2kZVKSiIpv1w==";
    public static final String LOCAL_PORT = "1194";
    public static final String VPN_LOGGER = "aM+fOB7eNUS0ZKS3Nj90gg==";
    public static final String SYSTEM_DEFAULT = "QoDOvdBwDEipZz+4BH7f5w==";
    public static final String KEEP_VPN_ALIVE = "OEv/ByHtmO0Ab7+N+ftXig==";
    public static final String LOGGER_LOOPER = "inbKCLpYF36Nq/nEC3nOhQ==";
    public static final String _ACCEPT = "WEjELn9eq/ZU4ZGuVFblKDwIbP4M1JkI+hWDVBH2o50=";
    public static final String _CONNECT = "TXkHaqkFNV2sMg/h+NqnCg==";
    public static final String _OPEN_VPN = "IVZTT3Z+Hy7awQ5vtKtwZw==";
    /**
     * This is non-final static state shared across the process, and it starts as false again after
     * each process restart.
     */
    public static boolean isVPNConnected = false;
    public static String VPN_PROFILE_NAME = "Custom Profile Name";

}
