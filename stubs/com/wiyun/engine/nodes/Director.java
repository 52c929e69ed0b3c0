/* Stand-in for the engine's Director (WiEngine 2D engine, a native engine that can't be had here):
   the singleton bound to the surface view (WYGLSurfaceView attaches it, which resets it): window size,
   scene stack and transitions, the GL-thread queue, frames (onFrame), touch dispatch, lifecycle
   listeners, and describe(), the text the renderer stand-in "draws". */
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

public class Director {
	private static final Director instance = new Director();

	private View view;
	private Context context;
	private float width, height;
	private final List<Scene> stack = new ArrayList<>();
	private final ConcurrentLinkedQueue<Runnable> glQueue = new ConcurrentLinkedQueue<>();
	private final List<IDirectorLifecycleListener> listeners = new CopyOnWriteArrayList<>();
	private boolean paused;
	private float transitionElapsed;
	private Button touchedButton;
	// bumped on attach, so that threads of an earlier surface can no longer queue work
	private volatile int generation;

	private final class DirectorThread extends Thread {
		final int owner = generation;

		DirectorThread(Runnable task) {
			super(task);
			setDaemon(true);
		}
	}

	public static Director getInstance() {
		return instance;
	}

	/** Binds the director to a new surface view and resets it (scenes, GL queue, listeners, window size). */
	public void attach(View view) {
		stack.clear();
		glQueue.clear();
		listeners.clear();
		this.view = view;
		context = view.getContext();
		width = height = 0;
		paused = false;
		transitionElapsed = 0;
		touchedButton = null;
		generation++;
	}

	public View getView() {
		return view;
	}

	public Context getContext() {
		return context;
	}

	public WYSize getWindowSize() {
		return new WYSize(width, height);
	}

	/** Called by the surface view when its size is known or changes. */
	public void setSurfaceSize(int w, int h) {
		width = w;
		height = h;
		for (IDirectorLifecycleListener l : listeners) {
			l.onSurfaceCreated();
			l.onSurfaceChanged(w, h);
		}
	}

	public WYPoint convertToGL(float x, float y) {
		return new WYPoint(x, height - y);
	}

	public void addLifecycleListener(IDirectorLifecycleListener listener) {
		listeners.add(listener);
	}

	// ---- scenes

	/** The scene on top of the stack (a TransitionScene while one runs), or null. */
	public Scene getRunningScene() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public void runWithScene(Scene scene) {
		if (stack.isEmpty())
			pushScene(scene);
		else
			replaceScene(scene);
	}

	public void pushScene(Scene scene) {
		Scene old = getRunningScene();
		stack.add(scene);
		switchScene(old, scene);
	}

	public void replaceScene(Scene scene) {
		Scene old = getRunningScene();
		if (old == null)
			stack.add(scene);
		else
			stack.set(stack.size() - 1, scene);
		switchScene(old, scene);
	}

	public void popScene() {
		if (stack.isEmpty())
			return;
		Scene old = stack.remove(stack.size() - 1);
		switchScene(old, getRunningScene());
	}

	private void switchScene(Scene old, Scene scene) {
		transitionElapsed = 0;
		if (old == scene)
			return;
		if (old != null)
			exitScene(old);
		if (scene != null) {
			scene.enterTree();
			if (scene instanceof TransitionScene)
				((TransitionScene) scene).getTargetScene().enterTree();
			else
				scene.enterTransitionDidFinish();
		}
	}

	private void exitScene(Scene scene) {
		scene.exitTree();
		if (scene instanceof TransitionScene)
			((TransitionScene) scene).getTargetScene().exitTree();
	}

	// ---- threads and frames

	public void runOnGLThread(Runnable task) {
		Thread t = Thread.currentThread();
		if (t instanceof DirectorThread && ((DirectorThread) t).owner != generation)
			return;
		glQueue.add(task);
	}

	public void runThread(Runnable task) {
		new DirectorThread(task).start();
	}

	public void pause() {
		paused = true;
		for (IDirectorLifecycleListener l : listeners)
			l.onDirectorPaused();
	}

	public void resume() {
		paused = false;
		for (IDirectorLifecycleListener l : listeners)
			l.onDirectorResumed();
	}

	public void end() {
		Scene s = getRunningScene();
		if (s != null)
			exitScene(s);
		stack.clear();
		glQueue.clear();
		for (IDirectorLifecycleListener l : listeners)
			l.onDirectorEnded();
	}

	/**
	 * One frame: the queued GL-thread tasks, the running transition, the scheduled selectors, then the
	 * running actions of the nodes in the running scene. Exceptions of the game's code go through.
	 */
	public void onFrame(float delta) {
		if (paused)
			return;
		for (int n = glQueue.size(); n > 0; n--) {
			Runnable r = glQueue.poll();
			if (r == null)
				break;
			r.run();
		}
		Scene s = getRunningScene();
		if (s instanceof TransitionScene) {
			TransitionScene t = (TransitionScene) s;
			transitionElapsed += delta;
			if (transitionElapsed >= t.getDuration()) {
				transitionElapsed = 0;
				stack.set(stack.size() - 1, t.getTargetScene());
				s.exitTree();
				t.getTargetScene().enterTransitionDidFinish();
			}
		}
		for (Node n : runningNodes())
			if (n.running)
				n.stepScheduled(delta);
		for (Node n : runningNodes())
			if (n.running)
				n.stepActions(delta);
	}

