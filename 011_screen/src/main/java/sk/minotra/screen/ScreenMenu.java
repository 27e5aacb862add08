/*
 * Draws and drives a main menu screen: four stacked rows (ids 0 to 3) and two bottom-corner areas
 * (ids 4 and 5), each with a Rectangle in rectItems. beforeShow loads images, sprites and a font,
 * then lays out the rectangles; afterHide frees the same resources. update advances a frame
 * counter and enables input through activeButton. keyReleased moves selectedCompId around the
 * rows, opens other screens or toggles sound. Pointer handlers turn taps into simulated key
 * presses in Keys, and pointerReleased feeds them back into keyReleased. Sound state lives in the
 * shared MainCanvas.soundManager, and the interuption flag makes the first key press after an
 * interruption restart the music.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * State is built in two steps: the constructor sets only the canvas and selection, and everything
 * that reads sprites (layout, animation offsets, the label text) waits for beforeShow.
 */
public class ScreenMenu implements IScreen {
	// the shared instance of the MainCanvas

	private MainCanvas							mainCanvas;

	/**
	 * Ids double as indices into rectItems; 0 to 3 are the rows from top to bottom, 4 and 5 the
	 * bottom-left and bottom-right corners, and COMP_ID_NONE means nothing is selected.
	 */
	public static final int					COMP_ID_PLAY					= 0;
	public static final int					COMP_ID_INSTRUCTIONS	= 1;
	public static final int					COMP_ID_SCORE					= 2;
	public static final int					COMP_ID_ABOUT					= 3;
	private static final int				COMP_ID_SETTINGS			= 4;
	private static final int				COMP_ID_QUIT					= 5;
	public static final int					COMP_ID_NONE					= 6;
	private static final int				TOTAL_COMP_IDS				= 7;

	/**
	 * Seven slots, but calculatePositions fills only ids 0 to 5, so slot COMP_ID_NONE stays null
	 * and must never be used for hit tests or drawing.
	 */
	private Rectangle[]							rectItems							= new Rectangle[TOTAL_COMP_IDS];
	/**
	 * Its width is the wrap width for every label, the screen width minus one function-key sprite
	 * width on each side.
	 */
	private Rectangle								rectDialog;

	/** Id of the selected component. */
	private int											selectedCompId;
	/**
	 * The row that gets the light image and the animated button frame in paint; key navigation
	 * copies selectedCompId into it, and pointer handlers set it directly.
	 */
	private int											selectorCompId;
	/**
	 * Set to 1 by beforeInteruption and cleared back to 0 by the next keyPressed.
	 */
	private int					interuption		= 0;

	/**
	 * Only the length of this array is read, giving a frame cycle of 0 to 11 in updateAnimation.
	 */
	private final int[]					SELECTEDSEQUENCE					= { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6 };

	// current resource index and its frame
	private int									resource									= 0;
	/**
	 * Cycles from 0 up to SELECTEDSEQUENCE.length - 1, then wraps to 0.
	 */
	private int									resourceFrame							= 0;

	/**
	 * Decremented each time resourceFrame wraps, but only while positive, so it never goes below
	 * zero.
	 */
	private int									repeats							= 0;

	/**
	 * Vertical offset of the logo; calculatePositions starts it one logo height above the top
	 * edge.
	 */
	private int		logoAnimation				= 0;

	/**
	 * Horizontal offsets for the bottom function-key strip and its icon; both start just past the
	 * right edge.
	 */
	private int		fkAnimation					= 0;
	private int		fkIconAnimation			= 0;
	/**
	 * Horizontal offsets for the row strips; see calculatePositions for their starting values.
	 */
	private int		buttonAnimationRight	= 0;
	private int		buttonAnimationLeft	= 0;

	/**
	 * Start one light-image width beyond the left and right edges.
	 */
	private int		selectorAnimationRight	= 0;
	private int		selectorAnimationLeft	= 0;

	/**
	 * keyReleased ignores every key until this is true; update and pointerReleased both set it.
	 */
	private boolean	activeButton					= false;

	/**
	 * One PreparedText is reused for all four labels, so each row re-prepares it with its own
	 * string just before drawing.
	 */
	PreparedText								play;

	/**
	 * selectedItem is a COMP_ID value and seeds both the selection and the highlight.
	 */
	public ScreenMenu( MainCanvas mainCanvas, int selectedItem ) {
		this.mainCanvas = mainCanvas;
		selectedCompId = selectedItem;
		selectorCompId = selectedItem;
	}

	/**
	 * Order matters: the sprites must be loaded before calculatePositions reads their sizes, and
	 * rectDialog must exist before prepareText uses its width.
	 */
	@Override
	public void beforeShow() {
		Resources.loadImages( new int[] { 17, 16 } );
		Resources.loadSprites( new int[] { 17, 15, 16, 0, 13 } );
		Resources.loadGFont( 3 );
		calculatePositions();
	
		play = new PreparedText( Resources.resGFonts[3] );
		play.prepareText( "PLAY", rectDialog.width );
	}

