/*
 * Level-select grid whose cells show unlock values read from the array on GameMain.instance chosen
 * by mode. Input comes through the static TouchState flags: a drag scrolls the layer, a long
 * enough release starts a timed swipe that update advances until the page changes, and a tap
 * dispatches the action mapped to the touched quad. Side copies of the cells exist only while
 * transitionDirection is 0. updateTransition builds them, and deactivating the screen removes
 * them.
 */
package com.jalrorel.sdk.android;

import com.jalrorel.game.MainActivity;

/**
 * Shows one page of 10 level cells out of 5 wrapping pages. When transitionDirection is 0, copies of the
 * cells one viewport width to the left and right show the neighbouring pages during a swipe.
 */
public class LevelGridScreen extends Screen {
	public SceneNode[] cells;
	public SceneNode[] leftCells;
	public SceneNode[] rightCells;
	public SceneNode[] pageButtons;
	public int page = 0;
	private int swipeDirection = 0; // -1 - left, 0 - none, 1 - right
	private long swipeStartTime;
	/**
	 * Length of the swipe animation in milliseconds, over which updateSwipe interpolates.
	 */
	private long pageDelayMillis = 500;
	/**
	 * Scroll position where the animation starts: the committed offset plus the drag distance at
	 * release.
	 */
	private float swipeStartOffset;
	/**
	 * End of the animation: one pageWidth to the left or right, or scrollOffset itself when the
	 * swipe is cancelled.
	 */
	private float targetOffset;
	private float scrollOffset;
	/**
	 * Total x distance of the current drag, or during the animation the distance already covered
	 * from swipeStartOffset.
	 */
	private float scrollDelta;
	private boolean swiping = false;
	private long touchStartTime;
	private long currentTime;
	/**
	 * Release speed in x, in units per millisecond, above which a swipe moves a page whatever its
	 * length.
	 */
	private static float minSwipeSpeed = 0.1f;
	private int[] levelStars;
	public int mode;
	
	public LevelGridScreen() {
		this(GameScreen.gameMode);
	}
	
	/**
	 * Modes 0, 1 and 2 select the action, arcade and adventure arrays. transitionDirection starts
	 * at 1, so reloadLevel here fills only the main cells, because leftCells and rightCells are
	 * still empty.
	 */
	public LevelGridScreen(int mode) {
		this.mode = mode;
		page = 0;
		transitionDirection = 1;
		initCells();
		reloadLevel();
	}

	/**
	 * The button at index shows child 1000 and hides 2000, and every other button does the
	 * opposite, so exactly one button is marked for an index from 0 to 4.
	 */
	private void highlightPage(int index) {
		for (int i = 0; i < 5; i++) {
			if (i == index) {
				pageButtons[i].findById(2000).setVisible(false);
				pageButtons[i].findById(1000).setVisible(true);
			} else {
				pageButtons[i].findById(2000).setVisible(true);
				pageButtons[i].findById(1000).setVisible(false);
			}
		}

	}

	@Override
	protected void updateTransition() {
		super.updateTransition();
		// Once transitionDirection is 0, the side copies are duplicated from the main cells, and
		// then all three rows are refilled and relabelled.
		if (transitionDirection == 0) {
			createSideCells();
			reloadLevel();
			updateCellLabels();
		}
	}

