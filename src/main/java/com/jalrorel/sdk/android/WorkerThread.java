/*
 * Runs modal screens, each on its own thread. The factory methods build a form or alert, wrap it
 * in a new WorkerThread of the matching type, and block in startAndWait until its run method has
 * begun. run shows the screen and polls until onChoice or a forwarded stop key calls finish. It
 * then hands the result to the callback and restores the screen it covered. Static fields hold
 * state shared by all instances: the active screen, the progress circle, the overlay tile and the
 * spinner angle.
 */
package com.jalrorel.sdk.android;

public class WorkerThread extends Thread implements Widget, SceneFactory, CommandListener {

	// Screen types
	private static final int SCREEN_NONE = 0;
	private static final int SCREEN_ITEM = 1;
	private static final int SCREEN_ENTITY = 2;
	private static final int SCREEN_MENU = 3;
	// Progress
	private static final int PROGRESS_BAR = 5;
	private static final int SCREEN_CUSTOM = 6;
	
	private static final int COMMAND_STOP = 3;
	private static final int COMMAND_VIEW = 4;
	
	/**
	 * Guards swaps of the display's current screen and of currentTask. Closing screens wait on it.
	 */
	private static final Object LOCK = new Object();
	
	/**
	 * Top of the stack of open screens. Each running screen saves the previous value and puts it
	 * back when it closes.
	 */
	private static WorkerThread currentTask = null;
	private static Image tileImage = null;
	private static int angle = 0;
	private static final int[] bounds = {
		0, 0, 0, 0
	};
	/**
	 * A value of 0 or more shows the progress circle with that number; -1 hides it.
	 */
	private static int progress = -1;
	private static Callback pendingResult = null;
	private static Callback pendingExtra = null;
	
	private MIDlet context = null;
	private int type = SCREEN_NONE;
	private BaseComponent owner = null;
	private GameCommand[] params = null;
	private Object extraData = null;
	private Callback callback = null;
	private boolean started = false;
	private boolean finished = false;
	private boolean refreshPending = false;
	private Object result = null;
	private int width = 0;
	private int height = 0;
	private boolean visible = false;
	
	public WorkerThread(MIDlet c) {
		this(c, SCREEN_NONE, null, null, null, null);
	}

	private WorkerThread(MIDlet c, int type,
		BaseComponent z, GameCommand[] buttons, Object handler,
		Callback callback) {

		// Without a MIDlet, or with a screen type that needs a component but got none, every field
		// keeps its default, including SCREEN_NONE.
		if (c == null || (type != SCREEN_NONE && type != PROGRESS_BAR && z == null)) {
			return;
		}

		this.context = c;
		this.type = type;
		this.owner = z;
		if (z != null) {
			z.setController(this);
		}

		this.params = buttons;

		this.extraData = handler;

		this.callback = callback;
	}

	/**
	 * Polls every 5 ms until run sets started, so the caller returns only once the screen has
	 * begun taking over the display.
	 */
	private void startAndWait() {
		// run the screen
		start();

		// wait until the thread has started
		Thread.yield();
		while (!started) {
			SdkUtils.sleep(5L);
		}
	}

	@Override
	public Widget createLayout(
		int x, int y, int width, int height,
		int islandId,
		Callback handler, Callback defaultChoice) {

		return null;
	}

	@Override
	public Widget createForm(int form_id, RecordData[] form,
		Callback callback) {

		return null;
	}

	@Override
	public Widget createMenu(String title, String subtitle,
			Option[] buttons, Item inventory_id, Item inventory,
			Callback callback) {

		Form list = new Form(title);

		if (subtitle != null) {
			Label desc = new Label(null, subtitle);
			list.addItem(desc);
		}

		// onChoice later pairs these text fields with the options by this order.
		if (buttons != null && buttons.length > 0) {
			for (int i = 0; i < buttons.length; ++i) {
				// Input constraint flags
				int style = 0xc0000 | (buttons[i].editable ? 0 : 0x20000);
				if (buttons[i].password) {
					style |= 0x10000;
				}
				TextField option = new TextField(
						buttons[i].label,
						buttons[i].value,
						buttons[i].maxSize,
						style);
				option.setGravity2(2049);
				list.addItem(option);
			}
		}

		int num_params = 0;
		if (inventory_id != null) {
			++num_params;
		}
		if (inventory != null) {
			++num_params;
		}
		
		GameCommand[] params = null;
		if (num_params > 0) {
			params = new GameCommand[num_params];
		}

		// With both commands, view is params[0] and stop is params[1]. With only inventory, the
		// single slot 0 holds the stop command.
		if (params != null) {
			if (inventory_id != null) {
				params[0] = new GameCommand(inventory_id.label, COMMAND_VIEW, 1);
			}

			if (inventory != null) {
				params[params.length - 1] = new GameCommand(inventory.label, COMMAND_STOP, 2);
			}

			for (int i = 0; i < params.length; ++i) {
				list.setEventSink(params[i]);
			}
		}

		// Launch it!
		WorkerThread screen = new WorkerThread(context, SCREEN_MENU, list, params, buttons, callback);
		screen.startAndWait();
		return screen;
	}