	/**
	 * Frees exactly the image and sprite ids loaded in beforeShow, plus font 3.
	 */
	@Override
	public void afterHide() {
		// free all previously loaded images and sprites
		Resources.freeImages( new int[] { 17, 16 } );
		Resources.freeSprites( new int[] { 17, 15, 16, 0, 13 } );
		
		// free resources that are not needed in next screen
		Resources.freeGFont( 3 );
	}

	/**
	 * check keeps the sound-on state seen at the last interruption; lastKey holds the last
	 * released key code, or a selected id after navigation.
	 */
	boolean	check	= false;
	int lastKey;
	@Override
	public void beforeInteruption() {
		check = MainCanvas.soundManager.IsSoundOn();
		MainCanvas.soundManager.Stop();
		interuption = 1;
	}

	/**
	 * Does nothing while the flag is still 1; keyPressed clears it first and then calls here, so
	 * music restarts only after a key press and only if sound is switched on.
	 */
	@Override
	public void afterInteruption() {
		if( interuption == 0 ) {
			if( MainCanvas.soundManager.IsSoundOn() ) {
			  MainCanvas.soundManager.Play( Sounds.SOUND_MENU, -1 );
			}
		}
	}
	
	/**
	 * itemHeight is seven eighths of sprite 15's height in integer math; a 40 px sprite gives 40 -
	 * 5 = 35.
	 */
	private void calculatePositions() {
	  final int itemHeight = ( (Layer) Resources.resSprs[15] ).getHeight() - ( (Layer) Resources.resSprs[15] ).getHeight() / 8;
	  final int fkWidth = ( (Layer) Resources.resSprs[0] ).getWidth();
	  final int fkHeight = ( (Layer) Resources.resSprs[0] ).getHeight();
	  int posX, posY;

  	// Uses the canvas's getHeight, while the rows and corner areas use MainCanvas.HEIGHT.
  	rectDialog = new Rectangle( 
  			fkWidth, 
  			0, 
  			MainCanvas.WIDTH - ( fkWidth << 1 ), 
  			((Canvas) mainCanvas).getHeight() );

  	posX = 0;
	  // The start is two item heights above the centre, and posY grows before each row, so the
	  // first row begins one item height above the centre; with HEIGHT 320 and itemHeight 35, rows
	  // start at y 125, 160, 195 and 230.
	  posY = ( MainCanvas.HEIGHT >> 1 ) - ( itemHeight << 1 );

    posY += itemHeight;
    rectItems[COMP_ID_PLAY] = new Rectangle( posX, posY,
        ((Canvas) mainCanvas).getWidth(), itemHeight );
    
    posY += itemHeight;
    rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle( posX, posY,
        ((Canvas) mainCanvas).getWidth(), itemHeight );

    posY += itemHeight;
    rectItems[COMP_ID_SCORE] = new Rectangle( posX, posY,
        ((Canvas) mainCanvas).getWidth(), itemHeight );

    posY += itemHeight;
    // The last row is narrower by one function-key width than the rows above it.
    rectItems[COMP_ID_ABOUT] = new Rectangle( posX, posY,
        ((Canvas) mainCanvas).getWidth() - fkWidth, itemHeight );

    // Settings and quit fk coordinates
    rectItems[COMP_ID_SETTINGS] = new Rectangle( 0, MainCanvas.HEIGHT - fkHeight, fkWidth, fkHeight );
    // Both corner areas are one function-key sprite in size, flush with the bottom edge.
    rectItems[COMP_ID_QUIT] = new Rectangle( MainCanvas.WIDTH - fkWidth, MainCanvas.HEIGHT - fkHeight, fkWidth, fkHeight );

    logoAnimation = 0 - Resources.resImgs[16].getHeight();
	  
	  fkAnimation = ((Canvas) mainCanvas).getWidth() + ((Layer) Resources.resSprs[16]).getWidth();
	  fkIconAnimation = ((Canvas) mainCanvas).getWidth() + ((Layer) Resources.resSprs[0]).getWidth();
	  
    // Starts left of the screen by the largest whole number of strip tiles that fits the width,
    // plus 5; with width 240 and tile 50 that is 4 * 50 + 5, so -205.
    buttonAnimationRight = 0 - ( ( ((Canvas) mainCanvas).getWidth() / ((Layer) Resources.resSprs[16]).getWidth() ) * ((Layer) Resources.resSprs[16]).getWidth() ) - 5;
    buttonAnimationLeft = ((Canvas) mainCanvas).getWidth();
   
    selectorAnimationRight = 0 - Resources.resImgs[17].getWidth();
    selectorAnimationLeft = ((Canvas) mainCanvas).getWidth() + Resources.resImgs[17].getWidth();
  }
	
