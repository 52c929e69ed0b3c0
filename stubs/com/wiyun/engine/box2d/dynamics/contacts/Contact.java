/* Stand-in for the engine's Contact (WiEngine 2D engine, a native engine that can't be had here):
   a JBox2D contact, reached from the int handle a contact callback gets, while that callback runs. */
package com.wiyun.engine.box2d.dynamics.contacts;

import java.util.HashMap;
import java.util.Map;

import com.wiyun.engine.box2d.dynamics.Fixture;

public class Contact {
	private static final Map<Integer, Object> live = new HashMap<>();
	private static int nextHandle = 1;

	final org.jbox2d.dynamics.contacts.Contact contact;

	private Contact(org.jbox2d.dynamics.contacts.Contact contact) {
		this.contact = contact;
	}

	/** Gives a JBox2D object (contact, manifold, impulse) a handle for the length of a callback. */
	public static synchronized int register(Object jbox2dObject) {
		int h = nextHandle++;
		live.put(h, jbox2dObject);
		return h;
	}

	public static synchronized void unregister(int handle) {
		live.remove(handle);
	}

	public static synchronized Contact from(int contactPointer) {
		Object o = live.get(contactPointer);
		if (!(o instanceof org.jbox2d.dynamics.contacts.Contact))
			throw new IllegalArgumentException("no contact " + contactPointer + " (handles live only during the callback)");
		return new Contact((org.jbox2d.dynamics.contacts.Contact) o);
	}

	public Fixture getFixtureA() {
		return Fixture.of(contact.getFixtureA());
	}

	public Fixture getFixtureB() {
		return Fixture.of(contact.getFixtureB());
	}
}
