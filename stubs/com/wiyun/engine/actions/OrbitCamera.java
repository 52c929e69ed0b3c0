/* Stand-in for the engine's OrbitCamera (WiEngine 2D engine, a native engine that can't be had here):
   a camera turn; only its time passes here (nothing is drawn). */
package com.wiyun.engine.actions;

/**
 * Camera never moves in this stub, unlike the engine's OrbitCamera.
 */
public class OrbitCamera extends IntervalAction {
	final float radius, deltaRadius, angleZ, deltaAngleZ, angleX, deltaAngleX;

	OrbitCamera(float duration, float radius, float deltaRadius, float angleZ, float deltaAngleZ, float angleX, float deltaAngleX) {
		super(duration);
		this.radius = radius;
		this.deltaRadius = deltaRadius;
		this.angleZ = angleZ;
		this.deltaAngleZ = deltaAngleZ;
		this.angleX = angleX;
		this.deltaAngleX = deltaAngleX;
	}

	public static OrbitCamera make(float duration, float radius, float deltaRadius, float angleZ, float deltaAngleZ, float angleX, float deltaAngleX) {
		return new OrbitCamera(duration, radius, deltaRadius, angleZ, deltaAngleZ, angleX, deltaAngleX);
	}

	@Override
	public IntervalAction reverse() {
		return new OrbitCamera(duration, radius + deltaRadius, -deltaRadius, angleZ + deltaAngleZ, -deltaAngleZ, angleX + deltaAngleX, -deltaAngleX);
	}
}
