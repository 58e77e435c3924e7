package dorlevik;

import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Scanner;
import java.util.Vector;
import java.util.function.DoubleBinaryOperator;

/**
 * A pixelated lens model of the input text that Illus holds. Each mass pixel is a uniform square
 * with a density kappa >= 0; the kappas and the source positions come from linear programs that
 * make every image obey the lens equation theta - alpha(theta) = beta. The models are averaged.
 * Positions are in the input's units, relative to the lens centre.
 */
public class LensBase {

    /** The images of one source: one row {type, x, y} each, type 1 a minimum, 2 a saddle. */
    static class ImageSystem {
        double[][] data;
        double[] beta=new double[2];
    }

    int L=8;
    double a;
    int[][] imap;
    int[][] rings;
    Vector<ImageSystem> imsys=new Vector<ImageSystem>();
    boolean symm=false;
    int models=1;
    double[] kappa;

    int S=4;
    int ZB,Z;
    double[][] poten_grid;

    public LensBase(String input){
        read(input);
        if(imsys.isEmpty()){
            throw new IllegalArgumentException("no image in the input");
        }
        double rmax=0;
        for(ImageSystem s:imsys){
            for(double[] im:s.data){
                rmax=Math.max(rmax,Math.hypot(im[1],im[2]));
            }
        }
        a=1.25*rmax/L;
        makeMap();
        solve();
        ZB=(L+1)*S;
        Z=2*ZB+1;
        poten_grid=new double[Z][Z];
        for(int i=-ZB;i<=ZB;i++){
            for(int j=-ZB;j<=ZB;j++){
                poten_grid[ZB+i][ZB+j]=f(i*a/S,j*a/S);
            }
        }
    }

    private void read(String input){
        Scanner in=new Scanner(input);
        while(in.hasNext()){
            String w=in.next();
            try{
                switch(w){
                case "object": in.next(); break;
                case "symm": symm=true; break;
                case "pixrad": L=Integer.parseInt(in.next()); break;
                case "zlens":
                case "g": Double.parseDouble(in.next()); break;
                case "models": models=Integer.parseInt(in.next()); break;
                case "multi":
                    ImageSystem s=new ImageSystem();
                    s.data=new double[Integer.parseInt(in.next())][3];
                    Double.parseDouble(in.next());
                    for(double[] im:s.data){
                        im[1]=Double.parseDouble(in.next());
                        im[2]=Double.parseDouble(in.next());
                        im[0]=Double.parseDouble(in.next());
                    }
                    imsys.add(s);
                    break;
                default: throw new IllegalArgumentException("unknown word in the input: "+w);
                }
            }catch(NoSuchElementException | NumberFormatException e){
                throw new IllegalArgumentException("a missing or bad number after "+w);
            }
        }
    }

    /** The pixels with round(r) <= L, ring by ring. */
    private void makeMap(){
        Vector<int[]> map=new Vector<int[]>();
        rings=new int[L+1][2];
        for(int r=0;r<=L;r++){
            rings[r][0]=map.size();
            for(int i=-L;i<=L;i++){
                for(int j=-L;j<=L;j++){
                    if(Math.round(Math.sqrt(i*i+j*j))==r) map.add(new int[]{r,i,j});
                }
            }
            rings[r][1]=map.size()-1;
        }
        imap=map.toArray(new int[0][]);
    }

    /**
     * The kappas and betas of `models` linear programs with random positive costs, averaged. Under
     * symm pixel (i,j) and (-i,-j) share one unknown. Columns: the unknowns, then beta x+, x-, y+,
     * y- of each system; rows: the x and y lens equation of each image.
     */
    private void solve(){
        int[] var=new int[imap.length];
        int nv=0;
        for(int k=0;k<imap.length;k++){
            var[k]=nv;
            for(int m=0;m<k && symm;m++){
                if(imap[m][1]==-imap[k][1] && imap[m][2]==-imap[k][2]) var[k]=var[m];
            }
            if(var[k]==nv) nv++;
        }
        int rows=0;
        for(ImageSystem s:imsys) rows+=2*s.data.length;
        int n=nv+4*imsys.size();
        double[][] A=new double[rows][n];
        double[] b=new double[rows];
        int row=0;
        for(int s=0;s<imsys.size();s++){
            for(double[] im:imsys.get(s).data){
                for(int k=0;k<imap.length;k++){
                    A[row][var[k]]+=pixAlpha(k,im[1],im[2],0);
                    A[row+1][var[k]]+=pixAlpha(k,im[1],im[2],1);
                }
                A[row][nv+4*s]=1;
                A[row][nv+4*s+1]=-1;
                A[row+1][nv+4*s+2]=1;
                A[row+1][nv+4*s+3]=-1;
                b[row]=im[1];
                b[row+1]=im[2];
                row+=2;
            }
        }
        Random rnd=new Random(1);
        double[] mean=new double[n];
        for(int m=0;m<models;m++){
            double[] c=new double[n];
            for(int v=0;v<nv;v++) c[v]=1.0-rnd.nextDouble();
            double[] x=simplex(A,b,c);
            if(x==null) throw new IllegalArgumentException("no lens model fits these images");
            for(int v=0;v<n;v++) mean[v]+=x[v]/models;
        }
        kappa=new double[imap.length];
        for(int k=0;k<imap.length;k++) kappa[k]=mean[var[k]];
        for(int s=0;s<imsys.size();s++){
            imsys.get(s).beta[0]=mean[nv+4*s]-mean[nv+4*s+1];
            imsys.get(s).beta[1]=mean[nv+4*s+2]-mean[nv+4*s+3];
        }
    }

