/*
 * Returns the app target used when none is chosen, fixed at SIMPLE_ALKOO.
 */
package app.store.link;

/**
 * デフォルト時に指定するアプリ
 */

public class DefaultAppTarget {

    public static AppTarget getDefaultTarget(){
       return AppTarget.SIMPLE_ALKOO;
    }

}
