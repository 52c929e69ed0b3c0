/*
 * Builds each com.d.view element from one description object and checks that the Android view it
 * returns carries the size, margins, padding, gravity, weight, orientation and text settings. A
 * second test checks how the button and image elements swap backgrounds under touch. The helpers
 * at the bottom supply the description, compare all four margins or paddings as one string so a
 * mismatch shows every value, and send synthetic touch events. description() returns a new object
 * per call, so field changes in one test don't carry into another.
 */
package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.view.ButtonElement;
import com.d.view.ImageElement;
import com.d.view.LinearLayoutElement;
import com.d.view.MarqueeTextElement;
import com.d.view.RelativeLayoutElement;
import com.d.view.ScrollElement;
import com.d.view.TextElement;

import mm.sms.purchasesdk.e.d;
import mm.sms.purchasesdk.e.e;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** com.d.view as the purchase SDK, its caller, uses it: a description in, a view out. */
public class ViewTest extends GameTest {
	/**
	 * The two entries of the description's gravity array are expected to come back merged into
	 * this one value.
	 */
	private static final int LEFT_BOTTOM = Gravity.LEFT | Gravity.BOTTOM;
	/**
	 * Robolectric's application context, which each element receives to create its views.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void eachElementBuildsItsViewFromTheDescription() {
		Button button = (Button) new ButtonElement(description(), context).buildView();
		assertLayout(button, true);
		assertPadding(button);
		assertEquals(LEFT_BOTTOM, ((LinearLayout.LayoutParams) button.getLayoutParams()).gravity);
		// Weight 2 passes through to the LinearLayout params; the delta 0 demands an exact float.
		assertEquals(2, ((LinearLayout.LayoutParams) button.getLayoutParams()).weight, 0);
		assertEquals(LEFT_BOTTOM, button.getGravity());
		assertEquals("Buy", button.getText().toString());
		assertEquals(18, button.getTextSize(), 0);

		TextView text = (TextView) new TextElement(description(), context).buildView();
		assertLayout(text, true);
		assertPadding(text);
		// Unlike the button, the text element centres itself in its parent whatever the
		// description says, while its text still uses LEFT_BOTTOM.
		assertEquals(Gravity.CENTER, ((LinearLayout.LayoutParams) text.getLayoutParams()).gravity);
		assertEquals(LEFT_BOTTOM, text.getGravity());
		assertEquals("Buy", text.getText().toString());
		assertEquals(18, text.getTextSize(), 0);
		// The colour is applied as given, alpha byte included.
		assertEquals(0xFF112233, text.getCurrentTextColor());

		MarqueeTextElement marquee = new MarqueeTextElement(description(), context);
		TextView marqueeText = (TextView) marquee.buildView();
		assertLayout(marqueeText, true);
		assertEquals(LEFT_BOTTOM, marqueeText.getGravity());
		assertEquals("Buy", marqueeText.getText().toString());
		assertEquals(TextUtils.TruncateAt.MARQUEE, marqueeText.getEllipsize());
		assertTrue(marqueeText.isFocused());
		e price = new e();
		price.mValue = "2 yuan";
		// A price source set after the first build replaces the description's text on the next
		// buildView call.
		marquee.setTextSource(price);
		assertEquals("2 yuan", ((TextView) marquee.buildView()).getText().toString());

		LinearLayout linear = (LinearLayout) new LinearLayoutElement(description(), context).buildView();
		assertLayout(linear, true);
		assertPadding(linear);
		assertEquals(LinearLayout.VERTICAL, linear.getOrientation());
		assertEquals(LEFT_BOTTOM, ((LinearLayout.LayoutParams) linear.getLayoutParams()).gravity);
		assertEquals(2, ((LinearLayout.LayoutParams) linear.getLayoutParams()).weight, 0);

		RelativeLayout relative = (RelativeLayout) new RelativeLayoutElement(description(), context).buildView();
		// The relative layout element gets RelativeLayout params, so assertLayout checks for that
		// subclass instead.
		assertLayout(relative, false);
		assertPadding(relative);

		View scroll = new ScrollElement(description(), context).buildView();
		// For the scroll element only the size is checked.
		assertEquals(200, scroll.getLayoutParams().width);
		assertEquals(60, scroll.getLayoutParams().height);

		View image = new ImageElement(description(), context).buildView();
		assertLayout(image, true);
		assertEquals(LEFT_BOTTOM, ((LinearLayout.LayoutParams) image.getLayoutParams()).gravity);
	}

	@Test
	public void touchListenersSwapTheBackgroundsOnDownAndUp() {
		d description = description();
		// Both backgrounds are asset paths, and touchable is switched on so that the built views
		// react to touch.
		description.background = "images/android-logo-mask.png";
		description.pressedBackground = "images/android-logo-shine.png";
		description.touchable = true;

		ButtonElement buttonElement = new ButtonElement(description, context);
		View button = buttonElement.buildView();
		// A non-null pressed drawable shows the path was loaded while the view was built.
		assertNotNull(buttonElement.pressedBackground);
		touch(button, MotionEvent.ACTION_DOWN);
		assertSame(buttonElement.pressedBackground, button.getBackground());
		// For the button a move ends the pressed look, and a down followed by an up also returns
		// it to the normal background.
		touch(button, MotionEvent.ACTION_MOVE);
		assertSame(buttonElement.background, button.getBackground());
		touch(button, MotionEvent.ACTION_DOWN);
		touch(button, MotionEvent.ACTION_UP);
		assertSame(buttonElement.background, button.getBackground());

		ImageElement imageElement = new ImageElement(description, context);
		View image = imageElement.buildView();
		touch(image, MotionEvent.ACTION_DOWN);
		assertSame(imageElement.pressedBackground, image.getBackground());
		// The image behaves differently: a move keeps the pressed background and only the up
		// restores the normal one.
		touch(image, MotionEvent.ACTION_MOVE);
		assertSame(imageElement.pressedBackground, image.getBackground());
		touch(image, MotionEvent.ACTION_UP);
		assertSame(imageElement.background, image.getBackground());
	}

	private static d description() {
		// Every number is distinct, with margins 1 to 4 and padding 5 to 8, so a swapped side or a
		// margin used as padding shows up in the string comparisons.
		d description = new d();
		description.width = 200;
		description.height = 60;
		description.leftMargin = 1;
		description.topMargin = 2;
		description.rightMargin = 3;
		description.bottomMargin = 4;
		description.leftPadding = 5;
		description.topPadding = 6;
		description.rightPadding = 7;
		description.bottomPadding = 8;
		description.gravity = new int[] { Gravity.LEFT, Gravity.BOTTOM };
		description.weight = 2;
		description.orientation = LinearLayout.VERTICAL;
		description.text = "Buy";
		description.textSize = 18;
		description.textColor = 0xFF112233;
		return description;
	}

	private static void assertLayout(View view, boolean linear) {
		// LinearLayout and RelativeLayout params both extend MarginLayoutParams, so one cast
		// serves both; the flag picks which subclass is required.
		android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
		assertTrue(linear ? params instanceof LinearLayout.LayoutParams : params instanceof RelativeLayout.LayoutParams);
		assertEquals(200, params.width);
		assertEquals(60, params.height);
		assertEquals("1 2 3 4", params.leftMargin + " " + params.topMargin + " " + params.rightMargin + " " + params.bottomMargin);
	}

	private static void assertPadding(View view) {
		assertEquals("5 6 7 8", view.getPaddingLeft() + " " + view.getPaddingTop() + " " + view.getPaddingRight() + " "
				+ view.getPaddingBottom());
	}

	private static void touch(View view, int action) {
		// The event sits at (5, 5), inside the 200 by 60 view, with down and event time 0; recycle
		// returns it to MotionEvent's pool once dispatched.
		MotionEvent event = MotionEvent.obtain(0, 0, action, 5, 5, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
