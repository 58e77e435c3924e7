package dorlevik;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import qgd.util.Dual;

/**
 * The program: one window with the picture and its trace (Unicorn), the synthetic picture
 * (Synth), the lens input text (Illus) with its Run button, and the model's pixel grid (PlotPix)
 * and arrival-time contours (PlotPoten).
 */
public class Monster implements ActionListener {
    JFrame frame;
    Illus illus;
    Unicorn unicorn;
    Synthimg synthimg;
    Synth synth;
    PlotPix plotPix;
    PlotPoten plotPoten;
    JButton runButton;
    LensBase lens=null;
    Thread runner;

    public static void main(String[] args){
        Dual.setMode(1);
        SwingUtilities.invokeLater(Monster::new);
    }

    Monster(){
        illus=new Illus(30,20);
        unicorn=new Unicorn(this,400,illus);
        synthimg=new Synthimg(this,unicorn,400);
        synth=new Synth(this,unicorn,synthimg,400);
        plotPix=new PlotPix();
        plotPoten=new PlotPoten();
        runButton=new JButton("Run");
        runButton.addActionListener(this);

        JPanel text=new JPanel(new BorderLayout());
        text.add("Center",illus);
        text.add("South",runButton);
        JPanel top=new JPanel();
        top.add(unicorn.getPanel());
        top.add(synth.getPanel());
        top.add(text);
        JPanel bottom=new JPanel();
        bottom.add(plotPix.getPanel());
        bottom.add(plotPoten.getPanel());

        frame=new JFrame("Monster");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add("North",top);
        frame.add("South",bottom);
        frame.pack();
        frame.setVisible(true);
    }

    /** Run: the model is made and plotted on a thread of its own, so the window stays live. */
    public void actionPerformed(ActionEvent e){
        runner=new Thread(this::runModel);
        runner.start();
    }

    void runModel(){
        try{
            lens=new LensBase(illus.getText());
        }catch(IllegalArgumentException ex){
            System.out.println(ex.getMessage());
            return;
        }
        plotPix.update(lens);
        plotPoten.update(lens);
    }

    /**
     * coord[1], coord[2]: a picture position relative to the lens centre; they are replaced by its
     * source position under the current model.
     */
    double[] sourCoord(double[] coord){
        if(lens==null) throw new IllegalStateException("no lens model yet");
        double[] al=lens.alpha(coord[1],coord[2]);
        coord[1]-=al[0];
        coord[2]-=al[1];
        return coord;
    }
}