	private List<Node> runningNodes() {
		List<Node> out = new ArrayList<>();
		Scene s = getRunningScene();
		if (s instanceof TransitionScene)
			s = ((TransitionScene) s).getTargetScene();
		if (s != null)
			collect(s, out);
		return out;
	}

	private static void collect(Node n, List<Node> out) {
		out.add(n);
		for (Node c : n.children)
			collect(c, out);
	}

	// ---- touches

	/**
	 * DOWN on a visible, enabled button (searched from the top) gives it the gesture: UP inside it
	 * clicks it. Otherwise DOWN/MOVE go to touch-enabled layers from the top until one returns true.
	 */
	public boolean dispatchTouch(MotionEvent event) {
		Scene s = getRunningScene();
		WYPoint p = convertToGL(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchedButton = s == null ? null : findButton(s, p.x, p.y);
			if (touchedButton == null)
				toLayers(s, event, true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchedButton == null)
				toLayers(s, event, false);
			break;
		case MotionEvent.ACTION_UP:
			Button b = touchedButton;
			touchedButton = null;
			if (b != null && takesTouch(b) && b.getWorldBox().contains(p.x, p.y))
				b.click();
			break;
		case MotionEvent.ACTION_CANCEL:
			touchedButton = null;
			break;
		default:
			break;
		}
		return true;
	}

	private static Button findButton(Node n, float x, float y) {
		if (!n.visible || !n.enabled)
			return null;
		for (int i = n.children.size() - 1; i >= 0; i--) {
			Button b = findButton(n.children.get(i), x, y);
			if (b != null)
				return b;
		}
		if (n instanceof Button && n.getWorldBox().contains(x, y))
			return (Button) n;
		return null;
	}

	private void toLayers(Scene s, MotionEvent event, boolean began) {
		if (s == null)
			return;
		List<Layer> layers = new ArrayList<>();
		collectLayers(s, layers);
		for (Layer l : layers) {
			if (!takesTouch(l))
				continue;
			if (began ? l.wyTouchesBegan(event) : l.wyTouchesMoved(event))
				break;
		}
	}

	private static void collectLayers(Node n, List<Layer> out) {
		if (!n.visible || !n.enabled)
			return;
		for (int i = n.children.size() - 1; i >= 0; i--)
			collectLayers(n.children.get(i), out);
		if (n instanceof Layer && ((Layer) n).touchEnabled)
			out.add((Layer) n);
	}

	/** In the running scene, and it and its ancestors visible and enabled. */
	private static boolean takesTouch(Node n) {
		if (!n.running)
			return false;
		for (; n != null; n = n.parent)
			if (!n.visible || !n.enabled)
				return false;
		return true;
	}

	// ---- what the renderer stand-in draws

	/**
	 * The screen as text: each visible node of the running scene, one a line, indented two spaces per
	 * depth: kind, drawable's resource entry name, position, and a button's method, a label's text, a
	 * progress timer's percentage, a streak's point count; then the music line.
	 */
	public static String describe() {
		Director d = getInstance();
		StringBuilder sb = new StringBuilder();
		Scene s = d.getRunningScene();
		if (s != null)
			describe(sb, s, 0);
		if (AudioManager.backgroundMusic == 0)
			sb.append("music: none\n");
		else
			sb.append("music: ").append(d.entryName(AudioManager.backgroundMusic)).append(" loops ")
					.append(AudioManager.backgroundLoops).append('\n');
		return sb.toString();
	}

	private static void describe(StringBuilder sb, Node n, int depth) {
		if (!n.visible)
			return;
		for (int i = 0; i < depth; i++)
			sb.append("  ");
		Class<?> c = n.getClass();
		while (c.getSimpleName().isEmpty())
			c = c.getSuperclass();
		sb.append(c.getSimpleName());
		String name = n.drawableName();
		if (name != null)
			sb.append(' ').append(name);
		sb.append(" (").append(Math.round(n.x)).append(',').append(Math.round(n.y)).append(')');
		sb.append(n.details()).append('\n');
		for (Node child : n.children)
			describe(sb, child, depth + 1);
		if (n instanceof TransitionScene)
			describe(sb, ((TransitionScene) n).getTargetScene(), depth + 1);
	}

	private String entryName(int resId) {
		try {
			return context.getResources().getResourceEntryName(resId);
		} catch (RuntimeException e) {
			return "#" + resId;
		}
	}

	public static interface IDirectorLifecycleListener {
		void onSurfaceCreated();

		void onSurfaceChanged(int width, int height);

		void onSurfaceDestroyed();

		void onDirectorScreenCaptured(String fileName);

		void onDirectorResumed();

		void onDirectorPaused();

		void onDirectorEnded();
	}
}
