/*
 * Thin static wrapper over a native routine that turns an identifier into a password string.
 */
package com.sysazo.components.map3.render.ndk;

/**
 * 暗号化データの鍵を作るUtilクラス。
 */
public class NTNvDigestUtil {

    static {
        // Both libraries load when the class initializes; a missing one throws
        // UnsatisfiedLinkError before any call can run.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private NTNvDigestUtil() {
    }

    /**
     * 識別子から復号用のパスワードを作る。
     *
     * @param identifier 識別子
     * @return パスワード
     */
    public static String encrypt(final String identifier) {
        return ndkEncrypt(identifier);
    }

    private static native String ndkEncrypt(String identifier);
}
