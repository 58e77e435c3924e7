/*
 * Checks Mesh.contour on a cone whose level set is a circle, and checks InputField.readDouble's
 * clamping and its fallback.
 */
package qgd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.swing.JPanel;

import org.junit.Test;

public class UtilTest {

    @Test
    public void contourOfAConeIsItsCircle(){
        int n=41;
        double step=2.0/(n-1);
        double[][] data=new double[n][n];
        for(int i=0;i<n;i++){
            // Each value is the distance from the origin over -1..1 at step 0.05, so level 0.5 is
            // the circle of radius 0.5.
            for(int j=0;j<n;j++) data[i][j]=Math.hypot(-1+i*step,-1+j*step);
        }
        double[] bounds={-1,-1,1,1};
        Vector<Object> lines=Mesh.contour(data,bounds,new double[]{0.5});
        assertTrue(lines.size()>1);
        assertEquals(bounds,lines.get(0));
        for(int k=1;k<lines.size();k++){
            double[] s=(double[])lines.get(k);
            assertEquals(0.5,Math.hypot(s[0],s[1]),step);
            assertEquals(0.5,Math.hypot(s[2],s[3]),step);
        }
        // Level 5 is above the largest value, sqrt 2, so no edge is cut and only the bounds come
        // back.
        assertEquals(1,Mesh.contour(data,bounds,new double[]{5}).size());
    }

    @Test
    public void readDoubleClampsAndReadsBadTextAsMin(){
        InputField field=new InputField("zm",3,"7",new JPanel());
        assertEquals(5.0,field.readDouble(0.01,5.0),0);
        assertEquals(5.0,Double.parseDouble(field.getText()),0);
        field.setText("abc");
        assertEquals(0.01,field.readDouble(0.01,5.0),0);
    }
}
