import java.awt.Image;

/**
 * Named images for the decor and the snake.
 */
public interface ImgProvider {
  public Image getImage(String s);
}
