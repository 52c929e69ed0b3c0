/* Stand-in for the engine's Node (WiEngine 2D engine, a native engine that can't be had here):
   the node tree (z order, placement, visibility, alpha, enabled), running actions and scheduled
   selectors. Nothing is drawn; Director.describe() prints the tree. */
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class Node extends BaseObject {
	Node parent;
	final List<Node> children = new ArrayList<>();
	int z;
	float x, y, anchorX = 0.5f, anchorY = 0.5f, scale = 1, rotation, width, height;
	int alpha = 255;
	boolean visible = true, enabled = true, running, noDraw;
	// Scene and Layer: placed by their bottom-left corner
	boolean ignoreAnchor;
	INodeVirtualMethods virtualMethods;
	final List<Action> actions = new ArrayList<>();
	final List<Scheduled> scheduled = new ArrayList<>();

	static final class Scheduled {
		final TargetSelector selector;
		final boolean once;
		final float delay;
		float waited;

		Scheduled(TargetSelector selector, boolean once, float delay) {
			this.selector = selector;
			this.once = once;
			this.delay = delay;
		}
	}

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int z) {
		if (child.parent != null)
			child.parent.removeChild(child, false);
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > z)
			i--;
		child.z = z;
		child.parent = this;
		children.add(i, child);
		if (running)
			child.enterTree();
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child == null || child.parent != this)
			return;
		children.remove(child);
		if (child.running)
			child.exitTree();
		child.parent = null;
		if (cleanup)
			child.cleanup();
	}

	void enterTree() {
		if (running)
			return;
		running = true;
		if (virtualMethods != null)
			virtualMethods.jOnEnter();
		for (Node c : new ArrayList<>(children))
			if (c.parent == this)
				c.enterTree();
	}

	void exitTree() {
		if (!running)
			return;
		running = false;
		if (virtualMethods != null)
			virtualMethods.jOnExit();
		for (Node c : new ArrayList<>(children))
			if (c.parent == this)
				c.exitTree();
	}

	void enterTransitionDidFinish() {
		if (virtualMethods != null)
			virtualMethods.jOnEnterTransitionDidFinish();
		for (Node c : new ArrayList<>(children))
			c.enterTransitionDidFinish();
	}

	void cleanup() {
		for (Action a : new ArrayList<>(actions))
			a.stop();
		actions.clear();
		scheduled.clear();
		for (Node c : children)
			c.cleanup();
	}

	public void autoRelease(boolean flag) {
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** 0..255; on Node so that FadeIn/FadeOut work on any node. */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setNoDraw(boolean noDraw) {
		this.noDraw = noDraw;
	}

	public void setJavaVirtualMethods(INodeVirtualMethods methods) {
		virtualMethods = methods;
	}

	public Node getParent() {
		return parent;
	}

	/** A copy, in z order. */
	public List<Node> getChildren() {
		return new ArrayList<>(children);
	}

	/** True while the node is in the running scene's tree. */
	public boolean isRunning() {
		return running;
	}

	/**
	 * The node's box on screen: bottom-left from the parent's bottom-left, size content size * scale;
	 * a rotated node (degrees clockwise about its position) gives the box around its turned corners.
	 */
	public WYRect getWorldBox() {
		float ox = 0, oy = 0;
		// Only the bottom-left corner of the parent's box is added here, so a parent's scale and
		// rotation do not carry over to its children. The engine differs: its node-to-world
		// transform applies the scale and rotation of every ancestor.
		if (parent != null) {
			WYRect p = parent.getWorldBox();
			ox = p.x;
			oy = p.y;
		}
		float w = width * scale, h = height * scale;
		float left = ignoreAnchor ? 0 : -anchorX * w, bottom = ignoreAnchor ? 0 : -anchorY * h;
		if (rotation % 360 == 0)
			return WYRect.make(ox + x + left, oy + y + bottom, w, h);
		float c = (float) StrictMath.cos(StrictMath.toRadians(rotation));
		float s = (float) StrictMath.sin(StrictMath.toRadians(rotation));
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			float px = left + (i % 2) * w, py = bottom + (i / 2) * h;
			float rx = px * c + py * s, ry = py * c - px * s;
			minX = Math.min(minX, rx);
			maxX = Math.max(maxX, rx);
			minY = Math.min(minY, ry);
			maxY = Math.max(maxY, ry);
		}
		return WYRect.make(ox + x + minX, oy + y + minY, maxX - minX, maxY - minY);
	}

	public void runAction(Action action) {
		Node old = action.getTarget();
		if (old != null)
			old.actions.remove(action);
		action.start(this);
		actions.add(action);
	}

	public void schedule(TargetSelector selector) {
		scheduled.add(new Scheduled(selector, false, 0));
	}

	public void scheduleOnce(TargetSelector selector, float delay) {
		scheduled.add(new Scheduled(selector, true, delay));
	}

	void stepScheduled(float delta) {
		for (Scheduled s : new ArrayList<>(scheduled)) {
			if (!running || !scheduled.contains(s))
				continue;
			if (s.once) {
				s.waited += delta;
				if (s.waited < s.delay)
					continue;
				scheduled.remove(s);
			}
			s.selector.invoke(delta);
		}
	}

	void stepActions(float delta) {
		for (Action a : new ArrayList<>(actions)) {
			if (!running || a.getTarget() != this || !actions.contains(a))
				continue;
			a.step(delta);
			if (a.isDone() && a.getTarget() == this && actions.remove(a))
				a.stop();
		}
	}

	/** For Director.describe(): the drawable's resource entry name, or null. */
	String drawableName() {
		return null;
	}

	/** For Director.describe(): what follows the position, or "". */
	String details() {
		return "";
	}
}
