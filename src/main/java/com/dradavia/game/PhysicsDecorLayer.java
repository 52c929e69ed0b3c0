/*
 * Base layer that stretches a background over the screen, adds one of six randomly chosen sets of
 * decoration sprites, and then sets up a Box2D physics node for subclasses. The index from
 * nextInt(6) falls between 0 and 5, and each value has its own branch with fixed sprites,
 * positions and alpha, plus a rotation in some branches. After the decor, the constructor creates
 * the physics node, keeps its world, and makes a ground body, all exposed to subclasses through
 * protected fields.
 */
package com.dradavia.game;

import com.wiyun.engine.box2d.Box2D;
import com.wiyun.engine.box2d.dynamics.Body;
import com.wiyun.engine.box2d.dynamics.BodyDef;
import com.wiyun.engine.box2d.dynamics.World;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

import java.util.Random;

/**
 * 装饰图片和物理世界的基类
 * 随机生成一组装饰图片，并创建物理世界
 */
public class PhysicsDecorLayer extends Layer {
	/**
	 * Field initializers run before the constructor body, so random and windowSize are ready when
	 * the constructor uses them.
	 */
	Random random = new Random();
	WYSize windowSize = Director.getInstance().getWindowSize();
	protected Box2D physics;
	protected World world;
	protected Body groundBody;

	public PhysicsDecorLayer()
	{
		// 随机生成索引
		int index = random.nextInt(6);
		// 背景图片
		Sprite sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.background)
				.autoRelease());
		// 设置大小
		sprite.setAutoFit(true);
		// Auto-fit with the window's size stretches the background over the whole screen, and the
		// position at half width and half height centres it.
		sprite.setContentSize(windowSize.width, windowSize.height);
		sprite.setPosition(windowSize.width / 2, windowSize.height / 2);
		sprite.autoRelease();
		addChild(sprite);
		
		// Each branch mixes fixed coordinates with ones derived from the window size; for example,
		// with a width of 800 the monster in branch 0 sits at x = 600 and mid-height.
		if (index == 0)
		{
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.spider)
					.autoRelease());
			sprite.setPosition(180, 220);
			sprite.setAlpha(160);
			sprite.autoRelease();
			addChild(sprite);
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.book)
					.autoRelease());
			sprite.setAlpha(180);
			sprite.setPosition(500, windowSize.height / 5);
			sprite.autoRelease();
			addChild(sprite);
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.rocket)
					.autoRelease());
			sprite.setAlpha(160);
			sprite.setPosition(400, windowSize.height - 150);
			sprite.autoRelease();
			addChild(sprite);
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.monster)
					.autoRelease());
			sprite.setAlpha(130);
			sprite.setPosition(windowSize.width - 200, windowSize.height / 2);
			sprite.autoRelease();
			addChild(sprite);
		}
		else if (index == 1)
		{
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.book)
					.autoRelease());
			sprite.setAlpha(180);
			sprite.setPosition(500, windowSize.height / 5);
			sprite.autoRelease();
			addChild(sprite);
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.gun)
					.autoRelease());
			sprite.setPosition(220, 250);
			sprite.setAlpha(160);
			sprite.autoRelease();
			addChild(sprite);
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.tree)
					.autoRelease());
			sprite.setAlpha(130);
			sprite.setPosition(windowSize.width - 200, windowSize.height / 2);
			sprite.autoRelease();
			addChild(sprite);
		}
		else if (index == 2)
		{
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.gun)
					.autoRelease());
			sprite.setPosition(180, 180);
			sprite.setAlpha(160);
			// Branches 2 and 3 also tilt some sprites, here by -30 and below by 30 and 10.
			sprite.setRotation(-30);
			sprite.autoRelease();
			addChild(sprite);
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.spider)
					.autoRelease());
			sprite.setPosition(600, 100);
			sprite.setAlpha(160);
			sprite.autoRelease();
			addChild(sprite);
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.plane)
					.autoRelease());
			sprite.setAlpha(160);
			sprite.setPosition(windowSize.width / 2 + 100, windowSize.height - 100);
			sprite.autoRelease();
			addChild(sprite);
		}
		else if (index == 3)
		{
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.planet)
					.autoRelease());
			sprite.setPosition(200, 310);
			sprite.setAlpha(160);
			sprite.setRotation(30);
			sprite.autoRelease();
			addChild(sprite);
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.devil)
					.autoRelease());
			sprite.setPosition(windowSize.width - 207, 180);
			sprite.setAlpha(160);
			sprite.setRotation(10);
			sprite.autoRelease();
			addChild(sprite);
		}
		else if (index == 4)
		{
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.planet)
					.autoRelease());
			sprite.setPosition(windowSize.width - 215, 175);
			sprite.setAlpha(160);
			sprite.autoRelease();
			addChild(sprite);
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.plane)
					.autoRelease());
			sprite.setAlpha(160);
			sprite.setPosition(windowSize.width / 2 + 60, windowSize.height - 90);
			sprite.autoRelease();
			addChild(sprite);
		}
		else if (index == 5)
		{
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.devil)
					.autoRelease());
			sprite.setPosition(230, 170);
			sprite.setAlpha(160);
			sprite.autoRelease();
			addChild(sprite);
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.rocket)
					.autoRelease());
			sprite.setAlpha(160);
			sprite.setPosition(400, windowSize.height - 150);
			sprite.autoRelease();
			addChild(sprite);
			sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.monster)
					.autoRelease());
			sprite.setAlpha(130);
			sprite.setPosition(windowSize.width - 200, windowSize.height / 2);
			sprite.autoRelease();
			addChild(sprite);
		}
		// 创建物理世界
		this.physics = Box2D.make();
		// With debug drawing off, the physics node does not draw outlines of the bodies that
		// subclasses create.
		this.physics.setDebugDraw(false);
		this.world = this.physics.getWorld();
		// The physics node joins this layer's children after all of the decor sprites.
		addChild(physics);
		BodyDef groundBodyDef = BodyDef.make();
		// A body built from a default BodyDef is kept in groundBody so subclasses can use it.
		this.groundBody = this.physics.getWorld().createBody(groundBodyDef);
		// The definition is only needed while createBody runs, so it is destroyed straight after
		// and the body is kept.
		groundBodyDef.destroy();

	}
}
