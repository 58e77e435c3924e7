package dorlevik;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import qgd.util.Figure;

// A class for picture construction
public class Synthimg extends Figure {
  /*produces the source galaxy that lenses the foreground image
  the average at each pixel is computed and is the intensity in the
  final picture. galaxy image is read in the form of numbers from 
  setPic and placed in and rgb matrix. */

  public Synthimg(Monster home,Unicorn unicorn,int picsize){
       super(picsize,picsize);
       picSize=picsize;
       rgbPix=new int[picSize][picSize][2];
       pixCount=new int[picSize][picSize][2];
       this.home=home;
       this.unicorn=unicorn;
       image=new BufferedImage(wd,ht,BufferedImage.TYPE_INT_RGB);
       g= image.getGraphics();
       drawAxes(1.0);
       resetMatrix();
   }


  /**
   * Maps the point without subtracting the mass centre.
   */
  void print_src(double i,double j){
     double[] coord=new double[3];
     coord[1]=i;
     coord[2]=j;
     coord=home.sourCoord(coord);
     System.out.println("source position "+coord[1]+" "+coord[2]);
     System.out.println("source pixel "+xpix(coord[1])+" "+ypix(coord[2]));
    
  }
   
  /**
   * Unlike Synth, this returns the means of pixCount's sums. pixCount is cleared only by reset()
   * and the constructor, so repeated calls add onto earlier results.
   */
  public int[][][] setPixPic(){
      /*takes the coloured rgb picture from unicorn, maps each lit pixel
      to the source plane and returns the averaged source pixels */
      String choose = "Line";
      int px=0, py=0;
      rgbPix=unicorn.getrgbMatrix(); // rgb-värden från unicorn
     double[] coord=new double[3];
     masscent=unicorn.masscenter;   //mass center ligger i origo och används för koordinattransformation
    for (int x=0;x<picSize;x++)
     for (int y=0;y<picSize;y++){
        if (rgbPix[x][y][0]!=0) {  // pixeln är tänd
          coord[1]=x(x)-masscent[0];   //input from setPic are coordinates on the picture screen, 
          coord[2]=y(y)-masscent[1];   // convert to center coordinates
          if (choose.equals("Rectangle")) {
            coord[1] = x(x);//rec
            coord[2] = y(y);
          }
          try{
            coord=home.sourCoord(coord);
            px=xpix(coord[1]+masscent[0]);
            py=ypix(coord[2]+masscent[1]);  //koord. rel. bildens center
            if (choose.equals("Rectangle")) {
                px=xpix(coord[1]);//rec
                py=ypix(coord[2]);
            }
          } catch (Exception e){
            // A failed transform leaves the pixel in place.
            px=x;
            py=y;
          }
          
      if ((px>=0 & px<picSize) & (py>=0 & py<picSize)) {
        pixCount[px][py][1]++;
        System.out.println(px+" "+py+" "+"\n"); 
        pixCount[px][py][0]=pixCount[px][py][0]+rgbPix[x][y][0]; 
              
          // sprider värdet över närliggande pixlar, centrerat på px,py
          for (int i=0; i<surSize; i++) for (int j=0; j<surSize; j++) {
            int sx=px-surSize/2+i, sy=py-surSize/2+j;
            if ((sx!=px || sy!=py) && sx>=0 && sx<picSize && sy>=0 && sy<picSize) {
              pixCount[sx][sy][0]+=rgbPix[x][y][0];
              pixCount[sx][sy][1]++;
            }
          }
      }
    }

  } 
   // Gets the last mapped point, even one outside the picture, or 0,0 if nothing was lit.
   unicorn.drawSource(px,py); // ritar ut den överförda punkten på den transf. bilden
   makeAverage();             // gör om från summa till medelvärde
   return average;
  }

  public void reset(){
       g.clearRect(0,0,picSize,picSize);
       unicorn.reset();
       resetMatrix();
       max=0;
       repaint();
   }

  private void resetMatrix(){
      for(int i=0; i< picSize; i++)
        for(int j=0; j< picSize; j++){
              rgbPix[i][j][0]=0;
              rgbPix[i][j][1]=0;
              pixCount[i][j][0]=0;
              pixCount[i][j][1]=0;
        }
   }

   /**
    * Zero cells are skipped, so they keep whatever the image already holds.
    */
   private void drawPic(){

        for(int i=0; i< picSize; i++)
          for(int j=0; j< picSize;j++){
            if (pixCount[i][j][0]!=0){
                image.setRGB(i,j,pixCount[i][j][0]);
            }
          }
   }

  /**
   * Ties keep the first cell found in scan order.
   */
  private void getMax(){
        for(int i=0;i<picSize;i++)
          for(int j=0;j<picSize;j++)
          if(pixCount[i][j][1]>max){
            // find the max in the histogram
            max=pixCount[i][j][1];
            xMax=i;
            yMax=j;
          }
  }

  /**
   * Turns each sum into a mean by integer division, in a new matrix, so pixCount keeps its sums for
   * the next call. Cells with no hits keep 0.
   */
  private void makeAverage(){
      average=new int[picSize][picSize][2];
      for(int i=0; i< picSize; i++)
         for(int j=0; j< picSize; j++)
            if(pixCount[i][j][1] >0){
              average[i][j][0]=pixCount[i][j][0]/pixCount[i][j][1];
            }
   }
  public int[][][] getAveragePix(){
    return average;
  }
  
  public void setsurSize(int quan) {
    surSize=quan;
  }
   
  
   Graphics g;
   Unicorn unicorn;
   Monster home;
   Synth synth;
   int[] RGBin;
   int[][][] pixCount;
   int[][][] average;
   int[][][] rgbPix;
   double[][][] rgbDouble;
   int picSize;
   int max;
   int xMax, yMax;
   double[] masscent = new double[2]; 
   int surSize=3;
}
