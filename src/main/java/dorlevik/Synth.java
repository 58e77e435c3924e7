package dorlevik;

import java.awt.Graphics;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JButton;

import qgd.util.Figure;

// A class for picture handling
public class Synth extends Figure implements ActionListener {
  /*produces the source galaxy that lenses the foreground image
  the average at each pixel is computed and is the intensity in the
  final picture. galaxy image is read in the form of numbers from
  setPic and placed in and rgb matrix. */

  public Synth(Monster home,Unicorn unicorn,Synthimg synthimg, int picsize){
       super(picsize,picsize);
       picSize=picsize;
       rgbPix=new int[picSize][picSize][2];
       this.home=home;
       this.unicorn=unicorn;
       this.synthimg=synthimg;
       copyButton=new JButton("Copy");
       copyButton.addActionListener(this);
       hook.add(copyButton);
       reconstButton=new JButton("Source");
       reconstButton.addActionListener(this);
       hook.add(reconstButton);
       resetButton=new JButton("Reset");
       resetButton.addActionListener(this);
       hook.add(resetButton);
       synthButton=new JButton("Synth");
       synthButton.addActionListener(this);
       hook.add(synthButton);
       sourcesize = new TextField("3", 3);
       sourcesize.addActionListener(this);
       hook.add(sourcesize);
       rgbPix=new int[picSize][picSize][1];
       image=new BufferedImage(wd,ht,BufferedImage.TYPE_INT_RGB);
       g= image.getGraphics();
       drawAxes(1.0);
   }

   public void setPic(){
      /*gets the coloured rgb picture from unicorn and draws it in this window */
      g.clearRect(0,0,picSize,picSize);
      rgbPix=unicorn.getrgbMatrix(); 
      drawPic();
      if(choose.equals("Rectangle")){
        unicorn.setPoints();
      }
      repaint();

    }

   /**
    * A TextField's action command is its text. If parsing fails, both this window and synthimg
    * fall back to 3 so their spread sizes stay equal.
    */
   public void actionPerformed( ActionEvent evt){

      //First find out what button has been pushed
      String cmd= evt.getActionCommand();
      Object originator=evt.getSource();

      if(cmd.equals("Copy")){
          setPic();
      }
      if(cmd.equals("Reset")){
          reset();
      }
      if(cmd.equals("Source")){
          getSource();
      }
      if(cmd.equals("Synth")){
          getPixPic();
      }

      if(originator instanceof TextField){
         try{
           surSize=Integer.parseInt(cmd);
           synthimg.setsurSize(surSize);
         }catch(Exception ex){
           surSize=3;
           synthimg.setsurSize(surSize);
         }
      }

   }

   /**
    * Also clears unicorn's state, its curvature, and synthimg's matrices.
    */
   public void reset(){
       g.clearRect(0,0,picSize,picSize);
       unicorn.reset();
       synthimg.reset();
       unicorn.resetCurv();
       repaint();
   }
   
   private void getSource(){ //visar källbilden
      /*sets the source picture in this window*/
      rgbPix = synthimg.setPixPic();    // kommer med en pixelmatris från synthimg
      drawPic();
      repaint();
   }

