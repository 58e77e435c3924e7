package qgd.util;

public class Misc {
     /**
      * Sleeps for ms milliseconds; an interruption only ends the sleep early.
      */
     public static void sleep(int ms){
         try{
             Thread.sleep(ms);
         }catch(InterruptedException e){
         }
     }
}
