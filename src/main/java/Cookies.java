import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The game's stored values, kept in one properties file in the user's home directory.
 */
public class Cookies extends Properties {
  /**
   * user.home is read on each call, so the tests can point the file at a temporary folder.
   */
  File file() { return new File(System.getProperty("user.home"),".hebi.properties") ; }

  public void load(Applet a) throws IOException {
    try( InputStream in=new FileInputStream(file()) ) { load(in) ; }
  }

  public void save(Applet a) throws IOException {
    try( OutputStream out=new FileOutputStream(file()) ) { store(out,"Hebi") ; }
  }
}
