// Stand-in for the EaseMob IM SDK 2.x: an image message's body. There is no file server: a sent image
// keeps its local file only; an incoming one may carry the remote url and secret to fetch it with.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
	private final String localUrl, remoteUrl, secret;

	public ImageMessageBody(File localFile) {
		this(localFile, null, null);
	}

	public ImageMessageBody(File localFile, String remoteUrl, String secret) {
		localUrl = localFile.getAbsolutePath();
		this.remoteUrl = remoteUrl;
		this.secret = secret;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	@Override
	public String toString() {
		return "image:" + localUrl;
	}
}
