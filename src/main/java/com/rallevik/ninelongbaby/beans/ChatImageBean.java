/*
 * Holds the remote path, secret and uri of a chat image as plain strings in a Serializable bean.
 * Each field stays null until its setter runs.
 */
package com.rallevik.ninelongbaby.beans;

import java.io.Serializable;

public class ChatImageBean implements Serializable {

	/**
	 * A fixed serialization id, so Java does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String remotepath;
	private String secret;
	private String uri;
	/**
	 * @return the uri
	 */
	public String getUri() {
		return uri;
	}
	/**
	 * @param uri the uri to set
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getRemotepath() {
		return remotepath;
	}
	public void setRemotepath(String remotepath) {
		this.remotepath = remotepath;
	}
	public String getSecret() {
		return secret;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	
	
	
}
