/*
 * Prints debug text to standard output: plain messages, start and end markers around a named
 * section, and byte arrays with one value per line.
 */
package sk.minotra.game;

public class Logger {
	
	public static void l(String msg){
		System.out.println(msg);
	}
	
	public static void mS(String name){
		System.out.println("--- START"+name+" START ---");
	}
	
	public static void mE(String name){
		System.out.println("--- END ---"+name+"--- END --");
	}
	
	public static void a(byte[] array){
		System.out.println("--- ARRAY LOG START -- ");
		for(int i=0;i < array.length;++i){
			System.out.println(array[i]);
		}
		System.out.println("--- ARRAY LOG END -- ");
	}
	
	public static void a(byte[][] array){
		System.out.println("--- ARRAY LOG START -- ");
		for(int i =0; i<array.length ;++i){
			System.out.println("--- ARRAY : "+i);
			// Every row is walked using row 0's length, so each row must be at least that long.
			for(int j =0 ; j< array[0].length;++j){
				System.out.println(array[i][j]);
			}
		}
		
		System.out.println("--- ARRAY LOG END -- ");
	}
}