   /**
    * Two passes. The first maps each lit image pixel to the source plane and accumulates colour
    * sum ([0]) and hit count ([1]) in pixCount. The second walks the bounding box of unicorn's
    * points, maps each pixel forward again, and copies back the value found at its source
    * position.
    */
   public void getPixPic() {
      /* kör igenom hela bildmatrisen i nested loop. Varje tänd pixel
         transformeras mha koordinatkartan till källplanet och summeras
         i pixCount. Den övre delen av rutinen hanterar oskärpan,
         den nedre ritar den syntetiserade bilden.
         */
      
      rgbPix = new int[picSize][picSize][2];  //reset målbild och pixelcount
      pixCount = new int[picSize][picSize][2];
      resetMatrix();
      drawPic();
      // setPic replaces rgbPix with unicorn's matrix, so the lit-pixel test below reads the
      // current image.
      setPic();

      int px = 0, py = 0;
      double[] coord = new double[3];  //används för koordinattransformen
      masscent = unicorn.masscenter;   //mass center (origo)
      for (int x = 0; x < picSize; x++)
      for (int y = 0; y < picSize; y++) {
          if (rgbPix[x][y][0] != 0) { //har bilden en färgad pixel så är en transformering nödvändig
         
          // Coordinates are taken relative to the mass centre. With "Rectangle" they stay
          // absolute, both before and after sourCoord.
          coord[1] = x(x)-masscent[0]; //koord. ska vara relativt masscentrum
          coord[2] = y(y)-masscent[1];
          if (choose.equals("Rectangle")) {
            coord[1] = x(x);//rec
            coord[2] = y(y);
          }
            try{
               coord = home.sourCoord(coord);
               px=xpix(coord[1]+masscent[0]);
               py=ypix(coord[2]+masscent[1]);
              if (choose.equals("Rectangle")) {
                px=xpix(coord[1]);//rec
                py=ypix(coord[2]);
              }
            } catch (Exception e) {
                 // If the transform throws, the pixel maps onto itself.
                 px=x;
                 py=y;
               
            }

               // Mapped points outside the picture are dropped.
               if ((px>=0 & px<picSize) & (py>=0 & py<picSize)) {  // Alla pixlar som ligger innanför bilden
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

  // Receives the last mapped px,py, or 0,0 if no pixel was lit.
  unicorn.drawSource(px,py);  //ritar ut pekaren för var på bildplanet källbilden befinner sig,
                              //skickar dit senaste transformerade px o py

  makeAverage();  // gör medelvärde för varje pixel


  createMaxMin();  //finns nedan

  // The synthetic picture gets an array of its own, so unicorn's matrix keeps the traced pixels.
  rgbPix = new int[picSize][picSize][2];
  // The y bound is exclusive, unlike the x bound.
  for (int x = this.xMin; x <= xMax; x++)
    for (int y = this.yMin; y < yMax; y++) {
          coord[1] = x(x)-masscent[0]; //koord. relativt masscentrum
          coord[2] = y(y)-masscent[1];
          if (choose.equals("Rectangle")) {
            coord[1] = x(x);//rec
            coord[2] = y(y);
          }
           try{
             coord = home.sourCoord(coord);
             px=xpix(coord[1]+masscent[0]);
             py=ypix(coord[2]+masscent[1]);
            if (choose.equals("Rectangle")) {
                px=xpix(coord[1]);//rec
                py=ypix(coord[2]);
              }
            } catch (Exception e) {
                 px=x;
                 py=y;
                 System.out.println("Exception, no coord transformation");
               }

      if ((px>=0 & px<picSize) & (py>=0 & py<picSize)){// Alla pixlar som ligger innanför bilden

          rgbPix[x][y][0]= pixCount[px][py][0];
        }
    }
  drawPic();
  repaint();
      }

   private void drawPic(){
       g.clearRect(0,0,picSize,picSize);
        for(int i=0; i< picSize; i++)
          for(int j=0; j< picSize;j++)
            image.setRGB(i,j,rgbPix[i][j][0]);
   }

   /**
    * Turns pixCount's sums into means. Integer division truncates the sum. Cells with count 0 are
    * left as they are.
    */
   private void makeAverage(){

      for(int i=0; i< picSize; i++)
         for(int j=0; j< picSize; j++){
               if(pixCount[i][j][1] > 0){
                pixCount[i][j][0]=pixCount[i][j][0]/pixCount[i][j][1];
              }
              
            }
      
   }
   public void resetMatrix(){
      for(int i=0; i< picSize; i++)
        for(int j=0; j< picSize; j++){
              rgbPix[i][j][0]=0;
              rgbPix[i][j][1]=0;
              pixCount[i][j][0]=0;
              pixCount[i][j][1]=0;
        }
   }

  int xMax=0, yMax=0, xMin=0, yMin=0;   //koordinater för de extrema hörnpunkterna
  Graphics g;
  Unicorn unicorn;
  Monster home;
  Synthimg synthimg;
  int[] RGBin;
  int[][][] rgbPix;
  int[][][] pixCount;
  int picSize;
  JButton copyButton, reconstButton, resetButton, synthButton;
  TextField sourcesize;

  /**
   * The extremes start from opposite picture edges, so the first point always replaces them. bry
   * feeds yMin and uly feeds yMax, each offset by 10 pixels and kept inside the picture.
   */
  public void createMaxMin() {
    double ulx=x(picSize), uly=y(0), brx=x(0), bry=y(picSize);
    ArrayList<double[]> pointKoord = unicorn.getPointKoord();
      for (int i=0;i<pointKoord.size();i++)
      {
          double[] point = pointKoord.get(i);

          // The points are kept relative to the mass centre; the frame is in picture coordinates.
          double x=point[0]+masscent[0];
          double y=point[1]+masscent[1];
          if (x>=brx) {
            brx=x;          // hittar koordinaten för det yttersta hörnet
          }
          if (x<=ulx) {
            ulx=x;
          }
          if (y>=bry) {
            bry=y;
          }
          if (y<=uly) {
            uly=y;
          }
      }
    int fuzzy=10;
    /* gränser för ramen, `fuzzy´ ökar den yttre */
    xMax=Math.min(xpix(brx)+fuzzy,picSize-1);
    xMin=Math.max(xpix(ulx)-fuzzy,0);
    yMin=Math.max(ypix(bry)-fuzzy,0);
    yMax=Math.min(ypix(uly)+fuzzy,picSize);

  }

  double[] masscent = new double[2];
  String choose = "Line";
  int surSize = 3;
}
