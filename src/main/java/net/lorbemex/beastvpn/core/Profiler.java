/*
 * Wraps the fixed 16-byte keyValue array as an AES key, so every call to generateKey returns a key
 * built from the same bytes.
 */
package net.lorbemex.beastvpn.core;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

public class Profiler {
		public final static String ALGO = "AES";        
        public final static byte[] keyValue = 
            new byte[] { 'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '!' };
        
        public static Key generateKey() throws Exception {
                Key key = new SecretKeySpec(keyValue, ALGO);
                return key;
        }
}
