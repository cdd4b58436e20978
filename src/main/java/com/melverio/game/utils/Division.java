/*
 * Holds an integer rectangle as four edges. The aline methods shift the whole rectangle so that
 * one edge lands on a given coordinate while keeping its size, and enlarge sets the size from the
 * top-left corner.
 */
package com.melverio.game.utils;

public class Division {
	protected int left;
	protected int right;
	protected int top;
	protected int bottom;
	
	public Division(){
		left = 0;
		right = 0;
		top = 0;
		bottom = 0;
	}
	
	public void alineBottom(int screenBottom){
		// Moves top and bottom together. With bottom 50 and screenBottom 80 both shift by 30.
		int offset = screenBottom - bottom;		
		if(offset != 0)
			move_V(offset);
	}
	
	public void alineLeft(int screenLeft){
		int offset = screenLeft - left;		
		if(offset != 0)
			move_H(offset);
	}
	
	public void alineRight(int screenRight){
		int offset = screenRight - right;		
		if(offset != 0)
			move_H(offset);
	}
	
	public void alineTop(int screenTop){
		int offset = screenTop - top;		
		if(offset != 0){
			move_V(offset);
		}
	}
	
	public void enlarge(int width, int height){
		right = left + width;
		bottom = top + height;
	}
	
	public int getBottom(){
		return bottom;
	}
	
	public int getLeft(){
		return left;
	}
	
	public int getRight(){
		return right;
	}
	
	public int getTop(){
		return top;
	}
	
	public void move_H(int xoffset){
		left += xoffset;
		right += xoffset;
	}
	
	public void move_V(int yoffset){
		top += yoffset;
		bottom += yoffset;
	}
	
	/**
	 * Moves only the top-left corner without changing the right and bottom edges. Call enlarge
	 * afterwards to keep a given size.
	 */
	public void setBegin(int left, int top){
		this.left = left;
		this.top = top;
	}
	
	public void setBottom(int bottom){
		this.bottom = bottom;
	}
	
	public void setLeft(int left){
		this.left = left;
	}
	
	public void setRight(int right){
		this.right = right;
	}
	
	public void setTop(int top){
		this.top = top;
	}
}
