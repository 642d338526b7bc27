/*
 * Declares an empty class with no fields or methods.
 */
package com.zensarel.game.jump.pool;

public class PoolObstacle {
}
