import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Snake game logic on top of the GameCanvas loop. The board is the character grid held by
 * HebiDecors. The snake is a list of grid points, head first, and each of its cells is also marked
 * '=' in the grid, so running into itself shows up as a grid character. On each tick onTip takes
 * one queued arrow key, may change direction, moves the head, and either grows on an apple or
 * drops the tail. A collision sets the death flag; the following ticks animate the death, removing
 * one segment per tick, and then report it to the listener.
 */
public class HebiCanvas extends GameCanvas implements KeyListener {
  public HebiDecors d=null ;
  
  /**
   * The head is at index 0 and the tail is last. The game thread changes this list while the event
   * thread paints it.
   */
  Vector points=new Vector();
  
  int tetex,tetey ;
  
  /**
   * dep is the direction in use. newdep is the direction asked for by the last processed key, and
   * a key release sets it back to (0,0).
   */
  Point dep=new Point(0,0),newdep=new Point(0,0) ;
  
  /** 
   * depok : move that cannot eat the snake (reverse)
   */
  public Point depok=new Point(-1,0) ;

  /** empty image */
  Image imgvide ;
  
  String scorps="corps",stete="tete" ;
  
  /**
   * True while the death animation runs; normal movement is skipped.
   */
  boolean hb=false ;
  
  /**
   * Counts death-animation frames and starts at 1 when the snake hits itself.
   */
  int phase_mort ;

  /**
   * death sequence animation : constant
   */
  String scorps_mort[]={"explo1","corps","explo2","corps","explo2",".",""} ;

  /**
   * Frames are picked with phase_mort%5, so only the first five pairs are used. Frame 1, for
   * example, shows "tete" for the head and "corps" for the body.
   */
  String stete_mort[]={"tetexp",  "tete" ,"tetexp" ,"tete","tetexp",".",""} ;
  
  Point pt,pl ;
  OneImgProvider ipdico ;
  
  // constructor
  public HebiCanvas() { addKeyListener(this) ; }
 
  protected void onTip() { 
    // Each death tick removes the last segment and adds 10 points. When no segment is left, the
    // listener is told the player died.
    if( hb ) {
      if( points.size()==0 ) { 
        gl.playerDies() ;return ;// end of game !
      }
      stete=stete_mort[phase_mort%5] ; scorps=scorps_mort[phase_mort%5] ;
      points.removeElementAt(points.size()-1) ;
      gl.modifyScore(10) ;
      phase_mort++ ;
      repaint() ;
      return ;
    }
    
    keyProcess() ;
   
    // A turn is taken only if it is not the reverse of the last real move and does not lead into a
    // wall digit. With depok (-1,0), a request for (1,0) fails because 1 equals -(-1).
    if( ((newdep.x!=0 && newdep.x!=-depok.x) ||(newdep.y!=0 && newdep.y!=-depok.y ) ) && newdep!=dep ) {
      int nx=tetex+newdep.x,ny=tetey+newdep.y ;
      char c=d.getActualCharAt(nx,ny) ;
      if( c<'1' || c>'9' ) { dep.x=newdep.x ; dep.y=newdep.y; }
    }
      
    // Until the first accepted turn, dep is (0,0) and the snake waits.
    if( dep.x==0 && dep.y==0 ) return ;
    
    int nx=tetex+dep.x,ny=tetey+dep.y ;
    char c=d.getActualCharAt(nx,ny) ;
    // Hitting a wall stops the snake instead of killing it, and the player must turn.
    if( c>='1'&& c<='9' ) { dep.x=0 ; dep.y=0 ; return ; }
    tetex=nx ; tetey=ny ;
    // Records the move actually made, which the reverse check above relies on.
    depok=new Point(dep) ;
    // An '=' cell is part of the snake, so moving onto it starts the death sequence.
    if( c=='=' ) { 
      hb=true ;phase_mort=1 ;
      return ; 
    }
    
    pt=d.arrayToScreen(tetex,tetey);    
    // On an apple the tail stays, so the snake grows by one. When the last apple is eaten, the
    // level ends at once.
    if( c=='*' ) { // on mange la pomme
      gl.modifyScore( 10 ); d.amanger-- ;
      if( d.amanger==0 ) { gl.levelFinished() ; return ; }
    }
    else { // on efface un point du serpent
      Point pp = (Point) points.lastElement() ;
      // The tail cell goes back to '.', so it can be entered again and can hold a new apple later.
      d.setActualCharAt(pp.x,pp.y,'.') ;
      pl=d.arrayToScreen( pp.x , pp.y ) ;
      points.removeElementAt(points.size()-1) ; 
    }
    // The new head goes to the front of the list and is marked '=' in the grid.
    points.insertElementAt(new Point(tetex,tetey),0) ; d.setActualCharAt(tetex,tetey,'=') ;
    d.arrayToScreen(tetex,tetey) ;
    repaint();
  }
    
