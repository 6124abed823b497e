/*
 * Stand-in for the image loader library's disk cache strategy (aniCt: cache everything); the
 * stand-in loader does not cache.
 */
package anik;

public class aniCt_2 {
    public static final aniCt_2 aniCt = new aniCt_2();
}
