/*
 * Shows a language picker of six flags from one sprite, laid out in a two-column, three-row grid.
 * beforeShow loads the sprite, computes the grid rectangles and starts a show animation for each
 * flag. update advances those animations and repaints. Keys move the selection within the grid.
 * Confirming starts the hide animations, and once none is still running, the chosen language code
 * is applied and a splash screen replaces this one. Pointer input is turned into presses and
 * releases of KEY_NUM5 through Keys.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenLanguage implements IScreen{
	private MainCanvas _mainCanvas;
	
	private int     _WIDTH=0;
    private int     _HEIGHT=0;

    /**
     * Ranges 0 to 5 and indexes rectFlags, _animationComponents and _sLangCodes alike; the row is
     * id/2 and the column is id%2.
     */
    private int _iSelectedCompId;
    /**
     * Set by hideLanguage so that changeScreen waits in animationComponentsUpdate until the hide
     * animations end.
     */
    private boolean _bChangeScreen=false;

    /**
     * Codes follow flag indices, left to right and then top to bottom, so index 2 (left column,
     * middle row) is "fr".
     */
    private static String[] _sLangCodes= {"en","de","fr","es","it","pt"};

	private Rectangle[] rectFlags;
	private AnimationComponent[] _animationComponents;
	private Sprite _sprLanguage;
	
	public ScreenLanguage(MainCanvas mC){
		rectFlags = new Rectangle[6];
		_animationComponents = new AnimationComponent[6];
		_mainCanvas = mC;
        initDimensions();
	}

	/**
	 * Order matters: calculatePositions reads the frame size from _sprLanguage set by initSprites,
	 * then builds the animations from the new rectangles. The selection starts on the top-left
	 * flag.
	 */
	public void beforeShow() {
		loadResources();
		initImages();
		initSprites();
		calculatePositions();
        _iSelectedCompId=0;
	}

    public void afterHide() {
        // Sprite 20 is released, so beforeShow must run again before the next paint.
        freeResources();
        freeGraphics();
    }

	private void loadResources(){
        Resources.loadSprites(new int[]{Resources.SPR_LANGUAGE});
	}
	private void freeResources(){
        Resources.freeSprites(new int[]{Resources.SPR_LANGUAGE
                                        });
	}

    private void initDimensions(){
        // Read once in the constructor, so a later size change is not picked up.
        _WIDTH   = MainCanvas.WIDTH;
        _HEIGHT  = MainCanvas.HEIGHT;
    }

	private void initImages(){
	}

	private void initSprites(){
    System.out.println(_HEIGHT);
    // Both heights use the same sprite, two frames per flag. This 640 threshold matches the one
    // in paintLanguage.
    if (_HEIGHT<640){
        _sprLanguage = Resources.resSprs[Resources.SPR_LANGUAGE];
    }
    else {
        _sprLanguage = Resources.resSprs[Resources.SPR_LANGUAGE];
    }
	}

	private void freeGraphics(){
		_sprLanguage = null;		    
	}
	
	private void showAnimationComponents(){
		// Each component takes the rectangle of the same index, so rectFlags must already be
		// filled; each index gets the same number here as in hideAnimationComponents.
		_animationComponents[0] = new AnimationComponent(_mainCanvas, rectFlags[0], _WIDTH, _HEIGHT);
		_animationComponents[0].startShowAnimation(4);
		
		_animationComponents[1] = new AnimationComponent(_mainCanvas, rectFlags[1], _WIDTH, _HEIGHT);
		_animationComponents[1].startShowAnimation(5);
		
		_animationComponents[2] = new AnimationComponent(_mainCanvas, rectFlags[2], _WIDTH, _HEIGHT);
		_animationComponents[2].startShowAnimation(0);
		
		_animationComponents[3] = new AnimationComponent(_mainCanvas, rectFlags[3], _WIDTH, _HEIGHT);
		_animationComponents[3].startShowAnimation(1);
		
		_animationComponents[4] = new AnimationComponent(_mainCanvas, rectFlags[4], _WIDTH, _HEIGHT);
		_animationComponents[4].startShowAnimation(6);
		
		_animationComponents[5] = new AnimationComponent(_mainCanvas, rectFlags[5], _WIDTH, _HEIGHT);
		_animationComponents[5].startShowAnimation(7);
	}

	private void hideAnimationComponents(){
		_animationComponents[0].startHideAnimation(4);
		_animationComponents[1].startHideAnimation(5);
		_animationComponents[2].startHideAnimation(0);
		_animationComponents[3].startHideAnimation(1);
		_animationComponents[4].startHideAnimation(6);
		_animationComponents[5].startHideAnimation(7);
	}

	public void beforeInteruption(){
		
	}
	public void afterInteruption(){

	}
    private void calculatePositions(){
        int btnWidth  = _sprLanguage.getWidth ();
        int btnHeight = _sprLanguage.getHeight();
        // Gaps split the leftover space evenly, e.g. width 240 with 60-wide frames gives spaceX 40
        // and columns at x 40 and 140; height 320 with 80-high frames gives spaceY 20 and rows at
        // y 20, 120 and 220.
        int spaceX = (_WIDTH-2*btnWidth)/3;
        int spaceY = (_HEIGHT-3*btnHeight)/4;
        for(int i=0;i<6;i++){
            rectFlags[i]=new Rectangle(spaceX+i%2*(btnWidth+spaceX),
                                       spaceY+i/2*(btnHeight+spaceY),
                                       btnWidth,btnHeight);
        }
		showAnimationComponents();
    }
    
	public void update(long lastRunLenght){
		animationComponentsUpdate();
	}
	
	private void animationComponentsUpdate(){
		boolean _return = false;
		for(int i=0;i<_animationComponents.length; i++){
			// The null check lets update run safely before beforeShow has created the components.
			if(_animationComponents[i]!=null && !_animationComponents[i].isAnimationStopped()){
				_animationComponents[i].update();
				_mainCanvas.repaint();
				_return = true;
			}
		}
		// The switch waits until a whole pass finds no running animation, so the hide animations
		// play out first.
		if(_bChangeScreen && !_return){
			changeScreen();
		}
	}

    private void hideLanguage(){
	    // Index 2 on screens narrower than 320 also sets MainCanvas._bFranceLang.
	    if(_iSelectedCompId==2 && _WIDTH<320){
		    MainCanvas._bFranceLang = true;
	    }
        _bChangeScreen = true;
        hideAnimationComponents();
	}

	private void changeScreen(){
        // The language directories are set before the splash screen is built.
        Resources.initLangDirs(_sLangCodes[_iSelectedCompId]);
		_mainCanvas.changeLastActiveScreen(new ScreenSplash(_mainCanvas));
	}

	public void paint(Graphics g){
		paintBackground(g);
		paintLanguage(g);
	}

    private void paintLanguage(Graphics g){
        if (_HEIGHT<640){
            // small sprite holds two frames per flag: selected, then unselected
            int _iDx=1;
            for(int index=0;index<rectFlags.length;index++){
                if(_iSelectedCompId==index){
                    _sprLanguage.setFrame(_iDx-1);
                }
                else{
                    _sprLanguage.setFrame(_iDx);
                }
                _sprLanguage.setPosition(rectFlags[index].x,rectFlags[index].y);
                _sprLanguage.paint(g);
                _iDx+=2;
            }//FOR
        }//IF
        else{
            // Each flag shows its unselected frame, so the selection is not highlighted.
            for(int _iDx=0;_iDx<rectFlags.length;_iDx++){
                _sprLanguage.setFrame(2*_iDx+1);
                _sprLanguage.setPosition(rectFlags[_iDx].x,rectFlags[_iDx].y);
                _sprLanguage.paint(g);
            }//FOR
        }//ELSE
    }
	private void paintBackground(Graphics g){        
		g.setColor(0,0,0);
		g.fillRect(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT);
	}

	public void keyPressed(int keyCode){
		_mainCanvas.repaint();
	}

	public void keyReleased(int keyCode){
       // These four number keys skip every action check and only trigger the repaint below.
       if(keyCode!=Canvas.KEY_NUM1&&
          keyCode!=Canvas.KEY_NUM3&&
          keyCode!=Canvas.KEY_NUM9&&
          keyCode!=Canvas.KEY_NUM7){
       // Moves stay inside the grid: action 3 only moves from the right column to the left, action
       // 4 the other way, and action 1 only moves up from a lower row.
       if(Keys.isActionGeneratedByKey(3,keyCode)){
          if(_iSelectedCompId%2==1)
             _iSelectedCompId--;
       }
       else
       if(Keys.isActionGeneratedByKey(4,keyCode)){
          if(_iSelectedCompId%2==0)
             _iSelectedCompId++;
       }
       else
       if(Keys.isActionGeneratedByKey(1,keyCode)){
          if(_iSelectedCompId/2>0)
             _iSelectedCompId-=2;
        }
       else
       if(Keys.isActionGeneratedByKey(2,keyCode)){
          // Blocks the move from the bottom row (4 or 5), so the index never goes past 5.
          if(  _iSelectedCompId!=5&&_iSelectedCompId!=4&&
             _iSelectedCompId/2<3)
             _iSelectedCompId+=2;
       }
       else
        if(Keys.isActionGeneratedByKey(5,keyCode))
          hideLanguage();
        else
        if(Keys.isActionGeneratedByKey(-6,keyCode))
          Resources.initLangDirs(_sLangCodes[_iSelectedCompId]);
        else
        if(Keys.isActionGeneratedByKey(-7,keyCode))
          Resources.initLangDirs(_sLangCodes[_iSelectedCompId]);
       }

       _mainCanvas.repaint();
    }

    public void pointerPressed(int x, int y) {
       for(int i=0;i<rectFlags.length;i++){
          // A tap on a flag selects it and records a KEY_NUM5 press in Keys; a tap elsewhere
          // changes nothing.
          if(rectFlags[i].contains(x,y)){
             _iSelectedCompId=i;
             switch(_iSelectedCompId)
             {
                default: Keys.keyPressed(Canvas.KEY_NUM5);break;
             }
          }
       }
    }

    public void pointerDragged(int x, int y) {
       // Dragging off the selected flag drops the recorded press, so the later release does not
       // confirm.
       if(!rectFlags[_iSelectedCompId].contains(x,y)){
          switch(_iSelectedCompId)
          {
             default: Keys.keyReleased(Canvas.KEY_NUM5);break;
          }
       }
    }

    public void pointerReleased(int x, int y) {
       switch(_iSelectedCompId){
          default:
             // A release confirms only while Keys still holds KEY_NUM5; it is routed through
             // keyReleased like a real key and then cleared in Keys.
             if( Keys.isKeyPressed(Canvas.KEY_NUM5)){
                keyReleased(Canvas.KEY_NUM5);
                Keys.keyReleased(Canvas.KEY_NUM5);
          }
       }
    }
}