  public void drawOff() {
    d.draw(gOff) ;// draw maze
    drawOnOff(gOff) ;// draw snake
  }
  
  public void drawOn(Graphics g) { 
  }
  
  /**
   * The first point gets the head image and every later point the body image, using the current
   * frame names during death.
   */
  public void drawOnOff(Graphics g) { 
    if( g==null ) return ;
    boolean premier=true ; // premier element legerement diff
    Image im=ipdico.getImage( stete ) ; // tete du serpent
    // A copy, as the game thread changes the list while the event thread paints.
    for (Enumeration e = ((Vector)points.clone()).elements() ; e.hasMoreElements() ;) {
       Point p=(Point)e.nextElement() ;
       Point p2=d.arrayToScreen( p.x , p.y ) ;
       g.drawImage( im , p2.x ,p2.y,this ) ;
       
       if( premier) { premier=false ;im=ipdico.getImage( scorps ); }
    }
  }

  public Dimension getPreferredSize() { return d.getDimensionInPixel() ; }

  // events management
  
  public void keyProcess() {
    // Only one queued key is read per tick; further presses wait for later ticks.
    KeyEvent e=getKey() ;
    if( e==null ) return ;
    switch( e.getKeyCode() ) {
      case KeyEvent.VK_LEFT: newdep.x=-1;newdep.y=0; break ;
      case KeyEvent.VK_RIGHT:newdep.x=1;newdep.y=0; break ;
      case KeyEvent.VK_UP:   newdep.x=0;newdep.y=-1; break ;
      case KeyEvent.VK_DOWN: newdep.x=0;newdep.y=1; break ;
    }                                                                                                         
  }
  
  public void keyPressed(KeyEvent e) {
   switch( e.getKeyCode() ) {
      case KeyEvent.VK_LEFT:
      case KeyEvent.VK_RIGHT:
      case KeyEvent.VK_UP:   
      case KeyEvent.VK_DOWN: addKey(e); break ;
    }             
  }
    
  /**
   * Clears the requested direction. A key still in the queue sets it again on the next tick.
   */
  public void keyReleased(KeyEvent e) { newdep.x=0 ; newdep.y=0 ; }
    
  public void keyTyped(KeyEvent e) { }
    
  /**
   * hebiInit marks the snake in the grid before setPommes runs, so apples can only be placed on
   * free '.' cells. gOff may still be null here, and both draw calls then return without drawing.
   */
  public void setLevel( int nl){
    hebiInit() ;
    d.setPommes(nl) ;
    d.draw(gOff);
    drawOnOff(gOff) ;
    requestFocus() ;
    setPlay(true) ;
    repaint() ;
  }
  

  public void hebiInit() {
    imgvide=ipdico.getImage( "." ) ;
    // The head starts at (8,12) with the body at x 9 to 11 on the same row, so each level needs
    // these cells inside the grid. They are overwritten with '='.
    tetex=8 ;tetey=12 ; 
    scorps="corps" ;
    stete="tete" ;
    points.removeAllElements() ;
    
    Point pt=new Point(tetex,tetey) ; d.setActualCharAt(pt.x,pt.y,'=') ; points.addElement(pt);
    pt=new Point(tetex+1,tetey) ;     d.setActualCharAt(pt.x,pt.y,'=') ; points.addElement(pt);
    pt=new Point(tetex+2,tetey) ;     d.setActualCharAt(pt.x,pt.y,'=') ; points.addElement(pt);
    pt=new Point(tetex+3,tetey) ;     d.setActualCharAt(pt.x,pt.y,'=') ; points.addElement(pt);
    dep.x=0 ; dep.y=0 ;
    hb=false ;
  }
}
