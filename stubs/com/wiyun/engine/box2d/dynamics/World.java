/* Stand-in for the engine's World (WiEngine 2D engine, a native engine that can't be had here):
   wraps a JBox2D world (gravity 0, -10 to start with). Contact callbacks reach the game's listener
   with int handles that Contact.from resolves while the callback runs. */
package com.wiyun.engine.box2d.dynamics;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;

import com.wiyun.engine.box2d.dynamics.contacts.Contact;

public class World {
	final org.jbox2d.dynamics.World world = new org.jbox2d.dynamics.World(new Vec2(0, -10));

	public Body createBody(BodyDef def) {
		org.jbox2d.dynamics.Body b = world.createBody(def.def);
		return b == null ? null : new Body(b);
	}

	public void setGravity(float x, float y) {
		world.setGravity(new Vec2(x, y));
	}

	public void setContactListener(final IContactListener listener) {
		world.setContactListener(listener == null ? null : new ContactListener() {
			@Override
			public void beginContact(org.jbox2d.dynamics.contacts.Contact c) {
				int h = Contact.register(c);
				try {
					listener.beginContact(h);
				} finally {
					Contact.unregister(h);
				}
			}

			@Override
			public void endContact(org.jbox2d.dynamics.contacts.Contact c) {
				int h = Contact.register(c);
				try {
					listener.endContact(h);
				} finally {
					Contact.unregister(h);
				}
			}

			@Override
			public void preSolve(org.jbox2d.dynamics.contacts.Contact c, Manifold oldManifold) {
				int h = Contact.register(c), m = Contact.register(oldManifold);
				try {
					listener.preSolve(h, m);
				} finally {
					Contact.unregister(h);
					Contact.unregister(m);
				}
			}

			@Override
			public void postSolve(org.jbox2d.dynamics.contacts.Contact c, ContactImpulse impulse) {
				int h = Contact.register(c), i = Contact.register(impulse);
				try {
					listener.postSolve(h, i);
				} finally {
					Contact.unregister(h);
					Contact.unregister(i);
				}
			}
		});
	}

	public void step(float timeStep, int velocityIterations, int positionIterations) {
		world.step(timeStep, velocityIterations, positionIterations);
	}

	public void clearForces() {
		world.clearForces();
	}

	public static interface IContactListener {
		void beginContact(int contactPointer);

		void endContact(int contactPointer);

		void preSolve(int contactPointer, int oldManifoldPointer);

		void postSolve(int contactPointer, int impulsePointer);
	}
}