	@Override
	public Widget createItem(String header, String content,
		Item[] buttons, int defaultId, Callback callback) {

		BaseComponent item;
		GameCommand[] params;

		if (buttons != null && buttons.length > 0) {
			Alert temp = new Alert(header, content, null, null);
			temp.setIndex(-2);
			
			params = new GameCommand[buttons.length];
			for (int i = 0; i < buttons.length; ++i) {
				// Priority is the button index plus one, so onChoice maps the third button's
				// priority 3 back to 2. The default button gets COMMAND_STOP, which the stop key
				// also selects.
				params[i] = new GameCommand(buttons[i].label,
					(i == defaultId) ? COMMAND_STOP : COMMAND_VIEW, i + 1);
				temp.addChoice(params[i]);
			}

			item = temp;
		} else {
			Form temp = new Form(header);

			if (content != null) {
				Label desc = new Label(null, content);
				temp.addItem(desc);
			}
			
			item = temp;
			params = null;
		}

		// Launch it!
		WorkerThread screen = new WorkerThread(context, SCREEN_ITEM, item, params, null, callback);
		screen.startAndWait();
		return screen;
	}

	public Widget openQueryAuto(String header, String content,
		Item[] buttons, Callback callback) {

		// A single button becomes the default, so the stop key picks it; -1 matches no button.
		int defaultButton = -1;
		if (buttons != null && buttons.length == 1) {
			defaultButton = 0;
		}

		return createItem(header, content, buttons, defaultButton, callback);
	}

	@Override
	public Widget createEntity(  
		String title, String subtitle,
		Item[] buttons, boolean singleChoice, 
		Item inventory_id, Item inventory, Callback callback) {

		Form list = new Form(title);

		if (subtitle != null) {
			Label desc = new Label(null, subtitle);
			list.addItem(desc);
		}

		ChoiceGroup choiceGroup = null;

		if (buttons != null && buttons.length > 0) {
			// Type 1 is used for single choice and 2 for multiple. A single-choice group starts
			// with its first option checked.
			choiceGroup = new ChoiceGroup(null, singleChoice ? 1 : 2);

			list.addItem(choiceGroup);

			for (int i = 0; i < buttons.length; ++i) {
				choiceGroup.addOption(buttons[i].label, null);
			}

			if (singleChoice) {
				choiceGroup.setChecked2(0, true);
			}
		}

		int num_params = 0;
		if (inventory_id != null) {
			++num_params;
		}
		if (inventory != null) {
			++num_params;
		}
		
		GameCommand[] params = null;
		if (num_params > 0) {
			params = new GameCommand[num_params];
		}

		if (params != null) {
			if (inventory_id != null) {
				params[0] = new GameCommand(inventory_id.label, COMMAND_VIEW, 1);
			}

			if (inventory != null) {
				params[params.length - 1] = new GameCommand(inventory.label, COMMAND_STOP, 2);
			}

			for (int i = 0; i < params.length; ++i) {
				list.setEventSink(params[i]);
			}
		}

		// Launch it!
		WorkerThread screen = new WorkerThread(context, SCREEN_ENTITY, list, params, choiceGroup, callback);
		screen.startAndWait();
		return screen;
	}

	@Override
	public void moveTo(int x, int y) {
		// Stores the area size that the overlay and spinner use as width and height.
		width = x;
		height = y;
	}
	
