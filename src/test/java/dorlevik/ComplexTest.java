/*
 * Checks Complex's arithmetic on a=1+2i and b=1+i against results worked by hand, each part to
 * within 1e-12.
 */
package dorlevik;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ComplexTest {

    static void assertComplex(double re,double im,Complex z){
        assertEquals(re,z.real(),1e-12);
        assertEquals(im,z.imag(),1e-12);
    }

    @Test
    public void arithmetic(){
        Complex a=new Complex(1,2),b=new Complex(1,1);
        assertComplex(2,3,a.add(b));
        assertComplex(0,1,a.subtract(b));
        assertComplex(-1,3,a.times(b));
        // (1+2i)/(1+i) = (1+2i)(1-i)/2 = (3+i)/2, so 1.5+0.5i.
        assertComplex(1.5,0.5,a.div(b));
        assertComplex(1,-2,a.conj());
        assertComplex(-3,4,a.pow(2));
        assertEquals(5,a.modSQR(),0);
    }
}
