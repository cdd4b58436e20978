/*
 * Tests whether two transformed shapes overlap, through one shared instance set up by init, read
 * by getInstance and cleared by release. detect first rejects pairs whose translations are farther
 * apart than the sum of their max distances. It then breaks composite Shapes into their polygons
 * and passes each pair to a GJK narrow phase, returning true at the first overlap.
 */
package com.melverio.game.geometry2d;

import android.content.res.Resources;
import android.util.FloatMath;

import com.melverio.game.xml.shape.AbstractShape;
import com.melverio.game.xml.shape.ShapeConfigRoot;

import org.dyn4j.game2d.collision.narrowphase.Gjk;

public class CollisionDetector {
	
	private ShapeConfigRoot shapeConf;
	private Gjk gjkArithmetic;	
	
	private static CollisionDetector instance = null;
	
	public CollisionDetector(){
		shapeConf = new ShapeConfigRoot();
		gjkArithmetic = new Gjk();
	}
	
	public CollisionDetector(Resources res, int shapconf){
		shapeConf = new ShapeConfigRoot();
		gjkArithmetic = new Gjk();
	}
	
	public static void init(Resources res, int shapconf){
		instance =  new CollisionDetector(res, shapconf);
	}
	
	public static void release(){
		instance = null;
	}
	
	public AbstractShape findShape(int index){
		return shapeConf.findShape(index);
	}
	
	public static CollisionDetector getInstance(){
		return instance;
	}
	
	/**
	 * Same as the five-argument form with the distance pre-check turned on.
	 */
	public boolean detect(AbstractShape s1, Transform2d t1, AbstractShape s2, Transform2d t2){
		return detect(s1, t1, s2, t2, true);
	}
	
	public boolean detect(AbstractShape s1, Transform2d t1, AbstractShape s2, Transform2d t2, boolean usemax){
		float x1 = t1.getTranslationX();
		float x2 = t2.getTranslationX();
		float y1 = t1.getTranslationY();
		float y2 = t2.getTranslationY();
		// Each shape is treated as a circle of radius maxdistance around its translation. Example:
		// max distances 3 and 2 give 5, and translations (0,0) and (4,4) pass the per-axis check
		// (4 ≤ 5) but fail the exact distance (about 5.66 > 5), so the method returns false.
		if(usemax){
			float maxdis = s1.getMaxdistance() + s2.getMaxdistance();
			float gapx = x2 - x1;
			float gapy = y2 - y1;
			// A cheap per-axis test rejects most far pairs before the square root is taken.
			if(Math.abs(gapy) > maxdis || Math.abs(gapx) > maxdis){
				return false;
			}
			float dis = FloatMath.sqrt(gapx * gapx + gapy * gapy );
			if(dis > maxdis){
				return false;
			}
		}
		
		// After this swap, a mixed pair always has the composite Shape in s2, with the transforms
		// swapped to match. That lets the branch below handle only that one ordering.
		if(s2.getType() != IShape.Type.Shape){
			if(s1.getType() == IShape.Type.Shape){
				AbstractShape s_ = s1;
				s1 = s2;
				s2 = s_;
				Transform2d t_ = t1;
				t1 = t2;
				t2 = t_;
			}
		}
		
		// Both shapes are composites: every polygon of the first is tested against every polygon
		// of the second.
		if(s1.getType() == IShape.Type.Shape ){
			Shape s1shapes = (Shape) s1;
			Shape s2shapes = (Shape) s2;
			Polygon[] polygons1 = s1shapes.getPolygons();
			Polygon[] polygons2 = s2shapes.getPolygons();
			boolean overlap = false;
			int length1 = polygons1.length;
			int length2 = polygons2.length;
			for(int i = 0; i < length1; ++i){
				for(int j = 0; j < length2; ++j){
					overlap = gjkArithmetic.detect(polygons1[i], t1, polygons2[j], t2);
					if(overlap){
						return true;
					}
				}
			}
			return false;
			
		} else if(s2.getType() == IShape.Type.Shape){
			Shape s2shapes = (Shape) s2;
			Polygon[] polygons = s2shapes.getPolygons();
			boolean overlap = false;
			int length = polygons.length;
			for(int i = 0; i < length; ++i){
				overlap = gjkArithmetic.detect(s1, t1, polygons[i], t2);
				if(overlap){
					return true;
				}
			}
			return false;
		}
		return gjkArithmetic.detect(s1, t1, s2, t2);
	}
}
