package com.rallevik.ninelongbaby;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric 4.18.1's ImageDecoder shadow has no nCreate for SDK 35's file descriptor signature, so a decoder made from
 * a file is null and MediaStore.Images.Media.insertImage(resolver, path, ...) throws (the image viewer's save calls it).
 * Registered for all tests in robolectric.properties. This shadow reads the file as a stream, as its parent does for streams.
 */
@Implements(ImageDecoder.class)
public class ShadowImageDecoderFile extends ShadowImageDecoder {

	@Implementation
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
		return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, src);
	}
}
