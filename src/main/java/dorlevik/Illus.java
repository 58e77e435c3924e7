/*
 * A Swing panel with a combo box above a Console text area. It builds a text model description,
 * either from the curve data through ghostWrite or from coordinates with masses through setKoord,
 * and puts it in the console. The combo selection toggles editing or replaces the text, and
 * editable remembers the edit choice so that setEnabled can restore it. save and restore keep a
 * single snapshot of the text.
 */
package dorlevik;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import qgd.util.Console;

public
class Illus extends JPanel implements ActionListener {
        Console txt;
        JComboBox choice;
        /**
         * Parallel lists: id holds each combo entry and data holds the text at the same index;
         * both entries start with empty text.
         */
        Vector<String> id, data;
        boolean editable;
        String sav;
        double picsize;

        public Illus(int c, int r) {
                txt =new Console(c, r);
                choice =new JComboBox();
                id =new Vector<String>();
                data =new Vector<String>();
                editable =true;



                String s ="edit";
                choice.addItem(s);
                id.add(s);
                data.add("");

                s ="clear";
                choice.addItem(s);
                id.add(s);
                data.add("");


                choice.addActionListener(this);
                JPanel n =new JPanel();
                n.add(choice);

                this.setLayout(new BorderLayout());
                this.add("South", txt.getPanel());
                this.add("North", n);
        }

        public String getText() {
                return txt.getText();
        }

        public void setEnabled(boolean f) {
                choice.setEnabled(f);
                // The text is editable only when the panel is enabled and the last combo choice
                // was the first entry.
                if(f && editable)
                        txt.setEditable(true);

                else
                        txt.setEditable(false);

        }

        void save() {
                sav =txt.getText();
        }

        void restore() {
                txt.setText(sav);
                // Also resets the combo to its first entry.
                choice.setSelectedIndex(0);
        }

        public void actionPerformed(ActionEvent ev) {

                String s =(String)choice.getSelectedItem();
                System.out.println(s);


                int i =0;
                for(; i < id.size(); i++ ) {
                        if(s.compareTo(id.get(i))==0){
                                // Any matching entry first locks editing; only index 0 re-enables
                                // it and sets editable back to true.
                                editable = false;
                                if(i == 0) {

                                        txt.setEditable(true);
                                        editable = true;

                                }else if(s.compareTo("clear")==1){
                                        txt.setText("");
                                        txt.setEditable(false);

                                }else {
                                                // The other entries replace the text with their
                                                // stored data and leave it read-only.
                                                txt.setText(data.get(i));
                                                System.out.println(data.get(i));
                                                txt.setEditable(false);

                                }

                        }
                }

        }

        void ghostWrite(Vector<CurveLine> cl, int breite) {
                // picsize is half the width and writenum divides by it. With breite 400, a pixel
                // offset of (100,-50) is written as 0.5 0.25, because the imaginary part is
                // negated.
                picsize = breite/2.;
                StringBuffer sb = new StringBuffer("object UnicornInput \n");
                sb.append("symm pixrad 8 \n");
                sb.append("zlens 0.3 \n");
                sb.append("g 14 \n");

                Complex[] tmpPnt;
                Complex mi;
                // cl must be non-empty. The centre mi is whichever end of the first curve lies
                // nearer to that curve's points[0].
                tmpPnt =cl.get(0).getPoints();
                if( tmpPnt[0].subtract(tmpPnt[1]).mod() < tmpPnt[0].subtract(tmpPnt[2]).mod()){
                        // center at the point nearer to the first point
                        mi = tmpPnt[1];
                } else {
                        mi = tmpPnt[2];
                }
                System.out.print("center at ");
                mi.printNumber();

                // Image positions are written only when there are exactly two curves; with any
                // other count the text holds just the header and the models line. The second
                // curve's farther end is written first, then its nearer end, both with 1, and then
                // both curves' centres with 2.
                if(cl.size() == 2 ) {
                        sb.append("multi 4 1.5 \n");

                        tmpPnt =cl.get(1).getPoints();
                        if( tmpPnt[1].subtract(tmpPnt[0]).mod() < tmpPnt[2].subtract(tmpPnt[0]).mod()){
                                writenum(tmpPnt[2].subtract(mi), sb); sb.append(" 1\n");
                                writenum(tmpPnt[1].subtract(mi), sb); sb.append(" 1\n");

                        } else {
                                writenum(tmpPnt[1].subtract(mi), sb); sb.append(" 1\n");
                                writenum(tmpPnt[2].subtract(mi), sb); sb.append(" 1\n");
                        }
                        writenum(tmpPnt[0].subtract(mi), sb); sb.append(" 2\n");
                        writenum(cl.get(0).getPoints()[0].subtract(mi), sb); sb.append(" 2\n");
                }

                System.out.println("Image data");
                for (int i =0; i< cl.size(); i++){
                        cl.get(i).printCurves();
                }
                sb.append("models 20 \n");
                txt.setText(sb.toString());

        }

        /**
         * Writes x and y without a newline; the caller appends the trailing value.
         */
        void writenum(Complex zz, StringBuffer sb){
                sb.append(Double.toString(zz.real()/picsize) + " "
                        + Double.toString(-zz.imag()/picsize));
        }

        /**
         * setKoord stores the caller's list itself, not a copy.
         */
        ArrayList<double[]> maxKoord = new ArrayList<double[]>();
      public void setKoord(ArrayList<double[]> a){
          maxKoord = a;
          double[] b;
          StringBuffer sb = new StringBuffer("object UnicornInput \n");
          sb.append("symm pixrad 8 \n");
          sb.append("zlens 0.5 \n");
          sb.append("g 14 \n");
          // Each entry needs at least three values: real part, imaginary part and mass, with the
          // mass truncated to int. Example: {0.2,-0.1,2.7} writes 0.2 -0.1 2.
          int nImages = a.size();
          sb.append("multi " + nImages + " 1.0  \n"); // number of images
          for (int i = 0; i < nImages; i++) {
            b = a.get(i); // x, y, z --> re, im, mass
            sb.append( " " + b[0]  +" " + b[1] + " " + (int)b[2] + " \n");
          }
          sb.append("models 20 \n");

          txt.setText(sb.toString());
          // Prints the same text to standard output.
          System.out.println(sb);
        }

}