    static final double EPS=1e-9;

    /**
     * Minimises c.x under A x = b, x >= 0, by a dense two-phase simplex with Bland's rule. Returns
     * null when nothing is feasible.
     */
    static double[] simplex(double[][] A,double[] b,double[] c){
        int m=b.length,n=c.length,rhs=n+m;
        double[][] t=new double[m+1][rhs+1];
        int[] basis=new int[m];
        for(int i=0;i<m;i++){
            double sg=b[i]<0 ? -1 : 1;
            for(int j=0;j<n;j++) t[i][j]=sg*A[i][j];
            t[i][n+i]=1;
            t[i][rhs]=sg*b[i];
            basis[i]=n+i;
            for(int j=0;j<n;j++) t[m][j]-=t[i][j];
            t[m][rhs]-=t[i][rhs];
        }
        iterate(t,basis,rhs);
        if(-t[m][rhs]>EPS) return null;
        // Artificial variables left in the basis at zero are pivoted out where a row allows it.
        for(int i=0;i<m;i++){
            for(int j=0;j<n && basis[i]>=n;j++){
                if(Math.abs(t[i][j])>EPS) pivot(t,basis,i,j);
            }
        }
        for(int j=0;j<=rhs;j++) t[m][j]=j<n ? c[j] : 0;
        for(int i=0;i<m;i++){
            if(basis[i]<n){
                double f=t[m][basis[i]];
                for(int j=0;j<=rhs;j++) t[m][j]-=f*t[i][j];
            }
        }
        iterate(t,basis,n);
        double[] x=new double[n];
        for(int i=0;i<m;i++){
            if(basis[i]<n) x[basis[i]]=t[i][rhs];
        }
        return x;
    }

    /** Pivots until no column below `cols` has a negative reduced cost. */
    private static void iterate(double[][] t,int[] basis,int cols){
        int m=basis.length,rhs=t[0].length-1;
        while(true){
            int e=0;
            while(e<cols && t[m][e]>=-EPS) e++;
            if(e==cols) return;
            int r=-1;
            double best=0;
            for(int i=0;i<m;i++){
                if(t[i][e]>EPS){
                    double q=t[i][rhs]/t[i][e];
                    if(r<0 || q<best-EPS || (q<=best+EPS && basis[i]<basis[r])){
                        r=i;
                        best=q;
                    }
                }
            }
            if(r<0) return;
            pivot(t,basis,r,e);
        }
    }

    private static void pivot(double[][] t,int[] basis,int r,int e){
        double p=t[r][e];
        for(int j=0;j<t[r].length;j++) t[r][j]/=p;
        for(int i=0;i<t.length;i++){
            double f=t[i][e];
            if(i!=r && f!=0){
                for(int j=0;j<t[i].length;j++) t[i][j]-=f*t[r][j];
            }
        }
        basis[r]=e;
    }

    /** A term whose factor is 0 counts 0, even where its other part is infinite or undefined. */
    private static double times(double factor,double value){
        return factor==0 ? 0 : factor*value;
    }

    /** The antiderivative in u and v of ln(sqrt(u*u+v*v)). */
    private static double F(double u,double v){
        return (times(u*v,Math.log(u*u+v*v)-3)+times(u*u,Math.atan(v/u))+times(v*v,Math.atan(u/v)))/2;
    }

    /** dF/du, less a part that cancels over a square's corners. */
    private static double H(double u,double v){
        return times(u,Math.atan(v/u))+times(v/2,Math.log(u*u+v*v));
    }

    /** fn over the corners of pixel k seen from (x, y), over pi: the square's unit-density share. */
    private double corners(int k,double x,double y,DoubleBinaryOperator fn){
        double u1=x-(imap[k][1]-0.5)*a,u2=x-(imap[k][1]+0.5)*a;
        double v1=y-(imap[k][2]-0.5)*a,v2=y-(imap[k][2]+0.5)*a;
        return (fn.applyAsDouble(u1,v1)-fn.applyAsDouble(u2,v1)-fn.applyAsDouble(u1,v2)
                +fn.applyAsDouble(u2,v2))/Math.PI;
    }

    /** Component c (0 x, 1 y) of the deflection at (x, y) by pixel k at unit density. */
    private double pixAlpha(int k,double x,double y,int c){
        return c==0 ? corners(k,x,y,LensBase::H) : corners(k,x,y,(u,v)->H(v,u));
    }

    /** The deflection at (x, y): the gradient of the lens potential. */
    public double[] alpha(double x,double y){
        double[] al=new double[2];
        for(int k=0;k<imap.length;k++){
            if(kappa[k]!=0){
                al[0]+=kappa[k]*pixAlpha(k,x,y,0);
                al[1]+=kappa[k]*pixAlpha(k,x,y,1);
            }
        }
        return al;
    }

    /** The lensing part of the arrival time: minus the lens potential. */
    public double g(double x,double y){
        double psi=0;
        for(int k=0;k<imap.length;k++){
            if(kappa[k]!=0) psi+=kappa[k]*corners(k,x,y,LensBase::F);
        }
        return -psi;
    }

    /** The arrival time at (x, y) for the first image system's source. */
    public double f(double x,double y){
        double[] beta=imsys.get(0).beta;
        return 0.5*(x*x+y*y)-x*beta[0]-y*beta[1]+g(x,y);
    }
}
