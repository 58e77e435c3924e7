package qgd.util;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A labelled text field for a number; the label and the field are put on hook.
 */
public class InputField extends JTextField {
     private static final long serialVersionUID = 42L;

     public InputField(String label,int columns,String text,JPanel hook){
         super(text,columns);
         hook.add(new JLabel(label));
         hook.add(this);
     }

     /**
      * The number in the field, clamped into min..max, and shown. Text that is not a number reads
      * as min.
      */
     public double readDouble(double min,double max){
         double v;
         try{
             v=Math.max(min,Math.min(max,Double.parseDouble(getText().trim())));
         }catch(NumberFormatException e){
             v=min;
         }
         setText(Double.toString(v));
         return v;
     }
}
