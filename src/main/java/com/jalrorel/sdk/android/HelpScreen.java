/*
 * Shows paged help text. A centre page sits between two copies of it, one page width to the left
 * and one to the right. A horizontal drag scrolls backLayer. On release a timed animation starts,
 * and when it ends currentPage wraps to the new page, the texts are refreshed and the layer snaps
 * back to its base. A vertical drag scrolls the body text by whole lines. When
 * GameRenderer.locales is set, horizontal paging and the indicators are switched off, and locale
 * entries can replace the texts. update gives priority to the transition, then the animation, then
 * input.
 */
package com.jalrorel.sdk.android;

import com.jalrorel.game.MainActivity;

public class HelpScreen extends Screen {
	public SceneNode centerPage;
	public SceneNode leftPage;
	public SceneNode rightPage;

	protected int screenType;

	public int currentPage = 0;
    public int pageCount = 7;
	
	private SceneNode[] pageSlots;

	private float basePosition;
	private float dragOffset;

	private long touchDownTime;
	private long animStart;
	private float animFrom;
	private float animTo;

	private long now;
    
	private int swipeDirection = 0;
	
	private long animDuration = 500;

	private boolean verticalSwipe = false;
	private float startY = 0;
	private boolean swiping = false;


	/**
	 * Indicator slots are 26 wide with gaps of 10, centred on x = 0. For 7 pages the row is 242
	 * wide, so x is -121 and slot i sits at -121 + 36i.
	 */
	private void createPages(int pages) {
		final float spacing = 26f + 10f;
		final float x = -(10f*(pages-1)+pages*26) / 2f;
		final float y = (Config.screenHeight - 156f) / 2f;

		pageSlots = new SceneNode[pages];

		for(int i=0;i<pages;i++) {
            pageSlots[i] = ResourceBank.sprite715.duplicate();
			pageSlots[i].setXY(i*spacing+x, y);
			if(GameRenderer.locales==null) {
				pageLayer.addChild(pageSlots[i]);
			}
		}
		
		refreshPages();
	}

	/**
	 * Child 1000 shows only on the current page's slot, and child 2000 only on the others.
	 * pageSlots needs at least pageCount entries.
	 */
	private void refreshPages() {
		for(int i = 0; i < pageCount; i++) {
			pageSlots[i].findById(2000).setVisible(!(i == currentPage));
			pageSlots[i].findById(1000).setVisible(i == currentPage);
		}
	}

	/**
	 * swipeDirection is set when a release starts an animation, and updateSwipe sets it back to 0
	 * when the animation finishes.
	 */
	private boolean isAnimating() {
		return swipeDirection != 0;
	}

	private void attachPages() {
		leftPage = centerPage.duplicate();
		leftPage.translateXY(-Config.pageWidth, 0);
		rightPage = centerPage.duplicate();
		rightPage.translateXY(Config.pageWidth, 0);

		// attach to scene
		backLayer.addChild(leftPage);
		backLayer.addChild(rightPage); 

		// Neighbours are placed relative to a base of 0, and every snap-back returns here.
		basePosition = 0;
	}

	/**
	 * leftPage and rightPage are null from here until attachPages runs again.
	 */
	private void detachPages() {
		backLayer.removeChild(leftPage);
		backLayer.removeChild(rightPage);
		leftPage = null;
		rightPage = null;
		System.gc();
	}

	/**
	 * A page's on-screen x is the layer offset plus its own offset. It is hidden once that lies
	 * more than halfWidth + 269 away from the centre in either direction.
	 */
	private void updatePageVisibility() {
		if(leftPage != null) {
			if(backLayer.getX()+leftPage.getX()>Config.halfWidth+269f ||
			   backLayer.getX()+leftPage.getX()<-Config.halfWidth-269f) {
				leftPage.setVisible(false);
			} else {
				leftPage.setVisible(true);
			}			
		}
		if(rightPage != null) {
			if(backLayer.getX()+rightPage.getX()>Config.halfWidth+269f ||
			   backLayer.getX()+rightPage.getX()<-Config.halfWidth-269f) {
				rightPage.setVisible(false);
			} else {
				rightPage.setVisible(true);
			}			
		}		
	}