	/**
	 * Puts every animation offset back to zero.
	 */
	private void reset() {
    logoAnimation = 0;
    
    fkAnimation = 0;
    fkIconAnimation = 0;
    buttonAnimationRight = 0;
    buttonAnimationLeft = 0;
	  
    selectorAnimationRight = 0;
    selectorAnimationLeft = 0;
	}
	
	/**
	 * Advances the frame animation and activates the menu buttons.
	 * @param lastRunLenght time since last update was made
	 */
	@Override
	public void update( long lastRunLenght ) {
		updateAnimation();
		selectorAnimation( true );
	}
	
	/**
	 * Steps the offset by one per loop pass and calls repaint each pass. repaint only requests a
	 * redraw, so the whole move ends within this call. The show branch counts up to half the first
	 * row's y, so it needs a start value at or below that target.
	 */
	private void logoAnimation( boolean show ) {
	  if ( show ) {
	    while ( logoAnimation != rectItems[COMP_ID_PLAY].y / 2 ) {
	      logoAnimation++;
	      ((Canvas) mainCanvas).repaint();
      }
	  } else if( !show ) {
	    while ( logoAnimation != 0 - rectItems[COMP_ID_PLAY].y / 2 ) {
        logoAnimation--;
        ((Canvas) mainCanvas).repaint();
      }
	  }
	}
	
	/**
	 * Show moves the strip left first and then its icon, until each sits one sprite width from the
	 * right edge; hide moves the icon back to the right edge first and then the strip.
	 */
	private void fkAnimation( boolean show ) {
	  if ( show ) {
	    while( fkAnimation != ((Canvas) mainCanvas).getWidth() - ((Layer) Resources.resSprs[16]).getWidth() ) {
	      fkAnimation--;
        ((Canvas) mainCanvas).repaint();
	    }
	    while( fkIconAnimation != ((Canvas) mainCanvas).getWidth() - ((Layer) Resources.resSprs[0]).getWidth() ) {
        fkIconAnimation--;
        ((Canvas) mainCanvas).repaint();
      }
	    
	  } else {
	    while( fkIconAnimation != ((Canvas) mainCanvas).getWidth() ) {
        fkIconAnimation++;
        ((Canvas) mainCanvas).repaint();
      }
	    while( fkAnimation != ((Canvas) mainCanvas).getWidth() ) {
	      fkAnimation++;
        ((Canvas) mainCanvas).repaint();
      }
	  }
	}
	
	/**
	 * Show counts the right offset up to 5 while the left offset counts down beside it until it
	 * reaches 5; hide counts the right offset on to width + 5 and the left offset down to 5 -
	 * width.
	 */
	private void buttonAnimation( boolean show ) {
	  if ( show ) {
	    while ( buttonAnimationRight != 5 ) {
	      buttonAnimationRight++;
	      if ( buttonAnimationLeft != 5 ) {
	        buttonAnimationLeft--;
	      }
	      ((Canvas) mainCanvas).repaint();
	    }
	  } else {
	    while ( buttonAnimationRight != ((Canvas) mainCanvas).getWidth() + 5 ) {
        buttonAnimationRight++;
        if ( buttonAnimationLeft != 0 - ( ((Canvas) mainCanvas).getWidth() ) + 5 ) {
          buttonAnimationLeft--;
        }
        ((Canvas) mainCanvas).repaint();
      }
	  }
	}
	
	/**
	 * The show argument is ignored; the call only enables key handling.
	 */
	private void selectorAnimation( boolean show ) {
	  activeButton = true;
	}
	
	/**
	 * With 12 entries framesCount is 11, so resourceFrame runs 0, 1, ..., 11 and then goes back to
	 * 0, decrementing repeats on each wrap while it is positive.
	 */
	private void updateAnimation() {
	  int framesCount = 0;
      framesCount = SELECTEDSEQUENCE.length - 1;

    if( resourceFrame < framesCount ) {
      resourceFrame++;
    } else {
      if( repeats > 0 ) {
        repeats--;
      }
      resourceFrame = 0;
    }
    ((Canvas) mainCanvas).repaint();
  }
	
	/**
	 * Draws the logo image centred at the top, then the rows, then the corner keys; nothing is
	 * filled, so any earlier content shows through.
	 */
	public void paint(Graphics g) {
	  g.setColor( 0 );
	  g.drawImage( Resources.resImgs[16], ((Canvas) mainCanvas).getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP );

	  paintDialogItems( g );
	  paintFK( g );
  }
	
