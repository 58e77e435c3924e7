/*
 * Builds LensBase from one four-image system and checks the solved model. Every image maps back to
 * the averaged source, and kappas are non-negative and equal for mirrored pixels. The rings index
 * imap in order, alpha is minus the gradient of g, and the arrival time f is flat at each image.
 * Bad input is refused with a message naming the offending word.
 */
package dorlevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class LensBaseTest {

    /**
     * One system: multi 4 gives four rows of x, y and type, two minima and two saddles; symm ties
     * mirrored pixels, and models 20 averages twenty programs.
     */
    static final String QUAD="object Quad\nsymm pixrad 8\nzlens 0.5\ng 14\nmulti 4 1.0\n"
        +" 0.52 0.10 1\n -0.45 -0.20 1\n 0.12 -0.48 2\n -0.15 0.47 2\nmodels 20\n";

    @Test
    public void imagesShareOneSourceUnderAPointSymmetricMass(){
        LensBase lens=new LensBase(QUAD);
        double[] beta=lens.imsys.get(0).beta;
        for(double[] im:lens.imsys.get(0).data){
            double[] al=lens.alpha(im[1],im[2]);
            assertEquals(beta[0],im[1]-al[0],1e-6);
            assertEquals(beta[1],im[2]-al[1],1e-6);
        }
        for(int k=0;k<lens.imap.length;k++){
            assertTrue(lens.kappa[k]>=0);
            for(int m=0;m<lens.imap.length;m++){
                if(lens.imap[m][1]==-lens.imap[k][1] && lens.imap[m][2]==-lens.imap[k][2]){
                    // Tolerance 0 holds because symm gives both pixels one unknown, so both kappas
                    // are read from the same mean entry.
                    assertEquals(lens.kappa[k],lens.kappa[m],0);
                }
            }
        }
        assertEquals(lens.L+1,lens.rings.length);
        assertEquals(0,lens.rings[0][0]);
        assertEquals(0,lens.rings[0][1]);
        assertEquals(lens.imap.length-1,lens.rings[lens.L][1]);
        for(int r=0;r<=lens.L;r++){
            for(int k=lens.rings[r][0];k<=lens.rings[r][1];k++) assertEquals(r,lens.imap[k][0]);
        }
    }

    @Test
    public void deflectionIsThePotentialsGradient(){
        LensBase lens=new LensBase(QUAD);
        double h=1e-5;
        for(double[] p:new double[][]{{0.3,0.2},{-0.05,0.01},{0.8,-0.6}}){
            double[] al=lens.alpha(p[0],p[1]);
            assertEquals(al[0],-(lens.g(p[0]+h,p[1])-lens.g(p[0]-h,p[1]))/(2*h),1e-6);
            assertEquals(al[1],-(lens.g(p[0],p[1]+h)-lens.g(p[0],p[1]-h))/(2*h),1e-6);
        }
        for(double[] im:lens.imsys.get(0).data){
            // f's gradient is theta - beta - alpha, which the lens equation makes zero at each
            // image.
            assertEquals(0,(lens.f(im[1]+h,im[2])-lens.f(im[1]-h,im[2]))/(2*h),1e-6);
            assertEquals(0,(lens.f(im[1],im[2]+h)-lens.f(im[1],im[2]-h))/(2*h),1e-6);
        }
    }

    static void assertRefused(String input,String word){
        try{
            new LensBase(input);
            fail("accepted: "+input);
        }catch(IllegalArgumentException e){
            assertTrue(e.getMessage(),e.getMessage().contains(word));
        }
    }

    @Test
    public void badInputIsRefusedByName(){
        assertRefused("object X\nsymm pixrad 8\nshear 0.1\nmulti 1 1.0\n 0.5 0.1 1\n","shear");
        // Two images are declared but only one row follows, so parsing the word models as a
        // coordinate fails and the message names multi.
        assertRefused("object X\nsymm pixrad 8\nmulti 2 1.0\n 0.5 0.1 1\nmodels 20\n","multi");
    }
}
