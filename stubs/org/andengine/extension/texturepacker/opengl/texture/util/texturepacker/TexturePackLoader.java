// Stand-in for AndEngine's TexturePackLoader: parses a TexturePacker XML file from the assets (under a base path) into its texture and regions.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TexturePackLoader {
	private final TextureManager mTextureManager;
	private final String mAssetBasePath;

	public TexturePackLoader(final TextureManager pTextureManager, final String pAssetBasePath) {
		this.mTextureManager = pTextureManager;
		this.mAssetBasePath = pAssetBasePath;
	}

	/**
	 * Reads <texture file=".." ...> with its <textureregion src=".." x y width height .../>
	 * children. The texture file is relative to the base path and sized from its PNG.
	 */
	public TexturePack loadFromAsset(final AssetManager pAssetManager, final String pAssetPath) throws TexturePackParseException {
		final String path = this.mAssetBasePath + pAssetPath;
		try {
			final InputStream in = pAssetManager.open(path);
			try {
				final XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, null);
				ITexture texture = null;
				final TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG) {
						continue;
					}
					if (parser.getName().equals("texture")) {
						final AssetBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pAssetManager,
								this.mAssetBasePath + getAttribute(parser, "file"));
						// The texture options are fixed here; AndEngine reads filtering, wrapping
						// and premultiplied alpha from the texture tag's attributes.
						texture = new BitmapTextureAtlas(this.mTextureManager, source.getTextureWidth(), source.getTextureHeight(),
								TextureOptions.BILINEAR_PREMULTIPLYALPHA);
					} else if (parser.getName().equals("textureregion")) {
						if (texture == null) {
							throw new TexturePackParseException("A textureregion outside a texture in " + path);
						}
						// Only position and size are read here; AndEngine also takes a region's id
						// and its rotated and trimmed attributes.
						library.put(getAttribute(parser, "src"), new TexturePackerTextureRegion(texture, getInt(parser, "x"),
								getInt(parser, "y"), getInt(parser, "width"), getInt(parser, "height")));
					}
				}
				if (texture == null) {
					throw new TexturePackParseException("No texture in " + path);
				}
				return new TexturePack(texture, library);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new TexturePackParseException("Could not read " + path, e);
		} catch (final XmlPullParserException e) {
			throw new TexturePackParseException("Could not parse " + path, e);
		}
	}

	private static String getAttribute(final XmlPullParser pParser, final String pName) throws TexturePackParseException {
		final String value = pParser.getAttributeValue(null, pName);
		if (value == null) {
			throw new TexturePackParseException("Missing attribute " + pName + " in <" + pParser.getName() + ">");
		}
		return value;
	}

	private static int getInt(final XmlPullParser pParser, final String pName) throws TexturePackParseException {
		try {
			return Integer.parseInt(getAttribute(pParser, pName));
		} catch (final NumberFormatException e) {
			throw new TexturePackParseException("Bad attribute " + pName + " in <" + pParser.getName() + ">", e);
		}
	}
}
