/*
 * Drives a whole Monster window through Swing events. Each test builds a fresh window on the event
 * thread, sends mouse, button, text and choice events to its parts, waits for the model thread
 * where Run is pressed, and compares painted pixels or copied arrays before and after. The tests
 * cover loading a picture, the text a trace writes, Run with good and bad text, synthesis and its
 * spreading, reset, clearing the text and changing the contour step.
 */
package dorlevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import qgd.util.Dual;

/** The jobs through a Monster built as main builds it; needs a display (Xvfb). */
public class MonsterTest {
    Monster m;

    interface Job { void run() throws Exception; }

    /**
     * Runs job on the event thread and waits for it; an exception is kept in a one-element array,
     * since the lambda cannot assign a local, and is rethrown here so it fails the test instead of
     * being lost on that thread.
     */
    static void onEdt(Job job) throws Exception {
        Exception[] thrown=new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try{ job.run(); }catch(Exception e){ thrown[0]=e; }
        });
        if(thrown[0]!=null) throw thrown[0];
    }

    @Before
    public void start() throws Exception {
        // Set before building, as main does, because the figures take their input controls from a
        // non-zero mode.
        Dual.setMode(1);
        onEdt(() -> m=new Monster());
    }

    @After
    public void stop() throws Exception {
        onEdt(() -> m.frame.dispose());
    }

    /** The component as painted, pixel by pixel. */
    static int[] painted(Component c) throws Exception {
        BufferedImage shot=new BufferedImage(c.getWidth(),c.getHeight(),BufferedImage.TYPE_INT_RGB);
        // The shot takes the component's current size, so the component must already be laid out,
        // which the constructor's pack does.
        onEdt(() -> c.paint(shot.getGraphics()));
        return shot.getRGB(0,0,shot.getWidth(),shot.getHeight(),null,0,shot.getWidth());
    }

    static long lit(int[] rgb){
        // The mask drops the alpha byte, so a pixel counts as lit unless its red, green and blue
        // are all zero.
        return Arrays.stream(rgb).filter(p -> (p&0xffffff)!=0).count();
    }

    void mouse(int id,int x,int y,int modifiers) throws Exception {
        // The event goes straight to unicorn's own event handling, with click count 1 and button
        // 1.
        onEdt(() -> m.unicorn.dispatchEvent(new MouseEvent(m.unicorn,id,System.currentTimeMillis(),
            modifiers,x,y,1,false,MouseEvent.BUTTON1)));
    }

    /** A click starts a curve; a drag moves its upper end. */
    void trace() throws Exception {
        mouse(MouseEvent.MOUSE_CLICKED,240,180,0);
        mouse(MouseEvent.MOUSE_DRAGGED,262,150,InputEvent.BUTTON1_DOWN_MASK);
    }

    /** The size field of Synth: how far each pixel is spread. */
    void size(String n) throws Exception {
        onEdt(() -> m.synth.sourcesize.dispatchEvent(
            new ActionEvent(m.synth.sourcesize,ActionEvent.ACTION_PERFORMED,n)));
    }

    /** The synthetic picture's pixels. */
    int[] synthPixels(){
        return m.synth.image.getRGB(0,0,400,400,null,0,400);
    }

    static int[][][] copy(int[][][] a){
        int[][][] c=new int[a.length][a[0].length][];
        // Each innermost array is cloned so later changes to the live matrix leave the copy as it
        // was; every row is taken to be as long as the first.
        for(int x=0;x<a.length;x++) for(int y=0;y<a[0].length;y++) c[x][y]=a[x][y].clone();
        return c;
    }

    void run(String text) throws Exception {
        if(text!=null) onEdt(() -> m.illus.txt.setText(text));
        // doClick calls actionPerformed at once on the event thread, so runner is set when onEdt
        // returns, and join then waits for the model and its plots.
        onEdt(() -> m.runButton.doClick());
        m.runner.join();
    }

    @Test
    public void choosingAPictureLoadsIt() throws Exception {
        Image before=m.unicorn.image;
        onEdt(() -> m.unicorn.choice.setSelectedItem("serendib.png"));
        assertNotNull(m.unicorn.image);
        assertNotSame(before,m.unicorn.image);
    }

    @Test
    public void aTraceWritesOneLinePerImage() throws Exception {
        mouse(MouseEvent.MOUSE_DRAGGED,200,200,InputEvent.BUTTON1_DOWN_MASK);
        // A drag with no click before it must not start a curve.
        assertNull(m.unicorn.curveBin);
        trace();
        String[] lines=m.illus.getText().split("\n");
        int at=0;
        while(!lines[at].startsWith("multi")) at++;
        // The second field of the multi line is the image count; the trace must give three, each
        // followed by a row of three numbers, then the models line.
        int n=Integer.parseInt(lines[at].trim().split("\\s+")[1]);
        assertEquals(3,n);
        for(int i=1;i<=n;i++) assertEquals(3,lines[at+i].trim().split("\\s+").length);
        assertTrue(lines[at+n+1].startsWith("models"));
    }

    @Test
    public void runPlotsTheModelAndABadTextLeavesIt() throws Exception {
        assertEquals(0,lit(painted(m.plotPix)));
        run(LensBaseTest.QUAD);
        int[] pix=painted(m.plotPix),poten=painted(m.plotPoten);
        assertTrue(lit(pix)>0);
        assertTrue(lit(poten)>0);
        LensBase lens=m.lens;
        // foo is an unknown word, so LensBase throws before lens is assigned and runModel returns
        // without plotting: the old model and both pictures stay.
        run("object X\nfoo 3\n");
        assertSame(lens,m.lens);
        assertTrue(Arrays.equals(pix,painted(m.plotPix)));
        assertTrue(Arrays.equals(poten,painted(m.plotPoten)));
    }

    @Test
    public void sourceAndSynthFillThePictureAndResetClearsTheTrace() throws Exception {
        trace();
        // null keeps the text the trace just wrote.
        run(null);
        assertNotNull(m.lens);
        assertTrue(m.synth.copyButton.isShowing());
        assertTrue(m.synth.reconstButton.isShowing());
        onEdt(() -> m.synth.reconstButton.doClick());
        int[] once=synthPixels();
        assertTrue(lit(once)>0);
        onEdt(() -> m.synth.reconstButton.doClick());
        assertTrue(Arrays.equals(once,synthPixels()));
        // Kept to show at the end that synthesis leaves the traced picture unchanged.
        int[][][] traced=copy(m.unicorn.getrgbMatrix());
        size("1");
        onEdt(() -> m.synth.synthButton.doClick());
        int[][][] places=copy(m.synth.pixCount);
        size("3");
        onEdt(() -> m.synth.synthButton.doClick());
        assertTrue(lit(synthPixels())>0);
        // Source and Synth spread each pixel over the 3x3 square centred on its source place, and average
        int[][][] spread=m.synth.pixCount,source=m.synthimg.getAveragePix();
        int n=0;
        // Indices run 1..398 so the 3x3 neighbourhood stays inside the 400-pixel arrays.
        for(int x=1;x<399;x++) for(int y=1;y<399;y++){
            if(places[x][y][1]>0){
                n++;
                for(int i=-1;i<=1;i++) for(int j=-1;j<=1;j++){
                    assertTrue(spread[x+i][y+j][1]>0);
                    assertEquals(-1,source[x+i][y+j][0]);
                }
            }
            if(spread[x][y][0]!=0) assertEquals(-1,spread[x][y][0]);
            if(traced[x][y][0]!=0) assertTrue(m.synth.rgbPix[x][y][0]!=0);
        }
        // At least one place must exist, or the loop checked nothing.
        assertTrue(n>0);
        assertTrue(Arrays.deepEquals(traced,m.unicorn.getrgbMatrix()));
        onEdt(() -> m.synth.resetButton.doClick());
        assertNull(m.unicorn.curveBin);
        assertTrue(m.unicorn.getPointKoord().isEmpty());
    }

    @Test
    public void imagesNearThePictureEdgeAreTracedAndSynthesised() throws Exception {
        mouse(MouseEvent.MOUSE_CLICKED,28,200,0);
        mouse(MouseEvent.MOUSE_DRAGGED,29,203,InputEvent.BUTTON1_DOWN_MASK);
        assertEquals(3,m.unicorn.getPointKoord().size());
        run(null);
        onEdt(() -> m.synth.synthButton.doClick());
        assertTrue(lit(synthPixels())>0);
    }

    @Test
    public void clearEmptiesAndLocksTheTextAndEditUnlocksIt() throws Exception {
        // Console puts only its scroll pane on the panel, so component 0 leads through the
        // viewport to the text area.
        JTextArea area=(JTextArea)((JScrollPane)m.illus.txt.getPanel().getComponent(0)).getViewport().getView();
        onEdt(() -> m.illus.txt.setText("object X"));
        onEdt(() -> m.illus.choice.setSelectedItem("clear"));
        assertEquals("",m.illus.getText());
        assertFalse(area.isEditable());
        onEdt(() -> m.illus.choice.setSelectedItem("edit"));
        assertTrue(area.isEditable());
    }

    @Test
    public void aContourStepGivesOtherContours() throws Exception {
        run(LensBaseTest.QUAD);
        int[] throughImages=painted(m.plotPoten);
        onEdt(() -> {
            m.plotPoten.cstep_txt.setText("0.05");
            // postActionEvent fires the field's action listeners as Enter would.
            m.plotPoten.cstep_txt.postActionEvent();
        });
        assertFalse(Arrays.equals(throughImages,painted(m.plotPoten)));
    }
}
