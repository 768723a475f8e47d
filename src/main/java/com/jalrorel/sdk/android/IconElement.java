package com.jalrorel.sdk.android;

import android.widget.ImageView;

import java.util.Hashtable;

/**
 * View wrapping an ImageView with a label, image and text; mode must be 0, 1 or 2.
 */
public class IconElement extends BaseView {
	
	public IconElement(String label, Image icon, int gravity, String text) {
        this(label, icon, gravity, text, 0);
	}
	
	public IconElement(String label, Image icon, int gravity, String text, int mode) {
        super();
		imageView = new ImageView(AppCtrl.context);
		this.image = null;
		this.text = null;
		this.mode = 0;
        // Any other mode throws IllegalArgumentException before mode, text, label and image are
        // applied.
        if ((mode != 0 && mode != 1) && mode != 2) {
            throw new IllegalArgumentException();
        }
		this.mode = mode;
		this.text = text;
		
		setText(label);
		
		// Replaces the shared BaseComponent.currentShared with a new group for this label;
		// lookupValue and matches read it later.
		BaseComponent.currentShared = new ChoiceGroup(label, 1);
		setImage(icon);
        setGravity2(gravity);
		
		setContent(imageView);
	}

    /**
     * Returns null when find gives null, otherwise the label parsed as an int and turned back into
     * text. A non-numeric label throws, which goes to the catch.
     */
    protected static Object lookupValue(ChoiceGroup group, Object obj) {
        Label linkView = new Label(group.getText(), group.getText());
        Object result;
        try {
            result = group.find(linkView.getLink(), obj);
            if (result == null) {
                result = null;
            } else {
                result = "" + Integer.parseInt(group.getText());
            }
        }
        catch (Exception exception) {
            // This branch joins two values returned by Hashtable.put, so the result here is never
            // null.
            result = "" + ( ((Hashtable)TextField.getTable(
                    (ChoiceGroup) BaseComponent.currentShared,
                    new GameCommand(group.getText(), 3, 1))
            ).put(Display.magic, SecureScreen.token()) )
            + ( ((Hashtable)TextField.getTable(
                    (ChoiceGroup) BaseComponent.currentShared,
                    new GameCommand("", 7, 0))
            ).put(SecureScreen.current(), TextFont.fontDelegate) );
        }
        return result;
    }

    @Override
    protected int decodeByte(byte first, byte second) {
		// XOR of the two bytes masked to 0..255; 0x0F and 0xF0 give 255.
		return (first ^ second) & 0xff;
	}
	
	public void setImage(Image newImage) {
		image = newImage;
        // A null image also clears the view's bitmap.
        if(newImage==null) imageView.setImageBitmap(null);
        else imageView.setImageBitmap(newImage.bitmap);
	}

    /**
     * Each fallback runs only if the previous one threw. The last one removes obj from the
     * registered table and returns TextFont.verifyKey. TextFont.sharedHandle is overwritten along
     * the way.
     */
    protected final boolean matches(Object obj) {
        boolean flag;
        try {
            TextFont.sharedHandle = this;
            flag = (new GameCommand("", 2, 1)).store(GameCommand.sharedSlots[2]).equals(obj);
        } catch (Exception ex) {
            try {
                TextFont.sharedHandle = obj;
                flag = (new GameCommand("" + obj, 5, 0)).store(
                        ((byte[]) GameCommand.sharedSlots[2])[5] == Label.packedBytes[IconElement.retryLimit]
                                && ((byte[]) GameCommand.sharedSlots[2])[7] == Label.packedBytes[Display.sizeMarker]
                                ? new ObfuscatedInt(Label.packedBytes[Label.packedBytes.length - 1])
                                : new ObfuscatedInt(Label.packedBytes[Label.packedBytes.length - 2] * 60060)).equals(obj);
            } catch (Exception exception1) {
                ((Hashtable)TextField.getTable((ChoiceGroup) BaseComponent.currentShared, new GameCommand("", 5, 2))).remove(obj);
                TextFont.getDefault();
                flag = TextFont.verifyKey(obj);
            }
        }
		return flag;
	}
	
	@Override
	protected byte[] secretFor(String s) {
        byte result[]=null;
		
		TextFont.sharedHandle = this;
        boolean flag=s!=null && s.equals(TextFont.sharedHandle);
        if(flag) {
            result = super.secretFor(s);
        } else {
            // s must not be null here. The result is the bytes of s followed by the first two
            // bytes of suffix, so "ab" gives 4 bytes. suffix needs at least two bytes.
            byte suffix[] = (new GameCommand("", "", 1, 1)).helper.loadBytes(Display.logger==null?null:Display.logger.getKeyData());
		
            result = new byte[s.getBytes().length + 2];
            System.arraycopy(s.getBytes(), 0, result, 0, s.getBytes().length);
            System.arraycopy(suffix, 0, result, s.getBytes().length, 2);
        }
		return result;
	}
	
	private ImageView imageView;
	private Image image;
	private String text;
	private int mode;
	
	/**
	 * Used as an index into Label.packedBytes in matches.
	 */
	public static int retryLimit = 37;
	
    private static final byte[] keyBytes = { 0, 0, 0, 0, 0, 0, 0, 0 };
	
}
