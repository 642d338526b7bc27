// Stand-in for AndEngine's ITiledSpriteVertexBufferObject: a tiled sprite's vertex buffer; nothing is drawn here, so it only identifies the buffer.
package org.andengine.entity.sprite.vbo;

public interface ITiledSpriteVertexBufferObject extends ISpriteVertexBufferObject
{
}
