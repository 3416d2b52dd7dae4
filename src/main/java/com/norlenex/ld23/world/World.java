/*
 * Keeps the map as three flat grids (elevation, age and entity code) indexed y*WIDTH + x, and lets
 * brush strokes raise or lower the ground. Generation tweens 400 brush points across the map, and
 * while generating, update only stamps them. The final tween's completion ends that phase and
 * places humans. After that, update ages the cells about once a second, grows trees on old
 * mountain cells, tracks the land share and rebuilds the texture when a setter has marked the
 * grids dirty.
 */
package com.norlenex.ld23.world;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.norlenex.ld23.LD23;
import com.norlenex.ld23.life.Beast;
import com.norlenex.ld23.life.Human;
import com.norlenex.ld23.life.Tree;
import com.norlenex.ld23.tweening.DrawVectorAccessor;

public class World {

	
	public static int WIDTH = 200;
	public static int HEIGHT = 125;
	
	public static float MAX_HEIGHT = 1f;
	public static float MIN_HEIGHT = 0f;
	
	public static float MAX_AGE = 1f;
	public static float MIN_AGE = 0f;
	
	public static int MAX_BRUSH_SIZE = 30;
	
	public static final int BUTTON_BUILD = 0;
	public static final int BUTTON_TEAR = 1;
	
	private static final int GRASS = 128;
	private static final int TREE = 255;
	
	
	public LD23 main;
	
	public float[] elevation;
	public float[] age;
	public int[] entity;
	
	public float waterLevel = 0.5f;
	public float mountainLevel = 0.9f;
	
	/**
	 * Starts at 10 cells for the 200-wide map; setBrushSize keeps it even and at most
	 * MAX_BRUSH_SIZE.
	 */
	public int brushSize = World.WIDTH/20;
	public int baseBrushSize = World.WIDTH/20;
	/**
	 * Brush weights use a row stride of MAX_BRUSH_SIZE, so any size up to the maximum fits in the
	 * same array.
	 */
	public float[] brush;
	
	public boolean dirty = true;
	
	public WorldTexture tex;
	
	public float percentage;
	/**
	 * Zero until init raises it to 22; build strokes are refused once land is within 1.5 points of
	 * it.
	 */
	public float percentageLimit = 0;
	
	float ageUpdateFreq = 1f;
	float nextAgeUpdate = 0f;
	
	public boolean generating;
	Array<DrawVector> genVectors;
	
	public World( LD23 main ) {
		this.main = main;
		elevation = new float[WIDTH*HEIGHT];
		age = new float[WIDTH*HEIGHT];
		entity = new int[WIDTH*HEIGHT];
		
		tex = new WorldTexture( this );
		
		// To save it from creating these every touch..
		brush = new float[ MAX_BRUSH_SIZE*MAX_BRUSH_SIZE ];
		setBrushSize( baseBrushSize );
	}
	
	public void init() {
		generateWorld();
		// Set after generateWorld has only started the tweens; the generating flag lets those
		// strokes ignore the limit.
		percentageLimit = 22;
	}
	
	public boolean isWater( int x, int y ) {
		if( getElevation( x, y ) <= waterLevel) return true;
		return false;
	}
	
	public boolean isMountain( int x, int y ) {
		if( getElevation( x, y ) >= mountainLevel ) return true;
		return false;
	}
	
	public boolean isLand( int x, int y ) {
		float elev = getElevation( x, y);
		if( elev > waterLevel && elev < mountainLevel ) return true;
		return false;
	}
	
	public boolean isWater( Vector2 pos ) {
		return isWater( (int)pos.x, (int)pos.y );
	}
	
	public boolean isMountain( Vector2 pos ) {
		return isMountain( (int)pos.x, (int)pos.y );
	}
	
	public boolean isLand( Vector2 pos ) {
		return isLand( (int)pos.x, (int)pos.y );
	}
	
	public boolean isInside( Vector2 pos ) {
		if( pos.x < 0 || pos.x >= WIDTH || pos.y < 0 || pos.y >= HEIGHT ) return false;
		return true;
	}
	
	public float getElevation( int x, int y ) {
		// Off-grid reads return 0, so outside cells count as water and never as land.
		if( x < 0 || y < 0 || x >= WIDTH || y >= HEIGHT ) return 0f;
		return elevation[y*WIDTH + x];
	}
	
	public float getAge( int x, int y ) {
		if( x < 0 || y < 0 || x >= WIDTH || y >= HEIGHT ) return 0f;
		return age[y*WIDTH + x];
	}
	
	public int getEntity( int x, int y ) {
		if( x < 0 || y < 0 || x >= WIDTH || y >= HEIGHT ) return 0;
		return entity[y*WIDTH + x];
	}
	
	public void setElevation( int x, int y, float val ) {
		if( x < 0 || y < 0 || x >= WIDTH || y >= HEIGHT ) return;
		elevation[y*WIDTH + x] = val;
		dirty = true;
	}
	
