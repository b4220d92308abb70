import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Status line above the playfield: score, lives, level and best score, in the applet's colours.
 */
public class StatusBar extends Canvas {
  int score, life, level, bst ;

  public void setScore(int s) { score=s ; repaint() ; }
  /**
   * Adds a signed amount to the score; each setter repaints at once.
   */
  public void addScore(int s) { setScore(score+s) ; }
  public void setLife(int l) { life=l ; repaint() ; }
  public void addLife(int l) { setLife(life+l) ; }
  public void setLevel(int l) { level=l ; repaint() ; }
  public void setBest(int b) { bst=b ; repaint() ; }

  /** true, and the score becomes the best, when the score beats the best */
  public boolean updateBest() {
    // A score equal to the best is not a new best.
    if( score<=bst ) return false ;
    setBest(score) ;
    return true ;
  }

  public Dimension getPreferredSize() { return new Dimension(100,20) ; }

  public void paint(Graphics g) {
    // level is zero-based, so level 0 shows as Level 1.
    g.drawString("Score "+score+"   Lives "+life+"   Level "+(level+1)+"   Best "+bst, 4, 15) ;
  }
}
