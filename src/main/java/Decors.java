/*
 * Contract for a playing field: checks moves by pixel position, reports its pixel size and draws
 * itself.
 */
import java.awt.Dimension;
import java.awt.Graphics;

public interface Decors {
  public boolean isMovePossible(int x, int y);
  public Dimension getDimensionInPixel();
  public void draw(Graphics g);
  public void draw(Graphics g,int x,int y,int wdth,int hgt);
}