	/**
	 * Each row is drawn in layers: a background strip from sprite 16 (frame 0 left cap, frame 1
	 * repeated middle tiles, frame 2 right cap), a quarter strip-height below the row top; then
	 * button sprite 15, then the label and an icon from sprite 17.
	 */
	private void paintDialogItems( Graphics g ) {
	  final Sprite sprBtns1 = Resources.resSprs[15];
	  final Sprite sprBtns = Resources.resSprs[16];
	  Sprite icons = Resources.resSprs[17];
    int animFrame = 0;
    
    // This re-prepares the first row's label every frame, because rows below leave play holding
    // their own text.
    play.prepareText( Resources.resTexts[0].getHashedString( 21 ), rectDialog.width );
    
    // The highlighted row's button uses frame 6 and all other rows use frame 0.
    animFrame = 3*2;
    
    Image light = Resources.resImgs[17];
    // no selector light while nothing is selected
    if( selectorCompId != COMP_ID_NONE ) {
      // The light is drawn twice, with its top edge a quarter of its height above the row and its
      // bottom edge a quarter of its height below the row's bottom.
      g.drawImage( light, rectItems[selectorCompId].getCenterX(), rectItems[selectorCompId].y - light.getHeight() / 4, Graphics.HCENTER | Graphics.TOP );
      g.drawImage( light, rectItems[selectorCompId].getCenterX(), rectItems[selectorCompId].y + rectItems[selectorCompId].height + light.getHeight() / 4, Graphics.HCENTER | Graphics.BOTTOM );
    }
    
    // top list

    // left
    sprBtns.setFrame( 0 );
    sprBtns.setPosition( 5, rectItems[0].y + ( (Layer) sprBtns ).getHeight() / 4 );
    sprBtns.paint( g );

    // middle
    sprBtns.setFrame( 1 );
    // Middle tiles start one tile width in and must begin before the right cap's spot; the inner
    // test also drops a tile starting within a quarter tile of that limit. With WIDTH 240 and tile
    // 26, i runs 26 to 208 under limit 209, but 208 is above 209 - 6 = 203, so the last tile drawn
    // starts at x 187.
    for ( int i = ( (Layer) sprBtns ).getWidth(); i < MainCanvas.WIDTH - 5 - ( (Layer) sprBtns ).getWidth(); i += ( (Layer) sprBtns ).getWidth() ) {
      if( i <= MainCanvas.WIDTH - 5 - ( (Layer) sprBtns ).getWidth() - ( (Layer) sprBtns ).getWidth() / 4 ) {
        sprBtns.setPosition( 5 + i, rectItems[0].y + ( (Layer) sprBtns ).getHeight() / 4 );
        sprBtns.paint( g );
      }
    }

    // right
    sprBtns.setFrame( 2 );
    // 5 + WIDTH - w - 10 puts the right cap at WIDTH - w - 5, mirroring the 5 px left margin.
    sprBtns.setPosition( 5 + MainCanvas.WIDTH - ( (Layer) sprBtns ).getWidth() - 10, rectItems[0].y + ( (Layer) sprBtns ).getHeight() / 4 );
    sprBtns.paint( g );

    // middle list
    // left
    sprBtns.setFrame( 0 );
    sprBtns.setPosition( 5, rectItems[1].y + ( (Layer) sprBtns ).getHeight() / 4 );
    sprBtns.paint( g );

    // middle
    sprBtns.setFrame( 1 );
    for ( int i = ( (Layer) sprBtns ).getWidth(); i < MainCanvas.WIDTH - 5 - ( (Layer) sprBtns ).getWidth(); i += ( (Layer) sprBtns ).getWidth() ) {
      if( i <= MainCanvas.WIDTH - 5 - ( (Layer) sprBtns ).getWidth() - ( (Layer) sprBtns ).getWidth() / 4 ) {
        sprBtns.setPosition( 5 + i, rectItems[1].y + ( (Layer) sprBtns ).getHeight() / 4 );
        sprBtns.paint( g );
      }
    }

    // right
    sprBtns.setFrame( 2 );
    sprBtns.setPosition( 5 + MainCanvas.WIDTH - ( (Layer) sprBtns ).getWidth() - 10, rectItems[1].y + ( (Layer) sprBtns ).getHeight() / 4 );
    sprBtns.paint( g );

    // bottom list
    // left
    sprBtns.setFrame( 0 );
    sprBtns.setPosition( 5, rectItems[2].y + ( (Layer) sprBtns ).getHeight() / 4 );
    sprBtns.paint( g );

    // middle
    sprBtns.setFrame( 1 );
    for ( int i = ( (Layer) sprBtns ).getWidth(); i < MainCanvas.WIDTH - 5 - ( (Layer) sprBtns ).getWidth(); i += ( (Layer) sprBtns ).getWidth() ) {
      if( i <= MainCanvas.WIDTH - 5 - ( (Layer) sprBtns ).getWidth() - ( (Layer) sprBtns ).getWidth() / 4 ) {
        sprBtns.setPosition( 5 + i, rectItems[2].y + ( (Layer) sprBtns ).getHeight() / 4 );
        sprBtns.paint( g );
      }
    }

    // right
    sprBtns.setFrame( 2 );
    sprBtns.setPosition( 5 + MainCanvas.WIDTH - ( (Layer) sprBtns ).getWidth() - 10, rectItems[2].y + ( (Layer) sprBtns ).getHeight() / 4 );
    sprBtns.paint( g );

    // last list
    // left
    sprBtns.setFrame( 0 );
    sprBtns.setPosition( 5, rectItems[3].y + ( (Layer) sprBtns ).getHeight() / 4 );
    sprBtns.paint( g );

    // middle
    sprBtns.setFrame( 1 );
    for ( int i = ( (Layer) sprBtns ).getWidth(); i < MainCanvas.WIDTH - 5 - ( (Layer) sprBtns ).getWidth(); i += ( (Layer) sprBtns ).getWidth() ) {
      if( i <= MainCanvas.WIDTH - 5 - ( (Layer) sprBtns ).getWidth() - ( (Layer) sprBtns ).getWidth() / 4 ) {
        sprBtns.setPosition( 5 + i, rectItems[3].y + ( (Layer) sprBtns ).getHeight() / 4 );
        sprBtns.paint( g );
      }
    }

    // right
    sprBtns.setFrame( 2 );
    sprBtns.setPosition( 5 + MainCanvas.WIDTH - ( (Layer) sprBtns ).getWidth() - 10, rectItems[3].y + ( (Layer) sprBtns ).getHeight() / 4 );
    sprBtns.paint( g );


    // first button
    sprBtns1.setFrame( ( 0 ) + ( ( selectorCompId == 0 ) ? animFrame : 0 ) );
    // The button sits half a strip tile right of the left margin, aligned with the row top rather
    // than the lowered strip.
    sprBtns1.setPosition( 5 + ((Layer) sprBtns).getWidth() / 2, rectItems[0].y );
    sprBtns1.paint( g );

    // Both label rectangles start just right of the button sprite. rowRect is reused for rows 0
    // and 2, altRowRect for rows 1 and 3, and each has its y moved before drawing.
    Rectangle rowRect = new Rectangle( 5 + (((Layer) sprBtns).getWidth() / 2) + sprBtns1.getWidth(), rectItems[0].y + (((Layer) sprBtns).getHeight() / 4), MainCanvas.WIDTH, ((Layer) sprBtns).getHeight() );
    Rectangle altRowRect = new Rectangle( 5 + (((Layer) sprBtns).getWidth() / 2) + sprBtns1.getWidth(), rectItems[0].y + (((Layer) sprBtns).getHeight() / 4), MainCanvas.WIDTH, ((Layer) sprBtns).getHeight() );
    play.drawText( g, rowRect, 0, 6 );

    icons.setFrame( 0 );
    // The icon sits one strip tile plus a fifth of its own width right of the left margin.
    icons.setPosition( 5 + ((Layer) sprBtns).getWidth() + ( ((Layer) icons).getWidth() / 5  ), rectItems[0].y + ( (Layer) sprBtns ).getHeight() / 4 );
    icons.paint( g );
    
    // secondbutton
    sprBtns1.setFrame( ( 0 ) + ( ( selectorCompId == 1 ) ? animFrame : 0 ) );
    sprBtns1.setPosition( 5 + ((Layer) sprBtns).getWidth() / 2, rectItems[1].y );
    sprBtns1.paint( g );

    // Re-preparing replaces the first row's text, so the next paint must prepare string 21 again
    // before drawing row 0.
    play.prepareText( Resources.resTexts[0].getHashedString( 22 ), rectDialog.width );
    altRowRect.y = rectItems[1].y + ( (Layer) sprBtns ).getHeight() / 4;
    play.drawText( g, altRowRect, 0, 6 );
    icons.setFrame( 1 );
    icons.setPosition( 5 + ((Layer) sprBtns).getWidth() + ( ((Layer) icons).getWidth() / 5  ), rectItems[1].y + ( (Layer) sprBtns ).getHeight() / 4 );
    icons.paint( g );
    
    // thirdbutton
    sprBtns1.setFrame( ( 0 ) + ( ( selectorCompId == 2 ) ? animFrame : 0 ) );
    sprBtns1.setPosition( 5 + ((Layer) sprBtns).getWidth() / 2, rectItems[2].y );
    sprBtns1.paint( g );

    play.prepareText( Resources.resTexts[0].getHashedString( 23 ), rectDialog.width );
    rowRect.y = rectItems[2].y + ( (Layer) sprBtns ).getHeight() / 4;
    play.drawText( g, rowRect, 0, 6 );
    icons.setFrame( 2 );
    icons.setPosition( 5 + ((Layer) sprBtns).getWidth() + ( ((Layer) icons).getWidth() / 5  ), rectItems[2].y + ( (Layer) sprBtns ).getHeight() / 4 );
    icons.paint( g );
    
    // fourth button
    sprBtns1.setFrame( ( 0 ) + ( ( selectorCompId == 3 ) ? animFrame : 0 ) );
    sprBtns1.setPosition( 5 + ((Layer) sprBtns).getWidth() / 2, rectItems[3].y );
    sprBtns1.paint( g );

    // The last row's label and icon follow the current sound state: strings 26 and frame 3 when
    // sound is on, strings 27 and frame 4 when it is off.
    play.prepareText( MainCanvas.soundManager.IsSoundOn() ? Resources.resTexts[0].getHashedString( 26 ) : Resources.resTexts[0].getHashedString( 27 ), rectDialog.width );
    altRowRect.y = rectItems[3].y + ( (Layer) sprBtns ).getHeight() / 4;
    play.drawText( g, altRowRect, 0, 6 );
    icons.setFrame( MainCanvas.soundManager.IsSoundOn() ? 3 : 4 );
    icons.setPosition( 5 + ((Layer) sprBtns).getWidth() + ( ((Layer) icons).getWidth() / 5  ), rectItems[3].y + ( (Layer) sprBtns ).getHeight() / 4 );
    icons.paint( g );

      Sprite sprKEY = Resources.resSprs[13];
	}
	
