package sk.minotra;

import javax.microedition.lcdui.Canvas;

import sk.minotra.util.Rectangle;

/*
 * Slides a rectangle in from, or back out to, one of the screen borders
 * in a fixed number of steps.
 */
public class AnimationComponent { 	 
	
	public int _WIDTH = 0;
	public int _HEIGHT = 0;
	private int _direction = -1;
	final static public int _LEFT  = 0;
	final static public int _RIGHT = 1;
	final static public int _TOP   = 2; 
	final static public int _BOTTOM= 3;
	
    /**
     * Starts at 0, the same value as _STOP_ANIMATION, so update moves nothing until a start call
     * changes the state.
     */
    public int _state = 0;
	public int _STOP_ANIMATION = 0;
	public int _SHOW_ANIMATION = 1;
	public int _HIDE_ANIMATION = 2;
	public int _INPROGRESS_ANIMATION = 3;
	private Rectangle _defaultRectangle;
	private boolean _show;

	public int _defaultX;
	public int _defaultY;
	public int _defaultWidth;
	public int _defaultHeight;
	     
	public int _actualX;
	public int _actualY;
	public int _actualWidth;
	public int _actualHeight;
    	
	/**
	 * Divisor for every per-step shift. A show makes this many moves, then one more update adds
	 * the remainder and stops.
	 */
	private int _steps = 6;
	private int _stepCounter = 0;
	private int _shiftPerSteps = 0;
	private int _shiftX = 0;
	private int _shiftY = 0;
	public int _offsetX = 0;
	public int _offsetY = 0;
	
	private MainCanvas mainCanvas;

/**
	@param mc canvas repainted on every animation step
	@param _rectangle rectangle that is moved; its position is the target position
	@param width screen width
	@param height screen height
 */
	public AnimationComponent( MainCanvas mc , Rectangle _rectangle , int width , int height ){
		
		mainCanvas = mc;
		// Kept by reference and moved in place, so whoever draws this rectangle sees each step.
		_defaultRectangle = _rectangle;
		_WIDTH = width;
		_HEIGHT = height;
		
		// The target position is taken once here. Every later slide aims back at these values.
		_defaultX = _rectangle.x;
		_defaultY = _rectangle.y;
		_defaultWidth = _rectangle.width;
		_defaultHeight = _rectangle.height;
	}

	// methods for start called methods based on direction
	public void startShowAnimation(int _direction){
		// The hide methods move along this stored direction, so it must be set by a show before
		// any hide.
		this._direction = _direction;
		_stepCounter = 0;
		initVarForShowAnimation(_direction);
	}
	
	public void startHideAnimation(int _direction){
		// Any of the four constants only switches to hiding. Which way it moves comes from the
		// last show's direction, step size and counter.
		initVarForHideAnimation(_direction);
	}
	
	// private methods for init variables
    private void initVarForShowAnimation(int _direction){
		
		// An unknown direction leaves _show and the state unchanged.
		switch (_direction) {
			case AnimationComponent._LEFT: 
							_show = true;
							prepareRectangleLeftShow();
							setAnimationState(_SHOW_ANIMATION);
				break;
			case AnimationComponent._RIGHT:
							_show = true;
							prepareRectangleRightShow(); 
							setAnimationState(_SHOW_ANIMATION);
						break;
			case AnimationComponent._TOP:
							_show = true;
							prepareRectangleTopShow();
							setAnimationState(_SHOW_ANIMATION);
						break;
	
			case AnimationComponent._BOTTOM:
							_show = true;
							prepareRectangleBottomShow();
							setAnimationState(_SHOW_ANIMATION);
						break;
		}		
	}
	
    private void initVarForHideAnimation(int _direction){ 		
    		
    		switch (_direction) {
			case AnimationComponent._LEFT: 
							_show = false;
							setAnimationState(_HIDE_ANIMATION);
				break;
			case AnimationComponent._RIGHT: 
							_show = false;
							setAnimationState(_HIDE_ANIMATION);
				break;
			case AnimationComponent._TOP: 
							_show = false;
							setAnimationState(_HIDE_ANIMATION);
				break;
			case AnimationComponent._BOTTOM: 
							_show = false;
							setAnimationState(_HIDE_ANIMATION);
				break;
			}
		
	}
	
	// methods for preparing variables based on direction
	private void prepareRectangleLeftShow(){
		// For example, x 13 and width 50 start at -50 with a shift of 63: six steps of 10 reach
		// 10, then the remainder 3 lands on 13.
		_defaultRectangle.x = _actualX = 0 - _defaultWidth;
		
		// we get if rectangle is over left border and how much
		_shiftX = Math.abs( _defaultRectangle.x ) + _defaultX;
		
		// from that we get how much we must shift on last step
		_offsetX = _shiftX % _steps;
		
		// and then how much per step
		_shiftPerSteps = _shiftX / _steps;
	}
	

