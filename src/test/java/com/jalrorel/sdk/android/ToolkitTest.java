/*
 * Drives a form made by WorkerThread.createMenu and a drawn InputDialog, each with one field that
 * refuses an empty value. Taps show the empty field refused, text is typed into the Android
 * EditText behind the field, and the confirming command must hand back the Option array with that
 * value. Screens and results arrive asynchronously, so each wait idles the main looper and sleeps
 * in bounded loops. Single checks cover label gravity, a GameCanvasView sized after a pause,
 * drawing into a bitmap and an empty StackLayout's resize.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrorel.game.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A J2ME program on the SDK's display layer: a form on an Android dialog that reports its edits, and a Canvas drawn through CanvasGraphics. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {
	static class Program extends MIDlet {
		protected void onStart() {
		}

		protected void onStop() {
		}

		protected void setPaused(boolean paused) {
		}
	}

	@Test
	public void aFormTakesTheTypedTextAndACanvasIsDrawn() throws Exception {
		Host host = new Host();
		Program program = new Program();
		Option name = new Option();
		name.label = "Name";
		name.value = "";
		name.maxSize = 8;
		name.validator = FieldValidator.get(1, true);
		// The callback may run off the test thread, so it writes into an array that the test
		// polls.
		final Object[] answer = new Object[1];
		WorkerThread menu = (WorkerThread) new WorkerThread(program).createMenu("Player", "Who plays?", new Option[] {name},
				new Item("OK", null, null, null), new Item("Cancel", null, null, null), new Callback() {
					public void onResult(Object result) {
						answer[0] = result;
					}
				});
		Form form = (Form) waitForCurrent(program, null);
		assertEquals("Player", form.title);
		TextField field = (TextField) form.getItem(1);

		// The name is still empty, so tapping command 0 brings up an Input error alert instead of
		// a result.
		tap(form, 0);
		Alert alert = (Alert) waitForCurrent(program, form);
		assertEquals("Input error", alert.title);
		tap(alert, 0);
		assertEquals(form, waitForCurrent(program, alert));

		final Object[] edited = new Object[1];
		// Typing into the field's EditText, the second child of its view, reaches this listener
		// with the field itself.
		form.listener = item -> edited[0] = item;
		((EditText) ((ViewGroup) field.getView()).getChildAt(1)).setText("Ann");
		assertEquals(field, edited[0]);
		tap(form, 0);
		// Waits for the callback, up to 1000 rounds of a looper idle and 10 ms.
		for (int i = 0; i < 1000 && answer[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("Ann", ((Option[]) answer[0])[0].value);
		assertNull(waitForCurrent(program, form));

		Label centred = new Label(null, "centred");
		centred.setGravity2(0x33);
		assertEquals(Gravity.CENTER, ((TextView) ((ViewGroup) centred.getView()).getChildAt(0)).getGravity());

		GameCanvasView view = new GameCanvasView(host.activity);
		view.surfaceCreated(view.getHolder());
		view.layout(0, 0, 480, 480);
		view.pauseRendering();
		view.layout(0, 0, 480, 400);
		assertTrue(view.isReady()); // sized again after a pause
		AppResources.surfaceView = view;
		InputScreen canvas = new InputScreen() {
			protected void render(AbstractGraphics g) {
				g.setColor(0x00ff00);
				g.fillRect(0, 0, 4, 4);
			}
		};
		Image image = Image.create(4, 4);
		canvas.render(image.getGraphics());
		// setColor got 0x00ff00 with no alpha, yet the pixel equals Color.GREEN, 0xFF00FF00, so
		// the fill is fully opaque.
		assertEquals(Color.GREEN, image.bitmap.getPixel(2, 2));
	}

	@Test
	public void theInputBoxTakesATypedCodeAndRefusesAnEmptyOne() throws Exception {
		new Host();
		Option code = new Option();
		code.label = "Code";
		code.value = "";
		code.maxSize = 8;
		code.validator = FieldValidator.get(3, true);
		final Object[] answer = new Object[1];
		DialogEvents.listener = new Callback() {
			public void onResult(Object result) {
				answer[0] = result;
			}
		};
		InputDialog box = new InputDialog("Unlock", "Enter the code", new Option[] {code}, "OK", "Cancel");
		box.resize(480, 800);
		Image screen = Image.create(480, 800);
		box.draw(screen.getGraphics());
		// Once resized and drawn, the box's children have positions: the last is the button row,
		// the one before holds the fields, and that part's first child's third child is the code
		// field.
		LayoutElement[] parts = box.getChildren();
		LayoutElement buttons = parts[parts.length - 1];
		LayoutElement field = ((LayoutElement) parts[parts.length - 2].getChildren()[0]).getChildren()[2];

		// A tap 4 pixels inside the button row's corner hits its first button; with an empty code
		// the dialog stays open and no answer comes.
		tap(box, buttons.getX() + 4, buttons.getY() + 4);
		assertTrue(DialogManager.activeDialog.isShowing());
		assertNull(answer[0]);

		LayoutElement fields = parts[parts.length - 2].getChildren()[0];
		// Each position is relative to its parent, so the field's point on the box is the sum of
		// three offsets plus 4.
		tap(box, parts[parts.length - 2].getX() + fields.getX() + field.getX() + 4, parts[parts.length - 2].getY() + fields.getY() + field.getY() + 4);
		for (int i = 0; i < 1000 && (InputDialogHelper.dialog == null || !InputDialogHelper.dialog.isShowing()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		((EditText) ((ViewGroup) shadowOf(InputDialogHelper.dialog).getView()).getChildAt(0)).setText("1234");
		// The positive button passes the typed 1234 back, and the loop below waits until the field
		// reports it.
		InputDialogHelper.dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 1000 && !"1234".equals(((TextInputField) field).getText()); i++) {
			Thread.sleep(10);
		}
		tap(box, buttons.getX() + 4, buttons.getY() + 4);
		assertEquals("1234", ((Option[]) answer[0])[0].value);

		StackLayout row = new StackLayout(0, 0, 100, 20, 0, 1);
		row.resize(200, 20); // a row of buttons resized before its first button
		assertEquals(200, row.getWidth());

		code.label = null; // a field without a label is refused as well
		code.value = "";
		answer[0] = null;
		box = new InputDialog("Unlock", "Enter the code", new Option[] {code}, "OK", "Cancel");
		box.resize(480, 800);
		buttons = box.getChildren()[box.getChildren().length - 1];
		tap(box, buttons.getX() + 4, buttons.getY() + 4);
		assertTrue(DialogManager.activeDialog.isShowing());
		assertNull(answer[0]);
	}

	/** A press and a release at the point of the box. */
	private static void tap(LayoutElement box, int x, int y) throws Exception {
		box.handleEvent(new TouchEvent(1, x, y));
		box.handleEvent(new TouchEvent(2, x, y));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that the program shows once it has left the previous one and its dialog is up. */
	private static BaseComponent waitForCurrent(MIDlet program, BaseComponent previous) throws Exception {
		// Waits in 10 ms rounds, up to 1000, for the current screen to differ from previous, then
		// runs a fixed 50 more rounds before reading it.
		for (int i = 0; i < 1000 && Display.getInstance(program).getCurrent() == previous; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return Display.getInstance(program).getCurrent();
	}

	/** Taps the screen's command button. */
	private static void tap(DialogScreen screen, int index) throws Exception {
		// Clicks the Android button at index in the screen's button row, then idles for half a
		// second in 50 rounds of 10 ms.
		screen.buttonRow.getChildAt(index).performClick();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
