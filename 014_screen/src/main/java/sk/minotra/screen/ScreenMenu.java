/*
 * Runs the game's main menu. On show it loads its images, sprites and a font. It lays out a
 * central play button, three smaller buttons around it, a logo and a bottom-right quit area, and
 * it frees them again on hide. beforeShow has to run before paint, since layout and painting read
 * the graphics it loads, and afterHide nulls them again. Touches become synthetic key presses in
 * Keys and are replayed through keyReleased, so keys and touches share the same selection fields.
 * Choosing play, instructions, about or quit starts a hide animation on every component, and only
 * when all have stopped does update hand the canvas a new screen.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Keys and touches write _iSelectedCompId and _iSelectorCompId, paint reads them, and update
 * drives the show/hide sequence fields that startAnimation sets.
 */
public class ScreenMenu implements IScreen
{
	// ------------------------------------------------------------	
	private MainCanvas					_mainCanvas;

	// ------------------------------------------------------------	
	public static final int		COMP_ID_PLAY  			= 0;
	public static final int		COMP_ID_INSTRUCTIONS  	= 1;
	public static final int		COMP_ID_ABOUT  			= 2;
	public static final int		COMP_ID_SOUND  			= 3;
	public static final int		COMP_ID_SETTINGS  		= 4;
	public static final int		COMP_ID_QUIT  			= 5;
	/**
	 * COMP_ID_NONE means no item is selected; pointerPressed also ends its hit test when its loop
	 * reaches this index.
	 */
	public static final int		COMP_ID_NONE  			= 6;
	/**
	 * TOTAL_COMP_IDS sizes both _rectItems and _animationComponents, so each has a COMP_ID_NONE
	 * slot that is never filled; calculatePositions also leaves the SETTINGS rectangle null.
	 */
	private static final int	TOTAL_COMP_IDS        	= 7;

	// ------------------------------------------------------------	
	private int[] _arrImages;
	/**
	 * These index arrays are filled by prepareResources and passed whole to Resources for both
	 * loading and freeing, so every slot that initImages, initSprites and initFonts read must be
	 * listed here.
	 */
	private int[] _arrSprites;
	private int[] _arrFonts;
	
	// ------------------------------------------------------------	
	private final int     		_iNextScreenPack		= 0;
	private final int			_iNextScreenInst		= 1;
	private final int			_iNextScreenAbou		= 2;
	private final int			_iNextScreenQuit		= 3;
		
	// ------------------------------------------------------------	
	private int				_WIDTH				= 0; 
	private int				_HEIGHT				= 0;
	/**
	 * _iSelectedCompId is the item that keys and the left soft key act on; _iSelectorCompId is the
	 * one paintDialog highlights. keyReleased copies the first into the second after navigation,
	 * and pointerReleased resets both to COMP_ID_NONE.
	 */
	private int				_iSelectedCompId;
	private int				_iSelectorCompId;
	private int				_iOffsetButton		= 0;
	private int				_iOffsetY;
	private int				_iTmpSlctdCmpId;
	private int				_interuption;
	/**
	 * Countdown for updateSoundInterupt, reloaded to 10 each time a pending MainCanvas.nokia flag
	 * is handled.
	 */
	private int				_iCycle             = 10;
	private int	             _iMusicControler = 0;
	
	// ------------------------------------------------------------		
	private int                _iSequence         = 0;
	private int				   _iSequenceStop	  = 0;
	private int				   _iSequenceShow     = 1;
	private int				   _iSequenceHide     = 2;
	private int 			   _iNextMode		=-1;
	private int				   sel;
	private int 			   force;

	// ------------------------------------------------------------	
	private boolean 			_bCheck				= false;
	private boolean 			_bChangeSequence 	= false;
	private boolean				_bReleasedTouch		= false;
	/**
	 * keyReleased returns early while this is false.
	 */
	private boolean				_bActiveButton		= true;
	
	// ------------------------------------------------------------	
	private Rectangle[]	 		_rectItems;
	/**
	 * Holds the logo's centre, not its corner, because paintLogo anchors the image with
	 * HCENTER|VCENTER.
	 */
	private Rectangle			_rectLogo;
	
	// ------------------------------------------------------------	
	private AnimationComponent[]		_animationComponents;
	
	
	// ------------------------------------------------------------		
	private Image 	  				_imgBg;
	private Image					_imgGameLogo;
	private Sprite    				_sprPlayButton;
	private Sprite    				_sprPlayIcons;
	private Sprite    				_sprMenuButton;
	private Sprite    				_sprMenuIcons;
	private Sprite					_sprFkButton;
	private Sprite					_sprFkIcons;
	
    // ------------------------------------------------------------	
	private PreparedText 			_ptItemName;
	