	private void prepareRectangleRightShow(){
		// For example, width 240 and x 100 give a shift of 140: six steps of 23 reach 102, then
		// the remainder 2 lands on 100.
		_defaultRectangle.x = _actualX = _WIDTH;
		
		// we get how far the right border is from the target position
		_shiftX = Math.abs( _WIDTH - _defaultX );
		
		// from that we get how much we must shift on last step
		_offsetX = _shiftX % _steps;
		
		// and then how much per step
		_shiftPerSteps = _shiftX / _steps;
	}
	

	private void prepareRectangleTopShow(){
		_defaultRectangle.y = _actualY = 0 - _defaultHeight;
		
		// we get if rectangle is over top border and how much
		_shiftY = Math.abs( _defaultRectangle.y) + _defaultY;
		
		// from that we get how much we must shift on last step
		_offsetY = _shiftY % _steps;
		
		// and then how much per step
		_shiftPerSteps = _shiftY / _steps;
		
	}
	

	private void prepareRectangleBottomShow(){
		_defaultRectangle.y = _actualY = _HEIGHT;
		
		// we get how far the bottom border is from the target position
		_shiftY = Math.abs( _HEIGHT - _defaultY );
		
		// from that we get how much we must shift on last step
		_offsetY = _shiftY % _steps;
		
		// and then how much per step
		_shiftPerSteps = _shiftY / _steps;
	}
	
	// methods to update view
	public void update(){
		
		// Each call makes one step, so the caller must keep calling update until the state returns
		// to stop.
		if(_show == true) {
			
			if( _state == _SHOW_ANIMATION || _state == _INPROGRESS_ANIMATION){
				if(_direction == AnimationComponent._LEFT) 	showLeftAnimation();			
				else if(_direction == AnimationComponent._RIGHT) showRightAnimation();			
				else if(_direction == AnimationComponent._TOP)   showTopAnimation();			
				else if(_direction == AnimationComponent._BOTTOM)showBottomAnimation();
			}	
			
		}else {
			
			if( _state == _HIDE_ANIMATION || _state == _INPROGRESS_ANIMATION){
				if(_direction == AnimationComponent._LEFT) 	hideLeftAnimation();			
				else if(_direction == AnimationComponent._RIGHT) hideRightAnimation();			
				else if(_direction == AnimationComponent._TOP)   hideTopAnimation();			
				else if(_direction == AnimationComponent._BOTTOM)hideBottomAnimation();
			}	
		}
 	}
	
	// methods for each animation
	private void showLeftAnimation(){
		
		if(_stepCounter < _steps) {
			_defaultRectangle.x += _shiftPerSteps;
			_stepCounter++;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		}else{
			// This final call runs once after all steps. It adds the remainder if there is one and
			// always stops and repaints.
			if(_offsetX>0){
				_defaultRectangle.x += _offsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}else{
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
		
	}
	private void showRightAnimation(){
		
		if(_stepCounter < _steps) {
			_defaultRectangle.x -= _shiftPerSteps;
			_stepCounter++;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		}else{
			if(_offsetX>0){
				_defaultRectangle.x -= _offsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}else{
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	private void showTopAnimation(){
		
		if(_stepCounter < _steps) {
			_defaultRectangle.y += _shiftPerSteps;
			_stepCounter++;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		}else{
			if(_offsetY>0){
				_defaultRectangle.y += _offsetY;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}else{
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	private void showBottomAnimation(){
		
		if(_stepCounter < _steps) {
			_defaultRectangle.y -= _shiftPerSteps;
			_stepCounter++;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		}else{
			if(_offsetY>0){
				_defaultRectangle.y -= _offsetY;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}else{
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}

	private void hideLeftAnimation(){
		
		// Counts down from the counter the show left behind, so the hide makes the same number of
		// steps back. With the left example, six steps of 10 take 13 to -47, then the remainder 3
		// gives -50.
		if(_stepCounter > 0) {
			_defaultRectangle.x -= _shiftPerSteps;
			_stepCounter--;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		}else{
			if(_offsetX>0){
				_defaultRectangle.x -= _offsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}else{
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
		
	}
	private void hideRightAnimation(){
		
		if(_stepCounter > 0) {
			_defaultRectangle.x += _shiftPerSteps;
			_stepCounter--;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		}else{
			if(_offsetX>0){
				_defaultRectangle.x += _offsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}else{
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	private void hideTopAnimation(){
		
		if(_stepCounter > 0) {
			_defaultRectangle.y -= _shiftPerSteps;
			_stepCounter--;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		}else{
			if(_offsetY>0){
				_defaultRectangle.y -= _offsetY;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}else{
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	private void hideBottomAnimation(){
		
		if(_stepCounter > 0) {
			_defaultRectangle.y += _shiftPerSteps;
			_stepCounter--;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		}else{
			if(_offsetY>0){
				_defaultRectangle.y += _offsetY;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}else{
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}

	// method to get if is animation finished
	public boolean isAnimationStopped(){
		// True only while the state is stop, including before any animation has started.
		return _state == _STOP_ANIMATION;
	}

	// method to set state of animation
	public void setAnimationState(int _newState){
		_state = _newState;
	}
	
	// method to get state of animation
	public int getAnimationState(){
		return _state;
	}
}
