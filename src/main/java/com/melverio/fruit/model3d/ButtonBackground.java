/*
 * Empty class with no fields or methods.
 */
package com.melverio.fruit.model3d;

public class ButtonBackground {}
