/*
 * Lists task modes, picks one by exact code, by difficulty, or by fruit count and a random
 * fraction, and expands a mode into a list of fruit ids. MODELS is sorted ascending by both _mode
 * and _hard, and both binary searches rely on that order. fillTaskByModel overwrites the shared
 * static TEMP_FRUITS on every call.
 */
package com.melverio.fruit;

import java.util.ArrayList;
import java.util.Random;

public class TaskSelector {
	
	// each digit of _mode is how many fruits of one kind the task asks for
	
	public static class Mode{
		public int _mode;
		public int _hard; 
		/**
		 * Equals the digit sum of _mode, the total number of fruits; for example 122 gives 5.
		 */
		public int _number;
		
		public Mode(int mode, int hard, int number){
			_mode = mode;
			_hard = hard;
			_number = number;
		}
		
		public String toString(){
			return "{_mode:" + _mode + ", _hard:" + _hard + ", _number:" +_number + "}";
		}
	}
	
	public static final int MAX_HARD = 65;
	public static final int NORMAL_HARD = 20;
	public static final int NORMAL_MODE = 6;
	//mode, hard, number
	public static final Mode[] MODELS = new Mode[]{
		new Mode(1, 	10, 	1),
		new Mode(2, 	11, 	2),
		new Mode(3, 	12, 	3),
		new Mode(4, 	13, 	4),
		new Mode(5, 	14, 	5),
		new Mode(11, 	20, 	2),
		new Mode(12, 	22, 	3),
		new Mode(13, 	24, 	4),
		new Mode(14, 	26, 	5),
		new Mode(22, 	28, 	4),
		new Mode(23, 	30, 	5),
		new Mode(111, 	30, 	3),
		new Mode(112, 	34, 	4),
		new Mode(113, 	38, 	5),
		new Mode(122, 	42, 	5),
		new Mode(1111, 	48, 	4),
		new Mode(1112, 	56, 	5),
		new Mode(11111, 65, 	5)
	};
	
	/**
	 * Entry i holds, in MODELS order, the modes whose _number is i+1; for example entry 1 is {2,
	 * 11}, and entry 0 has only mode 1.
	 */
	public static final Mode[][] MODELS_BY_NUMBER;
	
	static{
		int length = MODELS.length;
		MODELS_BY_NUMBER = new Mode[5][];
		ArrayList<Mode> list = new ArrayList<Mode>();
		for(int i = 0; i <  5; i++){
			int number = i + 1;
			for(int j = 0; j < length; j++){
				if(MODELS[j]._number == number){
					list.add(MODELS[j]);
				}
			}
			Mode[] modes = new Mode[list.size()];
			MODELS_BY_NUMBER[i] = modes;
			list.toArray(modes);
			list.clear();
		}
	}
	
	public static final int[] TEMP_FRUITS = new int[10];
	public static final Random random = new Random();
	
	public static Mode findTask(int mode){
		int start = 0;
		int end = MODELS.length - 1;
		Mode result = MODELS[0];
		if(mode == result._mode)   return result;
		result = MODELS[end];
		if(mode == result._mode)   return result;
		
		int middle;
		// Narrows the range until it spans at most three entries, then scans them. Tracing mode
		// 22: middles 8, 12 and 10 leave start 8 and end 10, and the scan finds MODELS[9]. Returns
		// null when no entry has that code.
		do{
			middle = (start + end) / 2;
			if(mode < MODELS[middle]._mode) end = middle;
			else start = middle;
		}while(start + 2 < end);
		
		for(int i = end; i >= start; i--){
			if((MODELS[i]._mode) == mode) return MODELS[i];
		}
		return null;
	}
	
	public static Mode generateTask(int hard){
		int start = 0;
		int end = MODELS.length - 1;
		Mode result = MODELS[0];
		if(hard <= result._hard)   return result;
		result = MODELS[end];
		if(hard > result._hard)   return result;
		
		int middle;
		// Returns the last entry whose _hard is at most hard, so ties go to the later entry. For
		// hard 31, the search ends with start 10 and end 12, and the scan down from 12 returns
		// MODELS[11] (mode 111).
		do{
			middle = (start + end) / 2;
			if(hard < MODELS[middle]._hard) end = middle;
			else start = middle;
		}while(start + 2 < end);
		
		for(int i = end; i >= start; i--){
			if(MODELS[i]._hard <= hard) return MODELS[i];
		}
		return MODELS[start];
	}
	
	/**
	 * random is expected in [0,1). A value of 1.0 or above, or a negative value, gives an index
	 * out of range and falls back to MODELS[0], as does a number outside 1..5.
	 */
	public static Mode generateTask(int number, float random){
		if(number > 5 || number < 1){
			return MODELS[0];
		}else{
			Mode[] tasks = MODELS_BY_NUMBER[number - 1];
			if(tasks.length == 1){
				return tasks[0];
			}
			int index = (int)Math.floor(tasks.length * random);
			if(index >= tasks.length || index < 0){
				return MODELS[0];
			}else{
				return tasks[index];
			}
		}

	}
	
	/**
	 * Requires GameConstant.ALL_FRUIT to have at least 10 entries and order to hold at least the
	 * digit sum of mode.
	 */
	public static int fillTaskByModel(int[] order, int mode){
		int length = TEMP_FRUITS.length;
		int fillIndex = 0;
		System.arraycopy(GameConstant.ALL_FRUIT, 0, TEMP_FRUITS, 0, length);
		// Reads the decimal digits from the lowest up. For each digit it draws a fruit not used
		// yet, by shifting the rest down over its slot, and writes it that many times. Mode 112
		// writes fruit A twice, then B, then C, and returns 4.
		while(mode > 0){
			int number = mode % 10;
			int index = random.nextInt(length);
			int fruit = TEMP_FRUITS[index];
			System.arraycopy(TEMP_FRUITS, index + 1, TEMP_FRUITS, index, length - index - 1);
			length --;
			
			for(int i = 0; i < number; i++){
				order[fillIndex++] = fruit;
			}
			mode /= 10;

		}
		
		return fillIndex;
	}
}
