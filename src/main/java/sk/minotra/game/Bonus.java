/*
 * Keeps one shared set of four bonus counters, one per bonus type id, and lets callers read, raise
 * or lower a counter by id. Every add or subtract then calls Profile.saveBonus, and save and load
 * write and read the four counters as ints in one fixed order.
 */
package sk.minotra.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.Profile;

public class Bonus {
	public static final byte TIME_FREEZE = 0;
	public static final byte MOVES_ADD =1;	
	public static final byte DELETE_DOT = 2;
	public static final byte DELETE_COLOR = 3;
	
	
	private int bonTimeFreeze,bonMovesAdd,bonDeleteDot,bonDeleteColor;
	private static Bonus instance;
	
	private Bonus(){
		
	}
	
	/**
	 * Creates the object on the first call and returns that same object afterwards; its counters
	 * stay zero until setDefaults or load fills them.
	 */
	public static Bonus getInstance(){
		if(instance == null){
			instance = new Bonus();
			return instance;
		}
		else
			return instance;
	}
	
	public void setDefaults(){
		
		bonTimeFreeze = 5;
		bonDeleteDot = 10;
		bonDeleteColor = 3;
		bonMovesAdd = 7;
	}
	
	public int getValue(int type){
		switch(type){
		case TIME_FREEZE:
			return bonTimeFreeze;
		case MOVES_ADD:
			return bonMovesAdd;
		case DELETE_COLOR:
			return bonDeleteColor;
		case DELETE_DOT:
			return bonDeleteDot;
		}
	
		// Any id outside 0 to 3 gives -1, so getValue(7) returns -1.
		return -1;
		
	}
	
	public void addBonus(int bonus,int count){
		switch(bonus){
		case TIME_FREEZE:
			bonTimeFreeze+=count;
			break;
		case MOVES_ADD:
			bonMovesAdd+=count;
			break;
		case DELETE_COLOR:
			bonDeleteColor+=count;
			break;
		case DELETE_DOT:
			bonDeleteDot+=count;
			break;
	    default:
	    	break;
		}
		// Runs even for an unknown id, because the default case only breaks.
		Profile.saveBonus();
	}
	public void subtractBonus(int bonus,int count){
		switch(bonus){
		case TIME_FREEZE:
			bonTimeFreeze-=count;
			break;
		case MOVES_ADD:
			bonMovesAdd-=count;
			break;
		case DELETE_COLOR:
			bonDeleteColor-=count;
			break;
		case DELETE_DOT:
			bonDeleteDot-=count;
			break;
	    default:
	    	break;
		}
		Profile.saveBonus();
	}
	
	/**
	 * Writes freeze, moves, delete color, delete dot, which is not the order of the id constants;
	 * load must read back in this same order.
	 */
	public void save(DataOutputStream s) throws IOException{
		s.writeInt(bonTimeFreeze);
		s.writeInt(bonMovesAdd);
		s.writeInt(bonDeleteColor);
		s.writeInt(bonDeleteDot);
	}
	
	public void load(DataInputStream s) throws IOException{
		this.bonTimeFreeze = s.readInt();
		this.bonMovesAdd = s.readInt();
		this.bonDeleteColor = s.readInt();
		this.bonDeleteDot = s.readInt();
	}

}
