/*
 * Declares the method signatures of a package-private note type: accessors named for a row id, a
 * type, text, an image path and location values, plus resetIndex and two getNext methods. Every
 * body, the constructor's included, throws RuntimeException, and no field is declared, so nothing
 * is stored.
 */
package com.lge.appwidget;

class Note {

	public Note() {
		throw new RuntimeException("Stub!");
	}

	public int getRowId() {
		throw new RuntimeException("Stub!");
	}

	public void setRowId(int rowId) {
		throw new RuntimeException("Stub!");
	}

	public void resetIndex() {
		throw new RuntimeException("Stub!");
	}

	/**
	 * resetIndex and the getNext methods share no field, so no cursor state links them, and each
	 * call simply throws.
	 */
	public String getNextImagePath() {
		throw new RuntimeException("Stub!");
	}

	public String getNextText() {
		throw new RuntimeException("Stub!");
	}

	public int getType() {
		throw new RuntimeException("Stub!");
	}

	public void setLocationImagePath(final String path) {
		throw new RuntimeException("Stub!");
	}

	public void setLocationAddress(final String address) {
		throw new RuntimeException("Stub!");
	}

	public void setLocationUri(final String uri) {
		throw new RuntimeException("Stub!");
	}

	public void initializeLocation() {
		throw new RuntimeException("Stub!");
	}

	public void setImagePath(final String photoPath) {
		throw new RuntimeException("Stub!");
	}

	public void setText(final String message) {
		throw new RuntimeException("Stub!");
	}

	public String getAddress() {
		throw new RuntimeException("Stub!");
	}

}
