/*
 * JUnit tests that start the game against a fake host and check scoring, lives, levels, colours, a
 * failed image load, best-score storage and the site check. Each test first points user.home at a
 * fresh temporary folder, so Cookies reads and writes its properties file there. The start method
 * builds the host, runs init and waits for the game thread to sleep, after which tick moves the
 * snake one step per call. The params, shown, h and hc fields are filled anew for each test.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The game as its host joins it: an AppletStub and AppletContext give the parameters, the document
 * base and the images, and the test drives init and the paint phases. The game thread is held with
 * a long wait, so the test moves the snake itself through onTip.
 */
public class HebiTest {
  @Rule public TemporaryFolder tmp=new TemporaryFolder();
  Map<String,String> params=new HashMap<>();
  List<Object> shown=new ArrayList<>();
  Hebi h;
  HebiCanvas hc;
  File bestFile;

  /**
   * This must run before start, because Cookies.file reads user.home on each call; bestFile is the
   * same path Cookies builds, so tests can seed or read it.
   */
  @Before public void home() {
    System.setProperty("user.home",tmp.getRoot().getPath());
    bestFile=new File(tmp.getRoot(),".hebi.properties");
  }

  /**
   * A base holding the game's images; the missing-sheet test passes an empty folder instead.
   */
  URL web() throws Exception { return new File("src/main/web/").toURI().toURL(); }

