/*
 * Public entry point that forwards algorithm, seed and content unchanged to AlgorithmDecryptor,
 * returning its result or null.
 */
package com.dordeno.mobile.crypto;

public class Decryptor {

    /**
     * 用指点的解密算法解密
     * @param   algorithm 解密算法
     * @param   seed  解密种子
     * @param   content 待解密内容
     * @return  String 解密结果
     */
    public static String decrypt(String algorithm, String seed, String content) {
        return AlgorithmDecryptor.decrypt(algorithm, seed, content);
    }
}
