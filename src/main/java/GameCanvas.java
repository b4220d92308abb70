import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.util.Vector;

public class GameCanvas extends Canvas{
  /** buffer image */
  Image imgOff=null ; Graphics gOff=null,gScreen=null ;
  /** game thread */public GameThread t=null;
  protected boolean play=false;
  /** refresh speed */
  protected int wait=25 ;
  
  Dimension last=null ;
  /** game listener  */
  protected GameListener gl=null ;
     
  /** game loop thread: calls onTip while playing */
  protected class GameThread extends Thread {
    public void run() {
      long elapse;
      // Setting t to null, or to a new thread, stops this loop on its next check.
      while (t==this) {
        if( play ) {
          long now=System.currentTimeMillis() ;
          onTip() ;
          // Sleeps what remains of the wait period, so with wait=25 and a 10 ms tick it sleeps 15
          // ms; an overrun still sleeps 10 ms.
          elapse=wait-(System.currentTimeMillis()-now) ;
          if( elapse<=0 ) elapse=10;
        }
        else elapse=1000;
        try {Thread.sleep(elapse); }catch(Exception e) { System.out.println("Game canvas :"+e) ; return ;}
      }
    }
  }
    
 /**
  * creates the canvas and its game thread
  */
  public GameCanvas() {
    play=false ;
    last=null ;
    t=new GameThread(); 
  }
  /** set a game listener */
  public void setGameListener( GameListener tl ) {gl=tl;}
  public GameListener getGameListener() {return gl;}

  public void stopThread() { t=null ; }
    
  /** adjust fluidity */
  public synchronized void setWait(int w) { wait=w; }

  /** start thread */  
  public synchronized void setPlay(boolean b) { 
    if( play==b ) return ; play=b; 
    // A Thread can be started only once, so after stopThread a new one runs the loop.
    if( t==null ) t=new GameThread() ;
    if( play && !t.isAlive() ) t.start() ;
  }
    
  /** action required */
  protected void onTip() { 
    
  }    
  
  /** repaint */
  public void paint(Graphics g) {
    // Compares Dimension references, and getSize returns a new object each call, so the buffer is
    // recreated on every paint.
    if( gOff==null ||  last!=getSize() ) {
      last=getSize() ;
      imgOff=createImage(last.width,last.height) ; gOff=imgOff.getGraphics() ; gScreen=g ;
    }
    update(g) ;
  }
  
  public void update(Graphics g) {
    // Nothing is drawn until paint has built the off-screen buffer.
    if( g==null || imgOff==null ) return ;
    drawOff() ;
    g.drawImage( imgOff,0,0,this );
    drawOn(g) ;
  }    
  
  /**
   * add first the decor 
   */
  public void drawOff() {
    
  }

  /**
   * draw third the score...
   */
  public void drawOn(Graphics g) {
    
  }
  
  // default keylistener : store events
  protected Vector keys=new Vector(10) ;
  
  /**
   * Key events queue here in arrival order and getKey removes them first in, first out.
   */
  protected void addKey(KeyEvent e) { keys.addElement(e) ; }
  
  /**
   * Returns null when the queue is empty.
   */
  protected KeyEvent getKey() {
    try {
      KeyEvent k=null ;
      if( !keys.isEmpty() ) {
	k=(KeyEvent)keys.elementAt(0) ;
	keys.removeElementAt(0) ;
      }
      return k ;
    }catch( Exception e) { return null ; }
  }
  
  public void flushKeys() {keys.removeAllElements() ; }
}
