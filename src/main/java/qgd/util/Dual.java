package qgd.util;

/**
 * The mode the program runs in: 0 until the program sets one; non-zero gives the figures their
 * input controls.
 */
public class Dual {
     private static int mode=0;

     public static int mode(){return mode;}

     public static void setMode(int m){mode=m;}
}