	/*-------------------------------------------------------------------------------------------------------------------*/
    public ScreenMenu(MainCanvas mainCanvas, int selectedItem)
    {
    	// Both selection fields start at the given item. The arrays are only allocated here; their
    	// entries are filled in beforeShow. The MainCanvas static counters and slcPack are reset
    	// to 0 each time a menu is created.
    	_mainCanvas      		= mainCanvas;
    	_iSelectedCompId      	= selectedItem; 
    	_iSelectorCompId 		= selectedItem;
    	
    	//--------------------------------------------------------------------------------
    	_rectItems = new Rectangle[TOTAL_COMP_IDS];
        
    	//--------------------------------------------------------------------------------
        _animationComponents = new AnimationComponent[TOTAL_COMP_IDS];
         
        //--------------------------------------------------------------------------------
        MainCanvas.counterX = 0;
        MainCanvas.counterY = 0;

        //--------------------------------------------------------------------------------
        MainCanvas.slcPack = 0;
    	    	
        //--------------------------------------------------------------------------------
        initDimensions();

    } 
    
	/*-------------------------------------------------------------------------------------------------------------------*/
	public void beforeShow()
	{
		// Order matters: the index arrays must exist before loading, graphics must be fetched
		// before calculatePositions measures them, and the rectangles must exist before preapreTxt
		// and initAnimationComponents use them.
		prepareResources();        
  
		loadResources();

		initImages();
		
		initSprites();
		
		initFonts();
		
		calculatePositions();
		
		preapreTxt();
		
		initAnimationComponents();

		// -1 selects the show sequence, so the first update calls startShowAnimation on every
		// component again, on top of the calls made in initAnimationComponents.
		startAnimation(true, -1);
	}

	/*-------------------------------------------------------------------------------------------------------------------*/
	public void afterHide()
	{
		// Resources are released before the fields are nulled. After this, paint would dereference
		// null sprites, so no paint may follow until beforeShow runs again.
		freeResources();

		freeGraphics();
	}

