/*
 * Runs the instructions screen: beforeShow loads image, sprite, font and text resources, derives
 * every layout rectangle from the sprite sizes and the canvas size, and wraps the instructions and
 * title text to those widths. Each frame, update polls key state to scroll the text by half a
 * line, repaints when needed and advances six AnimationComponent objects that slide the title,
 * window, text, arrows and back button in or out. Releasing the right function key starts the hide
 * animation, and when every component has stopped, the screen is replaced by a ScreenMenu. Pointer
 * events are turned into simulated presses and releases through Keys, so touch and keys share one
 * path. Expected order: constructor, beforeShow, then update and paint calls, then afterHide to
 * drop resources.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenInstructions implements IScreen{
    
    //reference to main canvas
    private MainCanvas mainCanvas;
    /**
     * Set by textMove during update so one repaint is issued for a frame's scrolling.
     */
    private boolean		needRepaint;
    
    
    
    
    /**
     * Arrow visibility flags read by paintArrows; down starts true because the text starts at the
     * top.
     */
    private boolean 	_bScrollUP												= false;
    private boolean 	_bScrollDOWN											= true;
    
     // Interaction COMPONENTS IDs
    private static final int COMP_ID_BACK									= 0;
    private static final int COMP_ID_ARR_UP									= 1;
    private static final int COMP_ID_ARR_DOWN								= 2;
    private static final int TOTAL_COMP_IDS 								= 3;
    
    /**
     * Index into _rectItems and the case value used by the pointer handlers to map a touched area
     * to a simulated key.
     */
    private int interuption													= 0;
    private Rectangle [] _rectItems											= new Rectangle[TOTAL_COMP_IDS];
    private Rectangle _rectDialog ,_rectText , _rectTop;
    private int _iSelectedCompId;
    /**
     * _iTextOffsetY is the scroll offset passed to drawText, kept between 0 and the text height
     * minus the text area height by the scroll methods.
     */
    private int _iTextOffsetY , _iCycle										= 10 ,_WIDTH										= 0,_HEIGHT											= 0;
    /**
     * Usable panel height rounded down to a whole number of window tiles.
     */
    private int _iFinalHeight;
    private int _totalRowTiles												= 0;
    private int _totalColTiles												= 0;
    private int _iOffsetX,_iOffsetXDefault									= 5;
    /** animation states */
    private int _iSequence 													= 0;
    /**
     * Values of _iSequence: stop, show and hide; animationComponentsUpdate moves show to stop and
     * hide to a screen change.
     */
    private int _iSequenceStop 												= 0;
    private int _iSequenceShow												= 1;
    private int _iSequenceHide												= 2;
    /**
     * -1 selects the show sequence in startAnimation; any other value selects hide.
     */
    private int _iNextMode													= -1;
    private boolean	 	 _bChangeSequence									= false;
    
     // RESOURCES
    private Image _imgBg;
    private Sprite _sprWindows , _sprButtonPrs , _sprButtonBar , _sprFkIcons;
    
     // COMPONENTS ANIMATIONS
    private int [] 					 _animationSequence						= new int  [6];
    /**
     * One animator per laid-out rectangle; indexes 0 to 5 are title, dialog, text, down arrow, up
     * arrow and back button.
     */
    private AnimationComponent [] _animationComponents						= new AnimationComponent [6];
    
     // TEXTS
    private PreparedText _ptTitle ;
    private PreparedText _ptInstructions ;
    
        
    int lastKeyCode;
    
    //costructor
    public ScreenInstructions(MainCanvas mainCanvas)
    {
        this.mainCanvas = mainCanvas;

        //read screen dimensions
        initDimensions();

    }
    
    public void beforeShow()
    {
        //load resources & allocate
        Resources.loadImages(new int[] { 2 });
        // The sprite indexes here must match those read back in initSprites and freed in
        // afterHide.
        Resources.loadSprites(new int[] {
            18, 
            3 , 
            5, 
            0 });
        Resources.loadGFont(0);

        Resources.loadText(0);

        // Sprites must be assigned before calculatePositions, which reads their sizes; the
        // rectangles must exist before the animators and the text wrapping use them.
        initImages();
        initSprites();
        initFonts();

        calculatePositions();
        
        initAnimationSequences();
        initAnimationComponents();
        prepareTxt();
        
        // reset text scroll
        _iTextOffsetY = 0;
        
    }
    
    public void afterHide()
    {
        //free resources & dealocate
        Resources.freeImages(new int[] { 2 });
        Resources.freeSprites(new int[] {
            18, 
            3 , 
            5, 
            0 });
        Resources.freeGFont(0);

        // Nulls the screen's own references after Resources has released the shared objects.
        freeResources();
    }

    private void initDimensions()
    {
        // Read once in the constructor, so layout uses the canvas size at construction time.
        _WIDTH = ((Canvas) mainCanvas).getWidth();
        _HEIGHT = ((Canvas) mainCanvas).getHeight();
    }

    private void initImages()
    {
        _imgBg = Resources.resImgs[2];
    }

    private void initSprites()
    {	
        _sprWindows = Resources.resSprs[18];
        _sprButtonPrs = Resources.resSprs[3];
        _sprButtonBar = Resources.resSprs[5];
        _sprFkIcons =  Resources.resSprs[0];
    }

    private void initFonts()
    {
        _ptTitle	=new PreparedText(Resources.resGFonts[0]);
        _ptInstructions =new PreparedText(Resources.resGFonts[0]);
    }

    private void initAnimationSequences()
    {
    	
        // Identity table from animation slot to the sequence number passed to startShowAnimation
        // and startHideAnimation.
        _animationSequence[0] = 0;
        _animationSequence[1] = 1;
        _animationSequence[2] = 2;
        _animationSequence[3] = 3;
        _animationSequence[4] = 4;
        _animationSequence[5] = 5;
    }

    private void initAnimationComponents()
    {
		// Each animator receives the rectangle object itself, so the layout must be computed
		// before this call.
		_animationComponents[0] = new AnimationComponent(mainCanvas ,  _rectTop , _WIDTH, _HEIGHT );
        _animationComponents[1] = new AnimationComponent(mainCanvas ,  _rectDialog , _WIDTH, _HEIGHT );
        _animationComponents[2] = new AnimationComponent(mainCanvas ,  _rectText , _WIDTH, _HEIGHT );
        _animationComponents[3] = new AnimationComponent(mainCanvas , _rectItems[COMP_ID_ARR_DOWN] , _WIDTH, _HEIGHT );
        _animationComponents[4] = new AnimationComponent(mainCanvas , _rectItems[COMP_ID_ARR_UP] , _WIDTH, _HEIGHT );
        _animationComponents[5] = new AnimationComponent(mainCanvas ,  _rectItems[COMP_ID_BACK] , _WIDTH, _HEIGHT );
	
        // Components start showing directly here, while _iSequence remains at stop until
        // startAnimation changes it.
        _animationComponents[0].startShowAnimation(_animationSequence[2]);
        _animationComponents[1].startShowAnimation(_animationSequence[3]);
        _animationComponents[2].startShowAnimation(_animationSequence[3]);
        _animationComponents[3].startShowAnimation(_animationSequence[3]);
        _animationComponents[4].startShowAnimation(_animationSequence[3]);
        _animationComponents[5].startShowAnimation(_animationSequence[1]);       
    }
    
    private void showAnimationComponent(){
       		
        _animationComponents[0].startShowAnimation(_animationSequence[2]);
        _animationComponents[1].startShowAnimation(_animationSequence[3]);
        _animationComponents[2].startShowAnimation(_animationSequence[3]);
        _animationComponents[3].startShowAnimation(_animationSequence[3]);
        _animationComponents[4].startShowAnimation(_animationSequence[3]);
        _animationComponents[5].startShowAnimation(_animationSequence[1]);
    }
    
    private void hideAnimationComponent(){
        _animationComponents[0].startHideAnimation(_animationSequence[2]);
        _animationComponents[1].startHideAnimation(_animationSequence[3]);
        _animationComponents[2].startHideAnimation(_animationSequence[3]);
        _animationComponents[3].startHideAnimation(_animationSequence[3]);
        _animationComponents[4].startHideAnimation(_animationSequence[3]);
        _animationComponents[5].startHideAnimation(_animationSequence[1]);
    }
    
    private void prepareTxt()
    {
        // The body is three text entries joined by blank lines and wrapped to the text area width;
        // the title is wrapped to the title bar width.
        String _sTmpControls = Resources.resTexts[0].getHashedString(17);

        _ptInstructions.prepareText( Resources.resTexts[0].getHashedString(1) + "\n\n" +
                _sTmpControls + "\n\n" +
                Resources.resTexts[0].getHashedString(18)
                , _rectText.width );
        
        _ptInstructions.setLineHeightCorrection(-2);
        
        _ptTitle.prepareText(Resources.resTexts[0].getHashedString(22), _rectTop.width );  

    }
	
    private void freeResources()
    {
        _imgBg=null;
        _sprWindows =null;
        _sprButtonPrs = _sprButtonBar = _sprFkIcons =null;
        _ptTitle = _ptInstructions = null;
    }
	    
    
    public void beforeInteruption(){
        // Stops sound before an interruption and restarts the menu sound after it.
        mainCanvas.getSoundManager().Stop();
    }

    public void afterInteruption(){
        mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
    }

    private void calculatePositions(){
        // Title bar spans the width minus the 5-pixel margin on both sides, placed down by the
        // height difference between the bar and button sprites.
        _rectTop = new Rectangle( _iOffsetXDefault,
                                (_sprButtonBar.getHeight() - _sprButtonPrs.getHeight()), 
                                _WIDTH -(_iOffsetXDefault<<1)  ,
                                _sprButtonBar.getHeight());
        
        int _windowWidth  = (_WIDTH >> 1 );
        // Margin making the dialog a whole number of tiles: with width 240 and 16-pixel tiles, 120
        // % 16 = 8, so the dialog is 224 wide, 14 tiles; when the half width divides evenly, one
        // whole tile is used instead of 0.
        int _offsetX = _windowWidth % _sprWindows.getWidth() >   0 ? _windowWidth % _sprWindows.getWidth() 
                     : _sprWindows.getWidth()  ;
        // With bar height 30 and button height 24, top offset is 6*2+30 = 42 and bottom offset is
        // 30+6 = 36.
        int _offsetTopY  = (((_sprButtonBar.getHeight()) - _sprButtonPrs.getHeight()) << 1) + _sprButtonBar.getHeight();
									
								    
        int _offsetBottomY  = ((_sprButtonBar.getHeight()) + (_sprButtonBar.getHeight() - _sprButtonPrs.getHeight()));
        int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;
        
        _iOffsetX = _offsetX;
        
        // Tiles are square, so the width serves as tile height too; a height of 320 gives a panel
        // of 320-42-36 = 242, rounded down to 240.
        _iFinalHeight = _panelHeight % _sprWindows.getWidth() == 0 ?
                        _panelHeight :
                        _panelHeight - _panelHeight % _sprWindows.getWidth();

    
        _rectDialog = new Rectangle(_offsetX, _offsetTopY , _WIDTH -(_offsetX<<1) ,_iFinalHeight);
        
        // Text area is the dialog inset by half a tile left and right and by one icon height top
        // and bottom, leaving room for the arrows.
        _rectText = new Rectangle( _offsetX + ( _sprWindows.getWidth() >> 1 ) ,  _offsetTopY  + _sprFkIcons.getHeight() , 
                                  _WIDTH - (_offsetX<<1) - _sprWindows.getWidth(), _iFinalHeight - (_sprFkIcons.getHeight()<<1)  );

        // Up arrow sits centered just above the dialog's top edge; the down arrow sits inside the
        // dialog's bottom edge.
        _rectItems[COMP_ID_ARR_UP] = new Rectangle(_rectDialog.getCenterX() - (_sprFkIcons.getWidth()>>1) , _rectDialog.y - _sprFkIcons.getHeight() , _sprFkIcons.getWidth() , _sprFkIcons.getHeight());
        _rectItems[COMP_ID_ARR_DOWN] = new Rectangle(_rectDialog.getCenterX() - (_sprFkIcons.getWidth()>>1) , _rectDialog.y + _rectDialog.height - _sprFkIcons.getHeight() , _sprFkIcons.getWidth() , _sprFkIcons.getHeight());
        // Back button is anchored to the bottom-right corner using the static MainCanvas size.
        _rectItems[COMP_ID_BACK] =new Rectangle( MainCanvas.WIDTH - _sprButtonPrs.getWidth() , MainCanvas.HEIGHT - _sprButtonPrs.getHeight() , _sprButtonPrs.getWidth() , _sprButtonPrs.getHeight());
        
        calculateWindowTiles();
    }

    private void calculateWindowTiles()
    {
        // Tile counts feed getWindowTileSprite to find the last column and row.
        _totalColTiles = (_WIDTH -(_iOffsetX<<1)) / _sprWindows.getWidth();
        _totalRowTiles = _iFinalHeight / _sprWindows.getWidth();
    }

    public void update(long lastRunLenght)
    {	
        // Holding the back key hides both arrows and forces a repaint.
        if (Keys.isKeyPressed(-7))
        {
            _bScrollDOWN = false;
            _bScrollUP = false;
            ((Canvas)mainCanvas).repaint();
            
        }
        needRepaint=false;
        textMove();
        if(needRepaint) 
        	((Canvas)mainCanvas).repaint();
        
        // The controller must start any pending sequence before components are updated, so a new
        // hide begins in the same frame.
        animationController();
		animationComponentsUpdate();
    }

    private void startAnimation(boolean changeSequence,int nextMode) {
	this._bChangeSequence = changeSequence;
        this._iNextMode = nextMode;

	// Only keyReleased calls this, with mode 0, so through that path it selects the hide sequence.
	if(this._iNextMode == -1) 
            _iSequence = _iSequenceShow;
	else 
            _iSequence = _iSequenceHide;
    }

    /**
     * When a change is pending, starts every component on the show or hide sequence and clears the
     * flag; it returns false in all cases.
     */
    private boolean animationController(){
    
    if(this._bChangeSequence ){ // change sequence
		if(this._iSequence == this._iSequenceShow){ // show
                    
                    showAnimationComponent();
                    _bChangeSequence = false;
		}else if(this._iSequence == this._iSequenceHide){ //hide
                    hideAnimationComponent();
                    _bChangeSequence = false;
		}else if(this._iSequence == this._iSequenceStop){ // stop
                    _bChangeSequence = false;
                }
	}        	
    
	return false;	
    }   
    
        
    /**
     * Advances every running animator and repaints; only when none is running does it act on the
     * sequence, so the screen change waits for the last component to stop.
     */
    private void animationComponentsUpdate() {
    	boolean _return = false;
    	
    	for (int i = 0; i < this._animationComponents.length; i++) {
            if ((this._animationComponents[i] != null)&& (!this._animationComponents[i].isAnimationStopped())) {
                this._animationComponents[i].update();
                    ((Canvas)mainCanvas).repaint();
		_return = true;
            }
		
    	}
	    	
	if (_return == true)
		return;
	else
	if (this._iSequence == _iSequenceHide) {
		// After the hide finishes, the next screen is installed and the change flag is raised
		// again.
		startNextScreen(_iNextMode);
            	_bChangeSequence = true;
	} else if(this._iSequence == this._iSequenceShow){
		this._iSequence = this._iSequenceStop;
	}
	return;	
	}    
    
    
    private void startNextScreen(int _nextMode){
		// Replaces the active screen with a ScreenMenu built with 1.
		mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas , 1));
	}

    private void textMove()
    {
        // Scrolls by half a line of the active font; e.g. a 12-pixel font moves 6 pixels per frame
        // held, clamped at 0 where the up arrow is hidden.
        if (Keys.isActionPressed(1))
        {
            if (Resources.sysFont)
            {
                _iTextOffsetY -= Font.getDefaultFont().getHeight()>>1;
                	_bScrollUP 	= true;
                    _bScrollDOWN = true;	
            }
            else
            {
                _iTextOffsetY -= Resources.resGFonts[0].getHeight()>>1;

                _bScrollUP 	= true;
                _bScrollDOWN = true;
            }
            if(_iTextOffsetY < 0) 
            {
            	_iTextOffsetY = 0;

                _bScrollUP  = false;
                _bScrollDOWN = true;
            }
            needRepaint=true;
        }
        else if (Keys.isActionPressed(2) )
        {
            // Lowest offset: text 400 high in a 200-high area gives 200; shorter text gives 0, so
            // it never scrolls.
            int maxOffsetY = Math.max(0, _ptInstructions.getTextHeight() - _rectText.height);
            if (Resources.sysFont)
            {
 	            _iTextOffsetY += Font.getDefaultFont().getHeight()>>1;
                _bScrollUP 	= true;
                 _bScrollDOWN = true;
            }
            else
            {
                _iTextOffsetY += Resources.resGFonts[0].getHeight()>>1; 
            	_bScrollUP	= true;
                _bScrollDOWN = true;
            }
            if(_iTextOffsetY >  maxOffsetY) 
            {
                _iTextOffsetY = maxOffsetY;
                _bScrollUP 	= true;
                _bScrollDOWN = false;
            }
            needRepaint=true;
        }
    }

    public void paint (Graphics g)
    {
        // Draw order matters: background first, then body, then the back button on top.
        paintBackground(g);
        paintBody( g );
        paintFK(g);
    }

    private void paintBackground(Graphics g)
    {
        g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    
    private void paintBody (Graphics g )
    {
    	paintTitle(g);
    	paintWindow(g);
        paintInstructions(g);
        paintArrows(g);
    }

    private void paintTitle( Graphics g)
    {
        _sprButtonPrs.setFrame(0);
        _sprButtonPrs.setPosition( _rectTop.x, _rectTop.y);
        _sprButtonPrs.paint(g);
	
        _sprButtonPrs.setFrame(1);
        // Middle frames fill between the caps; with x 5, width 230 and 20-pixel pieces they land
        // at 25 to 205, and the right cap drawn at 215 covers the overlap.
        for(int i= _rectTop.x + _sprButtonPrs.getWidth(); i<(_rectTop.x + _rectTop.width - _sprButtonPrs.getWidth()); i+=_sprButtonPrs.getWidth()){
        	_sprButtonPrs.setPosition(i,_rectTop.y);    				
        	_sprButtonPrs.paint(g);
        }

        _sprButtonPrs.setFrame(2);
        _sprButtonPrs.setPosition(_rectTop.x +_rectTop.width - _sprButtonPrs.getWidth() , _rectTop.y);
        _sprButtonPrs.paint(g);

        // Passes a quarter of the title height in the argument that carries the scroll offset in
        // paintInstructions.
        _ptTitle.drawText(g,_rectTop, _ptTitle.getTextHeight() >> 2, Graphics.HCENTER | Graphics.VCENTER);
    }
	
    private void paintWindow(Graphics g)
    {
		
		int _actualTileY = 0;
		int _actualTileX = 0;
		
			// Walks columns, then rows inside each column, counting tile coordinates so each tile
			// can pick its border frame.
			for(int x = _rectDialog.x ; x < _rectDialog.x + _rectDialog.width; x+=_sprWindows.getWidth() )
			{
			    for(int y = _rectDialog.y ; y < _rectDialog.y + _rectDialog.height; y+=_sprWindows.getWidth() )
                            {
				_sprWindows.setFrame( getWindowTileSprite(_actualTileX , _actualTileY));
				_sprWindows.setPosition(x, y);
				_sprWindows.paint(g);
				_actualTileY++;
			    }
				_actualTileY = 0;
				_actualTileX++;
			}
    }
  
    private void paintInstructions(Graphics g)
    {
    	_ptInstructions.drawText(g, _rectText, _iTextOffsetY, Graphics.TOP | Graphics.LEFT);
	}
    
    private void paintFK(Graphics g){
    	
    	_sprButtonPrs.setFrame(0);
    	_sprButtonPrs.setPosition(_rectItems[COMP_ID_BACK].x, _rectItems[COMP_ID_BACK].y);
        _sprButtonPrs.paint(g);
               
        _sprFkIcons.setFrame(9);
        _sprFkIcons.setPosition(
        		_rectItems[COMP_ID_BACK].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1),
        		_rectItems[COMP_ID_BACK].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
        _sprFkIcons.paint(g);
        	
    }
    
    
	/**
	 * Nine-patch lookup: frames 0, 1, 2 are the top row, 3, 4, 5 the middle and 6, 7, 8 the
	 * bottom; checks run in order, so with only one row the top frames win, and any tile not on an
	 * edge falls to 4.
	 */
	private int getWindowTileSprite(int _x , int _y){

				//LEFT-TOP 
				if(_y == 0 && _x == 0 )
					return 0;
				//TOP
				else if( _y == 0 && _x < _totalColTiles - 1 && _x > 0 ) 
					return 1;
				//RIGHT-TOP
				else if( _y == 0 && _x == _totalColTiles - 1 )
					return 2;
				//LEFT-DOWN
				else if( _y == _totalRowTiles - 1 && _x == 0  )
					return 6;
				//LEFT
				else if( _x == 0 && _y < _totalRowTiles - 1 && _y > 0 )
					return 3;
				//RIGHT
				else if( _x == _totalColTiles - 1 && _y < _totalRowTiles - 1 && _y > 0 )
					return 5;
				//DOWN
				else if( _y == _totalRowTiles - 1 && _x < _totalColTiles - 1 && _x > 0 )
					return 7;
				//RIGHT-DOWN
				else if( _y == _totalRowTiles - 1 && _x == _totalColTiles - 1)
					return 8;
				
				return 4;
		}
    
    private void paintArrows(Graphics g)
    {
        // Arrows appear only when the text is at least as tall as its area.
        if (_ptInstructions.getTextHeight() >= _rectText.height)
        {
            if(_bScrollUP)
            {
                _sprFkIcons.setFrame(7);
                // Drawn at the up rectangle's x and at the y that getBottom reports for it.
                _sprFkIcons.setPosition(_rectItems[COMP_ID_ARR_UP].x, _rectItems[COMP_ID_ARR_UP].getBottom());
                _sprFkIcons.paint(g);
            }

            if(_bScrollDOWN)
            {
                _sprFkIcons.setFrame(8);
                _sprFkIcons.setPosition(_rectItems[COMP_ID_ARR_DOWN].x,_rectItems[COMP_ID_ARR_DOWN].y);
                _sprFkIcons.paint(g);
            }
        }

    }
  
    public void keyPressed(int keyCode)
    {
        ((Canvas)mainCanvas).repaint();
    }
    
    public void keyReleased(int keyCode){ 
                
        // Only a release of the right function key, excluding number keys 1, 3, 7 and 9, starts
        // the hide that leads to the menu.
        lastKeyCode = keyCode;
        // keys 1, 3, 9 and 7 are ignored here
        if (keyCode != 49 && keyCode != 51 && keyCode != 57 && keyCode != 55 && Keys.isFKRightCode(keyCode)){   
            startAnimation(true , 0);
            ((Canvas)mainCanvas).repaint();
        }
    }
    
    public void pointerPressed(int x, int y)
    {
    	// The loop does not stop at the first hit, so where rectangles overlap, the last one wins;
    	// a press outside all of them leaves the previous selection.
    	for (int i = 0; i < _rectItems.length; i++){
    		if (_rectItems[i].contains(x, y))
    		{
    			_iSelectedCompId = i;
    			
    			switch (_iSelectedCompId) {
    			case COMP_ID_BACK:
    				// Simulated codes: -7 is the right function key, and 50 and 56 are the number
    				// keys 2 and 8 in MIDP numbering.
    				Keys.keyPressed(-7);
    				break;
    			case COMP_ID_ARR_UP:
    				Keys.keyPressed(50);
    				break;
    			case COMP_ID_ARR_DOWN:
    				Keys.keyPressed(56);
    				break;
    			default:
    				mainCanvas.keyPressed(53);
    				break;
    			}
    		}
    	}
    }
    
    public void pointerDragged(int x, int y) {
    	// Leaving the pressed area releases its simulated key, so lifting the finger elsewhere
    	// does not count as a press.
    	if (!_rectItems[_iSelectedCompId].contains(x, y)){
    		
    		switch (_iSelectedCompId) {
			case COMP_ID_BACK:
				Keys.keyReleased(-7);
				break;
			case COMP_ID_ARR_UP:
				Keys.keyReleased(50);
				break;
			case COMP_ID_ARR_DOWN:
				Keys.keyReleased(56);
				break;

	
			default:
				Keys.keyReleased(53);
				break;
	    		}
    	}
    	
    	// Dragging in the lower half over the dialog scrolls down and in the upper half scrolls
    	// up; bands one icon sprite high at the top and bottom, and the exact middle line, are
    	// ignored.
    	if (y > MainCanvas.HEIGHT/2 && y < MainCanvas.HEIGHT - Resources.resSprs[0].getHeight())
        {
            if (x >= _rectDialog.x && x <= _rectDialog.x + _rectDialog.width)
            {
            	
	            dragDown();
	           
            }
        }
    	else if (y < MainCanvas.HEIGHT/2 && y > 0 + Resources.resSprs[0].getHeight())
        {
            if (x >= _rectDialog.x && x <= _rectDialog.x + _rectDialog.width)            
				dragUp();
        }
    }
 
    
    /**
     * Same step and clamp as the scroll-up branch of textMove, but repaints immediately because it
     * runs from a pointer event rather than update.
     */
    public void dragUp(){
        if (Resources.sysFont)
        {
            _iTextOffsetY -= Font.getDefaultFont().getHeight()>>1;
                _bScrollUP 	= true;
                _bScrollDOWN = true;	
        }
        else
        {
            _iTextOffsetY -= Resources.resGFonts[0].getHeight()>>1;

            _bScrollUP 	= true;
            _bScrollDOWN = true;
        }
        if(_iTextOffsetY < 0) 
        {
            _iTextOffsetY = 0;

            _bScrollUP  = false;
            _bScrollDOWN = true;
        }
        needRepaint=true;
        ((Canvas)mainCanvas).repaint();   
    }

    public void dragDown(){
        // Same clamp as the scroll-down branch of textMove.
        int maxOffsetY = Math.max(0, _ptInstructions.getTextHeight() - _rectText.height);
        if (Resources.sysFont)
        {
            _iTextOffsetY += Font.getDefaultFont().getHeight()>>1;
            _bScrollUP 	= true;
             _bScrollDOWN = true;
        }
        else
        {
            _iTextOffsetY += Resources.resGFonts[0].getHeight()>>1; 
            _bScrollUP	= true;
            _bScrollDOWN = true;
        }
        if(_iTextOffsetY >  maxOffsetY) 
        {
            _iTextOffsetY = maxOffsetY;
            _bScrollUP 	= true;
            _bScrollDOWN = false;
        }
        needRepaint=true; 
        ((Canvas)mainCanvas).repaint();
    }
    
    public void pointerReleased(int x, int y) {
    	
    	// Acts on the component chosen at press time; the screen's keyReleased runs first, so a
    	// back press reaches the hide logic, and then Keys clears the key only if it is still
    	// held.
    	switch (_iSelectedCompId) 
    	{
		case COMP_ID_BACK:
					  if (Keys.isKeyPressed(-7)){
						  keyReleased(-7);
						  Keys.keyReleased(-7);
						  }
	    			  break;
					  
		case COMP_ID_ARR_UP:
			 if ( Keys.isKeyPressed(50)){
                             keyReleased(50);
                             Keys.keyReleased(50);
                         }
					  break;
					  
		case COMP_ID_ARR_DOWN:
			 if ( Keys.isKeyPressed(56)){
                             keyReleased(56);
                             Keys.keyReleased(56);
                         }
					  break;

		default:
			if ( Keys.isKeyPressed(50)){
                             keyReleased(50);
                             Keys.keyReleased(50);
                         }
			if ( Keys.isKeyPressed(56)){
                            keyReleased(56);
                            Keys.keyReleased(56);
                        }
			if (Keys.isKeyPressed(53)){
                            keyReleased(53);
                            Keys.keyReleased(53);
                        }
					  break;
	}   		
    }
}
