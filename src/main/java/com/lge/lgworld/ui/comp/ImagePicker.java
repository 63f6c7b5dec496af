/*
 * Lets a web page pick an image from the device and shows it in the page as a base64 data URI,
 * through one shared instance. openChooser stores the upload key and target element id and starts
 * a chooser with request code 1003. The returned Uri reaches handleSelectedUri, which resolves it
 * to a file and encodes it on a background task. The script is then loaded into the web view, and
 * reset drops the shared instance.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class ImagePicker {
	
	private Context context;
	private Activity activity;
	private Fragment fragment;
	private WebView webView;
	
	private String uploadKey;
	
	/**
	 * Static, and replaced with a new map each time a new instance is made. It maps upload key to
	 * chosen file; the key is null if openChooser was not called on this instance.
	 */
	private static HashMap<String, File> pendingFiles;
	
	private String targetId;
	private static ImagePicker instance;
	
	private ImagePicker(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}
	
	private ImagePicker(Context context, Fragment fragment) {
		this.context = context;
		this.fragment = fragment;
	}
	
	/**
	 * Returns the existing picker whatever is passed in, so only the first call after reset fixes
	 * its context, activity and web view.
	 */
	public final static ImagePicker getInstance(Context context, Activity activity, WebView webView) {
		if (instance == null) {
			instance = new ImagePicker(context, activity);
			instance.webView = webView;
			pendingFiles = new HashMap<String, File>();
		}
		return instance;
	}
	
	/**
	 * Fragment variant of the above. An instance holds either a fragment or an activity, never
	 * both, so openChooser starts the chooser from exactly one of them.
	 */
	public final static ImagePicker getInstance(Context context, Fragment fragment, WebView webView) {
		if (instance == null) {
			instance = new ImagePicker(context, fragment);
			instance.webView = webView;
			pendingFiles = new HashMap<String, File>();
		}
		return instance;
	}
	
	/**
	 * Reading and encoding the whole file runs in doInBackground, and the result is handled in
	 * onPostExecute on the UI thread, where the web view is driven.
	 */
	private void sendEncodedImage(final File file, final String mimeType) {
		new AsyncTask<Void, String, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			};
			
			@Override
			protected String doInBackground(Void... params) {
				return buildJavascript(params);
			};
			
			@Override
			protected void onPostExecute(String result) {
				loadScript(result);
			}
			
			// For targetId photo and type image/png the script is
			// javascript:$("#photo").attr("src", "data:image/png;base64,..."); which calls $ on
			// the page. targetId is read here, before reset clears it.
			protected String buildJavascript(Void... params) {
				String encodedString = null;
				try {
					encodedString = encodeFileToBase64(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return "javascript:$(\"#" + targetId + "\").attr(\"src\", \"data:" + mimeType
						+ ";base64," + encodedString + "\");";
			}
			
			protected void loadScript(String script) {
				super.onPostExecute(script);
				webView.loadUrl(script);
				reset();
			}
		}.execute();
	}
	
	private File resolveFile(Uri uri) {
		// try to find the file path from the ImageColumns.DATA column
		String[] projection = {"_data"};
		String mediaPath = "";
		if(uri.getScheme().equalsIgnoreCase("content")) {
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex("_data");
					// a provider that gives no path (no such column, or none in it) leaves the path empty
					if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
						mediaPath = cursor.getString(columnIndex);
					}
				}
				cursor.close();
			}
		} else {
			mediaPath = uri.getPath();
		}
		return new File(mediaPath);
	}
	
	/**
	 * Buffers the whole file in memory, 1024 bytes per read, and encodes it without line breaks so
	 * the text fits in one JavaScript string. A read error is printed and null is returned; an
	 * error while closing is thrown.
	 */
	public String encodeFileToBase64(File file) throws IOException {
		FileInputStream inputStream = null;
		ByteArrayOutputStream bos = null;
		try {
			inputStream = new FileInputStream(file);
			bos = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int read = -1;

			while ((read = inputStream.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}

			byte[] fileBytes = bos.toByteArray();
			String encodedFile = new String(Base64.encodeToString(fileBytes, Base64.NO_WRAP));
			return encodedFile;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			if (bos != null) {
				bos.close();
			}
		}
		return null;
	}
	
	/**
	 * Clearing the static instance makes the next getInstance build a new picker, and this also
	 * empties the shared map.
	 */
	public final void reset() {
		pendingFiles.clear();
		uploadKey = null;
		instance = null;
		targetId = null;
	}

	public final void handleSelectedUri(Uri uri) {
		if (uri == null) {
			// a cancelled pick ends here too, so the next pick starts from the page that asks for it
			reset();
			return;
		}
		File file = resolveFile(uri);
		String mimeType = getMimeType(uri);
		pendingFiles.put(uploadKey, file);
		sendEncodedImage(file, mimeType);
	}

	/**
	 * Request code 1003 is the one that WebFragment.onActivityResult hands back to this picker.
	 */
	public final void openChooser(String uploadKey, String targetId) {
		this.uploadKey = uploadKey;
		this.targetId = targetId;
		Intent pickPhoto = new Intent(Intent.ACTION_PICK);
		pickPhoto.setType("image/*");
		if (fragment != null) {
			fragment.startActivityForResult(Intent.createChooser(pickPhoto, "File Chooser"), 1003);
		}
		if (activity != null) {
			activity.startActivityForResult(Intent.createChooser(pickPhoto, "File Chooser"), 1003);
		}
	}
	
	public String getMimeType(Uri uri) {
		ContentResolver cR = context.getContentResolver();
		return cR.getType(uri);
	}
}
