/*
 * Models the scrolling bubble grid of 14 rows by 16 columns, 224 cells indexed row * 16 + col.
 * Occupancy and tile types live in the shared BubbleBoard, and the tiles array holds one sprite
 * per placed cell. Geometry set in the constructor converts cells to screen-centred coordinates
 * and back, which checkCollision uses to test a shot against occupied cells. Each update call
 * moves scrollOffset according to the pending timed effect, inserts a new top row once a full row
 * has scrolled in, then repositions sprites and moves falling pieces.
 */
package com.jalrorel.sdk.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayField {
	/**
	 * Static, so it scales the normal and slowed scroll speed of every play field at once.
	 */
	public static float speedScale = 1.0f;

	BubblesLevelData settings;
	ArcadeScreen listener;
	/**
	 * Read from getScreenHeight; cellWidth is areaWidth * 2 / 33, so 16 cells plus the half-cell
	 * row shift exactly span this width.
	 */
	private float areaWidth;
	private float baseSpeed;
	public float speedMultiplier;
	/**
	 * Uses the same indices as the board arrays; placeCell fills an entry and destroyCell sets it
	 * back to null.
	 */
	private GameSprite[] tiles;
	private BubbleBoard gridState;
	/**
	 * Number of placed tiles of each colour below 8, sized by getAvailableColors; pickColumnType
	 * and hasType read it.
	 */
	private int[] typeCounts;
	private float cellWidth;
	private float cellHalf;
	private float rowHeight;
	private float rowHalf;
	/**
	 * Grows as the field scrolls down; starting at rowHeight means the first update outside effect
	 * 20 inserts a row at once.
	 */
	private float scrollOffset;
	private float leftOffset;
	/**
	 * TimedTask pieces dropped by destroyCell in mode 1; finishedItems collects the ones to drop
	 * so the list is not changed while it is being iterated.
	 */
	private List fallingItems;
	private List finishedItems;
	/**
	 * -1 for none; 20 scrolls back, 11 holds the scroll still and 10 slows it, each until
	 * stateEndTime passes.
	 */
	public int pendingEffect;
	public float targetY;
	public long stateEndTime;
	public boolean targetFound;
	public int targetIndex;
	/**
	 * Smallest y of any occupied tile, recomputed every frame; with no tiles it falls back to the
	 * centre of row 0 at rest.
	 */
	public float lowestY;
	public float scrollStep;
	/**
	 * Set when a colour count rises from 0 to 1 or falls back to 0; nothing in this class resets
	 * it.
	 */
	public boolean slotsChanged;

	public PlayField(BubbleBoard board, BubblesLevelData settings) {
		super();
		this.settings = settings;
		gridState = board;
		areaWidth = this.settings.getScreenHeight();
		baseSpeed = this.settings.getSpeedFactor();
		// Indexed by the start level and used only by the slowed scroll of effect 10.
		speedMultiplier = GameTables.sizeFactorsB[GameMain.instance.startLevel];
		tiles = new GameSprite[224];
		cellWidth = areaWidth * 2.0f / 33.0f;
		cellHalf = cellWidth / 2.0f;
		// Fits 14 rows into the screen height minus 85; a screen height of 785 would give rows 50
		// units high.
		rowHeight = (Config.screenHeight - 85.0f) / 14.0f * 1.0f;
		rowHalf = rowHeight / 2.0f;
		scrollOffset = rowHeight;
		leftOffset = (Config.screenWidth - areaWidth) / 2.0f;
		lowestY = Config.halfHeight - rowHalf;
		pendingEffect = -1;
		typeCounts = new int[this.settings.getAvailableColors()];
		fallingItems = new ArrayList();
		finishedItems = new ArrayList();
	}

	public float getRowHeight() {
		return rowHeight;
	}

	protected int rowAt(float atY) {
		// Rows count downward from the grid's top edge. With halfHeight 400, rowHeight 50 and
		// scrollOffset 50, y 380 gives row 0 and y 320 gives row 1; the cast truncates toward
		// zero, so a point up to one row above the edge also gives row 0.
		float relativeY = Config.halfHeight + rowHeight - scrollOffset - atY;
		int row = (int) (relativeY / rowHeight);
		return row;
	}

	protected int cellAt(float atX, float atY) {
		float relY = Config.halfHeight + rowHeight - scrollOffset - atY;
		int rowIndex = (int) (relY / rowHeight);
		if (rowIndex >= 0 && rowIndex < 14) {
			// Rows flagged in rowOffset start at leftOffset, and the others are shifted right by
			// half a cell; getCellX uses the same rule.
			float shift = gridState.rowOffset[rowIndex] ? leftOffset : leftOffset + cellHalf;
			float relX = Config.halfWidth - shift + atX;
			int col = (int) (relX / cellWidth);
			if (col >= 0 && col < 16) {
				return col + rowIndex * 16;
			}
		}
		return -1;
	}

	/**
	 * Like cellAt, but an x past either side is clamped to column 0 or 15, and an occupied cell
	 * gives -1, so only an empty in-grid index is returned.
	 */
	protected int cellAtPoint(Point2D hitPoint) {
		float relY = Config.halfHeight + rowHeight - scrollOffset - hitPoint.getY();
		int rowIndex = (int) (relY / rowHeight);
		int result;
		if (rowIndex >= 0 && rowIndex < 14) {
			float shift = gridState.rowOffset[rowIndex] ? leftOffset : leftOffset + cellHalf;
			float relX = Config.halfWidth - shift + hitPoint.getX();
			int col = (int) (relX / cellWidth);
			if (col < 0) {
				col = 0;
			} else if (col >= 16) {
				col = 15;
			}
			result = col + rowIndex * 16;
		} else {
			result = -1;
		}
		if (result != -1 && gridState.occupied[result]) {
			result = -1;
		}
		return result;
	}

	/**
	 * out needs at least 7 slots: slots 0 to 5 take the neighbours the circle touches and slot 6
	 * the centre cell. Slots not touched keep their old values, so the caller must preset them.
	 */
	protected void collectNeighbours(float ox, float oy, float radius, int[] out) {
		int centerCell = cellAt(ox, oy);
		int[] nbrs = new int[6];
		gridState.getNeighbors(centerCell, nbrs);
		for (int i = 0; i < 6; i++) {
			if (gridState.areNeighbors(centerCell, nbrs[i])) {
				if (gridState.occupied[nbrs[i]] && isCellHit(nbrs[i], ox, oy, radius)) {
					out[i] = nbrs[i];
				}
			}
		}
		if (gridState.isValidIndex(centerCell)) {
			if (gridState.occupied[centerCell]) {
				if (isCellHit(centerCell, ox, oy, radius)) {
					out[6] = centerCell;
				}
			}
		}
	}

	public void releaseCell(int idx) {
		if (gridState.occupied[idx]) {
			tiles[idx].setPosition(getCellX(idx), getCellY(idx));
		}
		// Snaps the sprite back onto its cell first, then has the board flag connections starting
		// from this cell.
		gridState.flagConnected(idx, idx);
	}

	public void destroyCell(int idx, int mode) {
		if (gridState.occupied[idx]) {
			// The sprite stays in tiles[idx] until the end, because its type and position are read
			// after unregister.
			int animType = tiles[idx].getAnimType();
			if (animType < 8) {
				typeCounts[animType]--;
				if (typeCounts[animType] == 0) {
					slotsChanged = true;
				}
			}
			tiles[idx].unregister();
			// Mode 1 drops a copy of a colour tile or of type 22, mirrored when it is on the left
			// half; mode 0 bursts it into particles; any other mode just removes it.
			if (mode == 1 && (animType < 8 || animType == 22)) {
				TimedTask item = new TimedTask();
				item.setAnimType(animType);
				float posX = tiles[idx].x;
				float posY = tiles[idx].y;
				item.setPosition(posX, posY);
				if (posX < 0.0f) {
					item.getModel().setScale(-1.0f, 1.0f, 1.0f);
				}
				if (animType != 22) {
					item.setFrame(SpriteTypes.forBall(tiles[idx].getAnimType()), 3, 0);
				} else {
					item.setFrame(SpriteTypes.forBall(tiles[idx].getAnimType()), 0, 0);
				}
				fallingItems.add(item);
				ModelCache.sceneRenderer.add(item.getModel());
			}
			if (mode == 0) {
				if (animType < 8) {
					ParticlePool.spawn(1, tiles[idx].getAnimType(), tiles[idx].x, tiles[idx].y, cellHalf);
				} else if (animType == 22) {
					ParticlePool.spawn(2, 3, tiles[idx].x, tiles[idx].y, cellHalf);
					SoundManager.playEffect("brulik.ogg");
				}
			}
			tiles[idx] = null;
		}
	}

	/**
	 * row -1 adds no ring; values 14 to 19 and 21 get ring colour 6 and any other value gets the
	 * tile's colour; the value also sets the layer and the bonus animation.
	 */
	public void placeCell(int idx, int animType, int row) {
		GameSprite sprite = new GameSprite();
		sprite.setAnimType(animType);
		sprite.setFrame(SpriteTypes.forBall(animType), 5, 0);
		tiles[idx] = sprite;
		ModelCache.sceneRenderer.add(tiles[idx].getModel());
		if (row != -1) {
			RotatingSprite ring = new RotatingSprite(3);
			switch (row) {
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 21:
				ring.setColorIndex(6);
				break;
			default:
				ring.setColorIndex(animType);
				break;
			}
			sprite.attachSprite(ring);
			sprite.setLayer(row);
			sprite.setAnimation(SpriteTypes.forBonusTile(row), 0, 0);
			ModelCache.sceneRenderer.add(ring);
		}
		if (animType < 8) {
			typeCounts[animType]++;
			if (typeCounts[animType] == 1) {
				slotsChanged = true;
			}
		}
	}

	public void setListener(ArcadeScreen screen) {
		listener = screen;
	}

	// Tests a shot at (ox, oy) with the given radius against the board; a touched special tile (type 22)
	// is recorded in targetFound and targetIndex.
	public boolean checkCollision(float ox, float oy, float radius) {
		boolean hit = false;
		targetFound = false;
		int cell = cellAt(ox, oy);
		if (cell != -1) {
			float cellX = getCellX(cell);
			// These two flags tell which quarter of the cell the shot is in and so pick the
			// neighbour pair it may touch: 3 and 5 below-right, 2 and 4 below-left, 1 and 3
			// above-right, 0 and 2 above-left.
			boolean pointBelow = getCellY(cell) - oy > 0.0f;
			boolean pointLeft = cellX - ox > 0.0f;
			boolean occupied = gridState.occupied[cell];
			int[] nbrs = new int[6];
			gridState.getNeighbors(cell, nbrs);
			if (occupied && gridState.tileTypes[cell] == 22) {
				hit = true;
				targetFound = true;
				targetIndex = cell;
			}
			// An occupied cell counts as hit at once when either neighbour on the shot's side is
			// off the grid or occupied; only when both are open does it need the distance test
			// below.
			if (!hit && pointBelow && !pointLeft && occupied && (!gridState.areNeighbors(cell, nbrs[3]) || gridState.occupied[nbrs[3]] || !gridState.areNeighbors(cell, nbrs[5]) || gridState.occupied[nbrs[5]])) {
				hit = true;
				if (gridState.areNeighbors(cell, nbrs[3]) && gridState.occupied[nbrs[3]] && gridState.tileTypes[nbrs[3]] == 22 && isCellHit(nbrs[3], ox, oy, radius)) {
					targetFound = true;
					targetIndex = nbrs[3];
				}
				if (gridState.areNeighbors(cell, nbrs[5]) && gridState.occupied[nbrs[5]] && gridState.tileTypes[nbrs[5]] == 22 && isCellHit(nbrs[5], ox, oy, radius)) {
					targetFound = true;
					targetIndex = nbrs[5];
				}
			}
			if (!hit && pointBelow && pointLeft && occupied && (!gridState.areNeighbors(cell, nbrs[2]) || gridState.occupied[nbrs[2]] || !gridState.areNeighbors(cell, nbrs[4]) || gridState.occupied[nbrs[4]])) {
				hit = true;
				if (gridState.areNeighbors(cell, nbrs[2]) && gridState.occupied[nbrs[2]] && gridState.tileTypes[nbrs[2]] == 22 && isCellHit(nbrs[2], ox, oy, radius)) {
					targetFound = true;
					targetIndex = nbrs[2];
				}
				if (gridState.areNeighbors(cell, nbrs[4]) && gridState.occupied[nbrs[4]] && gridState.tileTypes[nbrs[4]] == 22 && isCellHit(nbrs[4], ox, oy, radius)) {
					targetFound = true;
					targetIndex = nbrs[4];
				}
			}
			if (!hit && !pointBelow && !pointLeft && occupied && (!gridState.areNeighbors(cell, nbrs[3]) || gridState.occupied[nbrs[3]] || !gridState.areNeighbors(cell, nbrs[1]) || gridState.occupied[nbrs[1]])) {
				hit = true;
				if (gridState.areNeighbors(cell, nbrs[3]) && gridState.occupied[nbrs[3]] && gridState.tileTypes[nbrs[3]] == 22 && isCellHit(nbrs[3], ox, oy, radius)) {
					targetFound = true;
					targetIndex = nbrs[3];
				}
				if (gridState.areNeighbors(cell, nbrs[1]) && gridState.occupied[nbrs[1]] && gridState.tileTypes[nbrs[1]] == 22 && isCellHit(nbrs[1], ox, oy, radius)) {
					targetFound = true;
					targetIndex = nbrs[1];
				}
			}
			if (!hit && !pointBelow && pointLeft && occupied && (!gridState.areNeighbors(cell, nbrs[2]) || gridState.occupied[nbrs[2]] || !gridState.areNeighbors(cell, nbrs[0]) || gridState.occupied[nbrs[0]])) {
				hit = true;
				if (gridState.areNeighbors(cell, nbrs[2]) && gridState.occupied[nbrs[2]] && gridState.tileTypes[nbrs[2]] == 22 && isCellHit(nbrs[2], ox, oy, radius)) {
					targetFound = true;
					targetIndex = nbrs[2];
				}
				if (gridState.areNeighbors(cell, nbrs[0]) && gridState.occupied[nbrs[0]] && gridState.tileTypes[nbrs[0]] == 22 && isCellHit(nbrs[0], ox, oy, radius)) {
					targetFound = true;
					targetIndex = nbrs[0];
				}
			}
			// An occupied cell with both side neighbours open is hit only when the circles
			// overlap.
			if (!hit && occupied) {
				hit = isCellHit(cell, ox, oy, radius);
			}
			// In an empty cell the shot hits only by overlapping an occupied neighbour on its
			// side; when both neighbours are type 22, the second one checked becomes the target.
			if (!hit && pointBelow && !pointLeft && !occupied) {
				boolean firstHit = gridState.areNeighbors(cell, nbrs[3]) && gridState.occupied[nbrs[3]] && isCellHit(nbrs[3], ox, oy, radius);
				boolean secondHit = gridState.areNeighbors(cell, nbrs[5]) && gridState.occupied[nbrs[5]] && isCellHit(nbrs[5], ox, oy, radius);
				hit = firstHit || secondHit;
				if (firstHit && gridState.tileTypes[nbrs[3]] == 22) {
					targetFound = true;
					targetIndex = nbrs[3];
				}
				if (secondHit && gridState.tileTypes[nbrs[5]] == 22) {
					targetFound = true;
					targetIndex = nbrs[5];
				}
			}
			if (!hit && pointBelow && pointLeft && !occupied) {
				boolean firstHit = gridState.areNeighbors(cell, nbrs[2]) && gridState.occupied[nbrs[2]] && isCellHit(nbrs[2], ox, oy, radius);
				boolean secondHit = gridState.areNeighbors(cell, nbrs[4]) && gridState.occupied[nbrs[4]] && isCellHit(nbrs[4], ox, oy, radius);
				hit = firstHit || secondHit;
				if (firstHit && gridState.tileTypes[nbrs[2]] == 22) {
					targetFound = true;
					targetIndex = nbrs[2];
				}
				if (secondHit && gridState.tileTypes[nbrs[4]] == 22) {
					targetFound = true;
					targetIndex = nbrs[4];
				}
			}
			if (!hit && !pointBelow && !pointLeft && !occupied) {
				boolean firstHit = gridState.areNeighbors(cell, nbrs[1]) && gridState.occupied[nbrs[1]] && isCellHit(nbrs[1], ox, oy, radius);
				boolean secondHit = gridState.areNeighbors(cell, nbrs[3]) && gridState.occupied[nbrs[3]] && isCellHit(nbrs[3], ox, oy, radius);
				hit = firstHit || secondHit;
				if (firstHit && gridState.tileTypes[nbrs[1]] == 22) {
					targetFound = true;
					targetIndex = nbrs[1];
				}
				if (secondHit && gridState.tileTypes[nbrs[3]] == 22) {
					targetFound = true;
					targetIndex = nbrs[3];
				}
			}
			if (!hit && !pointBelow && pointLeft && !occupied) {
				boolean firstHit = gridState.areNeighbors(cell, nbrs[0]) && gridState.occupied[nbrs[0]] && isCellHit(nbrs[0], ox, oy, radius);
				boolean secondHit = gridState.areNeighbors(cell, nbrs[2]) && gridState.occupied[nbrs[2]] && isCellHit(nbrs[2], ox, oy, radius);
				hit = firstHit || secondHit;
				if (firstHit && gridState.tileTypes[nbrs[0]] == 22) {
					targetFound = true;
					targetIndex = nbrs[0];
				}
				if (secondHit && gridState.tileTypes[nbrs[2]] == 22) {
					targetFound = true;
					targetIndex = nbrs[2];
				}
			}
		} else {
			// Outside the grid columns: check the edge cell of the row next to the point
			int rowIndex = (int) ((Config.halfHeight + rowHeight - scrollOffset - oy) / rowHeight);
			if (rowIndex >= 0 && rowIndex < 14) {
				float shift = gridState.rowOffset[rowIndex] ? leftOffset : leftOffset + cellHalf;
				int col = (int) ((Config.halfWidth - shift + ox) / cellWidth);
				int edgeCell = -1;
				if (col < 0) {
					edgeCell = rowIndex * 16;
				}
				// Only a column of exactly 16 maps to the right edge cell; a point further out
				// leaves edgeCell at -1 and gives no hit.
				if (col == 16) {
					edgeCell = rowIndex * 16 + 15;
				}
				if (gridState.isValidIndex(edgeCell) && gridState.occupied[edgeCell]) {
					hit = true;
					if (gridState.tileTypes[edgeCell] == 22) {
						targetFound = true;
						targetIndex = edgeCell;
					}
				}
			}
		}
		return hit;
	}

	private float distanceToCell(int idx, float ox, float oy) {
		float cellX = getCellX(idx);
		float cellY = getCellY(idx);
		float dx = cellX - ox;
		float dy = cellY - oy;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Treats each tile as a circle of radius cellHalf; touching exactly at the sum of the radii is
	 * not a hit.
	 */
	protected boolean isCellHit(int idx, float ox, float oy, float radius) {
		float dist = distanceToCell(idx, ox, oy);
		return cellHalf + radius > dist;
	}

	public float getCellWidth() {
		return cellWidth;
	}

	/**
	 * With cellWidth 20, leftOffset 75 and halfWidth 240, column 0 of an offset row has x = 75 +
	 * 10 - 240 = -155, and cellAt maps it back to column 0; rows without the offset add another
	 * 10.
	 */
	public float getCellX(int idx) {
		int row = idx / 16;
		int col = idx % 16;
		float x = leftOffset + col * cellWidth + cellHalf - Config.halfWidth;
		if (!gridState.rowOffset[row]) {
			x += cellHalf;
		}
		return x;
	}

	protected void applyEffect(int idx, int playerCount, int mode) {
		if (gridState.occupied[idx]) {
			tiles[idx].setRow(mode);
		}
		switch (mode) {
		case 5:
			long now = FrameTimer.getGameTime();
			// Staggers the move by 150 time units for each count above one: a count of 1 gets no
			// delay and 3 gets 300.
			long offset = 150 * (playerCount - 1);
			tiles[idx].setMoveDelay(now + offset);
			break;
		}
	}

	protected boolean isInside(float x, float y) {
		// All bounds are strict: below the grid's top edge, above the screen bottom and inside the
		// side margins.
		return y < Config.halfHeight + rowHeight - scrollOffset && y > -Config.halfHeight && x > leftOffset - Config.halfWidth && x < Config.halfWidth - leftOffset;
	}

	public float getCellY(int idx) {
		int row = idx / 16;
		// Row 0's centre is half a row below the top edge and each later row is one rowHeight
		// lower; with scrollOffset equal to rowHeight, row 0 sits at halfHeight - rowHalf.
		return Config.halfHeight + rowHeight - row * rowHeight - rowHalf - scrollOffset;
	}

	/**
	 * Returns true when advanceRow reports the board full; on that frame the per-frame sprite and
	 * item updates are skipped.
	 */
	public boolean update() {
		boolean fullCycle = false;
		updateScroll();
		if (pendingEffect == 20) {
			// Scrolling back takes scrollOffset below zero; each time it does, the rows shift up
			// and one rowHeight is added back. The effect ends when the board cannot shift or the
			// lowest tile rises above targetY.
			if (scrollOffset < 0.0f) {
				if (shiftRowsUp()) {
					scrollOffset += rowHeight;
				} else {
					pendingEffect = -1;
				}
			}
			if (targetY < lowestY) {
				pendingEffect = -1;
			}
		} else if (scrollOffset >= rowHeight) {
			scrollOffset -= rowHeight;
			fullCycle = advanceRow();
		}
		if (!fullCycle) {
			releaseSettled();
			updateLowestY();
			updateItems();
		}
		return fullCycle;
	}

	private void updateScroll() {
		long now = FrameTimer.getGameTime();
		if (pendingEffect == 20) {
			if (now > stateEndTime) {
				pendingEffect = -1;
			}
			scrollOffset -= scrollStep;
		} else if (pendingEffect == 11) {
			if (now > stateEndTime) {
				GameStats.addIdleTime(500L);
				pendingEffect = -1;
			}
		} else if (pendingEffect == 10) {
			if (now > stateEndTime) {
				pendingEffect = -1;
			}
			float visH = rowHeight + Config.halfHeight - rowHalf - lowestY;
			float totalH = rowHeight * 14.0f;
			// The fraction shrinks as lowestY drops: with only row 0 filled, visH is one row and
			// the fraction is about 13/14. The added 0.025 keeps the scroll moving even when the
			// stack is low. Effect 10 also applies speedMultiplier and runs at a quarter of the
			// rate.
			float step = (totalH - visH + 1.0f) / totalH * baseSpeed * speedMultiplier + 0.025f;
			scrollOffset += step * speedScale * 0.25f;
		} else {
			float visH = rowHeight + Config.halfHeight - rowHalf - lowestY;
			float totalH = rowHeight * 14.0f;
			float step = baseSpeed * ((totalH - visH + 1.0f) / totalH) + 0.025f;
			scrollOffset += step * speedScale;
		}
	}

	private boolean shiftRowsUp() {
		boolean shifted = false;
		if (gridState.advanceRows()) {
			// 208 is 13 rows: rows 1 to 13 move up one row to match the board's shift.
			System.arraycopy(tiles, 16, tiles, 0, 208);
			shifted = true;
		}
		return shifted;
	}

	private boolean advanceRow() {
		boolean full = false;
		if (gridState.advanceTurn()) {
			full = true;
		} else {
			spawnRow();
		}
		return full;
	}

	private void spawnRow() {
		// Moves rows 0 to 12 down one row, dropping the references in row 13, then builds sprites
		// for row 0 from the board row set by advanceTurn.
		System.arraycopy(tiles, 0, tiles, 16, 208);
		for (int i = 0; i < 16; i++) {
			placeCell(i, gridState.tileTypes[i], gridState.tileSpecials[i]);
		}
	}

	private void releaseSettled() {
		for (int i = 0; i < 224; i++) {
			// Clears a cell's animated flag once its sprite reports that it has finished
			// advancing.
			if (gridState.occupied[i] && gridState.animated[i] && tiles[i].tryAdvance()) {
				gridState.animated[i] = false;
			}
		}
	}

	private void updateLowestY() {
		lowestY = Config.halfHeight - rowHalf;
		for (int i = 0; i < 224; i++) {
			if (gridState.occupied[i]) {
				// Repositions every occupied sprite each frame so tiles follow scrollOffset; y
				// falls downward, so the minimum is the lowest tile.
				tiles[i].setPosition(getCellX(i), getCellY(i));
				if (lowestY > tiles[i].y) {
					lowestY = tiles[i].y;
				}
			}
		}
	}

	private void updateItems() {
		for (Iterator it = fallingItems.iterator(); it.hasNext();) {
			TimedTask item = (TimedTask) it.next();
			item.tryAdvance();
			item.update();
			// A piece is removed once it passes either side edge of the screen.
			if (Math.abs(item.x) > Config.halfWidth) {
				item.unregister();
				finishedItems.add(item);
			}
		}
		fallingItems.removeAll(finishedItems);
		finishedItems.clear();
	}

	protected int countActiveTypes() {
		int count = 0;
		int total = settings.getAvailableColors();
		for (int i = 0; i < total; i++) {
			if (typeCounts[i] > 0) {
				count++;
			}
		}
		return count;
	}

	protected boolean hasType(int idx) {
		return typeCounts[idx] > 0;
	}

	/**
	 * Picks evenly among the colours still on the board, or among all colours when none or all are
	 * present. With counts {2, 0, 5, 0} and a draw of 1, colour 0 uses up the draw and colour 2 is
	 * returned.
	 */
	protected int pickColumnType() {
		int active = countActiveTypes();
		int typeCount = settings.getAvailableColors();
		if (active == 0 || active == typeCount) {
			return MathUtil.randomInt(typeCount);
		}
		int remaining = MathUtil.randomInt(active);
		for (int i = 0; i < typeCount; i++) {
			if (typeCounts[i] > 0) {
				if (remaining == 0) {
					return i;
				}
				remaining--;
			}
		}
		return 0;
	}

	protected void startEffect(int effect) {
		switch (effect) {
		case 20:
			pendingEffect = 20;
			stateEndTime = FrameTimer.getGameTime() + 500;
			// Scrolls back half the gap between the lowest tile and the top within 500 time units.
			// With halfHeight 400, lowestY -100 and 20 per frame, distance is 250 over 25 frames,
			// giving a step of 10 and targetY 150.
			float distance = (Config.halfHeight - lowestY) / 2.0f;
			scrollStep = distance / (500L / FrameTimer.getAverageFrameTime());
			targetY = lowestY + distance;
			SoundManager.playEffect("back_tr.ogg");
			break;
		case 11:
			pendingEffect = 11;
			stateEndTime = FrameTimer.getGameTime() + 2000;
			SoundManager.playEffect("pause_tr.ogg");
			break;
		case 10:
			pendingEffect = 10;
			stateEndTime = FrameTimer.getGameTime() + 2500;
			SoundManager.playEffect("slow_tr.ogg");
			break;
		case 14:
			SoundManager.playEffect("rain_tr.ogg");
			break;
		case 15:
			SoundManager.playEffect("bomb_tr.ogg");
			break;
		case 18:
			SoundManager.playEffect("dbomb_tr.ogg");
			break;
		}
	}

	protected void advanceRows() {
		// The initial length is a percentage of the 14 rows, truncated: 50 gives 7 rows and 30
		// gives 4. Whether the board becomes full is ignored here.
		int rowsToAdvance = (int) (settings.getInitialLength() / 100.0f * 14.0f);
		for (int i = 0; i < rowsToAdvance; i++) {
			advanceRow();
		}
		updateLowestY();
	}

	/**
	 * Removes only the falling pieces and cancels any timed effect; the board tiles are left as
	 * they are.
	 */
	protected void clearAll() {
		for (Iterator it = fallingItems.iterator(); it.hasNext();) {
			((TimedTask) it.next()).unregister();
		}
		fallingItems.clear();
		pendingEffect = -1;
	}
}