	/*-------------------------------------------------------------------------------------------------------------------*/
	private void prepareResources()
	{
		// background, logo
		_arrImages = new int[] { 
							   2,						
							   4,							   	
		                	  };
		
		// Sprite indices come in button/icon pairs (1/0, 3/2, 5/4) that match the slots
		// initSprites reads.
		_arrSprites = new int[] { 
								  1,
								  0,
								  3,
								  2,
								  5,
								  4,
								 };
		
		_arrFonts = new int[] {
								0
						      };
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void loadResources()
	{
		// Loads every index listed by prepareResources. freeResources passes the same arrays back,
		// so the loaded and freed sets match.
		Resources.loadImages(_arrImages);
		Resources.loadSprites(_arrSprites);
		Resources.loadGFonts(_arrFonts);
	}
		
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void freeResources()
	{
		Resources.freeImages(_arrImages);
		Resources.freeSprites(_arrSprites);
		Resources.freeGFonts(_arrFonts);
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void initDimensions()
	{
		// Read once, from the constructor; calculatePositions uses these cached values, except the
		// quit rectangle, which asks the canvas for its width again.
		_WIDTH = _mainCanvas.getWidth();
		_HEIGHT = _mainCanvas.getHeight();
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void initImages()
	{
		// These slots are the indices listed in _arrImages.
		_imgBg				= Resources.resImgs[2];
		_imgGameLogo		= Resources.resImgs[4];
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void initSprites()
	{
		// Each button sprite is paired with the icon sprite one index below it; paintButton and
		// paintFK draw the icon over its button.
		_sprFkButton 		= Resources.resSprs[1];
		_sprMenuButton 		= Resources.resSprs[3];
		_sprPlayButton 		= Resources.resSprs[5];
		
		_sprFkIcons 		= Resources.resSprs[0];
		_sprMenuIcons 		= Resources.resSprs[2];
		_sprPlayIcons 		= Resources.resSprs[4];
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void initFonts()
	{
		// Font 0 is the only font in _arrFonts; _ptItemName wraps it for both preapreTxt and
		// paintButtonsTxt.
		_ptItemName = new PreparedText(Resources.resGFonts[0]);
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void initAnimationComponents()
	{
    	/*
    	 *components: LOGO, PLAY, INSTRUCTIONS, ABOUT, SOUND, QUIT */	
    	// LOGO 
    	_animationComponents[COMP_ID_PLAY] = new AnimationComponent(_mainCanvas, _rectLogo, _WIDTH, _HEIGHT);

    	//PLAY
    	_animationComponents[COMP_ID_INSTRUCTIONS] = new AnimationComponent(_mainCanvas, _rectItems[COMP_ID_PLAY], _WIDTH, _HEIGHT);
  
    	//INSTRUCTIONS
    	_animationComponents[COMP_ID_ABOUT] = new AnimationComponent(_mainCanvas, _rectItems[COMP_ID_INSTRUCTIONS], _WIDTH, _HEIGHT);
   
    	//ABOUT
    	_animationComponents[COMP_ID_SOUND] = new AnimationComponent(_mainCanvas, _rectItems[COMP_ID_ABOUT], _WIDTH, _HEIGHT);
 
    	//SOUND
    	_animationComponents[COMP_ID_SETTINGS] = new AnimationComponent(_mainCanvas, _rectItems[COMP_ID_SOUND], _WIDTH, _HEIGHT);
 
    	//QUIT
    	_animationComponents[COMP_ID_QUIT] = new AnimationComponent(_mainCanvas, _rectItems[COMP_ID_QUIT], _WIDTH, _HEIGHT);

        // Each slot above is built from the rectangle named in its comment, so slots sit one step
        // ahead of the COMP_ID they are indexed by. Slot PLAY animates the logo, slot SETTINGS the
        // sound button and slot QUIT the quit area, while the NONE slot stays null. The arguments
        // below are repeated in showAnimationComponent and hideAnimationComponent.
        _animationComponents[COMP_ID_PLAY].startShowAnimation(2);
		_animationComponents[COMP_ID_INSTRUCTIONS].startShowAnimation(2);
		_animationComponents[COMP_ID_ABOUT].startShowAnimation(0);
		_animationComponents[COMP_ID_SOUND].startShowAnimation(1);
		_animationComponents[COMP_ID_SETTINGS].startShowAnimation(3);
		_animationComponents[COMP_ID_QUIT].startShowAnimation(1);
	}
	
	/**
	 * Starts show on all six filled slots with the same arguments initAnimationComponents used;
	 * animationController calls it once per show request.
	 */
	private void showAnimationComponent()
	{
		_animationComponents[COMP_ID_PLAY].startShowAnimation(2);
		_animationComponents[COMP_ID_INSTRUCTIONS].startShowAnimation(2);
		_animationComponents[COMP_ID_ABOUT].startShowAnimation(0);
		_animationComponents[COMP_ID_SOUND].startShowAnimation(1);
		_animationComponents[COMP_ID_SETTINGS].startShowAnimation(3);
		_animationComponents[COMP_ID_QUIT].startShowAnimation(1);
	}

	/**
	 * Mirror of showAnimationComponent with the same per-slot arguments. animationController calls
	 * it for a hide request, and animationComponentsUpdate waits until every slot stops before
	 * switching screens.
	 */
	private void hideAnimationComponent()
	{
		_animationComponents[COMP_ID_PLAY].startHideAnimation(2);
		_animationComponents[COMP_ID_INSTRUCTIONS].startHideAnimation(2);
		_animationComponents[COMP_ID_ABOUT].startHideAnimation(0);
		_animationComponents[COMP_ID_SOUND].startHideAnimation(1);
		_animationComponents[COMP_ID_SETTINGS].startHideAnimation(3);
		_animationComponents[COMP_ID_QUIT].startHideAnimation(1);
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void preapreTxt()
	{
		// Wraps the label to the PLAY rectangle's width, so calculatePositions must have run
		// first.
		_ptItemName.prepareText("PLAY", _rectItems[COMP_ID_PLAY].width);
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void freeGraphics()
	{
		// Drops only this screen's references; the resources themselves are released through
		// Resources in freeResources.
		_imgBg				= null;
		_imgGameLogo		= null;
		
		_sprFkButton		= null;
		_sprFkIcons			= null;
		
		_sprMenuButton		= null;
		_sprMenuIcons		= null;
		
		_sprPlayButton		= null;
		_sprPlayIcons		= null;
		
		_ptItemName 		= null;
	}
	
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	public void beforeInteruption()
	{
		// Records in _bCheck whether sound was on, then stops playback.
		_bCheck = _mainCanvas.getSoundManager().IsSoundOn();
		_mainCanvas.getSoundManager().Stop();		
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	public void afterInteruption()
	{
		// Restarts the menu track with the same call used when sound is toggled on, and clears
		// _iMusicControler.
		_mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
		_iMusicControler = 0;
	}

		
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void calculatePositions()
	{
		// The quit touch area is twice the soft key sprite in each direction, flush with the
		// bottom-right corner. On a 240x320 canvas with a 30x30 sprite it is (180,260,60,60);
		// paintFK draws the sprite in its lower-right quarter at (210,290).
		_rectItems[COMP_ID_QUIT] = new Rectangle(((_mainCanvas.getWidth() - (_sprFkButton.getWidth() << 1))),
												(_HEIGHT  - ((_sprFkButton.getHeight() << 1))), 
												(_sprFkButton.getWidth() << 1), 
												(_sprFkButton.getHeight() << 1));
		
		// Play is centred horizontally by its own width but vertically by half the menu button
		// height. Example: a 240x320 canvas, a 100x100 play sprite and a 60x60 menu button give
		// (70,130,100,100).
		_rectItems[COMP_ID_PLAY] = new Rectangle((_WIDTH >> 1) - (_sprPlayButton.getWidth() >> 1),
												 (_HEIGHT >> 1) - (_sprMenuButton.getHeight() >> 1),
												  _sprPlayButton.getWidth(),
												  _sprPlayButton.getHeight());
	    // pY is the play button's bottom edge, 230 in the example; the three small buttons are
	    // placed relative to it.
	    int pY = (_rectItems[COMP_ID_PLAY].y + _rectItems[COMP_ID_PLAY].height);

	    int pX = (_WIDTH >> 1) - (_sprMenuButton.getWidth() >> 1);
	    int pXoffset = _sprMenuButton.getWidth();
		// Sound sits centred under play, an eighth of a button height lower: (90,237) in the
		// example, since 60>>3 is 7.
		_rectItems[COMP_ID_SOUND] = new Rectangle(pX,
												 	 pY + (_sprMenuButton.getHeight() >> 3),
												 	 _sprMenuButton.getWidth(),
												 	 _sprMenuButton.getHeight());
		
		// Instructions and about straddle play's bottom edge, half a button up and one button
		// width left and right of sound: (30,200) and (150,200) in the example. Instructions then
		// overlaps play, and pointerPressed settles overlaps by index order, so play wins.
		_rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle(pX - pXoffset,
												 	     pY - (_sprMenuButton.getHeight() >> 1),
												 	     _sprMenuButton.getWidth(),
				  	                                     _sprMenuButton.getHeight());
		
	    _rectItems[COMP_ID_ABOUT] = new Rectangle(pX + pXoffset,
												  pY - (_sprMenuButton.getHeight() >> 1),
												  _sprMenuButton.getWidth(),
				  	                              _sprMenuButton.getHeight());
	    
		// The logo's centre Y is half the distance from play's top edge to the screen bottom, less
		// three eighths of the logo height. With play at y=130 and an 80-pixel logo: (190>>1) - 20
		// - 10 = 65. X is the screen centre because the logo is drawn centred.
		int posLogoY = (((_HEIGHT - _rectItems[COMP_ID_PLAY].y) >> 1) - (_imgGameLogo.getHeight() >> 2)) 
						- (_imgGameLogo.getHeight() >> 3);
		_rectLogo = new Rectangle((_WIDTH >> 1), posLogoY, _imgGameLogo.getWidth(),
				_imgGameLogo.getHeight());
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/public void update(long lastRunLenght)
	{
		// Runs once per frame: the sound check, then any pending show or hide start, then stepping
		// the components, which may replace this screen. lastRunLenght is not read.
		updateSoundInterupt();
		
		animationController();
		
		animationComponentsUpdate();	
	}
		
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void updateSoundInterupt()
	{
		// Counts only while MainCanvas.interuption_nokia is 0. _iCycle falls from 10 to 0 over ten
		// updates. From then on, each update checks MainCanvas.nokia; when it is 1 the flag is
		// cleared, music resumes if _iMusicControler is 1, and the count restarts at 10. Until
		// then the counter rests at 0 and the check repeats every update.
		if (MainCanvas.interuption_nokia == 0)
		{
			if (_iCycle > 0)
			{
				_iCycle--;
			}
			else
			{
				if (MainCanvas.nokia == 1)
				{
					MainCanvas.nokia = 0;
					if (_iMusicControler == 1)
					{
						_mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
						_iMusicControler = 0;
					}
					_iCycle = 10;
				}
			}
		}		
	}
	
	/**
	 * NextMode -1 requests the show sequence. Any other value is one of the _iNextScreen targets
	 * and requests hide, after which animationComponentsUpdate passes it to startNextScreen. The
	 * flag makes animationController start the animations on the next update rather than here.
	 */
	private void startAnimation(boolean changeSequence, int NextMode)
	{
		_bChangeSequence = changeSequence;
		_iNextMode = NextMode;
		if (_iNextMode == -1)
		{
			_iSequence = _iSequenceShow;
		}
		else
		{
			_iSequence = _iSequenceHide;
		}
	}
		
	/*-------------------------------------------------------------------------------------------------------------------*/
	private boolean animationController()
	{
		// Consumes a request at most once: each branch clears the flag, so components are started
		// only on the first update after startAnimation. The return value is always false.
		if (_bChangeSequence)
		{
			if (_iSequence  == _iSequenceShow)
			{
				showAnimationComponent();
				_bChangeSequence = false;
			}
			else if (_iSequence == _iSequenceHide)
			{
				hideAnimationComponent();
				_bChangeSequence = false;
			}
			else if (_iSequence == _iSequenceStop)
			{
				_bChangeSequence = false;
			}
		}
		return false;
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void animationComponentsUpdate()
	{
		// The show state lasts a single update: it is switched to stop here before the loop runs,
		// so only hide can reach the screen switch below.
		boolean animating = false;

	   if (_iSequence == _iSequenceHide)
	   {
		   _mainCanvas.repaint();
	   }
	   else if (_iSequence == _iSequenceShow)
	   {
		   _iSequence = _iSequenceStop;
		   _mainCanvas.repaint();
	   }		
		for (int i = 0; i < _animationComponents.length; i++)
		{
			// Only components whose isAnimationStopped() is false are stepped. The null
			// COMP_ID_NONE slot is skipped.
			if( _animationComponents[i] != null && !_animationComponents[i].isAnimationStopped())
			{
				_animationComponents[i].update();
				_mainCanvas.repaint();
				animating = true;
			}
		}
		// The screen switch happens only once every component reports stopped. Example: selecting
		// PLAY calls startAnimation(true, 0); the next update starts hide on all slots, and once
		// none is animating, startNextScreen(0) opens ScreenSelectLevel. The flag is set again
		// afterwards, so animationController starts hide once more on the following update.
		if (!animating)
		{
			if (_iSequence == _iSequenceHide)
			{
			   startNextScreen(_iNextMode);					   
			   _bChangeSequence = true;
			}
			else if (_iSequence == _iSequenceShow)
			{
				_iSequence = _iSequenceStop;
			}
		}
	}

	/*-------------------------------------------------------------------------------------------------------------------*/
	private void startNextScreen(int nextScreen)
	{		
		// Values outside the four targets, -1 included, lead only to the repaint. Quit passes
		// _iSelectorCompId on to the confirmation screen.
		switch(nextScreen)
		{
		case _iNextScreenPack : {
			_mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(_mainCanvas, 0));
		break;}
		case _iNextScreenInst : {
			_mainCanvas.changeLastActiveScreen(new ScreenInstructions(_mainCanvas));
		break;}
		case _iNextScreenAbou : {
			_mainCanvas.changeLastActiveScreen(new ScreenAbout(_mainCanvas));
		break;}
		case _iNextScreenQuit : {
			_mainCanvas.changeLastActiveScreen(new ScreenRealyQuit(_mainCanvas, _iSelectorCompId));
		break;}
		}
		_mainCanvas.repaint();
	}

	/*-------------------------------------------------------------------------------------------------------------------*/public void paint(Graphics g)
	{
		// Draw order sets the layering: background, then the four buttons, then the logo over
		// them, then the soft key on top.
		paintBackground(g);
		
		paintDialog(g);

		paintLogo(g);
		
		paintFK(g);
	}
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void paintBackground(Graphics g)
	{
		// The background is drawn once at the top-left corner at its own size.
		g.drawImage(_imgBg, 0, 0, Graphics.TOP|Graphics.LEFT);
	}
	
	private void paintLogo(Graphics g)
	{
		g.drawImage(_imgGameLogo, _rectLogo.x, _rectLogo.y, Graphics.HCENTER|Graphics.VCENTER);
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void paintDialog(Graphics g)
	{
		
		// Exactly one button is highlighted when _iSelectorCompId is PLAY, INSTRUCTIONS, ABOUT or
		// SOUND; for NONE, SETTINGS or QUIT all four are drawn plain. The quit area is drawn by
		// paintFK instead.
		if (_iSelectorCompId == COMP_ID_PLAY)
		{	paintButton(g, COMP_ID_PLAY, true);	}
		else{	paintButton(g, COMP_ID_PLAY, false);	}
		
		if (_iSelectorCompId == COMP_ID_INSTRUCTIONS)
		{	paintButton(g, COMP_ID_INSTRUCTIONS, true);	}
		else{	paintButton(g, COMP_ID_INSTRUCTIONS, false);	}
		
		if (_iSelectorCompId == COMP_ID_ABOUT)
		{	paintButton(g, COMP_ID_ABOUT, true);	}
		else{	paintButton(g, COMP_ID_ABOUT, false);	}	

		if (_iSelectorCompId == COMP_ID_SOUND)
		{	paintButton(g, COMP_ID_SOUND, true);	}
		else{	paintButton(g, COMP_ID_SOUND, false);	}	
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void paintButton(Graphics g, int index,  boolean selected)
	{
		// Each button is first drawn unselected: frame 0 of the button sprite, then its icon.
		// Play's icon shares the button's origin, while menu icons are centred at x + (buttonW/2 -
		// iconW/2); a 60-wide button with a 20-wide icon gives an offset of 20.
		switch(index)
		{
		case COMP_ID_PLAY : {
			   	_sprPlayButton.setFrame(0);	
			   	_sprPlayIcons.setFrame(0);	
			   	_sprPlayButton.setPosition(_rectItems[index].x, _rectItems[index].y);
			   	_sprPlayIcons.setPosition(_rectItems[index].x, _rectItems[index].y);
			   	_sprPlayButton.paint(g);
			   	_sprPlayIcons.paint(g);
		break;}
		
		case COMP_ID_INSTRUCTIONS : {
			   // Icon frames pick the item: 0 for instructions, 1 for about, and 2 or 3 for sound,
			   // depending on whether sound is on, so the sound icon follows the current state on
			   // every paint.
			   _sprMenuButton.setFrame(0);			
				_sprMenuIcons.setFrame(0);
			   _sprMenuButton.setPosition(_rectItems[index].x, _rectItems[index].y);
			   _sprMenuIcons.setPosition(_rectItems[index].x  + ((_sprMenuButton.getWidth() >> 1) - (_sprMenuIcons.getWidth() >> 1)),
					   						_rectItems[index].y + ((_sprMenuButton.getHeight() >> 1) - (_sprMenuIcons.getHeight() >> 1)));
			   _sprMenuButton.paint(g);
			   _sprMenuIcons.paint(g);
			break;}
		case COMP_ID_ABOUT : {
			   _sprMenuButton.setFrame(0);			
				_sprMenuIcons.setFrame(1);
			   _sprMenuButton.setPosition(_rectItems[index].x, _rectItems[index].y);
			   _sprMenuIcons.setPosition(_rectItems[index].x  + ((_sprMenuButton.getWidth() >> 1) - (_sprMenuIcons.getWidth() >> 1)),
					   						_rectItems[index].y + ((_sprMenuButton.getHeight() >> 1) - (_sprMenuIcons.getHeight() >> 1)));
			   _sprMenuButton.paint(g);
			   _sprMenuIcons.paint(g);
			break;}
		case COMP_ID_SOUND : {
			   _sprMenuButton.setFrame(0);			
		
			   	if(_mainCanvas.getSoundManager().IsSoundOn()){	_sprMenuIcons.setFrame(2);	}
			   	else{	_sprMenuIcons.setFrame(3);	}

			   	
			   _sprMenuButton.setPosition(_rectItems[index].x, _rectItems[index].y);
			   _sprMenuIcons.setPosition(_rectItems[index].x  + ((_sprMenuButton.getWidth() >> 1) - (_sprMenuIcons.getWidth() >> 1)),
					   						_rectItems[index].y + ((_sprMenuButton.getHeight() >> 1) - (_sprMenuIcons.getHeight() >> 1)));
			   _sprMenuButton.paint(g);
			   _sprMenuIcons.paint(g);
			break;}
		}
		
		// Selection is drawn as frame 1 of the button sprite, painted over the finished button and
		// its icon. For play the icons are repositioned but not painted again.
		if(selected)
		{
			if(index == 0)
			{   	_sprPlayButton.setPosition(_rectItems[index].x, _rectItems[index].y);
				_sprPlayIcons.setPosition(_rectItems[index].x, _rectItems[index].y);
				_sprPlayButton.setFrame(1);
				_sprPlayButton.paint(g);  }
			else
			{
				_sprMenuButton.setFrame(1);
				_sprMenuButton.setPosition(_rectItems[index].x, _rectItems[index].y);
				_sprMenuButton.paint(g);
			}
		}
	}
	/*-------------------------------------------------------------------------------------------------------------------*/
	
	private void paintButtonsTxt(Graphics g)
	{	_ptItemName.prepareText(Resources.resTexts[0].getHashedString(21), _rectItems[0].width);
		// Draws labels from text table 0 into rectangles 0 to 3, each shifted by a quarter of its
		// text height; the sound label uses string 26 or 27 depending on sound state. One
		// PreparedText is reused, so each prepareText must come right before its drawText.
		_ptItemName.drawText(g, _rectItems[0], (_ptItemName.getTextHeight() >> 2), Graphics.HCENTER|Graphics.VCENTER);
		_ptItemName.prepareText(Resources.resTexts[0].getHashedString(22), _rectItems[1].width);
		_ptItemName.drawText(g, _rectItems[1], (_ptItemName.getTextHeight() >> 2), Graphics.HCENTER|Graphics.VCENTER);
		_ptItemName.prepareText(Resources.resTexts[0].getHashedString(23), _rectItems[1].width);
		_ptItemName.drawText(g, _rectItems[2], (_ptItemName.getTextHeight() >> 2), Graphics.HCENTER|Graphics.VCENTER);
		if(_mainCanvas.getSoundManager().IsSoundOn()){			_ptItemName.prepareText(Resources.resTexts[0].getHashedString(26), _rectItems[1].width);		}
			else{		_ptItemName.prepareText(Resources.resTexts[0].getHashedString(27), _rectItems[1].width);		}
		_ptItemName.drawText(g, _rectItems[3], (_ptItemName.getTextHeight() >> 2), Graphics.HCENTER|Graphics.VCENTER);
	}
	/*-------------------------------------------------------------------------------------------------------------------*/
	private void paintFK(Graphics g)
	{
		// Uses icon frame 6 on the soft key button. The button goes at the quit rectangle's origin
		// plus one sprite size, the lower-right quarter of that rectangle, and the icon is centred
		// on the button.
		_sprFkIcons.setFrame(6);
		_sprFkButton.setFrame(0);
		_sprFkButton.setPosition(_rectItems[COMP_ID_QUIT].x + _sprFkButton.getWidth(), _rectItems[COMP_ID_QUIT].y + _sprFkButton.getHeight());
		_sprFkIcons.setPosition(_sprFkButton.getX() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)), 
								_sprFkButton.getY() + ((_sprFkButton.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1)));
		_sprFkButton.paint(g);
		_sprFkIcons.paint(g);
	}
	/*-------------------------------------------------------------------------------------------------------------------*/public void keyPressed(int keyCode)
	{
	}

	/*-------------------------------------------------------------------------------------------------------------------*/public void keyReleased(int keyCode)
	{
		// _iTmpSlctdCmpId briefly holds the raw key code; the navigation branch overwrites it with
		// the selected id.
		_iTmpSlctdCmpId = keyCode;
		
		if(!_bActiveButton)	return;
		
///////////////////////////////////////////////////////////////////		
		if(Keys.isFKLeftCode(keyCode))
		{
			// The left soft key acts on the selected item: play, instructions and about start the
			// hide sequence toward their screen, sound toggles at once, and NONE, SETTINGS or QUIT
			// do nothing.
			switch(_iSelectedCompId)
			{
								case COMP_ID_PLAY : {
									startAnimation(true, _iNextScreenPack);
								break;}
								case COMP_ID_INSTRUCTIONS : {
									startAnimation(true, _iNextScreenInst);
								break;}
								case COMP_ID_ABOUT : {
									startAnimation(true, _iNextScreenAbou);
								break;}
								case COMP_ID_SOUND : {
										// Toggling keeps three things in step: the sound manager
										// flag, Settings.musicOn and playback. The action-5 branch
										// for SOUND below repeats this block.
										if(_mainCanvas.getSoundManager().IsSoundOn()){	_mainCanvas.getSoundManager().SetSoundOn(false);	
																			Settings.musicOn = false;
																			_mainCanvas.getSoundManager().Stop();	
										}
										else{	_mainCanvas.getSoundManager().SetSoundOn(true);	
																			Settings.musicOn = true;
																			_mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
										}
								break;}
			}
		}
		else if(Keys.isFKRightCode(keyCode))
		{
				// The right soft key heads for the quit confirmation whatever is selected.
				startAnimation(true, _iNextScreenQuit);
		}		
///////////////////////////////////////////////////////////////////		
	else
	{
				// diagonal number keys are ignored
				if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3 || 
					keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM7)
				{
					
				}
				else
				{
		        // Navigation is a fixed table over Keys actions 1 to 5. Actions 1 to 4 move the
		        // selection among the four buttons, and action 5 activates the current one as the
		        // left soft key does. From PLAY, actions 1 and 2 both lead to SOUND.
		        switch(_iSelectedCompId	)
		        {
					case COMP_ID_PLAY : {
							if(Keys.isActionGeneratedByKey(1, keyCode)){_iSelectedCompId = COMP_ID_SOUND;}
							else if(Keys.isActionGeneratedByKey(2, keyCode)){_iSelectedCompId = COMP_ID_SOUND;}
									
							else if (Keys.isActionGeneratedByKey(3, keyCode)) {_iSelectedCompId = COMP_ID_INSTRUCTIONS;}
							else if (Keys.isActionGeneratedByKey(4, keyCode)){_iSelectedCompId = COMP_ID_ABOUT;}
							else if (Keys.isActionGeneratedByKey(5, keyCode)){ startAnimation(true, _iNextScreenPack);}
                                   
						break;
                        }
                        // From INSTRUCTIONS, actions 3 and 4 both lead to ABOUT, and from ABOUT
                        // both lead back to INSTRUCTIONS; action 2 from either goes to SOUND, and
                        // from SOUND actions 1 and 2 go to PLAY.
                        case COMP_ID_INSTRUCTIONS : {
        				if(Keys.isActionGeneratedByKey(1, keyCode)){_iSelectedCompId = COMP_ID_PLAY;}
        				else if(Keys.isActionGeneratedByKey(2, keyCode)){_iSelectedCompId = COMP_ID_SOUND;}
        						
        				else if (Keys.isActionGeneratedByKey(3, keyCode)){_iSelectedCompId = COMP_ID_ABOUT;}
        				else if (Keys.isActionGeneratedByKey(4, keyCode)){_iSelectedCompId = COMP_ID_ABOUT;}
        				else if (Keys.isActionGeneratedByKey(5, keyCode)){startAnimation(true, _iNextScreenInst);}
			
						break;
		    			}
		    			
		                case COMP_ID_ABOUT : {
				        				if(Keys.isActionGeneratedByKey(1, keyCode)){_iSelectedCompId = COMP_ID_PLAY;}
				        				else if(Keys.isActionGeneratedByKey(2, keyCode)){_iSelectedCompId = COMP_ID_SOUND;}
				        						
				        				else if (Keys.isActionGeneratedByKey(3, keyCode)){_iSelectedCompId = COMP_ID_INSTRUCTIONS;}
				        				else if (Keys.isActionGeneratedByKey(4, keyCode)){_iSelectedCompId = COMP_ID_INSTRUCTIONS;}
				        				else if (Keys.isActionGeneratedByKey(5, keyCode)){startAnimation(true, _iNextScreenAbou);}
									
						break;
				    	}
		    			
		    			

		                case COMP_ID_SOUND : {
			            	if(Keys.isActionGeneratedByKey(1, keyCode)){ _iSelectedCompId = COMP_ID_PLAY;}
			            	else if(Keys.isActionGeneratedByKey(2, keyCode)){_iSelectedCompId = COMP_ID_PLAY;}
			            			
			            	else if (Keys.isActionGeneratedByKey(3, keyCode)) {_iSelectedCompId = COMP_ID_INSTRUCTIONS;}
			            	else if (Keys.isActionGeneratedByKey(4, keyCode)){_iSelectedCompId = COMP_ID_ABOUT;}
			            	else if (Keys.isActionGeneratedByKey(5, keyCode))
			            	{
		                        if(_mainCanvas.getSoundManager().IsSoundOn()){	_mainCanvas.getSoundManager().SetSoundOn(false);	
		                        													Settings.musicOn = false;
		                        													_mainCanvas.getSoundManager().Stop();	
		                        											}
		                        else{	_mainCanvas.getSoundManager().SetSoundOn(true);	
		                        											Settings.musicOn = true;
		                        											_mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
		                        											}
			            	}
		                break;	}
		                case COMP_ID_NONE : {
		                	// After a tap cleared the selection, a key selects the first item.
		                	_iSelectedCompId = COMP_ID_PLAY;
		                break;	}
		        }                
				}
				        // Only this branch copies the selection into the highlight. The soft key
				        // branches leave _iSelectedCompId unchanged, so they need no copy.
				        _iSelectorCompId = _iSelectedCompId;
                        _iTmpSlctdCmpId = _iSelectedCompId;
                        force = _iSelectedCompId;
		}
			// Repaints after every release that passes the _bActiveButton check, including ignored
			// diagonal keys.
			_mainCanvas.repaint();
		}

	/*-------------------------------------------------------------------------------------------------------------------*/
	public void pointerPressed(int x, int y)
	{		
		// Tests rectangles in COMP_ID order, so the lowest index wins where they overlap. Null
		// slots such as SETTINGS are skipped, and reaching COMP_ID_NONE means nothing was hit,
		// which clears the selection. A hit does not act yet: it marks a key as pressed in Keys,
		// and pointerReleased completes the tap only if that key is still down.
		for (int i = 0; i < _rectItems.length; i++)
    	{
			if(i == COMP_ID_NONE) 	
			{	_iSelectedCompId = COMP_ID_NONE;		
										_iSelectorCompId = _iSelectedCompId;
										_mainCanvas.repaint();
															break;	}
			
			if(i != COMP_ID_NONE && _rectItems[i] != null)
    		{
	    		if(_rectItems[i].contains(x, y)) 
	    		{ 
	    			// sel keeps the last hit index from 0 to 4; a hit on quit (5) leaves it
	    			// unchanged.
	    			sel = (i >4)? sel : i;
	    				_iSelectedCompId = i;
	    				switch (_iSelectedCompId)
	    				{
	    				case COMP_ID_SETTINGS:
	    				{
	    					break;
	    				}
	    				case COMP_ID_QUIT:
	    				{
	    					// right soft key
	    					Keys.keyPressed(-7);
	    					
	    					break;
	    				}
	    				default:
	    				{
	    					// Buttons are highlighted at once and KEY_NUM5 is marked as pressed,
	    					// so the release replays a centre-key press.
	    					_iSelectorCompId = i;
	    					_iTmpSlctdCmpId = _iSelectedCompId;
	    					Keys.keyPressed(Canvas.KEY_NUM5);
	    					_mainCanvas.repaint();
	    				}
	    				}
	    			break;
	    		}
    		}
    	}
	}

	
	/*-------------------------------------------------------------------------------------------------------------------*/
	public void pointerDragged(int x, int y)
	{
		// Moving off the pressed item releases its synthetic key in Keys without calling
		// keyReleased, so the later pointerReleased finds nothing pressed and the tap is
		// cancelled. Moving back onto the item does not press the key again.
		if(_iSelectedCompId != COMP_ID_NONE)	
		{   
			if (!_rectItems[_iSelectedCompId].contains(x, y)) 
			{  
				switch (_iSelectedCompId)
				{
				case COMP_ID_SETTINGS:
				{
					break;
				}
				case COMP_ID_QUIT:
				{
					Keys.keyReleased(-7);
					break;
				}
				default:
				{
					Keys.keyReleased(Canvas.KEY_NUM5);
				}
				}
			}	
		}
		else{	
			                  					 
					// With no selection, this branch only sets NONE again and repaints.
					_iSelectedCompId = COMP_ID_NONE;		 
					_iSelectorCompId = _iSelectedCompId;
					_mainCanvas.repaint();
		}	
	}
	
	/*-------------------------------------------------------------------------------------------------------------------*/
	public void pointerReleased(int x, int y)
	{	
		// Completes a tap started in pointerPressed, then clears both selection fields to NONE.
		if(_iSelectedCompId != COMP_ID_NONE)
		{
			switch (_iSelectedCompId)
			{
			case COMP_ID_SETTINGS:
			{
				break;
			}
			case COMP_ID_QUIT:
			{
				// The quit area switches screens directly only if -7 is still pressed, and
				// keyReleased(-7) then also queues the quit hide sequence.
				
				if(Keys.isKeyPressed(-7))
				{
					_mainCanvas.changeLastActiveScreen(new ScreenRealyQuit(_mainCanvas, _iSelectorCompId));
					keyReleased(-7);
					Keys.keyReleased(-7);
				}
				break;
			}
			default:
			{
				// Re-enables key handling before the centre key is replayed, because keyReleased
				// returns early while _bActiveButton is false.
				_bActiveButton = true;
				
				if(Keys.isKeyPressed(Canvas.KEY_NUM5))
				{
					// keyReleased runs while _iSelectedCompId still holds the tapped item, so the
					// tap goes through the same navigation table as a hardware KEY_NUM5. Keys is
					// released afterwards so the key is not left marked as pressed.
					keyReleased(Canvas.KEY_NUM5);
					Keys.keyReleased(Canvas.KEY_NUM5);
				}
				
			}
			}
		}
		
		// This reset overwrites the copy keyReleased made into _iSelectorCompId, so no highlight
		// remains after a tap.
		_iSelectedCompId = COMP_ID_NONE;
		_iSelectorCompId = _iSelectedCompId;
		_mainCanvas.repaint();
	}
}
