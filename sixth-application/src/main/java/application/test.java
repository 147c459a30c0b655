/*
 * Prints a counter that rises by one in an endless loop.
 */
package application;

public class test {

	public static void main() {
		
		int i = 0;
		
		while(true){
			System.out.println(i);
			i++;
		}
	}
}