	private void updateSwipe() {
		if(GameRenderer.locales==null) {
			now = System.currentTimeMillis();
			// Linear interpolation: the elapsed fraction of animDuration times the total distance.
			// At 250 of 500 ms, going from 0 to -pageWidth, the offset is half a page width.
			dragOffset = (float) ((now-animStart)/(double)animDuration*(animTo-animFrom));
			
			if(now-animStart>animDuration) {
				scrollTo(animTo);
				updatePageVisibility();
				// load new page
				if(animTo!=basePosition) {
					if(swipeDirection==1) {
						currentPage=(currentPage==0?pageCount-1:currentPage-1);
					} else {
						currentPage=(currentPage==pageCount-1?0:currentPage+1);					
					}
					refreshHelpText();
					// The new text is already in the centre page, so jumping back to the base
					// shows it without a visible jump.
					scrollTo(basePosition);
					updatePageVisibility();
					refreshPages();
				}
				swipeDirection = 0;
			} else {
				scrollTo(animFrom + dragOffset);
				updatePageVisibility();
			}
		}
	}

	@Override
	public void handleInput() {
		// The press time is used later for the flick speed, and startY is the anchor for vertical
		// text scrolling.
		if (TouchState.pressed) {
			TouchState.pressed = false;
			touchDownTime = System.currentTimeMillis();
			startY = TouchState.pressPoint.getY();
		}
		if (TouchState.dragged) {
			TouchState.dragged = false;
			
			// A drag becomes a swipe only after it moves more than one line height of font 1. Its
			// axis is then fixed by the larger of the two distances.
			if(!swiping && Math.sqrt(Math.pow(TouchState.dragPoint.getY()-TouchState.pressPoint.getY(),2) + Math.pow(TouchState.dragPoint.getX()-TouchState.pressPoint.getX(),2))>BitmapFont.getFont(1).lineHeight) {
				verticalSwipe = (Math.abs(TouchState.dragPoint.getY()-TouchState.pressPoint.getY())>Math.abs(TouchState.dragPoint.getX()-TouchState.pressPoint.getX()));
				swiping = true;
			}
			
			if(swiping) {
				if(verticalSwipe) {
					// Only whole lines are scrolled. scrollBy returns how many lines actually
					// moved, and startY advances by that much so the rest carries over. With a
					// line height of 20, a 45 px drag scrolls 2 lines and moves startY by 40.
					int cnt = (int)((TouchState.dragPoint.getY()-startY)/((ScrollingTextMesh)centerPage.findById(3000)).getFont().lineHeight);
					cnt = ((ScrollingTextMesh)centerPage.findById(3000)).scrollBy(cnt);
					startY = startY + cnt * ((ScrollingTextMesh)centerPage.findById(3000)).getFont().lineHeight;
				} else if(GameRenderer.locales==null) {
					dragOffset = TouchState.dragPoint.getX() - TouchState.pressPoint.getX();
					scrollTo(basePosition+dragOffset);
					updatePageVisibility();				
				}
			}
		}
		if (TouchState.released) {
			double dist = Math.sqrt(Math.pow(TouchState.touchEnd.getX() - TouchState.pressPoint.getX(), 2) + Math.pow(TouchState.touchEnd.getY() - TouchState.pressPoint.getY(), 2));

			// A release counts as a swipe only if it ends more than a tenth of a page width from
			// the press point. Shorter ones snap back. TouchState.released is cleared only on the
			// swipe path, so super.handleInput still sees taps.
			if(swiping && dist>(Config.pageWidth/10f)) {
				swiping = false;
				if(!verticalSwipe && GameRenderer.locales==null) {
					animStart = System.currentTimeMillis();
					animFrom = basePosition + dragOffset;

					// calculate touch velocity
					float v = (TouchState.touchEnd.getX() - TouchState.pressPoint.getX()) / (float)(animStart-touchDownTime);
					// Checks run in order. A drag past half the width to the left, or a flick
					// faster than 0.1 leftward, goes to the next page, even if the offset is
					// positive. A shorter left drag snaps back. A long or fast right drag goes to
					// the previous page, and anything else snaps back.
					if(dragOffset<-Config.halfWidth || v<-.1f) {
						swipeDirection = -1;
						animTo = basePosition - Config.pageWidth;
					} else if(dragOffset<0) {
						swipeDirection = 1;
						animTo = basePosition;
					} else if(dragOffset>Config.halfWidth || v>.1f) {
						swipeDirection = 1;
						animTo = basePosition + Config.pageWidth;
					} else {
						swipeDirection = -1;
						animTo = basePosition;
					}	
				}
				TouchState.released = false;
			} else if(GameRenderer.locales==null) {
				scrollTo(basePosition);
				updatePageVisibility();
			}
			swiping = false;
		}

		super.handleInput();
	}

