/*
 * Keeps a growing set of control points, the CurveLine shapes built on triples of them, and a flat
 * list zps of those shapes' outline points. expandCurve adds two points beside a given position
 * and builds a new CurveLine from them and the nearest existing point. updatePoint moves whichever
 * stored point is closest and makes every CurveLine recompute its other data. draw relabels
 * extrema first and then renders everything through the Unicorn g.
 */
package dorlevik;

import java.util.Vector;

public class CurveBin{

    /**
     * Holds the same Complex objects that the CurveLines wrap, so moving one here in place moves
     * it in every curve that uses it.
     */
    private Vector<Complex> points = new Vector<Complex>();
    /**
     * References zp[1..curvW-1] of each CurveLine rather than copies, so setting an entry moves
     * that curve's outline point.
     */
    Vector<Complex> zps = new Vector<Complex>();
    Vector<CurveLine> dataBase = new Vector<CurveLine>();
    private Unicorn g;

    public CurveBin(Unicorn g){
        this.g = g;
        Complex n0 = new Complex(182., 72.);
        Complex n1 = new Complex(100., 162.);
        Complex n2 = new Complex(200., 183.);
        points.add(n0);
        points.add(n1);
        points.add(n2);
        addCurve(n0, n1, n2);
        draw();
    }

    public  CurveBin(Complex z_in, Unicorn g){
        this.g = g;
        points.add(z_in);
        expandCurve(z_in);
    }

    private void addCurve(Complex n0, Complex n1, Complex n2){
        CurveLine tmpCurve = new CurveLine(n0, n1, n2);
        // Starts at 1 because zp[0] only repeats the position of the curve's first control point.
        for(int i = 1; i< tmpCurve.curvW; i++) {
            zps.add(tmpCurve.zp[i]);
        }
        dataBase.add(tmpCurve);

    }

    /**
     * Compares squared distances; i == 0 always takes the first entry. points must be non-empty or
     * get(0) throws.
     */
    private int findClosest(Complex z1){
        int index = 0;
        double tmp, newTmp;
        tmp = z1.subtract(points.get(0)).modSQR();
        for (int i = 0; i< points.size(); i++) {
            newTmp = z1.subtract(points.get(i)).modSQR();
            if (i == 0 || newTmp < tmp){
                tmp = newTmp;
                index = i;
            }
        }
        return index;
    }

    private void addPoint(Complex z_in){
        points.add(z_in);
    }

    public Complex getPoint(int i){
        return points.get(i);
    }

    public Vector<Complex> getPoints(){
        return points;
    }

    public Vector<CurveLine> getData(){
        return dataBase;
    }

    public CurveLine getCurve(int i){
        return dataBase.get(i);
    }

    public void expandCurve(Complex z_in){
        int index;
        // The nearest point is found before the two new ones are added, so the new curve's centre
        // is always an existing point.
        index = findClosest(z_in);
        // Example: a position (50,50) adds (50.1,50.1) and then (49.9,49.9).
        addPoint(z_in.add(new Complex(.1, .1)));
        addPoint(z_in.add(new Complex(-.1, -.1)));

        int n = points.size();
        // Order matters: the nearest point becomes the curve's centre points[0], the second added
        // point becomes points[1], and the first added becomes points[2].
        addCurve(points.get(index), points.get(n-1), points.get(n-2));
        draw();
    }

    /**
     * Leaves everything empty; points must be refilled before expandCurve, whose findClosest needs
     * an entry.
     */
    public void reset(){
        points.clear();
        zps.clear();
        dataBase.clear();
    }

    public void updatePoint(Complex z_in, Unicorn g){
        this.g = g;
        int r_index = 0;
        int z_index = 0;
        double temp = 0;
        double r_mod = 0;
        double z_mod = 0;
        // find closest rp
        for (int i=0; i <points.size(); i++) {
            temp = z_in.subtract(points.get(i)).modSQR();
            if (i == 0 || temp < r_mod){
                r_mod = temp;
                r_index = i;
            }
        }
        // find closest zp
        for (int i=0; i <zps.size(); i++){
            temp = z_in.subtract(zps.get(i)).modSQR();
            if (i == 0 || temp < z_mod){
                z_mod = temp;
                z_index = i;
            }
        }


        // Ties go to the outline point. Moving a control point keeps each curve's parameters and
        // rebuilds its outline with zp_recalc, whereas moving an outline point keeps the control
        // points and rebuilds the parameters with rp_recalc, so the shape follows the dragged
        // point.
        if (r_mod < z_mod){
            points.get(r_index).set(z_in);
            for(int i = 0; i<dataBase.size(); i++){
                dataBase.get(i).zp_recalc();
            }
        } else {
            zps.get(z_index).set(z_in);
            for(int i = 0; i<dataBase.size(); i++){
                dataBase.get(i).rp_recalc();
            }

        }
        draw();
    }

