/*
 * Contract for a screen: load and unload its content, show or hide it, advance it by elapsed time,
 * draw it, and pass it key and pointer events.
 */
package sk.minotra.mini;

import javax.microedition.lcdui.Graphics;

public interface IOkno {

	public int GetId();
	public void loadContent();
	public void unloadContent();
	public void Show();
	public void Hide();
	public boolean IsVisible();
	public boolean IsLoaded();
	public void update(long deltaTime);
	public void draw (Graphics g);
	public void keyPressed(int key);
	public void keyReleased(int key);
	public void pointerPressed(int x, int y);
	public void pointerMoved(int x, int y);
	public void pointerReleased(int x, int y);

}