	/**
	 * Hides all five state children and then shows one: 0 to 3 show 1000 to 4000, while -1 and
	 * anything above 3 show 5000. The parameter called page is the cell's value, and it is also
	 * written into the mode's array at this.page*10+cellIndex, so a value reloadLevel derives for
	 * an unset slot is kept. For example, page 2, cell 3 writes index 23.
	 */
	private void setCellValue(int page, int cellIndex) {
		cells[cellIndex].findById(1000).setVisible(false);
		cells[cellIndex].findById(2000).setVisible(false);
		cells[cellIndex].findById(3000).setVisible(false);
		cells[cellIndex].findById(4000).setVisible(false);
		cells[cellIndex].findById(5000).setVisible(false);
		switch (page) {
		case -1:
			cells[cellIndex].findById(5000).setVisible(true);
			break;
		case 0:
			cells[cellIndex].findById(1000).setVisible(true);
			break;
		case 1:
			cells[cellIndex].findById(2000).setVisible(true);
			break;
		case 2:
			cells[cellIndex].findById(3000).setVisible(true);
			break;
		case 3:
			cells[cellIndex].findById(4000).setVisible(true);
			break;
		default:
			cells[cellIndex].findById(5000).setVisible(true);
			break;
		}
		switch (mode) {
		case 0:
			GameMain.instance.actionUnlocks[this.page * 10 + cellIndex] = page;
			break;
		case 1:
			GameMain.instance.arcadeUnlocks[this.page * 10 + cellIndex] = page;
			break;
		case 2:
			GameMain.instance.adventureUnlocks[this.page * 10 + cellIndex] = page;
			break;
		}
	}

	/**
	 * Same visibility rule as setCellValue, applied to the left copy without writing to any array.
	 */
	private void setLeftCellValue(int page, int cellIndex) {
		leftCells[cellIndex].findById(1000).setVisible(false);
		leftCells[cellIndex].findById(2000).setVisible(false);
		leftCells[cellIndex].findById(3000).setVisible(false);
		leftCells[cellIndex].findById(4000).setVisible(false);
		leftCells[cellIndex].findById(5000).setVisible(false);
		switch (page) {
		case -1:
			leftCells[cellIndex].findById(5000).setVisible(true);
			break;
		case 0:
			leftCells[cellIndex].findById(1000).setVisible(true);
			break;
		case 1:
			leftCells[cellIndex].findById(2000).setVisible(true);
			break;
		case 2:
			leftCells[cellIndex].findById(3000).setVisible(true);
			break;
		case 3:
			leftCells[cellIndex].findById(4000).setVisible(true);
			break;
		default:
			leftCells[cellIndex].findById(5000).setVisible(true);
			break;
		}
	}

	private void setRightCellValue(int page, int cellIndex) {
		rightCells[cellIndex].findById(1000).setVisible(false);
		rightCells[cellIndex].findById(2000).setVisible(false);
		rightCells[cellIndex].findById(3000).setVisible(false);
		rightCells[cellIndex].findById(4000).setVisible(false);
		rightCells[cellIndex].findById(5000).setVisible(false);
		switch (page) {
		case -1:
			rightCells[cellIndex].findById(5000).setVisible(true);
			break;
		case 0:
			rightCells[cellIndex].findById(1000).setVisible(true);
			break;
		case 1:
			rightCells[cellIndex].findById(2000).setVisible(true);
			break;
		case 2:
			rightCells[cellIndex].findById(3000).setVisible(true);
			break;
		case 3:
			rightCells[cellIndex].findById(4000).setVisible(true);
			break;
		default:
			rightCells[cellIndex].findById(5000).setVisible(true);
			break;
		}
	}

	@Override
	public void setActive(boolean active) {
		// Side cells are detached before the base deactivation so they are not left attached to
		// backLayer.
		if (!active) {
			destroySideCells();
		}
		super.setActive(active);
	}

	/**
	 * A cell is hidden when its y plus backLayer's y is above Config.halfHeight or below
	 * -Config.halfHeight - 113. Side copies are tested only while they exist.
	 */
	private void updateCellVisibility() {
		for (int i = 0; i < 10; i++) {
			if (backLayer.getY() + cells[i].getY() > Config.halfHeight
					|| backLayer.getY() + cells[i].getY() < -Config.halfHeight - 113) {
				cells[i].setVisible(false);
			} else {
				cells[i].setVisible(true);
			}
		}
		if (transitionDirection == 0) {
			for (int i = 0; i < 10; i++) {
				if (backLayer.getY() + leftCells[i].getY() > Config.halfHeight
						|| backLayer.getY() + leftCells[i].getY() < -Config.halfHeight - 113) {
					leftCells[i].setVisible(false);
				} else {
					leftCells[i].setVisible(true);
				}

				if (backLayer.getY() + rightCells[i].getY() > Config.halfHeight
						|| backLayer.getY() + rightCells[i].getY() < -Config.halfHeight - 113) {
					rightCells[i].setVisible(false);
				} else {
					rightCells[i].setVisible(true);
				}
			}
		}

	}