    public void draw(){
        // new definition for maxima and saddlepoints
        for (CurveLine cl: dataBase){
            // Labels are refreshed before drawing so they match the current positions.
            cl.updateExtrema();
        }
        drawPoints();
        System.out.println("sizes " + points.size() + " " +  zps.size());
    }

    private void drawPoints(){
        int w;
        Complex x;
        g.setDotsize(4);
        for(int i = 0; i<points.size(); i++ ){
            x = points.get(i);
            g.drawPoint(x.real(), x.imag());
        }
        g.setDotsize(2);
        for(int i = 0; i<dataBase.size(); i++ ){
            CurveLine cl = dataBase.get(i);
            int h = cl.curvH;
            // w equals curvW. The outline forms two closed loops that share zp[0]; for h = 5 the
            // segments are 0-1, 1-2, 2-3, 3-4, 4-0 and 0-5, 5-6, 6-7, 7-8, 8-0. At the junction
            // the neighbour indices cross into the other loop.
            w = 2*h - 1;
            Complex[] z = cl.zp;
            curv(z, 0, 1, w-1, 2);
            curv(z, 1, 2, 0, 3);

            for(int j = 2; j < h-2; j++){
                curv(z, j, j+1, j-1, j+2);
            }
            curv(z, h-2, h-1, h-3,0);
            curv(z, h-1, 0, h-2,h);
            curv(z, 0, h, h-1, h+1);
            curv(z, h, h+1, 0, h+2);
            for(int j = h+1; j< 2*h-3; j++){
                curv(z, j, j+1, j-1, j+2);
            }
            curv(z,w-2, w-1, w-3, 0);
            curv(z, w-1, 0, w-2,1);
            for(int j = 1; j<cl.curvW; j++){
                double x0 = cl.zp[j].real();
                double y0 = cl.zp[j].imag();
                g.drawPoint(x0, y0);
            }
        }
    }

    /* points on curve between the points number 1 and 2 in
    * the array are calculated and drawn using a bezier spline
    * @param z : list of points
    * @param a1,a2 : index of the start and end point of the curve
    * @param a3,a4 : index of the neighbouring points which set the
    * handles at the start and end of the curve
    */
    void curv(Complex[] z, int a1, int a2, int a3, int a4){
        double t,tt,ttt;
        double xalt= 0, yalt=0;
        double x0, y0;
        int N_TRand = 10;
        double dk = 1./N_TRand;
        Complex a;
        Complex z1 = z[a1];
        Complex z4 = z[a2];
        double t2 = .2;
        Complex z2, z3;
        // The handles follow Catmull-Rom-style tangents scaled by 0.2: z2 = z1 + 0.2(z4 - z[a3])
        // and z3 = z4 + 0.2(z1 - z[a4]). For z[a3]=0, z1=1 and z4=2, z2 is 1.4.
        z2 = z4.subtract(z[a3]).times(t2).add(z1);
        z3 = z1.subtract(z[a4]).times(t2).add(z4);
        // Samples 11 values of t from 0 to 1 in steps of 0.1 and weights the four points with the
        // cubic Bernstein terms; at t=0.5 these are 0.125, 0.375, 0.375, 0.125. The first sample
        // is only stored, so 10 line pieces are drawn.
        for( int ttk = 0; ttk<N_TRand + 1; ttk++ ){
            t = dk * ttk;
            ttt = (1 - t);
            tt = ttt * ttt * ttt;
            a = z1.times(tt);
            tt = 3 * t * ttt * ttt;
            a.set(a.add(z2.times(tt)));
            tt = 3 * t * t * ttt;
            a.set(a.add(z3.times(tt)));
            tt = t * t * t;
            a.set(a.add(z4.times(tt)));
            x0 = a.real();
            y0 = a.imag();
            if (ttk >0 )g.drawLine(xalt, yalt, x0, y0);
            xalt = x0;
            yalt = y0;
        }
    }




}
