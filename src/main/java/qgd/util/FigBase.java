/*
 * Base Swing panel for plotted figures. It maps graph coordinates to pixels using xmin..xmax,
 * ymin..ymax and the four margins, keeps a display list of draw commands, and replays that list in
 * paintComponent over an optional background image. The add methods convert to pixels when called,
 * so a later range change affects only later commands. The constructor places the figure below a
 * hook panel for controls inside the panel returned by getPanel. Static helpers turn AWT images
 * into BufferedImages of a given size.
 */
package qgd.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class FigBase extends JPanel{
         private static final long serialVersionUID = 42L;
         /**
          * Panel height and width in pixels; the constructor takes the height first.
          */
         protected int ht,wd;
         protected JPanel hook;
         public Dimension getMinimumSize(){return new Dimension(wd,ht);}
         public Dimension getPreferredSize(){return getMinimumSize();}
         public BufferedImage image=null;
	 protected int lmar,rmar,bmar,tmar,fontsize,ticksize,dotsize;
	 protected double xmin,xmax,ymin,ymax;
	 /**
	  * Holds three kinds of entry. The first is an int[] command led by an opcode: 0 marks a path
	  * break and paints nothing, 1 a dot, 2 a line, 4 an oval outline. The second is a String
	  * followed by an int[] giving its position and alignment. The third is a Color, which sets
	  * the colour for what follows.
	  */
	 Vector<Object> list;

	 protected StringBuffer text;
	
	
	 // --------------------

	JPanel panel;

	public JPanel getPanel(){return panel;}
	
	// constructor

     public FigBase(int n1, int n2){
         ht=n1;wd=n2;
	 this.setBackground(Color.black);

        	panel = new JPanel();
	        hook=new JPanel();

		 // The outer panel holds, at its bottom, hook above this figure, with an extra empty panel
		 // below the figure when Dual.mode() is 1. An empty panel fills the centre and takes the
		 // spare space.
		 JPanel panelx= new JPanel();
	         panelx.setLayout(new BorderLayout());
	         panelx.add("North",this);
		 if(Dual.mode()==1){
			 JPanel help= new JPanel();
			 panelx.add("South",help);
		 }

	         JPanel panely= new JPanel();
	         panely.setLayout(new BorderLayout());
	         panely.add("North",hook);
	         panely.add("South",panelx);
	         panel.setLayout(new BorderLayout());
	         panel.add("South",panely);
	         panel.add("Center",new JPanel());
               
		// Defaults

		 lmar=rmar=bmar=tmar=10;
		 fontsize=12;
		 ticksize=6;
		 dotsize=4;
		 list=new Vector<Object>();
		 text=new StringBuffer();
	     	}

	// -----------------------	

     synchronized
     public void erase(){list=new Vector<Object>();}

	// -----------------------	

     synchronized
     public void reset(){
		 lmar=rmar=bmar=tmar=10;
		 fontsize=12;
		 ticksize=6;
		 dotsize=4;
		 list=new Vector<Object>();
		 text=new StringBuffer();
	     	}

	// -----------------------	

     protected int xpix(double x){
         // Example: with wd 420, margins of 10 and the range -1..1, x=0 gives 10 + (0.5*400 +
         // 0.5), truncated to 210.
         return lmar+(int)((x-xmin)/(xmax-xmin)*(wd-lmar-rmar)+0.5);}

     protected int ypix(double y){
 		// Pixel rows grow downward, so y is flipped. With ht 420, margins of 10 and the range
 		// -1..1, y=1 maps to row 10 and y=-1 to row 410.
 		return ht-bmar-(int)((y-ymin)/(ymax-ymin)*(ht-bmar-tmar)+0.5);
 		}

     /**
      * Inverse of xpix without the rounding; in the example above, x(210) gives 0.
      */
     protected double x(double pix){
         return xmin+(pix-lmar)*(xmax-xmin)/(wd-lmar-rmar);
         }

     protected double y(double pix){
 		return ymin+((ht-bmar)-pix)*(ymax-ymin)/(ht-bmar-tmar);
 		}
 
 	// x_ticks in graph coordinates
 
 	protected double dxtick(){
 		// Length of ticksize pixels in graph units: 6 pixels over a 400-pixel plot spanning 2
 		// gives 0.03.
 		return ticksize*(xmax-xmin)/(wd-lmar-rmar);
 		}
 
 	// y_ticks in graph coordinates
 
 	protected double dytick(){
 		return ticksize*(ymax-ymin)/(ht-bmar-tmar);
 		}
 
 	// dots

     synchronized
     void addpoint(double x,double y){
         int[] vect=new int[4];
         vect[0]=1;
         vect[1]=xpix(x);
         vect[2]=ypix(y);
         vect[3]=dotsize;
         list.addElement(vect); 
 		}
 
 	// lines

     synchronized
     void addline(double x1,double y1,double x2,double y2){
         int[] vect=new int[5];
 		vect[0]=2;
 		vect[1]=xpix(x1);
 		vect[2]=ypix(y1);
 		vect[3]=xpix(x2);
 		vect[4]=ypix(y2);
 		list.addElement(vect); 
 		}
 
 	// ---------------

     synchronized
     void addstring(String s,double x,double y,int ha,int va){
 		// The String goes in first and the int[] right after; paintComponent reads them as a pair,
 		// so the order must hold. vect[0] stays 0 and is not read for text.
 		list.addElement(s);
         int[] vect=new int[5];
 		vect[1]=xpix(x);
 		vect[2]=ypix(y);
 		vect[3]=ha;
 		vect[4]=va;
 		list.addElement(vect); 
 		}
 
 	// ----------------

     synchronized
     void add_newpath(){
         int[] vect=new int[1];
 	    vect[0]=0;
 	    list.addElement(vect);  
 		}
 
 	// ----------------

     synchronized
     void add_text(String string){text.append(string);}
 
 	// Paints
 	// --------------
        
     synchronized
     public void paintComponent(Graphics g){
 		super.paintComponent(g);
 		Graphics2D g2=(Graphics2D)g;
                if(image!=null)g2.drawImage(image,0,0,this);
 		int i;
 
 		int psize=fontsize;
 	
 		Font currentFont=new Font("Times",Font.PLAIN,psize);
 		g2.setFont(currentFont);
 	
 		for(i=0;i<list.size();i++){
             Object vct=list.elementAt(i);
 		
 			if(vct instanceof Color) g2.setColor((Color)vct);
 		
             else if(vct instanceof int[]){
                 int[] vect=(int[]) (vct);
 			if(vect[0]==1){
 					int x=vect[1];
 					int y=vect[2];
 					g2.fillOval(x-vect[3],y-vect[3],2*vect[3],2*vect[3]);
 					}
 		
 			else if(vect[0]==2) g2.drawLine(vect[1],vect[2],vect[3],vect[4]);
 			else if(vect[0]==4) g2.drawOval(vect[1],vect[2],vect[3],vect[4]);
 			}
 
             else if(vct instanceof String){
                 String s=(String)vct;
                 // ++i consumes the paired int[], so the loop does not meet it again as a command.
                 int[] vect=(int[]) (list.elementAt(++i));
 			int x=vect[1];
 			int y=vect[2];
 			// An ha of -1, 0 or 1 puts x at the text's left edge, centre or right edge. A va of -1
 			// puts the baseline at y, 0 half a font size below, and 1 a full font size below.
 			g2.drawString(s,x-(1+vect[3])*g2.getFontMetrics().
                 stringWidth(s)/2,y+(1+vect[4])*psize/2);
 			}
 		   }
 		}
        // rgb image
    
	public static BufferedImage toBufferedImage(Image image, int w, int h) 
		{
		    	// Wrapping the image in ImageIcon waits for it to load, so an image from
		    	// Toolkit.getImage has its size and pixels before it is drawn.
		    	Image im = new ImageIcon(image).getImage();
		    	// Grabbing one pixel with forceRGB false yields the image's own colour model,
		    	// which is used only to tell whether it has alpha.
		    	PixelGrabber pg = new PixelGrabber(im, 0, 0, 1, 1, false);
		
		    try {
				pg.grabPixels();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		    
		    // An interrupted grab leaves no colour model; the picture is then taken as opaque.
		    boolean alpha = pg.getColorModel()!=null && pg.getColorModel().hasAlpha();
		    BufferedImage bi = null;
		    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		    
		    try {
			int transparency = Transparency.OPAQUE;
			if (alpha)
			    transparency = Transparency.BITMASK;
			// A screen-compatible image is tried first. Without a screen this throws, and the
			// plain BufferedImage below is used instead.
			GraphicsConfiguration gc = ge.getDefaultScreenDevice()
				.getDefaultConfiguration();
			bi = gc.createCompatibleImage(w, h, transparency);
		    } catch (HeadlessException e) {
		    } // No screen
		    if (bi == null) {
			int type = BufferedImage.TYPE_INT_RGB;
			if (alpha)
			    type = BufferedImage.TYPE_INT_ARGB;
			bi = new BufferedImage(w, h, type);
		    }
		    Graphics g = bi.createGraphics();
			// drawImage scales the picture to w by h.
			g.drawImage(im, 0, 0, w, h, null);
			return bi;
		}
		
		/**
		 * Follows the same steps as toBufferedImage, but the target never has alpha.
		 */
		public static BufferedImage toBufferedImageRGB(Image image, int w, int h) 
		{
		    	Image im = new ImageIcon(image).getImage();
		    	
		    	PixelGrabber pg = new PixelGrabber(im, 0, 0, 1, 1, false);
		
		    try {
				pg.grabPixels();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		    
		    pg.getColorModel().hasAlpha();
		    BufferedImage bi = null;
		    
		    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		    
		    // the result is always opaque RGB
		    try {
				int transparency = Transparency.OPAQUE;
			GraphicsConfiguration gc = ge.getDefaultScreenDevice()
				.getDefaultConfiguration();
			bi = gc.createCompatibleImage(w, h, transparency);
			} catch (HeadlessException e) {
		    } // No screen
		    
		    if (bi == null) {
			int type = BufferedImage.TYPE_INT_RGB;
			bi = new BufferedImage(w, h, type);
			}
		    
		    Graphics g = bi.createGraphics();
			g.drawImage(im, 0, 0, w, h, null);
			return bi;
		
		}		
		
    
		/**
		 * Draws the picture scaled into a 16-bit grey image, which has no alpha. Each pixel
		 * becomes the grey level of the picture blended over the image's initial black, so fully
		 * transparent areas stay black.
		 */
		public static BufferedImage extractAlpha(Image image, int w, int h) 
		{
		    	Image im = new ImageIcon(image).getImage();
		    	PixelGrabber pg = new PixelGrabber(im, 0, 0, 1, 1, false);
		
		    try {
				pg.grabPixels();
				 
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		    
		     pg.getColorModel().hasAlpha();
		    BufferedImage bi = null;
		    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		    
		    try {
		    	ge.getDefaultScreenDevice().getDefaultConfiguration()
		    		.createCompatibleImage(w, h,1);
		    } catch (HeadlessException e) {
		    } // No screen
		    
		    int type = BufferedImage.TYPE_USHORT_GRAY;
		    bi = new BufferedImage(w, h, type);
		    
		    Graphics g = bi.createGraphics();
			g.drawImage(im, 0, 0, w, h, null);
			return bi;
		
		}
	
		
		/**
		 * Decides from the colour model of a one-pixel grab.
		 */
		public static boolean hasAlpha(Image image){
		    	Image im = new ImageIcon(image).getImage();
		    	PixelGrabber pg = new PixelGrabber(im, 0, 0, 1, 1, false);
		    	
		   
		    	
		    try {
				pg.grabPixels();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		    
		   return pg.getColorModel()!=null && pg.getColorModel().hasAlpha();
		    
		}
		    
		}
