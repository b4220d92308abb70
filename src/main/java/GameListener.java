/**
 * What the game canvas tells its owner: score changes, a finished level and the player's death.
 */
public interface GameListener {
  public void modifyScore(int s);
  public void modifyLife(int l);
  public void levelFinished();
  public void playerDies();
  public void actionHappened(String cmdAction);
}