	public void setAge( int x, int y, float val ) {
		if( x < 0 || y < 0 || x >= WIDTH || y >= HEIGHT ) return;
		age[y*WIDTH + x] = val;
		dirty = true;
	}
	
	public void setEntity( int x, int y, int val ) {
		if( x < 0 || y < 0 || x >= WIDTH || y >= HEIGHT ) return;
		entity[y*WIDTH + x] = val;
		dirty = true;
	}
	
	public void updateElevation( int x, int y, float val ) {
		if( x < 0 || y < 0 || x >= WIDTH || y >= HEIGHT ) return;
		elevation[y*WIDTH + x] += val;
		elevation[y*WIDTH + x] = Math.min(elevation[y*WIDTH + x], MAX_HEIGHT );
		elevation[y*WIDTH + x] = Math.max(elevation[y*WIDTH + x], MIN_HEIGHT );
		dirty = true;
	}
	
	public void updateAge( int x, int y, float val ) {
		if( x < 0 || y < 0 || x >= WIDTH || y >= HEIGHT ) return;
		age[y*WIDTH + x] += val;
		age[y*WIDTH + x] = Math.min(age[y*WIDTH + x], MAX_AGE );
		age[y*WIDTH + x] = Math.max(age[y*WIDTH + x], MIN_AGE );
		dirty = true;
	}
	
	public void generateWorld2() {
		int offset = WIDTH/10;
		for( int i = WIDTH/2 - offset; i < WIDTH/2 + offset; i++ ) {
			for( int j = HEIGHT/2 - offset; j < HEIGHT/2 + offset; j++ ) {
				setElevation( i, j, MathUtils.random( 1f ) );
			}
		}
	}
	
