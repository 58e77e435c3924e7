/*
 * A complex number with public real and imaginary parts and an optional extremum label. Arithmetic
 * methods return new instances, while set overwrites this one in place, which CurveBin and
 * CurveLine use to move points they share by reference. Division by a complex value multiplies by
 * the conjugate and divides by the squared modulus, and pow works in polar form through mod and
 * arg.
 */
package dorlevik;

public class Complex implements Cloneable {
    public static Complex I = new Complex(0,1);
    public static Complex R = new Complex(1,0);

    public double re = 0., im = 0.;
    private String extrema;

    Complex(){}

    Complex(double r0, double i0){
        re = r0;
        im = i0;
    }
    // @param a a[0]:= re; a[1]:= im
    Complex(double[] a){
        re = a[0];
        im = a[1];
    }

    public double imag(){
        return im;
    }

    public double real(){
        return re;
    }

    //@param zComp z:= zComp
    public boolean equals(Complex zComp){
        boolean result = false;
        if (zComp.real() == re &&  zComp.imag() == im){
            result = true;
        }
        return result;
    }

    public Complex add(double d){
        return new Complex(re + d, im);
    }

    // @param z1 z1 := this + z1
    public Complex add(Complex z1){
        return new Complex (z1.real() + re, z1.imag() + im);
    }

    public Complex subtract(double d){
        return new Complex(re - d, im);
    }

    //@param z1 z1=(this-z1)
    public Complex subtract(Complex z1){
        return new Complex (re - z1.real(), im - z1.imag());
    }

    /**
     * Mutates this instance, so every holder of the same reference sees the new value.
     */
    void set(Complex z1){
        re = z1.real();
        im = z1.imag();
    }

    public Complex times(Complex z1){
        // (a+bi)(c+di) = (ac-bd) + (ad+bc)i; for example (1+2i)(3+4i) gives -5+10i.
        return new Complex(re * z1.real() - im * z1.imag(),
                re * z1.imag() + im * z1.real());
    }

    public Complex times(double d){
        return new Complex(re * d, im * d);
    }

    public Complex div(double d){
        // The assert only runs with assertions enabled; without them a zero divisor yields
        // infinite or NaN parts.
        assert (d != 0);
        return new Complex (re / d, im / d);
    }

    public Complex div(Complex z1){
        // Example: (1+2i)/(1+i) = (1+2i)(1-i)/2 = (3+i)/2 = 1.5+0.5i; a zero divisor reaches
        // div(0).
        return times(z1.conj()).div(z1.modSQR());
    }

    public Complex conj(){
        return new Complex(re, -im);
    }

    public double modSQR(){
        return re * re + im * im;
    }

    public double mod(){
        return Math.sqrt(modSQR());
    }

    public double arg(){
        return Math.atan2(im, re);
    }

    public Complex pow(double potenz){
        // Uses the principal argument from atan2, which lies in (-pi, pi], so (-1).pow(0.5) gives
        // about i rather than -i.
        double new_mod = Math.pow(mod(), potenz);
        double new_arg = potenz * arg();
        return new Complex(new_mod * Math.cos(new_arg), new_mod * Math.sin(new_arg));
    }


    public void printNumber(){
        System.out.print("(" + re + "," + im + ") ");
    }


    public Complex clone() {
        // Ersatz für den default clone aus java.lang.Object
        try {
            // Shallow copy; the label string is shared with the copy.
            return (Complex) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public void setExtrema(String s_in){
        String s_tmp;
        // Upper-casing lets l, h and s through; an invalid label prints a message and keeps the
        // old one, and null input throws.
        s_tmp = s_in.toUpperCase();
        if (!s_tmp.equals("L") && !s_tmp.equals("H") && !s_tmp.equals("S")){
            System.out.print("String has to be L for minima; M for maxima; S for saddle point");
        } else {
            extrema = s_tmp;
        }
    }

    public String getExtrema(){
        return extrema;
    }
    public Complex getPnt(){
        return this;
    }

}