  Hebi start(URL base) throws Exception {
    // One proxy serves as both stub and context: getAppletContext returns the proxy itself, so
    // context calls also land in this switch.
    Object host=Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[]{AppletStub.class,AppletContext.class},(p,m,a)->{
      switch( m.getName() ) {
        case "getDocumentBase": case "getCodeBase": return base;
        case "getParameter": return params.get(a[0]);
        case "getAppletContext": return p;
        case "getImage": return Toolkit.getDefaultToolkit().createImage((URL)a[0]);
        // The requested URL is recorded, so a test can prove that no score page was asked for.
        case "showDocument": shown.add(a[0]); return null;
        case "isActive": return true;
      }
      return null;
    });
    h=new Hebi(); h.setStub((AppletStub)host); h.init();
    hc=h.hc; hc.setWait(1000000);
    for( int i=0;i<3;i++ ) h.paint(null);
    // the game thread ran its first tick and now sleeps
    while( hc.play && hc.t.getState()!=Thread.State.TIMED_WAITING ) Thread.sleep(1);
    return h;
  }

  void tick(int key) {
    // Key 0 means no key. An arrow is delivered before onTip, so it steers this very step.
    if( key!=0 ) hc.keyPressed(new KeyEvent(hc,KeyEvent.KEY_PRESSED,0,0,key,KeyEvent.CHAR_UNDEFINED));
    hc.onTip();
  }

  Point head() { return new Point(hc.tetex,hc.tetey); }

  /** eats an apple going left, turns back into its own body and runs the death sequence */
  void bite() {
    // The apple sits just left of the start head (8,12). Left eats it and leaves five segments,
    // then up, right and down turn a tight square back into the body, which sets hb.
    h.d.setActualCharAt(7,12,'*');
    tick(KeyEvent.VK_LEFT); tick(KeyEvent.VK_UP); tick(KeyEvent.VK_RIGHT); tick(KeyEvent.VK_DOWN);
    assertTrue(hc.hb);
    int n=hc.points.size(),score=h.sp.score;
    // Each death tick removes one segment and adds 10 points: with n=5, the score grows by 50 in
    // all.
    for( int i=1;i<=n;i++ ) {
      tick(0);
      assertEquals(n-i,hc.points.size());
      assertEquals(score+10*i,h.sp.score);
    }
    // One more tick after the body is gone ends the death sequence; the callers see a life lost
    // and four segments again.
    tick(0);
  }

  @Test public void startRunsTheFirstGameWithTheStoredBest() throws Exception {
    Files.writeString(bestFile.toPath(),"bst=120\n");
    start(web());
    assertEquals("(c) Retro Games",h.lmsg.getText());
    assertTrue(h.b.isEnabled());
    assertEquals(0,h.sp.score);
    assertEquals(3,h.sp.life);
    assertEquals(0,h.sp.level);
    assertEquals(120,h.sp.bst);
    assertEquals(4,hc.points.size());
    assertEquals(10,h.d.amanger);
  }

  @Test public void coloursComeFromParametersAndABadValueKeepsTheDefault() throws Exception {
    params.put("bg","00ff00");
    // "zz" is no hex colour, so the ink keeps its default of yellow.
    params.put("ink","zz");
    start(web());
    assertEquals(Color.green,h.getBackground());
    assertEquals(Color.yellow,h.getForeground());
  }

  @Test public void missingSpriteSheetStopsLoadingAndKeepsNewGameDisabled() throws Exception {
    start(tmp.newFolder("empty").toURI().toURL());
    assertEquals("Error loading imgfile..",h.lmsg.getText());
    assertFalse(h.b.isEnabled());
  }

  @Test public void snakeWaitsForAnArrowRefusesAReverseAndStopsAtAWall() throws Exception {
    start(web());
    // With no arrow the head stays put, and right is refused as a reverse.
    tick(0);
    assertEquals(new Point(8,12),head());
    tick(KeyEvent.VK_RIGHT);
    assertEquals(new Point(8,12),head());
    tick(KeyEvent.VK_UP);
    assertEquals(new Point(8,11),head());
    // Twenty steps from row 11 would pass row 0, but the head stops at row 1 without dying.
    for( int i=0;i<20;i++ ) tick(0);
    assertEquals(new Point(8,1),head());
    assertFalse(hc.hb);
    assertEquals(3,h.sp.life);
  }

  @Test public void applesGrowTheSnakeAndTheLastOneStartsTheNextLevel() throws Exception {
    start(web());
    h.d.setActualCharAt(7,12,'*');
    tick(KeyEvent.VK_LEFT);
    assertEquals(10,h.sp.score);
    assertEquals(5,hc.points.size());
    // levels alternate between the two layouts, with (level+1)*10 apples up to 50
    for( int level=1;level<=5;level++ ) {
      // One apple left, so the next one eaten finishes the level.
      h.d.amanger=1;
      h.d.setActualCharAt(hc.tetex-1,hc.tetey,'*');
      tick(KeyEvent.VK_LEFT);
      assertEquals(level,h.sp.level);
      // The apple count for level 4 is 50, and for level 5 it is min(60,50)=50.
      assertEquals(Math.min((level+1)*10,50),h.d.amanger);
      assertEquals(level%2==0 ? '1' : '2',h.d.getActualCharAt(0,0));
      assertEquals(new Point(8,12),head());
      assertEquals(4,hc.points.size());
    }
  }

  @Test public void bitingItselfCostsALifeAndTheLastLifeEndsTheGame() throws Exception {
    start(web());
    bite();
    assertEquals(2,h.sp.life);
    assertEquals(0,h.sp.level);
    assertFalse(hc.hb);
    assertEquals(4,hc.points.size());
    assertEquals("(c) Retro Games",h.lmsg.getText());
    // Two more bites take the lives from 2 to 0, which ends the game.
    bite();
    bite();
    assertEquals("Game over.",h.lmsg.getText());
    assertFalse(hc.play);
  }

  @Test public void newGameStartsAgainAfterGameOver() throws Exception {
    start(web());
    // With one life, a single bite ends the game.
    h.sp.setLife(1);
    bite();
    h.actionPerformed(new ActionEvent(h.b,ActionEvent.ACTION_PERFORMED,"New game"));
    assertEquals("(c) Retro Games",h.lmsg.getText());
    assertEquals(0,h.sp.score);
    assertEquals(3,h.sp.life);
    assertEquals(0,h.sp.level);
    assertTrue(hc.play);
    assertEquals(new Point(8,12),head());
    // the host stops the applet; a new game starts the game thread again
    h.stop();
    h.actionPerformed(new ActionEvent(h.b,ActionEvent.ACTION_PERFORMED,"New game"));
    assertTrue(hc.play);
    assertTrue(hc.t.isAlive());
  }

  @Test public void aNewBestIsStoredAndShownAtTheNextStart() throws Exception {
    start(web());
    h.sp.setLife(1);
    bite();
    int score=h.sp.score;
    assertEquals(score,h.sp.bst);
    // A second start re-reads the properties file that the first game wrote.
    start(web());
    assertEquals(score,h.sp.bst);
  }

  @Test public void aGameThatDoesNotBeatTheBestLeavesTheFileAlone() throws Exception {
    Files.writeString(bestFile.toPath(),"bst=100000\n");
    start(web());
    h.sp.setLife(1);
    bite();
    assertEquals("Game over.",h.lmsg.getText());
    // The best was not beaten, so the file keeps its exact text.
    assertEquals("bst=100000\n",Files.readString(bestFile.toPath()));
  }

  @Test public void siteCheckRefusesThisHostAndAsksForNoScorePage() throws Exception {
    start(web());
    // A file URL has an empty host, so the check fails. The best still becomes 500 locally, but no
    // page is shown.
    assertFalse(h.verifier.verif());
    assertTrue(hc.play);
    h.sp.setScore(500);
    h.sp.setLife(1);
    h.playerDies();
    assertEquals(500,h.sp.bst);
    assertTrue(shown.isEmpty());
  }
}
