/*
 * Applet that runs a snake game: it reads colours from parameters and a saved best score from
 * cookies, then wires one sprite provider into the level grid and the game canvas. Painting moves
 * through phases, one step per paint, each step asking for another repaint: first a verification,
 * then loading sprites and levels, then a new game. The canvas reports play events back through
 * the GameListener methods, and these drive score, lives, level changes and game over. Levels must
 * be loaded before setLevel, because the grid is built from the loaded level text.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Hebi extends Applet implements GameListener,ActionListener {
    avub verifier;
    HebiCanvas hc=null;
    HebiDecors d=null ;
    OneImgProvider imgdico=null ;
    int phase ;

    Label lmsg ;
    StatusBar sp ;
    Color c=Color.blue,ink=Color.yellow ;
    Button b ;
    Cookies ck=null ;
    public void init() {
	String coul ;

	// Colours are parsed as hexadecimal RGB, so "ff0000" gives red. A bad value leaves the default
	// colour.
	if( (coul=getParameter("bg"))!=null ) 
	    try {c=new Color( Integer.parseInt(coul,16) ) ; }catch(Exception e) {} 
	if( (coul=getParameter("ink"))!=null ) 
	    try {ink=new Color( Integer.parseInt(coul,16) ) ; }catch(Exception e) {} 
      ck=new Cookies() ;
      // If the cookies cannot be loaded, the error is ignored and no best score is shown.
      try { ck.load(this) ; } catch(Exception e) {}
      setBackground(c) ; setForeground(ink) ;

      // The grid and the canvas share one provider, so board tiles and snake sprites come from the
      // same sheet.
      imgdico=new OneImgProvider() ; d=new HebiDecors() ; d.ip=imgdico ;
      // With a 50 ms wait, the snake takes about one step every 50 ms, less the time the step
      // itself takes.
      hc=new HebiCanvas() ; hc.ipdico=imgdico ; hc.d=d ; hc.setWait(50) ;d.setCanvas(hc) ;

      sp=new StatusBar() ; 
      String st ;
      if( (st=ck.getProperty("bst"))!=null ) 
	  try {sp.setBest(Integer.parseInt( st )) ; }catch(Exception e) {}

      lmsg=new Label() ; 
      // The button stays disabled until the data has loaded in paint phase 1.
      b=new Button("New game") ;b.addActionListener(this) ; b.setEnabled(false) ;

      setLayout(new BorderLayout()) ;
      Panel p=new Panel(new BorderLayout()) ;
      p.add("West",b) ; p.add("Center",lmsg) ;
      add("North",sp) ; add("South",p);
      addKeyListener(hc) ;
      hc.setGameListener(this) ;

      phase=0 ; repaint() ;
    }
    
    public void stop() { hc.stopThread(); }
    
    /**
     * Each case calls repaint to start the next phase. If loadData fails, no repaint is requested
     * and phase 1 runs again on the next paint that arrives from elsewhere.
     */
    public void paint(Graphics g) {
      switch( phase ) {
	case 0: 
          verifier=new avub(this) ;
	  if(verifier.verif() ) phase++ ;
	  else {phase++ ;} ;
          repaint();
          break ;
	case 1:
	  if( loadData() ) {
	    phase++ ; b.setEnabled(true) ; add("Center",hc) ;repaint() ;
	  }
	  break ;
	// After this, phase 3 matches no case, so later paints leave the drawing to the canvas and the
	// panels.
	case 2: phase++; onNewGame(); break ;
      // Case -1 falls through to -2, so it draws the message once and then keeps showing it.
      case -1: repaint(); phase=-2;
      case -2: g.drawString("Invalid host. Please go to http://www.retrogames.example", 10, getSize().height/2); break ;
      }
    }
    
    public boolean loadData() { 
	try {
	    lmsg.setText("Loading images...") ; 
	    
	    if( !imgdico.load(this,getImage(getDocumentBase(),"hebiimg.gif")) ) { lmsg.setText("Error loading imgfile..") ; return false ;} 
	    
	    // Sprites are 16x16 tiles taken from the top row of the sheet. The names match characters
	    // in the level text. The '.' and '=' cells share one tile, so snake cells marked in the
	    // grid draw as empty ground and the canvas draws the snake on top.
	    imgdico.addDefinition("tete",new Rectangle( 0,0,16,16) ) ;
	    imgdico.addDefinition("corps",new Rectangle( 16,0,16,16) ) ;
	    imgdico.addDefinition("1",new Rectangle( 32,0,16,16) ) ;
	    imgdico.addDefinition("2",new Rectangle( 48,0,16,16) ) ;
	    imgdico.addDefinition("3",new Rectangle( 64,0,16,16) ) ;
	    imgdico.addDefinition("4",new Rectangle( 80,0,16,16) ) ;
	    imgdico.addDefinition("5",new Rectangle( 96,0,16,16) ) ;
	    imgdico.addDefinition(".",new Rectangle( 112,0,16,16) ) ;
	    imgdico.addDefinition("=",new Rectangle( 112,0,16,16) ) ;
	    imgdico.addDefinition("*",new Rectangle( 128,0,16,16) ) ;
	    imgdico.addDefinition("tetexp",new Rectangle( 144,0,16,16) ) ;
	    imgdico.addDefinition("explo1",new Rectangle( 160,0,16,16) ) ;
	    imgdico.addDefinition("explo2",new Rectangle( 176,0,16,16) ) ;
	    
	    lmsg.setText("Loading levels...") ; 
	    // The level text is read as a class resource, not from the document base as the sprite
	    // sheet is.
	    if( !d.load(this,"hebi.txt") ) { lmsg.setText("Error loading hebi.txt") ; return false ;}
	    lmsg.setText("") ;
	    return true ;
	}catch( Exception e ) {
	    System.out.println("loadData : "+e) ;
	}
	return false ;
    }
    
    public void onNewGame() { 
	// A new game means score 0, three lives and level 0.
	sp.setScore(0) ; sp.setLife(3) ;setLevel(0) ;repaint() ;
    }
    
    public void setLevel( int nlevel ) {
	// Play stops first, so the game thread does not step while the snake and grid are being
	// rebuilt.
	lmsg.setText("(c) Retro Games") ; hc.setPlay(false) ;
	// The snake starts with its body to the right of its head, so marking (-1,0) as the last move
	// forbids an opening move to the right.
	hc.depok=new Point(-1,0) ;
	hc.flushKeys() ;
	sp.setLevel( nlevel );
	if( !d.setActualLevel( nlevel) ) return ;
	// The layout is refreshed so the canvas takes the preferred size of the new level grid.
	hc.setLevel(nlevel) ;doLayout() ;
    }
    
    public void modifyScore( int s) { sp.addScore(s) ;	}
    
    public void modifyLife( int l) { 
    }
    
    /**
     * The level number only grows; the grid maps it onto the stored levels with a modulo.
     */
    public void levelFinished() { setLevel( sp.level+1 ) ; }
    
    public void playerDies() {  
	sp.addLife(-1) ;
	// With lives left, the same level is rebuilt from its stored text, so walls and apples are
	// fresh.
	if( sp.life>0) setLevel(sp.level) ;
	else { 
	    lmsg.setText("Game over.") ;
	    hc.setPlay(false) ; 
	    // A new best is stored under the cookie key "bst" and also passed to the verifier.
	    if( sp.updateBest() ) {
		try {
		    ck.setProperty("bst",""+sp.bst) ; ck.save(this) ;
		}catch( Exception e ){}
		verifier.updateBest(sp.bst);
	    }
	}
    }

    public void actionHappened(String cmdAction) {}
    
    // Event sur le bouton
    public void actionPerformed(ActionEvent ev) { onNewGame() ; }
}
