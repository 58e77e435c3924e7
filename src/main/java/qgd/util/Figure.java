package qgd.util;

import java.awt.Color;

/**
 * A FigBase drawn in graph coordinates: colours, dots, lines and axes go onto the draw list.
 */
public class Figure extends FigBase {
     private static final long serialVersionUID = 42L;

     public Figure(int n1, int n2){
         // The first argument is the height and the second is the width, as in FigBase.
         super(n1,n2);
     }

     synchronized
     public void setColor(int rgb){list.addElement(new Color(rgb));}

     synchronized
     public void setDotsize(int n){dotsize=n;}

     synchronized
     public void drawPoint(double x,double y){addpoint(x,y);}

     synchronized
     public void drawLine(double x1,double y1,double x2,double y2){addline(x1,y1,x2,y2);}

     /**
      * Sets the graph window to -r..r on both axes and draws the axes through the origin.
      */
     synchronized
     public void drawAxes(double r){
         xmin=ymin=-r;
         xmax=ymax=r;
         addline(-r,0,r,0);
         addline(0,-r,0,r);
     }
}
