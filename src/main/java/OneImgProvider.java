import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Hashtable;

/**
 * Cuts named sprites out of one sheet image. load waits for the sheet with a MediaTracker and
 * records its size. Each addDefinition copies one rectangle of pixels into a new image stored
 * under a lower-cased name, and getImage looks names up the same way. load must run first, or
 * addDefinition returns false.
 */
public class OneImgProvider implements ImgProvider {
  
  private Hashtable images=new Hashtable(50) ;
    
  private Image source=null ;

  public Dimension is ;

  private Component host ;

  public boolean load(Component c,Image s) { 
    try {        
      host=c ;
      MediaTracker tracker=new MediaTracker(c) ;
      tracker.addImage(source=s, 0) ;
      tracker.waitForAll();
      if( tracker.isErrorAny() ) return false ;
      is=new Dimension( source.getWidth(null),source.getHeight(null) ) ;
      return true ;
    }catch( Exception e) { System.out.println("OneImgProvider.load : "+e) ; return false ; }
  }
    
  /** add definition */
  public boolean addDefinition( String name,Rectangle r  ) {
    if( source==null ) return false ;
    // The rectangle must lie inside the sheet, or nothing is stored.
    if( r.x+r.width>is.width || r.y+r.height>is.height ) return false ;
    int pixels[]=new int[r.width*r.height] ;
    PixelGrabber grabber = new PixelGrabber(source, r.x,r.y,r.width,r.height, pixels, 0, r.width);
    try {grabber.grabPixels();} catch( InterruptedException e ) {System.err.println("Pixel grabber "+e);return false ; }
    Image s=host.createImage( new MemoryImageSource( r.width, r.height, ColorModel.getRGBdefault(), pixels, 0, r.width)) ;
    // Names are stored lower-cased, so "Tete" and "tete" refer to the same sprite.
    images.put(name.toLowerCase(),s) ;
    return true ;
  }

  /** get image */
  public Image getImage( String s ) {  
    // An unknown name gives null.
    return (Image)images.get( s.toLowerCase() );
  }
}
