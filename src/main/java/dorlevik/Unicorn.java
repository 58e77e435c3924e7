/*
 * Shows a picture picked from a combo box and, as the user clicks and drags on it, searches near
 * each point of a curve kept by CurveBin for the brightest pixel and passes those positions to
 * illus. Picking an item loads the file from the classpath folder images/ through showImage, which
 * also resets the graph range to -1..1 on both axes. The first click creates the CurveBin, later
 * right or meta clicks expand it, and each drag moves a point and runs mouseDragCalc. That method
 * refills rgbPix and maxKoord, sorts maxKoord around masscenter and hands it to illus through
 * setPoints.
 */
package dorlevik;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComboBox;

import qgd.util.Figure;

public class Unicorn extends Figure implements ActionListener,MouseListener,
                                                   MouseMotionListener{ 

   // --------

   JComboBox choice;
   Monster  home;
   Unicorn unicorn;
   Image img;

	 
 /**
  * The order matters here: picSize and illus are set and the listener attached before any item is
  * added. Adding the first item to the empty combo box selects it and fires actionPerformed, which
  * loads Q0047V.gif through showImage and assigns unicorn while the constructor is still running.
  */
 public Unicorn(Monster home,int n,Illus illus){
     	super(n,n);
		this.home=home;
	        picSize = n;
		this.illus=illus;
		// A picSize-square grid with two ints per pixel; the brightness searches write only index
		// 0, and rgbMatrix zeroes both.
		rgbPix= new int[picSize][picSize][2];
		 choice  = new JComboBox();
		 choice.addActionListener(this);
             hook.add(choice);
	     this.addMouseListener(this);
	     this.addMouseMotionListener(this);
		 
		 this.rgbMatrix();
		 // Images
		 
	        choice.addItem("Q0047V.gif");
	        choice.addItem("J0022+143.jpg");
	        choice.addItem("J1148+193.jpg");
	        choice.addItem("serendib.png");
	        choice.addItem("PG1115V.gif");
	        choice.addItem("EinsteinCross.png");
	 }
	
 	// --------
	// actions on choice menu

     public void actionPerformed(ActionEvent e){
		if (e.getSource()==choice){
		showImage((String)choice.getSelectedItem());
		repaint();
		
		}
	 }
     
     /**
      * Clears the inherited figure state, sets the drawing colour to green and leaves the graph
      * range at -1 to 1 on both axes. It calls setColor on unicorn, which only showImage assigns,
      * so it must not run before an image has been shown.
      */
     void squareOne(){
        	super.reset();
        	unicorn.setColor(Color.green.getRGB());
        	ymin=xmin=0;
        	xmax=ymax=picSize;
        	ymin=xmin=-1;
        	xmax=ymax=+1;
        
     }
     
     

    /**
     * Grey copy of a picture that has an alpha channel, made at panel size; showImage rescales it
     * into imgInt.
     */
    BufferedImage intensity = null;
    double x1,y1,x2,y2;
	
     /**
      * The picture is scaled to the panel's wd by ht. When it has an alpha channel, a grey copy is
      * also made at picSize square and stored in imgInt, and the drag search prefers that copy
      * over image. unicorn is set to this before squareOne needs it.
      */
     void showImage(String imageName){
	 String rimageName  = "images/"+imageName;
	 Image im =getToolkit().getImage(this.getClass().getResource(rimageName));
	 image=this.toBufferedImage(im,wd,ht);
         if(hasAlpha(im)){
        	 intensity = extractAlpha(im,wd,ht);
             imgInt = this.toBufferedImage(intensity,picSize,picSize);
         }else{
             imgInt = null;
         }
     	imageOrg=image;
     	unicorn=this;
     	squareOne();
     	repaint();
     	 
	       
	        
     	 }
 
    // ---------------
	 // mouse actions

     public void mouseEntered(MouseEvent e){}
     public void mouseExited(MouseEvent e){}
     public void mousePressed(MouseEvent e){}
     public void mouseReleased(MouseEvent e){}
     public void mouseMoved(MouseEvent e){}
    boolean state = true;
     double oneortwo;
     /**
      * Side in pixels of the square searched for a brightest pixel. It stays 0 until a click sets
      * it to 25, and because curveBin also first appears on a click, every drag search sees 25.
      */
     int subimageSize;
     Complex mouseDraggedLocation;
     
     
     /**
      * Converts the click from pixels to graph coordinates with the inherited x and y, and keeps
      * the pixel position in x1N and y1N. The first click creates the CurveBin at that point.
      * After that, button 3 calls expandCurve, and a plain left click only logs.
      */
     public void mouseClicked(MouseEvent e){
    	 
    	 //first click starts a curve; right click (or meta-click) expands it
    	 
    	 	oneortwo=1;
    	 	
    	 	subimageSize=25;
    	 	
    	    x1N=e.getX();
    	    y1N=e.getY();
    	    x1=x(x1N);
    	    y1=y(y1N);
    	    int mod = e.getModifiers();
    	    
    	    Complex c = new Complex(x1,y1);
    	    c.printNumber();
    	    System.out.println();
    	    
    	    		if(curveBin == null){
    	    					
    	    					curveBin = new CurveBin(c,unicorn);
    	    					 System.out.println("if0");
    	    					
    	    			}else{
    	    					
    	    					 // The mask tests compare the whole modifier value, so an extra
    	    					 // key such as shift makes them fail; the getButton test alone
    	    					 // then decides.
    	    					 if(e.getButton()==MouseEvent.BUTTON3 || mod == InputEvent.BUTTON1_MASK + InputEvent.META_MASK){
    	    				                
    	    					 curveBin.expandCurve(c);
    	    					 System.out.println("if1");
    	    					
    	    					}else if(e.getButton()==MouseEvent.BUTTON1 || mod == InputEvent.BUTTON1_MASK + InputEvent.CTRL_MASK){
    	    							
    	    							
    	    							System.out.println("if2");
    	    							
    	    								
    	    						  }else{
    	    								  System.out.println("Should not happen");
    	    							  }
    	    			 
    	    			}
    	    this.repaint();
    	  
     }
    
     
     Vector<Complex> points = new Vector<Complex>();
     Vector<CurveLine> dataBase = new Vector<CurveLine>();
     /**
      * Holds the three ComplexExtend points of the CurveLine being scanned; the loop below reads
      * indexes 0 to 2 of each.
      */
     ComplexExtend[] exPoints = new ComplexExtend[3];
     /**
      * Repaints after the synchronized calculation so the panel shows the refreshed points.
      */
     public void mouseDragged(MouseEvent e){
   	 
      mouseDragCalc(e);
      repaint();
      
     }
     
     
     
     /**
      * Does nothing before the first click, which creates curveBin. Each drag clears the draw list
      * and rgbPix, moves the point and rebuilds maxKoord from scratch, so sort never shifts an entry
      * twice.
      */
     synchronized void mouseDragCalc(MouseEvent e){
    	 if(curveBin == null) return;
    	 
    	 // squareOne resets the range before the drag position is converted, so x and y below
    	 // always use the -1..1 range.
    	 squareOne();
         this.setColor(Color.green.getRGB());
         this.repaint();
       	 x2N=e.getX();
    	 y2N=e.getY();
    	 
    	 double x,y;
    	 x = x(x2N);y = y(y2N);
    	 
    	   mouseDraggedLocation = new Complex(x,y);
    
    	   curveBin.updatePoint(mouseDraggedLocation,unicorn);
           
    	   this.repaint();
             // Zeroing rgbPix leaves only this drag's brightest pixels marked.
             rgbMatrix();
             /***** DATABASE *****/
            dataBase = curveBin.getData();
           
            /******* max for every point ********/
            
            
             maxKoord.clear();
             
             // Walks the CurveLines from last to first. For each of a line's three points, an "H"
             // tag sets masscenter, and the last one visited wins. Every other tag starts a
             // brightness search around the point, with caseType 2 for "S" and 1 otherwise.
             for (int hh = dataBase.size()-1; hh>=0; hh--) {
          		
          		 exPoints=(dataBase.get(hh)).points;
            
          	 
          		 	for (int i = 0; i<3; i++) {
          		 		
          		 		complex= exPoints[i].getPnt();
                		 
                		 if(exPoints[i].getExtrema() == "H"){	 
                			masscenter[0] = complex.real();
                       		masscenter[1] = complex.imag();
                        }
                       	 
                		if(exPoints[i].getExtrema()!= "H"){
                			 // The search window is centred on the point. With subimageSize 25 it
                			 // spans x1N-12 to x1N+12; checkRGBfull shifts it inside the image.
                			 x1N=xpix(complex.real());
                			 // x1N and y1N now hold this point's pixel position, replacing the
                			 // click position stored by mouseClicked.
                			 y1N=ypix(complex.imag());
                			 
                			    int caseType;
                			    if(exPoints[i].getExtrema() == "S"){
                			    	caseType = 2;
                			    }else{
                			    	caseType = 1;
                			    }
                			    
                		        // The grey imgInt is searched when the picture had alpha;
                		        // otherwise the colour image is searched.
                		        if(imgInt != null){
                		        checkRGBfull(imgInt,x1N-subimageSize/2,y1N-subimageSize/2,caseType);
                		        }else{
                		        checkRGBfull(image,x1N-subimageSize/2,y1N-subimageSize/2,caseType);
                		        }
                		        
                	 
               
                		}
          			}
             }
       
    // sort runs after the loop because it offsets each entry by the masscenter found during it.
    // setPoints then hands the sorted list to illus.
    this.sort();
            
      
          this.setPoints();
        
    	 	
     } 
     
	 public BufferedImage getImage(){
		 return(image);
	    }
	
	BufferedImage imageOrg=null;
	private void rgbMatrix(){
			int i,j;

			for(i=0;i<picSize;i++)for(j=0;j<picSize;j++){
				rgbPix[i][j][0]=0;
				rgbPix[i][j][1]=0;
			}
	}

	// ---------------
	// resets

	public void reset(){
		 showImage((String)choice.getSelectedItem());
		repaint();
		 rgbMatrix();
		 maxKoord.clear();
	
	  }
	 public int[][][] getrgbMatrix(){
		 return(rgbPix);
	 }

	public void drawSource(int n, int m){
                   repaint();
	     }
	  /**
	   * Each entry is {graph x, graph y, caseType}. After sort, x and y are offsets from
	   * masscenter, and the list object itself has been replaced.
	   */
	  ArrayList<double[]> maxKoord = new ArrayList<double[]>();
	  int x1N,y1N,picSize;
	  double x2N,y2N;
	  int[][][] rgbPix;
	  Complex complex,complex1,complex2;
	  /**
	   * Unlike checkRGBfull, this reads the fixed (subimageSize-2)-square at the image's top-left
	   * corner, pixels 0..22 for size 25, and uses topx and topy only to place the result. Pixels
	   * compare as signed packed ARGB ints. Opaque white is -1 and opaque black -16777216, so the
	   * start value -100000000 lies below every opaque pixel. Ties keep the first pixel met,
	   * scanning column by column.
	   */
	  public double[] checkRGB (BufferedImage image,int topx,int topy,int caseType){
		  int min=0;
		  int max =-100000000;
		  int imax=0;
		  int jmax=0;
		for(int i=0;i<subimageSize -2;i++){
			for(int j=0;j<subimageSize-2;j++){
					if(image.getRGB(i,j)<min){
						
						min =image.getRGB(i,j);
					}
					if(image.getRGB(i,j)>max){
						
						max =image.getRGB(i,j);
						
						imax=i;
						jmax=j; 
					}
			}
		}
		
		rgbPix[imax+topx][jmax+topy][0]=image.getRGB(imax,jmax);
		if(image.getRGB(imax,jmax)<-1000) rgbPix[imax+topx][jmax+topy][0]=-1;
		
		double[] koord= new double[3];
		//save the coordinates for the max rgb
		koord[0]=x(imax+topx);
		koord[1]=y(jmax+topy);
		koord[2]=caseType;
		maxKoord.add(koord);
		
		return (koord);
	}
/**
 * Returns the live list; a later sort swaps in a new list instead of editing this one.
 */
ArrayList<double[]> getPointKoord(){
	  	return(maxKoord);
	  }

	 public String getChoose(){
		 return ((String)choice.getSelectedItem());
	 }
	 public void setPoints(){
		
		 illus.setKoord(maxKoord);
	 }
	 
	 /**
	  * Dropping curveBin makes the next click start a new curve, and drags do nothing until then.
	  */
	 public void resetCurv(){
		 if(curveBin != null){
			 curveBin.reset();
			 curveBin = null;
			 points.clear();
		 }
	 }
	 
	
	 
	/**
	 * Each entry is shifted in place by masscenter, and an integer radius is taken from xpix and
	 * ypix of the shifted point. The first pass puts caseType 1 entries with an unseen radius at
	 * the front, so they end up in reverse order. That pass records every entry's radius, so an
	 * earlier caseType 2 entry blocks a caseType 1 entry at the same radius. The second pass
	 * starts over and appends caseType 2 entries in order.
	 */
	public void sort(){
			//order max coordinates relative to the mass center: case 1 points first, then case 2 points
		   		
		   		ArrayList<double[]> sorted = new ArrayList<double[]>();
		   		
		   		double[] mainImage;
		   		
		   		int rm;
		   		Vector<Integer> radii = new Vector<Integer>();
		   		
		   		//regard mass center
		   		for( int j =0;j<maxKoord.size();j++){
		   			
		   			   mainImage=maxKoord.get(j);
		   			   mainImage[0] = mainImage[0] - masscenter[0];
		   			   mainImage[1] = mainImage[1] - masscenter[1];
		   			   
		   			   	maxKoord.set(j,mainImage);
		   		 	}
	   		
		   		
		   		//delete duplicates
		   		for(int j =0;j<maxKoord.size();j++){
		   			
		   			   mainImage=maxKoord.get(j);
		   			
		   			 // rm is the distance from the panel's top-left pixel to where the offset
		   			 // would be drawn, and equal radii count as duplicates.
		   			 rm = (int) Math.sqrt( (xpix(mainImage[0]) * xpix(mainImage[0]) )  + (ypix(mainImage[1])  * ypix(mainImage[1]) ) );
		    			 
		   			 //inserting j radius that has not appeared before  -> if 
		    			     if(!radii.contains(rm)){
		    			   		 if(mainImage[2]==1.0)
		    			   			 sorted.add(0,mainImage);
		    			  		 radii.add(rm);
		    			 	}
		    		 }
		   	
		   		// Example: A (type 1, radius 5), B (type 2, radius 5) and C (type 1, radius 7)
		   		// give [C, A] after pass one. Pass two records 5 from A and skips B, leaving [C,
		   		// A].
		   		radii = new Vector<Integer>();

		   		//sort
		    		 for(int j =0;j<maxKoord.size();j++){
			   			
			   			   mainImage=maxKoord.get(j);
			   			 rm = (int) Math.sqrt( (xpix(mainImage[0]) * xpix(mainImage[0]) )  + (ypix(mainImage[1])  * ypix(mainImage[1]) ) );
			    			
			    			 //inserting j radius that has not appeared before  -> if 
			    			     if(!radii.contains(rm)){
			    			 	
			    			  	if(mainImage[2]==2.0)
			    			  		sorted.add(mainImage);
			    			   		
			    			   		 radii.add(rm);
			    			 	}
			    		 }
		    		
		    		
		    	// Entries dropped as duplicates leave with the old list; illus receives the new
		    	// one through setPoints.
		    	maxKoord=sorted;
	}
	
	
	   /**
	    * Scans the subimageSize square at (topx, topy), moved inside the image where it sticks out,
	    * and records the brightest pixel's graph coordinates with caseType.
	    */
	   public double[]  checkRGBfull(BufferedImage image,int topx,int topy,int caseType){
			  // While picSize is at least subimageSize, clamping keeps the window inside picSize.
			  // With picSize 400 and size 25, a start of 390 becomes 375 and -5 becomes 0, so
			  // imax+topx is at most 399 and stays within rgbPix.
			  topx=Math.max(0,Math.min(topx,picSize-subimageSize));
			  topy=Math.max(0,Math.min(topy,picSize-subimageSize));
			  int min=0;
			  int max =-100000000;
			  int imax=0;
			  int jmax=0;
			for(int i=0;i<subimageSize;i++){
				for(int j=0;j<subimageSize;j++){
						if(image.getRGB(topx+i,topy+j)<min){
							
							min =image.getRGB(topx+i,topy+j);
						}
						if(image.getRGB(topx+i,topy+j)>max){
							
							max =image.getRGB(topx+i,topy+j);
							
							imax=i;
							jmax=j; 
						}
				}
			}
			
			rgbPix[imax+topx][jmax+topy][0]=image.getRGB(topx+imax,topy+jmax);
			if(image.getRGB(topx+imax,topy+jmax)<-1000) rgbPix[imax+topx][jmax+topy][0]=-1;
			
			double[] koord= new double[3];
			//save the coordinates for the max rgb
			koord[0]=x(imax+topx);
			koord[1]=y(jmax+topy);
			koord[2]=caseType;
			// Appending here is how mouseDragCalc collects one entry for each point not tagged
			// "H", in scan order.
			maxKoord.add(koord);
		
			return (koord);
		}
	
/**
 * A picSize-square grey image, non-null only when the current picture has alpha.
 */
BufferedImage imgInt = null;


Illus illus;
/**
 * Null until the first click, and again after resetCurv.
 */
CurveBin curveBin;
/**
 * Graph position of the last "H" point visited, as real part then imaginary part. It keeps its
 * value across drags that meet no "H" point.
 */
double[] masscenter =new double[2];



}