	/**
	 * Stores which screen to go back to. If s matches no listed type, the previous value stays,
	 * and it is 0 if none was ever set.
	 */
	public void setScreenType(Screen s) {
		if (s instanceof GameModeMenu) {
			screenType = 0;
		} else if (s instanceof PauseMenuScreen) {
			screenType = 1;
		} else if (s instanceof OptionsScreen) {
			screenType = 2;
		} else if (s instanceof MainMenuScreen) {
			screenType = 3;
		} else if (s instanceof RankingScreen) {
			screenType = 4;
		} else if (s instanceof StatsScreen) {
			screenType = 5;
		}
	}

	@Override
	public int getId() {
		return 4;
	}

	@Override
	public void setActive(boolean flag) {
		// Neighbour pages are removed before deactivation, and updateTransition() creates them again.
		if (!flag) {
			detachPages();
		}
		super.setActive(flag);
	}

	@Override
	public void update() {
		// A pending action from MainActivity runs once here and is then cleared.
		if(MainActivity.pendingAction!=-1) {
			ActionDispatcher.execute(MainActivity.pendingAction);
			MainActivity.pendingAction = -1;
		}     
		if (particleEmitter != null) {
			particleEmitter.update();
		}

		// Input is not read during a transition or a page animation.
		if (isTransitioning()) {
			updateTransition();
		} else if (isAnimating()) {
			updateSwipe();
		} else {
			handleInput();
		}
	}

	/**
	 * Builds a fresh instance of the stored screen type. An unknown code does nothing.
	 */
	public void navigateToScreen() {
		switch (screenType) {
		case 0:
			ScreenManager.setScreen(new GameModeMenu());
			break;
		case 1:
			ScreenManager.setScreen(new PauseMenuScreen());
			break;

		case 2:
			ScreenManager.setScreen(new OptionsScreen());
			break;

		case 3:
			ScreenManager.setScreen(new MainMenuScreen());
			break;

		case 4:
			ScreenManager.setScreen(new RankingScreen());
			break;

		case 5:
			ScreenManager.setScreen(new StatsScreen());
			break;
		}
	}

	@Override
	protected void updateTransition() {	
		super.updateTransition();
		// Neighbour pages and text are built only when transitionDirection is 0.
		if (transitionDirection == 0) {
			attachPages();
			refreshHelpText();
		}
	}