	/**
	 * Draws the bottom-left strip (frame 2) with icon frame 1 and the bottom-right strip (frame 0)
	 * with icon frame 6. Each icon is centred vertically in its strip; with height 320, strip 40
	 * and icon 20, its y is 320 - 40 + 20 - 10 = 290.
	 */
	private void paintFK( Graphics g ) {
	  final Sprite funKey = Resources.resSprs[16];
	  final Sprite fk = Resources.resSprs[0]; 
	  funKey.setFrame( 2 );
	  funKey.setPosition( 0, ((Canvas) mainCanvas).getHeight() - ( (Layer) funKey ).getHeight() );
    funKey.paint( g );
    fk.setFrame( 1 );
    fk.setPosition( 0, ((Canvas) mainCanvas).getHeight() - ( (Layer) funKey ).getHeight() + ( (Layer) funKey ).getHeight() / 2  - ( (Layer) fk ).getHeight() / 2 );
    fk.paint( g );
    funKey.setFrame( 2 );
    funKey.setPosition( 0, ((Canvas) mainCanvas).getHeight() - ((Layer) funKey).getHeight() );
    funKey.paint( g );
    fk.setFrame( 1 );
    fk.setPosition( 0, ((Canvas) mainCanvas).getHeight() - ( (Layer) funKey ).getHeight() + ( (Layer) funKey ).getHeight() / 2  - ( (Layer) fk ).getHeight() / 2 );
    fk.paint( g );
    funKey.setFrame( 0 );
    funKey.setPosition( ((Canvas) mainCanvas).getWidth() - ((Layer) Resources.resSprs[16]).getWidth(), ((Canvas) mainCanvas).getHeight() - ((Layer) funKey).getHeight() );
    funKey.paint( g );
    fk.setFrame( 6 );
    fk.setPosition( ((Canvas) mainCanvas).getWidth() - ((Layer) Resources.resSprs[0]).getWidth(), ((Canvas) mainCanvas).getHeight() - ( (Layer) funKey ).getHeight() + ( (Layer) funKey ).getHeight() / 2  - ( (Layer) fk ).getHeight() / 2 );
    fk.paint( g );
	}
	
