/*
 * Draws contour lines of a lens potential in magenta, with the lens's image points as red dots.
 * Both update and an Enter in one of the input fields call plot. plot fills a grid from the lens's
 * potential grid plus (exag−1) times g, picks contour levels, contours the grid with Mesh.contour
 * and redraws. The step, exaggeration and zoom fields start at 0, 1 and 1, and the text inputs
 * exist only when Dual.mode() is nonzero.
 */
package dorlevik;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import qgd.util.Dual;
import qgd.util.Figure;
import qgd.util.InputField;
import qgd.util.Mesh;

public class PlotPoten extends Figure implements ActionListener {
    LensBase lens;
    double cstep;
    double exag;
    double zm;
    InputField cstep_txt,exag_txt,zm_txt;
 
    public PlotPoten(){
      super(300,300); 
      if(Dual.mode()!=0){
        cstep_txt=new InputField("step",4," ",hook);
        cstep_txt.addActionListener(this);
        exag_txt=new InputField("ex",3," ",hook);
        exag_txt.addActionListener(this);
        zm_txt=new InputField("zm",3," ",hook);       
        zm_txt.addActionListener(this);
      }
      lens=null;
      if(Dual.mode()!=0){
        cstep_txt.setText("0");
        exag_txt.setText("1");
        zm_txt.setText("1");
      }
      cstep=0.0;
      exag=1.0;
      zm=1.0;
      
    }
    public void reset(){
      super.reset();
      lens=null;
      if(Dual.mode()!=0){
        cstep_txt.setText("0");
        exag_txt.setText("1");
        zm_txt.setText("1");     
      }
      cstep=0.0;
      exag=1.0;
      zm=1.0;
    }
    public void update(LensBase lns){
      lens=lns;
      plot();
    }
    public void actionPerformed(ActionEvent evt){
       // Events that arrive before any update are ignored, because plot reads the lens.
       if(lens!=null){
         if(evt.getSource() instanceof InputField){
           // All three fields are reread together, so one edit also picks up any pending edits in
           // the other two.
           cstep=cstep_txt.readDouble(0,1.0E6);
           exag=exag_txt.readDouble(0,1.0E2);
           zm=zm_txt.readDouble(0.01,5.0);
           plot();
         }
       }
    }
    private void plot(){
      int L=lens.L;
      double a=lens.a;

      int zgrid=lens.Z;
      int zbound=lens.ZB;
      int S=lens.S;
      
      double[][] data=new double[zgrid][zgrid];
      double[][][] imsys=new double[lens.imsys.size()][][];
      for(int i=0;i<imsys.length;i++){
        imsys[i]=lens.imsys.elementAt(i).data;
      }

      // The extremes start at ±1e14, so the first grid value below those bounds replaces them.
      double datamin=1.0E+14;
      double datamax=-1.0E+14;

      for(int i=-zbound;i<=zbound;i++){
        for(int j=-zbound;j<=zbound;j++){
          // Index zbound+i maps to coordinate i·a/S. With exag=1 the stored grid is used
          // unchanged, and with exag=3 it gains 2·g.
          double z=lens.poten_grid[zbound+i][zbound+j]+(exag-1.0)*lens.g(i*a/S,j*a/S);
          data[zbound+i][zbound+j]=z;
          if(z<datamin){
            datamin=z;
          }
          if(z>datamax){
            datamax=z;
          }
        }
      }

      double[] bounds=new double[4];
      bounds[0]=-zbound*a/S;
      bounds[1]=-zbound*a/S;
      bounds[2]=zbound*a/S;
      bounds[3]=zbound*a/S;


      double[] levels;

      // A step of 0 puts one contour level through each image point, using f plus the same
      // exaggeration term.
      if(cstep==0.0){
        // one contour level through each image point
        int k=0;
        for(int m=0;m<imsys.length;m++){
          k+=imsys[m].length;
        }
       
        levels=new double[k];

        k=0;
        for(int m=0;m<imsys.length;m++){
          for(int l=0;l<imsys[m].length;l++){
            double xx=imsys[m][l][1];
            double yy=imsys[m][l][2];
            levels[k++]=lens.f(xx,yy)+(exag-1.0)*lens.g(xx ,yy);
          }
        }
      } else{
        // The count truncates: with a range of 10 and a step of 3 there are 3 levels, at min,
        // min+3 and min+6. A step larger than the range gives no levels.
        int ll=(int) ((datamax-datamin)/cstep);

        levels=new double[ll];
        for(int i=0;i<ll;i++){
          levels[i]=datamin+i*cstep;
        }
      }


      Vector lines=Mesh.contour(data,bounds,levels);

      erase();
      // zm scales the axis extent around the (L+1)·a grid half-width.
      drawAxes(zm*(L+1)*a);

      //Draw contours
      setColor(Color.magenta.getRGB());
      for(int i=1;i<lines.size();i++){
        double[] line=(double[]) lines.elementAt(i);
        drawLine(line[0],line[1],line[2],line[3]);
      }
      //Draw images
      setColor(Color.red.getRGB());
      dotsize=6;
      for(int i=0;i<imsys.length;i++){
        for(int j=0;j<imsys[i].length;j++){
          drawPoint(imsys[i][j][1],imsys[i][j][2]);
        }
      }
      repaint();
    }
}
