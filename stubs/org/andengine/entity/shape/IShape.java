// Stand-in for AndEngine's IShape: an entity with an outline that can be touched (the type collision checks take).
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea
{
}
