package qgd.util;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A text area of the given columns and rows in a scroll pane, on the panel that getPanel returns.
 */
public class Console {
     JTextArea area;
     JPanel panel;

     public Console(int c, int r){
         area=new JTextArea(r,c);
         panel=new JPanel(new BorderLayout());
         panel.add("Center",new JScrollPane(area));
     }

     public JPanel getPanel(){return panel;}

     public String getText(){return area.getText();}

     public void setText(String s){area.setText(s);}

     public void setEditable(boolean f){area.setEditable(f);}
}
