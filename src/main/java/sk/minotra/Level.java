/*
 * Stores the rules of one level in shared static fields and fills them from a fixed table keyed by
 * level number. These rules are the move and time limits, the three score thresholds, the color
 * count and the goal counts. A load runs reset, then one switch case assigns the fields that its
 * level type uses, then copies type into gameMode. There are no instances, so every load
 * overwrites the previous level for all readers, and reset also clears MainCanvas.moveCounter.
 * Bonus levels take the same path and reuse the main table by number.
 */
package sk.minotra;

/**
 * Holds the settings of the current level as static fields, filled in by getLevel. There is one
 * set for the whole program, so loading a level replaces the previous one.
 */
public class Level {

    /**
     * Level type ids, 0 to 8, stored in type and gameMode. They are not final, so they cannot
     * serve as switch case labels and must be compared with ==.
     */
    public static int TYPE_MOVES = 0;
    /**
     * Each case in getLevel assigns type from one of these ids through Level.TYPE_..., and that is
     * the value later copied into gameMode.
     */
    public static int TYPE_TIME_ATTACK = 1;
    public static int TYPE_ESCAPE = 2;
    public static int TYPE_DOWNFALL = 3;
    public static int TYPE_MIXED_TIME_AND_BLOCKS = 4;
    public static int TYPE_BLOCKER = 5;
    public static int TYPE_MIXED_TIME_AND_ESCAPE = 6;
    public static int TYPE_MIXED_TIME_AND_MOVES = 7;
    public static int TYPE_MIXED_BLOCKS_ESCAPE = 8;
    