	public void refreshHelpText() {
		// The neighbours wrap around. With 7 pages and currentPage 0, l is 6 and r is 1. Text keys
		// are numbered from 1, so page index 0 reads T_HELPPAGE_1.
		int l = (currentPage==0?pageCount-1:currentPage-1);
		int r = (currentPage==pageCount-1?0:currentPage+1);

		if(GameRenderer.locales==null) {
			((ScrollingTextMesh)centerPage.findById(3000)).setTextAndFont(BitmapFont.localize("T_HELPCONTENT_"+(currentPage+1)), 32/2, 1);
			((ScrollingTextMesh)centerPage.findById(2000)).setTextAndFont(BitmapFont.localize("T_HELPPAGE_"+(currentPage+1)), 32/2, 0);
		} else {
			// When locales is set, entries 0 and 1 replace the title and the body if they are not
			// null.
			String t_cont = BitmapFont.localize("T_HELPPAGE_"+(currentPage+1));
			String t_desc = BitmapFont.localize("T_HELPCONTENT_"+(currentPage+1));	

			if(GameRenderer.locales[0]!=null) {
				t_cont = GameRenderer.locales[0];
			}
			if(GameRenderer.locales[1]!=null) {
				t_desc = GameRenderer.locales[1];
			}

			((ScrollingTextMesh)centerPage.findById(2000)).setTextAndFont(t_cont, 32/2, 0);
			((ScrollingTextMesh)centerPage.findById(3000)).setTextAndFont(t_desc, 32/2, 1);			
		}

		// Neighbour pages exist only after attachPages(), which runs when transitionDirection is 0.
		if(transitionDirection==0) {
			((ScrollingTextMesh)leftPage.findById(3000)).setTextAndFont(BitmapFont.replaceToken(BitmapFont.localize("T_HELPCONTENT_"+(l+1)), "1.0"), 32/2, 1);
			((ScrollingTextMesh)leftPage.findById(2000)).setTextAndFont(BitmapFont.localize("T_HELPPAGE_"+(l+1)), 32/2, 0);
			((ScrollingTextMesh)rightPage.findById(3000)).setTextAndFont(BitmapFont.replaceToken(BitmapFont.localize("T_HELPCONTENT_"+(r+1)), "1.0"), 32/2, 1);
			((ScrollingTextMesh)rightPage.findById(2000)).setTextAndFont(BitmapFont.localize("T_HELPPAGE_"+(r+1)), 32/2, 0);
		}
	}

	public void init() {
		if(GameRenderer.locales!=null) {
			// With locales set, the screen starts on the last page.
			currentPage = pageCount-1;
		}

		clearLayers();	

        centerPage = ResourceBank.sprite756.duplicate();
		centerPage.setXY(0, 0);
		((ScrollingTextMesh)centerPage.findById(2000)).setTextAndFont(BitmapFont.localize("T_HELPPAGE_1"), 32/2, 0);
		((ScrollingTextMesh)centerPage.findById(3000)).setTextAndFont(BitmapFont.localize("T_HELPCONTENT_1"), 32/2, 0);

		backLayer.addChild(centerPage);

		// Button layout: with locales null only the right button exists. With locales entries 2
		// and 3 both set, both buttons exist. With only one of them set, only the right button
		// exists. With neither set, only the left button exists.
		SceneNode s = null;

		boolean hasLeft = true;
		boolean hasRight = false;
		if(GameRenderer.locales!=null) {
			if(GameRenderer.locales[2]!=null || GameRenderer.locales[3]!=null) {
				if(GameRenderer.locales[2]!=null && GameRenderer.locales[3]!=null) {
					hasRight = true;
				} else {
					hasLeft = false;
					hasRight = true;
				}
			}
		} else {
			hasLeft = false;
			hasRight = true;
		}

		if(hasLeft) {
                s = ResourceBank.sprite738.duplicate();
			s.setXY(leftCornerX, leftCornerY);
			frontLayer.addChild(s);
			touchTargets.put((TouchQuad) s.findById(2000), 51);
			leftButton = s;
		}

		if(hasRight) {
                s = ResourceBank.sprite743.duplicate();
			s.setXY(rightCornerX, rightCornerY);
			frontLayer.addChild(s);
			// The right-corner button is stored as backButton and mapped to action 50; the left
			// one is mapped to action 51.
			touchTargets.put((TouchQuad) s.findById(2000), 50);
			backButton = s;
		}

		// new page indicator
		createPages(pageCount);
	}
}
