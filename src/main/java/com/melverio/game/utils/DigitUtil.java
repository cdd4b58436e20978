/*
 * Writes the decimal digits of a non-negative number right to left, ending just before index, and
 * returns the index of the leading digit so that callers can put more entries in front.
 */
package com.melverio.game.utils;

public class DigitUtil{
	
	public static int intToChar(int num, char[] chars) {
		return intToChar(num, chars, chars.length);
    }

    public static int intToChar(int num, char[] chars, int index) {
    	if (num < 10) {
    		index--;
    		chars[index] = (char) (num + '0');
        }else{
	        while (num > 0) {
	        	chars[--index] = (char) (num % 10 + '0');
	            num /= 10;
	        }
        }
        return index;
    }
	
	public static int intToDigits(int num, int[] digits) {
		return intToDigits(num, digits, digits.length);
	}
	
	public static int intToDigits(int num, int[] digits, int index) {
        // Handled apart so that 0 still writes one digit, since the loop would write none. For 305
        // with index 8, positions 5 to 7 get 3,0,5 and 5 is returned.
        if (num < 10) {
        	digits[--index] = num;
        }else{
	        while (num > 0) {
	        	digits[--index] = num % 10;
	            num /= 10;
	        }
        }
        return index;
	}

	
}