	@Override
	public void setListener(AbstractGraphics g) {
		if (g != null) {
			if (visible) {
				try {
					if (tileImage == null) {
						// Builds once a 10 by 10 image of one semi-transparent color, then tiles
						// it just past the stored size to darken the whole area.
						final int color = 0x70000000;
						int[] dummy = new int[100];
						for (int i = 0; i < dummy.length; ++i) {
							dummy[i] = color;
						}
						tileImage = Image.createImage(dummy, 10, 10, true);
					}
					for (int y = 0; y <= height + 1; y += tileImage.getHeight()) {
						for (int x = 0; x <= width + 1; x += tileImage.getWidth()) {
							g.drawImage(tileImage, x, y, 20);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (progress >= 0) {
				g.setColor(0xff0000);
				// Example: bounds {10, 20, 50, 60} give a 40 by 40 circle at 10,20, with the
				// number centered at 30,40.
				g.fillArc2(
						bounds[0],
						bounds[1],
						bounds[2] - bounds[0],
						bounds[3] - bounds[1],
						0,
						360);
				g.setColor(0xbbffbb);
				g.drawString2(
						"" + progress,
						bounds[0] + (bounds[2] - bounds[0]) / 2,
						bounds[1] + (bounds[3] - bounds[1]) / 2,
						65);
			}
		}
	}

	@Override
	public void setNamedListener(AbstractGraphics g, String name) {
		// The spinner turns 5 degrees per call. On width 480 the disc is 48 wide and the arcs 44
		// wide. A 36-wide black disc drawn over them leaves a ring.
		int d = Math.max(width / 10, 20);
		int px = width >> 1;
		int py = height >> 1;

		angle = (angle + 5) % 360;

		g.setColor(0x000000);
		g.fillArc2(px - (d >> 1), py - (d >> 1), d, d, 0, 360);

		int p = d - 4;
		g.setColor(0xd0d0d0);
		g.fillArc2(px - (p >> 1), py - (p >> 1), p, p, angle, 270);
		g.setColor(0xf0f0f0);
		g.fillArc2(px - (p >> 1), py - (p >> 1), p, p, angle, 220);

		p -= p / 5;
		g.setColor(0x000000);
		g.fillArc2(px - (p >> 1), py - (p >> 1), p, p, 0, 360);
	}

	@Override
	public void onChoice(GameCommand select, BaseComponent widget) {
		try {
			screen:
			switch (type) {
				case SCREEN_ITEM:
				{
					result = new Integer(select.getPriority() - 1);
					
					finish();
				}
				break;
			
				case SCREEN_ENTITY:
				{
					// The stop command leaves result as it is, which is null unless it was set
					// earlier.
					if (select.getCommandType() != COMMAND_STOP) {
						ChoiceGroup cg = (ChoiceGroup)extraData;
						if (cg != null) {
							// A negative selected index is treated as a multiple-choice group,
							// whose result is the array of checked states.
							int selected = cg.getSelectedIndex();
							if (selected >= 0) {
								result = new Integer(selected);
							} else {
								boolean[] ele = new boolean[cg.getCount()];
								cg.getCheckedStates(ele);
								result = ele;
							}
						}
					}
					
					finish();
				}
				break;
			
				case SCREEN_MENU:
				{
					if (select.getCommandType() != COMMAND_STOP) {
						Option[] orig = (Option[])extraData;
						Form list = (Form)owner;

						if (orig != null && orig.length > 0 && list != null) {
							int num = list.getChildCount();
							int len = orig.length;

							// Skips non-text children such as the subtitle label. Every field is
							// validated before any value is written back.
							for (int j = 0, idx = 0; j < num && idx < len; ++j) {
								Object item = list.getItem(j);
								String entry;
								if (item instanceof TextField) {
									entry = ((TextField) item).getString();
								} else {
									continue;
								}

								Option o = orig[idx++];
								if (o.allowedChars != null) {
									// Check for illegal characters
									String alpha = o.allowedChars;
									int i = 0;
									for (; i < entry.length(); ++i) {
										if (alpha.indexOf(entry.charAt(i) + "") < 0) {
											break;
										}
									}
									
									// A character missing from allowedChars opens an error dialog
									// as a nested screen. An empty validator error rejects the
									// input silently. In both cases this screen stays open.
									if (i != entry.length()) {
										String msg = Languages.getString(Languages.KEY_INPUT_ERROR) +
												": " + ((o.label != null) ? o.label : "");
										openQueryAuto(
											Languages.getString(Languages.KEY_INPUT_ERROR),
											msg,
											new Item[] {
												new Item(Languages.getString(Languages.KEY_OK), null, null, null)
											},
											null
										);
										// No payload
										break screen;
									}
								}
								
								if (o.validator != null) {
									// Validate user input
									String error = o.validator.validate(entry);
									if (error != null) {
										if (error.length() > 0) {
											String msg = Languages.getString(Languages.KEY_INPUT_ERROR) +
													": " + ((o.label != null) ? o.label : "") +
													" (" + error + ")";
											openQueryAuto(
												Languages.getString(Languages.KEY_INPUT_ERROR),
												msg,
												new Item[] {
													new Item(Languages.getString(Languages.KEY_OK), null, null, null)
												},
												null
											);
										}
										// No payload
										break screen;
									}
								}
							}

							// Copies values only after every field has passed, so a rejected
							// submission leaves the options untouched.
							for (int j = 0, idx = 0; j < num && idx < len; ++j) {
								Object item = list.getItem(j);
								if (item instanceof TextField) {
									orig[idx++].value = ((TextField) item).getString();
								}
							}

							result = orig;
						}
					}

					finish();
				}
				break;

				case SCREEN_CUSTOM:
				{
					result = extraData;

					finish();
				}
				break;

				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean isFinished() {
		// Reports the overlay flag set by setActive, not the finished field.
		return visible;
	}

	@Override
	public void setActive(boolean b) {
		visible = b;
	}
	
	@Override
	public boolean isReady() {
		// True while any screen is open, the progress circle shows, or the overlay is active.
		return (currentTask != null) || (progress >= 0) || visible;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean hasItem(int layer, int x, int y) {
		try {
			if (progress >= 0) {
				return x >= bounds[0] && x <= bounds[2] &&
					y >= bounds[1] && y <= bounds[3];
			} else {
				// With no open screen but an active overlay, currentTask is null and the handler
				// returns false.
				return isReady()
					&& (currentTask.type != PROGRESS_BAR);
			}
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean isHit(int x, int y) {
		// Forward the event to the active screen
		if (type == SCREEN_NONE && currentTask != null) {
			// Only the controller instance forwards this coordinate pair, and only to the active
			// screen, whose run loop handles it.
			if (x == 1 && y == 7) {
				try {
					currentTask.refreshPending = true;
					return true;
				} catch (Exception e) {
					// Ignore
				}
			}
		}

		return false;
	}

	@Override
	public void finish() {
		// The controller never finishes. Finishing a progress screen also hides the circle and
		// drops the pending callbacks.
		if (type != SCREEN_NONE) {
			finished = true;
		}
		
		if (type == PROGRESS_BAR) {
			progress = -1;
			pendingExtra = null;
			pendingResult = null;
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void run() {
		// Each screen runs once. Controller instances and screens without a component return at
		// once.
		if (started || type == SCREEN_NONE || owner == null) {
			return;
		}
		
		// Releases the caller waiting in startAndWait.
		started = true;
		
		Display controller = Display.getInstance(context);
		BaseComponent previous;
		WorkerThread lastScreen;

		// Gain control of main thread
		synchronized (LOCK) {
			// Saves the covered screen and task so they can be restored when this screen closes.
			previous = controller.getCurrent();
			lastScreen = currentTask;
			controller.setCurrent(owner);

			currentTask = this;
			Thread.yield();
		}
	
		while (!finished) {
			if (refreshPending) {
				switch (type) {
					case SCREEN_ITEM:
					case SCREEN_ENTITY:
					case SCREEN_MENU:
					case SCREEN_CUSTOM:
					{
						// The forwarded stop key finishes the screen. For an item, the result is
						// the index of its COMMAND_STOP command; for other types it is null.
						// Without such a command the key is ignored.
						if (params != null) {
							for (int i = 0; i < params.length; ++i) {
								if (params[i] != null && params[i].getCommandType() == COMMAND_STOP) {
									if (type == SCREEN_ITEM) {								
										result = new Integer(i);
									} else {
										result = null;
									}
									finish();
								}
							}
						}
					}
					break;

					default:
						break;
				}
				
				refreshPending = false;
			}
			
			SdkUtils.sleep(20L);
		}

		// notify our client
		if (callback != null) {
			// Runs on this screen's thread, before the previous screen is restored.
			callback.onResult(result);
		}
		
		// Give Controller control
		synchronized (LOCK) {
			// Screens close in reverse order of opening. If A is covered by B and finishes first,
			// A waits until B sets currentTask back to A. Each wait releases LOCK so B can do
			// this.
			while (currentTask != this) {
				try {
					LOCK.wait(15L);
				} catch (InterruptedException e) {
				}
			}
			
			controller.setCurrent(previous);
			currentTask = lastScreen;
		}
	}
}
