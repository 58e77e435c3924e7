/*
 * Describes one shape built from three control points: points[0], labelled S, is the centre and
 * points[1] and points[2] are the two ends. The outline zp holds zp[0] at the centre plus two
 * loops of curvH-1 points each, one scaled by the vector to points[1] and the other by the vector
 * to points[2]. Each outline point is stored as a complex parameter rp relative to its edge
 * vector. zp_recalc rebuilds positions from the parameters, and rp_recalc does the inverse.
 */
package dorlevik;

public class CurveLine{

    ComplexExtend[] points = new ComplexExtend[3];
    int curvH = 5;
    /**
     * Field initialisers run in order, so curvW is 9 for curvH 5; changing curvH afterwards does
     * not update it.
     */
    int curvW = 2 * curvH - 1;

    Complex[] rp;
    Complex[] zp;


    // rp[k] := (zp[k] - points[0]) / edgeVec[k]
    // here  edgeVec[k] := points[1] - points[0] if k < curvH
    // and   edgeVec[k] := points[2] - points[0] otherwise

    CurveLine(Complex r0, Complex r1, Complex r2) {
        // ComplexExtend keeps the passed objects by reference, so control points moved elsewhere
        // in place move this curve as well.
        points[0] = new ComplexExtend(r0,"S");
        points[1] = new ComplexExtend(r1);
        points[2] = new ComplexExtend(r2);
        rp = new Complex[curvW];
        zp = new Complex[curvW];
        for (int i=0; i<curvW; i++){
            zp[i] = new Complex(0., 0.);
            rp[i] = new Complex(0., 0.);
        }
        double alpha;
        for(int i=1; i<curvH; i++){
            // 1 - e^(-i alpha) lies on the unit circle centred at 1, so each loop is a circle
            // around its end point that passes through the centre. For curvH 5 alpha is 72, 144,
            // 216 and 288 degrees, filling indices 1-4 and 5-8.
            alpha = 2*Math.PI*i/curvH;
            rp[i].set(new Complex(1-Math.cos(alpha), -Math.sin(alpha)));
            rp[i + (curvW)/2].set(new Complex(1-Math.cos(alpha), -Math.sin(alpha)));
        }

        zp_recalc();
    }

    Complex[] getPoints(){
        Complex[] res = new Complex[3];
        for(int i = 0; i<3; i++){
            res[i] = points[i].getPnt();
        }
        return res;
    }

    public void updateExtrema(){
        Complex a1,a2;
        double angleLimit = Math.PI/8;
        a1 = vec(points[0].getPnt(), points[1].getPnt());
        a2 = vec(points[0].getPnt(), points[2].getPnt());
        // An opening angle of pi/8 or more marks both ends L; otherwise the shorter edge's end is
        // H. Example: ends at (10,0) and (20,1) from the origin give about 0.05 rad, so points[1]
        // becomes H.
        if (Math.abs(angle(a1,a2)) >= angleLimit) {
            points[1].setExtrema("L");
            points[2].setExtrema("L");
        } else if (a1.mod() < a2.mod()) {
            points[1].setExtrema("H");
            points[2].setExtrema("L");
        } else {
            points[1].setExtrema("L");
            points[2].setExtrema("H");
        }
    }

    /**
     * z-component of the planar cross product; its sign gives the turn from a1 to a2.
     */
    public double crossP(Complex a1, Complex a2){
        double result;
        result = a1.real()*a2.imag() - a1.imag()*a2.real();
        return result;
    }

    public double angle(Complex a, Complex b){
        double result;
        // acos returns values in [0, pi]. A zero-length vector gives NaN, which fails the angle
        // test in updateExtrema and falls through to the length comparison.
        result = Math.acos((a.real() * b.real() + a.imag() * b.imag()) / (a.mod() * b.mod()));
        return  result;
    }

    public Complex vec(Complex a , Complex b){
        Complex result;
        result = b.subtract(a);
        return result;
    }

    public void printCurves(){
        System.out.println("this curveLine hos the following points: ");
        for (int i =0; i<3; i++){
            points[i].getPnt().printNumber();
            System.out.println("the index of this pint is " + points[i].getExtrema());

        }
        System.out.println();
    }

    // sets imagePoints from prameters.
    // rp[] : list of parameters
    // zp[] : list of imagePoints
    void zp_recalc(){
        Complex rp1, rp2, a;
        rp1 = points[1].getPnt().subtract(points[0].getPnt());
        rp2 = points[2].getPnt().subtract(points[0].getPnt());
        double orientation;

        // The real part of rp2/rp1 equals dot(rp1,rp2)/|rp1|^2, so it is positive when the edges
        // are less than 90 degrees apart. Otherwise the second loop uses conjugated parameters and
        // is mirrored. points[1] equal to points[0] makes the divisor zero.
        a = rp2.div(rp1);
        orientation = a.real();

        for(int i=0; i<curvW; i++) {
            zp[i].set(points[0].getPnt()); // find point of reverence
            if(i > 0){
                if(i < curvH){ // vector pointig to the outline
                    a = rp[i];
                    // The value is set in place, so the references held in CurveBin.zps see the
                    // new position.
                    zp[i].set(zp[i].add(rp1.times(a)));
                } else {
                    a = rp[i];
                    if (orientation > 0) {
                        zp[i].set(zp[i].add(rp2.times(a)));
                    } else {
                        a = rp[i].conj();
                        zp[i].set(zp[i].add(rp2.times(a)));
                    }
                }
            }
        }
    }

    void rp_recalc(){
        Complex rp1, rp2, a;
        rp1 = points[1].getPnt().subtract(points[0].getPnt());
        rp2 = points[2].getPnt().subtract(points[0].getPnt());
        double orientation;
        a = rp2.div(rp1);
        orientation = a.real();

        for(int i=0; i<curvW; i++) {
            a = zp[i].subtract(points[0].getPnt()); // z[i]
            if(i < curvH){ // vector pointig to the outline
                rp[i].set(a.div(rp1));
            } else {
                rp[i].set(a.div(rp2));
                // Applies the same orientation test as zp_recalc; conjugation is its own inverse,
                // so this undoes the mirroring.
                if (orientation <= 0){
                    rp[i].set(rp[i].conj());
                }
            }
        }
    }






}
