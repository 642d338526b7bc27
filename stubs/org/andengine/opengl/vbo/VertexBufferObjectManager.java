// Stand-in for AndEngine's VertexBufferObjectManager: handed to every drawable on creation; with no GL there are no buffers to manage.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager
{
	public VertexBufferObjectManager()
	{
	}
}
