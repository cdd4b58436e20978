/*
 * Keeps a circular window of records, each of fieldCount floats, with averages taken per field.
 * putData writes the current record and moves on. putIndexData writes into the current record
 * without moving, so a later putData or nextIndex must advance it.
 */
package com.melverio.game.utils;

public class DataAverage {
	
	/**
	 * 每fieldCount个字段为一组，保存最近maxAverage组数据，按字段分别求平均值
	 */
	private int index = 0;
	private int  length = 0;
	private int fieldCount = 0;
	private int count = 0;
	private int maxAverage = 0;
	private float[] fieldData = null;
	private float[] result = null;
	
	public DataAverage(int fieldCount, int maxAverage){
		this.maxAverage = maxAverage;		
		this.fieldCount = fieldCount;
		index = 0;
		count = 0;
		result = new float[fieldCount];
		length = this.fieldCount * maxAverage;
		fieldData = new float[length]; 	
	}
	
	public void clear(){
		for(int i = 0; i < length; i++)
			fieldData[i] = 0;
		index = 0;
		count = 0;
	}
	
	/**
	 * Zeroes one field in every record but leaves count alone, so the zeros still count toward the
	 * average.
	 */
	public void clear(int index){
		for(int i = index; i < length; i+=fieldCount){
			fieldData[i] = 0.0f;
		}
	}
	
	/**
	 * Divides by the number of filled records, at most maxAverage. With fieldCount 2, after
	 * putData(2,4) and putData(4,8) the result is {3,6}. The same result array is returned and
	 * overwritten on every call.
	 */
	public float[] getAverage(){
		int count = this.maxAverage;
		int i;
		int j;
		if(this.count < maxAverage)
			count = this.count;		
		for(i = 0; i < fieldCount; i++)
			result[i] = 0.0f;		
		if(count != 0){
			int end = count * fieldCount;
			for(i = 0; i < end; i += fieldCount){
				for(j = 0; j < fieldCount; j++)
					result[j] += fieldData[i + j];
			}
			for(i = 0; i < fieldCount; i++)
				result[i] /= count;
		} 
		return result;
	}
	
	public void nextIndex(){
		index += fieldCount;
		// Wraps to the first record, and the oldest record is overwritten next. count keeps
		// growing.
		if(index >= length)
			index %= length;
		count++;
	}

	public void putData(float data){
		fieldData[index] = data;
		nextIndex();
	}
	
	public void putData(float data1, float data2){
		fieldData[index] = data1;
		fieldData[index + 1] = data2;
		nextIndex();
	}
	
	public void putIndexData(int offsetIndex, float data){
		fieldData[index + offsetIndex] = data;
	}	
}
