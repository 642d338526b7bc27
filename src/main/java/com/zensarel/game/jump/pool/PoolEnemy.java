/*
 * Holds six pools, one per enemy kind, behind a shared instance, plus a list of the enemies
 * currently live. obtain picks a pool by type id and resets the sprite before listing it. free
 * hides the sprite, stops it, returns it to the pool matching getType and drops it from the list.
 * Each new sprite gets its own deep copy of its tiled region, border vertices and a z-index. It is
 * then attached to the parent once, and the parent is re-sorted so draw order follows z-index.
 * getInstance returns null until newInstance runs, and each newInstance call replaces the old
 * instance.
 */
package com.zensarel.game.jump.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.actor.BirdSprite;
import com.zensarel.game.jump.actor.EggSprite;
import com.zensarel.game.jump.actor.EnemySprite;
import com.zensarel.game.jump.actor.FoxSprite;
import com.zensarel.game.jump.actor.MonkeySprite;
import com.zensarel.game.jump.actor.OrangutanSprite;
import com.zensarel.game.jump.actor.SnakeSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PoolEnemy {
    private static PoolEnemy mInstance;

    private Pool<BirdSprite> POOL_BIRD; // loại 0
    private Pool<FoxSprite> POOL_FOX; // loại 1
    private Pool<MonkeySprite> POOL_MONKEY; // loai 2
    /**
     * This pool, named for tortoises, holds OrangutanSprite objects and serves ORANGUTAN_ID.
     */
    private Pool<OrangutanSprite> POOL_TORTOISE; // loai 3
    private Pool<EggSprite> POOL_EGG; // loai 4
    private Pool<SnakeSprite> POOL_SNAKE; // loai 5

    /**
     * Unordered array with starting capacity 10; it grows as needed, and removal does not keep
     * order.
     */
    private Array<EnemySprite> mOnLiveEnemy = new Array<EnemySprite>(false, 10);

    private PoolEnemy(
            final IEntity pParent,
            final ITiledTextureRegion pTBird,
            final ITiledTextureRegion pTFox,
            final ITiledTextureRegion pTMonkey,
            final ITiledTextureRegion pTOrangutan,
            final ITiledTextureRegion pTEgg,
            final ITiledTextureRegion pTSnake,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        POOL_BIRD = new Pool<BirdSprite>() {
            @Override
            protected BirdSprite newObject() {
                // Each sprite is built on its own copy of the region rather than on the one passed
                // in.
                BirdSprite enemy = new BirdSprite(pTBird.deepCopy(),
                        pVertexBufferObjectManager);
                // Both branches pass the same eight values, so the HD flag does not change the
                // bird's border.
                if (JumpActivity.HD) {
                    enemy.setBorderVertices(new float[]{10, 35, 70, 35, 70, 60, 10, 60});
                } else {
                    enemy.setBorderVertices(new float[]{10, 35, 70, 35, 70, 60, 10, 60});
                }
                // A z-index of 10 places birds above every other kind, which use 1 to 5.
                enemy.setZIndex(10);
                pParent.attachChild(enemy);
                // Sorting right after attaching applies the new child's z-index at once. This runs
                // only when the pool is empty and must create a sprite.
                pParent.sortChildren();
                return enemy;
            }
        };

        POOL_FOX = new Pool<FoxSprite>() {
            @Override
            protected FoxSprite newObject() {
                FoxSprite enemy = new FoxSprite(pTFox.deepCopy(),
                        pVertexBufferObjectManager);
                if (JumpActivity.HD) {
                    enemy.setBorderVertices(new float[]{50, 20, 100, 20, 100, 45, 50, 45});
                } else {
                    enemy.setBorderVertices(new float[]{50, 20, 100, 20, 100, 45, 50, 45});
                }
                // Foxes get the lowest z-index, 1, so they are drawn beneath the other enemy
                // kinds.
                enemy.setZIndex(1);
                pParent.attachChild(enemy);
                pParent.sortChildren();

                return enemy;
            }
        };

        POOL_MONKEY = new Pool<MonkeySprite>() {
            @Override
            protected MonkeySprite newObject() {
                MonkeySprite enemy = new MonkeySprite(pTMonkey.deepCopy(),
                        pVertexBufferObjectManager);
                if (JumpActivity.HD) {
                    enemy.setBorderVertices(new float[]{20, 10, 50, 10, 50, 65, 20, 65});
                } else {
                    enemy.setBorderVertices(new float[]{20, 10, 50, 10, 50, 65, 20, 65});
                }
                enemy.setZIndex(2);
                pParent.attachChild(enemy);
                pParent.sortChildren();

                return enemy;
            }
        };

        POOL_TORTOISE = new Pool<OrangutanSprite>() {
            @Override
            protected OrangutanSprite newObject() {
                OrangutanSprite enemy = new OrangutanSprite(
                        pTOrangutan.deepCopy(), pVertexBufferObjectManager);
                if (JumpActivity.HD) {
                    enemy.setBorderVertices(new float[]{10, 10, 65, 10, 65, 40, 10, 40});
                } else {
                    enemy.setBorderVertices(new float[]{10, 10, 65, 10, 65, 40, 10, 40});
                }
                enemy.setZIndex(3);
                pParent.attachChild(enemy);
                pParent.sortChildren();

                return enemy;
            }
        };

        POOL_EGG = new Pool<EggSprite>() {
            @Override
            protected EggSprite newObject() {
                EggSprite enemy = new EggSprite(pTEgg.deepCopy(),
                        pVertexBufferObjectManager);
                if (JumpActivity.HD) {
                    enemy.setBorderVertices(new float[]{0, 15, 85, 15, 85, 35, 0, 35});
                } else {
                    enemy.setBorderVertices(new float[]{0, 15, 85, 15, 85, 35, 0, 35});
                }
                // Eggs and snakes share z-index 5, so the z-index alone does not order them
                // against each other.
                enemy.setZIndex(5);
                pParent.attachChild(enemy);
                pParent.sortChildren();
                return enemy;
            }
        };

        POOL_SNAKE = new Pool<SnakeSprite>() {
            @Override
            protected SnakeSprite newObject() {
                SnakeSprite enemy = new SnakeSprite(pTSnake.deepCopy(),
                        pVertexBufferObjectManager);
                if (JumpActivity.HD) {
                    enemy.setBorderVertices(new float[]{0, 20, 150, 20, 150, 40, 0, 40});
                } else {
                    enemy.setBorderVertices(new float[]{0, 20, 150, 20, 150, 40, 0, 40});
                }
                enemy.setZIndex(5);
                pParent.attachChild(enemy);
                pParent.sortChildren();
                return enemy;
            }
        };
    }

    public static PoolEnemy getInstance() {
        return mInstance;
    }

    public static PoolEnemy newInstance(final IEntity pParent,
                                        final ITiledTextureRegion pTBird, final ITiledTextureRegion pTFox,
                                        final ITiledTextureRegion pTMonkey,
                                        final ITiledTextureRegion pTOrangutan,
                                        final ITiledTextureRegion pTEgg,
                                        final ITiledTextureRegion pTSnake,
                                        final VertexBufferObjectManager pVertexBufferObjectManager) {
        mInstance = new PoolEnemy(pParent, pTBird, pTFox, pTMonkey,
                pTOrangutan, pTEgg, pTSnake, pVertexBufferObjectManager);

        return mInstance;
    }

    public Array<EnemySprite> getAliveEnemy() {
        return mOnLiveEnemy;
    }


    /**
     * The type must be one of the six EnemySprite ids to reach its own pool.
     */
    public EnemySprite obtain(int pType) {
        EnemySprite enemySprite;

        switch (pType) {
            case EnemySprite.BIRD_ID:
                enemySprite = POOL_BIRD.obtain();
                break;
            case EnemySprite.FOX_ID:
                enemySprite = POOL_FOX.obtain();
                break;
            case EnemySprite.MONKEY_ID:
                enemySprite = POOL_MONKEY.obtain();
                break;
            case EnemySprite.ORANGUTAN_ID:
                enemySprite = POOL_TORTOISE.obtain();
                break;
            case EnemySprite.EGG_ID:
                enemySprite = POOL_EGG.obtain();
                break;
            case EnemySprite.SNAKE_ID:
                enemySprite = POOL_SNAKE.obtain();
                break;
            default:
                // Any unknown id falls back to the bird pool, so every int yields a sprite.
                enemySprite = POOL_BIRD.obtain();
                break;
        }

        // A reused sprite keeps whatever state it had when freed, apart from the visibility and
        // velocity set in free. These calls clear modifiers and alpha, and resetData restores the
        // subclass's own fields.
        enemySprite.setVisible(true);
        enemySprite.clearEntityModifiers();
        enemySprite.setAlpha(1.0f);
        enemySprite.resetData();

        // The sprite stays listed as live until free removes it.
        mOnLiveEnemy.add(enemySprite);
        return enemySprite;
    }

    public void free(EnemySprite enemySprite) {
        enemySprite.setVisible(false);
        enemySprite.setVelocity(0, 0);

        // The cast in each case relies on getType matching the sprite's class. For example, a
        // sprite reporting FOX_ID must be a FoxSprite, or the cast throws ClassCastException.
        switch (enemySprite.getType()) {
            case EnemySprite.BIRD_ID:
                POOL_BIRD.free((BirdSprite) enemySprite);
                break;
            case EnemySprite.FOX_ID:
                POOL_FOX.free((FoxSprite) enemySprite);
                break;
            case EnemySprite.MONKEY_ID:
                POOL_MONKEY.free((MonkeySprite) enemySprite);
                break;
            case EnemySprite.ORANGUTAN_ID:
                POOL_TORTOISE.free((OrangutanSprite) enemySprite);
                break;
            case EnemySprite.EGG_ID:
                POOL_EGG.free((EggSprite) enemySprite);
                break;
            case EnemySprite.SNAKE_ID:
                POOL_SNAKE.free((SnakeSprite) enemySprite);
                break;
        }

        // Identity comparison, so only this exact sprite is removed. The unordered array moves its
        // last element into the gap.
        mOnLiveEnemy.removeValue(enemySprite, true);
    }

    public void freeAll() {
        // The size is read before the loop because each free call shrinks the array.
        int len = mOnLiveEnemy.size;

            /*
			 * Ko dùng iterator vì khi free() đối tượng ta gọi mOnLiveEnemy.removeValue
			 * làm thay đổi các giá trị trong mảng Enemy nên dẫn đến sai.
			 */
        for (int i = len - 1; i >= 0; --i) {
            // Index i is always the current last element, so removing it leaves lower indices
            // unchanged.
            free(mOnLiveEnemy.get(i));
        }
    }
}
