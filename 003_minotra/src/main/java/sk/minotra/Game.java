/*
 * Runs an endless dodging game. Rows of wall cells, each with one gap, scroll down the game area
 * while a square character near mid-screen is moved sideways by holding the left or right half of
 * the screen. restartGame sizes the grid from the area width, builds the rows and sets the status
 * to ready. After that, each update call scrolls every row by a fixed-point step, moves rows that
 * pass the bottom back to the top, counts passed rows as score and tests the character against the
 * wall pieces, switching to game over on the first hit. paint draws from the same rectangles that
 * update moves, and the cell codes in _iWorld drive both drawing and collision.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.rms.RMSHandler;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Particles;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class Game implements RMSHandler
{

	/**
	 * Status codes kept in _iStatus; restartGame passes through 0 and ends at 1, and a wall hit in
	 * checkGameOver sets 3.
	 */
	private static final int _STATUS_INITLEVEL    	    			 = 0;	
	private static final int _STATUS_READY                			 = 1; 
	private static final int _STATUS_LEVELDONE           			 = 2; 
	private static final int _STATUS_GAMEOVER               		 = 3;
	
	/**
	 * Static area shared across instances; restartGame must assign it before createWorld, which
	 * positions cells from its x and y.
	 */
	public static Rectangle rectGameArea;
 	
 	
 	private Rectangle _rectTxt;
 	private Rectangle _rectChar;
 	/**
 	 * Per-cell screen rectangles indexed [column][row]; every cell of a row shares one y, and each
 	 * cell is one horizontal wall sprite wide and two vertical-wall heights tall.
 	 */
 	private Rectangle _rectWorld[][];
 	
 	private int _iStatus;
 	private int _iScore;
 	
 	/**
 	 * Cell codes: 0 is a wall and 1 the row's gap; a row whose gap lies more than two columns from
 	 * the gap of the row below it uses 2 for walls and 3 for the gap. Codes 1 and 3 are never
 	 * drawn, and rows coded 2 get no side walls and only some of the collision tests.
 	 */
 	private int _iWorld[][];
 	/**
 	 * Marks rows already counted for score; only column 0 is read or set, and resetRow clears it
 	 * when a row is rebuilt.
 	 */
 	private int _iScores[][];
 	
	/**
	 * Held-direction flags set by pointer input and read on each update; startMoveLeft and
	 * startMoveRight leave at most one of them true.
	 */
	private boolean _stsrtMoveLeft                              			       = false;
	private boolean _stsrtMoveRight                              			       = false;
	
 	

 	private Sprite _sprWallHor1;
	private Sprite _sprWallHor2;
	private Sprite _sprWallVer;
	private Sprite _sprChar;
	/**
	 * TOTAL_ROW stays 10; restartGame recomputes TOTAL_COL from the area width.
	 */
	private int TOTAL_ROW = 10;
	private int TOTAL_COL = 10;
 	
 	private PreparedText _tapToStart;
 	Rectangle _tmpR;
 	
 	private int _iOffsetX                        			= 0; 	
	// Horizontal move step of the character
 	private int _iTmpShift                         			= 50;
 	/**
 	 * Character x in quarter pixels; _rectChar.x is this value shifted right by 2, so steps
 	 * smaller than a pixel accumulate.
 	 */
 	private int _iTmpPositionX             					= 0;
 	private int _iTmpDefaultPositionX;
 	
 	//
 	// LEVEL PARAM
 	//
 	private int _iTmpShiftW                      			= 2048; 	
 	/**
 	 * Per-row y in fixed point with 9 fraction bits (shifted left 8 then 1), so the per-update
 	 * step _iTmpShiftW can move rows by fractions of a pixel.
 	 */
 	private int[] _iTmpPositionXw;
 	private int[] _iTmpDefaultPositionXw;
 	
 	

 	public Game()
 	{
 		init();
 	}
 	 	
 	private void init()
 	{
 		_tapToStart = new PreparedText(Resources.resGFonts[0]);
 			 		
 		_sprWallHor1   	= Resources.resSprs[1];
 		_sprWallHor2   = Resources.resSprs[2];
 		_sprWallVer    	  = Resources.resSprs[3];
 		
 		_sprChar     = Resources.resSprs[14];
 	}
 	
 	
	
 	/**
 	 * Resets the game for the given area; mode picks the scroll step as a multiple of
 	 * MainCanvas.HEIGHT. For example, with a height of 320, mode 0 gives 640 units per update,
 	 * which is 640/512 = 1.25 pixels; mode 1 doubles that and mode 2 halves it. Any other mode
 	 * keeps the step left from the previous game, including score-based increases.
 	 */
 	public void restartGame(Rectangle _rectArea, int mode)
 	{
 		
 		
 		
 		if(mode == 0)
 			_iTmpShiftW = MainCanvas.HEIGHT * 0x00000000002;
 		if(mode == 1)
 			_iTmpShiftW = MainCanvas.HEIGHT * 0x00000000004;
 		if(mode == 2)
 			_iTmpShiftW = MainCanvas.HEIGHT;
 		
 		
 		// Reloads the sprites before they are measured below.
 		init();
 		
 		// Scratch rectangle reused by every collision test in checkGameOver.
 		_tmpR = new Rectangle(0,0,0,0);
 		
		// Column count is how many horizontal wall sprites fit in the area width, rounded down.
		TOTAL_COL = _rectArea.width / ((Layer)_sprWallHor1).getWidth();
		
 		
 		
 		_rectWorld = new Rectangle[TOTAL_COL][TOTAL_ROW];
 		_iWorld = new int[TOTAL_COL][TOTAL_ROW];
 		_iScores  = new int[TOTAL_COL][TOTAL_ROW];
 		_iTmpPositionXw = new int[TOTAL_ROW];
 		
 		
 		_iStatus = _STATUS_INITLEVEL;
 		
 		_tapToStart = new PreparedText(Resources.resGFonts[0]);
 		
 		_rectTxt = new Rectangle(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT);
 		
 		
 		// The character box is square, sized by the sprite width, centred horizontally and placed
 		// just below the vertical middle of the area.
 		_rectChar = new Rectangle( (_rectArea.width>>1) - (((Layer)_sprChar).getWidth()>>1),(_rectArea.height>>1)+(((Layer)_sprChar).getWidth()>>1),((Layer)_sprChar).getWidth(),((Layer)_sprChar).getWidth());
 		
 		
 		_iTmpDefaultPositionX = _iTmpPositionX = _rectChar.x<<2;
 		
 		// Horizontal step in quarter pixels; with a width of 240 it is 26, so each held update
 		// moves 6.5 pixels.
 		_iTmpShift = MainCanvas.WIDTH/9; 
  		
 		_tapToStart.prepareText(Resources.resTexts[0].getHashedString(80), MainCanvas.WIDTH );
 		
 		
 		
 		
 		// Must come before createWorld, which reads rectGameArea.
 		rectGameArea = _rectArea;
 		
 		createWorld();
 		
 		
 		// Clears any held direction left from the previous game.
 		endMoveLeft();
 		endMoveRight();
 		
 		// Re-arms the single post-game-over updateWorld call in update.
 		_iCheckUpdate = 0;
 		
 		_iScore = 0;
 		
 		
 		_iStatus =  _STATUS_READY;
 	
 	}
 	
 	private void prepareGameArea()
 	{
 		
 	}
 	
 	
 	
 
 	/**
 	 * Builds all rows above the area's top: row n starts at area.y minus eight vertical-wall
 	 * heights minus n row heights of two vertical-wall heights each, so higher indexes lie higher
 	 * and scroll in later. Each row gets one gap column from RandomNum; if that gap is more than
 	 * two columns from the previous row's gap, the whole row uses codes 2 and 3. For example, gaps
 	 * at 1 then 5 differ by 4, so the second row's walls are 2 and its gap is 3.
 	 */
 	private void createWorld()
 	{
 		
 		int freePos = 0;
 		int i = 0;
 		int lastEmpty = -1;
 		int wall = 0;
 		for( int _iY = 0; _iY < TOTAL_ROW; _iY++)
 		{
 			// Get free space
 			
 			freePos = RandomNum.getRandomInt(TOTAL_COL,0);
 			
 			// Folds a negative random value to positive before it is compared with column indexes.
 			if ( freePos < 0 )
 				freePos*=-1;
 			
 			
 			
 			// The first row has no neighbour below to compare with, so it never gets codes 2 and
 			// 3.
 			if ( lastEmpty == -1 )
 			{
 				lastEmpty = freePos;
 			}		
 			else
			{
				if ( Math.abs(freePos - lastEmpty) > 2)
				{
	 				wall = 2;
 				}
				lastEmpty = freePos;
			}
 			
 			for( int _iX = 0; _iX < TOTAL_COL; _iX++)
 			{
 				_rectWorld[_iX][_iY] = new Rectangle(rectGameArea.x + ( _iX * ((Layer)_sprWallHor1).getWidth()), rectGameArea.y-( ( ((Layer)_sprWallVer).getHeight()<<3 ) + ( ( _iY * (((Layer)_sprWallVer).getHeight() << 1) ) ) ), ((Layer)_sprWallHor1).getWidth(), ((Layer)_sprWallVer).getHeight() << 1);
 				// Fixed-point row position
 				_iTmpPositionXw[_iY] = _rectWorld[_iX][_iY].y << 8 << 1;
 				
 				
 				// i limits the gap to one column per row.
 				if ( _iX == freePos  && i==0)
 				{
 					
 					
 					_iWorld[_iX][_iY] = 1 + wall;
 					i++;
 				}
 				else
 					_iWorld[_iX][_iY] = wall;

 			}// cols
 			// Reset per row so a jump flag does not carry into the next row.
 			i=0;
 			wall = 0;
 		}
 	}
 	private int _iCheckUpdate = 0;
 	/**
 	 * Runs one frame: scrolls and tests the rows unless the game is over, applies any held move,
 	 * then advances the particles and emits one at the character centre, which also happens after
 	 * game over.
 	 */
 	public void update(long lastRunLenght)
 	{
 		if ( _iStatus == _STATUS_READY )
 			checkScore();
 		
 		
 		
 		if(_iStatus != _STATUS_GAMEOVER)
 			updateWorld();
 		else if ( _iCheckUpdate == 0 )
 		{
 			_iCheckUpdate++;
 			updateWorld();
 		}
 		
 		
 		
 			
 		if (_iStatus != _STATUS_GAMEOVER) 
 		{	
	 		if( _stsrtMoveLeft )
	 		{
	 			moveLeft();	
	 		}
	 		if( _stsrtMoveRight )
	 		{
	 			moveRight();	
	 		}
 		}
 		Particles.update();
 		
 		
 		Particles.createParticle(_rectChar.getCenterX(), _rectChar.getCenterY() , 0, 50, RandomNum.getRandomInt(5, -5) , 0, 3, 0xFFFFFF, RandomNum.getRandomUInt(10),0);
 		
 	}
 	
 	/**
 	 * Moves each row down by _iTmpShiftW and tests every cell; the first hit returns at once,
 	 * leaving later rows unmoved this frame. Each cell is tested at both its old and its new y, so
 	 * a hit is caught before and after the move. Per row and call, at most one reset and one score
 	 * happen, tracked by _iReset and _iCheck.
 	 */
 	private void updateWorld()
 	{
 		int _iCheck = 0;
 		int _iReset = 0;
 		
 		if ( _iStatus != _STATUS_GAMEOVER )
 		{
	 		for( int _iY = 0; _iY < TOTAL_ROW; _iY++)
	 		{
	 			
	 			 _iTmpPositionXw[_iY] +=  _iTmpShiftW; 
	 			
	 			for( int _iX = 0; _iX < TOTAL_COL; _iX++)
	 			{
	 				
	 				if ( checkGameOver(_iX, _iY) )
	 					return;
	 				
	 				_rectWorld[_iX][_iY].y = (_iTmpPositionXw[_iY] >> 8 >> 1);
	 				
	 				if ( checkGameOver(_iX, _iY) )
	 					return;
	 			
	 			
		 			// A row whose y passes the area height is rebuilt above the others; resetRow
		 			// also rewrites _iTmpPositionXw, so the remaining columns of this row take the
		 			// new y on their pass.
		 			if ( ( _rectWorld[_iX][_iY].y > rectGameArea.height ) && ( _iReset == 0 ) )
		 			{
		 				//
		 				// RESET ROW 
		 				//
		 						
		 				
		 				resetRow(_iY);
		 				
		 				_iReset++;
		 				
		 				
		 			}// reset row
		 		
		 			
	 			}// COL
	 			
	 			// A row scores once when its y passes half the screen height; _iScores blocks
	 			// recounting until resetRow clears it. Every 30th point raises the step by 32, for
	 			// example from 640 to 672 units.
	 			if ( ( _rectWorld[0][_iY].y > MainCanvas.HEIGHT>>1) && ( _iCheck == 0 ) && (_iScores[0][_iY] == 0) )
	 			{
	 				_iScore++;
	 				_iScores[0][_iY] = 1;
	 				_iCheck++;
	 				
	 				if ( _iScore % 30 == 0 )
	 				{
	 		 				_iTmpShiftW += 32;
	 				}
	 				
	 			}
	 			
	 			
	 			_iReset = 0;
	 			_iCheck = 0;
	 			
	 		}// ROW
 		}// if Game over
 	}
 	/**
 	 * Tests the character box against the wall pieces of one cell and sets game over on a hit. The
 	 * horizontal strip uses the cell's x, y and width with the horizontal sprite's height. Column
 	 * 0 and the last column also test a vertical strip at the left or right edge, one vertical
 	 * sprite wide and two tall. Cells coded 1 and 3 never hit through the horizontal strip, while
 	 * the side strips hit for codes 0 and 1.
 	 */
 	private boolean checkGameOver( int _iX, int _iY)
 	{
			
			_tmpR.x = _rectWorld[_iX][_iY].x;
			_tmpR.y = _rectWorld[_iX][_iY].y;
			_tmpR.width = _rectWorld[_iX][_iY].width;
			_tmpR.height = ((Layer)_sprWallHor1).getHeight();
			
			
			// Code 0 walls hit on any intersection; code 2 walls are caught only by the point
			// tests that follow.
			if ( _tmpR.intersects(_rectChar) && _iWorld[_iX][_iY] == 0 )
			{
					_iStatus = _STATUS_GAMEOVER;
					
					
					return true;
			}
			
			if ( (
					_tmpR.contains(_rectChar.x, _rectChar.y) 
			)
			&&
			(
				( _iWorld[_iX][_iY] == 0 )
				||
				( _iWorld[_iX][_iY] == 2 )
			)
			)
			{
					_iStatus = _STATUS_GAMEOVER;
					return true;
			}	
			
			if ( ( _tmpR.contains(_rectChar.x+_rectChar.width, _rectChar.y+_rectChar.height)    // RIGHT BOTTOM
			) 
				&&
				(
					( _iWorld[_iX][_iY] == 0 )
					||
					( _iWorld[_iX][_iY] == 2 )
				)
			)
			{
				_iStatus = _STATUS_GAMEOVER;
				return true;
			}		
			
			if ( 
					(_tmpR.contains(_rectChar.getCenterX(), _rectChar.getCenterY())			
			) && ( 
					_iWorld[_iX][_iY] == 0 
				)
					
			)
				
			{
					_iStatus = _STATUS_GAMEOVER;
					return true;
			}
			
			
			
			// The reverse tests catch a strip corner or centre inside the character, which the
			// character-corner tests above can miss when the strip is thinner than the character.
			if ( (
					_rectChar.contains(_tmpR.x, _tmpR.y) 
			)
			&&
			(
				( _iWorld[_iX][_iY] == 0 )
				||
				( _iWorld[_iX][_iY] == 2 )
			)
			)
			{
					_iStatus = _STATUS_GAMEOVER;
					return true;
			}
			
			if ( (
					_rectChar.contains(_tmpR.getCenterX(), _tmpR.getCenterY()) 
			)
			&&
			(
				( _iWorld[_iX][_iY] == 0 )
				||
				( _iWorld[_iX][_iY] == 2 )
			)
			)
			{
					_iStatus = _STATUS_GAMEOVER;
					return true;
			}
			
			if ( _iX == 0 )
			{
				_tmpR.x = _rectWorld[_iX][_iY].x;
				_tmpR.y = _rectWorld[_iX][_iY].y;
				_tmpR.width = ((Layer)_sprWallVer).getWidth();
				_tmpR.height = ((Layer)_sprWallVer).getHeight() << 1;
			
				if ( ( _tmpR.intersects(_rectChar)
					)
					&&
					( _iWorld[_iX][_iY] != 2 && _iWorld[_iX][_iY] != 3 )
				)
				{
						_iStatus = _STATUS_GAMEOVER;
						return true;
				}
				if ( (
						(_tmpR.contains(_rectChar.x, _rectChar.y))
				)
				&&
				(
					( _iWorld[_iX][_iY] != 2 )
					&&
					( _iWorld[_iX][_iY] != 3 )
				)
				)
				{
						_iStatus = _STATUS_GAMEOVER;
						return true;
				}	
				if ( (
						(_tmpR.contains(_rectChar.getCenterX(), _rectChar.getCenterY()))
				)
				&&
				(
					( _iWorld[_iX][_iY] != 2 )
					&&
					( _iWorld[_iX][_iY] != 3 )
				)
				)
				{
						_iStatus = _STATUS_GAMEOVER;
						return true;
				}	
				
				if ( (
						_rectChar.contains(_tmpR.x, _tmpR.y) 
				)
				&&
					( _iWorld[_iX][_iY] != 2 )
					&&
					( _iWorld[_iX][_iY] != 3 )
				)
				{
						_iStatus = _STATUS_GAMEOVER;
						return true;
				}
				if ( (
						_rectChar.contains(_tmpR.getCenterX(), _tmpR.getCenterY()) 
				)
				&&
					( _iWorld[_iX][_iY] != 2 )
					&&
					( _iWorld[_iX][_iY] != 3 )
				)
				{
						_iStatus = _STATUS_GAMEOVER;
						return true;
				}
			}// IF
			if ( _iX == TOTAL_COL-1 )
			{
				// The right side strip sits flush with the right edge of the last column's cell.
				_tmpR.x = _rectWorld[_iX][_iY].x+_rectWorld[_iX][_iY].width - ((Layer)_sprWallVer).getWidth();
				_tmpR.y = _rectWorld[_iX][_iY].y;
				_tmpR.width = ((Layer)_sprWallVer).getWidth();
				_tmpR.height = ((Layer)_sprWallVer).getHeight() << 1;
				
				if ( (  _tmpR.intersects(_rectChar)
					)
					&&
					( _iWorld[_iX][_iY] != 2 && _iWorld[_iX][_iY] != 3 )
				)
				{
						_iStatus = _STATUS_GAMEOVER;
						return true;
				}
				
				if ( (
						(_tmpR.contains(_rectChar.x, _rectChar.y))
				)
				&&
				(
					( _iWorld[_iX][_iY] != 2 )
					&&
					( _iWorld[_iX][_iY] != 3 )
				)
				)
				{
						_iStatus = _STATUS_GAMEOVER;
						return true;
				}	
				if (
						_tmpR.isOverlap(_rectChar) &&  ( _iWorld[_iX][_iY] == 0 )
						)
				{
						_iStatus = _STATUS_GAMEOVER;
						return true;
						
				}
				if ( (
						_tmpR.contains(_rectChar.getCenterX(), _rectChar.getCenterY()) 
				)
				&&
					( _iWorld[_iX][_iY] != 2 )
					&&
					( _iWorld[_iX][_iY] != 3 )
				)
				{
						_iStatus = _STATUS_GAMEOVER;
						return true;
				}
				if ( (
						_rectChar.contains(_tmpR.x, _tmpR.y) 
				)
				&&
					( _iWorld[_iX][_iY] != 2 )
					&&
					( _iWorld[_iX][_iY] != 3 )
				)
				{
						_iStatus = _STATUS_GAMEOVER;
						return true;
				}
				if ( (
						_rectChar.contains(_tmpR.getCenterX(), _tmpR.getCenterY()) 
				)
				&&
					( _iWorld[_iX][_iY] != 2 )
					&&
					( _iWorld[_iX][_iY] != 3 )
				)
				{
						_iStatus = _STATUS_GAMEOVER;
						return true;
				}
			}// IF
			
			return false;

 	}
 
 	/**
 	 * Rebuilds row _iY two vertical-wall heights above the row with the next lower index, or above
 	 * the last row when _iY is 0, so rebuilt rows keep stacking upward. It finds that row's gap
 	 * (code 1 or 3, last match wins) and, as in createWorld, uses codes 2 and 3 when the new gap
 	 * is more than two columns away from it. The row's score marks are cleared so it can score
 	 * again.
 	 */
 	private void resetRow(int _iY)
 	{
 		// Reset one row
 		int freePos = 0;
		int setPos = 0;
		int wall = 0;
		
		int tmpIdx = 0;
		
		
		if ( _iY == 0 )
		{
			for ( int cnt = 0; cnt < TOTAL_COL ; cnt++ )
			{
				// If no gap is found, tmpIdx stays 0.
				if ( _iWorld[cnt][TOTAL_ROW-1] == 1 || _iWorld[cnt][TOTAL_ROW-1] == 3 )
					tmpIdx = cnt;
			}
		}
		else
		{
			for ( int cnt = 0; cnt < TOTAL_COL ; cnt++ )
			{
				if ( _iWorld[cnt][_iY-1] == 1 || _iWorld[cnt][_iY-1] == 3 )
					tmpIdx = cnt;
			}
			
			
			
		}
		
		// Get free space
 			
			freePos = RandomNum.getRandomInt(TOTAL_COL,0);
			
			if ( freePos < 0 )
				freePos*=-1;
			
			if ( Math.abs(freePos - tmpIdx) > 2)
			{
 				wall = 2;
			
			}
		
			
			
		
		for( int _iX = 0; _iX < TOTAL_COL; _iX++)
 		{
			if ( _iY == 0 )
			{
				_rectWorld[_iX][_iY] = new Rectangle(rectGameArea.x + ( _iX * ((Layer)_sprWallHor1).getWidth()), _rectWorld[_iX][TOTAL_ROW-1].y - ( ( ((Layer)_sprWallVer).getHeight()<<1 ) ), ((Layer)_sprWallHor1).getWidth(), ((Layer)_sprWallVer).getHeight() << 1);
			}
			else
			{	
				_rectWorld[_iX][_iY] = new Rectangle(rectGameArea.x + ( _iX * ((Layer)_sprWallHor1).getWidth()), _rectWorld[_iX][_iY-1].y - ( ( ((Layer)_sprWallVer).getHeight()<<1 ) ), ((Layer)_sprWallHor1).getWidth(), ((Layer)_sprWallVer).getHeight() << 1);
			}// else 
			// All columns share the same y, so each pass writes the same row position.
			_iTmpPositionXw[_iY] = _rectWorld[_iX][_iY].y << 8 << 1;
			
			if ( _iX == freePos && setPos == 0 )
			{
				_iWorld[_iX][_iY] = 1 + wall;
				setPos++;
			}
			else
				_iWorld[_iX][_iY] = wall;
			
			_iScores[_iX][_iY] = 0;
			
 		}// _iX
 		
 		setPos = 0;
 	}
 	
 	/**
 	 * Draws the walls first, then the particles and the character on top of them.
 	 */
 	public void paint( Graphics g, int status)
 	{
 		 if ( _iStatus == _STATUS_INITLEVEL )
 		 {
 		 }// init level
 		
 		paintWorld(g);
 		paintCharacter(g);
 		
 		
 		g.setColor(0xFFFFFF);
 	}
 	
 	/**
 	 * Draws each cell's horizontal wall unless the cell is a gap, skipping cells wholly above the
 	 * top edge. Side walls for a row are drawn only when its first or last cell is code 0; both
 	 * branches draw the same four pieces, a stack of two vertical sprites on the left and two on
 	 * the right.
 	 */
 	private void paintWorld(Graphics g)
 	{
 		
 		for( int _iX = 0; _iX < TOTAL_COL; _iX++)
 		{
 			for ( int _iY = 0; _iY < TOTAL_ROW; _iY++)
 			{
 				
 				((Layer)_sprWallHor1).setPosition(_rectWorld[_iX][_iY].x, _rectWorld[_iX][_iY].y );
 				
 				if ( ( _iWorld[_iX][_iY] == 1 ) || ( _iWorld[_iX][_iY] == 3 )  )
 				{
 				}
 				else
 				{				
 	 					// Top 			
 					
 				 	if ( ( ((Layer)_sprWallHor1).getY() + _rectWorld[_iX][_iY].height ) >= 0 ) 		
 				 		_sprWallHor1.paint(g);
 				 	// Rows coded 2 get no side walls, matching checkGameOver, which ignores the
 				 	// side strips for codes 2 and 3.
 				 	if (_iWorld[_iX][_iY] != 2 )
 				 	{
		 				if ( _iX == 0 )
		 				{
		 					((Layer)_sprWallVer).setPosition( _rectWorld[0][_iY].x, _rectWorld[0][_iY].y );
		 					// The visibility test reuses the horizontal sprite's y, which was set
		 					// to this row's y.
		 					if ( ( ((Layer)_sprWallHor1).getY() + _rectWorld[_iX][_iY].height ) >= 0 )
		 						_sprWallVer.paint(g);
		 					((Layer)_sprWallVer).setPosition( _rectWorld[0][_iY].x, _rectWorld[0][_iY].y+((Layer)_sprWallVer).getHeight() );
		 					if ( ( ((Layer)_sprWallHor1).getY() + _rectWorld[_iX][_iY].height ) >= 0 )
		 						_sprWallVer.paint(g);
		 					((Layer)_sprWallVer).setPosition( _rectWorld[TOTAL_COL-1][_iY].x + _rectWorld[TOTAL_COL-1][_iY].width - ((Layer)_sprWallVer).getWidth() , _rectWorld[_iX][_iY].y );
		 					if ( ( ((Layer)_sprWallHor1).getY() + _rectWorld[_iX][_iY].height ) >= 0 )
		 						_sprWallVer.paint(g);
		 					((Layer)_sprWallVer).setPosition( _rectWorld[TOTAL_COL-1][_iY].x + _rectWorld[TOTAL_COL-1][_iY].width - ((Layer)_sprWallVer).getWidth(), _rectWorld[_iX][_iY].y+((Layer)_sprWallVer).getHeight() );
		 					if ( ( ((Layer)_sprWallHor1).getY() + _rectWorld[_iX][_iY].height ) >= 0 )
		 						_sprWallVer.paint(g);
		 				}
		 				if ( ( TOTAL_COL-1 == _iX ) )
		 				{ 
		 					
		 					((Layer)_sprWallVer).setPosition( _rectWorld[0][_iY].x, _rectWorld[0][_iY].y );
		 					if ( ( ((Layer)_sprWallHor1).getY() + _rectWorld[_iX][_iY].height ) >= 0 )
		 						_sprWallVer.paint(g);
		 					((Layer)_sprWallVer).setPosition( _rectWorld[0][_iY].x, _rectWorld[0][_iY].y+((Layer)_sprWallVer).getHeight() );
		 					if ( ( ((Layer)_sprWallHor1).getY() + _rectWorld[_iX][_iY].height ) >= 0 )
		 						_sprWallVer.paint(g);
		 					((Layer)_sprWallVer).setPosition( _rectWorld[TOTAL_COL-1][_iY].x + _rectWorld[TOTAL_COL-1][_iY].width - ((Layer)_sprWallVer).getWidth() , _rectWorld[_iX][_iY].y );
		 					if ( ( ((Layer)_sprWallHor1).getY() + _rectWorld[_iX][_iY].height ) >= 0 )
		 						_sprWallVer.paint(g);
		 					((Layer)_sprWallVer).setPosition( _rectWorld[TOTAL_COL-1][_iY].x + _rectWorld[TOTAL_COL-1][_iY].width - ((Layer)_sprWallVer).getWidth(), _rectWorld[_iX][_iY].y+((Layer)_sprWallVer).getHeight() );
		 					if ( ( ((Layer)_sprWallHor1).getY() + _rectWorld[_iX][_iY].height ) >= 0 )
		 						_sprWallVer.paint(g);
		 					
		 				}
 				 	 }// _iWorld != 2	
 				}// else
 				
 				
 			}// ROW	
 				
 		}// COL
 		
 	}
 	/**
 	 * Particles are painted before the sprite so the character covers them.
 	 */
 	private void paintCharacter(Graphics g)
 	{
 		((Layer)_sprChar).setPosition(_rectChar.x, _rectChar.y);
 		Particles.paint(g, 0);
 		_sprChar.paint(g);
 	}
 	private void checkScore()
 	{
 		
 		
 		
 	}
 	/**
 	 * Only moves a game that is initialising to ready; restartGame already ends in ready, so after
 	 * it this does nothing.
 	 */
 	public void rotate()
 	{
 		if ( _iStatus == _STATUS_INITLEVEL )
 		{
 			_iStatus = _STATUS_READY;
 			return;
 			
 		}
 		
 		
 	} // ROTATE
 	public void DragOrDrop()
 	{
 		
 	}
 	
 	private boolean _pressed = false;
 	/**
 	 * A press in the left half of the area width starts moving left and any other press moves
 	 * right; the move repeats on each update until release.
 	 */
 	public void pointerPressed(int x , int y)
 	{
 		_pressed = true;
 		if ( x < (rectGameArea.width>>1 ))  
 		{
 			startMoveLeft();
 		}
 		else
 		{
 			startMoveRight();
 		}
 	}
 	/**
 	 * _pressed stops a release without a matching press from changing anything.
 	 */
 	public void pointerReleased(int x , int y)
 	{
 		if ( _pressed)
 		{
 			
 			endMoveLeft();
 			endMoveRight();
 			_pressed = false;
 		}
 	}
 	
 	
 	public int getScore()
 	{
 		return _iScore;
 	}
 	
 	public boolean isGameOver()
 	{
 		return ( _iStatus == _STATUS_GAMEOVER )?true:false;
 	}
 	public boolean isLevelDone()
 	{
 		return ( _iStatus == _STATUS_LEVELDONE )?true:false;
 	}
 	public boolean isInitGame()
 	{
 		return ( _iStatus == _STATUS_INITLEVEL )?true:false;
 	}
 	
 	/** LEFT/RIGHT MOVE */
 	
 	public void moveLeft()
 	{				
 		// Moves one step in quarter pixels; past the left edge the character wraps to x equal to
 		// the area width, and the fixed-point value is rebuilt from it.
 		_iTmpPositionX -= _iTmpShift;
 		_rectChar.x = ( _iTmpPositionX >> 2 );
 		if(_rectChar.x < rectGameArea.x )
 		{
 			_rectChar.x = rectGameArea.width;
 			_iTmpDefaultPositionX = _iTmpPositionX = _rectChar.x<<2;
 		}	
 			
 	}
 	public void moveRight()
 	{
 		// Past the right edge (x greater than the area width), the character wraps to the area's
 		// x.
 		_iTmpPositionX += _iTmpShift;
 		_rectChar.x = ( _iTmpPositionX >> 2 );
 		if(_rectChar.x > rectGameArea.width )
 		{
 			_rectChar.x = rectGameArea.x ;
 			_iTmpDefaultPositionX = _iTmpPositionX = _rectChar.x<<2;
 		}	
 			
 	}
 	/**
 	 * Starting one direction cancels the other, so both are never applied in the same update.
 	 */
 	public void startMoveLeft()
 	{
 		_stsrtMoveLeft = true;
 		_stsrtMoveRight = false;
 	}
 	public void startMoveRight()
 	{
 		_stsrtMoveLeft = false;
 		_stsrtMoveRight = true;
 	}
 	public void endMoveLeft()
 	{
 		
 		_stsrtMoveLeft = false;
 		 
 	}
 	public void endMoveRight()
 	{
 		_stsrtMoveRight = false;
 		
 	}
 	
 	public void save(DataOutputStream dos, String rmsName) throws IOException 
	{
 		
	}
	
	public void load(DataInputStream dis, String rmsName) throws IOException 
	{
		
	}
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException
	{
		
	}
 	
}
