/*
 * Decodes the egg treasure images once, scaling each to a shared width, and decodes the wall
 * texture once. It then maps a maze number to one image of each kind. init must run before
 * treasureForMaze or wallsForMaze, because they index the static arrays that init fills.
 */
package com.ralnozo.easteregg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageCache {
	private static Bitmap[] treasures; 
	private static Bitmap[] brickWalls; 

	public static void init(Resources res, int jewelWidth) {
		
		int[] jewelFiles = { R.drawable.egg1, R.drawable.egg10, R.drawable.egg11, R.drawable.egg13, R.drawable.egg14, R.drawable.egg15, R.drawable.egg16, R.drawable.egg17, R.drawable.egg19,
				R.drawable.egg2, R.drawable.egg20, R.drawable.egg21, R.drawable.egg22, R.drawable.egg23, R.drawable.egg24, R.drawable.egg3, R.drawable.egg4, R.drawable.egg5, R.drawable.egg6, R.drawable.egg7, R.drawable.egg8, R.drawable.egg9 };
		treasures = new Bitmap[jewelFiles.length];
		for (int i = 0; i < jewelFiles.length; i ++ ) {
			Bitmap tmp = BitmapFactory.decodeResource(res, jewelFiles[i]);
			// Height keeps the image's aspect ratio: a 100x150 image with jewelWidth 40 gives a
			// ratio of 1.5 and a height of 60.
			float jewelRatio = (float)tmp.getHeight() / tmp.getWidth();
			int jewelHeight = (int)(jewelWidth * jewelRatio);
			treasures[i] = Bitmap.createScaledBitmap(tmp, jewelWidth, jewelHeight, true);
		}
		
		int[] brickFiles = { R.drawable.dirt_texture };
		brickWalls = new Bitmap[brickFiles.length];
		for (int i = 0; i < brickFiles.length; i ++) {
			brickWalls[i] = BitmapFactory.decodeResource(res, brickFiles[i]);
		}
	}
	
	public static Bitmap treasureForMaze(int mazeNumber) {
		// Maze numbers wrap over the 22 eggs, so maze 22 reuses the first egg.
		int treasureIndex = mazeNumber % treasures.length;
		return treasures[treasureIndex];
	}
	
	public static Bitmap wallsForMaze(int mazeNumber) {
		// Each run of four consecutive mazes shares one texture; with a single texture every index
		// is 0, for example maze 9 gives 9/4=2 and 2%1=0.
		int index = (mazeNumber / 4) % brickWalls.length;
		return brickWalls[index];
	}
}