	public void generateWorld() {
		generating = true;
		
		int count = 400;
		genVectors = new Array<DrawVector>(true, count );
		for( int i = 0; i < count; i++ ) {
			DrawVector start = new DrawVector( this );
			DrawVector end = new DrawVector( this );
			
			float minFactor = MathUtils.random( 0.1f, 0.2f );
			float maxFactor = 1f - minFactor;
			
			// Picks a point inside the middle band of the map and shifts it to centre-based
			// coordinates; for example, minFactor 0.1 gives x in -80..80 and y in about
			// -49.5..50.5.
			start.x = MathUtils.random( WIDTH*minFactor, WIDTH*maxFactor ) - WIDTH/2;
			start.y = MathUtils.random( HEIGHT*minFactor, HEIGHT*maxFactor ) - HEIGHT/2;
			
			end.x = MathUtils.random( WIDTH*minFactor, WIDTH*maxFactor ) - WIDTH/2;
			end.y = MathUtils.random( HEIGHT*minFactor, HEIGHT*maxFactor ) - HEIGHT/2;
			
			// Each start point glides to its end over 0.3 s on the main tween manager, stamping
			// terrain along the way through update.
			Tween tw = Tween.to( start, DrawVectorAccessor.TWEEN_XY, 0.3f ).target( end.x, end.y ).start( main.tweens );
			genVectors.add( start );
			
			// The last tween finishing ends the generation phase
			if( i == count -1) {
				tw.setCallbackTriggers( TweenCallback.COMPLETE );
				tw.setCallback( new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if( type == TweenCallback.COMPLETE ) {
							generating = false;
							populate();
						}
					}
				});
			}
		}
	}
	
	/**
	 * Retries random cells until five land cells are found; a pick on WIDTH or HEIGHT falls off
	 * the grid, reads as elevation 0 and is rejected.
	 */
	public void populate() {
		int count = 0;
		while(true) {
			int randx = MathUtils.random(0, World.WIDTH);
			int randy = MathUtils.random(0, World.HEIGHT);
			
			if( isLand( randx, randy ) ) {
				Human h = new Human( main );
				h.position.set( randx, randy );
				main.entities.add( h );
				main.humans.add( h );
				count++;
			}
			if( count >= 5 ) return;
		}
	}
	
	public void spawnBeast() {
		boolean added = false;
		while(!added) {
			int randx = MathUtils.random(0, World.WIDTH);
			int randy = MathUtils.random(0, World.HEIGHT);
			
			if( isWater( randx, randy ) ) {
				Beast b = new Beast( main );
				b.position.set( randx, randy );
				main.entities.add( b );
				main.beasts.add( b );
				added = true;
			}
		}
	}
	
	public void reset() {
		// Set values back to start state
		for (int i = 0; i < WIDTH; i++) {
			for (int j = 0; j < HEIGHT; j++) {
				setElevation( i, j, MIN_HEIGHT );
				setAge( i, j, MIN_AGE );
				setEntity( i, j, 0 );
			}	
		}
		setBrushSize(baseBrushSize);
	}
	
	public void update( float delta ) {
		// During generation the terrain changes only through the moving brush points; ageing and
		// the texture refresh wait until it ends.
		if( generating ) {
			for(int i = 0; i < genVectors.size; i++ ) {
				genVectors.get(i).update( delta );
			}
			return;
		}
		
		nextAgeUpdate += delta;
		
		// Ageing uses the whole elapsed time; for example, 1.02 s adds 0.051 to every cell.
		if( nextAgeUpdate > ageUpdateFreq ) {
			updateAge( nextAgeUpdate );
			nextAgeUpdate = 0f;
		}
		refreshTex();
	}
	
	private void updateAge( float delta ) {
		float sum = 0f;
		for( int x = 0; x < WIDTH; x++ ) {
			for( int y = 0; y < HEIGHT; y++ ) {
				// At delta/20 per pass, a fresh cell needs roughly ten one-second passes to pass
				// 0.5.
				updateAge( x, y, delta/20f );
				
				// Make Trees grow on mountains, so random age > 0.5
				float age = getAge(x, y);
				if( age > 0.5f && isMountain( x, y ) ) {
					// Existing trees are skipped; other old mountain cells become grass before the
					// tree roll.
					if( getEntity(x, y) != TREE ) {
						setEntity( x, y, GRASS );
						trySpawningTree( x, y );
					}
				}
				if( !isWater(x, y) ) sum++;
			}
		}
		// Share of non-water cells as a percent of all 25000, compared against percentageLimit
		// when building.
		percentage = sum / (World.WIDTH*World.HEIGHT) * 100f;
	}

	private void trySpawningTree(int x, int y) {
		if( MathUtils.random( 1, 1000 ) == 57 ) {
			setEntity(  x, y, TREE );
			Tree tree = new Tree( main, x, y );
			main.entities.add( tree );
		}
	}
	
	public void refreshTex() {
		if( dirty ) {
			tex.refresh();
		}
		
		dirty = false;
	}
	
	public void touched(float xx, float yy, int button) {
		touched(xx, yy, button, brushSize, 0.5f );
	}
	
	public void touched(float xx, float yy, int button, int brSize, float brStrenght) {
		// Brush offsets are shifted by midp so the brush centre lands on the touched cell; size 10
		// gives midp 4.
		int midp = brSize/2 - 1;
		
		// Input is centred on the map middle; adding half the size turns it into grid indices, so
		// (0,0) becomes (100,62).
		int x = (int) xx + (WIDTH/2); 
		int y = (int) yy + (HEIGHT/2);
		
		// Elevation change per stroke is at most a tenth of the strength; for example, 0.5 gives
		// 0.05 at the brush centre.
		float factor = 0.1f * brStrenght;
		
		switch( button ) {
			case BUTTON_BUILD:
				// Outside generation, raising stops once land reaches the limit minus 1.5, which
				// is 20.5% with the limit of 22.
				if( !generating && percentage >= percentageLimit-1.5f ) return;
				
				for( int i = 0; i < brSize; i++ ) {
					for( int j = 0; j < brSize; j++ ) {
						float brval = brush[ j*MAX_BRUSH_SIZE + i ];
						updateElevation( ( x + i - midp ), ( y + j - midp ), brval * factor );
						// Touched ground loses age by the brush weight, clamped at 0, and cells
						// weighted above 0.4 lose their entity.
						updateAge( ( x + i - midp ), ( y + j - midp ), -brval );
						setEntity( ( x + i - midp ), ( y + j - midp ), brval > 0.4f ? 0 : getEntity( ( x + i - midp ), ( y + j - midp ) )  );
					}
				}
				break;
			
			case BUTTON_TEAR:
				for( int i = 0; i < brSize; i++ ) {
					for( int j = 0; j < brSize; j++ ) {
						float brval = brush[ j*MAX_BRUSH_SIZE + i ];
						// Tearing lowers the ground by the same weights and resets age and
						// entities the same way, with no land limit.
						updateElevation( ( x + i - midp ), ( y + j - midp ), -brval*factor );
						updateAge( ( x + i - midp ), ( y + j - midp ), -brval );
						setEntity( ( x + i - midp ), ( y + j - midp ), brval > 0.4f ? 0 : getEntity( ( x + i - midp ), ( y + j - midp ) )  );
					}
				}
				break;
		}
	}
	
	public void setBrushSize( int size ) {
		// Odd sizes round up to even, and all sizes are capped at 30; for example, 29 becomes 30
		// and 31 stays 30.
		if( size % 2 != 0 ) size = Math.min( MAX_BRUSH_SIZE, size + 1 );
		else size = Math.min( MAX_BRUSH_SIZE, size );
		brushSize = size;
		int midp = size/2 - 1;
		
		// Diagonal distance from the centre to the corner cell, so weights reach 0 there; size 10
		// gives midp 4 and maxDist about 5.66.
		float maxDist = midp*1.414213f;
		
		Vector2 tmp = new Vector2(0,0);
		Vector2 mid = new Vector2( midp, midp );
		
		// Brush strength falls off linearly with distance from the centre
		for( int x = 0; x < size; x++ ) {
			for( int y = 0; y < size; y++ ) {
				tmp.x = x;
				tmp.y = y;
				brush[ y*MAX_BRUSH_SIZE+x ] = Math.max( 1f - mid.dst(tmp)/maxDist, 0f );
			}
		}
	}
}
