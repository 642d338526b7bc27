// Stand-in for AndEngine's BitmapFont: reads an AngelCode BMFont text file from the assets into letters and a line height; its pages are textures sized from their PNGs.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;

public class BitmapFont implements IFont {
	/** key=value, where a value is either quoted (and may hold spaces) or runs to the next space */
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");

	private final ArrayList<ITexture> mPages = new ArrayList<ITexture>();
	private final HashMap<Character, Letter> mLetters = new HashMap<Character, Letter>();
	private float mLineHeight = -1;

	/**
	 * Page files are relative to the font file's folder. Fails on a missing or malformed file.
	 */
	public BitmapFont(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath, final TextureOptions pTextureOptions) {
		final String folder = pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1);
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(pAssetManager.open(pAssetPath), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					final String trimmed = line.trim();
					final int end = trimmed.indexOf(' ');
					final String tag = end < 0 ? trimmed : trimmed.substring(0, end);
					final HashMap<String, String> attributes = parseAttributes(trimmed);
					if (tag.equals("common")) {
						this.mLineHeight = getInt(attributes, "lineHeight");
					} else if (tag.equals("page")) {
						final String file = folder + attributes.get("file");
						final AssetBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pAssetManager, file);
						this.mPages.add(new BitmapTextureAtlas(pTextureManager, source.getTextureWidth(), source.getTextureHeight(), pTextureOptions));
					} else if (tag.equals("char")) {
						// Letters keep no page or texture position here, and kerning lines are
						// skipped, while AndEngine reads both.
						final char character = (char) getInt(attributes, "id");
						this.mLetters.put(character, new Letter(character, getInt(attributes, "width"), getInt(attributes, "height"),
								getInt(attributes, "xoffset"), getInt(attributes, "yoffset"), getInt(attributes, "xadvance")));
					}
				}
			} finally {
				reader.close();
			}
		} catch (final IOException e) {
			// AndEngine reports a font that cannot be read with a FontException; this stub throws
			// IllegalArgumentException.
			throw new IllegalArgumentException("Could not read the bitmap font " + pAssetPath, e);
		}
		if (this.mLineHeight < 0 || this.mPages.isEmpty()) {
			throw new IllegalArgumentException("The bitmap font " + pAssetPath + " has no common line or no page.");
		}
	}

	private static HashMap<String, String> parseAttributes(final String pLine) {
		final HashMap<String, String> attributes = new HashMap<String, String>();
		final Matcher matcher = ATTRIBUTE.matcher(pLine);
		while (matcher.find()) {
			String value = matcher.group(2);
			if (value.startsWith("\"")) {
				value = value.substring(1, value.length() - 1);
			}
			attributes.put(matcher.group(1), value);
		}
		return attributes;
	}

	private static int getInt(final HashMap<String, String> pAttributes, final String pName) {
		final String value = pAttributes.get(pName);
		if (value == null) {
			throw new IllegalArgumentException("Missing attribute " + pName);
		}
		return Integer.parseInt(value);
	}

	@Override
	public void load() {
		for (final ITexture page : this.mPages) {
			page.load();
		}
	}

	@Override
	public float getLineHeight() {
		return this.mLineHeight;
	}

	@Override
	public Letter getLetter(final char pChar) throws LetterNotFoundException {
		final Letter letter = this.mLetters.get(pChar);
		if (letter == null) {
			throw new LetterNotFoundException("Letter '" + pChar + "' not found.");
		}
		return letter;
	}
}