	private boolean isSwiping() {
		return swipeDirection != 0;
	}

	/**
	 * Each copy is shifted by one pageWidth to the left or right, so the neighbouring pages sit
	 * beside the current one on the same layer. scrollOffset is then reset to 0.
	 */
	private void createSideCells() {
		for (int i = 0; i < 10; i++) {
			leftCells[i] = cells[i].duplicate();
			leftCells[i].translateXY(-Config.pageWidth, 0);
			rightCells[i] = cells[i].duplicate();
			rightCells[i].translateXY(Config.pageWidth, 0);
			backLayer.addChild(leftCells[i]);
			backLayer.addChild(rightCells[i]);
		}
		scrollOffset = 0;
		reloadLevel();
		updateCellLabels();
	}

	/**
	 * Detaches each copy from backLayer and nulls its slot, then asks for garbage collection.
	 */
	private void destroySideCells() {
		for (int i = 0; i < 10; i++) {
			backLayer.removeChild(leftCells[i]);
			backLayer.removeChild(rightCells[i]);
			leftCells[i] = null;
			rightCells[i] = null;
		}
		System.gc();
	}

	/**
	 * Cells 0 to 4 form the upper row and 5 to 9 the lower. x starts at -293.8 and steps by
	 * 118.65, so cell 7 lands at -293.8 + 2*118.65 = -56.5. Each cell's quad with id 6000 maps to
	 * action 21 and the back button's quad to action 1, while the page buttons get no touch
	 * target.
	 */
	private void initCells() {
		clearLayers();
		cells = new SceneNode[10];
		leftCells = new SceneNode[10];
		rightCells = new SceneNode[10];
		for (int i = 0; i < 10; i++) {
			cells[i] = ResourceBank.sprite726.duplicate();
			cells[i].setPosition(-293.8f + (float) (i % 5) * 118.65f, (i < 5) ? 100.1f
					- MathUtil.scale(9.1f)
					: -9.1f - MathUtil.scale(9.1f));
			backLayer.addChild(cells[i]);
			touchTargets.put(
					(TouchQuad) cells[i].findById(6000), 21);
		}
		updateCellLabels();
		backButton = ResourceBank.sprite743.duplicate();
		backButton.setPosition(rightCornerX, rightCornerY);
		frontLayer.addChild(backButton);
		touchTargets.put(
				(TouchQuad) backButton.findById(2000), 1);
		pageButtons = new SceneNode[5];
		for (int i = 0; i < 5; i++) {
			pageButtons[i] = ResourceBank.sprite727.duplicate();
			pageButtons[i].setPosition(-76.3f + (float) i * 54.25f, -145.6f);
			pageLayer.addChild(pageButtons[i]);
		}
	}

	/**
	 * When the delay has passed, the layer scrolls to targetOffset. If that target differs from
	 * scrollOffset, direction 1 moves to the previous page (0 wraps to 4) and any other direction
	 * to the next (4 wraps to 0). The cells are then refilled and the layer jumps back to
	 * scrollOffset, so the new page appears where the old one was.
	 */
	private void updateSwipe() {
		currentTime = System.currentTimeMillis();
		// Progress is linear: 250 ms into a 500 ms swipe with a distance of -600 gives a
		// scrollDelta of -300.
		scrollDelta = (float) ((currentTime - swipeStartTime) / (double) pageDelayMillis * (targetOffset - swipeStartOffset));
		if (currentTime - swipeStartTime > pageDelayMillis) {
			scrollTo(targetOffset);
			if (targetOffset != scrollOffset) {
				if (swipeDirection == 1) {
					page = (page == 0) ? 4 : page - 1;
				} else {
					page = (page == 4) ? 0 : page + 1;
				}
				reloadLevel();
				updateCellLabels();
				scrollTo(scrollOffset);
				updateCellVisibility();
			}
			swipeDirection = 0;
		} else {
			scrollTo(swipeStartOffset + scrollDelta);
			updateCellVisibility();
		}
	}

