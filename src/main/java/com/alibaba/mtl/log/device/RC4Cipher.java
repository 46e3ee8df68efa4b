/*
 * Implements the RC4 stream cipher. initState runs key scheduling to build a 256-entry permutation
 * from the key, and transform runs the keystream generator, XOR-ing each data byte with one
 * keystream byte. crypt builds a fresh state on every call, so encrypting and decrypting are the
 * same call with the same key, and results do not depend on earlier calls. The data array is
 * changed in place and returned.
 */
package com.alibaba.mtl.log.device;

import com.velnonex.trace.Tracer;

public class RC4Cipher {

    public static byte[] crypt(byte[] data, String encryptKey) {
        long startTime = System.currentTimeMillis();
        RC4State state;
        if (data == null || encryptKey == null) {
            Tracer.record(RC4Cipher.class, "a", "([BLString;)[B", startTime);
            return null;
        }
        // An empty key makes charAt(0) throw inside initState, which then returns null, so crypt
        // returns null too.
        state = initState(encryptKey);
        if (state == null) {
            Tracer.record(RC4Cipher.class, "a", "([BLString;)[B", startTime);
            return null;
        }
        byte[] result = transform(data, state);
        Tracer.record(RC4Cipher.class, "a", "([BLString;)[B", startTime);
        return result;
    }

    /**
     * init state meta
     */
    private static RC4State initState(String encryptKey) {
        long startTime = System.currentTimeMillis();
        if (encryptKey != null) {
            RC4State rc4 = new RC4State();
            int i = 0;
            int j = 0;
            int beta;
            int keyOffset = 0;
            int size = 256;
            for (i = 0; i < size; i++) {
                rc4.permutation[i] = i;
            }
            rc4.indexI = 0;
            rc4.indexJ = 0;
            for (i = 0; i < size; i++) {
                try {
                    // Whole char values are used, not bytes; a character above 255 still works
                    // because j is reduced mod 256. Example with key "ab": at i = 0, beta = 97 and
                    // j = (0 + 0 + 97) % 256 = 97, so entries 0 and 97 swap; keyOffset then cycles
                    // 1, 0, 1 and so on.
                    beta = (int) encryptKey.charAt(keyOffset);
                    j = (j + rc4.permutation[i] + beta) % size;
                    // swap
                    int tmp = rc4.permutation[i];
                    rc4.permutation[i] = rc4.permutation[j];
                    rc4.permutation[j] = tmp;
                    keyOffset++;
                    keyOffset = keyOffset % encryptKey.length();
                } catch (Exception e) {
                    Tracer.record(RC4Cipher.class, "a", "(LString;)Ln$a;", startTime);
                    return null;
                }
            }
            Tracer.record(RC4Cipher.class, "a", "(LString;)Ln$a;", startTime);
            return rc4;
        }
        Tracer.record(RC4Cipher.class, "a", "(LString;)Ln$a;", startTime);
        return null;
    }

    private static byte[] transform(byte[] org, RC4State state) {
        long startTime = System.currentTimeMillis();
        if (org == null || state == null) {
            Tracer.record(RC4Cipher.class, "a", "([BLn$a;)[B", startTime);
            return null;
        }
        int i = state.indexI;
        int j = state.indexJ;
        int k;
        for (int counter = 0; counter < org.length; counter++) {
            i++;
            i = i % 256;
            j = (state.permutation[i] + j) % 256;
            // Swap
            int tmp = state.permutation[i];
            state.permutation[i] = state.permutation[j];
            state.permutation[j] = tmp;
            k = (state.permutation[i] + state.permutation[j]) % 256;
            // Entries run from 0 to 255, so the cast can give a negative byte, but the XOR uses
            // the same eight bits either way.
            byte chipher = (byte) state.permutation[k];
            org[counter] ^= chipher;
        }
        state.indexI = i;
        state.indexJ = j;
        Tracer.record(RC4Cipher.class, "a", "([BLn$a;)[B", startTime);
        return org;
    }

    private static class RC4State {
        public int[] permutation;
        public int indexI;
        public int indexJ;

        private RC4State() {
            long startTime = System.currentTimeMillis();
            permutation = new int[256];
            Tracer.record(RC4State.class, "<init>", "()V", startTime);
        }
    }
}
