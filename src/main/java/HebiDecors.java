/*
 * Holds the level layouts and the grid of the current level. load reads a text resource into one
 * string per level: each row ends with '@', and a line starting with '*' closes a level.
 * setActualLevel copies one level into a character array whose rows are width+1 characters long,
 * counting the '@'. Grid access uses x+y*(width+1), and drawing walks the array, moving to a new
 * row at each '@'.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

public class HebiDecors implements Decors {
    /**
     * One string per level, its rows joined with '@' row ends.
     */
    Vector decs=new Vector(20) ;
    int base_x=16, base_y=16 ;
    char[] act_dec=null ;
    Dimension act_dim=null ;
    int act_size ;
    public ImgProvider ip ;
    Canvas c ;
    
    /**
     * amanger : nb apples to find  
     */
    public int amanger ;

    public int difficulte=2 ;

    public void setCanvas(Canvas ca) { c=ca ; }

    public Canvas getCanvas() { return c ; }
    
  
  public boolean load( Applet host,String resourceName ) {
    decs.removeAllElements() ;
    try( BufferedReader f=new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(resourceName))) ) {
      String level="" ;
      String line ;
      while( (line=f.readLine())!=null ) {                
        // Every line gets '@' first, so charAt(0) works even on an empty line.
        line+="@" ;
        // a line starting with '*' ends the current level
        if( line.charAt(0)=='*' ) { decs.addElement(level) ; level="" ; } 
        else level+=line ;
      }
      // The text after the last '*' line becomes one more entry. setActualLevel leaves it out by
      // taking the modulo with size-1, so a file with three '*' lines gives levels that cycle
      // through entries 0 to 2.
      decs.addElement(level) ;
      return true ;
    }catch(Exception e) {
     System.out.println("Hebidecors.load("+resourceName+") :"+e);
    }
    return false ;
  }
  
  /**
   * set actual level from decors 
   */
  public boolean setActualLevel( int n ) {
    String decor=getDecors(n%( decs.size()-1 )) ;
    act_dec=decor.toCharArray() ;
    act_size=decor.length() ;
    act_dim=getDimension(decor) ;
    
    return true ;
  }
  
  public String getDecors(int n) {
    return (!decs.isEmpty()) ? (String)decs.elementAt(n):null;
  }
  
  /**
   * Height is the count of '@' characters. The widest gap between '@' positions counts the
   * previous '@' too, hence the -1. For "ab@cd@" the '@' characters sit at 2 and 5, the largest
   * gap is 3, and the result is 2 by 2.
   */
  public Dimension getDimension(String s)  {
    int xi, xs, t,xm;
    xs=0 ; xm=0 ; t=0;
    int max=s.length() ;
    xi = s.indexOf('@');
    while( xi!=-1 ) {
      xs += 1;
      if( xi-t > xm) xm = xi-t ;
      t = xi;
      if( xi < max-1 ) xi = s.indexOf("@",xi+1);
      else xi = -1;
    }
    return new Dimension( xm-1 , xs ) ;
  }

  public Dimension getDimensionInPixel() { 
      return new Dimension( act_dim.width*base_x,act_dim.height*base_y) ; 
  }
    
  public Point arrayToScreen(int x,int y) { return new Point(x*base_x,y*base_y) ; }
  
  public Point screenToArray(int x,int y) { return new Point(x/base_x,y/base_y) ; }
  
  /**
   * Takes pixel coordinates; only wall digits '1' to '9' block a move.
   */
  public boolean isMovePossible(int dx,int dy) { 
    Point p=screenToArray(dx,dy) ;
    char c=getActualCharAt(p.x,p.y) ;
    return !(c>='1' && c<='9') ;
  }
  
  public char getActualCharAt(int x,int y) { 
    // The stride width+1 skips the row-end '@'. With width 2, cell (1,1) is index 4, which is 'd'
    // in "ab@cd@".
    return act_dec[x+y*(act_dim.width+1)] ;
  }

  public void setActualCharAt(int x,int y,char c) { 
    act_dec[x+y*(act_dim.width+1)]=c ;
  }

  public void draw(Graphics g) { 
    int dx=0,dy=0 ;
    String s="" ;
    if( act_dec==null || g==null ) return ;
    for(int i=0;i<act_size;i++) {
      // A '@' starts the next row one tile lower.
      if( act_dec[i] =='@' ) { dy+=base_y ; dx=0 ;          continue ;}
      s=String.valueOf( act_dec[i] ) ;
      g.drawImage( ip.getImage(s),dx,dy,c ) ; dx+=base_x ;
    }  
  }
  
  public void draw(Graphics g,int x,int y,int wdt,int hgt) {
    
  }
  
  public void setPommes(int nlevel) {
    int i=0 ;
    // For level 0 with difficulte 2 this gives 10 apples, and from level 4 on it gives the cap of
    // 50. The loop keeps picking random cells until that many '.' cells have become '*', so the
    // grid needs at least that many free cells.
    amanger=(nlevel+1)*5*difficulte ; if( amanger>50 ) amanger=50;
    while( i<amanger ) {
      int x=(int)(Math.random()*(act_dim.width)),y=(int)(Math.random()*(act_dim.height)) ;
      if( getActualCharAt( x,y )=='.' ) { i++ ;setActualCharAt( x,y,'*' ) ; }
    }
  }
}
