import java.applet.Applet;
import java.net.URL;

/**
 * Site check: the game is at home only on www.retrogames.example, where a new best score is shown
 * on the site's score page.
 */
public class avub {
  static final String SITE="www.retrogames.example" ;
  Applet a ;

  public avub(Applet ap) { a=ap ; }

  /** true only when the document base is on the game's site */
  public boolean verif() {
    URL u=a.getDocumentBase() ;
    // The host must match exactly apart from case; a file URL fails the check.
    return u!=null && SITE.equalsIgnoreCase(u.getHost()) ;
  }

  /** asks the browser for the site's score page of a new best, only on the game's site */
  public void updateBest(int best) {
    if( !verif() ) return ;
    try {
      // A best of 500 asks for score.html?best=500, relative to the document base, in a new
      // window.
      a.getAppletContext().showDocument(new URL(a.getDocumentBase(),"score.html?best="+best),"_blank") ;
    }catch( Exception e ) { System.out.println("avub.updateBest : "+e) ; }
  }
}
