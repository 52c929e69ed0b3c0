// Stands in for the SMS purchase SDK (mm.sms.purchasesdk), which can't be had here: the description of one
// element of the SDK's purchase layout. It holds the values its getters return; the SDK (or a test) fills
// in the public fields.
package mm.sms.purchasesdk.e;

public class d {
	public int width;
	public int height;
	public String text;
	public int textSize;
	public int topPadding;
	public int bottomPadding;
	public int leftPadding;
	public int rightPadding;
	public int leftMargin;
	public int rightMargin;
	public int topMargin;
	public int bottomMargin;
	/** LinearLayout orientation. */
	public int orientation;
	/** Background image path in the assets. */
	public String background;
	/** Pressed-background image path. */
	public String pressedBackground;
	/** Alternate-background image path. */
	public String altBackground;
	/** Image (src) path. */
	public String image;
	public int textColor = 0xFF000000;
	/** Layout weight. */
	public int weight;
	/** Gravity flags, OR-ed by the caller. */
	public int[] gravity = {0};
	/** The image reacts to touch. */
	public boolean touchable;
	public Boolean singleLine = Boolean.FALSE;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getText() {
		return text;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getTopPadding() {
		return topPadding;
	}

	public int getBottomPadding() {
		return bottomPadding;
	}

	public int getOrientation() {
		return orientation;
	}

	public String i_2() {
		return background;
	}

	public String e() {
		return pressedBackground;
	}

	public String f_4() {
		return altBackground;
	}

	public String g_2() {
		return image;
	}

	public int k() {
		return leftPadding;
	}

	public int l() {
		return rightPadding;
	}

	public int g() {
		return leftMargin;
	}

	public int h() {
		return rightMargin;
	}

	public int i() {
		return topMargin;
	}

	public int j() {
		return bottomMargin;
	}

	public int m() {
		return textColor;
	}

	public int f() {
		return weight;
	}

	public int[] a_9() {
		return gravity;
	}

	public boolean a_4() {
		return touchable;
	}

	public Boolean b() {
		return singleLine;
	}
}
