package qgd.util;

import java.util.Vector;

public class Mesh {
     /**
      * Contour segments of a grid by marching squares. data[i][j] is the value at x index i and y
      * index j; bounds = {xmin, ymin, xmax, ymax} are the positions of the grid's corners. Element
      * 0 of the result is bounds, then one {x1, y1, x2, y2} per segment, for every level.
      */
     public static Vector<Object> contour(double[][] data,double[] bounds,double[] levels){
         Vector<Object> lines=new Vector<Object>();
         lines.addElement(bounds);
         int nx=data.length,ny=data[0].length;
         double dx=(bounds[2]-bounds[0])/(nx-1);
         double dy=(bounds[3]-bounds[1])/(ny-1);
         // Cell corners counter-clockwise from (i,j); edge k joins corner k to corner k+1.
         int[] ci={0,1,1,0};
         int[] cj={0,0,1,1};
         double[] cut=new double[8];
         for(double lev:levels){
             for(int i=0;i<nx-1;i++){
                 for(int j=0;j<ny-1;j++){
                     int n=0;
                     for(int k=0;k<4;k++){
                         int ia=i+ci[k],ja=j+cj[k],ib=i+ci[(k+1)%4],jb=j+cj[(k+1)%4];
                         double va=data[ia][ja],vb=data[ib][jb];
                         if((va>=lev)!=(vb>=lev)){
                             double t=(lev-va)/(vb-va);
                             cut[n++]=bounds[0]+(ia+t*(ib-ia))*dx;
                             cut[n++]=bounds[1]+(ja+t*(jb-ja))*dy;
                         }
                     }
                     // Two cut edges give one segment; four (a saddle cell) give two.
                     for(int m=0;m+3<n;m+=4){
                         lines.addElement(new double[]{cut[m],cut[m+1],cut[m+2],cut[m+3]});
                     }
                 }
             }
         }
         return lines;
     }
}