	@Override
	public int getId() {
		return 7;
	}

	/**
	 * Reloads levels to display (current page and neighbors for swipe)
	 */
	public void reloadLevel() {
		levelStars = null;
		switch (mode) {
		case 0:
			levelStars = GameMain.instance.actionUnlocks;
			break;
		case 1:
			levelStars = GameMain.instance.arcadeUnlocks;
			break;
		case 2:
			levelStars = GameMain.instance.adventureUnlocks;
			break;
		}
		// A slot holding -1 gets a derived value. It becomes -1 for cell 0 of page 0, when the
		// slot before it is 0 or less, or in trial mode, and 0 otherwise. For cell 0 of a later
		// page, the slot before it is the last cell of the page before. For example, slot 14 at -1
		// with slot 13 at 2 gives 0.
		if (levelStars != null) {
			int prevPage = (page == 0) ? 4 : page - 1;
			int nextPage = (page == 4) ? 0 : page + 1;
			for (int i = 0; i < 10; i++) {
				setCellValue(
						levelStars[this.page * 10 + i] != -1 ? levelStars[this.page * 10
								+ i]
								: ((i <= 0 && this.page <= 0) || (levelStars[this.page * 10
										+ i - 1] <= 0 || GameSettings.isTrial()) ? -1
										: 0), i);
				if (transitionDirection == 0) {
					setLeftCellValue(
							levelStars[prevPage * 10 + i] != -1 ? levelStars[prevPage * 10
									+ i]
									: ((i <= 0 && prevPage <= 0) || (levelStars[prevPage
											* 10 + i - 1] <= 0 || GameSettings
											.isTrial()) ? -1 : 0), i);
					setRightCellValue(
							levelStars[nextPage * 10 + i] != -1 ? levelStars[nextPage * 10
									+ i]
									: ((i <= 0 && nextPage <= 0) || (levelStars[nextPage
											* 10 + i - 1] <= 0 || GameSettings
											.isTrial()) ? -1 : 0), i);
				}
				highlightPage(this.page);
			}
		} else {
			for (int i = 0; i < 10; i++) {
				setCellValue(-1, i);
				if (transitionDirection == 0) {
					setLeftCellValue(-1, i);
					setRightCellValue(-1, i);
				}
				highlightPage(this.page);
			}
			setCellValue(0, 0);
		}
	}

	public int getPage() {
		return page;
	}

	/**
	 * Labels read page-cell, both counted from one, so cell 9 on page 2 reads 3-10. The
	 * neighbouring pages wrap as in reloadLevel.
	 */
	private void updateCellLabels() {
		for (int i = 0; i < 10; i++) {
			((ScrollingTextMesh) cells[i].findById(7000))
					.setTextAndFont((page + 1) + "-" + (i + 1), 16, 0);
		}
		if (transitionDirection != 1) {
			int prevPage = (page == 0) ? 4 : page - 1;
			for (int i = 0; i < 10; i++) {
				((ScrollingTextMesh) leftCells[i].findById(7000))
						.setTextAndFont((prevPage + 1) + "-" + (i + 1), 16, 0);
			}
			int nextPage = (page == 4) ? 0 : page + 1;
			for (int i = 0; i < 10; i++) {
				((ScrollingTextMesh) rightCells[i].findById(7000))
						.setTextAndFont((nextPage + 1) + "-" + (i + 1), 16, 0);
			}
		}
	}

