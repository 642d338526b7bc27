/*
 * Plays short particle bursts, each a ring of sprites thrown outward from a point, for enemy hits,
 * enemy kills, shield hits and high scores. Each burst kind draws from two libGDX pools of
 * sprites, one per texture variant, except the shield, which has one pool. Every sprite carries a
 * type code that routes it back to its own pool. A burst picks a pool, positions and launches each
 * sprite, and registers an animation whose finish listener calls free. free and killAll are the
 * only ways sprites leave mOnLiveExplosion. One shared instance is made through newInstance and
 * then read through getInstance, so newInstance must run before any caller uses getInstance.
 */
package com.zensarel.game.jump.pool;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.jump.actor.EnemySprite;
import com.zensarel.game.jump.sprite.MySprite;
import com.zensarel.game.jump.util.GraphicsUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class PoolExplosion
{
    /**
     * Set only by newInstance, so it holds the most recently built instance and is null until the
     * first call.
     */
    private static PoolExplosion mInstance;

    /**
     * Returns null if newInstance has not yet been called.
     */
    public static PoolExplosion getInstance()
    {
        return mInstance;
    }

    /**
     * Each call builds a fresh instance with empty pools and replaces the shared one; callers
     * still holding the old instance keep using its sprites and counters.
     */
    public static PoolExplosion newInstance(IEntity pParent, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        mInstance = new PoolExplosion(pParent, pVertexBufferObjectManager);
        return mInstance;

    }

    /**
     * Type codes stamped onto each sprite by its pool's newObject and read back by free to find
     * the pool it came from. They are separate from the EnemySprite ids that obtain and obtainKill
     * receive. The values only need to be distinct from one another.
     */
    private final int BIRD_1 = 0;
    private final int BIRD_2 = 1;
    private static final int FOX_1 = 3;
    private static final int FOX_2 = 4;
    private static final int BULLET_1 = 5;
    private static final int BULLET_2 = 6;
    private static final int EGG_1 = 7;
    private static final int EGG_2 = 8;
    private static final int MONKEY_1 = 9;
    private static final int MONKEY_2 = 10;
    private static final int TORTOISE_1 = 11;
    private static final int TORTOISE_2 = 12;
    private static final int WALL_1 = 13;
    private static final int WALL_2 = 14;
    private static final int SHIELD = 15;

    /**
     * Each array has two pools, index 0 and index 1, one per texture variant; the same index picks
     * the matching counter in the mNum arrays.
     */
    private Pool<MySprite>[] POOL_EXP_BIRD;
    private Pool<MySprite>[] POOL_EXP_FOX;
    private Pool<MySprite>[] POOL_EXP_BULLET;
    private Pool<MySprite>[] POOL_EXP_EGG;
    private Pool<MySprite>[] POOL_EXP_MONKEY;
    private Pool<MySprite>[] POOL_EXP_TORTOISE;
    private Pool<MySprite>[] POOL_EXP_WALL;
    private Pool<MySprite> POOL_EXP_SMOKE;
    private Pool<MySprite> POOL_EXP_SHIELD;
    /**
     * Launch speeds passed to MySprite.setVelocity along each particle's outward direction. Only
     * the bird and fox bursts use their own speed; the egg, monkey, tortoise, wall and shield
     * bursts reuse VELOCITY_EXP_BULLET.
     */
    public final static int VELOCITY_EXP_BULLET = 250;
    public final static int VELOCITY_EXP_SMOKE = 80;
    public final static int VELOCITY_EXP_BIRD = 200;
    public final static int VELOCITY_EXP_FOX = 180;
    public final static int VELOCITY_EXP_SHIELD = 60;
    /**
     * Particle counts for the non-kill bursts. Bird and bullet read their constant; egg, monkey,
     * tortoise and wall reuse NUM_EXP_BULLET, and fox uses a literal 15.
     */
    public final static int NUM_EXP_BIRD = 15;
    public final static int NUM_EXP_FOX = 10;
    public final static int NUM_EXP_BULLET = 15;
    public final static int NUM_EXP_SMOKE = 20;
    public final static int NUM_EXP_SHIELD = 15;

    /**
     * Every sprite currently shown by a burst. Entries are added on obtain and removed in free.
     * getAliveExplosion exposes this list itself.
     */
    private Array<MySprite> mOnLiveExplosion;
    IEntity mParent;
    /**
     * Shield sprites handed out and not yet freed; capped at 100 by createExplosionShield.
     */
    private int mNumShield;

    /**
     * Per-variant counts of sprites handed out and not yet freed, indexed like the pool arrays.
     * Each burst skips a particle when its variant's count has reached 100, which bounds how many
     * sprites a pool can hold out at once.
     */
    private int[] mNumBird;
    private int[] mNumBullet;
    private int[] mNumEgg;
    private int[] mNumFox;
    private int[] mNumMonkey;
    private int[] mNumTortoise;
    private int[] mNumWall;

    /**
     * Builds all fifteen pools. No sprite is created here: each pool makes one lazily in newObject
     * when obtain finds it empty. That sprite is attached to pParent at once and stays attached
     * for good; reuse only toggles its visibility and position.
     */
    @SuppressWarnings("unchecked")
    public PoolExplosion(final IEntity pParent, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        mParent = pParent;
        mNumBird = new int[2];
        mNumBullet = new int[2];
        mNumEgg = new int[2];
        mNumFox = new int[2];
        mNumMonkey = new int[2];
        mNumTortoise = new int[2];
        mNumWall = new int[2];
        // An unordered Array with room for 10 before growing. Removal may move the last element
        // into the freed slot, so the order of entries is not kept.
        mOnLiveExplosion = new Array<MySprite>(false, 10);
        // Java cannot create an array of a generic type directly, so raw Pool arrays are made;
        // this is why the constructor suppresses unchecked warnings.
        POOL_EXP_BIRD = new Pool[2];

        // The two texture regions for the bird variants, looked up once and captured by the two
        // anonymous pools below.
        final ITextureRegion bird1 = GraphicsUtils.region("pts_bird3.png");
        final ITextureRegion bird2 = GraphicsUtils.region("pts_bird4.png");
        // Called by Pool.obtain only when the pool has no freed sprite to reuse.
        POOL_EXP_BIRD[0] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(bird1, pVertexBufferObjectManager);
                // Standard alpha blending, so the fade of the alpha modifier is visible against
                // what lies below.
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                // The sprite joins the scene only here, once; free never detaches it and only
                // hides it.
                pParent.attachChild(mySprite);
                // The tag lets the finish listener call free(f, f.getType()) without knowing which
                // burst created the sprite.
                mySprite.setType(BIRD_1);
                return mySprite;
            }
        };
        POOL_EXP_BIRD[1] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(bird2, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(BIRD_2);
                return mySprite;
            }
        };
        // The fox, bullet, egg, monkey, tortoise and wall pools below follow the same pattern,
        // each with its own pair of textures and type codes.
        POOL_EXP_FOX = new Pool[2];
        final ITextureRegion fox1 = GraphicsUtils.region("pts_fox1.png");
        final ITextureRegion fox2 = GraphicsUtils.region("pts_fox2.png");
        POOL_EXP_FOX[0] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(fox1, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(FOX_1);
                return mySprite;
            }
        };

        POOL_EXP_FOX[1] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(fox2, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(FOX_2);
                return mySprite;
            }
        };

        POOL_EXP_BULLET = new Pool[2];
        final ITextureRegion bullet1 = GraphicsUtils.region("pts_bullet1.png");
        final ITextureRegion bullet2 = GraphicsUtils.region("pts_bullet2.png");
        POOL_EXP_BULLET[0] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(bullet1, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(BULLET_1);
                return mySprite;
            }
        };
        POOL_EXP_BULLET[1] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(bullet2, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(BULLET_2);
                return mySprite;
            }
        };
        // Egg pools; obtain reaches them through EnemySprite.EGG_ID.
        POOL_EXP_EGG = new Pool[2];
        final ITextureRegion egg1 = GraphicsUtils.region("pts_egg1.png");
        final ITextureRegion egg2 = GraphicsUtils.region("pts_egg2.png");
        POOL_EXP_EGG[0] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(egg1, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(EGG_1);
                return mySprite;
            }
        };
        POOL_EXP_EGG[1] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(egg2, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(EGG_2);
                return mySprite;
            }
        };
        POOL_EXP_MONKEY = new Pool[2];
        final ITextureRegion monkey1 = GraphicsUtils.region("pts_monkey1.png");
        final ITextureRegion monkey2 = GraphicsUtils.region("pts_monkey2.png");
        POOL_EXP_MONKEY[0] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(monkey1, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(MONKEY_1);
                return mySprite;
            }
        };
        POOL_EXP_MONKEY[1] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(monkey2, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(MONKEY_2);
                return mySprite;
            }
        };
        // Tortoise pools; obtain and obtainKill reach them through EnemySprite.ORANGUTAN_ID.
        POOL_EXP_TORTOISE = new Pool[2];
        final ITextureRegion tortoise1 = GraphicsUtils.region("pts_tortoise1.png");
        final ITextureRegion tortoise2 = GraphicsUtils.region("pts_tortoise2.png");
        POOL_EXP_TORTOISE[0] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(tortoise1, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(TORTOISE_1);
                return mySprite;
            }
        };
        POOL_EXP_TORTOISE[1] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(tortoise2, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(TORTOISE_2);
                return mySprite;
            }
        };
        // Wall pools, which also serve as the fallback for any id that obtain or obtainKill does
        // not recognise.
        POOL_EXP_WALL = new Pool[2];
        final ITextureRegion wall1 = GraphicsUtils.region("pts_wall1.png");
        final ITextureRegion wall2 = GraphicsUtils.region("pts_wall2.png");
        POOL_EXP_WALL[0] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(wall1, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(WALL_1);
                return mySprite;
            }
        };
        POOL_EXP_WALL[1] = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(wall2, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(WALL_2);
                return mySprite;
            }
        };

        // The shield has one texture and so a single pool with no variant index; its counter is
        // the plain mShield field.
        final ITextureRegion shield = GraphicsUtils.region("pts_shield.png");
        POOL_EXP_SHIELD = new Pool<MySprite>()
        {
            @Override
            protected MySprite newObject()
            {
                MySprite mySprite = new MySprite(shield, pVertexBufferObjectManager);
                mySprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                pParent.attachChild(mySprite);
                mySprite.setType(SHIELD);
                return mySprite;
            }
        };
    }

    /**
     * Starts a small burst (15 particles) at (pX, pY). pType is an EnemySprite id, not a sprite type
     * code such as FOX_1; any other value gives a wall burst.
     */
    public void obtain(float pX, float pY, int pType)
    {
        // Compares pType against the EnemySprite ids in order, and the first match picks the
        // burst. Every branch passes false, so the non-kill particle count is used.
        if (pType == EnemySprite.BIRD_ID)
        {
            createExplosionBird(pX, pY, false);
        }
        else if (pType == EnemySprite.FOX_ID)
        {
            createExplosionFox(pX, pY, false);
        }
        else if (pType == EnemySprite.BULLET_ID)
        {
            createExplosionBullet(pX, pY, false);
        }
        else if (pType == EnemySprite.EGG_ID)
        {
            createExplosionEgg(pX, pY, false);
        }
        else if (pType == EnemySprite.MONKEY_ID)
        {
            createExplosionMonkey(pX, pY, false);
        }
        else if (pType == EnemySprite.ORANGUTAN_ID)
        {
            // The orangutan id is served by the tortoise pools.
            createExplosionTortoise(pX, pY, false);
        }
        else
        {
            // Any id not matched above, including unknown values, falls through to the wall burst.
            createExplosionWall(pX, pY, false);
        }
    }

    /**
     * Always plays the 20-particle shield burst; the shield burst has no kill variant.
     */
    public void obtainShield(float pX, float pY)
    {
        createExplosionShield(pX, pY);
    }

    /**
     * Same id-to-burst mapping as obtain, but each branch passes true, so 40 particles are
     * launched instead of the usual 15.
     */
    public void obtainKill(float pX, float pY, int pType)
    {
        if (pType == EnemySprite.BIRD_ID)
        {
            createExplosionBird(pX, pY, true);
        }
        else if (pType == EnemySprite.FOX_ID)
        {
            createExplosionFox(pX, pY, true);
        }
        else if (pType == EnemySprite.BULLET_ID)
        {
            createExplosionBullet(pX, pY, true);
        }
        else if (pType == EnemySprite.EGG_ID)
        {
            createExplosionEgg(pX, pY, true);
        }
        else if (pType == EnemySprite.MONKEY_ID)
        {
            createExplosionMonkey(pX, pY, true);
        }
        else if (pType == EnemySprite.ORANGUTAN_ID)
        {
            createExplosionTortoise(pX, pY, true);
        }
        else
        {
            createExplosionWall(pX, pY, true);
        }
    }

    /**
     * Returns one sprite to its pool and updates the bookkeeping. It is called by each particle's
     * finish listener and by killAll. pType must be the code stored on the sprite; a code that
     * matches no branch still hides the sprite and drops it from the live list, but it is not
     * returned to any pool and no counter changes.
     */
    public void free(MySprite pSprite, int pType)
    {
        // Parks the sprite far off screen as well as hiding it, since it stays attached to the
        // parent.
        pSprite.setPosition(-500, -500);
        pSprite.setVisible(false);
        // The fade leaves alpha at 0. Resetting it to 1 here means a reused sprite is visible from
        // the first frame of its next burst, before the alpha modifier starts.
        pSprite.setAlpha(1f);
        // Removal is by identity (true), so only this exact sprite instance is removed, not one
        // that merely compares equal.
        mOnLiveExplosion.removeValue(pSprite, true);
        // The type code chooses both the pool and the counter to decrement, so the two stay in
        // step with the increments in the create methods.
        if (pType == BIRD_1)
        {
            POOL_EXP_BIRD[0].free(pSprite);
            mNumBird[0]--;
        }
        else if (pType == BIRD_2)
        {
            POOL_EXP_BIRD[1].free(pSprite);
            mNumBird[1]--;
        }
        else if (pType == FOX_1)
        {
            POOL_EXP_FOX[0].free(pSprite);
            mNumFox[0]--;
        }
        else if (pType == FOX_2)
        {
            POOL_EXP_FOX[1].free(pSprite);
            mNumFox[1]--;
        }
        else if (pType == BULLET_1)
        {
            POOL_EXP_BULLET[0].free(pSprite);
            mNumBullet[0]--;
        }
        else if (pType == BULLET_2)
        {
            POOL_EXP_BULLET[1].free(pSprite);
            mNumBullet[1]--;
        }
        else if (pType == EGG_1)
        {
            POOL_EXP_EGG[0].free(pSprite);
            mNumEgg[0]--;
        }
        else if (pType == EGG_2)
        {
            POOL_EXP_EGG[1].free(pSprite);
            mNumEgg[1]--;
        }
        else if (pType == MONKEY_1)
        {
            POOL_EXP_MONKEY[0].free(pSprite);
            mNumMonkey[0]--;
        }
        else if (pType == MONKEY_2)
        {
            POOL_EXP_MONKEY[1].free(pSprite);
            mNumMonkey[1]--;
        }
        else if (pType == TORTOISE_1)
        {
            POOL_EXP_TORTOISE[0].free(pSprite);
            mNumTortoise[0]--;
        }
        else if (pType == TORTOISE_2)
        {
            POOL_EXP_TORTOISE[1].free(pSprite);
            mNumTortoise[1]--;
        }
        else if (pType == WALL_1)
        {
            POOL_EXP_WALL[0].free(pSprite);
            mNumWall[0]--;
        }
        else if (pType == WALL_2)
        {
            POOL_EXP_WALL[1].free(pSprite);
            mNumWall[1]--;
        }
        else if (pType == SHIELD)
        {
            // The shield pool has no variant, so its single counter is decremented.
            POOL_EXP_SHIELD.free(pSprite);
            mNumShield--;
        }
    }

    /**
     * pKill chooses burst size: true gives 40 particles, false gives NUM_EXP_BIRD (15). Each
     * particle is placed near (pX, pY), pushed outward, and frees itself when its animation ends.
     */
    private void createExplosionBird(float pX, float pY, Boolean pKill)
    {
        int num;
        // pKill is a boxed Boolean that is unboxed here; the callers in this class always pass a
        // literal true or false.
        if (pKill)
        {
            num = 40;
        }
        else
        {
            num = NUM_EXP_BIRD;
        }
        // Each iteration fills one 24-degree slot of the ring. With 15 particles the slots cover 0
        // to 360 degrees once. With 40 particles the angle reaches 960 and wraps around the circle
        // about two and two-thirds times.
        for (int i = 0; i < num; i++)
        {
            // MathUtils.random(int, int) includes both ends, so each particle picks variant 0 or
            // 1, each with equal chance.
            final int variant = MathUtils.random(0, 1);
            // When this variant already has 100 sprites out, the particle is skipped. The loop
            // still advances i, so its angle slot stays empty and the burst comes out with fewer
            // particles.
            if (mNumBird[variant] >= 100)
            {
                continue;
            }
            // Counted before obtain so that each increment here matches exactly one decrement in
            // free.
            mNumBird[variant]++;
            final MySprite f = POOL_EXP_BIRD[variant].obtain();
            f.setVisible(true);
            // A reused sprite may still carry the modifiers of its previous run. Clearing them
            // stops an old finish listener from freeing this sprite partway through its new burst.
            f.clearEntityModifiers();
            // Added to the live list before its animation starts, so killAll can free it at any
            // time afterwards.
            mOnLiveExplosion.add(f);
            // The angle is slot start i*24 plus a random integer jitter of 12 to 24. For example,
            // i = 3 gives 72 plus 12 to 24, so 84 to 96 degrees.
            float angle = (i * 24) + MathUtils.random(12, 24);
            // The start distance from the centre is a random integer from 5 to 45, so particles
            // begin spread over a disc rather than on one point.
            float r = MathUtils.random(5, 45);
            float rotation = MathUtils.random(0, 360);
            // The offset uses sin for x and cos for y, so angle 0 points along +y. With angle 90
            // and r = 20: sin is 1 and cos is 0, giving (pX + 20, pY).
            f.setPosition((MathUtils.sinDeg(angle) * r) + pX, (MathUtils.cosDeg(angle) * r) + pY);
            f.setRotation(rotation);
            // The velocity points the same way as the start offset, so each particle moves away
            // from the centre. At angle 90 the bird speed of 200 gives (200, 0).
            f.setVelocity(VELOCITY_EXP_BIRD * MathUtils.sinDeg(angle), VELOCITY_EXP_BIRD * MathUtils.cosDeg(angle));
            // Lifetime in seconds, a random value from 0.4 to 0.7; every part of the animation
            // below is scaled by it.
            float time = MathUtils.random(0.4f, 0.7f);
            // The parallel modifier finishes when its longest child does, and each child lasts
            // exactly time. Scale runs 1 to 0.3 over time, and the turn adds 40 degrees over time.
            // Alpha holds for 0.6 of time and then fades to 0 over the remaining 0.4. For time
            // 0.5, that is a 0.3 s hold and then a 0.2 s fade.
            f.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener()
            {

                @SuppressWarnings("rawtypes")
                @Override
                public void onModifierStarted(IModifier pModifier, IEntity pItem)
                {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    // The sprite returns itself to its pool when its animation ends, using the
                    // type code its pool stamped on it; no outside caller needs to free it.
                    free(f, f.getType());
                }
            }, new ScaleModifier(time, 1f, 0.3f), new SequenceEntityModifier(new DelayModifier(0.6f * time), new AlphaModifier(0.4f * time, 1f, 0f)), new RotationModifier(time, rotation, 40 + rotation)));
        }
    }

    /**
     * Fox burst: 40 particles when pKill is true, 15 otherwise. Same layout and lifetime as the
     * bird burst, at fox speed.
     */
    private void createExplosionFox(float pX, float pY, Boolean pKill)
    {
        // Same steps as the bird burst, but with the fox pools, the fox counters and
        // VELOCITY_EXP_FOX. The non-kill count is the literal 15.
        int num;
        if (pKill)
        {
            num = 40;
        }
        else
        {
            num = 15;
        }
        for (int i = 0; i < num; i++)
        {
            final int variant = MathUtils.random(0, 1);
            if (mNumFox[variant] >= 100)
            {
                continue;
            }
            mNumFox[variant]++;
            final MySprite f = POOL_EXP_FOX[variant].obtain();
            f.setVisible(true);
            f.clearEntityModifiers();
            mOnLiveExplosion.add(f);
            float angle = (i * 24) + MathUtils.random(12, 24);
            float r = MathUtils.random(5, 45);
            float rotation = MathUtils.random(0, 360);
            f.setPosition((MathUtils.sinDeg(angle) * r) + pX, (MathUtils.cosDeg(angle) * r) + pY);
            f.setRotation(rotation);
            f.setVelocity(VELOCITY_EXP_FOX * MathUtils.sinDeg(angle), VELOCITY_EXP_FOX * MathUtils.cosDeg(angle));
            float time = MathUtils.random(0.4f, 0.7f);
            f.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener()
            {

                @SuppressWarnings("rawtypes")
                @Override
                public void onModifierStarted(IModifier pModifier, IEntity pItem)
                {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    free(f, f.getType());
                }
            }, new ScaleModifier(time, 1f, 0.3f), new SequenceEntityModifier(new DelayModifier(0.6f * time), new AlphaModifier(0.4f * time, 1f, 0f)), new RotationModifier(time, rotation, 40 + rotation)));
        }
    }

    /**
     * Bullet burst: 40 particles when pKill is true, NUM_EXP_BULLET (15) otherwise.
     */
    private void createExplosionBullet(float pX, float pY, Boolean pKill)
    {
        // Same steps as the bird burst, using the bullet pools, the bullet counters and
        // VELOCITY_EXP_BULLET.
        int num;
        if (pKill)
        {
            num = 40;
        }
        else
        {
            num = NUM_EXP_BULLET;
        }
        for (int i = 0; i < num; i++)
        {
            final int variant = MathUtils.random(0, 1);
            if (mNumBullet[variant] >= 100)
            {
                continue;
            }

            mNumBullet[variant]++;
            final MySprite f = POOL_EXP_BULLET[variant].obtain();
            f.setVisible(true);
            f.clearEntityModifiers();
            mOnLiveExplosion.add(f);
            float angle = (i * 24) + MathUtils.random(12, 24);
            float r = MathUtils.random(5, 45);
            float rotation = MathUtils.random(0, 360);
            f.setPosition((MathUtils.sinDeg(angle) * r) + pX, (MathUtils.cosDeg(angle) * r) + pY);
            f.setRotation(rotation);
            f.setVelocity(VELOCITY_EXP_BULLET * MathUtils.sinDeg(angle), VELOCITY_EXP_BULLET * MathUtils.cosDeg(angle));
            float time = MathUtils.random(0.4f, 0.7f);
            f.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener()
            {

                @SuppressWarnings("rawtypes")
                @Override
                public void onModifierStarted(IModifier pModifier, IEntity pItem)
                {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    free(f, f.getType());
                }
            }, new ScaleModifier(time, 1f, 0.3f), new SequenceEntityModifier(new DelayModifier(0.6f * time), new AlphaModifier(0.4f * time, 1f, 0f)), new RotationModifier(time, rotation,
                    40 + rotation)));
        }
    }

    /**
     * Egg burst: the bird steps with the egg pools and counters, 40 or NUM_EXP_BULLET particles,
     * and the bullet speed.
     */
    private void createExplosionEgg(float pX, float pY, Boolean pKill)
    {
        int num;
        if (pKill)
        {
            num = 40;
        }
        else
        {
            num = NUM_EXP_BULLET;
        }
        for (int i = 0; i < num; i++)
        {
            final int variant = MathUtils.random(0, 1);
            if (mNumEgg[variant] >= 100)
            {
                continue;
            }

            mNumEgg[variant]++;
            final MySprite f = POOL_EXP_EGG[variant].obtain();
            f.setVisible(true);
            f.clearEntityModifiers();
            mOnLiveExplosion.add(f);
            float angle = (i * 24) + MathUtils.random(12, 24);
            float r = MathUtils.random(5, 45);
            float rotation = MathUtils.random(0, 360);
            f.setPosition((MathUtils.sinDeg(angle) * r) + pX, (MathUtils.cosDeg(angle) * r) + pY);
            f.setRotation(rotation);
            // The egg particles share the bullet launch speed of 250.
            f.setVelocity(VELOCITY_EXP_BULLET * MathUtils.sinDeg(angle), VELOCITY_EXP_BULLET * MathUtils.cosDeg(angle));
            float time = MathUtils.random(0.4f, 0.7f);
            f.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener()
            {

                @SuppressWarnings("rawtypes")
                @Override
                public void onModifierStarted(IModifier pModifier, IEntity pItem)
                {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    free(f, f.getType());
                }
            }, new ScaleModifier(time, 1f, 0.3f), new SequenceEntityModifier(new DelayModifier(0.6f * time), new AlphaModifier(0.4f * time, 1f, 0f)), new RotationModifier(time, rotation,
                    40 + rotation)));
        }
    }

    /**
     * Monkey burst: the bird steps with the monkey pools and counters, 40 or NUM_EXP_BULLET
     * particles, and the bullet speed.
     */
    private void createExplosionMonkey(float pX, float pY, Boolean pKill)
    {
        int num;
        if (pKill)
        {
            num = 40;
        }
        else
        {
            num = NUM_EXP_BULLET;
        }
        for (int i = 0; i < num; i++)
        {
            final int variant = MathUtils.random(0, 1);
            if (mNumMonkey[variant] >= 100)
            {
                continue;
            }

            mNumMonkey[variant]++;
            final MySprite f = POOL_EXP_MONKEY[variant].obtain();
            f.setVisible(true);
            f.clearEntityModifiers();
            mOnLiveExplosion.add(f);
            float angle = (i * 24) + MathUtils.random(12, 24);
            float r = MathUtils.random(5, 45);
            float rotation = MathUtils.random(0, 360);
            f.setPosition((MathUtils.sinDeg(angle) * r) + pX, (MathUtils.cosDeg(angle) * r) + pY);
            f.setRotation(rotation);
            f.setVelocity(VELOCITY_EXP_BULLET * MathUtils.sinDeg(angle), VELOCITY_EXP_BULLET * MathUtils.cosDeg(angle));
            float time = MathUtils.random(0.4f, 0.7f);
            f.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener()
            {

                @SuppressWarnings("rawtypes")
                @Override
                public void onModifierStarted(IModifier pModifier, IEntity pItem)
                {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    free(f, f.getType());
                }
            }, new ScaleModifier(time, 1f, 0.3f), new SequenceEntityModifier(new DelayModifier(0.6f * time), new AlphaModifier(0.4f * time, 1f, 0f)), new RotationModifier(time, rotation,
                    40 + rotation)));
        }
    }

    /**
     * Tortoise burst, also used for the orangutan id: the bird steps with the tortoise pools and
     * counters, 40 or NUM_EXP_BULLET particles, and the bullet speed.
     */
    private void createExplosionTortoise(float pX, float pY, Boolean pKill)
    {
        int num;
        if (pKill)
        {
            num = 40;
        }
        else
        {
            num = NUM_EXP_BULLET;
        }
        for (int i = 0; i < num; i++)
        {
            final int variant = MathUtils.random(0, 1);
            if (mNumTortoise[variant] >= 100)
            {
                continue;
            }

            mNumTortoise[variant]++;
            final MySprite f = POOL_EXP_TORTOISE[variant].obtain();
            f.setVisible(true);
            f.clearEntityModifiers();
            mOnLiveExplosion.add(f);
            float angle = (i * 24) + MathUtils.random(12, 24);
            float r = MathUtils.random(5, 45);
            float rotation = MathUtils.random(0, 360);
            f.setPosition((MathUtils.sinDeg(angle) * r) + pX, (MathUtils.cosDeg(angle) * r) + pY);
            f.setRotation(rotation);
            f.setVelocity(VELOCITY_EXP_BULLET * MathUtils.sinDeg(angle), VELOCITY_EXP_BULLET * MathUtils.cosDeg(angle));
            float time = MathUtils.random(0.4f, 0.7f);
            f.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener()
            {

                @SuppressWarnings("rawtypes")
                @Override
                public void onModifierStarted(IModifier pModifier, IEntity pItem)
                {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    free(f, f.getType());
                }
            }, new ScaleModifier(time, 1f, 0.3f), new SequenceEntityModifier(new DelayModifier(0.6f * time), new AlphaModifier(0.4f * time, 1f, 0f)), new RotationModifier(time, rotation,
                    40 + rotation)));
        }
    }

    /**
     * Wall burst, the fallback for unrecognised ids: the bird steps with the wall pools and
     * counters, 40 or NUM_EXP_BULLET particles, and the bullet speed.
     */
    private void createExplosionWall(float pX, float pY, Boolean pKill)
    {
        int num;
        if (pKill)
        {
            num = 40;
        }
        else
        {
            num = NUM_EXP_BULLET;
        }
        for (int i = 0; i < num; i++)
        {
            final int variant = MathUtils.random(0, 1);
            if (mNumWall[variant] >= 100)
            {
                continue;
            }

            mNumWall[variant]++;
            final MySprite f = POOL_EXP_WALL[variant].obtain();
            f.setVisible(true);
            f.clearEntityModifiers();
            mOnLiveExplosion.add(f);
            float angle = (i * 24) + MathUtils.random(12, 24);
            float r = MathUtils.random(5, 45);
            float rotation = MathUtils.random(0, 360);
            f.setPosition((MathUtils.sinDeg(angle) * r) + pX, (MathUtils.cosDeg(angle) * r) + pY);
            f.setRotation(rotation);
            f.setVelocity(VELOCITY_EXP_BULLET * MathUtils.sinDeg(angle), VELOCITY_EXP_BULLET * MathUtils.cosDeg(angle));
            float time = MathUtils.random(0.4f, 0.7f);
            f.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener()
            {

                @SuppressWarnings("rawtypes")
                @Override
                public void onModifierStarted(IModifier pModifier, IEntity pItem)
                {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    free(f, f.getType());
                }
            }, new ScaleModifier(time, 1f, 0.3f), new SequenceEntityModifier(new DelayModifier(0.6f * time), new AlphaModifier(0.4f * time, 1f, 0f)), new RotationModifier(time, rotation,
                    40 + rotation)));
        }
    }

    /**
     * Plays one randomly chosen 40-particle kill burst at (pX, pY). The bird burst is not among
     * the choices.
     */
    public void createExplosionHighScore(final float pX, final float pY)
    {
        // The bounds are inclusive, so num is 0 to 5 and each of the six cases below has an equal
        // chance.
        int num = MathUtils.random(0, 5);
        switch (num)
        {
        case 0:
            createExplosionWall(pX, pY, true);
            break;
        case 1:
            createExplosionFox(pX, pY, true);
            break;
        case 2:
            createExplosionBullet(pX, pY, true);
            break;
        case 3:
            createExplosionEgg(pX, pY, true);
            break;
        case 4:
            createExplosionMonkey(pX, pY, true);
            break;
        case 5:
            createExplosionTortoise(pX, pY, true);
            break;

        default:
            break;
        }

    }

    /**
     * Always makes 20 attempts, each subject to the shield cap of 100. Layout, lifetime and
     * self-freeing follow the bird burst, but with wider slots.
     */
    private void createExplosionShield(float pX, float pY)
    {
        // The slots are 36 degrees wide, so 10 of them make a full turn and the 20 particles go
        // around the ring twice. For example, i = 12 gives 432 plus 18 to 36, so 450 to 468, which
        // wraps to 90 to 108 degrees.
        for (int i = 0; i < 20; i++)
        {
            if (mNumShield >= 100)
            {
                continue;
            }

            mNumShield++;
            final MySprite f = POOL_EXP_SHIELD.obtain();
            f.setVisible(true);
            f.clearEntityModifiers();
            mOnLiveExplosion.add(f);
            // The jitter of 18 to 36 keeps each particle in the second half of its 36-degree slot
            // or at its end.
            float angle = (i * 36) + MathUtils.random(18, 36);
            float r = MathUtils.random(5, 45);
            float rotation = MathUtils.random(0, 360);
            f.setPosition((MathUtils.sinDeg(angle) * r) + pX, (MathUtils.cosDeg(angle) * r) + pY);
            f.setRotation(rotation);
            // Shield particles move at the bullet speed of 250; VELOCITY_EXP_SHIELD is not read
            // here.
            f.setVelocity(VELOCITY_EXP_BULLET * MathUtils.sinDeg(angle), VELOCITY_EXP_BULLET * MathUtils.cosDeg(angle));
            float time = MathUtils.random(0.4f, 0.7f);
            f.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener()
            {

                @SuppressWarnings("rawtypes")
                @Override
                public void onModifierStarted(IModifier pModifier, IEntity pItem)
                {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    free(f, f.getType());
                }
            }, new ScaleModifier(time, 1f, 0.3f), new SequenceEntityModifier(new DelayModifier(0.6f * time), new AlphaModifier(0.4f * time, 1f, 0f)), new RotationModifier(time, rotation,
                    40 + rotation)));
        }
    }

    /**
     * Returns the internal live list itself, not a copy, so the caller sees free's removals as
     * they happen and any change the caller makes alters this class's bookkeeping.
     */
    public Array<MySprite> getAliveExplosion()
    {
        return mOnLiveExplosion;
    }

    /**
     * Returns every live sprite to its pool at once, for example when the whole scene must be
     * cleared.
     */
    public void killAll()
    {
        // Walks from the end because free removes each entry from this same list. In an unordered
        // Array, removing the last element moves nothing, so the lower indices still to be visited
        // stay valid.
        for (int i = mOnLiveExplosion.size - 1; i >= 0; i--)
        {
            free(mOnLiveExplosion.get(i), mOnLiveExplosion.get(i).getType());
        }
    }
}