    /**
     * time is set only on TYPE_TIME_ATTACK, TYPE_ESCAPE and the mixed types, with values from 60
     * to 100 in the cases below. It stays 0 on every other type.
     */
    public static long time = 0;
    /**
     * moves is 0 on the time-attack levels and on case 19. Each of those levels sets a time limit
     * instead.
     */
    public static int moves = 0;
    /**
     * Three score thresholds named min, middle and high. For example, case 0 uses 2500, 3000 and
     * 3500.
     */
    public static int minScore = 0;
    /**
     * In every case of the table the three thresholds rise strictly, min below middle below high.
     * For example, case 29 uses 1250, 2500 and 4500, and case 30 uses 7000, 9000 and 11000.
     */
    public static int midleScore = 0;
    public static int highScore = 0;
    /**
     * Each case sets type from a TYPE constant. When getLevel returns, gameMode holds the same
     * value, because of the copy at the end of that method.
     */
    public static int type = 0;
    /**
     * getLevel never sets type2, so after any load it holds the 0 from reset.
     */
    public static int type2 = 0;
    /**
     * Every case sets colors to a value from 4 to 7. It is 0 only when no case matched.
     */
    public static int colors = 0;
    /**
     * Readers can rely on gameMode == type after any getLevel call. The per-case assignments do
     * not matter, because the last statement of getLevel overwrites them.
     */
    public static int gameMode = 0;
    /**
     * Inside getLevel the parameter of the same name hides this field, so the field is written
     * only through Level.level. It is 1 after loading level 0 and 0 after any other load, since
     * reset clears it and nothing else sets it.
     */
    public static int level = 0;
    /**
     * level2 is set only on TYPE_BLOCKER levels and on cases 19 and 44
     * (TYPE_MIXED_TIME_AND_BLOCKS), with values from 1 to 16. It stays 0 on every other type.
     */
    public static int level2 = 0;
    /**
     * lock defaults to true, so a case that does not assign it, such as 54, keeps true.
     */
    public static boolean lock = true;
    /**
     * Only cases 0, 4, 5, 9 and 15 set tutorial to true. Every other case leaves or sets it false.
     */
    public static boolean tutorial = false;
    /**
     * diamondsCount is nonzero only on TYPE_DOWNFALL levels, where it ranges from 1 to 10.
     */
    public static int diamondsCount = 0;
    /**
     * escapedJewels is nonzero only on TYPE_ESCAPE levels, where it ranges from 5 to 20.
     */
    public static int escapedJewels = 0;
    /**
     * Returns every field to its default before a level is loaded. Not all defaults are zero: lock
     * goes back to true and tutorial to false. MainCanvas.moveCounter is cleared here too, so
     * loading any level restarts that counter.
     */
    private static void reset(){
        
        // Every field of this class is listed here except the TYPE ids. A field added to the class
        // needs a line here too, or a value from the previous level would survive a load that does
        // not assign it.
        time = 0;
        moves = 0;
        minScore = 0;
        midleScore = 0;
        highScore = 0;
        type = 0;
        type2 = 0;
        colors = 0;
        gameMode = 0;
        level = 0;
        level2 = 0;
        lock = true;
        diamondsCount = 0;
        escapedJewels = 0;
        // This is the only write to another class in this file. It ties every level load, bonus
        // loads included, to a fresh move count on MainCanvas.
        MainCanvas.moveCounter = 0;
        tutorial = false;
    }
    /**
     * Loads the settings for one level, numbered 0 to 59, into the static fields. A number with no
     * case leaves every field at its reset value: type 0 (TYPE_MOVES), 0 moves, 0 colors and all
     * score thresholds 0. Callers read the static fields afterwards, and the values stay until the
     * next call.
     */
    public static void getLevel(int level){
        // Each case assigns only the fields its type uses, so this reset must come first. Without
        // it, time, level2, escapedJewels or diamondsCount from the previous level would carry
        // into a level that never sets them.
        reset();
        // The switch reads the parameter, not the static field that reset has just set to 0. Each
        // case ends in break, so at most one case runs. A negative number, or one above 59,
        // matches none and leaves the reset values.
        switch (level){
            // This is the first moves level: 4 colors, 15 moves and thresholds of 2500, 3000 and
            // 3500. The minimum works out to about 167 points per move (2500 / 15).
            case 0:
                colors = 4;
                minScore = 2500;
                midleScore = 3000;
                highScore = 3500;
                moves = 15;
                type = Level.TYPE_MOVES;
                gameMode = type;
                lock = true;
                tutorial = true;
                colors = 4;
            break;
            case 1:
                colors = 4; 
                minScore = 3000;
                midleScore = 3500;
                highScore = 4000;
                moves = 20;                     
                type = Level.TYPE_MOVES;
                gameMode = type;               
                lock = true;                     
                tutorial = false;
            break; 
            // The thresholds here are lower than in case 1 (1500 against 3000) even though there
            // are more moves, 25 against 20, and one more color, 5 against 4.
            case 2:
                colors = 5;
                minScore = 1500;
                midleScore = 2250;
                highScore = 3000;
                moves = 25;                     
                type = Level.TYPE_MOVES;
                gameMode = type;
                lock = true;   
                tutorial = false;
            break;   
            case 3:
                colors = 5;
                minScore = 2000;
                midleScore = 3000;
                highScore = 4000;
                moves = 30;                      
                type = Level.TYPE_MOVES;
                gameMode = type;                
                lock = true;
                tutorial = false;
            break;
            // This is the first time-attack case, with 60 time and moves kept at 0. It never
            // assigns gameMode, so gameMode gets 1 only from the final copy after the switch.
            case 4:
                colors = 4;
                moves = 0;
                time = 60;
                minScore = 2500;
                midleScore = 3500;
                highScore = 4500;
                type = Level.TYPE_TIME_ATTACK;          
                lock = true;                      
                tutorial = true;
            break;
            // This blocker level sets level2 to 9 and is the tutorial for its type. gameMode is
            // left to the final copy, which makes it 5.
            case 5:
                colors = 5;
                moves = 15;
                minScore = 750;
                midleScore = 1250;
                highScore = 1750;
                type = Level.TYPE_BLOCKER;     
                lock = true;                        
                level2 = 9;                
                tutorial = true;
            break;
            case 6:
                colors = 5;
                moves = 15;
                minScore = 750;
                midleScore = 1000;
                highScore = 1250;
                type = Level.TYPE_BLOCKER;             
                lock = true;                       
                level2 = 13;                     
                tutorial = false;
            break;
            case 7:
                colors = 5;
                moves = 15;
                minScore = 1000;
                midleScore = 1250;
                highScore = 1750;
                type = Level.TYPE_BLOCKER;        
                lock = true;                         
                level2 = 7;                      
                tutorial = false;
            break;
            // This is the first case in the table to set lock to false. Every case before it
            // leaves lock true.
            case 8:
                colors = 5;
                moves = 20;
                minScore = 1250;
                midleScore = 1500;
                highScore = 1750;
                type = Level.TYPE_BLOCKER;       
                level2 = 6;                          
                // Blocker cases do not all agree on lock. This one is false, while cases 5 to 7
                // and most later blockers are true.
                lock = false;                   
                tutorial = false;
            break;
            // Unlike case 4 of the same type, this case copies type into gameMode itself. The
            // result is the same, because the final copy writes 1 again.
            case 9:
                colors = 5;
                moves = 0;
                time = 60;
                minScore = 1250;
                midleScore = 1750;
                highScore = 2250;
                type = Level.TYPE_TIME_ATTACK;         
                gameMode = type;
                lock = false;                   
                tutorial = true;
            break;
            // A moves level with the fewest colors, 4, and high thresholds of 5000, 6000 and 7000
            // over 25 moves.
            case 10:
                colors = 4;                 
                type = Level.TYPE_MOVES;
                gameMode = type;
                moves = 25;
                minScore = 5000;
                midleScore = 6000;
                highScore = 7000;
                lock = false;
                tutorial = false;  
            break;
            case 11:
                colors = 5;
                type = Level.TYPE_MOVES;
                gameMode = type;
                moves = 20;
                minScore = 1500;
                midleScore = 2000;
                highScore = 2500;
                lock = true;                  
                tutorial = false;  
            break;
            case 12:
                colors = 6;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 25;
                minScore = 1250;
                midleScore = 1500;
                highScore = 1750;
                lock = true;                
                level2 = 11;                                
                tutorial = false;
            break;
            case 13:
                colors = 5;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 20;
                minScore = 1000;
                midleScore = 1500;
                highScore = 2000;
                level2 = 10;                             
                lock = true;                          
                tutorial = false;
            break;
            // This time-attack case leaves gameMode unset, like case 4, and relies on the final
            // copy to make it 1.
            case 14:
                colors = 6;
                moves = 0;
                time = 60;
                minScore = 500;
                midleScore = 1000;
                highScore = 1250;
                type = Level.TYPE_TIME_ATTACK;
                lock = true;                               
                tutorial = false;
            break;
            // Escape levels set time, moves and escapedJewels together. Here that is 65 time, 10
            // moves and 5 jewels.
            case 15:
                colors = 5;
                time = 65;
                type = Level.TYPE_ESCAPE;
                gameMode = type;
                moves = 10;
                escapedJewels = 5;
                minScore = 400;
                midleScore = 2000;
                highScore = 2500;
                lock = true;                           
                tutorial = true;         
            break;
            case 16:
                colors = 5;
                time = 65;
                type = Level.TYPE_ESCAPE;
                gameMode = type;
                moves = 20;
                escapedJewels = 15;
                minScore = 500;
                midleScore = 3000;
                highScore = 3500;
                lock = true;                         
                tutorial = false;     
            break;
            case 17:
                // Downfall cases set moves and diamondsCount but not time, which stays 0 from
                // reset. Here the goal is 3 diamonds in 10 moves.
                colors = 4;
                type = Level.TYPE_DOWNFALL;
                gameMode = type;
                moves = 10;
                minScore = 500;
                midleScore = 2500;
                highScore = 3500;
                diamondsCount = 3;
                lock = true;                        
                tutorial = false;     
            break;
            // This case asks for 10 diamonds, the most of any downfall case, with 20 moves.
            case 18:
                colors = 4;
                type = Level.TYPE_DOWNFALL;
                gameMode = type;
                moves = 20;
                minScore = 1000;
                midleScore = 3000;
                highScore = 4000;
                diamondsCount = 10;
                lock = true;                        
                tutorial = false;     
            break;
            // This level is limited by time, not moves: moves stays 0 and time is 60, with level2
            // at 13. tutorial is not assigned here and stays false from reset.
            case 19:
                colors = 5;
                type = Level.TYPE_MIXED_TIME_AND_BLOCKS;
                gameMode = type; 
                moves = 0;
                minScore = 750;
                midleScore = 1500;
                highScore = 2250;
                lock = true;
                time = 60;               
                level2 = 13;
            break;
            // Thresholds of 6500, 8500 and 10500 over 30 moves with 4 colors. The high threshold
            // averages 350 points per move.
            case 20:
                colors = 4;                
                minScore = 6500;
                midleScore = 8500;
                highScore = 10500;
                moves = 30;
                type = Level.TYPE_MOVES;
                gameMode = type;
                lock = false;
                tutorial = false;  
            break;
            case 21:
                colors = 5;                
                minScore = 2500;
                midleScore = 3500;
                highScore = 4500;
                moves = 35;
                type = Level.TYPE_MOVES;
                gameMode = type;
                lock = false;
                tutorial = false;  
            break;
            case 22:
                colors = 6;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 20;
                minScore = 750;
                midleScore = 1000;
                highScore = 1250;               
                level2 = 8;                             
                lock = true;                
                tutorial = false;
            break;
            // This case matches case 22 in colors, moves and thresholds. The only difference is
            // level2: 1 here against 8 there, and 1 is the lowest level2 in the table.
            case 23:
                colors = 6;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 20;
                minScore = 750;
                midleScore = 1000;
                highScore = 1250;               
                level2 = 1;                             
                lock = true;                
                tutorial = false;
            break;
            // This time-attack case has the most colors, 7, and the lowest thresholds of its type:
            // 250, 500 and 750 against 2500, 3500 and 4500 in case 4.
            case 24:
                colors = 7;
                moves = 0;
                time = 60;
                minScore = 250;
                midleScore = 500;
                highScore = 750;
                type = Level.TYPE_TIME_ATTACK;
                gameMode = type;
                lock = false;                               
                tutorial = false;
            break;
            case 25:
                colors = 6;
                time = 65;
                type = Level.TYPE_ESCAPE;
                gameMode = type;
                moves = 20;
                escapedJewels = 10;
                minScore = 750;
                midleScore = 1000;
                highScore = 1250;
                lock = true;                         
                tutorial = false;     
            break;
            // This escape case asks for the most jewels, 20, with 30 moves and 65 time.
            case 26:
                colors = 6;
                time = 65;
                type = Level.TYPE_ESCAPE;
                gameMode = type;
                moves = 30;
                escapedJewels = 20;
                minScore = 1750;
                midleScore = 2000;
                highScore = 2250;
                lock = true;                         
                tutorial = false;     
            break;
            case 27:
                colors = 5;
                type = Level.TYPE_DOWNFALL;
                gameMode = type;
                moves = 15;
                minScore = 750;
                midleScore = 1000;
                highScore = 1250;
                diamondsCount = 2;
                lock = true;                        
                tutorial = false;     
            break;
            case 28:
                colors = 5;
                type = Level.TYPE_DOWNFALL;
                gameMode = type;
                moves = 25;
                minScore = 1250;
                midleScore = 1500;
                highScore = 1750;
                diamondsCount = 5;
                lock = true;                        
                tutorial = false;     
            break;
            // tutorial is not assigned here, so it keeps the false that reset gave it.
            case 29:
                colors = 6;
                time = 65;
                type = Level.TYPE_ESCAPE;
                gameMode = type;
                moves = 30;
                escapedJewels = 10;
                minScore = 1250;
                midleScore = 2500;
                highScore = 4500;
                lock = true;                         
               
            break;
            // These are the highest thresholds in the table, 7000, 9000 and 11000, over 35 moves
            // with 4 colors.
            case 30:
                colors = 4;                
                minScore = 7000;
                midleScore = 9000;
                highScore = 11000;
                moves = 35;
                type = Level.TYPE_MOVES;
                gameMode = type;
                lock = false;
                tutorial = false;  
            break;
            case 31:
                colors = 5;                
                minScore = 3500;
                midleScore = 4500;
                highScore = 5500;
                moves = 40;
                type = Level.TYPE_MOVES;
                gameMode = type;
                lock = false;
                tutorial = false;  
            break;
            case 32:
                colors = 5;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 30;
                minScore = 1750;
                midleScore = 2250;
                highScore = 2750;
                level2 = 12;
                lock = true;                        
                tutorial = false; 
            break;
            case 33:
                colors = 5;
                time = 65;
                type = Level.TYPE_ESCAPE;
                gameMode = type;
                moves = 25;
                escapedJewels = 20;
                minScore = 3000;
                midleScore = 3500;
                highScore = 4000;
                lock = true;                         
                tutorial = false;
            break;
            case 34:
                colors = 5;
                // Mixed time-and-moves levels set both limits, here 20 moves and 60 time.
                type = Level.TYPE_MIXED_TIME_AND_MOVES;
                gameMode = type;
                moves = 20;
                time = 60;
                minScore = 1000;
                midleScore = 1500;
                highScore = 2000;                             
                lock = false;                
                break;
            // A blocker with level2 = 14 and close-set thresholds of 2000, 2250 and 2500, a step
            // of 250 each.
            case 35:
                colors = 5;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 30;
                minScore = 2000;
                midleScore = 2250;
                highScore = 2500;
                level2 = 14;                             
                lock = true;                
                tutorial = false;
            break;
            case 36:
                colors = 7;
                time = 65;
                type = Level.TYPE_ESCAPE;
                gameMode = type;
                moves = 15;
                escapedJewels = 5;
                minScore = 1500;
                midleScore = 2000;
                highScore = 2500;
                lock = true;                         
                tutorial = false;     
            break;
            case 37:
                colors = 7;
                time = 65;
                type = Level.TYPE_ESCAPE;
                gameMode = type;
                moves = 25;
                escapedJewels = 15;
                minScore = 1750;
                midleScore = 2500;
                highScore = 3250;
                lock = true;                         
                tutorial = false;  
            break;
            // Cases 12, 38 and 48 share the thresholds 1250, 1500 and 1750 with 6 colors. Cases 38
            // and 48 also share level2 = 3 but differ in moves, 35 against 30.
            case 38:
                colors = 6;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 35;
                minScore = 1250;
                midleScore = 1500;
                highScore = 1750;
                level2 = 3;                             
                lock = true;                
                tutorial = false;
            break;
            case 39:
                colors = 6;
                type = Level.TYPE_MIXED_TIME_AND_MOVES;
                gameMode = type;
                time = 60;
                moves = 20;
                minScore = 1000;
                midleScore = 1250;
                highScore = 1750;                             
                lock = false;                
                tutorial = false;
                break;
            // At 45, this case has the largest moves limit in the table.
            case 40:
                colors = 5;                
                type = Level.TYPE_MOVES;
                gameMode = type;
                moves = 45;
                minScore = 3000;
                midleScore = 4000;
                highScore = 5000;
                lock = false;
                tutorial = false;  
            break;
            case 41:
                colors = 6;                
                type = Level.TYPE_MOVES;
                gameMode = type;
                moves = 20;
                minScore = 1000;
                midleScore = 1250;
                highScore = 1500;
                lock = false;
                tutorial = false;  
            break;
            case 42:
                colors = 7;                
                type = Level.TYPE_MOVES;
                gameMode = type;
                moves = 15;
                minScore = 250;
                midleScore = 500;
                highScore = 750;
                lock = false;
                tutorial = false;  
            break;
            case 43:
                colors = 5;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 30;
                minScore = 1250;
                midleScore = 1750;
                highScore = 2250;
                level2 = 15;
                lock = true;                        
                tutorial = false; 
            break;
            // tutorial is assigned false here, while case 19 of the same type leaves it at its
            // reset value. Both end up false.
            case 44:
                colors = 5;
                // Unlike case 19 of the same type, this level sets a moves limit of 30 alongside
                // 90 time.
                type = Level.TYPE_MIXED_TIME_AND_BLOCKS;
                gameMode = type; 
                moves = 30;
                minScore = 1250;
                midleScore = 1750;
                highScore = 2250;
                lock = true;
                time = 90;               
                level2 = 6;  
                tutorial = false;
            break;
            case 45:
                colors = 5;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 25;
                minScore = 1500;
                midleScore = 2000;
                highScore = 2500;
                level2 = 2;
                lock = true;                        
                tutorial = false; 
            break;
            case 46:
                colors = 6;
                type = Level.TYPE_DOWNFALL;
                gameMode = type;
                moves = 30;
                minScore = 1500;
                midleScore = 2250;
                highScore = 3000;
                diamondsCount = 2;
                lock = true;                        
                tutorial = false;     
            break;
            case 47:
                colors = 6;               
                type = Level.TYPE_MOVES;
                gameMode = type;
                moves = 25;
                minScore = 1250;
                midleScore = 1500;
                highScore = 1750;
                lock = false;
                tutorial = false;  
            break;
            case 48:
                colors = 6;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 30;
                minScore = 1250;
                midleScore = 1500;
                highScore = 1750;
                level2 = 3;
                lock = true;                        
                tutorial = false; 
            break;
            // At 100, this case has the longest time in the table. Because time is a long, the int
            // literal widens on assignment.
            case 49:
                colors = 6;
                moves = 0;
                time = 100;
                minScore = 1250;
                midleScore = 1500;
                highScore = 1750;
                type = Level.TYPE_TIME_ATTACK;
                gameMode = type;
                lock = false;
            break;
            case 50:
                colors = 6;
                time = 65;
                type = Level.TYPE_ESCAPE;
                gameMode = type;
                moves = 25;
                escapedJewels = 10;
                minScore = 1500;
                midleScore = 1750;
                highScore = 2000;
                lock = true;
            break;
            case 51:
                colors = 7;
                time = 65;
                type = Level.TYPE_ESCAPE;
                gameMode = type;
                moves = 30;
                escapedJewels = 6;
                minScore = 1000;
                midleScore = 1500;
                highScore = 2000;
                lock = true;
            break;
            case 52:
                colors = 5;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 20;
                minScore = 1500;
                midleScore = 2000;
                highScore = 2500;
                level2 = 5;
                lock = true;
            break;
            case 53:
                colors = 5;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 30;
                minScore = 1500;
                midleScore = 1750;
                highScore = 2000;
                level2 = 16;
                lock = true;
            break;
            
            // This is the only escape case with 60 time. Every other escape case uses 65.
            case 54:
                colors = 7;
                time = 60;
                type = Level.TYPE_ESCAPE;
                gameMode = type;
                moves = 25;
                escapedJewels = 10;
                minScore = 1500;
                midleScore = 2500;
                highScore = 3500;
            break;
            case 55:
                colors = 5;
                type = Level.TYPE_BLOCKER;
                gameMode = type;
                moves = 30;
                minScore = 2000;
                midleScore = 2250;
                highScore = 2500;
                level2 = 4;
                lock = true;
            break;
            case 56:
                colors = 6;
                type = Level.TYPE_MOVES;
                gameMode = type;
                moves = 30;
                minScore = 1500;
                midleScore = 1750;
                highScore = 2000;
                lock = false;
            break;
            case 57:
                colors = 7;
                type = Level.TYPE_MOVES;
                gameMode = type;
                moves = 25;
                minScore = 750;
                midleScore = 1000;
                highScore = 1250;
                lock = false;
            break;
            // This downfall case asks for a single diamond, the smallest diamondsCount, with 20
            // moves and 7 colors.
            case 58:
                colors = 7;
                type = Level.TYPE_DOWNFALL;
                gameMode = type;
                moves = 20;
                minScore = 750;
                midleScore = 1000;
                highScore = 1250;
                diamondsCount = 1;
                lock = true;
            break;
            // This case matches case 39 in time (60), moves (20), thresholds and lock, and differs
            // only in colors, 7 against 6. tutorial is not assigned here but is false from reset,
            // as case 39 sets it.
            case 59:
                colors = 7;
                type = Level.TYPE_MIXED_TIME_AND_MOVES;
                gameMode = type;;
                time = 60;
                moves = 20;
                minScore = 1000;
                midleScore = 1250;
                highScore = 1750;
                lock = false;
            break;
        }
        
        // Here level is the parameter. The qualified Level.level on the next line is the static
        // field, which stays 0 from reset for any number other than 0.
        if(level == 0){
            Level.level = 1;
        }
        // Several cases never assign gameMode (4 to 8 and 14), so this final copy is what keeps
        // gameMode equal to type on every path, including a number with no case. The per-case
        // copies above are overwritten by it.
        gameMode = type;
    }

    /**
     * Loads bonus level 0 to 19 into the same static fields. The bonus pack has no table of its
     * own: bonus level n plays with the settings of main level n.
     */
    public static void getBonusLevel(int level){
        // Because this delegates to getLevel, a bonus load also runs reset and clears
        // MainCanvas.moveCounter. Level.level becomes 1 only for bonus number 0, and a number
        // without a case leaves the reset values.
        getLevel(level);
    }
}