	@Override
	public void update() {
		// A pending action posted on MainActivity runs once and is cleared. After that, each frame
		// runs only one of the transition, the swipe animation or input handling, so touches are
		// not read while a swipe plays.
		if (MainActivity.pendingAction != -1) {
			ActionDispatcher.execute(MainActivity.pendingAction);
			MainActivity.pendingAction = -1;
		}
		if (particleEmitter != null) {
			particleEmitter.update();
		}
		if (isTransitioning()) {
			updateTransition();
		} else if (isSwiping()) {
			updateSwipe();
		} else {
			handleInput();
		}
	}

	@Override
	public void handleInput() {
		// Each TouchState flag is cleared after reading so the event is handled only once.
		if (TouchState.pressed) {
			TouchState.pressed = false;
			touchStartTime = System.currentTimeMillis();
		}
		if (TouchState.dragged) {
			TouchState.dragged = false;
			swiping = true;
			// This is the whole distance from the press point, not a step per event, so the layer
			// is placed at scrollOffset plus it.
			scrollDelta = TouchState.dragPoint.getX() - TouchState.pressPoint.getX();
			scrollTo(scrollOffset + scrollDelta);
			updateCellVisibility();
		}
		if (TouchState.released) {
			double touchMoveDistance = Math.sqrt(Math.pow(TouchState.touchEnd.getX()
					- TouchState.pressPoint.getX(), 2.0) + Math.pow(TouchState.touchEnd.getY() - TouchState.pressPoint.getY(), 2.0));
			// A release that follows a drag and moved more than a tenth of pageWidth starts a
			// swipe, and anything else is handled as a tap.
			if (swiping && touchMoveDistance > Config.pageWidth / 10.0f) {
				swiping = false;
				swipeStartTime = System.currentTimeMillis();
				swipeStartOffset = scrollOffset + scrollDelta;
				// Speed is the x distance per millisecond since the press. Below, a drag beyond
				// Config.halfHeight or faster than minSwipeSpeed moves a page, and a shorter,
				// slower one animates back. For example, with halfHeight 240, a scrollDelta of
				// -200 over 4000 ms gives -0.05, which leads to direction 1 with targetOffset
				// equal to scrollOffset and no page change.
				float touchSpeedX = (TouchState.touchEnd.getX() - TouchState.pressPoint.getX())
						/ (swipeStartTime - touchStartTime);
				// if swipe left
				if (scrollDelta < -Config.halfHeight
						|| touchSpeedX < -minSwipeSpeed) {
					swipeDirection = -1;
					targetOffset = scrollOffset - Config.pageWidth;
				} else if (scrollDelta < 0) {
					swipeDirection = 1;
					targetOffset = scrollOffset;
				} else if (scrollDelta > Config.halfHeight
						|| touchSpeedX > minSwipeSpeed) {
					swipeDirection = 1;
					targetOffset = scrollOffset + Config.pageWidth;
				} else {
					swipeDirection = -1;
					targetOffset = scrollOffset;
				}
				TouchState.released = false;
			} else {
				// On a tap the layer snaps back and the quad under the release point is looked up,
				// and it is ignored unless registered here. A cell's quad dispatches its action
				// with the cell index, and any other quad dispatches its action alone.
				scrollTo(scrollOffset);
				TouchQuad tq = TouchableRegistry.findAt(TouchState.touchEnd.getX(),
						TouchState.touchEnd.getY());
				TouchState.released = false;
				if (tq == null || !touchTargets.containsKey(tq)) {
					return;
				}
				for (int i = 0; i < cells.length; i++) {
					if (tq.equals(cells[i].findById(6000))) {
						ActionDispatcher.execute(
								(Integer) touchTargets.get(tq),
								i);
						return;
					}
				}
				if (touchTargets.containsKey(tq)) {
					ActionDispatcher.execute(
							(Integer) touchTargets.get(tq));
				}
			}
		}
	}
}
