/*
 * Draws the lens's pixel grid with its image points: update stores the lens and calls plot, which
 * outlines every pixel in rings 0 to L as a square, then marks each image point in red. reset
 * clears the lens, so plot must follow an update.
 */
package dorlevik;

import java.awt.Color;

import qgd.util.Figure;
import qgd.util.Misc;

public class PlotPix extends Figure {
    LensBase lens=null;
    
    public PlotPix(){
      super(300,300); 
    }
    public void reset(){
      super.reset();
      lens=null;
    }
    public void update(LensBase lns){
      lens=lns;    
      plot();
    }
    /**
     * Each ring is repainted after a 10 ms pause, so the grid grows outwards on screen ring by
     * ring.
     */
    void plot(){
      int L=lens.L;
      double a=lens.a;

      erase();
      text=new StringBuffer();

      setColor(Color.white.getRGB());
      drawAxes((L+1)*a);
      System.out.println("axes scale"+(L+1)*a);
      for(int i=0;i<=L;i++){
        for(int j=lens.rings[i][0];j<=lens.rings[i][1];j++){
          // Pixel positions are in units of a. The square's half-width is 0.45·a, which leaves a
          // gap of 0.1·a between neighbours; with a=2 a pixel at (1,0) spans 1.1 to 2.9 in x.
          double lx=lens.imap[j][1]*a;
          double ly=lens.imap[j][2]*a;
          drawLine(lx-a*0.45,ly-a*0.45,lx+a*0.45,ly-a*0.45);
          drawLine(lx+a*0.45,ly-a*0.45,lx+a*0.45,ly+a*0.45);
          drawLine(lx+a*0.45,ly+a*0.45,lx-a*0.45,ly+a*0.45);
          drawLine(lx-a*0.45,ly+a*0.45,lx-a*0.45,ly-a*0.45);
        }
        repaint();
        Misc.sleep(10);
     }

      setColor(Color.red.getRGB());
      setDotsize(6);
      for(int i=0;i<lens.imsys.size();i++){
        double[][] data=lens.imsys.get(i).data;
        for(int j=0;j<data.length;j++){
          drawPoint(data[j][1],data[j][2]);
        }
      }
      repaint();
    }
}
