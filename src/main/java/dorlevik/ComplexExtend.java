/*
 * Pairs a Complex point, held by reference, with an extremum label that is validated the same way
 * as in Complex.
 */
package dorlevik;

public class ComplexExtend {
    private Complex pnt;
    private String extrema;

    public ComplexExtend(Complex z_in, String s_in) {
        pnt = z_in;
        extrema = s_in;
    }

    public ComplexExtend(Complex z_in) {
        pnt = z_in;
        extrema = null;
    }

    public ComplexExtend() {
        pnt = null;
        extrema = null;
    }


    public void setExtrema(String s_in) {
        String s_tmp;
        s_tmp = s_in.toUpperCase();
        if (!s_tmp.equals("L") && !s_tmp.equals("H") && !s_tmp.equals("S")) {
            System.out.print("String has to be L for minima; M for maxima; S for saddle point");
        } else {
            extrema = s_tmp;
        }
    }

    public Complex getPnt() {
        return pnt;
    }

    public String getExtrema() {
        return extrema;
    }

    public void setExt(Complex z_in){
        // Copies into the held Complex, so the caller's original object moves too; this fails if
        // the no-argument constructor left the point null.
        pnt.set(z_in);
    }

}