	/**
	 * Resumes the menu music on the first key press after an interruption.
	 * @param keyCode pressed key code
	 */
	@Override
	public void keyPressed( int keyCode ) {
		// A press never navigates; it only ends an interruption so the music can resume.
		if( interuption == 1 ) {
			interuption = 0;
			afterInteruption();
		}
	}
	
	private boolean releasedTouch = false;
	
	/**
	 * Moves the selection or activates the selected menu item.
	 * @param keyCode key code for key that stopped beeing pressed
	 */
	@Override
	public void keyReleased( int keyCode ) {
		lastKey = keyCode;
		// All keys are dropped until update or pointerReleased has set activeButton.
		if( activeButton ) {
		  // The left function key runs the action of selectedCompId; when it is 4, 5 or
		  // COMP_ID_NONE, no case matches and nothing happens.
		  if ( Keys.isFKLeftCode( keyCode ) ) {
		    switch( selectedCompId ) {
		      case ScreenMenu.COMP_ID_PLAY:
		        mainCanvas.changeLastActiveScreen( new ScreenSelectPack( mainCanvas, 0 ) );
		        break;
		      case ScreenMenu.COMP_ID_INSTRUCTIONS:
		        mainCanvas.changeLastActiveScreen( new ScreenInstructions( mainCanvas ) );
		        break;
		      case ScreenMenu.COMP_ID_SCORE:
		        mainCanvas.changeLastActiveScreen( new ScreenAbout( mainCanvas ) );
		        break;
		      case ScreenMenu.COMP_ID_ABOUT:
		      	if ( MainCanvas.soundManager.IsSoundOn() ) {
	    	      MainCanvas.soundManager.SetSoundOn( false );
	    	      MainCanvas.soundManager.Stop();
	    			} else {
	    	      MainCanvas.soundManager.SetSoundOn( true );
	    	      MainCanvas.soundManager.Play( Sounds.SOUND_MENU, -1 );
	    			}
		        break;
		    }
	    } else if ( Keys.isFKRightCode( keyCode ) ) {
        // The right function key opens the quit screen from any selection, passing the highlighted
        // row.
        mainCanvas.changeLastActiveScreen( new ScreenRealyQuit( mainCanvas, selectorCompId ) );
      } else {
			  // Keys 1, 3, 7 and 9 skip navigation but still reach the copy into selectorCompId
			  // below.
			  if( keyCode != Canvas.KEY_NUM1 && keyCode != Canvas.KEY_NUM3 && keyCode != Canvas.KEY_NUM9 && keyCode != Canvas.KEY_NUM7 ) {
			  switch( selectedCompId ) {
          case COMP_ID_PLAY:
            // Action 1 moves up a row and action 2 moves down, wrapping between the first and last
            // rows; for example, on row 3 action 2 goes to row 0, and on row 2 action 1 goes to
            // row 1. Action 5 runs the row's action directly.
            if ( Keys.isActionGeneratedByKey( 1, keyCode ) ) {
              selectedCompId = ScreenMenu.COMP_ID_ABOUT;
            } else if ( Keys.isActionGeneratedByKey( 2, keyCode ) ) {
              selectedCompId = ScreenMenu.COMP_ID_INSTRUCTIONS;
            } else if ( Keys.isActionGeneratedByKey( 5, keyCode ) ) {
              mainCanvas.changeLastActiveScreen( new ScreenSelectPack( mainCanvas, 0 ) );
            }
            break;
          case COMP_ID_INSTRUCTIONS:
            if ( Keys.isActionGeneratedByKey( 1, keyCode ) ) {
              selectedCompId = ScreenMenu.COMP_ID_PLAY;
            } else if ( Keys.isActionGeneratedByKey( 2, keyCode ) ) {
              selectedCompId = ScreenMenu.COMP_ID_SCORE;
            } else if ( Keys.isActionGeneratedByKey( 5, keyCode ) ) {
              mainCanvas.changeLastActiveScreen( new ScreenInstructions( mainCanvas ) );
            }
            break;
          case ScreenMenu.COMP_ID_SCORE:
            if ( Keys.isActionGeneratedByKey( 1, keyCode ) ) {
              selectedCompId = ScreenMenu.COMP_ID_INSTRUCTIONS;
            } else if ( Keys.isActionGeneratedByKey( 2, keyCode ) ) {
              selectedCompId = ScreenMenu.COMP_ID_ABOUT;
            } else if ( Keys.isActionGeneratedByKey( 5, keyCode ) ) {
              mainCanvas.changeLastActiveScreen( new ScreenAbout( mainCanvas ) );
            }
            break;
          case ScreenMenu.COMP_ID_ABOUT:
            if ( Keys.isActionGeneratedByKey( 1, keyCode ) ) {
              selectedCompId = ScreenMenu.COMP_ID_SCORE;
            } else if ( Keys.isActionGeneratedByKey( 2, keyCode ) ) {
              selectedCompId = ScreenMenu.COMP_ID_PLAY;
            } else if ( Keys.isActionGeneratedByKey( 5, keyCode ) ) {
            	if ( MainCanvas.soundManager.IsSoundOn() ) {
	    	      MainCanvas.soundManager.SetSoundOn( false );
	    	      MainCanvas.soundManager.Stop();
	    			} else {
	    	      MainCanvas.soundManager.SetSoundOn( true );
	    	      MainCanvas.soundManager.Play( Sounds.SOUND_MENU, -1 );
	    			}
            }
            break;
          case ScreenMenu.COMP_ID_NONE:
            // After a tap cleared the selection, a key restarts navigation on the first row.
            selectedCompId = ScreenMenu.COMP_ID_PLAY;
            break;
        }
			  }
				// Keeps the highlight on the selected row; lastKey is overwritten with the id, not
				// the key code.
				selectorCompId = selectedCompId;
				lastKey = selectedCompId;
			}
			
			((Canvas) mainCanvas).repaint();
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so both read selectedCompId while it is
	 * still 0, not the constructor argument.
	 */
	private int sel = selectedCompId;
	private int s = selectedCompId;
	
	/**
	 * Selects the item under the pointer and simulates the matching key press.
	 * @param x x coordinate of the pressed pixel
	 * @param y y coordinate of the pressed pixel
	 */
	@Override
	public void pointerPressed( int x, int y ) {
		// Ids 0 to 5 are tested in order and the first rectangle containing the point wins and
		// returns. Only a miss on all of them reaches i == 6, which clears the selection.
		for( int i = 0 ; i < rectItems.length ; i++ ) {
			switch( i ) {
		    case COMP_ID_NONE:
		      selectedCompId = ScreenMenu.COMP_ID_NONE;
		      selectorCompId = selectedCompId;
		      ((Canvas) mainCanvas).repaint();
		      break;
		    default:
					if( i != 6 && rectItems[i].contains( x, y ) ) {
						// sel records only ids 0 to 4; a hit on id 5 leaves it unchanged.
						sel = i <= 4 ? i : sel;
						selectedCompId = i;
						s = i;
		        // The corner areas simulate presses of codes -6 and -7, and a row simulates
		        // KEY_NUM5 and moves the highlight; pointerReleased later looks for these same
		        // codes in Keys.
		        switch( selectedCompId ) {
		          case COMP_ID_SETTINGS:
						    Keys.keyPressed( -6 );
						    break;
		          case COMP_ID_QUIT:
						    Keys.keyPressed( -7 );
						    break;
		          default:
		            selectorCompId = i;
		            lastKey = selectedCompId;
		    		    Keys.keyPressed( Canvas.KEY_NUM5 );
		    		    ((Canvas) mainCanvas).repaint();
		    		    break;
					  }
						return;
					}
			}
		}
	}
	
	/**
	 * Releases the simulated key when the pointer is dragged out of the
	 * selected component area.
	 *
	 * @param x x coordinate of the pressed pixel
	 * @param y y coordinate of the pressed pixel
	 */
	@Override
	public void pointerDragged( int x, int y ) {
	  // Leaving the pressed rectangle clears the simulated key only in Keys, without calling
	  // keyReleased, so the later pointerReleased finds nothing pressed and runs no action.
	  if ( selectedCompId != ScreenMenu.COMP_ID_NONE ) {
  		if( !rectItems[selectedCompId].contains( x, y ) ) {
        switch( selectedCompId ) {
          case COMP_ID_SETTINGS:
            Keys.keyReleased( -6 );
            break;
          case COMP_ID_QUIT:
            Keys.keyReleased( -7 );
            break;
          default:
		    		Keys.keyReleased( Canvas.KEY_NUM5 );
		    		break;
        }
  		}
	  } else {
	    selectedCompId = ScreenMenu.COMP_ID_NONE;
      selectorCompId = selectedCompId;
      ((Canvas) mainCanvas).repaint();
	  }
	}
	
	/**
	 * Simulates key release and calls keyReleased function.
	 * @param x x coordinate of the pressed pixel
	 * @param y y coordinate of the pressed pixel
	 */
	@Override
	public void pointerReleased( int x, int y ) {
	  // Only a release whose simulated key is still held acts: the right corner and the rows pass
	  // their code through keyReleased, while the left corner only clears its code in Keys and
	  // triggers no menu action.
	  if( selectedCompId != ScreenMenu.COMP_ID_NONE ) {
		switch( selectedCompId ) {
		  case ScreenMenu.COMP_ID_QUIT:
		      if( Keys.isKeyPressed( -7 ) ) {
		        keyReleased( -7 );
		        Keys.keyReleased( -7 );
		      }
		    break;
		  case ScreenMenu.COMP_ID_SETTINGS:
		    if( Keys.isKeyPressed( -6 ) ) {
		      Keys.keyReleased( -6 );
		    }
		    break;
		  default:
			  // Setting activeButton first ensures keyReleased does not drop this tap even if
			  // update has not run yet.
			  activeButton = true;
		    if( Keys.isKeyPressed( Canvas.KEY_NUM5 ) ) {
		      keyReleased( Canvas.KEY_NUM5 );
		      Keys.keyReleased( Canvas.KEY_NUM5 );
		    }
		    break;
		}
	  }
	  // Every release clears the selection, so the next navigation key goes through the
	  // COMP_ID_NONE case and lands on the first row.
	  selectedCompId = ScreenMenu.COMP_ID_NONE;
    selectorCompId = selectedCompId;
    ((Canvas) mainCanvas).repaint();
  }
}
